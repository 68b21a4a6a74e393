/*
 * One row of a data-usage detail list: volume, start time, fee, network type and duration. Each is
 * an unformatted String with a getter and setter.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 上网详单
 */
public class DetailedFlow implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Volume and fee are text, so summing or sorting rows needs parsing first, and a null or
	 * non-numeric value must be handled at that point.
	 */
	private String netFlow;// 流量
	private String netTime;// 开始时间
	private String netFee;// 费用
	private String netType;// 网络类型
	private String netTimeCost;// 时长

	public String getNetFlow() {
		return netFlow;
	}

	public void setNetFlow(String netFlow) {
		this.netFlow = netFlow;
	}

	public String getNetTime() {
		return netTime;
	}

	public void setNetTime(String netTime) {
		this.netTime = netTime;
	}

	public String getNetFee() {
		return netFee;
	}

	public void setNetFee(String netFee) {
		this.netFee = netFee;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public String getNetTimeCost() {
		return netTimeCost;
	}

	public void setNetTimeCost(String netTimeCost) {
		this.netTimeCost = netTimeCost;
	}
}

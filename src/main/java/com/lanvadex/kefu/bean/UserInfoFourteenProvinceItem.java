/*
 * Serializable usage row for one package resource: its name, total amount, remaining amount and
 * end time, all as strings.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 套餐使用情况（14省）
 */
public class UserInfoFourteenProvinceItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accuRscName;// 名称
	private String accAmount;// 总量
	/**
	 * Total and remaining are separate strings; this class derives nothing from them, so callers
	 * parse both before computing usage.
	 */
	private String balanceAmount;// 剩余
	private String endTime;// 结束时间

	public String getAccuRscName() {
		return accuRscName;
	}

	public void setAccuRscName(String accuRscName) {
		this.accuRscName = accuRscName;
	}

	public String getAccAmount() {
		return accAmount;
	}

	public void setAccAmount(String accAmount) {
		this.accAmount = accAmount;
	}

	public String getBalanceAmount() {
		return balanceAmount;
	}

	public void setBalanceAmount(String balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}

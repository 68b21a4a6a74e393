/*
 * Holds one broadband account's balance record: the account number, the balance and a start and
 * end time. Each is kept as an unparsed String with a plain getter and setter.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 宽带余额
 */
public class BroadbandItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String broadNumber;// 宽带账号
	/**
	 * The balance is text, not a number, so any arithmetic on it must parse it first and cope with
	 * null.
	 */
	private String broadAmount;// 余额
	private String startTime;// 开始时间
	private String endTime;// 结束时间

	public String getBroadNumber() {
		return broadNumber;
	}

	public void setBroadNumber(String broadNumber) {
		this.broadNumber = broadNumber;
	}

	public String getBroadAmount() {
		return broadAmount;
	}

	public void setBroadAmount(String broadAmount) {
		this.broadAmount = broadAmount;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}

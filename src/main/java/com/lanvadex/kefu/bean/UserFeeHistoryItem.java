/*
 * Serializable monthly phone-fee entry: a month string and the fee for that month, both as text.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 历史月份话费
 */
public class UserFeeHistoryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String date;// 月份
	private String fee;// 话费

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}
}

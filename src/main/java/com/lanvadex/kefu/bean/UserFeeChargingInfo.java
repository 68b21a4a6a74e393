/*
 * Serializable payment record holding an amount, a payment time and a payment method, all as
 * strings.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 缴费记录
 */
public class UserFeeChargingInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Amount is text; callers parse it before any arithmetic.
	 */
	private String amount;// 金额
	private String time;// 缴费时间
	private String method;// 缴费方式

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}

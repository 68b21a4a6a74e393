/*
 * One row of an SMS detail list: the other party's number, the send time, the cost and the type.
 * All are Strings with plain accessors and no validation.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 短信详单
 */
public class DetailedSms implements Serializable {

	private static final long serialVersionUID = 1L;

	private String smsMobile;// 对方号码
	private String smsTime;// 发送时间
	/**
	 * Cost is text, so code that totals it must parse it and cope with null.
	 */
	private String smsCost;// 费用
	private String smsType;// 类型

	public String getSmsMobile() {
		return smsMobile;
	}

	public void setSmsMobile(String smsMobile) {
		this.smsMobile = smsMobile;
	}

	public String getSmsTime() {
		return smsTime;
	}

	public void setSmsTime(String smsTime) {
		this.smsTime = smsTime;
	}

	public String getSmsCost() {
		return smsCost;
	}

	public void setSmsCost(String smsCost) {
		this.smsCost = smsCost;
	}

	public String getSmsType() {
		return smsType;
	}

	public void setSmsType(String smsType) {
		this.smsType = smsType;
	}
}

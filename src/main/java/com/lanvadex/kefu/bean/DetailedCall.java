/*
 * One row of a call detail list: the other party's number, the time, the duration and the call
 * type, all held as Strings with plain accessors.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 通话详单
 */
public class DetailedCall implements Serializable {

	private static final long serialVersionUID = 1L;

	private String callMobile;// 对方号码
	private String callTime;// 通话时间
	private String callTimeCost;// 通话时长
	/**
	 * Stored as text, so a type test must compare Strings, such as equals("0"), and never an int.
	 */
	private String callType;// 呼叫类型，0为主叫

	public String getCallMobile() {
		return callMobile;
	}

	public void setCallMobile(String callMobile) {
		this.callMobile = callMobile;
	}

	public String getCallTime() {
		return callTime;
	}

	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}

	public String getCallTimeCost() {
		return callTimeCost;
	}

	public void setCallTimeCost(String callTimeCost) {
		this.callTimeCost = callTimeCost;
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}
}

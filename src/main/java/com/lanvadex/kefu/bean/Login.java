/*
 * General response with a result code, a reason text and a response time. All are Strings stored
 * as set and null until then.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 接口返回
 */
public class Login implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resCode;
	/**
	 * Nothing here requires this reason to be filled when the result code is set.
	 */
	private String reason;// 原因
	private String resTime;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getResTime() {
		return resTime;
	}

	public void setResTime(String resTime) {
		this.resTime = resTime;
	}
}

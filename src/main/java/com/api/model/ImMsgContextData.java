/*
 * One history message: sender number, text and time, all as strings; openid can be set but has no
 * getter here.
 */
package com.api.model;

/**
 * 历史消息中的一条
 */
public class ImMsgContextData {

	private String openid;
	private String msg;
	private String time;

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

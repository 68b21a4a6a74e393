/*
 * One pulled agent message: an integer type, its text and its send time, with accessors named
 * getsTime and setsTime as written.
 */
package com.api.model;

/**
 * 拉取到的一条坐席消息
 */
public class ImMsgPullView {

	private int type;
	private String msg;
	private String sTime;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getsTime() {
		return sTime;
	}

	public void setsTime(String sTime) {
		this.sTime = sTime;
	}
}

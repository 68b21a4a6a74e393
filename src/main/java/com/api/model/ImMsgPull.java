/*
 * Result of pulling agent messages: a numeric state, time, count, error text and the pulled
 * messages. oid and error have setters only, and error is read through getErrorToString.
 */
package com.api.model;

import java.util.List;

/**
 * 拉取坐席消息（pullmsg）返回结果
 */
public class ImMsgPull {

	private String oid;
	private int state;// 0：成功，1：失败
	private String time;
	private Long pcount;
	private String error;
	private List<ImMsgPullView> pullList;

	public void setOid(String oid) {
		this.oid = oid;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Long getPcount() {
		return pcount;
	}

	/**
	 * Boxes the primitive, so the count is non-null once set; before any call getPcount returns
	 * null.
	 */
	public void setPcount(long pcount) {
		this.pcount = Long.valueOf(pcount);
	}

	public void setError(String error) {
		this.error = error;
	}

	/** 错误信息，无错误时为空串 */
	public String getErrorToString() {
		return error == null ? "" : error;
	}

	public List<ImMsgPullView> getPullList() {
		return pullList;
	}

	public void setPullList(List<ImMsgPullView> pullList) {
		this.pullList = pullList;
	}
}

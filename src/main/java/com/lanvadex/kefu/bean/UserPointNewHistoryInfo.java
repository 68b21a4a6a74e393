/*
 * Serializable entry of points added: the time and the point value, both strings.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 积分新增历史
 */
public class UserPointNewHistoryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String time;// 时间
	private String value;// 积分

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

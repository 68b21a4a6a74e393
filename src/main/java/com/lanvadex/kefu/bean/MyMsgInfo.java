/*
 * One message entry holding a title and an rn value. Both are Strings stored as given and null
 * until set.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 我的消息
 */
public class MyMsgInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;// 标题
	private String rn;// 消息id

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}
}

/*
 * Serializable monthly data-usage entry: a month string and the data amount for that month, both
 * as text.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 历史月份流量
 */
public class UserFlowHistoryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String date;// 月份
	private String flow;// 流量

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}
}

/*
 * Response for a data-usage ranking: a result code, a description, a percentage rank and a
 * response time, all kept as Strings.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 流量使用排名
 */
public class FlowPercentage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resCode;
	private String describe;// 描述
	/**
	 * Held as text, so a display that needs a number must parse it; the value stays null until
	 * set.
	 */
	private String num;// 排名百分比
	private String resTime;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getResTime() {
		return resTime;
	}

	public void setResTime(String resTime) {
		this.resTime = resTime;
	}
}

/*
 * Describes one service icon: its name, title, summary, full content text, image address and an
 * int flag. All are stored as set, with no checks.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 营业厅服务图标
 */
public class HomeIco implements Serializable {

	private static final long serialVersionUID = 1L;

	private String iconame;// 图标名称
	private String title;// 标题
	private String summary;// 简介
	private String contentinfo;// 详细内容
	/**
	 * Kept only as an address string; nothing here fetches or checks it.
	 */
	private String url;// 图标地址
	/**
	 * Reads 0 when never set. No value is interpreted in this class, so the meaning of each value
	 * is decided by the code that reads it.
	 */
	private int isFlag;// 标识

	public String getIconame() {
		return iconame;
	}

	public void setIconame(String iconame) {
		this.iconame = iconame;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContentinfo() {
		return contentinfo;
	}

	public void setContentinfo(String contentinfo) {
		this.contentinfo = contentinfo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIsFlag() {
		return isFlag;
	}

	public void setIsFlag(int isFlag) {
		this.isFlag = isFlag;
	}
}

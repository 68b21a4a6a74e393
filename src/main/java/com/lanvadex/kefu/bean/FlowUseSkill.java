/*
 * One entry describing what remaining data can be used for: an int icon plus title and content
 * strings.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 剩余流量能做什么
 */
public class FlowUseSkill implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so it reads 0 until set, while the String fields read null.
	 */
	private int icon;// 图标
	private String title;// 标题
	private String content;// 内容

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

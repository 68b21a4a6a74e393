/*
 * Bean holding one account name; title starts as "" rather than null.
 */
package com.lanvadex.kefu.util;

/**
 * 微博客服账号（二级列表的子项）
 */
public class WeiboServiceEntity {

	/** 账号名称 */
	private String title = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

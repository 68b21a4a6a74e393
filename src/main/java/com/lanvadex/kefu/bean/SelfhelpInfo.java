/*
 * Serializable self-service article holding a title and a content string with getters and setters.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 自助服务文章
 */
public class SelfhelpInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String articleTitle;// 标题
	/**
	 * Content is kept as a single string with no format check.
	 */
	private String articleContent;// 内容

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}
}

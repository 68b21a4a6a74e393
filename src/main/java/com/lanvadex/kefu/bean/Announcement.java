/*
 * Plain serializable bean for one tariff announcement, holding its id, title and content as
 * strings with no logic beyond getters and setters.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 资费公告
 */
public class Announcement implements Serializable {

	private static final long serialVersionUID = 1L;

	private String articleId;// 公告id
	private String articleTitle;// 公告标题
	private String articleContent;// 公告内容

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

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

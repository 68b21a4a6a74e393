/*
 * One feedback record that pairs what the user commented on, and when, with the reply text and its
 * time. All four fields are Strings stored exactly as set.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 意见反馈记录
 */
public class FeedBackInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String commentObjName;// 反馈对象
	private String commentDate;// 反馈时间
	/**
	 * Each field is null until its setter runs, and nothing links replyContent to createDate, so
	 * one can be set without the other.
	 */
	private String replyContent;// 回复内容
	private String createDate;// 回复时间

	public String getCommentObjName() {
		return commentObjName;
	}

	public void setCommentObjName(String commentObjName) {
		this.commentObjName = commentObjName;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}

/*
 * Serializable record of one service review: the reviewing number, the score, the review time and
 * the review text, all held as strings.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 服务评价
 */
public class ReviewDetail_item implements Serializable {

	private static final long serialVersionUID = 1L;

	private String clientNbr;// 评价号码
	/**
	 * The score is stored as text; no range or numeric check is made here.
	 */
	private String point;// 评分
	private String commentDate;// 评价时间
	private String content;// 评价内容

	public String getClientNbr() {
		return clientNbr;
	}

	public void setClientNbr(String clientNbr) {
		this.clientNbr = clientNbr;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

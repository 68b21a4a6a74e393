/*
 * Serializable microblog post: id, author nickname and avatar address, text, picture and
 * original-picture addresses, repost and comment counts, source and publish time. Every field is a
 * string with a matching getter and setter and no validation.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 微博
 */
public class WeiboDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String infoId;// 微博id
	/**
	 * Field names mix camel case and underscores; each getter and setter follows its field's exact
	 * spelling, which matters to anything that maps by name.
	 */
	private String userScreen_name;// 用户昵称
	private String user_Profile_image_url;// 用户头像
	private String wbContent;// 微博内容
	/**
	 * Picture addresses are kept as one string; this class does not split it.
	 */
	private String showWebPicurls;// 配图地址
	private String original_pic;// 原图地址
	/**
	 * Counts are strings, so callers parse them before comparing or summing.
	 */
	private String user_reposts_count;// 转发数
	private String user_comments_count;// 评论数
	private String source;// 来源
	/**
	 * Publish time is kept as text with no enforced format.
	 */
	private String createdTime;// 发布时间

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getUserScreen_name() {
		return userScreen_name;
	}

	public void setUserScreen_name(String userScreen_name) {
		this.userScreen_name = userScreen_name;
	}

	public String getUser_Profile_image_url() {
		return user_Profile_image_url;
	}

	public void setUser_Profile_image_url(String user_Profile_image_url) {
		this.user_Profile_image_url = user_Profile_image_url;
	}

	public String getWbContent() {
		return wbContent;
	}

	public void setWbContent(String wbContent) {
		this.wbContent = wbContent;
	}

	public String getShowWebPicurls() {
		return showWebPicurls;
	}

	public void setShowWebPicurls(String showWebPicurls) {
		this.showWebPicurls = showWebPicurls;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public void setOriginal_pic(String original_pic) {
		this.original_pic = original_pic;
	}

	public String getUser_reposts_count() {
		return user_reposts_count;
	}

	public void setUser_reposts_count(String user_reposts_count) {
		this.user_reposts_count = user_reposts_count;
	}

	public String getUser_comments_count() {
		return user_comments_count;
	}

	public void setUser_comments_count(String user_comments_count) {
		this.user_comments_count = user_comments_count;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
}

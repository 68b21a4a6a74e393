/*
 * Holds one comment template as the server returns it: an int result code, the template id, its
 * item and content strings, and a time string. Each value is set and read through plain accessors,
 * with no checks or conversion.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 
 * Title: CommentTemplate.java Description: 代表评论信bean
 * 
 */
public class CommentTemplate implements Serializable {

	/**
	 * 服务器返回的动作结果
	 * 
	 */
	private int resCode;
	
	private String templateId; // 评论信息的模板

	private String pointElement; // 模板项

	private String contentElement; // 模板内容项
	
	/**
	 * Unlike the other strings it has no comment. Like them, it reads null until its setter is
	 * called, while resCode reads 0.
	 */
	private String resTime;

	public int getResCode() {
		return resCode;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getPointElement() {
		return pointElement;
	}

	public void setPointElement(String pointElement) {
		this.pointElement = pointElement;
	}

	public String getContentElement() {
		return contentElement;
	}

	public void setContentElement(String contentElement) {
		this.contentElement = contentElement;
	}

	public String getResTime() {
		return resTime;
	}

	public void setResTime(String resTime) {
		this.resTime = resTime;
	}

}

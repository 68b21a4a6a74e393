/*
 * Holds a template id with its item and content strings, the same three values CommentTemplate
 * carries but without the result code and time. All three start empty, so the no-argument
 * constructor yields non-null getters. The three-argument constructor stores whatever is passed,
 * null included.
 */
package com.lanvadex.kefu.bean;

public class GetEstimateInfo {
	private String templateId = "";
	private String pointElement = "";
	private String contentElement= "";
	
	public GetEstimateInfo(){
		
	}

	public GetEstimateInfo(String templateId, String pointElement,
			String contentElement) {
		super();
		this.templateId = templateId;
		this.pointElement = pointElement;
		this.contentElement = contentElement;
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
	
	
}

package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 
 * Title: DiscountInfo.java
 * Description: 代表折扣信息的bean
 * 
 */
public class DiscountInfo implements Serializable {
	/**
	 * 结果码
	 */
	private String resCode = "";
	/**
	 * 描述
	 */
	private String resDesc = "";
	/**
	 * 折扣
	 */
	private String discount = "";
	/**
	 * 折扣描述
	 */
	private String disDesc = "";
	/**
	 * 活动url
	 */
	private String activityUrl = "";
	
	/**
	 * @return the resCode
	 */
	public String getResCode() {
		// All fields start as empty strings, so getters return null only after a setter stores
		// null.
		return resCode;
	}
	/**
	 * @param resCode the resCode to set
	 */
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	/**
	 * @return the resDesc
	 */
	public String getResDesc() {
		return resDesc;
	}
	/**
	 * @param resDesc the resDesc to set
	 */
	public void setResDesc(String resDesc) {
		this.resDesc = resDesc;
	}
	/**
	 * @return the discount
	 */
	public String getDiscount() {
		// The discount is kept as the raw string; no numeric parsing or range check happens here.
		return discount;
	}
	/**
	 * @param discount the discount to set
	 */
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	/**
	 * @return the disDesc
	 */
	public String getDisDesc() {
		return disDesc;
	}
	/**
	 * @param disDesc the disDesc to set
	 */
	public void setDisDesc(String disDesc) {
		this.disDesc = disDesc;
	}
	/**
	 * @return the activityUrl
	 */
	public String getActivityUrl() {
		// The URL is stored as given, with no format check.
		return activityUrl;
	}
	/**
	 * @param activityUrl the activityUrl to set
	 */
	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

}

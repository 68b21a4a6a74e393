package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 
 * Title: Country.java
 * Description: 代表一个国家bean
 * 
 */
public class Country implements Serializable {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every string field but tag starts as an empty string, so these getters return "" until set;
	 * tag alone can return null.
	 */
	private String countryId="";
	private String countryName= "";
	private String countryPic = "";
	private String countryTag = "" ;
	private String countryNameEn = "";
	private String countryArea = "";
	private String tag; // 区分标记
	/**
	 * Both flags start false and change only through setShake and setDelete.
	 */
	private boolean isShake = false; // 标示图标是否颤抖
	private boolean isDelete = false; // 标示图标是否可删除
	
	/**
	 * @return the countryId
	 */
	public String getCountryId() {
		return countryId;
	}


	/**
	 * @param countryId the countryId to set
	 */
	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}


	/**
	 * @return the countryName
	 */
	public String getCountryName() {
		return countryName;
	}


	/**
	 * @param countryName the countryName to set
	 */
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}


	/**
	 * @return the countryPic
	 */
	public String getCountryPic() {
		return countryPic;
	}


	/**
	 * @param countryPic the countryPic to set
	 */
	public void setCountryPic(String countryPic) {
		this.countryPic = countryPic;
	}


	/**
	 * @return the countryTag
	 */
	public String getCountryTag() {
		return countryTag;
	}


	/**
	 * @param countryTag the countryTag to set
	 */
	public void setCountryTag(String countryTag) {
		this.countryTag = countryTag;
	}


	/**
	 * @return the countryNameEn
	 */
	public String getCountryNameEn() {
		return countryNameEn;
	}


	/**
	 * @param countryNameEn the countryNameEn to set
	 */
	public void setCountryNameEn(String countryNameEn) {
		this.countryNameEn = countryNameEn;
	}


	/**
	 * @return the countryArea
	 */
	public String getCountryArea() {
		return countryArea;
	}


	/**
	 * @param countryArea the countryArea to set
	 */
	public void setCountryArea(String countryArea) {
		this.countryArea = countryArea;
	}


	public String getTag() {
		return tag;
	}


	public void setTag(String tag) {
		this.tag = tag;
	}


	/**
	 * The getter keeps the field's is-prefix, so bean introspection sees properties named shake
	 * and delete; renaming either accessor changes that key.
	 */
	public boolean isShake() {
		return isShake;
	}


	public void setShake(boolean isShake) {
		this.isShake = isShake;
	}


	public boolean isDelete() {
		return isDelete;
	}


	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}	
}

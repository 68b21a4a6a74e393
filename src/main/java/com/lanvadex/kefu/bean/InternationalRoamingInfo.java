/*
 * Describes one country for the international roaming list with a name, an English name and a
 * picture string, plus two int fields for a business id and a tag.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**国际漫游国家数据结构
 * @file InternationalRoamingInfo.java 
 */
public class InternationalRoamingInfo implements Serializable{

	/**
	 * The strings have no initializer and start as null, unlike most beans here. countryId and
	 * countryTag start at 0, so 0 cannot be told apart from a value that was never set.
	 */
	private String countryName;

	private String countryNameEn;

	private String countryPic;
	
	//业务id
	private int countryId;
	//标签
	private int countryTag;
	
	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryNameEn() {
		return countryNameEn;
	}

	public void setCountryNameEn(String countryNameEn) {
		this.countryNameEn = countryNameEn;
	}

	public String getCountryPic() {
		return countryPic;
	}

	public void setCountryPic(String countryPic) {
		this.countryPic = countryPic;
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public int getCountryTag() {
		return countryTag;
	}

	public void setCountryTag(int countryTag) {
		this.countryTag = countryTag;
	}
	

}

/*
 * Holds the data for one city page: a name, introduction, city code, a set of image URLs and six
 * link URLs for more hotel, tourist, local product and cateing content and for train and plane
 * tickets. All string fields start empty, while imgUrlArray starts as null.
 */
package com.lanvadex.kefu.bean;

/**
 * 城市一级页面
 * 
 */
public class InlandRoamingCityPage {

	private String name = "";
	private String introduction = "";
	/**
	 * The array is stored and returned by reference, so a caller that edits the array after
	 * setImgUrlArray also changes what getImgUrlArray returns. Callers must check for null before
	 * reading its length.
	 */
	private String[] imgUrlArray;
	private String morehotelUrl = "";
	private String moreTouristUrl = "";
	private String moreLocalProductUrl = "";
	private String moreCateingUrl = "";
	private String trainTicketUrl = "";
	private String planeTicketUrl = "";
	private String cityCode = "";

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String[] getImgUrlArray() {
		return imgUrlArray;
	}

	public void setImgUrlArray(String[] imgUrlArray) {
		this.imgUrlArray = imgUrlArray;
	}

	public String getMorehotelUrl() {
		return morehotelUrl;
	}

	public void setMorehotelUrl(String morehotelUrl) {
		this.morehotelUrl = morehotelUrl;
	}

	public String getMoreTouristUrl() {
		return moreTouristUrl;
	}

	public void setMoreTouristUrl(String moreTouristUrl) {
		this.moreTouristUrl = moreTouristUrl;
	}

	public String getMoreLocalProductUrl() {
		return moreLocalProductUrl;
	}

	public void setMoreLocalProductUrl(String moreLocalProductUrl) {
		this.moreLocalProductUrl = moreLocalProductUrl;
	}

	public String getMoreCateingUrl() {
		return moreCateingUrl;
	}

	public void setMoreCateingUrl(String moreCateingUrl) {
		this.moreCateingUrl = moreCateingUrl;
	}

	public String getTrainTicketUrl() {
		return trainTicketUrl;
	}

	public void setTrainTicketUrl(String trainTicketUrl) {
		this.trainTicketUrl = trainTicketUrl;
	}

	public String getPlaneTicketUrl() {
		return planeTicketUrl;
	}

	public void setPlaneTicketUrl(String planeTicketUrl) {
		this.planeTicketUrl = planeTicketUrl;
	}

}

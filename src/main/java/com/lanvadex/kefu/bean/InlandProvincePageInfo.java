/*
 * Gathers the data for one province page: a name, city code, image and introduction, then tourist,
 * local product and cateing sections that each carry a title, score, image URL and card id, plus
 * lists of cities, section items and card images. Every string field starts as an empty string,
 * but all five lists start as null until a setter supplies them, so readers must check the lists
 * for null. Accessors store and return references directly, so a list handed to a setter stays
 * shared with the caller.
 */
package com.lanvadex.kefu.bean;

import java.util.List;

/**
 * 省份详情需要更多解析
 * 
 */
public class InlandProvincePageInfo {

	private String name = "";
	private String cityCode = "";
	private String provinceImgUrl = "";
	private List<InlandCityItem> cities;
	private String introduction = "";
	private String touristTitle = "";
	/**
	 * Scores are kept as strings and never parsed here, so any format the source supplies,
	 * including an empty string, passes through unchanged.
	 */
	private String touristScore = "";
	private String touristImgUrl = "";
	private String localProductTitle = "";
	private String localProductScore = "";
	private String localProductImgUrl = "";
	private String cateingTitle = "";
	private String cateingImgUrl = "";
	private String cateingScore = "";
	private String cateingCardId = "";
	private String localProductCardId = "";
	private String touristCardId = "";

	/**
	 * spotItems, cateingItems and localGoodsItems share one element type, so a list built for one
	 * section can be assigned to another without a compile error; only the setter chosen decides
	 * which section it fills.
	 */
	private List<InlandRoamingMoreInfoItem> spotItems;
	private List<InlandRoamingMoreInfoItem> cateingItems;
	private List<InlandRoamingMoreInfoItem> localGoodsItems;
	/**
	 * imgItems uses its own element type, separate from the three section item lists.
	 */
	private List<InlandProvinceCardImgItem> imgItems;
	
	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	/**
	 * Returns null until setSpotItems runs and returns that same list object afterwards, so
	 * changes made through the returned list show in this page object.
	 */
	public List<InlandRoamingMoreInfoItem> getSpotItems() {
		return spotItems;
	}

	public void setSpotItems(List<InlandRoamingMoreInfoItem> spotItems) {
		this.spotItems = spotItems;
	}

	public List<InlandRoamingMoreInfoItem> getCateingItems() {
		return cateingItems;
	}

	public void setCateingItems(List<InlandRoamingMoreInfoItem> cateingItems) {
		this.cateingItems = cateingItems;
	}

	public List<InlandRoamingMoreInfoItem> getLocalGoodsItems() {
		return localGoodsItems;
	}

	public void setLocalGoodsItems(
			List<InlandRoamingMoreInfoItem> localGoodsItems) {
		this.localGoodsItems = localGoodsItems;
	}

	public List<InlandProvinceCardImgItem> getImgItems() {
		return imgItems;
	}

	public void setImgItems(List<InlandProvinceCardImgItem> imgItems) {
		this.imgItems = imgItems;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvinceImgUrl() {
		return provinceImgUrl;
	}

	public void setProvinceImgUrl(String provinceImgUrl) {
		this.provinceImgUrl = provinceImgUrl;
	}

	/**
	 * Like the other lists, cities is null until set, so callers that iterate it without a check
	 * fail with a NullPointerException on a fresh instance.
	 */
	public List<InlandCityItem> getCities() {
		return cities;
	}

	public void setCities(List<InlandCityItem> cities) {
		this.cities = cities;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getTouristTitle() {
		return touristTitle;
	}

	public void setTouristTitle(String touristTitle) {
		this.touristTitle = touristTitle;
	}

	public String getTouristScore() {
		return touristScore;
	}

	public void setTouristScore(String touristScore) {
		this.touristScore = touristScore;
	}

	public String getTouristImgUrl() {
		return touristImgUrl;
	}

	public void setTouristImgUrl(String touristImgUrl) {
		this.touristImgUrl = touristImgUrl;
	}

	public String getLocalProductTitle() {
		return localProductTitle;
	}

	public void setLocalProductTitle(String localProductTitle) {
		this.localProductTitle = localProductTitle;
	}

	public String getLocalProductScore() {
		return localProductScore;
	}

	public void setLocalProductScore(String localProductScore) {
		this.localProductScore = localProductScore;
	}

	public String getLocalProductImgUrl() {
		return localProductImgUrl;
	}

	public void setLocalProductImgUrl(String localProductImgUrl) {
		this.localProductImgUrl = localProductImgUrl;
	}

	public String getCateingTitle() {
		return cateingTitle;
	}

	public void setCateingTitle(String cateingTitle) {
		this.cateingTitle = cateingTitle;
	}

	public String getCateingImgUrl() {
		return cateingImgUrl;
	}

	public void setCateingImgUrl(String cateingImgUrl) {
		this.cateingImgUrl = cateingImgUrl;
	}

	public String getCateingScore() {
		return cateingScore;
	}

	public void setCateingScore(String cateingScore) {
		this.cateingScore = cateingScore;
	}

	public String getCateingCardId() {
		return cateingCardId;
	}

	public void setCateingCardId(String cateingCardId) {
		this.cateingCardId = cateingCardId;
	}

	public String getLocalProductCardId() {
		return localProductCardId;
	}

	public void setLocalProductCardId(String localProductCardId) {
		this.localProductCardId = localProductCardId;
	}

	public String getTouristCardId() {
		return touristCardId;
	}

	public void setTouristCardId(String touristCardId) {
		this.touristCardId = touristCardId;
	}

}

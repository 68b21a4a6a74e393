/*
 * One attraction, food or local-product item for domestic roaming. It holds a name, image, rating,
 * card id, type, an int star level, and the names of the city and province it belongs to.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 国内漫游景点、美食、特产等信息
 */
public class InlandRoamingMoreInfoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;// 名称
	private String imgUrl;// 图片地址
	/**
	 * The rating is a String while the star level below is an int. The two are set separately, and
	 * nothing keeps them consistent.
	 */
	private String rate;// 评分
	private String cardId;
	private String type;// 类型
	/**
	 * Reads 0 when the setter is never called, which cannot be told apart from an explicit zero.
	 */
	private int score;// 星级
	private String cityName;// 城市
	private String provinceName;// 省份

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}

/*
 * Describes one favorite entry with an app id, object id and name, a date, an int type and an
 * isFrom string. Strings default to empty and type defaults to -1.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class MyFavoriteInfo implements Serializable {

	private String appId = "";

	private String favoriteObjId = "";

	private String favoriteObjName = "";

	private String favoriteDate = "";

	/**
	 * -1 stays as the value of an entry whose type was never set through the constructor or
	 * setType.
	 */
	private int type = -1;

	private String isFrom = "";

	public MyFavoriteInfo() {
		super();
	}

	/**
	 * The parameters put type before favoriteDate, unlike the field order. isFrom is not among
	 * them, so it stays an empty string until setIsFrom is called.
	 */
	public MyFavoriteInfo(String appId, String favoriteObjId,
			String favoriteObjName, int type, String favoriteDate) {
		super();
		this.appId = appId;
		this.favoriteObjId = favoriteObjId;
		this.favoriteObjName = favoriteObjName;
		this.type = type;
		this.favoriteDate = favoriteDate;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getFavoriteObjId() {
		return favoriteObjId;
	}

	public void setFavoriteObjId(String favoriteObjId) {
		this.favoriteObjId = favoriteObjId;
	}

	public String getFavoriteObjName() {
		return favoriteObjName;
	}

	public void setFavoriteObjName(String favoriteObjName) {
		this.favoriteObjName = favoriteObjName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFavoriteDate() {
		return favoriteDate;
	}

	public void setFavoriteDate(String favoriteDate) {
		this.favoriteDate = favoriteDate;
	}

	public void setIsFrom(String isForm) {
		this.isFrom = isForm;
	}

	public String getIsFrom() {
		return this.isFrom;
	}

}

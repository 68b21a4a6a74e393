/*
 * Holds profile details for one Weibo user: page URL, verification reason, location, description,
 * screen name and gender. The fields have no initializers, so each getter returns null until its
 * setter runs, and values are stored exactly as passed.
 */
package com.lanvadex.kefu.bean;

public class WeiboUsersDetailInfo {

	private String user_wb_url;

	private String user_verified_reason;

	private String userLocation;

	private String userDescription;

	private String userScreen_name;

	/**
	 * Gender is a free string; no set of allowed values is enforced here.
	 */
	private String user_gender;// 性别

	public String getUser_gender() {
		return user_gender;
	}

	public void setUser_gender(String user_gender) {
		this.user_gender = user_gender;
	}

	public String getUser_wb_url() {
		return user_wb_url;
	}

	public void setUser_wb_url(String user_wb_url) {
		this.user_wb_url = user_wb_url;
	}

	public String getUser_verified_reason() {
		return user_verified_reason;
	}

	public void setUser_verified_reason(String user_verified_reason) {
		this.user_verified_reason = user_verified_reason;
	}

	public String getUserLocation() {
		return userLocation;
	}

	public void setUserLocation(String userLocation) {
		this.userLocation = userLocation;
	}

	public String getUserDescription() {
		return userDescription;
	}

	public void setUserDescription(String userDescription) {
		this.userDescription = userDescription;
	}

	public String getUserScreen_name() {
		return userScreen_name;
	}

	public void setUserScreen_name(String userScreen_name) {
		this.userScreen_name = userScreen_name;
	}

}

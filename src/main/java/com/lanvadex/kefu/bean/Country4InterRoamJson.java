/*
 * Response wrapper for an international-roaming country lookup. It holds a result-code string plus
 * one Country4InterRoam object, and that object stays null until it is set.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 国际漫游国家信息接口返回
 */
public class Country4InterRoamJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resCode;
	private Country4InterRoam countryInfo;// 国家信息

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public Country4InterRoam getCountryInfo() {
		return countryInfo;
	}

	public void setCountryInfo(Country4InterRoam countryInfo) {
		this.countryInfo = countryInfo;
	}
}

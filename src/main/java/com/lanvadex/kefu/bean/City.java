/*
 * Wraps one province's array of city names; getCity returns the stored array itself, not a copy.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 省份下的城市
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] city;// 城市名称

	public String[] getCity() {
		return city;
	}

	public void setCity(String[] city) {
		this.city = city;
	}
}

/*
 * Serializable pair of a province name and a single City value, both exposed through plain getters
 * and setters with no checks.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 省份
 */
public class Province implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;// 省份名称
	private City cities;// 城市

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public City getCities() {
		return cities;
	}

	public void setCities(City cities) {
		this.cities = cities;
	}
}

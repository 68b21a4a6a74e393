/*
 * One province for domestic roaming: its name plus an InlandRoamingCity holding that province's
 * city names and SIDs, which is null until setCities is called.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 国内漫游省份
 */
public class InlandRoamingProvince implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;// 省份名称
	private InlandRoamingCity cities;// 城市

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public InlandRoamingCity getCities() {
		return cities;
	}

	public void setCities(InlandRoamingCity cities) {
		this.cities = cities;
	}
}

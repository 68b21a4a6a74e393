/*
 * Two parallel arrays for one province, city names and their SIDs. Nothing here ties their lengths
 * together, so code that pairs cities[i] with sids[i] must check both.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 省份下的城市及对应的SID
 */
public class InlandRoamingCity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] cities;// 城市名称
	private String[] sids;// 城市SID

	public String[] getCities() {
		return cities;
	}

	public void setCities(String[] cities) {
		this.cities = cities;
	}

	public String[] getSids() {
		return sids;
	}

	public void setSids(String[] sids) {
		this.sids = sids;
	}
}

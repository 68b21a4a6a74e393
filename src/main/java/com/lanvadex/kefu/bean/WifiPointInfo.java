/*
 * Describes one Wi-Fi spot by location, name, address and distance, all public strings that are
 * set directly or through the constructor.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class WifiPointInfo implements Serializable {

	public String wifiLng;

	public String wifiLat;

	public String wifiName;

	public String wifiAddress;

	public String wifiDistance;

	public WifiPointInfo() {
	}

	/**
	 * Arguments run longitude first, then latitude. The no-argument constructor leaves every field
	 * null.
	 */
	public WifiPointInfo(String lng, String lat, String name, String address,
			String distance) {
		wifiLng = lng;
		wifiLat = lat;
		wifiName = name;
		wifiAddress = address;
		wifiDistance = distance;
	}

}

/*
 * Stand-in for the Baidu Location SDK's BDLocation: one location fix.
 */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String city;
	private final String province;

	BDLocation(double latitude, double longitude, String city, String province) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.province = province;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 城市名；定位参数未要求地址时为null */
	public String getCity() {
		return city;
	}

	/** 省份名；定位参数未要求地址时为null */
	public String getProvince() {
		return province;
	}
}

/*
 * Stand-in for MapABC's GeoPoint: a latitude/longitude in micro-degrees (E6).
 */
package com.mapabc.mapapi.core;

public class GeoPoint {

	private final int latitudeE6;
	private final long longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public long getlongLongitudeE6() {
		return longitudeE6;
	}
}

/*
 * Stand-in for MapABC's Geocoder. Without MapABC's servers it answers from the request:
 * one Address whose point is derived from the location name (stable for one name, within
 * about 11 km of central Shanghai); no address for an empty name.
 */
package com.mapabc.mapapi.geocoder;

import android.content.Context;
import android.location.Address;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Geocoder {

	private static final double BASE_LAT = 31.230416, BASE_LNG = 121.473701;

	public Geocoder(Context context, String apiKey) {
	}

	public List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		List<Address> list = new ArrayList<Address>();
		if (locationName == null || locationName.trim().length() == 0 || maxResults < 1) {
			return list;
		}
		int h = locationName.hashCode();
		Address address = new Address(Locale.CHINA);
		address.setFeatureName(locationName);
		address.setAddressLine(0, locationName);
		// 偏移量取自名称的散列值：±0.1度
		address.setLatitude(BASE_LAT + ((h & 0xFFFF) - 0x8000) * 3e-6);
		address.setLongitude(BASE_LNG + (((h >>> 16) & 0xFFFF) - 0x8000) * 3e-6);
		list.add(address);
		return list;
	}
}

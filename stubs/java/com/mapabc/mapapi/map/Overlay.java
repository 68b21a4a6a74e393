/*
 * Stand-in for MapABC's Overlay: something drawn over a MapView that may take taps.
 * The base draws nothing and takes no tap.
 */
package com.mapabc.mapapi.map;

import android.graphics.Canvas;

import com.mapabc.mapapi.core.GeoPoint;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}

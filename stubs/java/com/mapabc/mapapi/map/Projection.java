/*
 * Stand-in for MapABC's Projection: geographic points to the MapView's pixels, around the
 * map's centre at its zoom level (256-pixel world at zoom 0, doubling each level).
 */
package com.mapabc.mapapi.map;

import android.graphics.Point;

import com.mapabc.mapapi.core.GeoPoint;

public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		MapController c = mapView.getController();
		double pxPerE6 = 256 * Math.pow(2, c.getZoom()) / 360e6;
		GeoPoint center = c.getCenter();
		long dLng = center == null ? 0 : in.getlongLongitudeE6() - center.getlongLongitudeE6();
		long dLat = center == null ? 0 : in.getLatitudeE6() - center.getLatitudeE6();
		// Latitude maps linearly here, unlike MapABC's Mercator projection.
		out.set((int) (mapView.getWidth() / 2 + dLng * pxPerE6), (int) (mapView.getHeight() / 2 - dLat * pxPerE6));
		return out;
	}
}

/*
 * Stand-in for MapABC's MapController: keeps the map's centre and zoom level.
 */
package com.mapabc.mapapi.map;

import com.mapabc.mapapi.core.GeoPoint;

public class MapController {

	private final MapView mapView;
	private GeoPoint center;
	private int zoom = 12;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public int setZoom(int level) {
		zoom = Math.max(3, Math.min(18, level));
		mapView.requestLayout();
		mapView.invalidate();
		return zoom;
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	/**
	 * This stub jumps to the point at once, while MapABC's animateTo animates the move.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	int getZoom() {
		return zoom;
	}

	GeoPoint getCenter() {
		return center;
	}
}

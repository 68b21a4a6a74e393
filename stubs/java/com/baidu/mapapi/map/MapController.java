/*
 * Stand-in for the Baidu Map SDK's MapController: keeps the map's centre and zoom level.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private static final float MIN_ZOOM = 3f, MAX_ZOOM = 19f;

	private final MapView mapView;
	private GeoPoint center;
	private float zoom = 12f;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void enableClick(boolean enable) {
		mapView.setClickable(enable);
	}

	public void setZoom(float level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		mapView.refresh();
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.refresh();
	}

	/**
	 * This stub sets the centre at once, unlike the Baidu SDK, whose animateTo moves the map there
	 * gradually.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	/** 缩放到能容纳给定经纬度跨度(E6)的级别：每升一级，可见跨度减半 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int span = Math.max(Math.abs(latSpanE6), Math.abs(lonSpanE6));
		if (span <= 0) {
			return;
		}
		setZoom((float) Math.floor(Math.log(360e6 / span) / Math.log(2)));
	}

	float getZoom() {
		return zoom;
	}

	GeoPoint getCenter() {
		return center;
	}

	void restore(GeoPoint center, float zoom) {
		this.center = center;
		this.zoom = zoom;
	}
}

/*
 * Stand-in for the Baidu Map SDK's RouteOverlay: the start, the steps and the end of a
 * driving or walking route as markers.
 */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends ItemizedOverlay<OverlayItem> {

	public RouteOverlay(Activity activity, MapView mapView) {
		super(null, mapView);
	}

	public void setData(MKRoute route) {
		clearItems();
		if (route == null) {
			return;
		}
		addItem(new OverlayItem(route.getStart(), "起点", ""));
		for (int i = 0; i < route.getNumSteps(); i++) {
			addItem(new OverlayItem(route.getStep(i).getPoint(), "", route.getStep(i).getContent()));
		}
		addItem(new OverlayItem(route.getEnd(), "终点", ""));
	}
}

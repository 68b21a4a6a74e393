/*
 * Stand-in for the Baidu Map SDK's TransitOverlay: the steps of a bus plan as markers.
 */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends ItemizedOverlay<OverlayItem> {

	public TransitOverlay(Activity activity, MapView mapView) {
		super(null, mapView);
	}

	public void setData(MKTransitRoutePlan plan) {
		clearItems();
		if (plan == null) {
			return;
		}
		MKRoute route = plan.getRoute(0);
		for (int i = 0; i < route.getNumSteps(); i++) {
			addItem(new OverlayItem(route.getStep(i).getPoint(), "", route.getStep(i).getContent()));
		}
		addItem(new OverlayItem(route.getEnd(), "终点", ""));
	}
}

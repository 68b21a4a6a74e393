/*
 * Stand-in for the Baidu Map SDK's MKTransitRoutePlan: one public-transport plan.
 */
package com.baidu.mapapi.search;

public class MKTransitRoutePlan {

	private final MKRoute route;

	MKTransitRoutePlan(MKRoute route) {
		this.route = route;
	}

	/**
	 * Holds one route, so any index but 0 throws; the SDK's plan can hold several (getNumRoute).
	 */
	public MKRoute getRoute(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("route " + index);
		}
		return route;
	}
}

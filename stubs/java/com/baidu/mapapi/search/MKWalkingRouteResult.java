/*
 * Stand-in for the Baidu Map SDK's MKWalkingRouteResult: the plan of a walking search.
 */
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {

	private final MKPlanNode start;
	private final MKRoutePlan plan;

	MKWalkingRouteResult(MKPlanNode start, MKRoutePlan plan) {
		this.start = start;
		this.plan = plan;
	}

	/**
	 * Holds one plan, so any index but 0 throws; the SDK's result can list several (getNumPlan).
	 */
	public MKRoutePlan getPlan(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("plan " + index);
		}
		return plan;
	}

	public MKPlanNode getStart() {
		return start;
	}
}

/*
 * Stand-in for the Baidu Map SDK's MKRoute: a route from a start to an end, in steps.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class MKRoute {

	private final GeoPoint start;
	private final GeoPoint end;
	private final List<MKStep> steps;

	MKRoute(GeoPoint start, GeoPoint end, List<MKStep> steps) {
		this.start = start;
		this.end = end;
		this.steps = steps;
	}

	public GeoPoint getStart() {
		return start;
	}

	public GeoPoint getEnd() {
		return end;
	}

	public int getNumSteps() {
		return steps.size();
	}

	public MKStep getStep(int index) {
		return steps.get(index);
	}
}

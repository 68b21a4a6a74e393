/*
 * Stand-in for the Baidu Map SDK's MKStep: one step of a route, where it begins and what to do.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKStep {

	private final GeoPoint point;
	private final String content;

	MKStep(GeoPoint point, String content) {
		this.point = point;
		this.content = content;
	}

	public GeoPoint getPoint() {
		return point;
	}

	/** 本步的说明文字 */
	public String getContent() {
		return content;
	}
}

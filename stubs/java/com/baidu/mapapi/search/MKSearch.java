/*
 * Stand-in for the Baidu Map SDK's MKSearch. Without Baidu's servers it answers from the
 * request itself, on the main thread after the call returns (as the SDK's answers arrive):
 * a geocode gives a point derived from the address string (stable for one address, within
 * about 11 km of central Shanghai); a route search gives one step from the start to the end.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKSearch {

	/** 未找到结果 */
	private static final int RESULT_NOT_FOUND = 100;
	private static final int BASE_LAT_E6 = 31230416, BASE_LNG_E6 = 121473701;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return listener != null;
	}

	public int geocode(final String addr, final String city) {
		if (listener == null) {
			return -1;
		}
		handler.post(new Runnable() {
			public void run() {
				if (addr == null || addr.trim().length() == 0) {
					listener.onGetAddrResult(null, RESULT_NOT_FOUND);
					return;
				}
				MKAddrInfo info = new MKAddrInfo();
				info.type = 0;
				info.strAddr = addr;
				info.strBusiness = city;
				// Unlike the SDK, which asks Baidu's geocoding service, the point comes from the
				// address hash: the low 16 bits minus 0x8000, times 3, shift the latitude, and the
				// high 16 bits shift the longitude; a low half of 0x8000 leaves the latitude at
				// the base.
				int h = addr.hashCode();
				// 偏移量取自地址的散列值：±0.1度
				info.geoPt = new GeoPoint(BASE_LAT_E6 + ((h & 0xFFFF) - 0x8000) * 3,
						BASE_LNG_E6 + (((h >>> 16) & 0xFFFF) - 0x8000) * 3);
				listener.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}

	public int transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
		if (listener == null) {
			return -1;
		}
		handler.post(new Runnable() {
			public void run() {
				MKRoute route = route(start, end, "乘公交");
				listener.onGetTransitRouteResult(route == null ? null
						: new MKTransitRouteResult(start, new MKTransitRoutePlan(route)), route == null ? RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		if (listener == null) {
			return -1;
		}
		handler.post(new Runnable() {
			public void run() {
				MKRoute route = route(start, end, "驾车");
				listener.onGetDrivingRouteResult(route == null ? null
						: new MKDrivingRouteResult(start, new MKRoutePlan(route)), route == null ? RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		if (listener == null) {
			return -1;
		}
		handler.post(new Runnable() {
			public void run() {
				MKRoute route = route(start, end, "步行");
				listener.onGetWalkingRouteResult(route == null ? null
						: new MKWalkingRouteResult(start, new MKRoutePlan(route)), route == null ? RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	/** 起点到终点的一步路线；缺起点或终点时为null */
	private static MKRoute route(MKPlanNode start, MKPlanNode end, String mode) {
		if (start == null || start.pt == null || end == null || end.pt == null) {
			return null;
		}
		double lat1 = Math.toRadians(start.pt.getLatitudeE6() / 1e6), lat2 = Math.toRadians(end.pt.getLatitudeE6() / 1e6);
		double dLat = lat2 - lat1, dLng = Math.toRadians((end.pt.getLongitudeE6() - start.pt.getLongitudeE6()) / 1e6);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// This is the haversine distance on a 6,371 km sphere; unlike the SDK's multi-step routes,
		// this route has just this one step.
		double km = 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		List<MKStep> steps = new ArrayList<MKStep>();
		steps.add(new MKStep(start.pt, String.format("从起点%s约%.1f公里到达终点", mode, km)));
		return new MKRoute(start.pt, end.pt, steps);
	}
}

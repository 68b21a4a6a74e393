/*
 * Stand-in for MapABC's MyLocationOverlay. There is no positioning here: enableMyLocation()
 * takes one fixed, configured fix, the system property "stub.location" written
 * "lat,lng[,city]" (default central Shanghai), and then runs the runOnFirstFix tasks on the
 * main thread.
 */
package com.mapabc.mapapi.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mapabc.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay {

	private static final String DEFAULT_FIX = "31.230416,121.473701,上海市";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final MapView mapView;
	private final List<Runnable> firstFixTasks = new ArrayList<Runnable>();
	private GeoPoint myLocation;
	private boolean enabled;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
	}

	public boolean runOnFirstFix(Runnable task) {
		if (myLocation != null) {
			handler.post(task);
			return true;
		}
		firstFixTasks.add(task);
		return false;
	}

	public boolean enableMyLocation() {
		enabled = true;
		if (myLocation == null) {
			String[] f = System.getProperty("stub.location", DEFAULT_FIX).split(",");
			myLocation = new GeoPoint((int) (Double.parseDouble(f[0].trim()) * 1e6),
					(int) (Double.parseDouble(f[1].trim()) * 1e6));
			for (Runnable task : firstFixTasks) {
				handler.post(task);
			}
			firstFixTasks.clear();
			mapView.invalidate();
		}
		return true;
	}

	public void disableMyLocation() {
		enabled = false;
	}

	/** 最近一次定位结果；尚未定位时为null */
	public GeoPoint getMyLocation() {
		return myLocation;
	}
}

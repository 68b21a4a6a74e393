/*
 * Stand-in for the Baidu Location SDK's LocationClient. There is no positioning here: once
 * started, each requestLocation() reports one fixed, configured fix to the registered
 * listeners (on the main thread). The fix is the system property "stub.location" written
 * "lat,lng,city[,province]" (default central Shanghai); the city and province are given only
 * when the option asked for the address (setAddrType("all")).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String DEFAULT_FIX = "31.230416,121.473701,上海市,上海市";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private String ak;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setAK(String ak) {
		this.ak = ak;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	/** 0：已发出定位请求；1：未start或无监听 */
	public int requestLocation() {
		if (!started || listeners.isEmpty()) {
			return 1;
		}
		String[] f = System.getProperty("stub.location", DEFAULT_FIX).split(",");
		boolean addr = "all".equals(option.addrType);
		final BDLocation fix = new BDLocation(Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()),
				addr && f.length > 2 ? f[2].trim() : null, addr && f.length > 3 ? f[3].trim() : null);
		final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
		handler.post(new Runnable() {
			public void run() {
				for (BDLocationListener l : targets) {
					l.onReceiveLocation(fix);
				}
			}
		});
		return 0;
	}
}

/*
 * Stand-in for the Baidu Map SDK's BMapManager, the map engine the map screens start once.
 * No engine or key server exists here: init checks only that a key is given and reports
 * that to the listener, as the engine's key check would.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String strKey, final MKGeneralListener listener) {
		final boolean ok = strKey != null && strKey.length() > 0;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onGetPermissionState(ok ? 0 : -1);
				}
			});
		}
		return ok;
	}
}

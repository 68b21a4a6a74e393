/*
 * Stand-in for MapABC's MapActivity, the Activity that hosts a MapABC MapView.
 */
package com.mapabc.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {

	private boolean cacheInInstalledPackage;

	/** 地图缓存是否放在应用自己的安装目录下 */
	public void setCachInInstalledPackage(boolean inPackage) {
		cacheInInstalledPackage = inPackage;
	}
}

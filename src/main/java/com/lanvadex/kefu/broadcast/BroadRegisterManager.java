/*
 * Registers a receiver for package added and removed broadcasts, guarded by a static flag so
 * repeated calls register it only once.
 */
package com.lanvadex.kefu.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanvadex.kefu.network.download.AppManagerCacheData;

/**
 * 广播注册管理
 */
public class BroadRegisterManager {

	/** 注册应用“安装”和“卸载”广播（应用管理用），只注册一次 */
	public static void InstallAndUnstallBroast(Context context) {
		if (AppManagerCacheData.broastIsExist_installAndUnstall) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		// Registered on the application context rather than the caller's, and never unregistered
		// here.
		context.getApplicationContext().registerReceiver(new IntallAndUnstallBroast(), filter);
		// The flag is set after registration, so later calls return early.
		AppManagerCacheData.broastIsExist_installAndUnstall = true;
	}
}

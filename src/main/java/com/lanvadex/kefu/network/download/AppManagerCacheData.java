/*
 * Static slots for the app-manager screen's adapters, error views, worker threads and two flags,
 * so they outlive one screen instance. clearn resets everything except the broadcast flag, which
 * callers must reset themselves.
 */
package com.lanvadex.kefu.network.download;

import android.widget.TextView;

import com.lanvadex.kefu.adpter.NetworkApkInstallableAdapter;
import com.lanvadex.kefu.adpter.NetworkApkInstalledAdapter;

/**
 * 缓存全部下载APK界面所需重用资源
 *
 */
public class AppManagerCacheData {

	public static NetworkApkInstallableAdapter installableAdapter;
	public static NetworkApkInstalledAdapter installedAdapter;
	public static TextView installedError;
	public static TextView caninstallError;
	/**
	 * 线程队列
	 */
	public static Thread[] threads;

	/**是否重新加载列表数据标志位*/
	public static boolean isGetData = false;
	/**“安装”和“卸载”broast的广播是否激活的标志位*/
	public static boolean broastIsExist_installAndUnstall = false;

	public static void clearn() {
		installableAdapter = null;
		installedAdapter = null;
		installedError = null;
		caninstallError = null;
		threads = null;
		isGetData = false;
	}
}

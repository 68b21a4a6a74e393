/*
 * Reports app install, update and uninstall by creating an AppVisitorLogs with the operation name,
 * the app id and an endpoint URL.
 */
package com.lanvadex.kefu.util;

import android.content.Context;

import com.lanvadex.kefu.thread.AppVisitorLogs;

/**
 * 应用安装、更新、卸载入库
 */
public class AppOperateRecord {

	/**
	 * Each endpoint is this base followed by the operation path, so the trailing slash must stay.
	 */
	private static final String URL = "http://app.kefu.example:8004/clientuni/services/AppManage/";

	public static void installRecord(Context context, String applyId) {
		new AppVisitorLogs(context, "AppInstall", applyId, URL + "PostAppInstall");
	}

	public static void updateRecord(Context context, String applyId) {
		new AppVisitorLogs(context, "AppUpdate", applyId, URL + "PostAppUpdate");
	}

	public static void unInstallRecord(Context context, String applyId) {
		new AppVisitorLogs(context, "AppUninstall", applyId, URL + "PostAppUninstall");
	}
}

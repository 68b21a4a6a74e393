/*
 * Records page visits locally in a private SharedPreferences file: firstPoint stores the entry
 * time under "<page>_first", and addLog increments a counter under "<page>_<type>", both logging
 * through ULog. getRunningActivityName stands apart and only reports the class name of the current
 * top page.
 */
package com.lanvadex.kefu.util;

import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 页面访问统计（本地记录：进入时间、访问次数）
 */
public class MonitoringUtil {

	private static final String TAG = "MonitoringUtil";
	private static final String PREFS = "monitoring_log";

	/** 当前页面的类名，作为跳转的来源页（sourceurl） */
	public static String getRunningActivityName(Context context) {
		// An Activity context is itself the current page, so its class name is returned without
		// asking the system.
		if (context instanceof Activity) {
			return context.getClass().getName();
		}
		if (context == null) {
			return "";
		}
		// Any other context asks ActivityManager for the single top running task; a missing
		// service, an empty list or no top activity each yield "".
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
		if (tasks != null && tasks.size() > 0 && tasks.get(0).topActivity != null) {
			return tasks.get(0).topActivity.getClassName();
		}
		return "";
	}

	/** 记下进入页面的时间（记活） */
	public static void firstPoint(Context context, String pageName) {
		if (context == null || pageName == null) {
			return;
		}
		long now = System.currentTimeMillis();
		getPrefs(context).edit().putLong(pageName + "_first", now).commit();
		ULog.d(TAG, "进入页面：" + pageName + " " + DateUtil.FormatDate("yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * 记一次页面活跃
	 * @param type 统计类型（如 "1" 页面展示）
	 * @param extra 附加信息，可为 null
	 */
	public static void addLog(Context context, String pageName, String type, Object extra) {
		if (context == null || pageName == null) {
			return;
		}
		SharedPreferences sp = getPrefs(context);
		String key = pageName + "_" + type;
		// A missing key starts at 0, so the first call stores 1; e.g. addLog(ctx, "Home", "1",
		// null) twice leaves "Home_1" = 2.
		int count = sp.getInt(key, 0) + 1;
		// commit() writes synchronously on the calling thread.
		sp.edit().putInt(key, count).commit();
		ULog.d(TAG, "页面活跃：" + pageName + " 类型=" + type + " 第" + count + "次"
				+ (extra == null ? "" : " " + extra));
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}

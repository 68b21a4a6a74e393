/*
 * Stand-in for iFlytek MSC's DebugLog: debug lines to the Android log.
 */
package com.iflytek.msc.util;

import android.util.Log;

public class DebugLog {

	private static final String TAG = "MSC";

	public static void LogD(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void LogD(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}

/*
 * Wraps the GetPostRequestAutoRefreshUtil GET and POST calls and turns each result into a handler
 * message, success for a usable body and fail otherwise. Each overload forwards its arguments
 * unchanged and returns the body, or "" on failure, so callers can react to the message and also
 * use the return value.
 */
package com.lanvadex.kefu.util;

import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

/**
 * 请求后通知界面：成功发 success，失败发 fail（界面据此显示刷新）
 */
public class RequestRefreshUtil {

	public static String HttpGetRequest(String url, Context context,
			Handler handler, int success, int fail) {
		return notify(GetPostRequestAutoRefreshUtil.HttpGetRequest(url, context),
				handler, success, fail);
	}

	public static String HttpGetRequest(String url, Map<String, Object> map,
			Context context, Handler handler, int success, int fail) {
		return notify(GetPostRequestAutoRefreshUtil.HttpGetRequest(url, map,
				context), handler, success, fail);
	}

	public static String HttpPostRequest(String url, Map<String, Object> map,
			Context context, Handler handler, int success, int fail) {
		return notify(GetPostRequestAutoRefreshUtil.HttpPostRequest(url, map,
				context), handler, success, fail);
	}

	public static String HttpPostRequest(String url, String jsonParams,
			Context context, Handler handler, int success, int fail) {
		return notify(GetPostRequestAutoRefreshUtil.HttpPostRequest(url,
				jsonParams, context), handler, success, fail);
	}

	private static String notify(String result, Handler handler, int success,
			int fail) {
		// A null or empty result and the literal "interface_fault" both count as failure, and the
		// caller then gets "" instead of the marker.
		if (TextUtils.isEmpty(result) || "interface_fault".equals(result)) {
			handler.sendEmptyMessage(fail);
			return "";
		}
		// The message is queued before the body is returned, so a handler on another thread may
		// run before the caller reads the result.
		handler.sendEmptyMessage(success);
		return result;
	}
}

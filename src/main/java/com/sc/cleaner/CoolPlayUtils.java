/*
 * Exposes device helpers to a page's JavaScript. The constructor turns on JavaScript in the given
 * WebView and registers the object under the name CoolPlayUtils; with a null WebView nothing is
 * registered. Page scripts can then call setAirMode, which writes the global airplane-mode setting
 * and broadcasts the change, or getBrandModel, which returns the device's brand and model.
 */
package com.sc.cleaner;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 给网页调用的本机工具：构造时把自己以 "CoolPlayUtils" 注册为 WebView 的 JavaScript 接口。
 * 可切换飞行模式（需要系统权限，没有权限时只记日志）、取得手机品牌型号。
 */
public class CoolPlayUtils {

	private static final String TAG = "CoolPlayUtils";
	private final Context context;

	public CoolPlayUtils(Context context, WebView webView) {
		this.context = context;
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.addJavascriptInterface(this, "CoolPlayUtils");
		}
	}

	/** 打开或关闭飞行模式 */
	@JavascriptInterface
	public void setAirMode(boolean enable) {
		try {
			// Writing a global setting needs a system permission. Without it, putInt throws
			// SecurityException and control jumps to the catch, so no broadcast is sent.
			Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, enable ? 1 : 0);
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", enable);
			context.sendBroadcast(intent);
		} catch (SecurityException e) {
			Log.e(TAG, "setAirMode(" + enable + ") not permitted: " + e.getMessage());
		}
	}

	/** 手机品牌和型号，如 "Xiaomi MI 6" */
	@JavascriptInterface
	public String getBrandModel() {
		return Build.BRAND + " " + Build.MODEL;
	}
}

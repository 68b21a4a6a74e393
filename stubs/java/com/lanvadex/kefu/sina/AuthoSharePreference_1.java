/*
 * Stand-in for the Sina Weibo SDK's AuthoSharePreference_1 (the SDK was copied into the app as
 * com.lanvadex.kefu.sina): the signed-in account's token and secret, kept in SharedPreferences.
 */
package com.lanvadex.kefu.sina;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 新浪微博授权信息（token、secret）保存在 SharedPreferences 中
 */
public class AuthoSharePreference_1 {

	private static final String PREF_NAME = "sina_weibo_autho";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_SECRET = "secret";

	private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** 授权成功后保存 token */
	public static boolean putToken(Context context, String token) {
		return getPref(context).edit().putString(KEY_TOKEN, token).commit();
	}

	/** 授权成功后保存 secret */
	public static boolean putSecret(Context context, String secret) {
		return getPref(context).edit().putString(KEY_SECRET, secret).commit();
	}

	public static String getToken(Context context) {
		return getPref(context).getString(KEY_TOKEN, "");
	}

	public static String getSecret(Context context) {
		return getPref(context).getString(KEY_SECRET, "");
	}
}

/*
 * Stand-in for the Sina Weibo SDK's Weibo (the SDK was copied into the app as com.lanvadex.kefu.sina):
 * the API client, and the sign-in. There is no Sina sign-in page here: authorize() signs in the Weibo
 * account given as "name:password" in the system property stub.weibo.account (as the user would type it
 * on that page) through the Weibo API's oauth2/access_token, and calls the listener back on the main
 * thread with the token (access_token, uid), or with the error when no account is given or it is refused.
 */
package com.lanvadex.kefu.sina;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新浪微博开放接口客户端（单例），持有当前用户的访问令牌
 */
public class Weibo {

	/** 微博开放接口地址 */
	public static final String SERVER = "http://api.weibo.com/2/";
	/** 授权接口地址 */
	public static final String OAUTH2 = "http://api.weibo.com/oauth2/";

	private static Weibo mWeiboInstance = null;
	private AccessToken mAccessToken = null;

	private Weibo() {
	}

	public static synchronized Weibo getInstance() {
		if (mWeiboInstance == null) {
			mWeiboInstance = new Weibo();
		}
		return mWeiboInstance;
	}

	public void setAccessToken(AccessToken token) {
		mAccessToken = token;
	}

	public AccessToken getAccessToken() {
		return mAccessToken;
	}

	/**
	 * 调用微博接口
	 * 
	 * @param url
	 *            完整地址，如 SERVER + "statuses/repost.json"
	 * @param params
	 *            请求参数
	 * @param httpMethod
	 *            "GET" 或 "POST"
	 * @return 服务器返回的 JSON
	 */
	public String request(String url, Map<String, String> params, String httpMethod) throws IOException {
		return Utility.openUrl(url, httpMethod, params, mAccessToken);
	}

	/**
	 * 授权：以应用 appKey 登录微博账号，成功回调 onComplete（access_token、uid），失败回调 onError
	 */
	public void authorize(final String appKey, final AuthListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Bundle values = new Bundle();
				String error = null;
				String account = System.getProperty("stub.weibo.account", "");
				int colon = account.indexOf(':');
				if (colon < 0) {
					error = "未登录微博账号";
				} else {
					try {
						Map<String, String> params = new HashMap<String, String>();
						params.put("client_id", appKey);
						params.put("grant_type", "password");
						params.put("username", account.substring(0, colon));
						params.put("password", account.substring(colon + 1));
						JSONObject answer = new JSONObject(Utility.openUrl(OAUTH2 + "access_token", "POST", params, null));
						if (answer.has("access_token")) {
							values.putString("access_token", answer.getString("access_token"));
							values.putString("uid", answer.optString("uid"));
						} else {
							error = answer.optString("error", answer.toString());
						}
					} catch (Exception e) {
						error = e.toString();
					}
				}
				final String failure = error;
				main.post(new Runnable() {
					public void run() {
						if (failure == null) {
							listener.onComplete(values);
						} else {
							listener.onError(failure);
						}
					}
				});
			}
		}.start();
	}

	/** 授权结果 */
	public interface AuthListener {
		void onComplete(Bundle values);

		void onError(String error);
	}
}

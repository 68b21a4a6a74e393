package com.lanvadex.kefu.sina;

import java.io.IOException;
import java.util.Map;

/**
 * 新浪微博开放接口客户端（单例），持有当前用户的访问令牌
 */
public class Weibo {

	/** 微博开放接口地址 */
	public static final String SERVER = "http://api.weibo.com/2/";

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
}

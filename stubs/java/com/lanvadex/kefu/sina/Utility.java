/*
 * Stand-in for the Sina Weibo SDK's Utility (the SDK was copied into the app as
 * com.lanvadex.kefu.sina): the HTTP calls to the Weibo API (api.weibo.com, answered by the server stand-in).
 */
package com.lanvadex.kefu.sina;

import com.lanvadex.kefu.util.ULog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 微博接口的 HTTP 工具：拼参数、带授权头请求、读返回内容
 */
public class Utility {

	private static final String TAG = "Utility";
	private static Oauth2AccessTokenHeader sAuthHeader = null;

	/** 设置请求所用的授权头 */
	public static void setAuthorization(Oauth2AccessTokenHeader header) {
		sAuthHeader = header;
	}

	/** 参数编码为 a=1&b=2 */
	public static String encodeUrl(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			ULog.e(TAG, e.toString());
		}
		return sb.toString();
	}

	/**
	 * 发起请求，返回服务器内容；HTTP 状态码非 2xx 时抛出 IOException（内容为错误信息）
	 */
	public static String openUrl(String url, String method, Map<String, String> params, AccessToken token)
			throws IOException {
		String query = encodeUrl(params);
		boolean isPost = "POST".equalsIgnoreCase(method);
		if (!isPost && query.length() > 0) {
			url = url + (url.indexOf('?') == -1 ? "?" : "&") + query;
		}
		ULog.d(TAG, method + " " + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod(isPost ? "POST" : "GET");
		if (sAuthHeader != null) {
			String auth = sAuthHeader.getAuthHeader(token);
			if (auth != null) {
				conn.setRequestProperty("Authorization", auth);
			}
		}
		try {
			if (isPost) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(query.getBytes("UTF-8"));
				os.close();
			}
			int code = conn.getResponseCode();
			InputStream is = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
			String result = read(is);
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + ": " + result);
			}
			return result;
		} finally {
			conn.disconnect();
		}
	}

	private static String read(InputStream is) throws IOException {
		if (is == null) {
			return "";
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = is.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		is.close();
		return bos.toString("UTF-8");
	}
}

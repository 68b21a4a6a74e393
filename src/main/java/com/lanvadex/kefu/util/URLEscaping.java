/*
 * Prepares request data: paramsUrlEscaping percent-encodes a URL one character at a time, and
 * MapToJsonStr turns request parameters into a JSON object string after swapping in the
 * application's current token.
 */
package com.lanvadex.kefu.util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.content.Context;

import com.lanvadex.kefu.bean.MyApp;

/**
 * 请求地址转义、请求参数拼 json
 */
public class URLEscaping {

	private static final String TAG = "URLEscaping";

	// 地址中原样保留的符号
	private static final String KEEP = "-._~:/?&=%,;@!$*()'";

	/**
	 * 把地址里 URL 不能直接带的字符（引号、括号、空格、中文等）转成 %XX，
	 * 保留 :/?&= 和已转义的 %XX，使 reqParam={"token":"x"} 这样的地址能直接用于 HttpGet
	 */
	public static String paramsUrlEscaping(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// A '%' not followed by two hex digits is literal, so "50%off" becomes "50%25off"
			// while "%20" passes through unchanged.
			if (c == '%' && !isEscaped(url, i)) {
				sb.append("%25"); // 孤立的 % 本身要转义
			} else if (c < 0x80 && (Character.isLetterOrDigit(c) || KEEP.indexOf(c) >= 0)) {
				sb.append(c);
			} else {
				// Anything else becomes the %XX of its UTF-8 bytes; e.g. a space becomes %20 and
				// '{' becomes %7B.
				int end = i + 1;
				// A surrogate pair is encoded together so the character yields its four UTF-8
				// bytes, not two unencodable halves.
				if (Character.isHighSurrogate(c) && end < url.length()) {
					end++;
				}
				try {
					for (byte b : url.substring(i, end).getBytes("UTF-8")) {
						sb.append('%').append(String.format("%02X", b & 0xFF));
					}
				} catch (UnsupportedEncodingException e) {
					ULog.e(TAG, e.toString());
				}
				// Skips the low surrogate already consumed, since the loop's i++ then moves past
				// end-1.
				i = end - 1;
			}
		}
		return sb.toString();
	}

	private static boolean isEscaped(String s, int i) {
		// Two hex digits must follow position i, so i+2 must still fall inside the string.
		return i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
				&& Character.digit(s.charAt(i + 2), 16) >= 0;
	}

	/**
	 * 请求参数转成 json 对象字符串（拼在 reqParam= 之后或作 POST 内容）。
	 * 参数里带 token 的，换成应用当前的 token（token 过期重新获取后，重发的旧参数也用新 token）
	 */
	public static String MapToJsonStr(Map<String, Object> map, Context context) {
		if (map == null) {
			return "";
		}
		// Works on a copy so the caller's map keeps its original token.
		Map<String, Object> params = new HashMap<String, Object>(map);
		if (params.containsKey("token") && context != null
				&& context.getApplicationContext() instanceof MyApp) {
			String token = ((MyApp) context.getApplicationContext()).getToken();
			// A null or empty app token leaves the parameter's own value in place.
			if (token != null && token.length() > 0) {
				params.put("token", token);
			}
		}
		return new JSONObject(params).toString();
	}
}

/*
 * Reads one field from a JSON object string by parsing the whole string on every call. Nested
 * objects and arrays come back as JSON text, and numbers in their toString form, such as "1.5".
 */
package com.lanvadex.kefu.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从 json 对象字符串中取单个字段
 */
public class JSONForObjectUtil {

	private static final String TAG = "JSONForObjectUtil";

	/**
	 * @return key 对应的值（字符串形式），没有该字段或无法解析时返回 ""
	 */
	public static String JsonStr2String(String json, String key) {
		if (json == null || key == null) {
			return "";
		}
		try {
			JSONObject obj = new JSONObject(json.trim());
			// An explicit JSON null is treated like a missing key.
			if (!obj.has(key) || obj.isNull(key)) {
				return "";
			}
			return obj.get(key).toString();
		} catch (JSONException e) {
			ULog.w(TAG, "取字段 " + key + " 失败：" + e.getMessage());
			return "";
		}
	}
}

/*
 * Stand-in for iFlytek MSC's HashParam: an ordered key=value list written "k=v,k=v".
 */
package com.iflytek.param;

import java.util.LinkedHashMap;
import java.util.Map;

public class HashParam {

	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public HashParam() {
	}

	/** 解析"k=v,k=v"；keyMap中的{原键,新键}把键改名 */
	public HashParam(String text, String[][] keyMap) {
		if (text == null) {
			return;
		}
		for (String pair : text.split(",")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String key = pair.substring(0, eq).trim();
			if (keyMap != null) {
				for (String[] m : keyMap) {
					if (m[0].equals(key)) {
						key = m[1];
						break;
					}
				}
			}
			params.put(key, pair.substring(eq + 1).trim());
		}
	}

	/** 值为null时去掉该键 */
	public void putParam(String key, String value) {
		putParam(key, value, true);
	}

	public void putParam(String key, String value, boolean replace) {
		if (key == null || (!replace && params.containsKey(key))) {
			return;
		}
		if (value == null) {
			params.remove(key);
		} else {
			params.put(key, value);
		}
	}

	public void putHash(HashParam other) {
		if (other != null) {
			params.putAll(other.params);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}

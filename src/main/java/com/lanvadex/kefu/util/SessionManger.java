/*
 * Keeps in-memory values for one process run in a singleton map, prefixing each key with the
 * context's class name so two screens can use the same key without clashing.
 */
package com.lanvadex.kefu.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 本次运行期间各界面的会话数据（按界面类名分开保存）
 */
public class SessionManger {

	private static SessionManger instance;
	private Map<String, Object> values = new HashMap<String, Object>();

	private SessionManger() {
	}

	public static synchronized SessionManger getInstance() {
		if (instance == null) {
			instance = new SessionManger();
		}
		return instance;
	}

	public synchronized void put(Context context, String key, Object value) {
		// The stored key is "<class name>.<key>", so separate instances of the same activity class
		// share their entries.
		values.put(context.getClass().getName() + "." + key, value);
	}

	/** 没有保存过返回 null */
	public synchronized Object get(Context context, String key) {
		return values.get(context.getClass().getName() + "." + key);
	}
}

/*
 * Saves and loads lists under a string key. Both methods log and swallow errors. Loading returns
 * whatever object was stored and leaves the cast to the caller.
 */
package com.lanvadex.kefu.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/**
 * 列表数据本地缓存（对象序列化到应用私有目录 files/listcache/ 下）
 */
public class DataUtil {

	private static final String TAG = "DataUtil";

	/** 保存列表，列表里的实体须实现 Serializable */
	public void saveListInfo(List<?> list, String key, Context context) {
		if (list == null || key == null || context == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			// 先整体序列化，成功后再写文件，不留写了一半的缓存
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bytes);
			// Copying into an ArrayList means the stored object, and what getListInfo returns, is
			// always an ArrayList, whatever list type was passed in.
			oos.writeObject(new ArrayList<Object>(list));
			oos.close();
			// Opening the stream truncates an existing file, so each save fully replaces the
			// previous cache for that key.
			out = new FileOutputStream(getFile(key, context));
			out.write(bytes.toByteArray());
			ULog.d(TAG, "缓存 " + key + "，共 " + list.size() + " 条");
		} catch (Exception e) {
			ULog.e(TAG, "缓存 " + key + " 失败：" + e);
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}

	/** 读取列表，没有缓存或读取失败返回 null */
	public Object getListInfo(String key, Context context) {
		if (key == null || context == null) {
			return null;
		}
		File file = getFile(key, context);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// An entity class that no longer matches the saved data can make readObject throw, and
			// the catch then returns null.
			return in.readObject();
		} catch (Exception e) {
			ULog.e(TAG, "读取缓存 " + key + " 失败：" + e);
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
		}
	}

	private File getFile(String key, Context context) {
		File dir = new File(context.getFilesDir(), "listcache");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Characters other than letters, digits, dot, underscore and hyphen become underscores.
		// For example, "a b" and "a/b" both map to "a_b" and so share one file.
		return new File(dir, key.replaceAll("[^A-Za-z0-9._-]", "_"));
	}
}

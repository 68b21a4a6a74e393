/*
 * Maps each url to a file in one directory, named by the decimal String.hashCode of the url, and
 * can empty that directory. Nothing is written here; callers write to the returned File.
 */
package com.lanvadex.kefu.async;

import java.io.File;

import com.lanvadex.kefu.util.ULog;

/**
 * 图片文件缓存：以url的哈希为文件名
 */
public abstract class MyAbstractFileCache {

	private String dirString;

	public MyAbstractFileCache(String dirString) {
		this.dirString = dirString;
		File dir = new File(dirString);
		// If the directory can't be created, this is only logged, and later writes into it will
		// fail.
		if (!dir.exists() && !dir.mkdirs()) {
			ULog.w("MyAbstractFileCache", "无法创建缓存目录 " + dirString);
		}
	}

	public File getFile(String url) {
		// Negative hash codes give names such as "-123". URLs with equal hash codes map to the
		// same file.
		return new File(dirString, String.valueOf(url.hashCode()));
	}

	public void clear() {
		File[] files = new File(dirString).listFiles();
		if (files != null) {
			for (File f : files) {
				// Deletes only direct children, and the result of each delete is ignored.
				f.delete();
			}
		}
	}
}

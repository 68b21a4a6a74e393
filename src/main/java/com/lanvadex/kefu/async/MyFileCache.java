/*
 * Points the file cache at the images folder in the app's cache directory, so every instance
 * shares that one folder.
 */
package com.lanvadex.kefu.async;

import android.content.Context;

/**
 * 应用缓存目录下的图片文件缓存
 */
public class MyFileCache extends MyAbstractFileCache {

	public MyFileCache(Context context) {
		super(context.getCacheDir().getAbsolutePath() + "/images");
	}
}

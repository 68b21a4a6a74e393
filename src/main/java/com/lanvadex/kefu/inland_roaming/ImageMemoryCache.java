/*
 * Keeps decoded bitmaps keyed by URL in one LRU cache shared by every instance. The first
 * constructor call sizes the cache, and later calls reuse it.
 */
package com.lanvadex.kefu.inland_roaming;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存：占应用可用内存的 1/4，按最近使用淘汰
 */
public class ImageMemoryCache {

	private static LruCache<String, Bitmap> mLruCache;

	public ImageMemoryCache(Context context) {
		if (mLruCache == null) {
			int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			// Capacity in bytes is a quarter of the memory class; a memory class of 64 MB gives 16
			// MB.
			mLruCache = new LruCache<String, Bitmap>(1024 * 1024 * memClass / 4) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// Entries are weighed by their pixel bytes, so eviction follows the byte
					// budget rather than the entry count.
					return value.getRowBytes() * value.getHeight();
				}
			};
		}
	}

	/** 取缓存的图片，没有返回 null */
	public Bitmap getBitmapFromCache(String url) {
		Bitmap bitmap = mLruCache.get(url);
		// A recycled bitmap can no longer be drawn, so it is dropped and reported as a miss.
		if (bitmap != null && bitmap.isRecycled()) {
			mLruCache.remove(url);
			return null;
		}
		return bitmap;
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			mLruCache.put(url, bitmap);
		}
	}
}

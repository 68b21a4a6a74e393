/*
 * Loads drawables by URL through a soft-reference cache held in a static map shared by every
 * instance. A cached drawable that has not been collected is returned at once. Otherwise the
 * method returns null and a new thread downloads the image, caches it and passes it to
 * ImageCallback.
 */
package com.lanvadex.kefu.util;

import android.graphics.drawable.Drawable;

import com.lanvadex.kefu.http.Download;

import java.lang.ref.SoftReference;
import java.util.HashMap;

// 图片加载类 缓存图片
public class OnlineServiceAsyncImageLoader {
	private static HashMap<String, SoftReference<Drawable>> imageCache;

	public OnlineServiceAsyncImageLoader() {
		if (imageCache == null) {
			imageCache = new HashMap<String, SoftReference<Drawable>>();
		}
	}

	public Drawable loadDrawable(final String url,
			final ImageCallback imageCallback) {
		SoftReference<Drawable> softReference;
		// Map access is synchronized because download threads write to the same map.
		synchronized (imageCache) {
			softReference = imageCache.get(url);
		}
		if (softReference != null) {
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}

		}

		// Every cache miss starts its own thread, so calls for one URL made before the first
		// download finishes each download it again.
		new Thread() {
			@Override
			public void run() {
				try {
					Drawable drawable = Download.getDrawableFromUrl(url);
					synchronized (imageCache) {
						imageCache.put(url, new SoftReference<Drawable>(drawable));
					}
					// 回调在下载线程中执行
					imageCallback.imageLoaded(drawable, url);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable drawable, String url);
	}

}

/*
 * Loads drawables by URL through a process-wide cache of soft references. A cached image is
 * returned at once; otherwise the method returns null and a background thread fetches the image
 * and hands it to the callback.
 */
package com.lanvadex.kefu.network.download;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片缓存管理器
 * 
 */
public class AsyncImageLoader {

	private static HashMap<String, SoftReference<Drawable>> imageCache;

	public AsyncImageLoader() {
		// The cache is static and created by the first instance, so all loaders share it.
		if (imageCache == null) {
			imageCache = new HashMap<String, SoftReference<Drawable>>();
		}
	}

	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback callback) {
		// 如果缓存过就从缓存中取出数据
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			Drawable drawable = softReference.get();
			// The garbage collector may have cleared the referent; in that case the URL is fetched
			// again and its cache entry overwritten.
			if (drawable != null) {
				return drawable;
			}
		}
		// Created on the calling thread, so loadDrawable needs a thread with a Looper, and the
		// callback runs on that thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				callback.imageLoaded(imageUrl, (Drawable) message.obj);
			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					Drawable drawable = AsyncImageDownload
							.getDrawableFromUrl(imageUrl);
					imageCache.put(imageUrl, new SoftReference<Drawable>(
							drawable));
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
					Thread.interrupted();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
		// Null means the image is pending and will arrive through ImageCallback.
		return null;
	}

	// 回调接口
	public interface ImageCallback {
		public void imageLoaded(String url, Drawable imageDrawable);
	}
}

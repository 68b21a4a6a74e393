/*
 * Loads images by URL through a static soft-reference cache shared by all loader instances. A
 * cache hit returns the drawable at once; a miss returns null, starts a download thread and later
 * calls back on the thread that made the request.
 */
package com.lanvadex.kefu.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.lanvadex.kefu.http.Download;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异步加载网络图片（软引用缓存），下载完成后在主线程回调
 */
public class ServerNetAsyncImageLoader {

	private static Map<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

	/**
	 * 已缓存则直接返回图片；否则返回 null，下载后回调 imageLoaded
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		SoftReference<Drawable> reference = imageCache.get(imageUrl);
		if (reference != null && reference.get() != null) {
			return reference.get();
		}
		// The Handler binds to the calling thread's Looper, so loadDrawable must be called from a
		// thread that has one, normally the main thread, and the callback then runs there.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				callback.imageLoaded((Drawable) msg.obj, imageUrl);
			}
		};
		new Thread() {
			public void run() {
				Drawable drawable = Download.getDrawableFromUrl(imageUrl);
				if (drawable != null) {
					// A failed download is not cached, so the next request for that URL retries;
					// the callback still fires, with null.
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}.start();
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}

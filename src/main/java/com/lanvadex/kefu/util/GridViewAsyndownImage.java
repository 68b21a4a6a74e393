/*
 * Wraps ServerNetAsyncImageLoader so that a cached image also arrives through the callback, posted
 * on this object's Handler. Uncached images rely on the loader itself to call back.
 */
package com.lanvadex.kefu.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;

/**
 * 宫格中的图片加载：无论是否已缓存，结果都经主线程回调
 */
public class GridViewAsyndownImage {

	private ServerNetAsyncImageLoader loader = new ServerNetAsyncImageLoader();
	/**
	 * Bound to the looper of the constructing thread, so callbacks run on that thread.
	 */
	private Handler handler = new Handler();

	public void loadDrawable(final String imageUrl, final ServerNetAsyncImageLoader.ImageCallback callback) {
		final Drawable cached = loader.loadDrawable(imageUrl, callback);
		if (cached != null) {
			// 等本次 getView 返回、视图挂到宫格上后再回调
			handler.post(new Runnable() {
				public void run() {
					callback.imageLoaded(cached, imageUrl);
				}
			});
		}
	}
}

/*
 * Forwards to Download.getDrawableFromUrl, so it blocks the calling thread and returns null on
 * failure.
 */
package com.lanvadex.kefu.network.download;

import android.graphics.drawable.Drawable;

import com.lanvadex.kefu.http.Download;

/**
 * 应用图标下载，交由 http.Download
 */
public class AsyncImageDownload {

	public static Drawable getDrawableFromUrl(String url) {
		return Download.getDrawableFromUrl(url);
	}
}

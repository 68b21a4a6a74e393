/*
 * Fetches an image over HTTP and decodes it into a Drawable on the calling thread. It returns null
 * instead of throwing when connecting, reading or decoding fails, and it releases the connection
 * in every case.
 */
package com.lanvadex.kefu.http;

import android.graphics.drawable.Drawable;

import com.lanvadex.kefu.util.ULog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片下载
 */
public class Download {

	private static final String TAG = "Download";

	/** 下载图片，失败返回 null */
	public static Drawable getDrawableFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both the connect wait and the read wait are capped at 8 seconds, so a stalled server
			// ends in the catch branch and yields null.
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			InputStream is = conn.getInputStream();
			Drawable drawable = Drawable.createFromStream(is, "src");
			is.close();
			return drawable;
		} catch (Exception e) {
			ULog.e(TAG, "图片下载失败：" + url + " " + e.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

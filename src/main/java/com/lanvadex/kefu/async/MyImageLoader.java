/*
 * Loads bitmaps by url into ImageViews. A memory map of soft references is checked first. On a
 * miss, a worker thread reads the file cache or downloads into it, then posts the bitmap to the
 * main thread. imageViews keeps the latest url asked for per view, so a late result for an older
 * url is dropped instead of overwriting a reused row. Decoding downsamples by powers of two toward
 * the required width and height.
 */
package com.lanvadex.kefu.async;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lanvadex.kefu.inland_roaming.InlandImageLoader;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.util.WeiboUtil;

/**
 * 网络图片加载：内存缓存、文件缓存，后台下载后显示
 */
public class MyImageLoader {

	private static final String TAG = "MyImageLoader";
	/**
	 * One fixed pool of five threads, shared by all loader instances, created by the first
	 * constructor and never shut down here.
	 */
	private static ExecutorService executorService;
	private MyAbstractFileCache fileCache;
	/**
	 * Soft references let the system reclaim bitmaps under memory pressure. A cleared entry is
	 * treated as a miss.
	 */
	private Map<String, SoftReference<Bitmap>> memoryCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	/**
	 * Weak keys let views that are gone drop out of the map without explicit removal.
	 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Bound to the main looper so the final setImageBitmap always runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Decode targets in pixels, default 100×100. Change them before the loads they should affect.
	 */
	private int required_Width = 100;
	private int required_Height = 100;

	public MyImageLoader(Context context) {
		fileCache = new MyFileCache(context);
		if (executorService == null)
			executorService = Executors.newFixedThreadPool(5);
	}

	public void setRequired_Width(int required_Width) {
		this.required_Width = required_Width;
	}

	public void setRequired_Height(int required_Height) {
		this.required_Height = required_Height;
	}

	/**
	 * @param onlyCache 只从缓存取，不下载
	 * @param rcb 圆角显示
	 */
	public void DisplayImage(final String url, final ImageView imageView,
			boolean onlyCache, final boolean rcb) {
		if (url == null || imageView == null)
			return;
		// Recorded before any lookup so a download still running for this view's previous url is
		// ignored when it finishes.
		imageViews.put(imageView, url);
		SoftReference<Bitmap> ref = memoryCache.get(url);
		Bitmap bitmap = ref == null ? null : ref.get();
		if (bitmap != null) {
			// A memory hit is applied synchronously. With rcb it is drawn rounded with radius 15.
			imageView.setImageBitmap(rcb ? WeiboUtil.getRCB(bitmap, 15) : bitmap);
		} else if (!onlyCache) {
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					final Bitmap bmp = getBitmap(url);
					// On a failed load the view keeps whatever it showed before.
					if (bmp == null)
						return;
					memoryCache.put(url, new SoftReference<Bitmap>(bmp));
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Shows the bitmap only if this view still wants this url, since the
							// view may have been rebound meanwhile.
							if (url.equals(imageViews.get(imageView)))
								imageView.setImageBitmap(rcb ? WeiboUtil.getRCB(bmp, 15) : bmp);
						}
					});
				}
			});
		}
	}

	private Bitmap getBitmap(String url) {
		File file = fileCache.getFile(url);
		// If the cached file exists but decodes to null, the code falls through and downloads
		// again over it.
		Bitmap bitmap = file.exists() ? decodeFile(file) : null;
		if (bitmap != null)
			return bitmap;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			InlandImageLoader.CopyStream(is, os);
			os.close();
			is.close();
			return decodeFile(file);
		} catch (Exception ex) {
			ULog.e(TAG, "getBitmap " + url + ": " + ex.getMessage());
			return null;
		}
	}

	private Bitmap decodeFile(File f) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the image size without allocating pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), o);
		int scale = 1;
		// Halves while both sides stay at least the target. For example, 800×600 with 100×100
		// gives scale 2 and then 4, then stops because 600/8 = 75 < 100, so the decoded image is
		// 200×150.
		while (o.outWidth / (scale * 2) >= required_Width
				&& o.outHeight / (scale * 2) >= required_Height) {
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getAbsolutePath(), o2);
	}

	public void clearCache() {
		// Also deletes every file in the shared images folder, including those other loader
		// instances cached.
		memoryCache.clear();
		fileCache.clear();
	}
}

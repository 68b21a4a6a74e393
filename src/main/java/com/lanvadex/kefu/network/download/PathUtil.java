/*
 * Builds the directories for downloaded APKs, splash images and ad images on external storage,
 * falling back to the app's internal files directory when external storage is not mounted. In that
 * fallback all three methods return the same internal directory, so their files mix there. The
 * returned File is not created on disk here, so callers that list or write must handle a missing
 * directory. scanPhotos asks the media scanner to index a single file.
 */
package com.lanvadex.kefu.network.download;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.lanvadex.kefu.util.ULog;

import java.io.File;

public class PathUtil {

	private static final String PATH = "/surfingdowns/";
	private static final String PATH_BG = "/surfingdowns/cache_splash/";
	private static final String PATH_AD = "/surfingAd/";

	/**
	 * 本地广告图存储
	 * @param mContext
	 * @return
	 */
	public static File saveADDirectory(Context mContext) {
		// The external path is built first but used only when the storage state equals
		// MEDIA_MOUNTED.
		String rootDir = Environment.getExternalStorageDirectory().toString();
		rootDir += PATH_AD;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			rootDir = mContext.getFilesDir().getAbsolutePath();
			authorization(rootDir);
		}
		return new File(rootDir);
	}

	/**
	 * 启动页图片缓存目录
	 * @param mContext
	 * @return
	 */
	public static File saveBgDirectory(Context mContext) {
		String rootDir = Environment.getExternalStorageDirectory().toString();
		rootDir += PATH_BG;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			rootDir = mContext.getFilesDir().getAbsolutePath();
			authorization(rootDir);
		}
		return new File(rootDir);
	}

	/**
	 * 默认存储,获取APK所在的文件夹
	 * @param mContext
	 * @return
	 */
	public static File saveDirectory(Context mContext) {
		String rootDir = Environment.getExternalStorageDirectory().toString();
		rootDir += PATH;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			rootDir = mContext.getFilesDir().getAbsolutePath();
			authorization(rootDir);
		}
		return new File(rootDir);
	}
	
	// 文件权限处理，当前不做任何操作
	public static void authorization(String rootDir) {
	}

	/***
	 * @param filePath
	 *            文件的绝对路径
	 * @param context
	 *            上下文对象
	 */
	public static void scanPhotos(String filePath, Context context) {
		ULog.d("devuser", "filePath:"+filePath);
		// Null MIME types let the scanner infer the type, and with no callback the call returns
		// before scanning finishes.
		MediaScannerConnection.scanFile(context, new String[] { filePath },null, null);
	}
}

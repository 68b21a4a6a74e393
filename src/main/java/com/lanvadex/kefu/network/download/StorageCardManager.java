/*
 * Checks whether the storage that holds the download directory has at least a given number of
 * megabytes free.
 */
package com.lanvadex.kefu.network.download;

import android.content.Context;
import android.os.StatFs;

import com.lanvadex.kefu.util.ULog;

import java.io.File;

/**
 * 下载目录所在存储的空间检查
 */
public class StorageCardManager {

	/**
	 * 下载目录所在存储的可用空间是否不少于 sizeMB（单位 MB）
	 */
	public static boolean isAvailableVolume(long sizeMB, Context context) {
		File dir = PathUtil.saveDirectory(context);
		// Walks up to the nearest existing ancestor, since StatFs needs a real path; if no
		// ancestor exists, the answer is false.
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		if (dir == null) {
			return false;
		}
		StatFs stat = new StatFs(dir.getPath());
		// A shift by 20 divides bytes by 1,048,576 and rounds down to whole megabytes, so 1.9 MB
		// free counts as 1.
		long availableMB = stat.getAvailableBytes() >> 20;
		ULog.d("StorageCardManager", "可用空间：" + availableMB + "MB，需要：" + sizeMB + "MB");
		return availableMB >= sizeMB;
	}
}

/*
 * Tracks an APK download's progress and hands the finished file to the system installer, through
 * static state shared by every caller. Once a first message is posted, handlerProgress redraws
 * pBar from downedSize and totalSize every 300 ms; setDownFlag and invokeInstall remove its
 * pending messages to end that loop. setupApk posts to a handler, checks the saved file, and
 * either installs it or deletes it with a toast, while handlerProgressStop closes the dialog,
 * reports a connection failure and deletes the partial file named by the URL in msg.obj.
 */
package com.lanvadex.kefu.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvadex.kefu.R;

import java.io.File;

public class ApkUpdater {

	public static ProgressDialog pBar;

	private static Context mContext;
	private static String mFlag;

	private static String path_save;

	private static Handler handler = new Handler();

	private static final String MIME = "application/vnd.android.package-archive";
	private static Handler handlerProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Multiplying before dividing keeps integer precision, e.g. 512 of 2048 bytes gives
			// 25.
			int percent = (int) ((downedSize * 100) / totalSize);
			if (pBar != null) {
				pBar.setProgress(percent);
			}
			// The handler re-posts itself, so updates continue until message 0 is removed.
			handlerProgress.sendEmptyMessageDelayed(0, 300);

		}
	};

	private static Handler handlerProgressStop = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be the download URL; only its last path segment is used to find the
			// file to delete.
			String dlurl = (String) msg.obj;
			try {
				Thread.sleep(500);
				if (pBar != null) {
					pBar.cancel();
				}
				Toast.makeText(mContext,
						mContext.getResources()
								.getString(R.string.HttpConnectionFailed),
						Toast.LENGTH_SHORT).show();
				deleteFileFromUrl(dlurl, path_save);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
	private static long downedSize = 0L;

	private static long totalSize = 0L;

	private static Thread downThread = null;

	private static boolean downFlag = true;

	public static Thread getDownThread() {
		return downThread;
	}

	public static void setDownThread(Thread downThread) {
		ApkUpdater.downThread = downThread;
	}

	public static boolean isDownFlag() {
		return downFlag;
	}

	public static void setDownFlag(boolean down) {
		downFlag = down;
		if (handlerProgress != null) {
			handlerProgress.removeMessages(0);
		}
	}

	/**
	 * 删除下载地址对应的本地文件
	 * 
	 * @param downloadURL
	 * @param path
	 */
	public static void deleteFileFromUrl(String downloadURL, String path) {
		String fileName = "";
		if (!TextUtils.isEmpty(downloadURL)) {
			fileName = downloadURL
					.substring(downloadURL.lastIndexOf("/") + 1);

		}
		Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		String filePath = path + "/" + fileName;

		FileUtil.deleteFile(filePath);
	}

	public static void setupApk(final Context context, final String fileName,
			final String save_path) {
		Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		ULog.i("setupApk", "安装：" + fileName + "   地址：" + save_path);
		if (!TextUtils.isEmpty(fileName)) {
			handler.post(new Runnable() {
				public void run() {
					if (pBar != null) {
						pBar.dismiss();// 关闭下载进度条
					}
					String filePath;
					// Avoids a doubled slash: "/sdcard/dl/" and "/sdcard/dl" with "a.apk" both
					// give "/sdcard/dl/a.apk".
					if (save_path.lastIndexOf("/") == save_path.length() - 1) {
						filePath = save_path + fileName;
					} else {
						filePath = save_path + "/" + fileName;
					}

					File apkFile = new File(filePath);
					long size = 0L;
					if(apkFile.exists()){
						size = apkFile.length();
					}
					// A missing file counts as size 0, so it takes the same toast-and-delete path
					// as an empty one.
					if (size <= 0) {
						Toast.makeText(context, "文件异常!", Toast.LENGTH_SHORT).show();
						// The full path is passed as the URL; deleteFileFromUrl keeps only its
						// last segment, so save_path/fileName is the file removed.
						deleteFileFromUrl(filePath, save_path);
					} else {
						invokeInstall(context, apkFile);
					}
				}
			});
		}
	}

	public static void invokeInstall(Context context, File apkFile) {
		// Stops the progress loop before the installer takes over the screen.
		handlerProgress.removeMessages(0);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required when startActivity is called from a Context that is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), MIME);
		context.startActivity(intent);
		if (pBar != null) {
			pBar.setProgress(101);
		}
	}

}

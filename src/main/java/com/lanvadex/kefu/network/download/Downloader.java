/*
 * Wraps one URL download for the task pool. download() starts a thread that creates a
 * single-thread FileDownloader and registers it under the URL, which lets the static puase methods
 * reach it. Each progress report goes to the handler as a message carrying size, max and path, and
 * a failure sends message -1.
 */
package com.lanvadex.kefu.network.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanvadex.kefu.bean.DownloadTask;

import java.io.File;

/**
 * 下载文件控制类，一个download对应一个文件下载
 * 
 */
public class Downloader {

	private String path;
	private File savedir;
	private Context mContext;
	private Handler mHandler;
	private int what;
	private DownloadTask task;

	/**
	 * 下载线程数
	 */
	private final static int threads = 1;

	/**
	 * 
	 * @param path
	 * @param savedir
	 */
	public Downloader(Context mContext, Handler mHandler, String path,
			File savedir, int what, DownloadTask task) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.path = path;
		this.savedir = savedir;
		this.what = what;
		this.task = task;
	}

	public DownloadTask task() {
		return task;
	}

	/**
	 * 暂停指定下载任务
	 * 
	 * @param path
	 */
	public static void puase(String path) {
		// A URL with no registered loader is ignored.
		if (DownloadTaskManager.getDownloders().get(path) != null) {
			DownloadTaskManager.getDownloders().get(path).pause(true);
		}
	}

	/**
	 * 暂停所有任务
	 */
	public static void puase() {
		if (DownloadTaskManager.getDownloders().keySet().size() > 0) {
			for (String path : DownloadTaskManager.getDownloders().keySet()) {
				if (DownloadTaskManager.getDownloders().get(path) != null) {
					DownloadTaskManager.getDownloders().get(path).pause(true);
				}
			}
		}
	}

	public void download() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 启动文件下载器
				FileDownloader loader = new FileDownloader(mContext, path,
						savedir, threads);
				// Registered before the transfer starts so a pause can arrive mid-download;
				// downloading the same URL again replaces the earlier entry.
				DownloadTaskManager.getDownloders().put(path, loader);
				// Read once before the transfer, so every progress message carries the same max.
				final int max = loader.getFileSize();// 获取文件的长度(字节)
				try {
					loader.download(new DownloadProgressListener() {
						public void onDownloadSize(int size, String path) {// 可以实时得到文件下载的长度
							Message msg = new Message();
							// what comes from the constructor, so one handler can tell several
							// downloaders apart.
							msg.what = what;
							msg.getData().putInt("size", size);
							msg.getData().putInt("max", max);
							msg.getData().putString("path", path);
							mHandler.sendMessage(msg);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Carries no path or data, so this message alone does not say which download
					// failed.
					mHandler.obtainMessage(-1).sendToTarget();
				}
			}
		}).start();
	}
}

/*
 * Runs queued Downloader jobs with at most two counted as active at once. openTaskPool starts a
 * thread that polls the pool while it is open, starts the head job and increments taskNum. Callers
 * must call subTaskNum or clearn(task) when a job ends to free a slot. closeTaskPool stops the
 * polling and empties the pool and count, and getDownloders maps URLs to live FileDownloader
 * instances.
 */
package com.lanvadex.kefu.network.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多任务下载控制器，控制所有的Download对象（也就是多任务）同时下载
 * 
 */
public class DownloadTaskManager {

	/**
	 * 下载队列管理
	 */
	private static Map<String, FileDownloader> downloders;

	/**
	 * 下载任务任务队列
	 */
	private static List<Downloader> taskPool;

	/**
	 * 下载线程控制器
	 */
	private static volatile boolean close = true;

	/**
	 * 任务池任务数
	 */
	private static final int truelyNum = 2;

	/**
	 * 下载器下载数
	 */
	public static int taskNum=0;

	/**
	 * 下载队列管理
	 * 
	 * @return
	 */
	public static Map<String, FileDownloader> getDownloders() {
		if (downloders == null) {
			downloders = new HashMap<String, FileDownloader>();
		}
		return downloders;
	}

	/**
	 * 获取任务池
	 * 
	 * @return
	 */
	public static List<Downloader> getTaskPool() {
		if (taskPool == null) {
			taskPool = new ArrayList<Downloader>();
		}
		return taskPool;
	}

	/**
	 * 清空任务池
	 */
	public static void clearn() {
		getTaskPool().clear();
		taskNum = 0;
	}
	
	/**
	 * 减少正在下载的任务数
	 */
	public static void clearn(Downloader task) {
		subTaskNum();
	}

	/**
	 * 唤醒下载线程
	 */
	public static void openTaskPool() {
		close = false;
		/**
		 * 初始化下载线程
		 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!close) {
					// Example: with taskNum at 2 and three jobs queued, nothing starts until a
					// finished job calls subTaskNum and drops taskNum to 1.
					if (taskNum < truelyNum
							&& getTaskPool().size()>0) {
						// download() only starts its own thread, so this loop does not wait for
						// the transfer.
						getTaskPool().remove(0).download();
						taskNum++;
					}
				}
			}
		}).start();
	}

	/**
	 * 关闭下载线程
	 */
	public static void closeTaskPool() {
		close = true;
		clearn();
	}

	/**
	 * 如果关闭返回true，如果打开返回false
	 * 
	 * @return
	 */
	public static boolean isClose() {
		return close;
	}

	/**
	 * 减少已下载任务数
	 */
	public static void subTaskNum() {
		// Stops at zero, so extra calls cannot make the count negative.
		if (taskNum > 0) {
			taskNum--;
		}
	}

	/**
	 * 
	 * @return 任务池最大任务数
	 */
	public static int getTaskNum() {
		// Returns the limit, not the current count held in taskNum.
		return truelyNum;
	}
}

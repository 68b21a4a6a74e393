/*
 * Lazily creates one shared fixed-size executor; threadNum counts only on the first call, and
 * later calls return that same executor whatever they pass.
 */
package com.lanvadex.kefu.network.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***
 * 线程池的管理，负责创建线程 该模式用于单例模式
 * 
 */
public class ThreadPool {
	private static ExecutorService executor = null;

	/**
	 * 获取固定大小的线程池，只在首次调用时创建
	 * 
	 * @return
	 */
	public static ExecutorService newFixedThreadPool(int threadNum) {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(threadNum);
		}
		return executor;
	}
}

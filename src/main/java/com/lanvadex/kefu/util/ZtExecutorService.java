/*
 * Runs each submitted Thread as a plain Runnable on one lazily created, process-wide pool of three
 * worker threads.
 */
package com.lanvadex.kefu.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZtExecutorService {
	private static  ExecutorService executorService;
	private static int maxLength=3;
	public static void submitThread(Thread thread) {
		if (executorService==null) {
			executorService = Executors.newFixedThreadPool(maxLength);
		}
		executorService.submit(thread);
	}
}

/*
 * Single-method callback that receives a download size as an int.
 */
package com.lanvadex.kefu.aidi;

/**
 * 支持断点续传的进度监听接口
 */
public interface BreakDownProgressListenerInterface {
	public void onDownloadSize(int size);
}

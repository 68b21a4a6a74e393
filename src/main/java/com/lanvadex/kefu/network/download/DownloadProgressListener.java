/*
 * Callback that receives the number of bytes downloaded so far for a path.
 */
package com.lanvadex.kefu.network.download;

public interface DownloadProgressListener {
	public void onDownloadSize(int size,String path);
}

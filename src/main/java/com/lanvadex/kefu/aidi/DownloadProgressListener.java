/*
 * Single-method callback reporting a download size as an int.
 */
package com.lanvadex.kefu.aidi;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}

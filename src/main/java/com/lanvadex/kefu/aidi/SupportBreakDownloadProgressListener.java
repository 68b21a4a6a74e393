/*
 * Single-method callback taking a download size, shaped like the other two listeners.
 */
package com.lanvadex.kefu.aidi;

public interface SupportBreakDownloadProgressListener {
	public void onDownloadSize(int size);
}

/*
 * Immutable summary of one download as returned by getDownloaderInfors: total bytes, bytes already
 * completed and the download URL.
 */
package com.lanvadex.kefu.breakpoint;

/**
 * 一个下载任务的总体信息：文件大小、已完成大小、下载地址
 */
public class LoadBreakPointInfo {

	private int fileSize;
	/**
	 * For a resumed download this is the sum of the threads' saved sizes; a new download starts at
	 * 0.
	 */
	private int complete;
	private String urlstring;

	public LoadBreakPointInfo(int fileSize, int complete, String urlstring) {
		this.fileSize = fileSize;
		this.complete = complete;
		this.urlstring = urlstring;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getComplete() {
		return complete;
	}

	public String getUrlstring() {
		return urlstring;
	}

	@Override
	public String toString() {
		return "LoadBreakPointInfo [fileSize=" + fileSize + ", complete=" + complete + ", urlstring=" + urlstring + "]";
	}
}

/*
 * Immutable record of one download thread's byte range: thread id, inclusive start and end
 * positions, bytes already written, and the URL; DaoBreakPoint stores and loads these as table
 * rows.
 */
package com.lanvadex.kefu.breakpoint;

/**
 * 一个下载线程的断点信息
 */
public class DownloadBreakPointInfo {

	private int threadId;// 线程id
	private int startPos;// 开始位置
	/**
	 * Inclusive end, so the range length is endPos - startPos + 1.
	 */
	private int endPos;// 结束位置
	private int compeleteSize;// 已完成长度
	private String url;// 下载地址

	public DownloadBreakPointInfo(int threadId, int startPos, int endPos, int compeleteSize, String url) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.url = url;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		// The URL is left out of this text.
		return "DownloadBreakPointInfo [threadId=" + threadId + ", startPos=" + startPos + ", endPos=" + endPos
				+ ", compeleteSize=" + compeleteSize + "]";
	}
}

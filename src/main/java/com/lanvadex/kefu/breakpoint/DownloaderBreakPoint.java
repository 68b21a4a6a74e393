/*
 * Multi-threaded resumable HTTP downloader built on DaoBreakPoint. getDownloaderInfors must be
 * called first: on a first download it asks the server for the length, pre-sizes the local file
 * and splits it into one byte range per thread; otherwise it reloads the saved ranges. download
 * then starts one DownloadThread per range, each fetching its range with a Range header, writing
 * at its offset, recording progress in the database and posting the byte count to the handler. A
 * shared volatile state lets pause, or an error in any thread, stop all threads after their
 * current chunk.
 */
package com.lanvadex.kefu.breakpoint;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanvadex.kefu.util.ULog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 多线程断点续传下载器：进度以 what=1、obj=下载地址、arg1=新增长度 发给 handler
 */
public class DownloaderBreakPoint {

	private static final String TAG = "DownloaderBreakPoint";
	private static final int INIT = 1;// 初始状态
	private static final int DOWNLOADING = 2;// 正在下载
	private static final int PAUSE = 3;// 暂停

	private String urlstr;// 下载地址
	private String localfile;// 保存路径
	private int threadcount;// 线程数
	private Handler mHandler;
	private DaoBreakPoint dao;
	private List<DownloadBreakPointInfo> infos;// 各线程的下载信息
	/**
	 * volatile so a pause set by one thread is seen by every download thread at its next check.
	 */
	private volatile int state = INIT;

	public DownloaderBreakPoint(String urlstr, String localfile, int threadcount, Context context, Handler mHandler) {
		this.urlstr = urlstr;
		this.localfile = localfile;
		// Clamped to at least 1, which also rules out division by zero when the ranges are split.
		this.threadcount = threadcount < 1 ? 1 : threadcount;
		this.mHandler = mHandler;
		this.dao = DaoBreakPoint.getInstance(context);
	}

	public boolean isdownloading() {
		return state == DOWNLOADING;
	}

	/**
	 * 取得下载信息：第一次下载时取文件大小、建本地文件并按线程分段入库；否则从库中读出断点
	 */
	public LoadBreakPointInfo getDownloaderInfors() {
		if (!dao.isHasInfors(urlstr)) {
			int fileSize = init();
			// No rows are saved on failure, so the next call retries the size request.
			if (fileSize <= 0) {
				return null;
			}
			// Integer division; the last thread also takes the remainder. Example: 10 bytes over 3
			// threads gives range 3 and spans 0-2, 3-5 and 6-9.
			int range = fileSize / threadcount;
			infos = new ArrayList<DownloadBreakPointInfo>();
			for (int i = 0; i < threadcount; i++) {
				int end = (i == threadcount - 1) ? fileSize - 1 : (i + 1) * range - 1;
				infos.add(new DownloadBreakPointInfo(i, i * range, end, 0, urlstr));
			}
			dao.saveInfos(infos);
			// A fresh download reports 0 completed bytes.
			return new LoadBreakPointInfo(fileSize, 0, urlstr);
		}
		// Resume: size is the sum of the inclusive ranges and complete is the sum of saved sizes;
		// ranges 0-2, 3-5 and 6-9 with 1, 3 and 0 bytes done give size 10 and complete 4.
		infos = dao.getInfos(urlstr);
		int size = 0;
		int compeleteSize = 0;
		for (DownloadBreakPointInfo info : infos) {
			compeleteSize += info.getCompeleteSize();
			size += info.getEndPos() - info.getStartPos() + 1;
		}
		return new LoadBreakPointInfo(size, compeleteSize, urlstr);
	}

	/** 取文件大小并建好同样大小的本地文件，失败返回 -1 */
	private int init() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urlstr).openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			// getContentLength returns -1 when the server sends no length, which fails the check
			// below.
			int fileSize = conn.getContentLength();
			if (conn.getResponseCode() != 200 || fileSize <= 0) {
				ULog.e(TAG, "取文件大小失败：" + conn.getResponseCode() + " " + urlstr);
				return -1;
			}
			File file = new File(localfile);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// Pre-sizing the file lets each thread seek to its own offset and write independently.
			RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
			accessFile.setLength(fileSize);
			accessFile.close();
			return fileSize;
		} catch (Exception e) {
			ULog.e(TAG, "下载初始化失败：" + e.toString());
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 开始（或继续）下载 */
	public void download() {
		// Does nothing before getDownloaderInfors has filled infos or while a download is running,
		// so a second set of threads is never started.
		if (infos == null || state == DOWNLOADING) {
			return;
		}
		// State is set before the threads start so none of them sees a stale PAUSE and stops at
		// once.
		state = DOWNLOADING;
		for (DownloadBreakPointInfo info : infos) {
			new DownloadThread(info).start();
		}
	}

	/**
	 * Removes saved progress for the given URL, which need not be this downloader's URL; the
	 * partial local file is left in place.
	 */
	public void delete(String urlstr) {
		dao.delete(urlstr);
	}

	public void pause() {
		state = PAUSE;
	}

	/**
	 * Only resets the state flag; saved rows and infos are untouched.
	 */
	public void reset() {
		state = INIT;
	}

	private class DownloadThread extends Thread {
		private DownloadBreakPointInfo info;

		DownloadThread(DownloadBreakPointInfo info) {
			this.info = info;
		}

		@Override
		public void run() {
			int compeleteSize = info.getCompeleteSize();
			// Resume point: startPos 3 with 2 bytes done restarts the request at byte 5.
			int start = info.getStartPos() + compeleteSize;
			// A finished range makes no request.
			if (start > info.getEndPos()) {
				return;
			}
			HttpURLConnection conn = null;
			RandomAccessFile randomAccessFile = null;
			InputStream is = null;
			try {
				conn = (HttpURLConnection) new URL(urlstr).openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				// The Range end is inclusive, matching the saved end position.
				conn.setRequestProperty("Range", "bytes=" + start + "-" + info.getEndPos());
				// Each thread opens its own handle in rwd mode, so writes from different threads
				// land at separate positions of the same pre-sized file.
				randomAccessFile = new RandomAccessFile(localfile, "rwd");
				randomAccessFile.seek(start);
				is = conn.getInputStream();
				byte[] buffer = new byte[4096];
				int length;
				while ((length = is.read(buffer)) != -1) {
					randomAccessFile.write(buffer, 0, length);
					compeleteSize += length;
					// Progress is saved after each chunk of up to 4096 bytes and after the write,
					// so the stored size never exceeds what is on disk.
					dao.updataInfos(info.getThreadId(), compeleteSize, urlstr);
					// Only the increment is sent, so the receiver must sum arg1 values to track
					// total progress.
					Message message = Message.obtain(mHandler, 1, length, 0, urlstr);
					message.sendToTarget();
					// Pause is checked only after a chunk is written and recorded, so a stopped
					// thread leaves a consistent breakpoint.
					if (state == PAUSE) {
						return;
					}
				}
			} catch (Exception e) {
				ULog.e(TAG, "线程" + info.getThreadId() + "下载出错：" + e.toString());
				// Because state is shared, an error in any one thread also makes the other threads
				// stop after their current chunk.
				state = PAUSE;// 出错后可重新开始（断点已入库）
			} finally {
				// Streams are closed before the connection is released; a close failure is only
				// printed.
				try {
					if (is != null) {
						is.close();
					}
					if (randomAccessFile != null) {
						randomAccessFile.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}

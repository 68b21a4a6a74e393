/*
 * Downloads one URL into a file with several threads, each fetching its own byte range, and can
 * resume from lengths stored through FileService. The constructor asks the server for the length
 * and loads any saved per-thread progress. download() sizes the file, starts threads for
 * unfinished ranges, then polls them until all have ended. The threads share the data map, the
 * downloadSize total and the exit flag with the caller, and they write each advance to the
 * database so a later instance can resume.
 */
package com.lanvadex.kefu.network.download;

import android.content.Context;

import com.lanvadex.kefu.util.ULog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件下载器：把一个地址多线程、可续传地下载到保存目录（文件名取地址最后一段），下载记录存于 FileService
 */
public class FileDownloader {

	private static final String TAG = "FileDownloader";
	private FileService fileService;
	private String downloadUrl;
	private File saveFile;
	private int fileSize = 0;// 文件长度
	private int block;// 每个线程下载的长度
	private volatile int downloadSize = 0;// 已下载长度
	private volatile boolean exit;// 暂停
	private DownloadThread[] threads;
	/**
	 * Keys are thread ids starting at 1, matching the ids stored in the download log.
	 */
	private Map<Integer, Integer> data = new ConcurrentHashMap<Integer, Integer>();// 各线程已下载长度

	public FileDownloader(Context context, String downloadUrl, File fileSaveDir, int threadNum) {
		this.downloadUrl = downloadUrl;
		this.fileService = FileService.getInstance(context);
		// A thread count below 1 is raised to 1.
		this.threads = new DownloadThread[threadNum < 1 ? 1 : threadNum];
		if (!fileSaveDir.exists()) {
			fileSaveDir.mkdirs();
		}
		// The file name is everything after the last '/', so ".../a/b.apk" is saved as b.apk.
		saveFile = new File(fileSaveDir, downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			// The length is only known on a 200 reply; otherwise fileSize stays 0 and download()
			// throws.
			if (conn.getResponseCode() == 200) {
				fileSize = conn.getContentLength();
			}
		} catch (Exception e) {
			ULog.e(TAG, "连接下载地址失败：" + e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		Map<Integer, Integer> logdata = fileService.getData(downloadUrl);
		// Saved progress is reused only when its record count equals the thread count; otherwise
		// it is ignored and download() restarts every range from 0.
		if (logdata.size() == threads.length) {// 有续传记录
			data.putAll(logdata);
			for (int length : data.values()) {
				downloadSize += length;
			}
		}
		if (fileSize > 0) {
			// Ceiling division: 10 bytes over 3 threads gives blocks of 4, covering bytes 0-3, 4-7
			// and 8-9.
			block = (fileSize + threads.length - 1) / threads.length;
		}
		ULog.d(TAG, downloadUrl + " 文件长度：" + fileSize + "，已下载：" + downloadSize);
	}

	public int getFileSize() {
		return fileSize;
	}

	/** 暂停（true）下载 */
	public void pause(boolean exit) {
		this.exit = exit;
	}

	/**
	 * 下载到结束或暂停为止，期间约每秒把已下载长度报给 listener
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		if (fileSize <= 0) {
			throw new Exception("无法取得文件长度：" + downloadUrl);
		}
		RandomAccessFile randOut = new RandomAccessFile(saveFile, "rw");
		// Pre-sizes the file so each thread can seek to its own offset and write there.
		randOut.setLength(fileSize);
		randOut.close();
		// Without a usable resume record, every thread starts at 0 and the total is reset.
		if (data.size() != threads.length) {
			data.clear();
			for (int i = 1; i <= threads.length; i++) {
				data.put(i, 0);
			}
			downloadSize = 0;
		}
		// Rows are written before the threads start, so their per-chunk updates have a row to
		// change.
		fileService.save(downloadUrl, data);
		for (int i = 0; i < threads.length; i++) {
			startThread(i);
		}
		boolean notFinish = true;
		boolean failed = false;
		while (notFinish) {
			// Polls roughly every 900 ms; each pass also reports progress to the listener.
			Thread.sleep(900);
			notFinish = false;
			for (int i = 0; i < threads.length; i++) {
				if (threads[i] != null) {
					// Null slots were already complete when started and count as finished.
					notFinish |= !threads[i].finish;
					failed |= threads[i].failed;
				}
			}
			if (listener != null) {
				listener.onDownloadSize(downloadSize, saveFile.getAbsolutePath());
			}
		}
		// Thrown only after every thread has stopped, so the saved progress is complete and a new
		// instance can resume from it.
		if (failed) {// 记录已保存，可再续传
			throw new Exception("下载中断：" + downloadUrl);
		}
		return downloadSize;
	}

	/** 第 i 个线程未下完则启动它 */
	private void startThread(int i) {
		int downLength = data.get(i + 1);
		// The last block is cut at the file end: with size 10 and block 4, index 2 covers
		// min(12,10) - 8 = 2 bytes.
		int length = Math.min(block * (i + 1), fileSize) - block * i;// 该线程负责的长度
		if (downLength < length) {
			threads[i] = new DownloadThread(i + 1, downLength);
			threads[i].start();
		} else {
			// A null slot tells the polling loop this range needs no work.
			threads[i] = null;
		}
	}

	/**
	 * Synchronized because every thread adds to the same total.
	 */
	private synchronized void append(int size) {
		downloadSize += size;
	}

	private class DownloadThread extends Thread {
		private int threadId;
		private int downLength;
		volatile boolean finish = false;
		volatile boolean failed = false;

		DownloadThread(int threadId, int downLength) {
			this.threadId = threadId;
			this.downLength = downLength;
		}

		@Override
		public void run() {
			// With block 4, thread id 2 that already has 1 byte resumes at 4+1 = 5 and ends at
			// min(8,10)-1 = 7.
			int startPos = block * (threadId - 1) + downLength;
			int endPos = Math.min(block * threadId, fileSize) - 1;
			HttpURLConnection conn = null;
			RandomAccessFile threadfile = null;
			try {
				conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				// An inclusive range request, so the server sends only this thread's remaining
				// bytes.
				conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
				InputStream inStream = conn.getInputStream();
				threadfile = new RandomAccessFile(saveFile, "rwd");
				threadfile.seek(startPos);
				byte[] buffer = new byte[4096];
				int offset;
				// exit is checked before each read, so pause(true) stops every thread after its
				// current chunk and download() returns the partial total.
				while (!exit && (offset = inStream.read(buffer)) != -1) {
					threadfile.write(buffer, 0, offset);
					downLength += offset;
					// Progress is stored in memory and in the database after every chunk; a later
					// resume reads it from there.
					data.put(threadId, downLength);
					fileService.update(downloadUrl, threadId, downLength);
					append(offset);
				}
				inStream.close();
			} catch (Exception e) {
				ULog.e(TAG, "线程" + threadId + "下载出错：" + e.toString());
				failed = true;
			} finally {
				try {
					if (threadfile != null) {
						threadfile.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
				// Set in finally, so the polling loop sees this thread as ended even after an
				// error.
				finish = true;
			}
		}
	}
}

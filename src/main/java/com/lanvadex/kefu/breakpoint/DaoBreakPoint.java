/*
 * SQLite store for resumable-download progress, one row per download thread, keyed by thread id
 * and URL. A shared instance from getInstance owns a private SQLiteOpenHelper for its own database
 * file. Callers check isHasInfors, insert the thread split with saveInfos, read it back with
 * getInfos, update each thread's completed length with updataInfos and remove a URL's rows with
 * delete. Every public method is synchronized on the instance, so concurrent download threads
 * serialize their database access.
 */
package com.lanvadex.kefu.breakpoint;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 断点续传下载信息的数据库操作（每个下载线程一行）
 */
public class DaoBreakPoint {

	/**
	 * Single cached instance, rebuilt when a different application context object is passed.
	 */
	private static DaoBreakPoint instance;
	private Context appContext;
	private DBHelper dbHelper;

	private DaoBreakPoint(Context context) {
		// Keeps the application context rather than the caller's, so an Activity passed in is not
		// retained.
		appContext = context.getApplicationContext();
		dbHelper = new DBHelper(appContext);
	}

	public static synchronized DaoBreakPoint getInstance(Context context) {
		// A new instance is built when none exists or the stored application context is a
		// different object from the caller's.
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new DaoBreakPoint(context);
		}
		return instance;
	}

	/** 是否已有该地址的下载记录 */
	public synchronized boolean isHasInfors(String urlstr) {
		// count(*) always yields exactly one row, so moveToFirst and getInt(0) need no
		// empty-result check.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select count(*) from download_info where url=?", new String[] { urlstr });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count > 0;
	}

	/** 保存各线程的下载信息 */
	public synchronized void saveInfos(List<DownloadBreakPointInfo> infos) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// One transaction covers all rows, so every thread's row is stored together or none is.
		db.beginTransaction();
		try {
			for (DownloadBreakPointInfo info : infos) {
				db.execSQL("insert into download_info(thread_id,start_pos,end_pos,compelete_size,url) values (?,?,?,?,?)",
						new Object[] { info.getThreadId(), info.getStartPos(), info.getEndPos(),
								info.getCompeleteSize(), info.getUrl() });
			}
			db.setTransactionSuccessful();
		} finally {
			// endTransaction commits only if setTransactionSuccessful ran; an exception inside the
			// loop rolls back all inserts.
			db.endTransaction();
		}
	}

	/** 取得该地址各线程的下载信息 */
	public synchronized List<DownloadBreakPointInfo> getInfos(String urlstr) {
		List<DownloadBreakPointInfo> list = new ArrayList<DownloadBreakPointInfo>();
		// Ordered by thread_id so the list follows the order the rows were saved in; an unknown
		// URL gives an empty list.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select thread_id,start_pos,end_pos,compelete_size,url from download_info where url=? order by thread_id",
				new String[] { urlstr });
		while (cursor.moveToNext()) {
			list.add(new DownloadBreakPointInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
					cursor.getInt(3), cursor.getString(4)));
		}
		cursor.close();
		return list;
	}

	/** 更新某线程已完成的长度 */
	public synchronized void updataInfos(int threadId, int compeleteSize, String urlstr) {
		// Matches both thread id and URL, since thread ids restart at 0 for every download.
		dbHelper.getWritableDatabase().execSQL(
				"update download_info set compelete_size=? where thread_id=? and url=?",
				new Object[] { compeleteSize, threadId, urlstr });
	}

	/** 下载完成后删除该地址的记录 */
	public synchronized void delete(String urlstr) {
		dbHelper.getWritableDatabase().execSQL("delete from download_info where url=?", new Object[] { urlstr });
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			// Separate version 1 database file; onUpgrade does nothing, so raising the version
			// keeps the old table unchanged.
			super(context, "breakpoint_download.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// compelete_size holds bytes already written from start_pos, so a thread resumes at
			// start_pos + compelete_size.
			db.execSQL("create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, "
					+ "start_pos integer, end_pos integer, compelete_size integer, url char)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}

/*
 * Stores in a private SQLite table how many bytes each thread has downloaded for each URL, one row
 * per URL and thread. One shared instance is handed out, and every method is synchronized on it,
 * so calls from download threads run one at a time. save replaces a URL's rows and update changes
 * one thread's row; the other methods read totals, list URLs or remove records.
 */
package com.lanvadex.kefu.network.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载记录：每个下载地址、每个线程已下载的长度
 */
public class FileService {

	private static FileService instance;
	private Context appContext;
	private DBOpenHelper openHelper;

	private FileService(Context context) {
		appContext = context.getApplicationContext();
		openHelper = new DBOpenHelper(appContext);
	}

	public static synchronized FileService getInstance(Context context) {
		// Rebuilt when called with a context from a different application object; otherwise the
		// same instance, and so the same helper, is reused.
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new FileService(context);
		}
		return instance;
	}

	/** 各线程已下载的长度：线程id -> 长度 */
	public synchronized Map<Integer, Integer> getData(String path) {
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		Cursor cursor = openHelper.getReadableDatabase().rawQuery(
				"select threadid, downlength from filedownlog where downpath=?", new String[] { path });
		while (cursor.moveToNext()) {
			data.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		return data;
	}

	/** 保存各线程已下载的长度（先清掉旧记录） */
	public synchronized void save(String path, Map<Integer, Integer> map) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Deleting first inside the same transaction keeps a URL from ending up with old and
			// new rows mixed; if any insert fails, nothing is committed.
			db.execSQL("delete from filedownlog where downpath=?", new Object[] { path });
			for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
				db.execSQL("insert into filedownlog(downpath, threadid, downlength) values(?,?,?)",
						new Object[] { path, entry.getKey(), entry.getValue() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 更新某线程已下载的长度 */
	public synchronized void update(String path, int threadId, int pos) {
		// Changes an existing row only; without an earlier save for this URL and thread, nothing
		// is written.
		openHelper.getWritableDatabase().execSQL(
				"update filedownlog set downlength=? where downpath=? and threadid=?",
				new Object[] { pos, path, threadId });
	}

	/** 该地址已下载的总长度，没有记录为 0 */
	public synchronized int getComplex(String path) {
		Cursor cursor = openHelper.getReadableDatabase().rawQuery(
				"select sum(downlength) from filedownlog where downpath=?", new String[] { path });
		// The aggregate query returns one row even when the URL has no records; moveToFirst only
		// guards an empty cursor.
		int complex = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return complex;
	}

	/** 有下载记录的地址数 */
	public synchronized int count() {
		// The count is taken by loading the distinct URL list.
		return downpaths().size();
	}

	/** 有下载记录的地址 */
	public synchronized List<String> downpaths() {
		List<String> paths = new ArrayList<String>();
		Cursor cursor = openHelper.getReadableDatabase().rawQuery(
				"select distinct downpath from filedownlog", null);
		while (cursor.moveToNext()) {
			paths.add(cursor.getString(0));
		}
		cursor.close();
		return paths;
	}

	public synchronized void delete(String path) {
		openHelper.getWritableDatabase().execSQL("delete from filedownlog where downpath=?", new Object[] { path });
	}

	/** 清空全部下载记录 */
	public synchronized void delete() {
		openHelper.getWritableDatabase().execSQL("delete from filedownlog");
	}

	private static class DBOpenHelper extends SQLiteOpenHelper {

		DBOpenHelper(Context context) {
			super(context, "filedownload.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Nothing in the table enforces one row per URL and thread; save's delete-then-insert
			// is what keeps that.
			db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, "
					+ "downpath varchar(100), threadid INTEGER, downlength INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}

/*
 * SQLiteOpenHelper for the local database db_appinfo.db at schema version 1. Its onCreate builds
 * the appinfo table of app details: an autoincrement id plus text columns.
 */
package com.lanvadex.kefu.provider;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvadex.kefu.util.ULog;

public class AppInfoDBHelper extends SQLiteOpenHelper{

	public static final String TABLE_NAME = "appinfo";
	private static final String DATABASE_NAME = "db_appinfo.db";
	private static final int DATABASE_VERSION = 1;

	public AppInfoDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// IF NOT EXISTS makes a rerun harmless. An SQLException is only printed, so a failed
			// create leaves the table absent without the caller being told.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " "
					+ "("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "name TEXT,"
					+ "configurable TEXT,"
					+ "appId TEXT,"
					+ "version TEXT,"
					+ "versionUpdateTime TEXT,"
					+ "imgAddress TEXT,"
					+ "downAddress TEXT,"
					+ "applyTypeId TEXT,"
					+ "appSize TEXT,"
					+ "appEntry TEXT,"
					+ "appClassName TEXT,"
					+ "appApk TEXT,"
					+ "childappShowType TEXT,"
					+ "childappType TEXT,"
					+ "childappKey TEXT,"
					+ "childappChannel TEXT,"
					+ "childappWapaddr TEXT,"
					+ "province TEXT,"
					+ "updateIconAddr TEXT,"
					+ "uninstIconAddr TEXT,"
					+ "encryptType TEXT,"
					+ "skey TEXT,"
					+ "ivstr TEXT,"
                    + "subjoinParam TEXT"
					+ ");");
			ULog.d("AppInfoDBHelper" , "应用详情本地数据库创建成功");
		}catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Raising DATABASE_VERSION runs this empty method, so existing databases keep their old
	 * columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

/*
 * A single cached SQLiteOpenHelper for member.db, holding a member table with an autoincrement id
 * plus phone, name, level and IMSI columns.
 */
package com.lanvadex.kefu.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 会员基本信息库（member 表），供 MemberBaseUtil 使用
 */
public class DataBaseOpenHelperForMember extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "member.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Instance shared by all callers. getHelper is synchronized, so concurrent first calls build
	 * only one.
	 */
	private static DataBaseOpenHelperForMember helper;
	private Context appContext;

	private DataBaseOpenHelperForMember(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		appContext = context;
	}

	public static synchronized DataBaseOpenHelperForMember getHelper(Context context) {
		// Rebuilt only when none exists or the stored context differs from the caller's
		// application context. Passing any Activity still reuses the instance, because the
		// comparison uses getApplicationContext.
		if (helper == null || helper.appContext != context.getApplicationContext()) {
			helper = new DataBaseOpenHelperForMember(context.getApplicationContext());
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 列顺序与 MemberBaseUtil.find 按下标读取一致
		db.execSQL("CREATE TABLE IF NOT EXISTS member (memberid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "memberphone VARCHAR(20), membername VARCHAR(50), userlevel VARCHAR(10), phoneimsi VARCHAR(20))");
	}

	/**
	 * The version is 1 and this body is empty. Raising DATABASE_VERSION with no code here leaves
	 * the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

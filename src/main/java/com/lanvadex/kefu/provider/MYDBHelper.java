/*
 * Creates the local database with three tables on first open: AcctionCountry, Notices and Tweet4G,
 * each with an autoincrement _id and only TEXT data columns.
 */
package com.lanvadex.kefu.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：关注国家（AcctionCountry）、消息已读记录（Notices）、4G 吐槽待提交（Tweet4G）
 * 列顺序即各 dao 按下标读取的顺序
 */
public class MYDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "kefu_local.db";
	private static final int DATABASE_VERSION = 1;

	public MYDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS AcctionCountry (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "countryname TEXT, countryid TEXT, countrypic TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS Notices (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "ntype TEXT, date TEXT)");
		// Coordinates, signal strength and times are all TEXT, so numeric values are stored and
		// read back as strings.
		db.execSQL("CREATE TABLE IF NOT EXISTS Tweet4G (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "positionLongitude TEXT, positionDimension TEXT, positionProvince TEXT, positionCity TEXT,"
				+ "autoAddressdetail TEXT, editAddressdetail TEXT, connectNetwork TEXT, connectCellid TEXT,"
				+ "signalStrength TEXT, userOperation TEXT, accusedType TEXT, positionType TEXT,"
				+ "feedbackContent TEXT, collectTime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

/*
 * Opens the home icon list database and creates its single table on first use, taking the column
 * names from IconsListTableField constants.
 */
package com.lanvadex.kefu.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 首页图标列表（iconsList）数据库，列见 IconsListTableField
 */
public class IconsListDBHelper extends SQLiteOpenHelper {

	/**
	 * Public so that code querying the table can use the same name.
	 */
	public static final String TABLE_NAME = "iconsList";
	private static final String DATABASE_NAME = "db_iconslist.db";
	private static final int DATABASE_VERSION = 1;

	public IconsListDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Besides the autoincrement _id, every column is TEXT except POSITION, which is INTEGER.
		// onCreate runs only when the database file is first created, so changing a constant in
		// IconsListTableField alters the schema on new installs only.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ IconsListTableField.ID + " TEXT,"
				+ IconsListTableField.LISTID + " TEXT,"
				+ IconsListTableField.NAME + " TEXT,"
				+ IconsListTableField.APPID + " TEXT,"
				+ IconsListTableField.VERSION + " TEXT,"
				+ IconsListTableField.POSITION + " INTEGER,"
				+ IconsListTableField.UPDATEICONADDR + " TEXT,"
				+ IconsListTableField.UNINSTICONADDR + " TEXT,"
				+ IconsListTableField.CONFIGURABLE + " TEXT,"
				+ IconsListTableField.IMGADDRESS + " TEXT,"
				+ IconsListTableField.DOWNADDRESS + " TEXT,"
				+ IconsListTableField.APPENTRY + " TEXT,"
				+ IconsListTableField.APPCLASSNAME + " TEXT,"
				+ IconsListTableField.CHILDAPPTYPE + " TEXT,"
				+ IconsListTableField.CHILDAPPWAPADDR + " TEXT,"
				+ IconsListTableField.IVSTR + " TEXT,"
				+ IconsListTableField.SKEY + " TEXT,"
				+ IconsListTableField.SUBJOINPARAM + " TEXT,"
				+ IconsListTableField.INITPARAM + " TEXT,"
				+ IconsListTableField.ENCRYPTTYPE + " TEXT,"
				+ IconsListTableField.DELETESTATUS + " TEXT,"
				+ IconsListTableField.NEWLISTSTATUS + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

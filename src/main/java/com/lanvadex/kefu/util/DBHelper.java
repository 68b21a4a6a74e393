/*
 * Creates and versions the msms SQLite database, whose single msms table holds the chat rows that
 * DBManager writes and reads.
 */
package com.lanvadex.kefu.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite 数据库 Helper
 */
public class DBHelper extends SQLiteOpenHelper {
        
        private static final int DATABASE_VERSION = 1;
        private static final String DATABASE_NAME = "msms.db";

        public DBHelper(Context context) {
                super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS msms"
                                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR,"
                                + "text VARCHAR, isComMeg INTEGER, date VARCHAR)");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Runs on any rise of DATABASE_VERSION and only adds an "other" column, keeping
                // existing rows.
                db.execSQL("ALTER TABLE msms ADD COLUMN other STRING");

        }

}

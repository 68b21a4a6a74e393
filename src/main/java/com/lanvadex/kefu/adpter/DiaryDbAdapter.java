package com.lanvadex.kefu.adpter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;

/**
 * Database access helper for the stored push message records. Defines the
 * basic CRUD operations, and gives the ability to list all records as well as
 * retrieve or modify a specific record.
 */
public class DiaryDbAdapter {

	private static final String TAG = "DiaryDbAdapter";
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * Database creation sql statement
	 */
	private static final String DATABASE_CREATE = "CREATE TABLE iuc_push_record (push_id INTEGER PRIMARY KEY autoincrement, content text not null, sms_func_code text,sms_func_code_cn text,create_time text,status text, reqid text );";

	private static final String DATABASE_NAME = "dbForMessage";
	private static final String DATABASE_TABLE = "iuc_push_record";
	private static final int DATABASE_VERSION = 1;

	//数据库信息段
	private static final String PUSH_ID = "push_id";
	private static final String CONTENT = "content";
	private static final String SMS_FUNC_CODE = "sms_func_code";
	private static final String SMS_FUNC_CODE_CN = "sms_func_code_cn";
	private static final String CREATE_TIME = "create_time";
	private static final String STATUS = "status";
	private static final String REQID = "reqid";

	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version bump drops the table and recreates it empty, so every stored record is
			// lost instead of migrated.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public DiaryDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public DiaryDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		// This creates the table through onCreate on first use. open() must run before any other
		// method here, because mDb stays null until it does.
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}


	/**
	 * Create a new record using the values provided, stamped with the current
	 * time. If the record is successfully created return the new rowId,
	 * otherwise return a -1 to indicate failure.
	 * 
	 * @return rowId or -1 if failed
	 */
	public long createDiary(String content,String sms_func_code,String sms_func_code_cn,String status,String reqid) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(CONTENT, content);
		initialValues.put(SMS_FUNC_CODE, sms_func_code);
		initialValues.put(SMS_FUNC_CODE_CN, sms_func_code_cn);
		initialValues.put(STATUS, status);
		initialValues.put(REQID, reqid);
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1. Month, day, hour and minute are not
		// zero-padded, so create_time strings do not sort in time order as plain text.
		String date = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH) + 1)+"-"+calendar.get(Calendar.DATE)+" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE);

		initialValues.put(CREATE_TIME, date);
		// content is declared not null, so a null content fails the insert and this returns -1.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Delete the record with the given rowId
	 * 
	 * @param rowId
	 *            id of record to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteDiary(long rowId) {
		return mDb.delete(DATABASE_TABLE, PUSH_ID + "=" + rowId, null) > 0;
	}
	/**
	 * 删除全部记录
	 * 
	 * @return true if any record was deleted
	 */
	public boolean deleteAll() {
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}
	/**
	 * Return a Cursor over the list of all records in the database
	 * 
	 * @return Cursor over all records
	 */
	public Cursor getAllMessage() {
		return mDb.query(DATABASE_TABLE, new String[]{PUSH_ID, CONTENT, SMS_FUNC_CODE, SMS_FUNC_CODE_CN, CREATE_TIME, STATUS, REQID}, null, null, null, null, null);
	}

	/**
	 * Returns the push_id of the first row whose four columns all match, or "" when none match.
	 * String.valueOf turns a null argument into the text "null", so it never matches a SQL NULL
	 * column.
	 */
	public String getDiary(String CONTENT_local, String SMS_FUNC_CODE_local, String SMS_FUNC_CODE_CN_local,
			String REQID_local) throws SQLException {
		Cursor mCursor =
				mDb.rawQuery("SELECT " + PUSH_ID + " FROM " + DATABASE_TABLE + " WHERE " +
						CONTENT + "=? AND " +
						SMS_FUNC_CODE + "=? AND " +
						SMS_FUNC_CODE_CN + "=? AND " +
						REQID + "=?",
						new String[] { String.valueOf(CONTENT_local), String.valueOf(SMS_FUNC_CODE_local),
								String.valueOf(SMS_FUNC_CODE_CN_local), String.valueOf(REQID_local) });
		String strParams = "";
		// Only the first matching row is read even when several match. The appended comma is
		// stripped again below, so the result is a single id.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			strParams += mCursor.getString(0) + ",";
		}
		mCursor.close();
		if(strParams.length()>0){
			strParams = strParams.substring(0, strParams.length()-1);
		}
		return strParams;
	}

	/**
	 * Return a Cursor positioned at the record that matches the given rowId
	 * 
	 * @param rowId
	 *            id of record to retrieve
	 * @return Cursor positioned to matching record, if found
	 */
	public Cursor getDiary(long rowId) throws SQLException {

		// This is a distinct query on the primary key, so it yields at most one row. When no row
		// matches, moveToFirst leaves the cursor empty. The caller owns the returned cursor and
		// must close it.
		Cursor mCursor =

		mDb.query(true, DATABASE_TABLE, new String[] { PUSH_ID, CONTENT, SMS_FUNC_CODE, SMS_FUNC_CODE_CN, 
																									 CREATE_TIME, STATUS,
																									 REQID}, PUSH_ID
				+ "=" + rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
	
	/**
	 * Update the record using the details provided. The record to be updated
	 * is specified using the rowId, and its create time is reset to the
	 * current time
	 * 
	 * @param rowId
	 *            id of record to update
	 * @return true if the record was successfully updated, false otherwise
	 */
	public boolean updateDiary(long rowId, String content,String sms_func_code,String sms_func_code_cn, 
															 String status,String reqid) {
		ContentValues args = new ContentValues();
		args.put(CONTENT, content);
		args.put(SMS_FUNC_CODE, sms_func_code);
		args.put(SMS_FUNC_CODE_CN, sms_func_code_cn);
		args.put(STATUS, status);
		args.put(REQID, reqid);
		Calendar calendar = Calendar.getInstance();
		String date = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH) + 1)+"-"+calendar.get(Calendar.DATE)+" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE);
		args.put(CREATE_TIME, date);
		// This also overwrites create_time with the current time, so the stored time reflects the
		// last update, not the creation.
		return mDb.update(DATABASE_TABLE, args, PUSH_ID + "=" + rowId, null) > 0;
	}
}

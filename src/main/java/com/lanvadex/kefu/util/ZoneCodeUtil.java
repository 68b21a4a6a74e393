/*
 * Keeps a table of province, city and area code rows in a local SQLite database and answers
 * lookups over it. initZoneData fills the table once per process. It fetches a JSON list over
 * HTTP, and falls back to the bundled roam.txt asset when the reply is empty, lacks a list or the
 * list is empty. It then rebuilds the table and returns a cursor over every row. The static
 * mZoneCodeDataList, shared by all instances, marks that loading has happened, so later calls only
 * query.
 */
package com.lanvadex.kefu.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZoneCodeUtil {
	private String TAG = "ZoneCodeUtil";
	private Context mContext;
	private String mDataBaseName;
	private int mVersion;
	private SQLiteDatabase mSqLiteDatabase;
	private ZoneCodeDBOpenHelper mZoneCodeDBOpenHelper;
	/**
	 * Set by resetDatabase; while null, getProvinceInfoStrings returns only the 全部 entry and
	 * initZoneData fetches again.
	 */
	private static List<ZoneCodeData> mZoneCodeDataList = null;

	public class ZoneCodeData {
		String mProvince;
		String mCity;
		String mZoneCode;
	}

	public ZoneCodeUtil(Context context) {
		mContext = context;
		mDataBaseName = "roam.db";
		mVersion = 1;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		if (mSqLiteDatabase != null) {
			mSqLiteDatabase.close();
		}
	}

	/**
	 * 得到SQL数据库
	 */
	public void getSqlDataBase() {
		// Opens the writable database on first use and reuses it; every query path calls this
		// first.
		if (mSqLiteDatabase == null) {
			if (mZoneCodeDBOpenHelper == null) {
				mZoneCodeDBOpenHelper = new ZoneCodeDBOpenHelper(mContext, mDataBaseName, null, mVersion);
			}
			mSqLiteDatabase = mZoneCodeDBOpenHelper.getWritableDatabase();
		}
	}

	/**
	 * 返回所有省份名称，第一项为“全部”
	 */
	public List<String> getProvinceInfoStrings() {
		List<String> strings = new ArrayList<String>();
		strings.add("全部");
		// Until data has been loaded in this process the result holds only 全部, without touching
		// the database.
		if (mZoneCodeDataList != null) {
			getSqlDataBase();
			// distinct gives one entry per province, added after the leading 全部.
			Cursor cursor = mSqLiteDatabase.rawQuery("select distinct province from zone", new String[] {});
			if (cursor.getCount() > 0) {
				// 不要用cursor.moveToNext来读取，会跳过第一行，所以要先moveToFirst
				if (cursor.moveToFirst()) {// 使游标指向返回结果的第一行
					int indexProvince = cursor.getColumnIndexOrThrow("province");
					do {
						strings.add(cursor.getString(indexProvince));
					} while (cursor.moveToNext());
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return strings;
	}
	
	/**
	 * 根据城市返回城市编码
	 */
	public Cursor getCityZoneCode(String cityname) {
		getSqlDataBase();
		// The name is wrapped in % wildcards, so any city whose name contains it matches; the
		// caller owns the returned cursor.
		Cursor cursor = mSqLiteDatabase.rawQuery("select * from zone where city like ?", new String[] {'%' + cityname + '%'});
		return cursor;
	}


	/**
	 * 根据所选省份的名字显示对应城市信息
	 */
	public Cursor getProvinceCityZoneCode(String province) {
		Cursor cursor;
		getSqlDataBase();
		// 全部 is the sentinel for no filter; province must be non-null because equals is called on
		// it.
		if (province.equals("全部")) {
			cursor = mSqLiteDatabase.rawQuery("select * from zone", new String[] {});
		} else {
			cursor = mSqLiteDatabase.rawQuery("select * from zone where province=?", new String[] {province});
		}
		return cursor;
	}

	/**
	 * 创建数据库
	 */
	private void initDataBase() {
		getSqlDataBase();
		// Dropping first means each reload replaces the old rows instead of adding duplicates.
		mSqLiteDatabase.execSQL("DROP TABLE IF EXISTS zone");
		String CREATE_ZONE_CODE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS zone"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,province TEXT,city TEXT,zone_code TEXT)";
		mSqLiteDatabase.execSQL(CREATE_ZONE_CODE_TABLE_SQL);
		// All inserts share one transaction: they commit together, and if one throws,
		// endTransaction in finally rolls back because setTransactionSuccessful was not reached.
		mSqLiteDatabase.beginTransaction();
		try {
			int i;
			for (i = 0; i < mZoneCodeDataList.size(); i++) {
				// Rows whose zone code is the text null are left out.
				if (!mZoneCodeDataList.get(i).mZoneCode.equals("null")) {
					mSqLiteDatabase.execSQL("insert into zone(province, city, zone_code)" + " values(?,?,?)",
							new Object[] { mZoneCodeDataList.get(i).mProvince, mZoneCodeDataList.get(i).mCity,
									mZoneCodeDataList.get(i).mZoneCode });
				}
			}
			mSqLiteDatabase.setTransactionSuccessful();
		} finally {
			mSqLiteDatabase.endTransaction();
		}
	}

	/**
	 * 向数据库中添加数据，返回游标
	 */
	public Cursor initZoneData() {
		Cursor cursor = null;
		if (mZoneCodeDataList == null) {
			String getZoneCodeUrl = "http://content.service.example:8005/public/sjkf/roamingDestination/QueryCityAreaCode";
			String resultZoneCode = GetPostRequestAutoRefreshUtil.HttpGetRequest(getZoneCodeUrl, mContext);
			try {
				// A reply that is empty or has no list text at all is treated as a failed fetch.
				if (TextUtils.isEmpty(resultZoneCode) || !resultZoneCode.contains("list")) {
					JSONArray listaJsonArray = new JSONArray(getZoneCodeFromAssets());
					cursor = resetDatabase(listaJsonArray);
				} else {
					JSONObject rootZoneCode = new JSONObject(resultZoneCode);
					JSONArray listaJsonArray = new JSONArray(rootZoneCode.getString("list"));
					if (listaJsonArray == null || listaJsonArray.length() <= 0) {
						listaJsonArray = new JSONArray(getZoneCodeFromAssets());
						cursor = resetDatabase(listaJsonArray);
					} else {
						cursor = resetDatabase(listaJsonArray);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ULog.e(TAG, "error = " + e.toString());
			}
		} else {
			cursor = getProvinceCityZoneCode("全部");// 没有这句查询返回的cursor值为空
		}
		return cursor;
	}

	private Cursor resetDatabase(JSONArray listaJsonArray) {
		Cursor cursor = null;
		// The list is replaced before parsing, so it stays non-null even if parsing fails, and
		// later initZoneData calls go straight to the query.
		mZoneCodeDataList = new ArrayList<ZoneCodeData>();
		try {
			for (int i = 0; i < listaJsonArray.length(); i++) {
				ZoneCodeData zoneCodeData = new ZoneCodeData();
				JSONObject nItemJsonObject = (JSONObject) listaJsonArray.getJSONObject(i);
				// An empty object ends the parse; any rows after it are ignored.
				if (TextUtils.isEmpty(nItemJsonObject.toString()) || nItemJsonObject.toString().equals("{}")) {
					break;
				}
				zoneCodeData.mProvince = nItemJsonObject.getString("province");
				zoneCodeData.mCity = nItemJsonObject.getString("city");
				zoneCodeData.mZoneCode = nItemJsonObject.getString("zoneCode");
				mZoneCodeDataList.add(zoneCodeData);
			}
			initDataBase();
			cursor = getProvinceCityZoneCode("全部");
		} catch (Exception e) {
			e.printStackTrace();
			ULog.e(TAG, "error = " + e.toString());
		}
		return cursor;
	}

	private String getZoneCodeFromAssets() {
		String res = null;
		try {
			String fileName = "roam.txt";
			// Reads the whole asset in one read sized by available() and decodes it as UTF-8; any
			// exception leaves the result null.
			InputStream in = mContext.getResources().getAssets().open(fileName);
			// 获取文件的字节数
			int length = in.available();
			// 创建byte数组
			byte[] buffer = new byte[length];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	private class ZoneCodeDBOpenHelper extends SQLiteOpenHelper {
		public ZoneCodeDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String CREATE_ZONE_CODE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS zone"
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,province TEXT,city TEXT,zone_code TEXT)";
			db.execSQL(CREATE_ZONE_CODE_TABLE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrade discards all rows and recreates the empty table.
			db.execSQL("DROP TABLE IF EXISTS zone");
			onCreate(db);
		}
	}
}

/*
 * Caches a country catalogue in the dialhelper_country table of surfing.db and returns it as
 * CountryBean lists, filtered by delta, hot flag or partial name. The inner DBOpenHelper owns the
 * schema, and each public method opens a database, runs one statement or one transaction, then
 * closes it. Every data method is synchronized on the CountryDao object, so callers sharing the
 * getInstance object are serialized, while objects made through the public constructor are not
 * serialized against one another. isExist, save, update and delete cover checking whether the
 * cache is empty, refilling it, rewriting hot flags and clearing it.
 */
package com.lanvadex.kefu.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.CountryBean;

import java.util.ArrayList;
import java.util.List;

public class CountryDao {
	private static CountryDao countryService = null;
	private DBOpenHelper openHelper;

	public CountryDao(Context ctx) {
		this.openHelper = new DBOpenHelper(ctx);
	}

	/**
	 * Lazily creates one shared object from the first context passed; contexts given in later
	 * calls are ignored.
	 */
	public static CountryDao getInstance(Context context) {
		if (countryService == null) {
			countryService = new CountryDao(context);
		}
		return countryService;
	}

	public synchronized List<CountryBean> queryByDelta(String delta) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from dialhelper_country where delta=?",
				new String[] { delta });
		List<CountryBean> list = new ArrayList<CountryBean>();
		while (cursor.moveToNext()) {
			CountryBean cb = null;
			// Column indices follow the onCreate order: 0 is id, and 1 to 10 run from countryName
			// to countryId; countryId (10) is passed third, ahead of img (3) through embassyNum
			// (9).
			cb = new CountryBean(cursor.getString(1), cursor.getString(2),
					cursor.getString(10), cursor.getString(3),
					cursor.getString(4), cursor.getString(5),
					cursor.getString(6), cursor.getString(7),
					cursor.getString(8), cursor.getString(9));
			list.add(cb);
		}
		cursor.close();
		db.close();
		return list;
	}

	public synchronized List<CountryBean> queryByHot() {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Hot countries are rows whose isHot holds the string "1"; any other value, including
		// null, is left out.
		Cursor cursor = db.rawQuery(
				"select * from dialhelper_country where isHot=?",
				new String[] { "1" });
		List<CountryBean> list = new ArrayList<CountryBean>();
		while (cursor.moveToNext()) {
			CountryBean cb = new CountryBean();
			cb = new CountryBean(cursor.getString(1), cursor.getString(2),
					cursor.getString(10), cursor.getString(3),
					cursor.getString(4), cursor.getString(5),
					cursor.getString(6), cursor.getString(7),
					cursor.getString(8), cursor.getString(9));
			list.add(cb);
		}
		cursor.close();
		db.close();
		return list;
	}

	public synchronized List<CountryBean> queryByName(String countryname) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		List<CountryBean> list = new ArrayList<CountryBean>();
		if (TextUtils.isEmpty(countryname)) {
			return list;
		}
		// The name is wrapped as a LIKE pattern, so "ran" matches both France and Iran; without
		// the empty check above, an empty or null name would give "%%" and match every row.
		Cursor cursor = db.query("dialhelper_country",
				null,
				"countryName like ?",
				new String[] { "%" + countryname + "%" }, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CountryBean cb = new CountryBean();
				cb = new CountryBean(cursor.getString(1), cursor.getString(2),
						cursor.getString(10), cursor.getString(3),
						cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getString(7),
						cursor.getString(8), cursor.getString(9));
				list.add(cb);
			}
		}
		cursor.close();
		db.close();
		return list;
	}

	public synchronized List<CountryBean> queryAll() {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from dialhelper_country",
				new String[] {});
		List<CountryBean> list = new ArrayList<CountryBean>();
		while (cursor.moveToNext()) {
			CountryBean cb = new CountryBean();
			cb = new CountryBean(cursor.getString(1), cursor.getString(2),
					cursor.getString(10), cursor.getString(3),
					cursor.getString(4), cursor.getString(5),
					cursor.getString(6), cursor.getString(7),
					cursor.getString(8), cursor.getString(9));
			list.add(cb);
		}
		cursor.close();
		db.close();
		return list;
	}

	public synchronized void save(List<CountryBean> books) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// All inserts share one transaction: if any execSQL throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back the whole batch.
		db.beginTransaction();
		try {
			for (int i = 0; i < books.size(); i++) {
				// The ten placeholders bind in the same order as the column list; id is left out
				// so it autoincrements.
				db.execSQL(
						"insert into dialhelper_country(countryName, countryEnName, img, accessCode, countryCode, channel, delta, isHot, embassyNum, countryId)"
								+ " values(?,?,?,?,?,?,?,?,?,?)",
						new Object[] { books.get(i).getCountryName(),
								books.get(i).getCountryEnName(),
								books.get(i).getImg(),
								books.get(i).getAccessCode(),
								books.get(i).getCountryCode(),
								books.get(i).getChannel(),
								books.get(i).getDelta(),
								books.get(i).getIsHot(),
								books.get(i).getEmbassyNum(),
								books.get(i).getCountryId() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}

	public synchronized void update(List<CountryBean> books) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Each iteration changes only isHot, matched by countryName; every row with that name
			// is updated, and names with no row are skipped silently.
			for (int i = 0; i < books.size(); i++) {
				db.execSQL(
						"update dialhelper_country set isHot=? where countryName = ?",
						new Object[] { books.get(i).getIsHot(),
								books.get(i).getCountryName() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}

	public synchronized void delete() {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Empties the table but keeps its structure.
		db.execSQL("delete from dialhelper_country", new Object[] {});
		db.close();
	}

	public synchronized boolean isExist() {
		boolean exist = false;
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// count(*) always yields one row, so the moveToNext branch runs even for an empty table
		// and countAll reads 0.
		Cursor cursor = db.rawQuery(
				"select count(*) from dialhelper_country",
				new String[] {});
		int countAll = 0;
		if (cursor.moveToNext()) {
			countAll = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		if (countAll > 0) {
			exist = true;
		}
		return exist;
	}

	public class DBOpenHelper extends SQLiteOpenHelper {
		private static final String DBNAME = "surfing.db";
		/**
		 * Raising this number runs onUpgrade, which drops the table and loses all cached rows
		 * until save is called again.
		 */
		private static final int VERSION = 2;

		public DBOpenHelper(Context context) {
			super(context, DBNAME, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ "dialhelper_country"
					+ " (id integer primary key autoincrement, countryName varchar(20), countryEnName varchar(20), img varchar(200), accessCode varchar(10), countryCode varchar(10),channel varchar(10), "
					+ " delta varchar(20), isHot varchar(1), embassyNum varchar(20), countryId varchar(20))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS dialhelper_country");
			onCreate(db);
		}
	}
}

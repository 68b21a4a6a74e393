/*
 * Generic SQLite helper over the app database named in Configuration, opening one writable
 * connection in the constructor. insert, delete and query pass straight through to that
 * connection, while queryList creates one object of the given class per row and copies each column
 * into a same-named declared field by reflection. The helper's onCreate creates the message table
 * with an autoincrement _id and the columns sFlag, sName, sMsg and sDate. Call close when finished
 * to release the connection.
 */
package com.lanvadex.kefu.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvadex.kefu.provider.Configuration;
import com.lanvadex.kefu.util.ULog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用数据库操作，查询结果按列名填入实体同名字段
 */
public class BaseDao<T> {

	private static final String TAG = "BaseDao";
	private DBHelper helper;
	private SQLiteDatabase db;

	public BaseDao(Context context) {
		helper = new DBHelper(context);
		// Opening here means construction fails if the database cannot be opened, and every method
		// reuses this one connection.
		db = helper.getWritableDatabase();
	}

	public void insert(String table, ContentValues values) {
		db.insert(table, null, values);
	}

	public void delete(String table, String whereClause, String[] whereArgs) {
		db.delete(table, whereClause, whereArgs);
	}

	public Cursor query(boolean distinct, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having) {
		// The caller owns the returned cursor and must close it; no order or limit is applied.
		return db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, null, null);
	}

	/** 查询并把每行转成实体 */
	public List<T> queryList(Class<T> clazz, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		try {
			while (cursor.moveToNext()) {
				// newInstance needs an accessible no-argument constructor; a failure here or in
				// setField is logged and the rows built so far are returned.
				T bean = clazz.newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Columns with no matching field are skipped inside setField.
					setField(bean, cursor.getColumnName(i), cursor, i);
				}
				list.add(bean);
			}
		} catch (Exception e) {
			ULog.e(TAG, "queryList 出错：" + e.toString());
		} finally {
			cursor.close();
		}
		return list;
	}

	private void setField(T bean, String name, Cursor cursor, int index) throws IllegalAccessException {
		Field field;
		try {
			// getDeclaredField sees only fields declared on the class itself, not inherited ones.
			field = bean.getClass().getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			return;// 实体没有该列（如 _id）
		}
		field.setAccessible(true);
		Class<?> type = field.getType();
		// Only int, long, double and String fields and their wrappers are filled; fields of other
		// types keep their defaults.
		if (type == int.class || type == Integer.class) {
			field.set(bean, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(bean, cursor.getLong(index));
		} else if (type == double.class || type == Double.class) {
			field.set(bean, cursor.getDouble(index));
		} else if (type == String.class) {
			field.set(bean, cursor.getString(index));
		}
	}

	public void close() {
		helper.close();
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			// Name and version come from Configuration; onUpgrade is empty, so raising the version
			// leaves existing tables unchanged.
			super(context, Configuration.DB_NAME, null, Configuration.DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// IF NOT EXISTS keeps creation harmless if the table is already present.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + Configuration.TABLE_NAME
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, sFlag INTEGER, sName TEXT, sMsg TEXT, sDate TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}

/*
 * Looks up weather city codes and names in a read-only SQLite file. Its path must be set through
 * setDatabasePath before getSubLocations is called. A name is first matched against cities; if no
 * city matches, it is treated as a province and all of that province's cities are listed. Results
 * and an error text travel back in a Bundle.
 */
package com.lanvadex.kefu.inland_roaming;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;

/**
 * 天气城市库（assets/weather_city.db 拷出）查询：
 * 表 provinces(_id, name)、citys(_id, province_id, name, city_num)，city_num 为 9 位天气城市代码
 */
public class WeatherDatabaseUtil {

	private static final String TAG = "WeatherDatabaseUtil";
	/**
	 * Static, so one path serves every instance; the constructor does not set it.
	 */
	private static String databasePath;

	public WeatherDatabaseUtil(Context context) {
	}

	public static void setDatabasePath(String path) {
		databasePath = path;
	}

	/**
	 * 查地点下的城市代码：地点是城市则为该城市，是省份则为该省各城市
	 * 
	 * @return "error"：success 或出错说明；"codes_list"：城市代码；"values_list"：城市名
	 */
	public Bundle getSubLocations(String location) {
		Bundle bundle = new Bundle();
		ArrayList<String> codes = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
			// A trailing 省 or 市 is stripped, so "广东省" is looked up as "广东"; null becomes an empty
			// name.
			String name = location == null ? "" : location.trim().replaceAll("[省市]$", "");
			Cursor cursor = db.rawQuery("select city_num, name from citys where name=?", new String[] { name });
			// No city has this name, so the same name is tried as a province, with its cities
			// listed in _id order.
			if (cursor.getCount() == 0) {
				cursor.close();
				cursor = db.rawQuery("select c.city_num, c.name from citys c, provinces p "
						+ "where c.province_id=p._id and p.name=? order by c._id", new String[] { name });
			}
			while (cursor.moveToNext()) {
				codes.add(cursor.getString(0));
				values.add(cursor.getString(1));
			}
			cursor.close();
			bundle.putString("error", "success");
		} catch (Exception e) {
			ULog.e(TAG, "天气城市库查询出错：" + e.toString());
			bundle.putString("error", e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		// The lists are stored after the try, so on failure callers still receive lists, which may
		// be empty or partly filled, next to the error text.
		bundle.putStringArrayList("codes_list", codes);
		bundle.putStringArrayList("values_list", values);
		return bundle;
	}
}

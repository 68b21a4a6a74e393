/*
 * Date helpers built on SimpleDateFormat with the default locale and time zone, using a new
 * formatter on every call. Formatting a null date gives an empty string, and a failed parse gives
 * null, which checkComparDate turns into false.
 */
package com.lanvadex.kefu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 日期时间工具
 */
public class DateUtil {

	private static final String TAG = "DateUtil";

	/** 短信聊天记录的时间 */
	public static String chatDate() {
		return FormatDate("yyyy-MM-dd HH:mm");
	}

	/** 按格式返回当前时间 */
	public static String FormatDate(String pattern) {
		return formatDate(pattern, new Date());
	}

	/** 按格式返回当前日期 */
	public static String getCurrentDate(String pattern) {
		return formatDate(pattern, new Date());
	}

	/** 查询页面显示的刷新时间 */
	public static String getRefrashTime() {
		return FormatDate("yyyy年MM月dd日 HH:mm");
	}

	/** 当前时间毫秒数 */
	public static long getNowTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 距上次时间是否已超过给定毫秒数
	 * @param lastTime 上次时间（毫秒）
	 * @param millis 间隔（毫秒）
	 * @return true 已超过，需要重新请求
	 */
	public static boolean compareTime(long lastTime, int millis) {
		// The comparison is strict, so exactly millis elapsed still returns false.
		return getNowTime() - lastTime > millis;
	}

	/**
	 * 两个 yyyyMMdd 日期相隔的天数是否大于等于 days
	 */
	public static boolean checkComparDate(String startDate, String endDate, int days) {
		Date start = paseDate("yyyyMMdd", startDate);
		Date end = paseDate("yyyyMMdd", endDate);
		if (start == null || end == null) {
			return false;
		}
		// Dividing by one day in milliseconds and rounding absorbs a one-hour daylight-saving
		// shift; two dates seven days apart give 7. An end date before the start gives a negative
		// diff, which fails any positive days.
		long diff = Math.round((end.getTime() - start.getTime()) / (24.0 * 60 * 60 * 1000));
		return diff >= days;
	}

	/** 当前年月 yyyyMM */
	public static String getCurrYM() {
		return FormatDate("yyyyMM");
	}

	/**
	 * 最近 count 个月（含本月），由远到近，格式 yyyyMM
	 */
	public static String[] getCurrYMList(int count) {
		String[] months = new String[count];
		Calendar c = Calendar.getInstance();
		// Pinning the day to 1 keeps each step back exactly one calendar month. Otherwise add
		// would clamp a day such as 31 to a shorter month's end.
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Fills from the last index backwards, so the last entry is the current month; count 3
		// gives [two months ago, last month, this month]. Count 0 gives an empty array, and a
		// negative count throws.
		for (int i = count - 1; i >= 0; i--) {
			months[i] = formatDate("yyyyMM", c.getTime());
			c.add(Calendar.MONTH, -1);
		}
		return months;
	}

	public static String formatDate(String pattern, Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/** 按格式解析日期，失败返回 null */
	public static Date paseDate(String pattern, String text) {
		if (text == null) {
			return null;
		}
		try {
			// The default format is lenient, so an out-of-range value such as month 13 rolls into
			// the next year instead of failing.
			return new SimpleDateFormat(pattern).parse(text.trim());
		} catch (ParseException e) {
			ULog.e(TAG, "日期解析失败：" + text);
			return null;
		}
	}

	/** 当前年、月（1-12） */
	public static Map<String, Integer> getCalendarMap() {
		Calendar c = Calendar.getInstance();
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("year", c.get(Calendar.YEAR));
		// Calendar months are 0-based, hence the +1.
		map.put("month", c.get(Calendar.MONTH) + 1);
		return map;
	}
}

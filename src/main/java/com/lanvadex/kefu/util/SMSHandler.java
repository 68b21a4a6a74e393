/*
 * Reads message bodies from a given SMS content URI, limited to sender SERVICE_NUMBER and ordered
 * oldest first. count gives how many there are; getSmsInfo2 returns the rows from position
 * GlobalVar.previousCount onward, so pairing it with an earlier count() result yields only the
 * messages that arrived since.
 */
package com.lanvadex.kefu.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import com.lanvadex.kefu.bean.SMSChatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取短信库中短信客服号码（10001）的短信
 */
public class SMSHandler {

	private static final String TAG = "SMSHandler";
	/** 短信客服号码 */
	public static final String SERVICE_NUMBER = "10001";
	private Activity activity;
	private Uri uri;

	public SMSHandler(Activity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	/** 该信箱中客服短信的条数 */
	public int count() {
		Cursor cursor = query();
		if (cursor == null) {
			return 0;
		}
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * 上次记下条数（GlobalVar.previousCount）之后新到的客服短信，按时间先后，标记为客服发来（sFlag=0）
	 */
	public List<SMSChatInfo> getSmsInfo2() {
		List<SMSChatInfo> infos = new ArrayList<SMSChatInfo>();
		Cursor cursor = query();
		if (cursor == null) {
			return infos;
		}
		// Runs until moveToPosition fails past the last row, with a negative previousCount clamped
		// to 0; e.g. previousCount 3 and 5 rows returns rows 3 and 4.
		for (int i = Math.max(GlobalVar.previousCount, 0); cursor.moveToPosition(i); i++) {
			SMSChatInfo info = new SMSChatInfo();
			info.setsFlag(0);
			info.setsName(SERVICE_NUMBER);
			// Column 0 is "body", the only column that query requests.
			info.setsMsg(cursor.getString(0));
			infos.add(info);
		}
		cursor.close();
		return infos;
	}

	private Cursor query() {
		if (activity == null) {
			return null;
		}
		try {
			// Any failure, such as a missing read permission, is logged and treated as no cursor,
			// so callers see 0 messages or an empty list.
			return activity.getContentResolver().query(uri, new String[] { "body" }, "address=?",
					new String[] { SERVICE_NUMBER }, "date asc");
		} catch (Exception e) {
			ULog.e(TAG, "读取短信失败：" + e.toString());
			return null;
		}
	}
}

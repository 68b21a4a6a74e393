/*
 * Static helpers for the binder layer. One turns engine error codes into the codes reported to
 * clients, and the other renames domain values through a two-column lookup table. The error table
 * is built on first use and kept in a static map.
 */
package com.veltatec.speechcloud.binder;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.iflytek.msc.util.DebugLog;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class BinderUtil {

	public static final String DEFAULT_ENT = "sms";
	public static final String KEY_PLAIN_RESULT = "plain_result";
	public static final String KEY_TEXT = "text";
	public static final int RATE_8K = 8000;
	public static final int RATE_16K = 16000;

	/**
	 * 错误码表
	 */
	private static HashMap<Integer, Integer> mCodeMap = null;

	/**
	 * ent字段映射表
	 */
	public static final String[][] MAPPED_ENT_VALUES = {
			{ "iat", DEFAULT_ENT },//设置语音听写的引擎类型
			{ "search", "vsearch" } };

	/**
	 * Zero stays zero, a code found in the table is replaced, and any other code passes through
	 * unchanged; for example 20004 becomes 20016, while 30000 is returned as is.
	 */
	public static int getErrorCode(int viaCode) {
		int ret_code = 0;
		if(mCodeMap == null){
			mCodeMap = getCodeMap();
		}
		
		if (viaCode != 0) {
			if (mCodeMap.containsKey(viaCode)) {
				ret_code = mCodeMap.get(viaCode);
			} else {
				ret_code = viaCode;
			}
		}
		DebugLog.LogD("getSpeechErrorCode " + viaCode + " =>" + ret_code);
		return ret_code;
	}
	/**
	 * 建立错误码对应表
	 */
	private static HashMap<Integer, Integer> getCodeMap() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

		Integer[][] errorMap = {
				{ 1, 20001 }, { 2, 20002 }, { 3, 20003 }, { 4, 20016 },
				{ 5, 20004 }, { 6, 20002 }, { 7, 20012 }, { 8, 20999 },
				{ 9, 20006 }, { 10, 20005 }, { 11, 20008 }, { 12, 20999 },
				{ 13, 20009 }, { 14, 20010 }, { 15, 20011 }, { 16, 20999 },
				{ 17, 20013 }, { 18, 20015 }, { 19, 21005 }, { 20, 20014 },
				{ 21, 20012 }, { 22, 22002 }, { 23, 20015 }, { 24, 20015 },
				{ 25, 20016 }, { 27, 20017 } };

		for (int i = 0; i < errorMap.length; i++) {
			// The left column is an offset added to 20000, so {1, 20001} becomes key 20001 and
			// {25, 20016} becomes key 20025; offset 26 has no entry and passes through unchanged.
			map.put(errorMap[i][0] + 20000,
					errorMap[i][1]);
		}
		return map;
	}

	/**
	 * Returns the second column of the first row whose first column exactly equals src, so "iat"
	 * becomes "sms". Null, empty or unmatched input comes back unchanged.
	 */
	public static String convertKey(String src, String[][] mapped) {
		if (!TextUtils.isEmpty(src)) {
			for (int i = 0; i < mapped.length; i++) {
				if (mapped[i][0].equals(src)) {
					src = mapped[i][1];
					break;
				}
			}
		}
		return src;
	}
}

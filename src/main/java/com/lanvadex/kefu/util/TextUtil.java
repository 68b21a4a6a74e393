/*
 * Static string helpers. It provides an empty check, and a splitter that pulls values from the
 * first two key=value pairs of an &-joined response. It also has a UTF-8 URL decoder that maps
 * null to "", plus three builders that resize and recolor the last character or the whole string
 * as a SpannableString.
 */
package com.lanvadex.kefu.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class TextUtil {

	/**
	 * 判断一个字符串是否是null或者是空字符的，如果是返回true，否则返回false
	 * 
	 * @param str
	 *            需要判断的字符串
	 * @return true false
	 */
	public static boolean isEmpty(String str) {
		if (null == str || str.equals(""))
			return true;
		return false;
	}

	/**
	 * 分割之后的字符串 例如 输入： oauth_token=TOKEN&oauth_token_secret=SECRET&...
	 * 输出map 其中key 'oauth_token'= 'TOKEN', key 'oauth_token_secret'= 'SECRET'
	 * 
	 * @param responseStr
	 * @return map map 里存了分割后的字符串
	 * @throws Exception 字符串为空或分割后少于三段
	 */
	public static Map<String, String> splitResponse(String responseStr) throws Exception {

		Map<String, String> map = new HashMap<String, String>();

		if (TextUtil.isEmpty(responseStr)) {
			throw new Exception("分割字符串为空");
		}

		// At least three &-separated parts are required, so "a=1&b=2" throws even though only the
		// first two are read.
		String[] param = responseStr.split("&");
		if (param.length <= 2) {
			throw new Exception("分割字符串不符合要求。");
		}

		String oauth_token = param[0];
		String oauth_token_secret = param[1];

		// The key text before '=' is never checked, and each value is stored under a fixed key. A
		// part that does not split into exactly two pieces, such as "x", "a=" or "a=b=c", is
		// skipped, so the map can come back empty.
		String[] token = oauth_token.split("=");
		if (token.length == 2) {
			map.put("oauth_token", token[1]);
		}

		String[] token_secret = oauth_token_secret.split("=");
		if (token_secret.length == 2) {
			map.put("oauth_token_secret", token_secret[1]);
		}

		return map;
	}

	/**
	 * 解码，采用UTF-8标准
	 * 
	 * @param s
	 *            需要解码的字符串
	 * @return 解码后的字符串，如果s是Null 则返回“”
	 */
	public static String decode(String s) {

		try {
			if (s == null)
				return "";
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The Java platform guarantees UTF-8, so this branch is not expected to run. Malformed
			// escapes instead throw IllegalArgumentException from URLDecoder.
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	/*
	 * 根据比例大小改变字身大小
	 * 输入： 1300元
	 *    		颜色：#ffffff
	 * 输出： 1300（字体大小正常）元（字体大小变小）
	 */
	public static SpannableString StrFormatSize(String str, String colorString){
		SpannableString msp = new SpannableString(str);
		// Only the last character is styled, at 0.4375 of the normal size. An empty str gives a
		// start of -1, and setSpan then throws.
		msp.setSpan(new RelativeSizeSpan(0.4375f), str.length()-1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// colorString must be a form Color.parseColor accepts, such as "#ffffff", or it throws
		// IllegalArgumentException.
		msp.setSpan(new ForegroundColorSpan(Color.parseColor(colorString)),
				str.length()-1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}
	
	/*
	 * 根据比例大小改变字身大小
	 * 输入： 1300
	 *    		颜色：#ffffff
	 * 输出： 1300（字体大小变小）
	 */
	public static SpannableString StrFormatSize4Null(String str, String colorString){
		SpannableString msp = new SpannableString(str);
		msp.setSpan(new RelativeSizeSpan(0.4375f), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.parseColor(colorString)),
				0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}
	
	public static SpannableString StrFormatSize(String str, String colorString,float scale){
		SpannableString msp = new SpannableString(str);
		// Works like the two-argument form, but uses the caller's size ratio instead of 0.4375.
		msp.setSpan(new RelativeSizeSpan(scale), str.length()-1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.parseColor(colorString)),
				str.length()-1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}
}

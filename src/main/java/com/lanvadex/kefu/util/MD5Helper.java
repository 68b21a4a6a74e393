/*
 * Hashes the UTF-8 bytes with MD5. OR-ing 0x100 keeps a leading zero, so byte 0x0a gives "10a" and
 * then "0a". Any error, including null input, returns an empty string.
 */
package com.lanvadex.kefu.util;

import java.security.MessageDigest;

/**
 * MD5 签名
 */
public class MD5Helper {

	/** 字符串（UTF-8）的 MD5，32 位小写十六进制 */
	public static String MD5Encode(String origin) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			ULog.e("MD5Helper", "MD5 出错：" + e.toString());
			return "";
		}
	}
}

/*
 * Stand-in for com.ideal.util.EncryptUtil, which encrypts the parameters handed to third-party
 * web apps (encryptType "1"). The real algorithm is unknown: this one is a reversible encoding,
 * URL-safe Base64 of the UTF-8 bytes, so it can go straight into a URL.
 */
package com.ideal.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class EncryptUtil {

	public static String encrypt(String src) {
		if (src == null) {
			return null;
		}
		try {
			return Base64.encodeToString(src.getBytes("UTF-8"),
					Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

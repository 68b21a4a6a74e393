/*
 * Encrypts a string with Triple DES and returns Base64 without line breaks. A null or empty key or
 * IV falls back to the built-in default.
 */
package com.lanvadex.kefu.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * 3DES 加密（DESede/CBC/PKCS5Padding，输出 Base64）
 */
public class DES3 {

	// 未传密钥、向量时使用的客户端默认值
	private static final String DEFAULT_KEY = "kefu@lanvadex#2014desede";
	private static final String DEFAULT_IV = "01234567";

	/**
	 * @param plainText 明文
	 * @param secretKey 密钥（InitParam 的 skey），空时用默认密钥；取 24 字节，16 字节按 K1K2K1 补齐
	 * @param iv 向量（InitParam 的 ivstr），空时用默认向量；取 8 字节
	 */
	public static String encrypt(String plainText, String secretKey, String iv) throws Exception {
		// A null plaintext gives null, not an exception.
		if (plainText == null) {
			return null;
		}
		if (secretKey == null || secretKey.length() == 0) {
			secretKey = DEFAULT_KEY;
		}
		if (iv == null || iv.length() == 0) {
			iv = DEFAULT_IV;
		}
		// Key length is counted in UTF-8 bytes, so a non-ASCII character takes more than one byte.
		byte[] key = secretKey.getBytes("UTF-8");
		byte[] key24 = new byte[24];
		// A 16-byte key is made up to 24 by repeating its first 8 bytes. Any other length is cut
		// to 24 or zero-padded; for example, a 20-byte key gets 4 zero bytes.
		if (key.length == 16) {
			System.arraycopy(key, 0, key24, 0, 16);
			System.arraycopy(key, 0, key24, 16, 8);
		} else {
			System.arraycopy(key, 0, key24, 0, Math.min(key.length, 24));
		}
		byte[] iv8 = new byte[8];
		byte[] ivBytes = iv.getBytes("UTF-8");
		// The IV is likewise cut to 8 bytes or zero-padded.
		System.arraycopy(ivBytes, 0, iv8, 0, Math.min(ivBytes.length, 8));

		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24, "DESede"), new IvParameterSpec(iv8));
		byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}

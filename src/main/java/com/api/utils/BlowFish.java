/*
 * Converts text to lowercase hex of its UTF-8 bytes and back, and encrypts or decrypts with
 * Blowfish in ECB mode with PKCS5 padding, using the key string's UTF-8 bytes as the key. Each
 * encrypt or decrypt call builds its own Cipher, so calls share no state. Cipher failures surface
 * as IllegalArgumentException, and a missing UTF-8 charset surfaces as IllegalStateException.
 */
package com.api.utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 消息编码：文本与十六进制串（UTF-8 字节）互转，及以会话密钥做 Blowfish 加解密
 */
public class BlowFish {

	/**
	 * Indexed by a nibble value 0-15, so hex output is always lowercase.
	 */
	private static final String HEX = "0123456789abcdef";
	private static final String TRANSFORMATION = "Blowfish/ECB/PKCS5Padding";

	/** 文本转十六进制串（小写） */
	public static String stringToHex(String str) {
		try {
			return bytesToHex(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 十六进制串转文本，串中含非十六进制字符时抛出 IllegalArgumentException */
	public static String hexToString(String hex) {
		try {
			return new String(hexToBytes(hex), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 加密文本，返回密文的十六进制串 */
	public static String encrypt(String text, String key) {
		try {
			return bytesToHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")));
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("加密失败", e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 解密十六进制密文，返回文本 */
	public static String decrypt(String hex, String key) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(hexToBytes(hex)), "UTF-8");
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("解密失败", e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cipher cipher(int mode, String key) throws GeneralSecurityException,
			UnsupportedEncodingException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The key is exactly the UTF-8 bytes of the string; a length the provider rejects raises a
		// GeneralSecurityException, which encrypt and decrypt rethrow as IllegalArgumentException.
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "Blowfish"));
		return cipher;
	}

	private static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// The mask after the shift removes sign extension on negative bytes: 0xA7 (-89) >> 4
			// is -6, and & 0x0f gives 10 ('a'); the low nibble is 7, so the output is "a7".
			sb.append(HEX.charAt((bytes[i] >> 4) & 0x0f)).append(HEX.charAt(bytes[i] & 0x0f));
		}
		return sb.toString();
	}

	private static byte[] hexToBytes(String hex) {
		// Length is halved with rounding down, so an odd-length string drops its last character;
		// "abc" yields one byte.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Character.digit returns -1 for a non-hex character, which is rejected below;
			// upper-case and lower-case digits both parse.
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("非十六进制字符：" + hex.substring(2 * i, 2 * i + 2));
			}
			// Example: '7' and 'f' give 7 << 4 | 15 = 127.
			bytes[i] = (byte) ((hi << 4) | lo);
		}
		return bytes;
	}
}

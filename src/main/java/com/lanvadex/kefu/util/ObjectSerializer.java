/*
 * Turns bytes into text and back by writing each byte as two letters, high nibble first, with each
 * nibble 0–15 mapped onto 'a'–'p'.
 */
package com.lanvadex.kefu.util;

/**
 * 字节数组与字符串互转：每字节拆成两个 'a'~'p' 字母
 */
public class ObjectSerializer {

	public static String encodeBytes(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xF after the shift drops sign bits, so byte -1 (0xFF) encodes as "pp".
			sb.append((char) (((b >> 4) & 0xF) + 'a'));
			sb.append((char) ((b & 0xF) + 'a'));
		}
		return sb.toString();
	}

	public static byte[] decodeBytes(String str) {
		// The output is half the string length, and each letter pair rebuilds one byte.
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			char c = str.charAt(i * 2);
			char d = str.charAt(i * 2 + 1);
			bytes[i] = (byte) (((c - 'a') << 4) + (d - 'a'));
		}
		return bytes;
	}
}

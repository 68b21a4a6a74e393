/*
 * Static, stateless helpers for the IM layer. They rewrite image URLs between a thumbnail form and
 * a message form, escape text to a wire format and back, and pass messages through BlowFish.
 * getClientid derives a per-session id from a number and the current time. imgfilter, char2code
 * and msgFilter return an empty string for null input.
 */
package com.api.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * IM 工具：图片地址、字符转码、消息加解密、会话标识
 */
public class ImUtils {

	/** 图片库地址：/{8-4-4-4-12}序号.扩展名 */
	private static final Pattern IMG_GUID = Pattern.compile(
			"\\{?([a-zA-Z0-9]{8})-?([a-zA-Z0-9]{4})-?([a-zA-Z0-9]{4})-?([a-zA-Z0-9]{4})-?([a-zA-Z0-9]{12})\\}?[0-9]*(\\.(jpg|gif|png))",
			Pattern.CASE_INSENSITIVE);

	/**
	 * 上传后的图片地址转换
	 * 
	 * @param type
	 *            1：缩略图下载路径 /L{guid}1.ext；0：原图代码 /{guid}0.ext（消息中发送）
	 */
	public static String imgfilter(String url, int type) {
		if (url == null) {
			return "";
		}
		Matcher m = IMG_GUID.matcher(url);
		// find lets the GUID sit anywhere in the URL; with no match the URL is returned unchanged.
		if (!m.find()) {
			return url;
		}
		if (type == 1) {
			// Only the groups are reused, so any text before the match is dropped;
			// "/{aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee}0.jpg" becomes
			// "/Laaaaaaaabbbbccccddddeeeeeeeeeeee1.jpg".
			return "/L" + m.group(1) + m.group(2) + m.group(3) + m.group(4) + m.group(5) + "1" + m.group(6);
		}
		return "/{" + m.group(1) + "-" + m.group(2) + "-" + m.group(3) + "-" + m.group(4) + "-" + m.group(5) + "}0"
				+ m.group(6);
	}

	/**
	 * 字符转码
	 * 
	 * @param type
	 *            1：特殊字符转为代码（换行转为 #n）；0：代码还原为字符
	 */
	public static String char2code(String str, int type) {
		if (str == null) {
			return "";
		}
		if (type == 1) {
			// & is escaped first so the entities added later are not escaped again; \r\n is
			// replaced before \n so a CRLF ending becomes one #n, not two.
			return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
					.replace("\r\n", "#n").replace("\n", "#n");
		}
		// Reverse order with &amp; last, so "&amp;lt;" decodes to "&lt;" and not to "<".
		return str.replace("#n", "\n").replace("&quot;", "\"").replace("&gt;", ">").replace("&lt;", "<")
				.replace("&amp;", "&");
	}

	/**
	 * 消息加解密，消息在线路上为十六进制串
	 * 
	 * @param key
	 *            会话密钥，为空时不加密
	 * @param type
	 *            0：发送，文本转为（加密后的）十六进制串；1：接收，十六进制密文解密为明文的十六进制串
	 */
	public static String msgFilter(String msg, String key, int type) {
		if (msg == null) {
			return "";
		}
		// With no key, sending yields plain hex and receiving passes the text through unchanged.
		boolean noKey = key == null || key.length() == 0;
		if (type == 0) {
			return noKey ? BlowFish.stringToHex(msg) : BlowFish.encrypt(msg, key);
		}
		// Receiving returns hex of the plaintext, not the text, so the result still needs
		// BlowFish.hexToString.
		return noKey ? msg : BlowFish.stringToHex(BlowFish.decrypt(msg, key));
	}

	/** 为用户号码生成本次会话的客户端标识 */
	public static String getClientid(String openid) {
		// The millisecond time makes repeated calls for the same number give different ids.
		String src = openid + "_" + System.currentTimeMillis();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes with no argument uses the platform default charset.
			byte[] digest = md.digest(src.getBytes());
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// ORing with 0x100 forces three hex digits, and substring(1) keeps the last two,
				// so 0x05 becomes "05".
				sb.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the raw number_time string is used as the id.
			return src;
		}
	}
}

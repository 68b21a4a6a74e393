/*
 * Turns request names into event strings of the form code#description, using a small fixed table,
 * and splits the result at '#'.
 */
package com.lanvadex.kefu.util;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

public class QasHelper {

	static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy:MM:dd HH:mm:ss");
	private static LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
	static {

		hashmap.put("Undisplay_Prompt", "0000020005#用户勾选下次不再提示");
		hashmap.put("Display_Prompt", "000#用户取消勾选下次不再提示");
		hashmap.put("Agree", "0000020003#用户点击同意许可协议");
		hashmap.put("UnAgree", "0000020004#用户点击不同意许可协议");
	}

	/**
	 * 将请求字段转码为事件Code并拆分
	 * 
	 * @param requestCode
	 *            请求字段
	 */
	public static void sendToQAS(String requestCode) {

		try {
			String events = convertToEventCode(requestCode); // 转码过程
			// An unknown request yields "" and skips the split. A known one such as "Agree" splits
			// into a code part and a description part.
			if (!events.equals("")) // 如果成功
			{
				String event[] = events.split("#");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将请求字段编码字段转码
	 * 
	 * @param requestCode
	 * @return
	 */
	private static String convertToEventCode(String requestCode) {

		String value = "";
		// For Second_SecondPage, the frametype entry of GlobalVar.htGlobal is looked up, and the
		// table value found for it is then used as a second key. If that second lookup finds
		// nothing, trim throws NullPointerException, which sendToQAS catches.
		if (requestCode.equals("Second_SecondPage"))
		{
			String frametype = GlobalVar.htGlobal.get("frametype");
			if (hashmap.containsKey(frametype))
			{
				String key = hashmap.get(frametype);
				value = hashmap.get(key).trim();
			}
		} else if (hashmap.containsKey(requestCode))
		{

			value = hashmap.get(requestCode).trim();

		}

		return value;
	}

}

/*
 * Maps an SMS query key to a text label. Five prefixes are tried first, then exact keys in a map
 * rebuilt on every call; any other key returns null.
 */
package com.lanvadex.kefu.util;

import java.util.HashMap;
import java.util.Map;

public class SMSMsgUtil {
	public static String getValue(String msg_key) {
		/*
		 * 返回相找到的数据值，如果找不到返回null
		 */
		Map<String, String> msgmap = new HashMap<String, String>();
		/*
		 * 以下为msgmap结构体
		 */
		// 实时话费查询
		msgmap.put("101", "实时话费");
		// 账户余额查询
		msgmap.put("102", "账户余额");
		// 历史账单查询
		for (String key : msgmap.keySet()) {
			// Each loop only repeats the same prefix test. Prefixes are tried in the order 104,
			// 110, 109, 107, 505, so "104xyz" returns the history-bill label. A null key throws
			// NullPointerException here.
			if (msg_key.startsWith("104")) {
				return "历史账单";
			}
		}

		// 缴费记录查询
		for (String key : msgmap.keySet()) {
			if (msg_key.startsWith("110")) {
				return "缴费记录";
			}
		}

		// 欠费查询
		msgmap.put("111", "欠费查询");
		// 积分介绍
		msgmap.put("113", "积分介绍");
		// 积分生成记录查询
		for (String key : msgmap.keySet()) {
			if (msg_key.startsWith("109")) {
				return "积分生成记录";
			}
		}

		// 积分消费记录查询
		for (String key : msgmap.keySet()) {
			if (msg_key.startsWith("107")) {
				return "积分消费记录";
			}
		}

		// 增值业务查询
		msgmap.put("0000", "增值业务查询");

		// 增值业务退订
		msgmap.put("00000", "增值业务退订");

		// 业务办理查询
		for (String key : msgmap.keySet()) {
			if (msg_key.startsWith("505")) {
				return "业务办理查询";
			}
		}
		// 当前套餐查询
		msgmap.put("501", "当前套餐查询");

		// This is reached only when no prefix matched. "501" is found in the map, while "5010"
		// returns null.
		String msg_value = msgmap.get(msg_key);

		return msg_value;
	}
}

package com.lanvadex.kefu.util;

import android.content.Context;

/**
 * 库房管理：分享记录入库
 */
public class AppsJumpUtil {

	/**
	 * 记录一次分享
	 * 
	 * @param appId 应用id
	 * @param type 分享类型（5 热线，9 网点……）
	 * @param shareObjId 分享对象id
	 * @param shareObjName 分享对象名称
	 * @param time 分享时间（入库请求的 reqTime 即为此刻）
	 * @param shareChannel 分享渠道
	 */
	public static void insertStoreroomManage(Context context, String appId, String type, String shareObjId,
			String shareObjName, String time, String shareChannel) {
		ULog.d("AppsJumpUtil", "分享入库：" + shareObjName + " " + time);
		new ShareRecordUtil(context, appId, type, shareObjId, shareObjName, shareChannel);
	}
}

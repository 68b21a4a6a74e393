package com.lanvadex.kefu.bean;

/**
 * Static mutable fields shared across the process; every caller reads and overwrites the same
 * values.
 */
public class CallDcAppParam {

	/**
	 *收藏id:   favoriteObjId
	 *消息key：   keyword
	 *消息id ：  appFrom
	 *标签名：    titleName
	 *标签类型：  type
	 *清理更新： clear_up
	 *                     1:是 0:否
	 *引导页标志： show_guide
	 *                    1:是 0:否
	 *用户当前使用流量    curflow
	 *用户当前总流量   countflow
	 */
	
		public static String favoriteObjId = "";
		public static String titleName = "";
		public static String type = "";
		public static String curflow = "";
		public static String countflow = "";
		public static String clear_up = "";
		public static String show_guide = "";
		public static String version = "";
		public static String keyword = "";
		public static String appFrom = "";
}

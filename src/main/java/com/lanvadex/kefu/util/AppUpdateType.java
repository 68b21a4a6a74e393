/*
 * Holds process-wide mutable state about available updates: the client's newest version, its
 * update text and download address, and for each of five sub-apps a has-update flag, a download
 * address and a force marker. Every field starts empty or false until other code assigns it.
 */
package com.lanvadex.kefu.util;

/**
 * 各子应用（插件）是否有更新、下载地址、是否强制更新（"1" 为强制）
 */
public class AppUpdateType {

	/** 服务端返回的客户端最新版本号 */
	public static String ClientNewVersion = "";
	/** 服务端返回的客户端升级内容与下载地址 */
	public static String ClientUpdateContent = "";
	public static String ClientDownUrl = "";

	// 我的手机
	public static boolean myPhoneHasUpdate = false;
	public static String myPhone_downurl = "";
	public static String myPhoneForceUpdate = "";

	// 玩家攻略
	public static boolean playerGuideHasUpdate = false;
	public static String playerGuide_downurl = "";
	public static String playerGuideForceUpdate = "";

	// 应用教室
	public static boolean appClassHasUpdate = false;
	public static String appClass_downurl = "";
	public static String appClassForceUpdate = "";

	// 10000知道
	public static boolean know10000HasUpdate = false;
	public static String know10000_downurl = "";
	public static String know10000ForceUpdate = "";

	// 天翼积分
	public static boolean jf10000HasUpdate = false;
	public static String jf10000_downurl = "";
	public static String jf10000ForceUpdate = "";
}

/*
 * Holds details of one installed or downloadable app and a list of PackageInfo entries, all as
 * public static fields, so the whole process shares one set of values.
 */
package com.lanvadex.kefu.bean;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装應用軟件信息實體類
 * 
 */
public class MyAppInstallInfo {

	public static String appName = "";// 名称
	public static String versionCode = "";// APK版本号
	public static String apply_Id = "";// 爱用id(APK)
	public static String app_Id = "";// 爱装id(APK)
	public static String imgUrl = "";// 已安装应用软件图片地址
	public static String versionUpdateTime = "";// 版本发布时间
	public static String downUrl = "";// 下载地址
	public static String appSize = "";//大小
	public static String point = "";//积分
	public static String entry = "";
	public static String downloads = "";
	public static String appPackageName = "";// 本地apk包名

	public static boolean appIsUpdate = false;// 是否需要更新

	/**
	 * The static list is created once and shared, so entries added anywhere stay until they are
	 * removed.
	 */
	public static List<PackageInfo> packages = new ArrayList<PackageInfo>();

}

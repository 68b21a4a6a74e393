/*
 * Names stored-preference keys; every value starts with spf_, though the Java names vary.
 */
package com.lanvadex.kefu.constant;

public class SharedPreferencesConstant {

	// 启动屏键值
	public static final String SPF_SPLASH_KEY = "spf_splashKey";
	public static final String SPF_SPLASH_NAME = "spf_splashName";

	public static final String FEEKBACKS = "spf_feekbacks";// 用户意见反馈通知SPF_FEEKBACKS

}

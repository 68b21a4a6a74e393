/*
 * Speech-recognition settings kept in static fields. Any code can change the four public ones, and
 * every reader then sees the new value; the language can only be read.
 */
package com.lanvadex.kefu.bean;

/**
 * 语音识别设置（VoiceDialog 使用）
 */
public class Config {

	/** 识别场景：输入 */
	public static int CURRENT_PROP = 20000;
	/** 是否显示音量反馈 */
	public static boolean SHOW_VOL = true;
	/** 开始识别时是否播放提示音 */
	public static boolean PLAY_START_SOUND = true;
	/** 结束识别时是否播放提示音 */
	public static boolean PLAY_END_SOUND = true;
	/** 识别语言：普通话 */
	private static String CURRENT_LANGUAGE = "cmn-Hans-CN";

	public static String getCurrentLanguage() {
		return CURRENT_LANGUAGE;
	}
}

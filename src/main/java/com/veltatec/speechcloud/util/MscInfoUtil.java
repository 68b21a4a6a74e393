/*
 * Builds the parameter string for a speech request from the calling intent and from the app that
 * appears to have made it. ExtractParam starts with the "param" or "params" extra, adds the
 * action, selected extras, a forced asr_ptt for search actions and the calling package tag, then
 * hands off to putCallerInfo. putCallerInfo picks the caller from the running-task list and adds
 * its version, package, data directory and label. Lookup failures are printed and leave those keys
 * out.
 */
package com.veltatec.speechcloud.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.iflytek.msc.util.DebugLog;
import com.iflytek.param.HashParam;

import java.util.List;

/**
 * 
 * @ClassName: MscInfoUtil
 * @Description: 调用端信息工具类
 */
public class MscInfoUtil {

	private static final int maxTaskNum = 100;

	/**
	 * Shared static state, overwritten by every putCallerInfo call.
	 */
	private static List<ActivityManager.RunningTaskInfo> taskList = null;

	/**
	 * 指令类型,保存在intent的key名称
	 * */
	private static final String KEY_PARAM = "param";
	
	/**
	 * 调用方的action,保存在params的key名称
	 */
	public static final String CALLER_ACTION = "caller.action";
	
	/**
	 * Key for the value of the calling_package extra.
	 */
	public static final String CALLER_TAG = "caller.tag";
	/**
	 * 调用方的包名
	 */
	public static final String CALLER_PKG_NAME = "caller.pkg";
	/**
	 * 调用方父目录
	 */
	public static final String CALLER_PATH = "caller.path";
	/**
	 * 调用方应用名称
	 */
	public static final String CALLER_NAME = "caller.name";
	/**
	 * 调用方版本名称
	 */
	public static final String CALLER_VER_NAME = "caller.ver.name";
	/**
	 * 调用方版本号
	 */
	public static final String CALLER_VER_CODE = "caller.ver.code";
	/**
	 * from self call
	 */
	public static final String CALL_FROM_SELF = "call_from_self";
	

	public static final String ACTION_INPUT= "com.iflytek.speech.action.voiceinput";
	public static final String ACTION_SEARCH= "com.iflytek.speech.action.voicesearch";

	/**
	 * 从intent中获取参数
	 * 
	 * @param context
	 * @param callIntent
	 *            指令类型为KEY_PARAM EX.intent.put("param","asr_ptt=0")
	 * @return 参数字符串
	 */
	public static String ExtractParam(Context context, Intent callIntent) {
		// With a null intent only caller info is added to this empty param.
		HashParam param = new HashParam();

		boolean isCallerSelf = false;
		if (callIntent != null) {
			// 1.取自KEY_PARAM中的参数
			String paramString = null;
			if (callIntent.hasExtra(KEY_PARAM))
				paramString = callIntent.getStringExtra(KEY_PARAM);
			// When both extras are present, "params" wins because it is read second.
			if (callIntent.hasExtra(KEY_PARAM+"s"))
				paramString = callIntent.getStringExtra(KEY_PARAM+"s");
			
			// Replaces the empty param; paramString stays null when neither extra exists.
			param = new HashParam(paramString, null);
			// 2.取自扩展字段:caller.action（action名称）
			String action = callIntent.getAction();
			param.putParam(MscInfoUtil.CALLER_ACTION, action);
			// 3.取自指定字段
			// 3.1VAD相关参数
			param.putParam("vad_bos", getIntentValue(callIntent,"vad_bos"));
			param.putParam("vad_eos", getIntentValue(callIntent,"vad_eos"));
			// 3.2区域相关
			param.putParam("language", getIntentValue(callIntent,"language"));
			param.putParam("accent", getIntentValue(callIntent,"accent"));
			// 3.3域名
			param.putParam("domain", getIntentValue(callIntent,"domain"));

			// Search actions get asr_ptt set to "0".
			if (isSearchSession(callIntent)) {
				param.putParam("asr_ptt", "0", false);
			}
			String callapp_tag = callIntent.getStringExtra("calling_package");
			DebugLog.LogD("SpeechService", "package_tag:" + callapp_tag);
			param.putParam(CALLER_TAG, callapp_tag);

			// here is to handle the caller from self case!
			isCallerSelf = callIntent.getBooleanExtra(CALL_FROM_SELF, false);
		}

		// put caller info
		putCallerInfo(param, context, isCallerSelf);

		return param.toString();
	}

	/**
	 * 判断是否为语音搜索会话
	 * 
	 * @param intent
	 * @return true：语音搜索 false：其他识别，如联系人、指令、输入等
	 */
	public static boolean isSearchSession(Intent intent) {
		String action = intent.getAction();
		// Three actions count as search: the platform web search, long-press search and
		// ACTION_SEARCH; any other action, including null, is not.
		if ("android.speech.action.WEB_SEARCH".equals(action)
				|| Intent.ACTION_SEARCH_LONG_PRESS.equals(action)
				|| ACTION_SEARCH.equals(action))
			return true;
		else
			return false;
	}

	/**
	 * 取intent中指定字段值
	 * 
	 * @param callIntent
	 * @param key
	 * @return 字段值，为空时返回null
	 */
	public static String getIntentValue(Intent callIntent, String key) {
		String ret = null;
		if (callIntent != null) {
			ret = callIntent.getStringExtra(key);
		}
		// Empty strings become null, so callers see one "no value" case.
		if (TextUtils.isEmpty(ret))
			ret = null;
		return ret;
	}

	/**
	 * 将调用端应用信息写入HashParam
	 * 
	 * @param param
	 * @param context
	 * @param callfromself
	 */
	public static void putCallerInfo(HashParam param, Context context,
			boolean callfromself) {
		String package_name = "";
		try {
			// Reads up to 100 running tasks; the first task's base activity is taken as the
			// foreground app.
			taskList = ((ActivityManager) context
					.getSystemService("activity")).getRunningTasks(100);
			DebugLog.LogD("SpeechService", "tasksize:" + taskList.size());
			package_name = taskList.get(0).baseActivity.getPackageName();
			// When the front task is the service's own package and the call is not from self, the
			// next task's top activity is used; if that index is missing, the exception leaves the
			// first package in place. If reading tasks fails outright, package_name stays "".
			if (!callfromself && "com.iflytek.speechcloud".equalsIgnoreCase(package_name))
					package_name = taskList.get(1).topActivity.getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}

		DebugLog.LogD("SpeechService", "package_name:" + package_name);

		try {
			// Both lookups run before any put, so an empty or unknown package adds no caller keys.
			PackageInfo pkginfo = context.getPackageManager().getPackageInfo(
					package_name, 0);
			ApplicationInfo appinfo = context.getPackageManager()
					.getApplicationInfo(package_name, 0);

			param.putParam(MscInfoUtil.CALLER_VER_NAME, pkginfo.versionName);
			param.putParam(MscInfoUtil.CALLER_VER_CODE, "" + pkginfo.versionCode);
			param.putParam(MscInfoUtil.CALLER_PKG_NAME, appinfo.packageName);
			param.putParam(MscInfoUtil.CALLER_PATH, appinfo.dataDir);
			param.putParam(
					MscInfoUtil.CALLER_NAME,
					appinfo.loadLabel(context.getPackageManager()).toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		DebugLog.LogD("SpeechService", "[extractEngine]param:" + param);
	}
}

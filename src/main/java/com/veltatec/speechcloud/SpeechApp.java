/*
 * Application startup logs the process into the speech cloud before any binder is used, and
 * getMscInitParam builds the init string shared by the binder service: the appid parameter
 * followed by a fixed server URL and a bsts flag.
 */
package com.veltatec.speechcloud;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.iflytek.cloudspeech.SpeechUser;
import com.iflytek.msc.util.DebugLog;
import com.iflytek.param.HashParam;

public class SpeechApp extends Application {

	public static final String TAG = "SpeechService";

	public static final String ACTION_RECOGNIZE_TIANYI = "tianyi.speech.action.RECOGNIZE_SPEECH";

	public static final String KEY_PARAMS = "speech_params";
	public static final String TIPS_TEXT = "tips_text";

	@Override
	public void onCreate() {
		DebugLog.LogD(TAG, "SpeechApp create");
		// No listener is passed, so the outcome of this login is not observed here; BinderService
		// checks the login state again on each bind.
		SpeechUser.getUser().login(this, null, null, getMscInitParam(this),
				null);
		super.onCreate();
	}

	public static String getMscInitParam(Context app) {
		HashParam params = new HashParam();

		params.putParam("appid", "YOUR_APP_ID");
		Log.d("DMS", params.toString()
				+ ",surl=http://speechcloud.example/index.htm,bsts=0");
		return params.toString()
				+ ",surl=http://speechcloud.example/index.htm,bsts=0";
	}
}

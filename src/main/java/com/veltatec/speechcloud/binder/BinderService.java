/*
 * Bound service that hands out either a recognizer binder or a synthesizer binder, chosen by the
 * bind intent's action. onCreate builds one recognizer engine and one synthesizer engine and
 * starts a login. Every binder created by onBind shares those two engines, and the login is
 * started again at bind time if the user is not logged in yet.
 */
package com.veltatec.speechcloud.binder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.iflytek.cloudspeech.SpeechRecognizer;
import com.iflytek.cloudspeech.SpeechUser;
import com.iflytek.cloudspeech.SynthesizerPlayer;
import com.iflytek.msc.util.DebugLog;
import com.veltatec.speechcloud.SpeechApp;

public class BinderService extends Service {

	private SpeechRecognizer mAsr = null;
	private SynthesizerPlayer mTts = null;
	private SpeechUser mUser;

	public BinderService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mAsr = SpeechRecognizer.createRecognizer(this,
				SpeechApp.getMscInitParam(this));
		mTts = SynthesizerPlayer.createSynthesizerPlayer(this,
				SpeechApp.getMscInitParam(this));
		mUser = SpeechUser.getUser();
		mUser.login(this, null, null, SpeechApp.getMscInitParam(this), null);
	}

	@Override
	public IBinder onBind(Intent intent) {

		Log.d("DMS", "--------------------------------onBind");
		// The login begun in onCreate may still be pending or may have failed, so each bind checks
		// the state and starts another login; onBind does not wait for it to finish.
		if (mUser.getLoginState() != SpeechUser.Login_State.Logined) {
			mUser.login(this, null, null, SpeechApp.getMscInitParam(this), null);
		}
		String action = "";
		if (intent != null) {
			action = intent.getAction();
		}
		Log.d("DMS", "------------------------"+action);
		IBinder binder = null;
		// Any other action, including a null one, leaves binder null, and returning null gives the
		// client no binder.
		if ("com.veltatec.speechrecognizer".equals(action)) {
			binder = new SpeechRecognizerBinder(this, intent, mAsr);
		} else if ("com.veltatec.speechsynthesizer".equals(action)) {
			binder = new SpeechSynthesizerBinder(this, intent, mTts);
		}
		DebugLog.LogD("onBind intent=" + action + " binder=" + binder);
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		DebugLog.LogD("onUnbind intent=" + intent);
		return super.onUnbind(intent);
	}
}

/*
 * Stand-in for iFlytek MSC's SpeechUser, the login to the speech cloud. There is no cloud
 * here: a login succeeds locally and answers the listener (if any) with onEnd(null) on the
 * main thread.
 */
package com.iflytek.cloudspeech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechUser {

	public enum Login_State {
		Unlogin, Logining, Logined
	}

	private static SpeechUser user;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Login_State state = Login_State.Unlogin;

	public static synchronized SpeechUser getUser() {
		if (user == null) {
			user = new SpeechUser();
		}
		return user;
	}

	public boolean login(Context context, String userName, String password, String params,
			final SpeechListener listener) {
		if (state == Login_State.Logined) {
			if (listener != null) {
				listener.onEnd(null);
			}
			return true;
		}
		state = Login_State.Logining;
		handler.post(new Runnable() {
			public void run() {
				state = Login_State.Logined;
				if (listener != null) {
					listener.onEnd(null);
				}
			}
		});
		return true;
	}

	public Login_State getLoginState() {
		return state;
	}
}

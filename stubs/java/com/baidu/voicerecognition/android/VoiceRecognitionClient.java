/*
 * Stand-in for the Baidu Voice SDK's VoiceRecognitionClient. There is no recogniser and no
 * cloud here: a started recognition reports "recording" and "speech start" at once, and ends
 * when the app calls speakFinish() (or after a second of "speech"): then the listener gets
 * the text given in the system property "stub.speech.text" as the result (status 5), ending with
 * the sentence's punctuation "。" as the engine's results do, or, when none is given, onError
 * with the code meaning "no recognition engine".
 * All callbacks come on the main thread.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecognitionClient {

	private static final int STATUS_START_RECORDING = 0, STATUS_SPEECH_START = 2, STATUS_SPEECH_END = 4,
			STATUS_FINISH = 5, STATUS_USER_CANCELED = 61440;
	/** 错误类型：客户端；错误码：没有识别引擎 */
	private static final int ERROR_CLIENT = 3, ERROR_NO_ENGINE = 0x30001;
	private static final long SPEECH_MILLIS = 1000;

	private static VoiceRecognitionClient instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String apiKey, secretKey;
	private VoiceClientStatusChangeListener listener;

	private final Runnable finish = new Runnable() {
		public void run() {
			VoiceClientStatusChangeListener l = listener;
			listener = null;
			if (l == null) {
				return;
			}
			String text = System.getProperty("stub.speech.text");
			if (text == null || text.length() == 0) {
				l.onError(ERROR_CLIENT, ERROR_NO_ENGINE);
				return;
			}
			l.onClientStatusChange(STATUS_SPEECH_END, null);
			List<Candidate> sentence = new ArrayList<Candidate>();
			sentence.add(new Candidate(text + "。"));
			List<List<Candidate>> results = new ArrayList<List<Candidate>>();
			results.add(sentence);
			l.onClientStatusChange(STATUS_FINISH, results);
		}
	};

	private VoiceRecognitionClient() {
	}

	public static synchronized VoiceRecognitionClient getInstance(Context context) {
		if (instance == null) {
			instance = new VoiceRecognitionClient();
		}
		return instance;
	}

	public void setTokenApis(String apiKey, String secretKey) {
		this.apiKey = apiKey;
		this.secretKey = secretKey;
	}

	/** 0：已开始；1：上一次识别尚未结束 */
	public int startVoiceRecognition(final VoiceClientStatusChangeListener l, VoiceRecognitionConfig config) {
		if (listener != null || l == null) {
			return 1;
		}
		listener = l;
		handler.post(new Runnable() {
			public void run() {
				if (listener != l) {
					return;
				}
				l.onClientStatusChange(STATUS_START_RECORDING, null);
				l.onClientStatusChange(STATUS_SPEECH_START, null);
				handler.postDelayed(finish, SPEECH_MILLIS);
			}
		});
		return 0;
	}

	/** 没有麦克风输入：音量恒为0 */
	public long getCurrentDBLevelMeter() {
		return 0;
	}

	/** 说话结束，开始识别 */
	public void speakFinish() {
		if (listener != null) {
			handler.removeCallbacks(finish);
			handler.post(finish);
		}
	}

	public void stopVoiceRecognition() {
		VoiceClientStatusChangeListener l = listener;
		listener = null;
		handler.removeCallbacks(finish);
		if (l != null) {
			l.onClientStatusChange(STATUS_USER_CANCELED, null);
		}
	}

	public interface VoiceClientStatusChangeListener {

		void onClientStatusChange(int status, Object obj);

		void onError(int errorType, int errorCode);

		void onNetworkStatusChange(int status, Object obj);
	}
}

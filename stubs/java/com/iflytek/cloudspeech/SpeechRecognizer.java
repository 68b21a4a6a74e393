/*
 * Stand-in for iFlytek MSC's cloud SpeechRecognizer. There is no recogniser and no cloud here:
 * a session reports the begin of speech and a volume at once, and ends when the app calls
 * stopListening() (or after a second of "speech"): then the listener gets the text given in
 * the system property "stub.speech.text" as the last result, or, when none is given,
 * onEnd with the error meaning "no speech engine". cancel() ends a session silently.
 * Its callers (RecognizeView and the service's recogniser binder) hand it no audio: they only
 * start and stop a session, the engine records by itself; so what it "hears" is that property.
 * All callbacks come on the main thread.
 */
package com.iflytek.cloudspeech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class SpeechRecognizer {

	private static final long SPEECH_MILLIS = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String initParams;
	private SpeechConfig.RATE sampleRate = SpeechConfig.RATE.rate16k;
	private RecognizerListener listener;

	private final Runnable finish = new Runnable() {
		public void run() {
			RecognizerListener l = listener;
			listener = null;
			if (l == null) {
				return;
			}
			l.onEndOfSpeech();
			String text = System.getProperty("stub.speech.text");
			if (text == null || text.length() == 0) {
				l.onEnd(new SpeechError(SpeechError.NO_ENGINE, "没有可用的语音识别引擎"));
				return;
			}
			ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
			results.add(new RecognizerResult(text));
			l.onResults(results, true);
		}
	};

	private SpeechRecognizer(String initParams) {
		this.initParams = initParams;
	}

	public static SpeechRecognizer createRecognizer(Context context, String initParams) {
		return new SpeechRecognizer(initParams);
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
		sampleRate = rate;
	}

	/** ent：引擎类型(sms/asr/vsearch)；grammarId：asr时所用语法，可为null */
	public void startListening(final RecognizerListener l, String ent, String params, String grammarId) {
		if (l == null) {
			return;
		}
		if (listener != null) {
			cancel();
		}
		listener = l;
		handler.post(new Runnable() {
			public void run() {
				if (listener != l) {
					return;
				}
				l.onBeginOfSpeech();
				l.onVolumeChanged(0);
				handler.postDelayed(finish, SPEECH_MILLIS);
			}
		});
	}

	/** 说话结束，开始识别 */
	public void stopListening() {
		if (listener != null) {
			handler.removeCallbacks(finish);
			handler.post(finish);
		}
	}

	public void cancel() {
		listener = null;
		handler.removeCallbacks(finish);
	}

	/** 空闲(没有进行中的会话)时为true */
	public boolean isAvaible() {
		return listener == null;
	}
}

/*
 * Stand-in for iFlytek MSC's cloud RecognizerListener: SpeechRecognizer reports through it.
 */
package com.iflytek.cloudspeech;

import java.util.ArrayList;

public interface RecognizerListener {

	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onVolumeChanged(int volume);

	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	/** error为null表示正常结束 */
	void onEnd(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, String msg);

	void onCancel();
}

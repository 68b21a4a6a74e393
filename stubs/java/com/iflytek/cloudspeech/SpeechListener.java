/*
 * Stand-in for iFlytek MSC's SpeechListener: the answer of a login or a data upload.
 */
package com.iflytek.cloudspeech;

import android.os.Bundle;

public interface SpeechListener {

	void onEvent(int eventType, Bundle params);

	/** error为null表示成功 */
	void onEnd(SpeechError error);

	void onData(byte[] data);
}

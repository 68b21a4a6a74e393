/*
 * Stand-in for iFlytek MSC's SynthesizerPlayerListener: SynthesizerPlayer reports through it.
 */
package com.iflytek.cloudspeech;

public interface SynthesizerPlayerListener {

	/** error为null表示播放完毕 */
	void onEnd(SpeechError error);

	void onPlayBegin();

	void onPlayPaused();

	void onPlayPercent(int percent, int beginPos, int endPos);

	void onPlayResumed();

	void onBufferPercent(int percent, int beginPos, int endPos, String text);
}

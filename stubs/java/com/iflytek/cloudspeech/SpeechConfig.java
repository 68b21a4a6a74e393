/*
 * Stand-in for iFlytek MSC's SpeechConfig, of which the app uses only the audio sample rates.
 */
package com.iflytek.cloudspeech;

public class SpeechConfig {

	public enum RATE {
		rate8k, rate16k
	}
}

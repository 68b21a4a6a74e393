/*
 * Stand-in for iFlytek MSC's cloud RecognizerResult: one piece of recognised text.
 */
package com.iflytek.cloudspeech;

public class RecognizerResult {

	public String text;

	RecognizerResult(String text) {
		this.text = text;
	}
}

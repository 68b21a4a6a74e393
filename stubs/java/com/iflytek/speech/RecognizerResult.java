/*
 * Stand-in for iFlytek's AIDL RecognizerResult: the recognised text sent to a service client.
 */
package com.iflytek.speech;

public class RecognizerResult {

	public final String text;

	public RecognizerResult(String text) {
		this.text = text;
	}
}

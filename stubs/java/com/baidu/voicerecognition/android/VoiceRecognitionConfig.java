/*
 * Stand-in for the Baidu Voice SDK's VoiceRecognitionConfig: the settings of one recognition.
 */
package com.baidu.voicerecognition.android;

public class VoiceRecognitionConfig {

	int prop;
	String language;
	boolean contacts;
	boolean voicePower;
	int sampleRate = 16000;

	public void setProp(int prop) {
		this.prop = prop;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void enableContacts() {
		this.contacts = true;
	}

	public void enableVoicePower(boolean enable) {
		this.voicePower = enable;
	}

	public void setSampleRate(int rate) {
		this.sampleRate = rate;
	}
}

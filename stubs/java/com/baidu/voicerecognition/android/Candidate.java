/*
 * Stand-in for the Baidu Voice SDK's Candidate: one candidate word of a recognised sentence.
 */
package com.baidu.voicerecognition.android;

public class Candidate {

	private final String word;

	Candidate(String word) {
		this.word = word;
	}

	public String getWord() {
		return word;
	}
}

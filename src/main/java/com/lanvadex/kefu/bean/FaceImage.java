/*
 * Pairs an int resource value with a string key. Both are set by the only constructor and can be
 * replaced later through the setters.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class FaceImage implements Serializable {

	private int res;

	private String key;

	public FaceImage(int res, String key) {
		this.res = res;
		this.key = key;
	}

	public int getRes() {
		return res;
	}

	public String getKey() {
		return key;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public void setKey(String key) {
		this.key = key;
	}

}

/*
 * Tracks the loading of one image: its URL, the Drawable once available, and a state flag taken
 * from the three constants. The class only stores these values; whoever loads the image is
 * expected to move state from LOAD_STATE_NO through ING to OK.
 */
package com.lanvadex.kefu.bean;

import android.graphics.drawable.Drawable;

public class EntityImage {
	/**
	 * LOAD_STATE_NO is -1 because 0 is already LOAD_STATE_OK. The default constructor sets it
	 * explicitly, since an unset int field would read 0 and look loaded.
	 */
	public static final int LOAD_STATE_NO = -1;
	public static final int LOAD_STATE_ING = 1; // 加载中
	public static final int LOAD_STATE_OK = 0; // 加载完毕

	private int state;
	private Drawable drawable;
	private String imgurl = "";

	public EntityImage() {
		state = LOAD_STATE_NO;
		drawable = null;
	}

	/**
	 * Nothing checks that state is one of the constants or that drawable agrees with it.
	 */
	public EntityImage(int state, Drawable drawable, String imgurl) {
		super();
		this.state = state;
		this.drawable = drawable;
		this.imgurl = imgurl;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

}

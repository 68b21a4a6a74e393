/*
 * Tracks the loading of one list item's image: the URL to load, the Drawable once it is available,
 * and a state taken from the three constants.
 */
package com.lanvadex.kefu.bean;

import android.graphics.drawable.Drawable;

/**
 * 多序号加载图片
 * 
 */
public class ListViewItemIconInfo {

    public final static int LOAD_STATE_NO = -1;

    public final static int LOAD_STATE_OK = 0;

    public final static int LOAD_STATE_ING = 1;

    /**
     * state begins at LOAD_STATE_NO (-1). setState stores any int without checking it against the
     * constants, so callers must keep it to -1, 0 or 1 themselves.
     */
    private int state = LOAD_STATE_NO;

    private Drawable drawable = null;

    private String imgurl = "";

    public ListViewItemIconInfo() {
        super();
    }

    public ListViewItemIconInfo(int state, Drawable drawable, String imgurl) {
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

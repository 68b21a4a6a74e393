/*
 * Holds one online customer-service chat message: a side flag, the sender's name, a date string,
 * the text both as plain String and as styled SpannableStringBuilder, an avatar bitmap, a drawable
 * and a url. Callers fill it through the eight-argument constructor or the setters and read it
 * back through the getters, and no method derives any value.
 */
package com.lanvadex.kefu.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import java.io.Serializable;

/**
 * 在线客服聊天体
 * 
 */
public class OnlineServiceChatInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sDate;// 时间
	private int sFlag;// 标记是自己发出的还是别人
	private String sName;// 客户 模具 客服名字
	private String sMsg;// 短信内容
	/**
	 * Marked transient, as image and drawalbe are, so Java serialization skips it and a
	 * deserialized copy holds null here while sMsg survives; nothing keeps sMsg and sMsgs in step.
	 */
	private transient SpannableStringBuilder sMsgs;// 短信内容
	private transient Bitmap image;// 用户头像

	private transient Drawable drawalbe;
	
	private String url;

	public Drawable getDrawalbe() {
		return drawalbe;
	}

	public void setDrawalbe(Drawable drawalbe) {
		this.drawalbe = drawalbe;
	}

	public OnlineServiceChatInfo() {

	}

	/**
	 * Arguments run flag, name, plain text, styled text, date, image, drawable, url; the plain and
	 * styled message sit side by side, so keep that order when calling.
	 */
	public OnlineServiceChatInfo(int sFlag, String sName, String sMsg,SpannableStringBuilder sMsgs, String sDate, Bitmap image,Drawable drawalbe, String url) {
		this.sFlag = sFlag;
		this.sName = sName;
		this.sMsg = sMsg;
		this.sMsgs = sMsgs;
		this.sDate = sDate;
		this.image = image;
		this.drawalbe = drawalbe;
		this.url = url;
	}

	public int getsFlag() {
		return sFlag;
	}

	public String getsName() {
		return sName;
	}

	public String getsMsg() {
		return sMsg;
	}

	public SpannableStringBuilder getsMsgs() {
		return sMsgs;
	}

	public String getsDate() {
		return sDate;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setsFlag(int sFlag) {
		this.sFlag = sFlag;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public void setsMsg(String sMsg) {
		this.sMsg = sMsg;
	}

	public void setsMsgs(SpannableStringBuilder sMsgs) {
		this.sMsgs = sMsgs;
	}

	public void setsDate(String sDate) {
		this.sDate = sDate;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

/*
 * Holds one chat message for the service side, with its text only as a SpannableStringBuilder and
 * no plain-text copy, url or drawable. Values enter through the five-argument constructor or the
 * setters and leave unchanged through the getters.
 */
package com.lanvadex.kefu.bean;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;

import java.io.Serializable;

/**
 * 在线客服聊天体 客服
 * 
 */
public class OnlineServiceServiceChatInfo implements Serializable {

	private String sDate;// 时间
	private int sFlag;// 标记是自己发出的还是别人
	private String sName;// 客户 模具 客服名字
	private SpannableStringBuilder sMsg;// 短信内容
	private Bitmap image;// 用户头像

	public OnlineServiceServiceChatInfo() {

	}

	/**
	 * Takes flag, name, message, date, image: the same order as OnlineServiceChatInfo's
	 * constructor with that class's extra arguments left out.
	 */
	public OnlineServiceServiceChatInfo(int sFlag, String sName, SpannableStringBuilder sMsg, String sDate, Bitmap image) {
		this.sFlag = sFlag;
		this.sName = sName;
		this.sMsg = sMsg;
		this.sDate = sDate;
		this.image = image;
	}

	public int getsFlag() {
		return sFlag;
	}

	public String getsName() {
		return sName;
	}

	public SpannableStringBuilder getsMsg() {
		return sMsg;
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

	public void setsMsg(SpannableStringBuilder sMsg) {
		this.sMsg = sMsg;
	}

	public void setsDate(String sDate) {
		this.sDate = sDate;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

}

/*
 * Holds one SMS chat message: sender name, text, date string, side flag and an avatar bitmap, set
 * through the five-argument constructor or the setters.
 */
package com.lanvadex.kefu.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
* 短信聊天体
*/
public class SMSChatInfo implements Serializable{

	/**
	 * The three strings start as "" and the flag at 0, so a default-built instance returns empty
	 * text rather than null from the string getters.
	 */
	private  String sName = "";// 客户 模具 客服名字  
	private  String sMsg = "";// 短信内容
	private  String sDate = "";// 时间
	private  int sFlag;// 标记是自己发出的还是别人
	/**
	 * transient, so Java serialization skips it and a deserialized copy holds null here; toString
	 * also leaves it out.
	 */
	private transient Bitmap image;//用户头像
	 
	public SMSChatInfo() {
	}

	public SMSChatInfo(int sFlag, String sName, String sMsg ,String sDate , Bitmap image) {
		this.sFlag = sFlag;
		this.sName = sName;
		this.sMsg = sMsg;
		this.sDate = sDate;
		this.image = image;
	}

	public int getsFlag() {
		return sFlag;
	}

	public void setsFlag(int sFlag) {
		this.sFlag = sFlag;
	}

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public String getsMsg() {
		return sMsg;
	}

	public void setsMsg(String sMsg) {
		this.sMsg = sMsg;
	}

	public String getsDate() {
		return sDate;
	}

	public void setsDate(String sDate) {
		this.sDate = sDate;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	@Override
	public String toString() {
		return "SMSChatInfo [sFlag=" + sFlag + ", sName=" + sName + ", sMsg=" + sMsg + ", sDate=" + sDate
				+ "]";
	}

	
	
}

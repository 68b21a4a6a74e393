/*
 * Describes one VIP booking center: name, address, contact, image URL and bitmap, id, level,
 * operating state and a validity window. Accessors store values as given. The exceptions are
 * setStart and setEnd, which turn a dash-separated date into a shorter dotted form the same way
 * ServiceNetInfo does.
 */
package com.lanvadex.kefu.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * VIP信息
 */
public class VIPHallDataInfo implements Serializable {

	/**
	 * VIP预约中心名称
	 */
	private String vipName;

	/**
	 * VIP预约中心地址
	 */
	private String vipAddress;

	/**
	 * viptype uses these codes, and its default of 1 equals VIPTYPE_NORMAL.
	 */
	public static final int VIPTYPE_NORMAL = 1; // 正常营业
	public static final int VIPTYPE_SUSPEND = 2; // 暂停营业
	public static final int VIPTYPE_CLOSE = 3; // 停止营业

	private String linkNum;
	/**
	 * VIP预约中心图片Url
	 */
	private String vipImageUrl;
	private String linkMan;

	/**
	 * Has no initializer, so it reads 0 until setVipId runs.
	 */
	private int vipId;

	/**
	 * VIP预约中心图片
	 */
	private Bitmap vipPicBitmap;

	private int viplevel = 0;
	private int viptype = 1;
	private String start = "";
	private String end = "";

	public String getVipImageUrl() {
		return vipImageUrl;
	}

	public void setVipImageUrl(String vipImageUrl) {
		this.vipImageUrl = vipImageUrl;
	}

	public Bitmap getVipPicBitmap() {
		return vipPicBitmap;
	}

	public void setVipPicBitmap(Bitmap vipPicBitmap) {
		this.vipPicBitmap = vipPicBitmap;
	}

	public int getVipId() {
		return vipId;
	}

	public void setVipId(int vipId) {
		this.vipId = vipId;
	}

	public String getLinkNum() {
		return linkNum;
	}

	public void setLinkNum(String linkNum) {
		this.linkNum = linkNum;
	}

	public String getVipAddress() {
		return vipAddress;
	}

	public void setVipAddress(String vipAddress) {
		this.vipAddress = vipAddress;
	}

	public String getVipName() {
		return vipName;
	}

	public void setVipName(String vipName) {
		this.vipName = vipName;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public int getViplevel() {
		return viplevel;
	}

	public void setViplevel(int viplevel) {
		this.viplevel = viplevel;
	}

	public int getViptype() {
		return viptype;
	}

	public void setViptype(int viptype) {
		this.viptype = viptype;
	}

	public String getStart() {
		return start;
	}

	/**
	 * A leading "20" is dropped and dashes become dots, so "2018-07-15" becomes "18.07.15". Any
	 * value starting with "20" loses those two characters, and null keeps the current value.
	 */
	public void setStart(String start) {
		if (start != null) {
			if (start.startsWith("20")) {
				start = start.substring(2);
			}
			this.start = start.replaceAll("-", ".");
		}
	}

	public String getEnd() {
		return end;
	}

	/**
	 * Follows the same rule as setStart; if it is never called, end stays empty.
	 */
	public void setEnd(String end) {
		if (end != null) {
			if (end.startsWith("20")) {
				end = end.substring(2);
			}
			this.end = end.replaceAll("-", ".");
		}
	}

}

/*
 * Mutable record for one service outlet: an int id, name, address, hours and other text, a
 * distance, an image URL, a decoded logo Bitmap, and a phone brand name. The six-argument
 * constructor fills only the first six fields; the rest are set through setters.
 */
package com.lanvadex.kefu.bean;

import android.graphics.Bitmap;

public class CSNetInfo {
	/**
	 * Starts at -1 so an id that was never set differs from 0.
	 */
	private int netid = -1;							// 网点id
	private String netName = null;					// 网点名称
	private String netAddress = null;				// 网点地址
	private String netNum = null;
	private String netTime = null;					// 营业时间
	private String netCricle = null;
	private String netDistance;
	private String netImageUrl;
	/**
	 * Holds a decoded Bitmap in memory for as long as the record is referenced. The class does not
	 * implement Serializable.
	 */
	private Bitmap netLogoBitmap = null;
	private String PhoneBrandName;
	
	
	public CSNetInfo()
	{
		
	}
	
	/**
	 * Leaves the distance, image URL, logo and brand name at their defaults.
	 */
	public CSNetInfo(int netid, String netName, String netAddress,
			String netNum, String netTime, String netCricle) {
		super();
		this.netid = netid;
		this.netName = netName;
		this.netAddress = netAddress;
		this.netNum = netNum;
		this.netTime = netTime;
		this.netCricle = netCricle;
	}

	
	public String getPhoneBrandName() {
		return PhoneBrandName;
	}

	public void setPhoneBrandName(String phoneBrandName) {
		PhoneBrandName = phoneBrandName;
	}

	public String getNetDistance() {
		return netDistance;
	}

	public void setNetDistance(String netDistance) {
		this.netDistance = netDistance;
	}

	public String getNetImageUrl() {
		return netImageUrl;
	}

	public void setNetImageUrl(String netImageUrl) {
		this.netImageUrl = netImageUrl;
	}

	public Bitmap getNetLogoBitmap() {
		return netLogoBitmap;
	}

	public void setNetLogoBitmap(Bitmap netLogoBitmap) {
		this.netLogoBitmap = netLogoBitmap;
	}

	public int getNetid() {
		return netid;
	}

	public void setNetid(int netid) {
		this.netid = netid;
	}

	public String getNetName() {
		return netName;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}

	public String getNetAddress() {
		return netAddress;
	}

	public void setNetAddress(String netAddress) {
		this.netAddress = netAddress;
	}

	public String getNetNum() {
		return netNum;
	}

	public void setNetNum(String netNum) {
		this.netNum = netNum;
	}

	public String getNetTime() {
		return netTime;
	}

	public void setNetTime(String netTime) {
		this.netTime = netTime;
	}

	public String getNetCricle() {
		return netCricle;
	}

	public void setNetCricle(String netCricle) {
		this.netCricle = netCricle;
	}

	private void compareTo()
	{
		
	}
}

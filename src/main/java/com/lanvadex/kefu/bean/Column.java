/*
 * Serializable description of one column. It holds display types, an id, name and type, circular
 * and square image URLs, a list URL, an app id, and the mSecretKey, mIv and encoding1 strings.
 * Fields are only stored and returned; nothing in this class reads the key or IV.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class Column implements Serializable {
	private int infoShowType = 0;											// 该栏目当前的显示类型， 0代表list, 1代表固定框
	/**
	 * Defaults to 0 like infoShowType; this class defines no meanings for its values.
	 */
	private int listShowType = 0;                                 // 列表显示类型
	private int id;                                              // 栏目id
	private String name = "";                              // 栏目名称
	private String type = "";                              // 栏目类型
	private int isSSQ;                                           // 是否是ssq
	/**
	 * The two image URLs start empty. listWapUrl, appId and the last three strings start null, so
	 * only the image URLs and name and type are null-free by default.
	 */
	private String CircularImg = "";
	private String SquareImg = "";
	private String listWapUrl;
	/**
	 * The int flags isSSQ and isParaPwd default to 0 when never set.
	 */
	private int isParaPwd;
	private String appId;
	private String mSecretKey;
	private String mIv;
	private String encoding1;
	
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getCircularImg() {
		return CircularImg;
	}

	public void setCircularImg(String circularImg) {
		CircularImg = circularImg;
	}

	public String getSquareImg() {
		return SquareImg;
	}

	public void setSquareImg(String squareImg) {
		SquareImg = squareImg;
	}

	public int getInfoShowType() {
		return infoShowType;
	}

	public void setInfoShowType(int infoShowType) {
		this.infoShowType = infoShowType;
	}

	public int getListShowType() {
		return listShowType;
	}

	public void setListShowType(int listShowType) {
		this.listShowType = listShowType;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsSSQ() {
		return isSSQ;
	}

	public void setIsSSQ(int isSSQ) {
		this.isSSQ = isSSQ;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getListWapUrl() {
		return listWapUrl;
	}

	public void setListWapUrl(String listWapUrl) {
		this.listWapUrl = listWapUrl;
	}

	public int getIsParaPwd() {
		return isParaPwd;
	}

	public void setIsParaPwd(int isParaPwd) {
		this.isParaPwd = isParaPwd;
	}

	/**
	 * Returns the value as stored; no copying or decoding happens here.
	 */
	public String getmSecretKey() {
		return mSecretKey;
	}

	public void setmSecretKey(String mSecretKey) {
		this.mSecretKey = mSecretKey;
	}

	public String getmIv() {
		return mIv;
	}

	public void setmIv(String mIv) {
		this.mIv = mIv;
	}

	public String getEncoding1() {
		return encoding1;
	}

	public void setEncoding1(String encoding1) {
		this.encoding1 = encoding1;
	}
	
	
}

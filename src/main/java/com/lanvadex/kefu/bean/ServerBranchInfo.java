/*
 * Describes one service branch for display: name, address, trading cycle and hours, logo, phone,
 * id and distance, all strings.
 */
package com.lanvadex.kefu.bean;

/**
 * Fields are public and also have getters and setters, so direct writes and setter calls change
 * the same value; nothing validates or formats them, and each is null until assigned.
 */
public class ServerBranchInfo {

	// 营业厅名称
	public String YYT_NAME;
	// 营业厅地址
	public String YYT_ADDRESS;
	// 营业厅交易周期
	public String YYT_TRADECYCLE;
	// 营业厅交易时间
	public String YYT_TRADETIME;
	// Icon
	public String YYT_LOGO;
	// 电话
	public String YYT_TEL;
	// 交易ID
	public String ID;

	/**
	 * Distance is kept as text, so sorting branches by it needs parsing first: as strings, "10"
	 * sorts before "9".
	 */
	public String YYT_DISTANCE;

	public String getYYT_DISTANCE() {
		return YYT_DISTANCE;
	}

	public void setYYT_DISTANCE(String yYT_DISTANCE) {
		YYT_DISTANCE = yYT_DISTANCE;
	}

	public String getYYT_NAME() {
		return YYT_NAME;
	}

	public void setYYT_NAME(String yYT_NAME) {
		YYT_NAME = yYT_NAME;
	}

	public String getYYT_ADDRESS() {
		return YYT_ADDRESS;
	}

	public void setYYT_ADDRESS(String yYT_ADDRESS) {
		YYT_ADDRESS = yYT_ADDRESS;
	}

	public String getYYT_TRADECYCLE() {
		return YYT_TRADECYCLE;
	}

	public void setYYT_TRADECYCLE(String yYT_TRADECYCLE) {
		YYT_TRADECYCLE = yYT_TRADECYCLE;
	}

	public String getYYT_TRADETIME() {
		return YYT_TRADETIME;
	}

	public void setYYT_TRADETIME(String yYT_TRADETIME) {
		YYT_TRADETIME = yYT_TRADETIME;
	}

	public String getYYT_LOGO() {
		return YYT_LOGO;
	}

	public void setYYT_LOGO(String yYT_LOGO) {
		YYT_LOGO = yYT_LOGO;
	}

	public String getYYT_TEL() {
		return YYT_TEL;
	}

	public void setYYT_TEL(String yYT_TEL) {
		YYT_TEL = yYT_TEL;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

}

/*
 * Serializable result of a UIM card check: a support flag and the check message.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * UIM卡检测信息
 */
public class UIMCard implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The support flag is a string rather than a boolean, so callers compare its text.
	 */
	private String isSupport;// 是否支持
	private String UIMCardCheckInfo;// 检测信息

	public String getIsSupport() {
		return isSupport;
	}

	public void setIsSupport(String isSupport) {
		this.isSupport = isSupport;
	}

	public String getUIMCardCheckInfo() {
		return UIMCardCheckInfo;
	}

	public void setUIMCardCheckInfo(String UIMCardCheckInfo) {
		this.UIMCardCheckInfo = UIMCardCheckInfo;
	}
}

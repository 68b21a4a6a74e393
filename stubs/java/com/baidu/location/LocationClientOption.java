/*
 * Stand-in for the Baidu Location SDK's LocationClientOption: what the app asks a fix to hold.
 */
package com.baidu.location;

public class LocationClientOption {

	String coorType = "gcj02";
	String addrType = "";
	int scanSpan;
	int priority;
	boolean cacheDisabled;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** "all"：定位结果包含地址信息 */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}
}

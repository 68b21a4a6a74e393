/*
 * Describes one entry: an app id, an int type, an object id and name, start and end times, and a
 * source marker. All are filled only through setters. Times stay as strings, so any ordering or
 * parsing is left to callers, and unset fields read as null, or 0 for type.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class MyRecordinfo implements Serializable {
	private String appId;
	/**
	 * Raw int with no allowed values defined or checked here, so 0 also means never set.
	 */
	private int type;
	private String learnObjId;
	private String learnObjName;
	private String startTime;
	private String endTime;
	private String isFrom;
	
	

	public String getIsFrom() {
		return isFrom;
	}

	public void setIsFrom(String isFrom) {
		this.isFrom = isFrom;
	}

	public String getAppId() {
		return appId;
	}

	public int getType() {
		return type;
	}

	public String getLearnObjId() {
		return learnObjId;
	}

	public String getLearnObjName() {
		return learnObjName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLearnObjId(String learnObjId) {
		this.learnObjId = learnObjId;
	}

	public void setLearnObjName(String learnObjName) {
		this.learnObjName = learnObjName;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

}

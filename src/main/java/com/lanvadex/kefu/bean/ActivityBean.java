/*
 * Serializable description of one activity: id, name, background image URL, the title shown when
 * collapsed, detail content, and a detail URL. All six fields start null and are only stored and
 * returned; toString prints them all.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized version id is computed from the class shape
 * and changes when fields are added or removed.
 */
public class ActivityBean implements Serializable {
	private String activityId; // 活动ID
	private String activityName; // 活动名称
	private String activityImgURL;// 活动背景图片URL
	private String activityTitle;// 收缩后底部标题
	private String activityDtlCtl;// 推荐内容详细内容
	private String activityDtlUrl;
	
	public String getActivityDtlUrl() {
		return activityDtlUrl;
	}
	public void setActivityDtlUrl(String activityDtlUrl) {
		this.activityDtlUrl = activityDtlUrl;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getActivityImgURL() {
		return activityImgURL;
	}
	public void setActivityImgURL(String activityImgURL) {
		this.activityImgURL = activityImgURL;
	}
	public String getActivityTitle() {
		return activityTitle;
	}
	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}
	public String getActivityDtlCtl() {
		return activityDtlCtl;
	}
	public void setActivityDtlCtl(String activityDtlCtl) {
		this.activityDtlCtl = activityDtlCtl;
	}
	@Override
	public String toString() {
		// Prints all six fields on one bracketed line, with the detail URL last.
		return "ActivityBena [activityId=" + activityId + ", activityName="
				+ activityName + ", activityImgURL=" + activityImgURL
				+ ", activityTitle=" + activityTitle + ", activityDtlCtl="
				+ activityDtlCtl + ",activityDtlUrl="
						+ activityDtlUrl + "]";
	}
}

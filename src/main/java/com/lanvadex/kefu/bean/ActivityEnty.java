/*
 * Serializable reply for an activity page. It carries a result code and reason, the activity and
 * page names, the rules text, a header image URL, an invited-friend count, and three flag strings.
 * Getters and setters sit in separate groups, with the reward-start pair added after them.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class ActivityEnty implements Serializable{
	private String resCode;
	private String reason;
	private String activityName;// 活动名称
	private String pageName;// 页面名称
	private String activityRule; // 活动规则
	private String topImg; // 活动头部图片URL
	/**
	 * This is a primitive int, so a missing value reads as 0 rather than null, unlike every other
	 * field here.
	 */
	private int invitedNum;// 已邀请好友数
	/**
	 * The flags are strings, so compare them with equals against "1" or "2", not with ==.
	 */
	private String isNew;//是否新增邀请 1-新增邀请  2-否
	private String isStart;//活动是否进行中 1-正在进行中  2-未开始
	private String isRewardStart;
	
	public String getResCode() {
		return resCode;
	}

	public String getReason() {
		return reason;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getPageName() {
		return pageName;
	}

	public String getActivityRule() {
		return activityRule;
	}

	public String getTopImg() {
		return topImg;
	}

	public int getInvitedNum() {
		return invitedNum;
	}

	public String getIsNew() {
		return isNew;
	}

	public String getIsStart() {
		return isStart;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
	public void setActivityRule(String activityRule) {
		this.activityRule = activityRule;
	}
	public void setTopImg(String topImg) {
		this.topImg = topImg;
	}
	public void setInvitedNum(int invitedNum) {
		this.invitedNum = invitedNum;
	}
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
	public void setIsStart(String isStart) {
		this.isStart = isStart;
	}
	
	public String getIsRewardStart() {
		return isRewardStart;
	}
	public void setIsRewardStart(String isRewardStart) {
		this.isRewardStart = isRewardStart;
	}
	/**
	 * Prints all ten fields, the numeric invite count included, in declaration order.
	 */
	@Override
	public String toString() {
		return "ActivityEnty [resCode=" + resCode + ", reason=" + reason
				+ ", activityName=" + activityName + ", pageName=" + pageName
				+ ", activityRule=" + activityRule + ", topImg=" + topImg
				+ ", invitedNum=" + invitedNum + ", isNew=" + isNew
				+ ", isStart=" + isStart + ", isRewardStart=" + isRewardStart
				+ "]";
	}

}

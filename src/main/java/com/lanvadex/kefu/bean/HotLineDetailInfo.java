package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 
 * Title: HotLineDetailInfo.java
 * Description:代表热线详情的bean数据
 * 
 */
public class HotLineDetailInfo implements Serializable {
	/**
	 * 热线id
	 */
	private String hotlineId;
	/**
	 * 热线名称
	 */
	private String hotlineName = "";
	/**
	 * 热线介绍
	 */
	private String introduce = "";
	/**
	 * 热线资费信息
	 */
	private String callCharge = "";
	/**
	 * 热线资费介绍
	 */
	private String callChargeIntroduce = "";
	/**
	 * 热线号码
	 */
	private String hotlineNum;
	/**
	 * 热线图标
	 */
	private String hotlineIcon = "";
	/**
	 * 热线排序
	 */
	private String hotlineSort = "";
	/**
	 * 是否需要评价标识
	 */
	private String isNeedComment = "";
	/**
	 * 管理单位
	 */
	private String manageUnit = "";
	/**
	 * 热线状态
	 */
	private String hotlineState = "";
	/**
	 * 服务时间
	 */
	private String serviceTime = "";
	/**
	 * 服务范围
	 */
	private String serviceRange = "";

	/**
	 * With this constructor hotlineId and hotlineNum stay null; every other field starts as an
	 * empty string.
	 */
	public HotLineDetailInfo() {

	}

	/**
	 * Sets only these six fields; icon, sort, comment flag, unit, state, service time and range
	 * keep their empty-string defaults.
	 */
	public HotLineDetailInfo(String hotlineId, String hotlineName,
			String introduce, String callCharge, String callChargeIntroduce,
			String hotlineNum) {
		super();
		this.hotlineId = hotlineId;
		this.hotlineName = hotlineName;
		this.introduce = introduce;
		this.callCharge = callCharge;
		this.callChargeIntroduce = callChargeIntroduce;
		this.hotlineNum = hotlineNum;
	}

	/**
	 * @return the hotlineIcon
	 */
	public String getHotlineIcon() {
		return hotlineIcon;
	}

	/**
	 * @param hotlineIcon the hotlineIcon to set
	 */
	public void setHotlineIcon(String hotlineIcon) {
		this.hotlineIcon = hotlineIcon;
	}

	/**
	 * @return the hotlineSort
	 */
	public String getHotlineSort() {
		// The sort key is a string, so comparing values directly orders them as text, placing "10"
		// before "9".
		return hotlineSort;
	}

	/**
	 * @param hotlineSort the hotlineSort to set
	 */
	public void setHotlineSort(String hotlineSort) {
		this.hotlineSort = hotlineSort;
	}

	/**
	 * @return the isNeedComment
	 */
	public String getIsNeedComment() {
		// The flag is a string returned as stored; nothing here maps it to a boolean.
		return isNeedComment;
	}

	/**
	 * @param isNeedComment the isNeedComment to set
	 */
	public void setIsNeedComment(String isNeedComment) {
		this.isNeedComment = isNeedComment;
	}

	/**
	 * @return the manageUnit
	 */
	public String getManageUnit() {
		return manageUnit;
	}

	/**
	 * @param manageUnit the manageUnit to set
	 */
	public void setManageUnit(String manageUnit) {
		this.manageUnit = manageUnit;
	}

	/**
	 * @return the hotlineState
	 */
	public String getHotlineState() {
		return hotlineState;
	}

	/**
	 * @param hotlineState the hotlineState to set
	 */
	public void setHotlineState(String hotlineState) {
		this.hotlineState = hotlineState;
	}

	/**
	 * @return the serviceTime
	 */
	public String getServiceTime() {
		return serviceTime;
	}

	/**
	 * @param serviceTime the serviceTime to set
	 */
	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	/**
	 * @return the serviceRange
	 */
	public String getServiceRange() {
		return serviceRange;
	}

	/**
	 * @param serviceRange the serviceRange to set
	 */
	public void setServiceRange(String serviceRange) {
		this.serviceRange = serviceRange;
	}

	public String getHotlineId() {
		return hotlineId;
	}

	public void setHotlineId(String hotlineId) {
		this.hotlineId = hotlineId;
	}

	public String getHotlineName() {
		return hotlineName;
	}

	public void setHotlineName(String hotlineName) {
		this.hotlineName = hotlineName;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getCallCharge() {
		return callCharge;
	}

	public void setCallCharge(String callCharge) {
		this.callCharge = callCharge;
	}

	public String getCallChargeIntroduce() {
		return callChargeIntroduce;
	}

	public void setCallChargeIntroduce(String callChargeIntroduce) {
		this.callChargeIntroduce = callChargeIntroduce;
	}

	/**
	 * Can return null, since unlike most fields this one has no empty-string default.
	 */
	public String getHotlineNum() {
		return hotlineNum;
	}

	public void setHotlineNum(String hotlineNum) {
		this.hotlineNum = hotlineNum;
	}

}

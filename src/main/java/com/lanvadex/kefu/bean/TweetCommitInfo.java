/*
 * Collects one user report about the signal at a place: the sender, the position and address, the
 * network and cell, the signal strength, the card state, the kind of problem, how the position was
 * obtained, a free-text comment and three timestamps. Every field starts as an empty string, so a
 * report built piece by piece holds null only if a setter is handed null. All values, including
 * coordinates and times, are strings, and the class neither checks nor converts them.
 */
package com.lanvadex.kefu.bean;

public class TweetCommitInfo {

	private String token = "";// 用户的uid
	private String positionLongitude = "";// 定位的经度
	private String positionDimension = "";// 定位的纬度
	private String positionProvince = "";// 定位的省份
	private String positionCity = "";// 定位的城市
	/**
	 * Keeping two address fields lets a report hold the detected address next to the user-edited
	 * one, with positionType recording which path was taken.
	 */
	private String autoAddressdetail = "";// 定位的地址详情
	private String editAddressdetail= "";// 定位修改后的地址详情
	private String connectNetwork = "";// 网络制式：4G/TD/3G/2G
	private String connectCellid = "";// 基站mNetworkId
	private String signalStrength = "";// 信号强度
	private String userOperation = "";// 用户卡状态：已开机/挂失/欠费/销号/停机保号/未激活
	private String accusedType = "";// 该处信号：完全没信号/偶尔掉话收不到短信/高峰期收发短信无反应/其他情况
	/**
	 * The value is stored unchanged; no check limits it to the listed codes.
	 */
	private String positionType = "";// 1：定位后定位；2：定位后手动修改；3：手动输入
									// 定位方式;1:卫星定位 ;2:基站定位 ;3:网络定位;

	private String feedbackContent = "";// 用户评论
	/**
	 * Timestamps are plain strings, and nothing here formats or parses them, so callers must
	 * supply the 14-character form themselves.
	 */
	private String collectTime = "";// 采集时间,格式:yyyyMMddHHmmss
	private String uploadTime = "";// 上传时间,格式:yyyyMMddHHmmss
	/**
	 * No format is stated or enforced for reqTime, unlike the two timestamps above it.
	 */
	private String reqTime = "";// 请求时间

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPositionLongitude() {
		return positionLongitude;
	}

	public void setPositionLongitude(String positionLongitude) {
		this.positionLongitude = positionLongitude;
	}

	public String getPositionDimension() {
		return positionDimension;
	}

	public void setPositionDimension(String positionDimension) {
		this.positionDimension = positionDimension;
	}

	public String getPositionProvince() {
		return positionProvince;
	}

	public void setPositionProvince(String positionProvince) {
		this.positionProvince = positionProvince;
	}

	public String getPositionCity() {
		return positionCity;
	}

	public void setPositionCity(String positionCity) {
		this.positionCity = positionCity;
	}

	public String getAutoAddressdetail() {
		return autoAddressdetail;
	}

	public void setAutoAddressdetail(String autoAddressdetail) {
		this.autoAddressdetail = autoAddressdetail;
	}

	public String getEditAddressdetail() {
		return editAddressdetail;
	}

	public void setEditAddressdetail(String editAddressdetail) {
		this.editAddressdetail = editAddressdetail;
	}

	public String getConnectNetwork() {
		return connectNetwork;
	}

	public void setConnectNetwork(String connectNetwork) {
		this.connectNetwork = connectNetwork;
	}

	public String getConnectCellid() {
		return connectCellid;
	}

	public void setConnectCellid(String connectCellid) {
		this.connectCellid = connectCellid;
	}

	public String getSignalStrength() {
		return signalStrength;
	}

	public void setSignalStrength(String signalStrength) {
		this.signalStrength = signalStrength;
	}

	public String getUserOperation() {
		return userOperation;
	}

	public void setUserOperation(String userOperation) {
		this.userOperation = userOperation;
	}

	public String getAccusedType() {
		return accusedType;
	}

	public void setAccusedType(String accusedType) {
		this.accusedType = accusedType;
	}

	public String getPositionType() {
		return positionType;
	}

	public void setPositionType(String positionType) {
		this.positionType = positionType;
	}

	public String getFeedbackContent() {
		return feedbackContent;
	}

	public void setFeedbackContent(String feedbackContent) {
		this.feedbackContent = feedbackContent;
	}

	public String getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getReqTime() {
		return reqTime;
	}

	public void setReqTime(String reqTime) {
		this.reqTime = reqTime;
	}

}

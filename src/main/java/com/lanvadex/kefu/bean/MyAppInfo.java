/*
 * Describes one app through two overlapping sets of fields. One set is id, name, imgAddress,
 * version and downAddress; the other is apply_Id, appName, imgUrl, versionCode and downUrl. getId
 * and getName fall back to the second set when the first is null, so callers get a value from
 * either form. Every other getter returns only its own field, with no fallback. All fields are
 * Strings except imgdra, an int, and initParam, an InitParam reference.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 应用信息
 */
public class MyAppInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 唯一标识
	private String name;// 应用名称
	private String appId;// 所属平台
	private String imgAddress;// icon地址
	private String secondImgAddress;// 第二个icon地址
	/**
	 * An int image reference that reads 0 when unset and is kept apart from the address fields.
	 * Which one a view uses is decided outside this class.
	 */
	private int imgdra;// 本地图标
	private String version;// 应用版本
	private String versionUpdateTime;// 版本更新时间
	private String downAddress;// 下载地址
	private String applyTypeId;// 应用类型
	private String applyIconType;// 图标类型
	private String appSize;// 应用大小
	private String appEntry;// 包名或URL
	/**
	 * Separate from appEntry, which can hold a package name or a URL; nothing copies one into the
	 * other.
	 */
	private String appPackageName;// 包名
	private String appClassName;// 类名 跳转的类
	private String appApk;// apk的名字
	private String childappShowType;// 展示方式
	private String childappType;// 应用类型
	private String childappWapaddr;// h5应用的url
	private String childappKey;
	private String childappChannel;// 渠道号
	private String updateIconAddr;// 应用更新icon
	private String uninstIconAddr;// 应用卸载icon
	private String configurable;
	private String province;// 省份编码
	private InitParam initParam;// 初始化参数
	/**
	 * getId reads this when id is null, so setting only this field is enough for getId to return
	 * it.
	 */
	private String apply_Id;// 应用id
	/**
	 * A separate identifier that neither getId nor any other getter falls back to.
	 */
	private String app_Id;// 资源id
	/**
	 * getName reads this when name is null.
	 */
	private String appName;// 应用名称
	/**
	 * imgUrl, versionCode and downUrl parallel imgAddress, version and downAddress but have no
	 * fallback, so getImgAddress returns null even when imgUrl is set.
	 */
	private String imgUrl;// 图片地址
	private String versionCode;// 版本
	private String downUrl;// 下载地址
	private String point;// 评分
	private String downloads;// 下载次数
	private String entry;// 应用入口

	/**
	 * Prefers id and falls back to apply_Id only when id is null; any non-null id wins. For
	 * example, id null with apply_Id "12" gives "12", while id "7" gives "7" whatever apply_Id
	 * holds. If both are null, the result is null.
	 */
	public String getId() {
		return id != null ? id : apply_Id;// 旧接口只有 apply_id
	}

	/**
	 * Setting id to null brings back the apply_Id fallback in getId.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Same rule as getId: name wins when it is non-null, otherwise appName is used, and if both
	 * are null the result is null.
	 */
	public String getName() {
		return name != null ? name : appName;// 旧接口只有 appName
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getImgAddress() {
		return imgAddress;
	}

	public void setImgAddress(String imgAddress) {
		this.imgAddress = imgAddress;
	}

	public String getSecondImgAddress() {
		return secondImgAddress;
	}

	public void setSecondImgAddress(String secondImgAddress) {
		this.secondImgAddress = secondImgAddress;
	}

	public int getImgdra() {
		return imgdra;
	}

	public void setImgdra(int imgdra) {
		this.imgdra = imgdra;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionUpdateTime() {
		return versionUpdateTime;
	}

	public void setVersionUpdateTime(String versionUpdateTime) {
		this.versionUpdateTime = versionUpdateTime;
	}

	public String getDownAddress() {
		return downAddress;
	}

	public void setDownAddress(String downAddress) {
		this.downAddress = downAddress;
	}

	public String getApplyTypeId() {
		return applyTypeId;
	}

	public void setApplyTypeId(String applyTypeId) {
		this.applyTypeId = applyTypeId;
	}

	public String getApplyIconType() {
		return applyIconType;
	}

	public void setApplyIconType(String applyIconType) {
		this.applyIconType = applyIconType;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getAppEntry() {
		return appEntry;
	}

	public void setAppEntry(String appEntry) {
		this.appEntry = appEntry;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public String getAppClassName() {
		return appClassName;
	}

	public void setAppClassName(String appClassName) {
		this.appClassName = appClassName;
	}

	public String getAppApk() {
		return appApk;
	}

	public void setAppApk(String appApk) {
		this.appApk = appApk;
	}

	public String getChildappShowType() {
		return childappShowType;
	}

	public void setChildappShowType(String childappShowType) {
		this.childappShowType = childappShowType;
	}

	public String getChildappType() {
		return childappType;
	}

	public void setChildappType(String childappType) {
		this.childappType = childappType;
	}

	public String getChildappWapaddr() {
		return childappWapaddr;
	}

	public void setChildappWapaddr(String childappWapaddr) {
		this.childappWapaddr = childappWapaddr;
	}

	public String getChildappKey() {
		return childappKey;
	}

	public void setChildappKey(String childappKey) {
		this.childappKey = childappKey;
	}

	public String getChildappChannel() {
		return childappChannel;
	}

	public void setChildappChannel(String childappChannel) {
		this.childappChannel = childappChannel;
	}

	public String getUpdateIconAddr() {
		return updateIconAddr;
	}

	public void setUpdateIconAddr(String updateIconAddr) {
		this.updateIconAddr = updateIconAddr;
	}

	public String getUninstIconAddr() {
		return uninstIconAddr;
	}

	public void setUninstIconAddr(String uninstIconAddr) {
		this.uninstIconAddr = uninstIconAddr;
	}

	public String getConfigurable() {
		return configurable;
	}

	public void setConfigurable(String configurable) {
		this.configurable = configurable;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public InitParam getInitParam() {
		return initParam;
	}

	public void setInitParam(InitParam initParam) {
		this.initParam = initParam;
	}

	/**
	 * Returns the raw apply_Id, without the preference for id that getId applies.
	 */
	public String getApply_Id() {
		return apply_Id;
	}

	/**
	 * Changes what getId returns only while id is null.
	 */
	public void setApply_Id(String apply_Id) {
		this.apply_Id = apply_Id;
	}

	public String getApp_Id() {
		return app_Id;
	}

	public void setApp_Id(String app_Id) {
		this.app_Id = app_Id;
	}

	/**
	 * Returns appName alone and never consults name, unlike getName.
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * Changes what getName returns only while name is null.
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getDownloads() {
		return downloads;
	}

	public void setDownloads(String downloads) {
		this.downloads = downloads;
	}

	public String getEntry() {
		return entry;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}
}

/*
 * Describes one icon in an icon tree: its identity and display name, where it leads (a class, a
 * package or URL, or an H5 address), image addresses for its normal, update and uninstall states,
 * status strings, and initialization parameters. childrenList nests further IconsListItem objects,
 * so a whole hierarchy is built from this one type. A leaf has an empty child list rather than
 * null unless setChildrenList stores null. All other fields are plain Strings or an InitParam
 * reference, and each is null until set.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图标列表项
 */
public class IconsListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 唯一标识
	private String name;// 名称
	private String appId;// 应用id
	private String appClassName;// 跳转的类
	private String imgAddress;// icon地址
	/**
	 * The status values are kept as text; no code here interprets them.
	 */
	private String deleteStatus;// 删除状态
	private String newlistStatus;// 新增状态
	private String version;// 版本
	private String appEntry;// 包名或URL
	private String childappWapaddr;// h5应用的url
	private String childappType;// 应用类型
	private String downAddress;// 下载地址
	private String updateIconAddr;// 应用更新icon
	private String uninstIconAddr;// 应用卸载icon
	private String configurable;
	/**
	 * Null until set, so callers that read it must check for null.
	 */
	private InitParam initParam;// 初始化参数
	/**
	 * Created at construction so getChildrenList can be iterated without a null check. The getter
	 * returns this same list, so adding to it changes the item in place.
	 */
	private List<IconsListItem> childrenList = new ArrayList<IconsListItem>();// 下级图标

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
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

	public String getAppClassName() {
		return appClassName;
	}

	public void setAppClassName(String appClassName) {
		this.appClassName = appClassName;
	}

	public String getImgAddress() {
		return imgAddress;
	}

	public void setImgAddress(String imgAddress) {
		this.imgAddress = imgAddress;
	}

	public String getDeleteStatus() {
		return deleteStatus;
	}

	public void setDeleteStatus(String deleteStatus) {
		this.deleteStatus = deleteStatus;
	}

	public String getNewlistStatus() {
		return newlistStatus;
	}

	public void setNewlistStatus(String newlistStatus) {
		this.newlistStatus = newlistStatus;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAppEntry() {
		return appEntry;
	}

	public void setAppEntry(String appEntry) {
		this.appEntry = appEntry;
	}

	public String getChildappWapaddr() {
		return childappWapaddr;
	}

	public void setChildappWapaddr(String childappWapaddr) {
		this.childappWapaddr = childappWapaddr;
	}

	public String getChildappType() {
		return childappType;
	}

	public void setChildappType(String childappType) {
		this.childappType = childappType;
	}

	public String getDownAddress() {
		return downAddress;
	}

	public void setDownAddress(String downAddress) {
		this.downAddress = downAddress;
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

	public InitParam getInitParam() {
		return initParam;
	}

	public void setInitParam(InitParam initParam) {
		this.initParam = initParam;
	}

	public List<IconsListItem> getChildrenList() {
		return childrenList;
	}

	/**
	 * Replaces the whole child list with the given reference, not a copy, so later changes to the
	 * passed list show through here.
	 */
	public void setChildrenList(List<IconsListItem> childrenList) {
		this.childrenList = childrenList;
	}
}

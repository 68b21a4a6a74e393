/*
 * Describes one broadband fault-report app: id, name, province, availability status, H5 address
 * and its InitParam. It is serializable and has only getters and setters.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 宽带报障应用信息
 */
public class BroadBandInfoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String app_id;// 应用id
	private String name;// 应用名称
	private String province;// 省份
	/**
	 * Held as a string, so compare against "2" as text, not as a number.
	 */
	private String applyStatus;// 状态，2为可用
	private String childappWapaddr;// h5应用的url
	/**
	 * Not initialized here, so it is null until set.
	 */
	private InitParam initParam;// 初始化参数

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public String getChildappWapaddr() {
		return childappWapaddr;
	}

	public void setChildappWapaddr(String childappWapaddr) {
		this.childappWapaddr = childappWapaddr;
	}

	public InitParam getInitParam() {
		return initParam;
	}

	public void setInitParam(InitParam initParam) {
		this.initParam = initParam;
	}
}

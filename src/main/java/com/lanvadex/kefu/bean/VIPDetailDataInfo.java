/*
 * Holds one VIP benefit item: its id, name, the audience it applies to, its description and the
 * remaining uses. Fields are package-private strings that default to empty, so same-package code
 * can read them directly as well as through the accessors.
 */
package com.lanvadex.kefu.bean;

public class VIPDetailDataInfo {
	String vipDetailId = "";// VIP权利项id
	String vipDetailName = "";// 权利名称
	String vipServiceObj = "";// 适应对象
	String vipServicePro = "";// 权利说明
	String vipServiceNum = "";// 可用次数

	public String getVipDetailId() {
		return vipDetailId;
	}

	public void setVipDetailId(String vipDetailId) {
		this.vipDetailId = vipDetailId;
	}

	public String getVipDetailName() {
		return vipDetailName;
	}

	public void setVipDetailName(String vipDetailName) {
		this.vipDetailName = vipDetailName;
	}

	public String getVipServiceObj() {
		return vipServiceObj;
	}

	public void setVipServiceObj(String vipServiceObj) {
		this.vipServiceObj = vipServiceObj;
	}

	public String getVipServicePro() {
		return vipServicePro;
	}

	public void setVipServicePro(String vipServicePro) {
		this.vipServicePro = vipServicePro;
	}

	public String getVipServiceNum() {
		return vipServiceNum;
	}

	/**
	 * The count is stored as text; nothing here parses or decrements it.
	 */
	public void setVipServiceNum(String vipServiceNum) {
		this.vipServiceNum = vipServiceNum;
	}

}

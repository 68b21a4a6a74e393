/*
 * Serializable app record from a server reply. It holds status codes, apply and app ids, and
 * display data: size, version, update time, download URL, screenshot list, score, download count,
 * description, request time and name. The int fields default to 0, and the text fields and image
 * list start non-null.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppDetail implements Serializable {

	/**
	 * Fixed at 1 so serialized instances stay loadable after compatible field changes. Changing it
	 * makes data serialized earlier fail to load.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Only apply_id has an explicit 0; the other ints also default to 0. For resCode, per its
	 * comment, 0 means success, so an unset instance reads as a success.
	 */
	private int apply_id = 0;// 应用提交内部编号
	private int resCode;// 返回码为0成功 1失败
	private int app_id;// 应用编号
	/**
	 * Values 0 through 3 map to the listed states; nothing here rejects other values.
	 */
	private int applyState;// 是否申请 0未申请 1申请中 2灰度中 3已上架
	private String size = "";// 应用大小
	private String version_update_time = "";// 应用最新版本更新时间
	private String version = "";// 应用最新版本
	private String down_url = "";// 下载路径
	/**
	 * Starts as an empty ArrayList, but setImgs stores whatever list is passed, including null.
	 */
	private List<String> imgs = new ArrayList<String>();// 应用展示图
	private String point = ""; // 应用评分
	private String downloads = ""; // 累计下载量
	private String desc = ""; // 应用详情描述
	private String reqTime = ""; // 请求时间
	private String name = ""; // App名称
	
	public int getApply_id() {
		return apply_id;
	}

	public void setApply_id(int apply_id) {
		this.apply_id = apply_id;
	}

	public int getResCode() {
		return resCode;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	public int getApp_id() {
		return app_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public int getApplyState() {
		return applyState;
	}

	public void setApplyState(int applyState) {
		this.applyState = applyState;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getVersion_update_time() {
		return version_update_time;
	}

	public void setVersion_update_time(String version_update_time) {
		this.version_update_time = version_update_time;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDown_url() {
		return down_url;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getReqTime() {
		return reqTime;
	}

	public void setReqTime(String reqTime) {
		this.reqTime = reqTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The label prints as DetailEntiy, and all fourteen fields are included.
	 */
	@Override
	public String toString() {
		return "DetailEntiy [apply_id=" + apply_id + ", resCode=" + resCode
				+ ", app_id=" + app_id + ", applyState=" + applyState
				+ ", size=" + size + ", version_update_time="
				+ version_update_time + ", version=" + version
				+ ", down_url=" + down_url + ", imgs=" + imgs + ", point="
				+ point + ", downloads=" + downloads + ", desc=" + desc
				+ ", reqTime=" + reqTime + ", name=" + name + "]";
	}
	
}

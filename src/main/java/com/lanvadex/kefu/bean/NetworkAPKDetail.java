/*
 * Describes one downloadable app as twelve strings: ids, names, image and download URLs, version
 * data, size, rating, download count and an entry value. Numbers such as size, point and downloads
 * stay as text, so any sorting or arithmetic needs parsing by the caller. The no-argument
 * constructor leaves every field null, and the twelve-argument constructor fills them all in the
 * order the fields are declared.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class NetworkAPKDetail implements Serializable {
	
	private String apply_id;//应用id
	private String app_id;//资源id
	private String name;//应用名称
	private String imgUrl;//应用图片的地址
	private String version;//版本
	private String version_update_time;//更新时间
	private String down_url;//下载地址
	private String size;//软件大小
	private String point;//评分
	private String downloads;//下载次数
	private String entry;//应用入口
	/**
	 * Separate from name and set on its own; nothing here keeps the two in sync.
	 */
	private String apkName;//应用名称
	
	
	/**
	 * All twelve fields stay null until set, so string methods called on a getter result need a
	 * null check.
	 */
	public NetworkAPKDetail() {

	}


	/**
	 * Every parameter is a String, so the compiler cannot catch two swapped arguments. The order
	 * must match the declaration order exactly, for example apply_id first and apkName twelfth.
	 */
	public NetworkAPKDetail(String apply_id, String app_id, String name,
			String imgUrl, String version, String version_update_time,
			String down_url, String size, String point, String downloads,
			String entry, String apkName) {
		super();
		this.apply_id = apply_id;
		this.app_id = app_id;
		this.name = name;
		this.imgUrl = imgUrl;
		this.version = version;
		this.version_update_time = version_update_time;
		this.down_url = down_url;
		this.size = size;
		this.point = point;
		this.downloads = downloads;
		this.entry = entry;
		this.apkName = apkName;
	}


	public String getApply_id() {
		return apply_id;
	}


	public String getApp_id() {
		return app_id;
	}


	public String getName() {
		return name;
	}


	public String getImgUrl() {
		return imgUrl;
	}


	public String getVersion() {
		return version;
	}


	public String getVersion_update_time() {
		return version_update_time;
	}


	public String getDown_url() {
		return down_url;
	}


	public String getSize() {
		return size;
	}


	public String getPoint() {
		return point;
	}


	public String getDownloads() {
		return downloads;
	}


	public String getEntry() {
		return entry;
	}


	public String getApkName() {
		return apkName;
	}


	public void setApply_id(String apply_id) {
		this.apply_id = apply_id;
	}


	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public void setVersion_update_time(String version_update_time) {
		this.version_update_time = version_update_time;
	}


	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}


	public void setSize(String size) {
		this.size = size;
	}


	public void setPoint(String point) {
		this.point = point;
	}


	public void setDownloads(String downloads) {
		this.downloads = downloads;
	}


	public void setEntry(String entry) {
		this.entry = entry;
	}


	public void setApkName(String apkName) {
		this.apkName = apkName;
	}


	/**
	 * Prints all twelve fields in declaration order, with nulls appearing as "null".
	 */
	@Override
	public String toString() {
		return "NetworkAPKDetail [apply_id=" + apply_id + ", app_id=" + app_id
				+ ", name=" + name + ", imgUrl=" + imgUrl + ", version="
				+ version + ", version_update_time=" + version_update_time
				+ ", down_url=" + down_url + ", size=" + size + ", point="
				+ point + ", downloads=" + downloads + ", entry=" + entry
				+ ", apkName=" + apkName + "]";
	}


}

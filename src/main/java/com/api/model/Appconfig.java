/*
 * Holds the IM client configuration as plain string properties with getters and setters, and
 * performs no validation. Every value is kept as a String, including the configuration number, the
 * sequence and the four service addresses, so callers compare or parse them themselves.
 */
package com.api.model;

/**
 * IM 客户端配置（本地保存，鉴权时由服务器更新）
 */
public class Appconfig {

	/**
	 * Stored as text, so the system configuration is recognized by the string "9", not by a
	 * number.
	 */
	private String id;// 配置号，系统配置为 9
	private String version;
	private String auth;
	private String city;
	private String cversion;
	private String sequence;// 为 0 时重新初始化
	private String url;// 鉴权地址
	private String uploadurl;// 图片上传地址
	private String downloadurl;// 图片下载地址
	private String msgurl;// 拉取消息地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCversion() {
		return cversion;
	}

	public void setCversion(String cversion) {
		this.cversion = cversion;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUploadurl() {
		return uploadurl;
	}

	public void setUploadurl(String uploadurl) {
		this.uploadurl = uploadurl;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public String getMsgurl() {
		return msgurl;
	}

	public void setMsgurl(String msgurl) {
		this.msgurl = msgurl;
	}
}

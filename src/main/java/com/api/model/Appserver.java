/*
 * Carries the session data returned after authentication: the user's number, the state flag, the
 * client session id, the message service address and key, the city, the agent number and the first
 * consultation content. All fields are strings with plain accessors.
 */
package com.api.model;

/**
 * IM 服务端会话信息（鉴权成功后由服务器下发）
 */
public class Appserver {

	private String id;// 会话记录号，未激活时为 null
	private String openid;// 用户号码
	/**
	 * State is text, so success means the string "1", not an integer.
	 */
	private String state;// 1：验证成功
	private String clientid;// 客户端会话标识
	private String url;// 消息服务地址
	private String key;// 消息密钥
	private String city;// 城市编码
	private String manid;// 坐席编号
	private String content;// 首条咨询内容

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getManid() {
		return manid;
	}

	public void setManid(String manid) {
		this.manid = manid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

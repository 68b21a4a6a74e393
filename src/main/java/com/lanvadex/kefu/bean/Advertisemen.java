/*
 * Serializable bean for one promotion or advert. It holds an id, a title, a numeric type and its
 * name, an address, and an int flag for whether parameters are attached. Getters and setters are
 * its only behavior.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 促销活动/广告
 */
public class Advertisemen implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;// 唯一标识
	private String title;// 标题
	private int type;// 类型
	private String address;// 活动地址
	private int isparapwd;// 是否带参数
	private String typename;// 类型名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIsparapwd() {
		return isparapwd;
	}

	public void setIsparapwd(int isparapwd) {
		this.isparapwd = isparapwd;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}
}

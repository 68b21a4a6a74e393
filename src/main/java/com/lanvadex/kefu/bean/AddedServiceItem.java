/*
 * Serializable holder of one subscribed value-added service's name.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 增值业务（已订购）
 */
public class AddedServiceItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;// 业务名称

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

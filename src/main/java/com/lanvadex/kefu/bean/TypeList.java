/*
 * Wraps a single announcement-type description string, which defaults to empty, so it can be
 * passed as a Serializable object.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 公告类型描述信息
 */
public class TypeList implements Serializable {

	/**
	 * 公告类型描述信息
	 */
	private String infoDesc = "";

	public String getInfoDesc() {
		return infoDesc;
	}

	public void setInfoDesc(String infoDesc) {
		this.infoDesc = infoDesc;
	}

}

package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 
 * Title: DistinctList.java
 * Description: 代表优惠详情的bean
 * 
 */
public class DistinctList implements Serializable {
	/**
	 * 优惠详情
	 */
	private String infoDesc = "";

	/**
	 * @return the infoDesc
	 */
	public String getInfoDesc() {
		// Starts empty, so the getter returns null only after setInfoDesc(null).
		return infoDesc;
	}

	/**
	 * @param infoDesc the infoDesc to set
	 */
	public void setInfoDesc(String infoDesc) {
		this.infoDesc = infoDesc;
	}
	

}

/*
 * Serializable holder of one booked business's name, used as the entry type of BookedBusiness's
 * lists.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 已订购业务
 */
public class BookedBusinessItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String businessName;// 业务名称

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
}

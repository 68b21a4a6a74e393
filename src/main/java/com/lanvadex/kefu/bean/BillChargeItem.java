package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 账单费用分类
 */
public class BillChargeItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String chargeDisname;// 分类名称

	public String getChargeDisname() {
		return chargeDisname;
	}

	public void setChargeDisname(String chargeDisname) {
		this.chargeDisname = chargeDisname;
	}
}

/*
 * Recursive charge node: a category name and amount with a list of child BillChargeItem entries,
 * so a bill forms a tree whose depth comes from the data.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 账单费用分类
 */
public class BillChargeItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String chargeDisname;// 分类名称
	private String chargeFee;// 金额
	/**
	 * Starts empty, so a leaf entry has an empty list rather than null.
	 */
	private List<BillChargeItem> item = new ArrayList<BillChargeItem>();// 分类下的明细

	public String getChargeDisname() {
		return chargeDisname;
	}

	public void setChargeDisname(String chargeDisname) {
		this.chargeDisname = chargeDisname;
	}

	public String getChargeFee() {
		return chargeFee;
	}

	public void setChargeFee(String chargeFee) {
		this.chargeFee = chargeFee;
	}

	public List<BillChargeItem> getItem() {
		return item;
	}

	public void setItem(List<BillChargeItem> item) {
		this.item = item;
	}
}

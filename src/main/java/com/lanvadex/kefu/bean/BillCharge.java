/*
 * Bill detail response: a result code, amounts as strings (payable, total, discount, paid), and a
 * list of charge categories. Amounts are not parsed here, so any arithmetic on them is left to
 * callers.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 账单详情接口返回
 */
public class BillCharge implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as the raw string. It is not interpreted in this class.
	 */
	private String resCode;
	private String chargeShouldpay;// 应付
	private String chargeAll;// 总费用
	private String chargeDiscount;// 优惠
	private String chargePaid;// 已付
	/**
	 * Starts empty, so a bill without categories still returns a non-null list.
	 */
	private List<BillChargeItem> item = new ArrayList<BillChargeItem>();// 费用分类

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getChargeShouldpay() {
		return chargeShouldpay;
	}

	public void setChargeShouldpay(String chargeShouldpay) {
		this.chargeShouldpay = chargeShouldpay;
	}

	public String getChargeAll() {
		return chargeAll;
	}

	public void setChargeAll(String chargeAll) {
		this.chargeAll = chargeAll;
	}

	public String getChargeDiscount() {
		return chargeDiscount;
	}

	public void setChargeDiscount(String chargeDiscount) {
		this.chargeDiscount = chargeDiscount;
	}

	public String getChargePaid() {
		return chargePaid;
	}

	public void setChargePaid(String chargePaid) {
		this.chargePaid = chargePaid;
	}

	public List<BillChargeItem> getItem() {
		return item;
	}

	public void setItem(List<BillChargeItem> item) {
		this.item = item;
	}
}

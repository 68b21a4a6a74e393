/*
 * Response of the payment bank list, split into recommended and other payment methods.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付银行列表接口返回
 */
public class BankInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both lists start empty, so a response with no banks still yields non-null lists.
	 */
	private List<BankInfoItem> advertItems = new ArrayList<BankInfoItem>();// 推荐的支付方式
	private List<BankInfoItem> items = new ArrayList<BankInfoItem>();// 其他支付方式

	public List<BankInfoItem> getAdvertItems() {
		return advertItems;
	}

	public void setAdvertItems(List<BankInfoItem> advertItems) {
		this.advertItems = advertItems;
	}

	public List<BankInfoItem> getItems() {
		return items;
	}

	public void setItems(List<BankInfoItem> items) {
		this.items = items;
	}
}

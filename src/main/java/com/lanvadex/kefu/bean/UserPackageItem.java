/*
 * Serializable package line with title, name, total and remaining amount strings plus an integer
 * type code.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 套餐项
 */
public class UserPackageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All four strings start empty rather than null, so their getters return non-null text until a
	 * setter is given null.
	 */
	private String title = "";// 标题
	private String itemName = "";// 名称
	private String total = "";// 总量
	private String balance = "";// 剩余
	/**
	 * Defaults to 0, the first code in the listed set.
	 */
	private int type;// 类型：0元，1分钟，2条，3流量

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

/*
 * Serializable bean for one payment bank: id, name, icon address and whether the user has selected
 * it.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 支付银行
 */
public class BankInfoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bankId;// 银行id
	private String bankName;// 银行名称
	private String bankImg;// 银行图标地址
	/**
	 * UI selection state. It starts false and is serialized along with the bank data.
	 */
	private boolean choose;// 是否选中

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankImg() {
		return bankImg;
	}

	public void setBankImg(String bankImg) {
		this.bankImg = bankImg;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}

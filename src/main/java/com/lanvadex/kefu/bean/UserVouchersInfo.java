/*
 * Serializable voucher response holding a result code and a voucher string.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 用户抵用券
 */
public class UserVouchersInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resCode;
	private String voucher;// 抵用券

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getVoucher() {
		return voucher;
	}

	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}
}

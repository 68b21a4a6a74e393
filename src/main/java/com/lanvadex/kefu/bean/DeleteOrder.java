/*
 * Order-deletion response holding only the result code, kept as text and null until set.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 删除订单接口返回
 */
public class DeleteOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resCode;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
}

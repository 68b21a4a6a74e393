/*
 * Serializable holder of a single tip text string with a getter and setter.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 温馨提示
 */
public class Tips implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tipscontent;// 提示内容

	public String getTipscontent() {
		return tipscontent;
	}

	public void setTipscontent(String tipscontent) {
		this.tipscontent = tipscontent;
	}
}

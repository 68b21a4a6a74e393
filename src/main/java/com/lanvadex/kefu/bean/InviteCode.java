/*
 * Invite-code submission response: a result code and a description text. Both are Strings that
 * stay null until set.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 邀请码提交接口返回
 */
public class InviteCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resCode;
	private String resDesc;// 结果描述

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResDesc() {
		return resDesc;
	}

	public void setResDesc(String resDesc) {
		this.resDesc = resDesc;
	}
}

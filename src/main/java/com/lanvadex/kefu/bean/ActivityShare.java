/*
 * Serializable reply carrying a result code, a reason and an invite code, each starting null.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class ActivityShare implements Serializable{
	private String resCode;
	private String reason;
	private String inviteCode;//邀请码

	public String getResCode() {
		return resCode;
	}

	public String getReason() {
		return reason;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	@Override
	public String toString() {
		// In this output the invite code appears under the label shareContent.
		return "ActivityShare [resCode=" + resCode + ", reason=" + reason
				+ ", shareContent=" + inviteCode + "]";
	}
	
}

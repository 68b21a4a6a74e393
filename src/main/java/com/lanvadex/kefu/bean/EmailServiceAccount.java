/*
 * Groups a result code with a list of EmailServiceAccountDetail records, one per account.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EmailServiceAccount implements Serializable {
	/**
	 * Starts as an empty list, so getResList returns a list after the no-argument constructor. The
	 * two-argument constructor and setResList replace it with the given reference, which may be
	 * null.
	 */
	private ArrayList<EmailServiceAccountDetail> resList = new ArrayList<EmailServiceAccountDetail>();
	private String resCode;

	public EmailServiceAccount() {

	}

	public EmailServiceAccount(ArrayList<EmailServiceAccountDetail> resList,
			String resCode) {
		super();
		this.resList = resList;
		this.resCode = resCode;
	}

	public ArrayList<EmailServiceAccountDetail> getResList() {
		return resList;
	}

	public void setResList(ArrayList<EmailServiceAccountDetail> resList) {
		this.resList = resList;
	}

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	@Override
	public String toString() {
		// The printed label is Account rather than the class name, and each detail prints through
		// its own toString.
		return "Account [resList=" + resList + ", resCode=" + resCode + "]";
	}

}

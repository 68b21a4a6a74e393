/*
 * Pairs a notice type with a date string, both starting as "" rather than null; the two values
 * line up with the NTYPE and DATE column names in NoticeMain.
 */
package com.lanvadex.kefu.bean;

public class NoticesCommitInfo {
	private String ntype;
	private String date;
	
	public NoticesCommitInfo(){
		this.ntype = "";
		this.date = "";
	}

	public String getNtype() {
		return ntype;
	}

	public void setNtype(String ntype) {
		this.ntype = ntype;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
}

/*
 * Serves as the top-level SMS menu reply: a result code and a list of SMSMenu groups, each holding
 * SMSMenuItem entries, giving a three-level tree.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.List;

public class SMSMenuTool implements Serializable {

	private String resCode;
	private List<SMSMenu> resInfo;
	
	public String getResCode() {
		return resCode;
	}
	public List<SMSMenu> getResInfo() {
		return resInfo;
	}
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	public void setResInfo(List<SMSMenu> resInfo) {
		this.resInfo = resInfo;
	}
	/**
	 * The printed form nests each group's and each item's own toString.
	 */
	@Override
	public String toString() {
		return "SMSMenuTool [resCode=" + resCode + ", resInfo=" + resInfo + "]";
	}
	
	
}

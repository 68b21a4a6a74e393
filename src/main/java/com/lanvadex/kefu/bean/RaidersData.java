/*
 * Serves as the top-level envelope for a guide-list reply: a result code, "" by default, and a
 * RaidersResInfo that stays null until setResInfo runs, so getResInfo().getRaidersList() throws
 * NullPointerException before then.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class RaidersData implements Serializable {

	/**
	 * <pre>
	 * {
			"resCode": "",		
			"resInfo": {...}
		}
	 * </pre>
	 */
	private static final long serialVersionUID = 1408214205L;
	private String resCode = "";
	private RaidersResInfo resInfo;
	
	public String getResCode() {
		return resCode;
	}
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	public RaidersResInfo getResInfo() {
		return resInfo;
	}
	public void setResInfo(RaidersResInfo resInfo) {
		this.resInfo = resInfo;
	}
	
	
	
}

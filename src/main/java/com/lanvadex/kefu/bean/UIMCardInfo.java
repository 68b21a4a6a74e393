/*
 * Holds a card lookup result: a result code and description, an overall roaming value, and
 * separate voice and data roaming values. Every field, including the result code, is a string that
 * starts empty, and the accessors store and return values unchanged.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class UIMCardInfo implements Serializable{
	private String  resCode = "";

	private String  resDesc = "";

	private String  roam = "";
	
	/**
	 * voiceRoam and dataRoam are independent of roam; no setter keeps the three in step.
	 */
	private String  voiceRoam = "";
	
	private String  dataRoam = "";
	
	/**
	 * 此字段暂时没有用
	 */
	private String  cardType = "";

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

	public String getRoam() {
		return roam;
	}

	public void setRoam(String roam) {
		this.roam = roam;
	}

	public String getVoiceRoam() {
		return voiceRoam;
	}

	public void setVoiceRoam(String voiceRoam) {
		this.voiceRoam = voiceRoam;
	}

	public String getDataRoam() {
		return dataRoam;
	}

	public void setDataRoam(String dataRoam) {
		this.dataRoam = dataRoam;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	
	
}

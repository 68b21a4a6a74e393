/*
 * Describes one SMS instruction in a menu: id, name, description, code, send number, level, usage
 * scene, extra-input hint and two flags, all held as strings. Instances come from the
 * eleven-argument constructor or from the empty one plus setters, are read through getters, and
 * toString dumps every field.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class SMSMenuItem implements Serializable{

	/**
	 * Every field is a String, including those the notes mark Int, so a check such as InstrLevel
	 * against 0, 1 or 2 compares text or parses first; a non-numeric value makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	private  String id;//		int	指令id
	private  String  InstrAddition;//		string	指令添加字段(添加币种：弹出对话框添加信息和添加备注，添加金额：弹出对话框添加信息)
	private  String  InstrLevel;//		Int	指令级别有：0、1、2
	private  String  UserGrounp;//		string	使用场景(0公共，1交易宝，2移动商务)
	private  String  SendNum;//		string	指令发送号码
	private  String  InstrCode;//		string	用户指令
	private  String  InstrSendType;//		Int	暂时不处理
	private  String  InstrDiscript;//		String	指令描述
	private  String  InstrName;//		String	指令名字
	private  String  backup;//		String	备用
	private  String  isInspecs;//		Int	是否有要触发判断：0有，1没有(适用微信指令，无USSD的指令)
	
	public SMSMenuItem() {
		super();
	}

	

	/**
	 * Takes eleven Strings in the order id, addition, level, user group, send number, code, send
	 * type, description, name, backup, isInspecs; the compiler cannot catch two swapped arguments.
	 * Fields whose names differ in case from their parameter are assigned without this., while id,
	 * backup and isInspecs need it.
	 */
	public SMSMenuItem(String id, String instrAddition, String instrLevel, String userGrounp, String sendNum, String instrCode,
			String instrSendType, String instrDiscript, String instrName, String backup, String isInspecs) {
		super();
		this.id = id;
		InstrAddition = instrAddition;
		InstrLevel = instrLevel;
		UserGrounp = userGrounp;
		SendNum = sendNum;
		InstrCode = instrCode;
		InstrSendType = instrSendType;
		InstrDiscript = instrDiscript;
		InstrName = instrName;
		this.backup = backup;
		this.isInspecs = isInspecs;
	}



	public String getId() {
		return id;
	}

	public String getInstrAddition() {
		return InstrAddition;
	}

	public String getInstrLevel() {
		return InstrLevel;
	}

	public String getUserGrounp() {
		return UserGrounp;
	}

	public String getSendNum() {
		return SendNum;
	}

	public String getInstrCode() {
		return InstrCode;
	}

	public String getInstrSendType() {
		return InstrSendType;
	}

	public String getInstrDiscript() {
		return InstrDiscript;
	}

	public String getInstrName() {
		return InstrName;
	}

	public String getBackup() {
		return backup;
	}

	public String getIsInspecs() {
		return isInspecs;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInstrAddition(String instrAddition) {
		InstrAddition = instrAddition;
	}

	public void setInstrLevel(String instrLevel) {
		InstrLevel = instrLevel;
	}

	public void setUserGrounp(String userGrounp) {
		UserGrounp = userGrounp;
	}

	public void setSendNum(String sendNum) {
		SendNum = sendNum;
	}

	public void setInstrCode(String instrCode) {
		InstrCode = instrCode;
	}

	public void setInstrSendType(String instrSendType) {
		InstrSendType = instrSendType;
	}

	public void setInstrDiscript(String instrDiscript) {
		InstrDiscript = instrDiscript;
	}

	public void setInstrName(String instrName) {
		InstrName = instrName;
	}

	public void setBackup(String backup) {
		this.backup = backup;
	}

	public void setIsInspecs(String isInspecs) {
		this.isInspecs = isInspecs;
	}

	/**
	 * Concatenates all eleven fields in declaration order, and null fields print as null.
	 */
	@Override
	public String toString() {
		return "SMSMenuItem [id=" + id + ", InstrAddition=" + InstrAddition + ", InstrLevel=" + InstrLevel
				+ ", UserGrounp=" + UserGrounp + ", SendNum=" + SendNum + ", InstrCode=" + InstrCode
				+ ", InstrSendType=" + InstrSendType + ", InstrDiscript=" + InstrDiscript + ", InstrName=" + InstrName
				+ ", backup=" + backup + ", isInspecs=" + isInspecs + "]";
	}

	
}

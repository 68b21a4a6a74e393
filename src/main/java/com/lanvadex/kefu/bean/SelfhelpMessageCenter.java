/*
 * Holds an old phone number, a new phone number and the old number's province, each a plain string
 * with a getter and setter.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class SelfhelpMessageCenter implements Serializable {

	/**
	 * The notes mark all three as required, but nothing here enforces it, and each stays null
	 * until set.
	 */
	private String oldTelphone;//	string	旧号码	必须
	private String newTelphone;//	string	新号码	必须
	private String province;//	string	旧号码归属地	必须
	public String getNewTelphone() {
		return newTelphone;
	}
	public void setNewTelphone(String newTelphone) {
		this.newTelphone = newTelphone;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getOldTelphone() {
		return oldTelphone;
	}
	public void setOldTelphone(String oldTelphone) {
		this.oldTelphone = oldTelphone;
	}
	
	
}

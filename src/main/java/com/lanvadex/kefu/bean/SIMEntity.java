/*
 * Serializable snapshot of SIM card details: an integer state plus serial number, operator code,
 * operator name and country code strings, each set and read independently.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * SIM卡信息
 */
public class SIMEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer state code copied as given; this class assigns no meaning to its values and it
	 * defaults to 0.
	 */
	private int simState;// 状态
	private String simSerialNumber;// 序列号
	/**
	 * Operator code and operator name are separate fields, so both must be set to keep them
	 * consistent.
	 */
	private String simOperator;// 运营商代码
	private String simOperatorName;// 运营商名称
	private String simCountryIso;// 国家代码

	public int getSimState() {
		return simState;
	}

	public void setSimState(int simState) {
		this.simState = simState;
	}

	public String getSimSerialNumber() {
		return simSerialNumber;
	}

	public void setSimSerialNumber(String simSerialNumber) {
		this.simSerialNumber = simSerialNumber;
	}

	public String getSimOperator() {
		return simOperator;
	}

	public void setSimOperator(String simOperator) {
		this.simOperator = simOperator;
	}

	public String getSimOperatorName() {
		return simOperatorName;
	}

	public void setSimOperatorName(String simOperatorName) {
		this.simOperatorName = simOperatorName;
	}

	public String getSimCountryIso() {
		return simCountryIso;
	}

	public void setSimCountryIso(String simCountryIso) {
		this.simCountryIso = simCountryIso;
	}
}

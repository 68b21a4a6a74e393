/*
 * Carries one account record as thirteen String fields, with no parsing, validation or behaviour
 * beyond accessors and a debug string. EmailServiceAccount keeps a list of these. The bean is
 * Serializable, so it can travel together with that list.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class EmailServiceAccountDetail implements Serializable {
	/**
	 * Every field starts as an empty string, so a bean from the no-argument constructor never
	 * returns null. The full constructor and the setters still store whatever they are given, null
	 * included.
	 */
	private String accountname = "";
	private String customservicechannel = "";
	private String customernum = "";
	private String id = "";
	/**
	 * Fields that begin with a capital S keep that capital. Their constructor and setter
	 * parameters start with a lower-case s, so the two names differ only by case.
	 */
	private String SIsdeleted = "";
	private String SName = "";
	private String servicetime = "";
	private String SIstop = "";
	private String SModifydate = "";
	private String servicetrade = "";
	private String province = "";
	private String SAdddate = "";
	private String channelplatform = "";

	public EmailServiceAccountDetail() {

	}

	/**
	 * Takes thirteen Strings in declaration order. Because they all share one type, a swapped pair
	 * of arguments compiles without error and silently lands in the wrong fields.
	 */
	public EmailServiceAccountDetail(String accountname,
			String customservicechannel, String customernum, String id,
			String sIsdeleted, String sName, String servicetime, String sIstop,
			String sModifydate, String servicetrade, String province,
			String sAdddate, String channelplatform) {
		super();
		this.accountname = accountname;
		this.customservicechannel = customservicechannel;
		this.customernum = customernum;
		this.id = id;
		// The bare name is the field, since the parameter's lower-case first letter makes it a
		// different identifier. Writing this. is therefore unnecessary here, but renaming either
		// one could make the assignment target itself.
		SIsdeleted = sIsdeleted;
		SName = sName;
		this.servicetime = servicetime;
		SIstop = sIstop;
		SModifydate = sModifydate;
		this.servicetrade = servicetrade;
		this.province = province;
		SAdddate = sAdddate;
		this.channelplatform = channelplatform;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getCustomservicechannel() {
		return customservicechannel;
	}

	public void setCustomservicechannel(String customservicechannel) {
		this.customservicechannel = customservicechannel;
	}

	public String getCustomernum() {
		return customernum;
	}

	public void setCustomernum(String customernum) {
		this.customernum = customernum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSIsdeleted() {
		return SIsdeleted;
	}

	/**
	 * Same pattern as the constructor: SIsdeleted is the field and sIsdeleted the parameter, so
	 * the assignment updates the bean.
	 */
	public void setSIsdeleted(String sIsdeleted) {
		SIsdeleted = sIsdeleted;
	}

	public String getSName() {
		return SName;
	}

	public void setSName(String sName) {
		SName = sName;
	}

	public String getServicetime() {
		return servicetime;
	}

	public void setServicetime(String servicetime) {
		this.servicetime = servicetime;
	}

	public String getSIstop() {
		return SIstop;
	}

	public void setSIstop(String sIstop) {
		SIstop = sIstop;
	}

	public String getSModifydate() {
		return SModifydate;
	}

	public void setSModifydate(String sModifydate) {
		SModifydate = sModifydate;
	}

	public String getServicetrade() {
		return servicetrade;
	}

	public void setServicetrade(String servicetrade) {
		this.servicetrade = servicetrade;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getSAdddate() {
		return SAdddate;
	}

	public void setSAdddate(String sAdddate) {
		SAdddate = sAdddate;
	}

	public String getChannelplatform() {
		return channelplatform;
	}

	public void setChannelplatform(String channelplatform) {
		this.channelplatform = channelplatform;
	}

	@Override
	public String toString() {
		// The printed label is AccountDetail; all thirteen fields appear in declaration order,
		// with empty ones shown as nothing after the equals sign.
		return "AccountDetail [accountname=" + accountname
				+ ", customservicechannel=" + customservicechannel
				+ ", customernum=" + customernum + ", id=" + id
				+ ", SIsdeleted=" + SIsdeleted + ", SName=" + SName
				+ ", servicetime=" + servicetime + ", SIstop=" + SIstop
				+ ", SModifydate=" + SModifydate + ", servicetrade="
				+ servicetrade + ", province=" + province + ", SAdddate="
				+ SAdddate + ", channelplatform=" + channelplatform + "]";
	}

}

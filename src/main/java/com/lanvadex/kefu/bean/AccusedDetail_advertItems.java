/*
 * Serializable bean holding three strings for one item; each getter returns the value its setter
 * last stored, or null if never set.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

//收缩的ITEMS
public class AccusedDetail_advertItems implements Serializable {
	/**
	 * Setters store values without checks, so null or empty strings pass through unchanged.
	 */
	private String acctypeId;
	private String acctype;
	private String typeName;
	public String getAcctypeId() {
		return acctypeId;
	}
	public void setAcctypeId(String acctypeId) {
		this.acctypeId = acctypeId;
	}
	public String getAcctype() {
		return acctype;
	}
	public void setAcctype(String acctype) {
		this.acctype = acctype;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
}

/*
 * Holds one notice as strings for logos, type names, content, id, ad address, creation time, type,
 * title, type count and a new-item logo, plus an int isParaPwd. The constructor sets every string
 * field to "" even though most are declared after it; Java's declaration order has no effect on
 * this, so no string getter returns null until a setter stores one. TYPENAME and typeName, and
 * TYPE and ntype, are separate fields that are set independently.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class NoticesItem implements Serializable{


	/**
	 * Fixed value, so serialized forms keep matching while this number is unchanged.
	 */
	private static final long serialVersionUID = 1403101044L;
	
	/**
	 * The only non-string field and the only one the constructor skips, so it reads 0 until
	 * setIsParaPwd runs.
	 */
	private int isParaPwd;
	
	private String SMALLLOGO;//小图标
	private String TYPENAME;
	public NoticesItem(){
		this.SMALLLOGO="";
		this.TYPENAME = "";
		this.BIGLOGO = "";
		this.CONTENT = "";
		this.ID = "";
		this.ADADDR = "";
		this.CREATETIME = "";
		this.TYPE = "";
		this.TITLE = "";
		this.ntype = "";
		this.ntypeCount = "";
		this.typeLogo = "";
		this.NEWLOGO = "";
		this.typeName = "";
	}

	private String BIGLOGO;//大图标
	private String CONTENT;
	private String ID;
	private String ADADDR;
	private String CREATETIME;
	private String TYPE;
	private String TITLE;
	private String ntype;
	/**
	 * Stored as text even though the name suggests a count; parse it before doing arithmetic, and
	 * expect "" on a default instance.
	 */
	private String ntypeCount;
	private String typeLogo;
	private String NEWLOGO;
	private String typeName;
	
	
	public String getNEWLOGO() {
		return NEWLOGO;
	}

	public void setNEWLOGO(String nEWLOGO) {
		NEWLOGO = nEWLOGO;
	}

	public String getTypeLogo() {
		return typeLogo;
	}

	public void setTypeLogo(String typeLogo) {
		this.typeLogo = typeLogo;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getNtype() {
		return ntype;
	}

	public void setNtype(String ntype) {
		this.ntype = ntype;
	}

	public String getNtypeCount() {
		return ntypeCount;
	}

	public void setNtypeCount(String ntypeCount) {
		this.ntypeCount = ntypeCount;
	}

	public String getSMALLLOGO() {
		return SMALLLOGO;
	}

	public void setSMALLLOGO(String sMALLLOGO) {
		SMALLLOGO = sMALLLOGO;
	}

	public String getTYPENAME() {
		return TYPENAME;
	}

	public void setTYPENAME(String tYPENAME) {
		TYPENAME = tYPENAME;
	}

	public String getBIGLOGO() {
		return BIGLOGO;
	}

	public void setBIGLOGO(String bIGLOGO) {
		BIGLOGO = bIGLOGO;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getADADDR() {
		return ADADDR;
	}

	public void setADADDR(String aDADDR) {
		ADADDR = aDADDR;
	}

	public String getCREATETIME() {
		return CREATETIME;
	}

	public void setCREATETIME(String cREATETIME) {
		CREATETIME = cREATETIME;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public int getIsParaPwd() {
		return isParaPwd;
	}

	public void setIsParaPwd(int isParaPwd) {
		this.isParaPwd = isParaPwd;
	}

}

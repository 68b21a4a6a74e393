package com.lanvadex.kefu.bean;

import java.io.Serializable;

/** 
 * @file IndexBanner.java  
 * @package com.lanvadex.kefu.bean
 */
public class IndexBanner implements Serializable{
	/**
	 * No String field has an initializer, so these getters return null until set, and type reads
	 * 0. Setter parameters such as iD and aDADDR are the field names with the first letter
	 * lowered.
	 */
	private String ID;
	private String ADADDR;
	private String IMGURL;
	private int type;
	private String SUMMARY;
	private String TITLE;
	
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
	public String getIMGURL() {
		return IMGURL;
	}
	public void setIMGURL(String iMGURL) {
		IMGURL = iMGURL;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * @return the sUMMARY
	 */
	public String getSUMMARY() {
		return SUMMARY;
	}
	/**
	 * @param sUMMARY the sUMMARY to set
	 */
	public void setSUMMARY(String sUMMARY) {
		SUMMARY = sUMMARY;
	}
	/**
	 * @return the tITLE
	 */
	public String getTITLE() {
		return TITLE;
	}
	/**
	 * @param tITLE the tITLE to set
	 */
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	
}

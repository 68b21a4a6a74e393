/*
 * Holds the reply to an image upload: a result code, a reason text and the resulting image URL,
 * all strings that default to empty.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class UploadImage implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized copies readable as long as this value stays the
	 * same, even after compatible field changes.
	 */
	private static final long serialVersionUID = -201452130746841633L;
	
	
	private String reason = "";
	
	private String resCode = "";
	
	private String imgUrl = "";

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	
}

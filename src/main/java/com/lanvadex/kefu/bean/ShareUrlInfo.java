/*
 * Serializable response of the share address request: a result code and the share URL, both
 * strings.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 分享地址接口返回
 */
public class ShareUrlInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Result code returned with the URL; it is not interpreted here.
	 */
	private String resCode;
	private String shareUrl;// 分享地址

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}

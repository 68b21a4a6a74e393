/*
 * Image card for a province: an image address, a card id and a link address. All three are Strings
 * stored unchecked and null until set.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 国内漫游省份图片
 */
public class InlandProvinceCardImgItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;// 图片地址
	private String cardId;
	private String linkUrl;// 链接地址

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}

/*
 * Holds only an icon image address string, which is null until setUrl is called.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 附近营业厅服务图标
 */
public class ListHomeIco implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;// 图标地址

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

/*
 * One picture with its address and a summary text, both Strings stored as set and null until their
 * setters run.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 营业厅图片
 */
public class NetPicItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pic;// 图片地址
	private String summary;// 说明

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}

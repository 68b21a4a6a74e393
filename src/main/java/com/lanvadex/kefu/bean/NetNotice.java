/*
 * One promotion notice with a title, content, picture address and creation time, each a String
 * stored exactly as set. The creation time is text, so ordering notices by it needs parsing.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 营业厅促销活动
 */
public class NetNotice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String pic;
	private String createTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

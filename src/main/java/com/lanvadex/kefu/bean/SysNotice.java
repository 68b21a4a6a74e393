/*
 * Serializable system message with title, message id, creation time, content and picture address,
 * all held as strings.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SysNotice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;// 标题
	/**
	 * Message id as text; this class enforces no uniqueness.
	 */
	private String rn;// 消息id
	private String createtime;// 时间
	private String ctt;// 内容
	/**
	 * Picture address is stored as given; an empty or null value is not checked here.
	 */
	private String pic;// 图片地址

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCtt() {
		return ctt;
	}

	public void setCtt(String ctt) {
		this.ctt = ctt;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}

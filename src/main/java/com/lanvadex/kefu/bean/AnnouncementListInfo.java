/*
 * Response of the tariff announcement list call: a result code and the announcements.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资费公告列表接口返回
 */
public class AnnouncementListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resCode;
	/**
	 * Starts empty, so getItems is non-null unless setItems is given null.
	 */
	private List<Announcement> items = new ArrayList<Announcement>();

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public List<Announcement> getItems() {
		return items;
	}

	public void setItems(List<Announcement> items) {
		this.items = items;
	}
}

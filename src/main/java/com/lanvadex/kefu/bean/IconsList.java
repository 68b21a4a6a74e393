/*
 * Carries a result code and a list of icon items. items starts as an empty ArrayList, so getItems
 * returns a non-null list unless setItems has been given null.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图标列表接口返回
 * 
 */
public class IconsList implements Serializable {

	private static final long serialVersionUID = -102420140715095201L;
	private int resCode;
	private List<IconsListItem> items = new ArrayList<IconsListItem>();

	public int getResCode() {
		return resCode;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	public List<IconsListItem> getItems() {
		return items;
	}

	public void setItems(List<IconsListItem> items) {
		this.items = items;
	}




}

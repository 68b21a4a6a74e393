/*
 * Holds one group of a two-level list: a title and its child items of any type, read and written
 * through plain getters and setters.
 */
package com.lanvadex.kefu.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级列表标题和子的实体类
 */
public class ExpandableEntity<T> {
	/** 标题 */
	private String expandableTitle = "";
	/** 子类 */
	private List<T> expandableItems = new ArrayList<T>();

	public String getExpandableTitle() {
		return expandableTitle;
	}

	public void setExpandableTitle(String expandableTitle) {
		this.expandableTitle = expandableTitle;
	}

	public List<T> getExpandableItems() {
		return expandableItems;
	}

	/**
	 * Stores the given list reference, so the caller's later edits show here, and null replaces
	 * the empty default.
	 */
	public void setExpandableItems(List<T> expandableItems) {
		this.expandableItems = expandableItems;
	}

	@Override
	public String toString() {
		return "ExpandableEntity [expandableTitle=" + expandableTitle
				+ ", expandableItems=" + expandableItems + "]";
	}
}

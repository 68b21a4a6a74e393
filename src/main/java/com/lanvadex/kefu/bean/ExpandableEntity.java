package com.lanvadex.kefu.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Title: ExpandableEntity.java
 * Description: 扩展类型实体
 * 
 */
public class ExpandableEntity<T> {
	private String expandableTitle = ""; // 扩展分类的title
	/**
	 * Starts as an empty list, not null, until setExpandableItems replaces it; the getter returns
	 * that same list, so caller changes show here.
	 */
	private List<T> expandableItems = new ArrayList<T>();// 扩展分类下属的item列表

	/**
	 * @return the expandableTitle
	 */
	public String getExpandableTitle() {
		return expandableTitle;
	}

	/**
	 * @param expandableTitle
	 *            the expandableTitle to set
	 */
	public void setExpandableTitle(String expandableTitle) {
		this.expandableTitle = expandableTitle;
	}

	/**
	 * @return the expandableItems
	 */
	public List<T> getExpandableItems() {
		return expandableItems;
	}

	/**
	 * @param expandableItems
	 *            the expandableItems to set
	 */
	public void setExpandableItems(List<T> expandableItems) {
		this.expandableItems = expandableItems;
	}

}

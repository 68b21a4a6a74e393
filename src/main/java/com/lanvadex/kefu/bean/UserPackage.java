/*
 * Serializable package made of a package name and a list of UserPackageItem entries.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 套餐
 */
public class UserPackage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String item;// 套餐名称
	/**
	 * Starts as an empty list, so getList returns a non-null list until setList replaces it.
	 */
	private List<UserPackageItem> list = new ArrayList<UserPackageItem>();

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public List<UserPackageItem> getList() {
		return list;
	}

	public void setList(List<UserPackageItem> list) {
		this.list = list;
	}
}

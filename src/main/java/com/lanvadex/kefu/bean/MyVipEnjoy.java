/*
 * Wraps a list of MyVipEnjoyItem rows with a total count, a result code and a description.
 * Accessor names differ from field names: getTotalCount and setTotalCount use totleCount, and
 * getItem and setItem use list. Keep this in mind when renaming anything that maps by accessor
 * name.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyVipEnjoy implements Serializable {
	/**
	 * Fixed value, so serialized forms keep matching while this number is unchanged.
	 */
	private static final long serialVersionUID = 1403281207L;

	private int totleCount;

	private List<MyVipEnjoyItem> list;

	private String resCode;

	private String resDesc;

	/**
	 * Starts with an empty list, so getItem on a default instance returns an empty list instead of
	 * null.
	 */
	public MyVipEnjoy() {
		this.list = new ArrayList<MyVipEnjoyItem>();
	}

	/**
	 * Stores the given list reference itself, so later changes to that list show through getItem,
	 * and a null argument makes getItem return null.
	 */
	public MyVipEnjoy(int totleCount, List<MyVipEnjoyItem> list,
			String resCode, String resDesc) {
		this.totleCount = totleCount;
		this.list = list;
		this.resCode = resCode;
		this.resDesc = resDesc;
	}

	public int getTotalCount() {
		return totleCount;
	}

	public void setTotalCount(int totleCount) {
		this.totleCount = totleCount;
	}

	public List<MyVipEnjoyItem> getItem() {
		return list;
	}

	public void setItem(List<MyVipEnjoyItem> list) {
		this.list = list;
	}

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResDesc() {
		return resDesc;
	}

	public void setResDesc(String resDesc) {
		this.resDesc = resDesc;
	}

}

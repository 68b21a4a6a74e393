/*
 * Response holding a list of installed-app entries that starts empty. getIntalledItems and
 * setIntalledItems read and replace the field named items.
 */
package com.lanvadex.kefu.bean;

import com.lanvadex.kefu.breakpoint.IntalledAppInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已安装应用列表接口返回
 */
public class InstalledApp implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<IntalledAppInfo> items = new ArrayList<IntalledAppInfo>();

	public List<IntalledAppInfo> getIntalledItems() {
		return items;
	}

	/**
	 * Keeps the passed reference, not a copy.
	 */
	public void setIntalledItems(List<IntalledAppInfo> intalledItems) {
		this.items = intalledItems;
	}
}

/*
 * Response holding a list of installable-app entries. The list starts empty, and its accessor
 * names differ from the field name, items.
 */
package com.lanvadex.kefu.bean;

import com.lanvadex.kefu.breakpoint.IntallableAppInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 可安装应用列表接口返回
 */
public class InstallableApp implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<IntallableAppInfo> items = new ArrayList<IntallableAppInfo>();

	public List<IntallableAppInfo> getIntallableItems() {
		return items;
	}

	/**
	 * Stores the given list reference itself, so passing null makes the getter return null.
	 */
	public void setIntallableItems(List<IntallableAppInfo> intallableItems) {
		this.items = intallableItems;
	}
}

/*
 * Serializable wrapper holding a list of PlayphoneAppInfo entries, matching an "appList" array.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayPhoneAppResInfo implements Serializable {

	/**
	 * <pre>
	 * 		"appList": [
			{..},
				...
			{..}		
		]
	 * </pre>
	 */
	private List<PlayphoneAppInfo> appList =new ArrayList<PlayphoneAppInfo>();

	public List<PlayphoneAppInfo> getAppList() {
		return appList;
	}

	public void setAppList(List<PlayphoneAppInfo> appList) {
		// Keeps the given reference, not a copy; passing null replaces the empty default list.
		this.appList = appList;
	}
	
	
}

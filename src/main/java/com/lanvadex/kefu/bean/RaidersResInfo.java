/*
 * Serializable wrapper holding a list of RaidersInfo entries, matching a "raidersList" array.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RaidersResInfo implements Serializable {

	/**
	 * <pre>
	 * 		"raidersList": [
			{..},
				...
			{..}		
		]
	 * </pre>
	 */
	private List<RaidersInfo> raidersList =new ArrayList<RaidersInfo>();

	public List<RaidersInfo> getRaidersList() {
		// Returns the live list itself, initially empty, so callers can add entries to it
		// directly.
		return raidersList;
	}

	public void setRaidersList(List<RaidersInfo> raidersList) {
		this.raidersList = raidersList;
	}
	
	
}

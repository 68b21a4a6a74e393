/*
 * Adds to BaseResult a public count, 0 by default, and a WifiPointInfo list, null until assigned.
 */
package com.lanvadex.kefu.bean;

import java.util.List;

public class ResultWifiPoint extends BaseResult{
	    public int count;
	    public List<WifiPointInfo> list;
}

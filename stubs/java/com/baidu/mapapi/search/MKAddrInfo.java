/*
 * Stand-in for the Baidu Map SDK's MKAddrInfo: the answer of a geocode (type 0).
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {

	/** 0：地理编码结果 */
	public int type;
	public GeoPoint geoPt;
	public String strAddr;
	public String strBusiness;
}

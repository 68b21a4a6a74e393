/*
 * Holds one app search result: a type, an object id, an object name and an app id.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
* APP 搜索返回Item
*/
public class SearchResultItemEntity implements Serializable {

	/**
	 * <pre>
	 * {
			"TYPE":"ACTIVITY/APP",				
			"FAVORITEOBJID" : "111",//或者用户名				
			"FAVORITEOBJNAME" : "",			
			"APPID":""//如果类型是应用(app)，寻找该字段的id，actid不需要，反之。		
		}
	 * </pre>
	 */
	private String FAVORITEOBJNAME = "";
	/**
	 * FAVORITEOBJID and TYPE are ints although the sketch shows them as quoted strings, so a
	 * parser must convert them; both read 0 until set, while the two String fields start as "".
	 */
	private int FAVORITEOBJID;
	private String APPID = "";
	private int TYPE;
	public String getFAVORITEOBJNAME() {
		return FAVORITEOBJNAME;
	}
	public void setFAVORITEOBJNAME(String fAVORITEOBJNAME) {
		FAVORITEOBJNAME = fAVORITEOBJNAME;
	}
	public int getFAVORITEOBJID() {
		return FAVORITEOBJID;
	}
	public void setFAVORITEOBJID(int fAVORITEOBJID) {
		FAVORITEOBJID = fAVORITEOBJID;
	}
	public String getAPPID() {
		return APPID;
	}
	public void setAPPID(String aPPID) {
		APPID = aPPID;
	}
	public int getTYPE() {
		return TYPE;
	}
	public void setTYPE(int tYPE) {
		TYPE = tYPE;
	}
		
}

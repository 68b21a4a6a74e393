/*
 * Serves as the top-level envelope for an app-list reply shaped like the sketch below: a result
 * code plus a PlayPhoneAppResInfo holding the app list.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class PlayPhoneAppData implements Serializable {

	/**
	 * <pre>
	 * 		"resCode": "",			
			"resInfo": {
				"appList": [
					{
						"discountInfo": "",
						"inPrice": "",
						"applicationDes": "",
						"downLoadUrl": "",
						"applicationId": "",
						"applicationType": "",
						"inType": "",
						"applicationIcon": "",
						"inPricecent": "",
						"allSize": "",
						"applicationName": "",
						"applicationScore": ""
					}
				]
			}		
	 * </pre>
	 */
	private static final long serialVersionUID = 1408210447L;
	/**
	 * Starts as "", so getResCode returns null only after setResCode(null).
	 */
	private String resCode = "";
	/**
	 * Null until setResInfo runs, so getResInfo().getAppList() throws NullPointerException before
	 * then.
	 */
	private PlayPhoneAppResInfo resInfo;
	
	public String getResCode() {
		return resCode;
	}
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	public PlayPhoneAppResInfo getResInfo() {
		return resInfo;
	}
	public void setResInfo(PlayPhoneAppResInfo resInfo) {
		this.resInfo = resInfo;
	}
	
	
}

/*
 * Carries a parameter's name, description and url as three strings with plain getters and setters.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class ParamQueryItems implements Serializable{
	
	/**
	 * All three fields start as "", so a getter returns empty text rather than null unless a
	 * setter was handed null.
	 */
	private String paramDesc = "";
	private String paramUrl = "";
	private String paramName = "";
	
	public String getParamDesc() {
		return paramDesc;
	}
	public void setParamDesc(String paramDesc) {
		this.paramDesc = paramDesc;
	}
	public String getParamUrl() {
		return paramUrl;
	}
	public void setParamUrl(String paramUrl) {
		this.paramUrl = paramUrl;
	}
	public String getParamName() {
		return paramName;
	}
	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
	
	

}

/*
 * Serializable description of a request kept for resending: its type, target URL, JSON parameter
 * string and the name of the class that issued it, plus an Android Context for the resend.
 */
package com.lanvadex.kefu.bean;

import android.content.Context;
import java.io.Serializable;

/**
 * 待重发的请求
 */
public class Request implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;// 请求类型
	private String url;// 请求地址
	private String jsonParams;// 请求参数
	private String className;// 发起请求的类
	/**
	 * Marked transient, so Java serialization skips it and a deserialized Request has a null
	 * context until setContext is called again.
	 */
	private transient Context context;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getJsonParams() {
		return jsonParams;
	}

	public void setJsonParams(String jsonParams) {
		this.jsonParams = jsonParams;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}

/*
 * Stand-in for the Tencent WeChat OpenSDK's IWXAPI: the app only opens the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Declares only openWXApp; the OpenSDK's IWXAPI also has registerApp, sendReq and others.
 */
public interface IWXAPI {

	/** 打开微信；微信未安装时返回false */
	boolean openWXApp();
}

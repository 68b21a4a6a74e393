package com.lanvadex.kefu.thread;

/**
 * 请求方式
 *
 */
public class RequestType {

	// 普通的get请求
	public static  int TYPE_HttpGet = 0;// 普通的get请求

	// 普通的Post方式,参数为List
	public static  int TYPE_HttpPost_LIST = 1; // 普通的Post方式，参数为List

	// 普通的Post方式，参数为String
	public static  int TYPE_HttpPost_STRING = 2; // 普通的Post方式，参数为String

	// 通过HttpURLConnection POST提交
	public static  int TYPE_HttpURLConnectionPOST = 3;

	// 通过HttpURLConnection GET提交
	public static  int TYPE_HttpURLConnectionGET = 4;
}

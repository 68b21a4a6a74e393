package com.lanvadex.kefu.bean;

/**
 * 服务器返回信息的基类
 */
public class BaseResult {
	/**
	 * Public fields; an unset rtCode is 0 and msg is null.
	 */
	public int rtCode;				//返回的状态码
	public String msg;				//返回消息
}

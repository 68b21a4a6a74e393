package com.lanvadex.kefu.constant;

/**
 * <pre>
 * key constant 
 * 省协议中json数据的键
 * </pre>
 */
public class KeyConstant {
	// 通用属性
	public static final String ReqParam = "ReqParam";
	/**
	 * Like ReqParam, this key is matched by its exact, case-sensitive text.
	 */
	public static final String Sign = "Sign";
}

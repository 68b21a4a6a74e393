/*
 * Column-name constants for notice storage; implementing BaseColumns adds _ID, which
 * DEFAULT_SORT_ORDER sorts in descending order.
 */
package com.lanvadex.kefu.bean;

import android.provider.BaseColumns;

public class NoticeMain implements BaseColumns{

	public static final String DEFAULT_SORT_ORDER = "_ID DESC";
	
	
	public static final String NTYPE = "ntype";// 类型
	public static final String DATE = "date";
}

/*
 * Holds the database name, the version and the chat table name, shared by the code that opens the
 * SMS chat store.
 */
package com.lanvadex.kefu.provider;

/**
 * 短信客服聊天记录的库表配置
 */
public class Configuration {

	public static final String DB_NAME = "sms_chat.db";
	public static final int DB_VERSION = 1;
	/** 聊天记录表，列：sFlag（0 客服发来，1 自己发出）、sName、sMsg、sDate */
	public static final String TABLE_NAME = "sms_chat_table";
}

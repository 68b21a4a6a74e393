/*
 * One chat message whose public fields are set and read directly, with no accessors or checks.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 聊天消息
 */
public class ChatMsgEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public String name;// 发送者
	public String text;// 内容
	public int isComMeg;// 是否收到的消息
	public String date;// 时间
}

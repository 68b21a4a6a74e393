/*
 * Push jump type that declares no data fields of its own.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 推送消息中跳转其他应用的信息
 */
public class JumpOtherApp implements Serializable {

	private static final long serialVersionUID = 1L;
}

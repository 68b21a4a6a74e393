/*
 * Push-message type with no fields beyond its serialization version id.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 推送消息
 */
public class JpushBean implements Serializable {

	private static final long serialVersionUID = 1L;
}

/*
 * Serializable marker type that carries only a serialization id and no data fields.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 玩机应用
 */
public class PlayphoneAppInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}

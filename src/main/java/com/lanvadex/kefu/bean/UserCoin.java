/*
 * Serializable pair of a user's coin amount and level, both kept as strings.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 用户金币
 */
public class UserCoin implements Serializable {

	private static final long serialVersionUID = 1L;

	private String coin;// 金币
	private String level;// 等级

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}

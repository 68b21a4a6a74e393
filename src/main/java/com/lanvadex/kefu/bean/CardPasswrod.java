/*
 * Serializable record for one card: a type name, the card secret, a used flag and an amount, all
 * strings starting null.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class CardPasswrod implements Serializable {
	private String cardName;// 卡类型
	private String cardPwd;// 卡密
	private String isUsed;// 0-未使用 1-已使用
	/**
	 * The amount is kept as a string, so any arithmetic needs parsing first.
	 */
	private String cardSum;//充值卡金额

	public String getCardPwd() {
		return cardPwd;
	}

	public String getIsUsed() {
		return isUsed;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public void setCardPwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}

	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}

	public String getCardSum() {
		return cardSum;
	}

	public void setCardSum(String cardSum) {
		this.cardSum = cardSum;
	}

	@Override
	public String toString() {
		// Prints every field, cardPwd included, in declaration order.
		return "CardPasswrod [cardName=" + cardName + ", cardPwd=" + cardPwd
				+ ", isUsed=" + isUsed + ", cardSum="
				+ cardSum + "]";
	}
	
	
}

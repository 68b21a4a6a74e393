/*
 * Serializable record of one recharge order: sequence number, status, recharged number, recharge
 * and posting times, and order and discount amounts. Every field is a string passed through
 * unchanged by its getter and setter, so no parsing or validation happens here.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 充值订单
 */
public class RechargeOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Result code returned with the order data; this class stores it but does not interpret it.
	 */
	private String resCode;
	private String orderSeq;// 订单流水号
	private String orderStatus;// 订单状态
	private String rechargeNbr;// 充值号码
	/**
	 * Both times are plain strings with no enforced format.
	 */
	private String rechargeTime;// 充值时间
	private String accountTime;// 入账时间
	/**
	 * Amounts are kept as text, so callers must parse them before doing any arithmetic or
	 * comparison.
	 */
	private String orderAmount;// 订单金额
	private String discountAmount;// 优惠金额

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getOrderSeq() {
		return orderSeq;
	}

	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getRechargeNbr() {
		return rechargeNbr;
	}

	public void setRechargeNbr(String rechargeNbr) {
		this.rechargeNbr = rechargeNbr;
	}

	public String getRechargeTime() {
		return rechargeTime;
	}

	public void setRechargeTime(String rechargeTime) {
		this.rechargeTime = rechargeTime;
	}

	public String getAccountTime() {
		return accountTime;
	}

	public void setAccountTime(String accountTime) {
		this.accountTime = accountTime;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}
}

/*
 * One top-up order record: serial number, payment method, status, recharged number, creation time,
 * amount and data volume. All are Strings with a getter and setter each.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 充值订单
 */
public class MyOrderItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;// 订单流水号
	private String bankId;// 支付方式
	/**
	 * Status is text, and nothing here restricts it to known values, so display code must handle
	 * unexpected ones.
	 */
	private String orderStatus;// 订单状态
	private String rechargeNbr;// 充值号码
	private String orderCreateTime;// 下单时间
	/**
	 * Amount and volume are text, so totals or comparisons need parsing and must cope with null or
	 * non-numeric values.
	 */
	private String orderAmount;// 订单金额
	private String flow;// 流量

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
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

	public String getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(String orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}
}

/*
 * Response wrapping a list of top-up orders. The list starts empty, and setItems stores the passed
 * reference, null included.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值订单列表接口返回
 */
public class MyOrderList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<MyOrderItem> items = new ArrayList<MyOrderItem>();

	public List<MyOrderItem> getItems() {
		return items;
	}

	public void setItems(List<MyOrderItem> items) {
		this.items = items;
	}
}

/*
 * Serializable package detail made of a product name and a list of UserPackageDetailInfoItem rows.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 套餐详情（14省）
 */
public class UserPackageDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String prodOfferName;// 产品名称
	/**
	 * Starts as an empty list, so getItemList returns non-null until setItemList is given null.
	 */
	private List<UserPackageDetailInfoItem> itemList = new ArrayList<UserPackageDetailInfoItem>();

	public String getProdOfferName() {
		return prodOfferName;
	}

	public void setProdOfferName(String prodOfferName) {
		this.prodOfferName = prodOfferName;
	}

	public List<UserPackageDetailInfoItem> getItemList() {
		return itemList;
	}

	public void setItemList(List<UserPackageDetailInfoItem> itemList) {
		this.itemList = itemList;
	}
}

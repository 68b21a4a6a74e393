/*
 * Serializable reply holding a result code, a time string and two lists. One list holds
 * AccusedDetail_items and the other AccusedDetail_advertItems, and both element types carry the
 * same three string fields.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.List;

public class AccusedDetail implements Serializable {
	private String resCode;// 返回码
	/**
	 * Both lists start null, not empty, so callers must check before iterating.
	 */
	private List<AccusedDetail_items> items;// 账户类型列表
	private List<AccusedDetail_advertItems> advertItems;// 推荐消息类型列表
	private String resTime;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public List<AccusedDetail_items> getItems() {
		return items;
	}

	public void setItems(List<AccusedDetail_items> items) {
		this.items = items;
	}

	public List<AccusedDetail_advertItems> getAdvertItems() {
		return advertItems;
	}

	public void setAdvertItems(List<AccusedDetail_advertItems> advertItems) {
		this.advertItems = advertItems;
	}

	public String getResTime() {
		return resTime;
	}

	public void setResTime(String resTime) {
		this.resTime = resTime;
	}

}

/*
 * Promotion-list response holding a totalCount int and a list of notices that starts empty. Each
 * is set on its own, so nothing keeps totalCount equal to item.size().
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 营业厅促销活动列表接口返回
 */
public class NetNotices implements Serializable {

	private static final long serialVersionUID = 1L;

	private int totalCount;// 总数
	private List<NetNotice> item = new ArrayList<NetNotice>();

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<NetNotice> getItem() {
		return item;
	}

	public void setItem(List<NetNotice> item) {
		this.item = item;
	}
}

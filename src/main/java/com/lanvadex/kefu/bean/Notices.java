/*
 * Message-list response: a totalCount and a list of items that starts empty. The two are set
 * separately, so the count need not match item.size(), and totalCount is 0 until set.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表接口返回
 */
public class Notices implements Serializable {

	private static final long serialVersionUID = 1L;

	private int totalCount;// 总数
	private List<NoticesItem> item = new ArrayList<NoticesItem>();

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<NoticesItem> getItem() {
		return item;
	}

	public void setItem(List<NoticesItem> item) {
		this.item = item;
	}
}

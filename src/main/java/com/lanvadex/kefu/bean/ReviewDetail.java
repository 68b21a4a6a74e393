/*
 * Holds a chat-history reply: result code, a total count, a list of ReviewDetail_item entries and
 * the reply time.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.List;

public class ReviewDetail implements Serializable{

	private String resCode;// 请求结果代码
	/**
	 * Stored apart from items, so it can differ from items.size(); nothing here ties the two
	 * together.
	 */
	private int totalCount;// 总数（int）
	/**
	 * Null until setItems runs, so iterating it before then throws NullPointerException.
	 */
	private List<ReviewDetail_item> items;// 聊天列表,具体元素定义见：聊天item列表（JSONArray）
	private String resTime;// 返回时间
	
	public String getResCode() {
		return resCode;
	}
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public List<ReviewDetail_item> getItems() {
		return items;
	}
	public void setItems(List<ReviewDetail_item> items) {
		this.items = items;
	}
	public String getResTime() {
		return resTime;
	}
	public void setResTime(String resTime) {
		this.resTime = resTime;
	}
	
	
}

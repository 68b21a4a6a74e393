/*
 * Holds an app list result: an int result code, a total count, a list of NetworkAPKDetail items
 * and a time string. Nothing ties totalCount to the list size. The no-argument constructor leaves
 * items null, so callers must check it before iterating.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.List;

// 这是应用商店的实体类
public class NetworkAPKData implements Serializable {
	private int resCode;
	private int totalCount;// 总数
	private List<NetworkAPKDetail> items;// 具体信息
	private String resTime;// 当前时间

	public NetworkAPKData() {

	}

	/**
	 * Stores the given list reference without copying, so later changes to that list appear
	 * through getItems.
	 */
	public NetworkAPKData(int resCode, int totalCount,
			List<NetworkAPKDetail> items, String resTime) {
		super();
		this.resCode = resCode;
		this.totalCount = totalCount;
		this.items = items;
		this.resTime = resTime;
	}

	public int getResCode() {
		return resCode;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String getResTime() {
		return resTime;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setResTime(String resTime) {
		this.resTime = resTime;
	}

	public List<NetworkAPKDetail> getItems() {
		return items;
	}

	public void setItems(List<NetworkAPKDetail> items) {
		this.items = items;
	}

	/**
	 * Concatenating items calls the list's own toString, which for standard Java lists prints each
	 * NetworkAPKDetail through its toString, so output grows with the item count.
	 */
	@Override
	public String toString() {
		return "NetworkAPKData [resCode=" + resCode + ", totalCount="
				+ totalCount + ", items=" + items + ", resTime=" + resTime
				+ "]";
	}

}

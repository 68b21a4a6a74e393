/*
 * Response for second-level business switches: a status string plus a list of items that starts
 * empty. setItems stores the given list reference, so a null argument leaves getItems returning
 * null.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 二级业务处理开关接口返回
 */
public class ParamQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;// 状态
	private List<ParamQueryItems> items = new ArrayList<ParamQueryItems>();

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<ParamQueryItems> getItems() {
		return items;
	}

	public void setItems(List<ParamQueryItems> items) {
		this.items = items;
	}
}

/*
 * Response carrying a result code and a list of countries. The list starts empty rather than null,
 * but setItems can replace it with any list, null included.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 国家列表接口返回
 */
public class CountryListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resCode;
	private List<Country> items = new ArrayList<Country>();

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public List<Country> getItems() {
		return items;
	}

	public void setItems(List<Country> items) {
		this.items = items;
	}
}

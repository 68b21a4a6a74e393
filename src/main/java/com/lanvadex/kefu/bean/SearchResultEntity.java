/*
 * Serializable wrapper for the search response, holding a list of result items.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索接口返回
 */
public class SearchResultEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, so getResultJson returns non-null unless setResultJson is given
	 * null.
	 */
	private List<SearchResultItemEntity> resultJson = new ArrayList<SearchResultItemEntity>();

	public List<SearchResultItemEntity> getResultJson() {
		return resultJson;
	}

	public void setResultJson(List<SearchResultItemEntity> resultJson) {
		this.resultJson = resultJson;
	}
}

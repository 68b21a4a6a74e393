/*
 * Groups booked services into four lists: packages and marketing activities, value-added services,
 * affiliated marketing, and basic services. Each list is created empty and exposed only through a
 * getter, so callers fill it by adding to the returned list.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已订业务：套餐与营销活动、增值服务、附属营销、基础服务
 */
public class BookedBusiness implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * There are no setters, so each list object stays the same for the bean's lifetime.
	 */
	private List<BookedBusinessItem> packages = new ArrayList<BookedBusinessItem>();
	private List<BookedBusinessItem> addedService = new ArrayList<BookedBusinessItem>();
	private List<BookedBusinessItem> affiliateSales = new ArrayList<BookedBusinessItem>();
	private List<BookedBusinessItem> basicService = new ArrayList<BookedBusinessItem>();

	public List<BookedBusinessItem> getPackages() {
		return packages;
	}

	public List<BookedBusinessItem> getAddedService() {
		return addedService;
	}

	public List<BookedBusinessItem> getAffiliateSales() {
		return affiliateSales;
	}

	public List<BookedBusinessItem> getBasicService() {
		return basicService;
	}
}

/*
 * Adds nothing to MainViewPagerAPPAdapter; each page is one ready-made view from the given list.
 */
package com.lanvadex.kefu.adpter;

import android.view.View;

import java.util.List;

/**
 * 国际漫游目的地：按大洲分页的国家列表
 */
public class CountryChooseAdapter extends MainViewPagerAPPAdapter {

	public CountryChooseAdapter(List<View> views) {
		super(views);
	}
}

/*
 * Passes the page views straight to MainViewPagerAPPAdapter and adds no behaviour of its own.
 */
package com.lanvadex.kefu.adpter;

import android.view.View;

import java.util.List;

/**
 * 子应用列表：每页一个应用网格
 */
public class ViewPagerChildAppAdapter extends MainViewPagerAPPAdapter {

	public ViewPagerChildAppAdapter(List<View> views) {
		super(views);
	}
}

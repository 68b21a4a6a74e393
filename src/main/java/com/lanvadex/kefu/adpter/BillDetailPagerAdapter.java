/*
 * Pages a list of month views for bill details by passing them straight to
 * MainViewPagerAPPAdapter.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 账单明细：可左右滑动的月份标签页
 */
public class BillDetailPagerAdapter extends MainViewPagerAPPAdapter {

	public BillDetailPagerAdapter(List<View> monthViews, Context context) {
		super(monthViews);
	}
}

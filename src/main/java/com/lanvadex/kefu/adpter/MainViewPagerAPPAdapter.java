/*
 * Pages through a fixed list of existing views. Asked for a page by position, it returns that same
 * view as the page's key object.
 */
package com.lanvadex.kefu.adpter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每页一个现成视图的分页（我的订购的应用图标网格；子应用、国家列表、账单月份的分页由它派生）
 */
public class MainViewPagerAPPAdapter extends PagerAdapter {

	private List<View> mViews;

	public MainViewPagerAPPAdapter(List<View> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A view that already has a parent would make addView throw, so the view is attached only
		// when it has none.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in mViews and is added again when its page comes back.
		container.removeView((View) object);
	}
}

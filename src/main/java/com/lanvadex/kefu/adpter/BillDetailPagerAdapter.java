package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 账单明细：可左右滑动的月份标签页
 */
public class BillDetailPagerAdapter extends PagerAdapter {

	private List<View> monthViews;

	public BillDetailPagerAdapter(List<View> monthViews, Context context) {
		this.monthViews = monthViews;
	}

	@Override
	public int getCount() {
		return monthViews == null ? 0 : monthViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = monthViews.get(position);
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

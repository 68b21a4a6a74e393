/*
 * Pager adapter for home-screen ads that keeps one ViewPagerItemView per position in mItemViews.
 * When the pager asks for a page again, the cached view is reused. Pages are built on demand from
 * the ad at their position. destroyItem only recycles and detaches a page, so the cached view is
 * reloaded when it returns. clearImageCache recycles and drops every cached page.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanvadex.kefu.bean.SysNoticeImg;
import com.lanvadex.kefu.view.ViewPagerItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页滚动广告：每页一个 ViewPagerItemView（广告图，点击按广告类型跳转）
 */
public class ViewPagerAdapter extends PagerAdapter {

	/** 页内轮播条的点数 */
	private static final int DOT_COUNT = 5;

	private Context mContext;
	private List<SysNoticeImg> mList;
	/**
	 * Keyed by page position and kept across destroyItem, so the number of cached views grows to
	 * the number of pages visited until clearImageCache.
	 */
	private Map<Integer, ViewPagerItemView> mItemViews = new HashMap<Integer, ViewPagerItemView>();

	public ViewPagerAdapter(Context context, List<SysNoticeImg> list) {
		this.mContext = context;
		this.mList = list;
	}

	/** 清空各页的图片缓存 */
	public void clearImageCache() {
		// Clearing a page loader's cache also deletes the files in the shared images folder, which
		// every MyImageLoader uses.
		for (ViewPagerItemView itemView : mItemViews.values()) {
			itemView.recycle();
			if (itemView.getmImageLoader() != null) {
				itemView.getmImageLoader().clearCache();
			}
		}
		mItemViews.clear();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewPagerItemView itemView = mItemViews.get(position);
		if (itemView == null) {
			itemView = new ViewPagerItemView(mContext);
			// Only the first DOT_COUNT pages get their own index. From position 5 on, for example
			// position 7, 0 is passed.
			itemView.setData(mList.get(position), position < DOT_COUNT ? position : 0);
			mItemViews.put(position, itemView);
		} else {
			// A cached page was recycled when the pager destroyed it, so it must reload before
			// being shown again.
			itemView.reload();
		}
		// A cached view can still be attached, and adding a view that already has a parent throws.
		if (itemView.getParent() == null) {
			container.addView(itemView);
		}
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewPagerItemView itemView = (ViewPagerItemView) object;
		itemView.recycle();
		container.removeView(itemView);
	}
}

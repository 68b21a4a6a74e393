/*
 * Pager adapter for ticket pictures that caches one ViewPagerItemViewPhoneView per position and
 * reuses it when the page comes back. A new page gets its picture, its position, the total picture
 * count and the shared header TextView. A returning page is reloaded with its position.
 * destroyItem recycles and detaches the view but leaves it in the cache.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvadex.kefu.bean.NetPicItem;
import com.lanvadex.kefu.view.ViewPagerItemViewPhoneView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工单图片轮播：每页一张可缩放的图片和说明
 */
public class ViewPagerPhoneViewAdapter extends PagerAdapter {

	private Context mContext;
	private List<NetPicItem> netPics;
	/**
	 * The same header view is handed to every page.
	 */
	private TextView tv_headerTitle;
	/**
	 * Keyed by position and never emptied here, so each visited page's view stays cached for the
	 * adapter's lifetime.
	 */
	private Map<Integer, ViewPagerItemViewPhoneView> mItemViews = new HashMap<Integer, ViewPagerItemViewPhoneView>();

	public ViewPagerPhoneViewAdapter(Context context, List<NetPicItem> netPics, TextView tv_headerTitle) {
		this.mContext = context;
		this.netPics = netPics;
		this.tv_headerTitle = tv_headerTitle;
	}

	@Override
	public int getCount() {
		return netPics == null ? 0 : netPics.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewPagerItemViewPhoneView itemView = mItemViews.get(position);
		if (itemView == null) {
			itemView = new ViewPagerItemViewPhoneView(mContext);
			// The total is read from the current list when the page is first built, so it is not
			// updated for cached pages if the list later changes.
			itemView.setData(netPics.get(position), position, netPics.size(), tv_headerTitle);
			mItemViews.put(position, itemView);
		} else {
			// The page was recycled in destroyItem, so it reloads and gets its position again.
			itemView.reload(position);
		}
		// Skips the add when the view is still attached, since adding a child that has a parent
		// throws.
		if (itemView.getParent() == null) {
			container.addView(itemView);
		}
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewPagerItemViewPhoneView itemView = (ViewPagerItemViewPhoneView) object;
		itemView.recycle();
		container.removeView(itemView);
	}
}

/*
 * Returns the screen size through DisplayUtil using the stored context. It also sizes a ListView
 * to the total height of its rows, so every row shows without inner scrolling.
 */
package com.lanvadex.kefu.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 屏幕与列表高度工具
 */
public class DisplayTools {

	private Context context;

	public DisplayTools(Context context) {
		this.context = context;
	}

	/** 屏幕宽高（像素）：[宽, 高] */
	public int[] getScreenSize() {
		return DisplayUtil.getScreenSize(context);
	}

	/**
	 * 按各行高度之和设置 ListView 的高度（嵌在 ScrollView 中时用），extraHeight 为另加的像素
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int extraHeight) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Passing 0 for both specs means UNSPECIFIED, so each row reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, so n rows add n-1 divider heights. For example, 3 rows
		// of 50 px with 2 px dividers and extraHeight 10 give 164. An empty adapter subtracts one
		// divider height.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1) + extraHeight;
		listView.setLayoutParams(params);
	}
}

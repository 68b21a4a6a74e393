/*
 * Supplies one page of a grid. The constructor copies a slice of at most 16 Info entries for the
 * given page, and getView shows each entry's name and icon in a recycled cell.
 */
package com.lanvadex.kefu.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;

import java.util.ArrayList;
import java.util.List;

public class DateAdapter extends BaseAdapter {
	/**每页所显示的item数*/
	public static final int SIZE = 16;
	private List<Info> lstDate;
	private Context context;

	/**
	 * 每页item数据的选择
	 * @param mContext
	 * @param list
	 * @param page
	 */
	public DateAdapter(Context mContext, List<Info> list,int page) {
		context = mContext;
		lstDate = new ArrayList<Info>();
		// Page p covers indexes p*16 through p*16+15 and stops at the end of the list. With 20
		// items, page 1 holds indexes 16 to 19, and a page past the end gives an empty adapter.
		for (int i = page * SIZE, iEnd = i + SIZE; i < list.size() && i < iEnd; i++) {
			lstDate.add(list.get(i));
		}
	}

	public int getCount() {
		return lstDate.size();
	}

	public Object getItem(int position) {
		return lstDate.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Info item = lstDate.get(position);
		ItemViewCache cache;
		// A new cell is inflated only when none is recycled, and its two child views are stored in
		// the tag so reused cells skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_item, null);
			cache = new ItemViewCache();
			cache.mImageView = (ImageView) convertView
					.findViewById(R.id.chooseImage);
			cache.mTextView = (TextView) convertView
					.findViewById(R.id.chooseText);
			convertView.setTag(cache);
		} else {
			cache = (ItemViewCache) convertView.getTag();
		}
		cache.mTextView.setText(item.getName());
		// iconaddress is used as a drawable resource id.
		cache.mImageView.setImageResource(item.getIconaddress());
		return convertView;
	}

	/**
	 * 
	 * @Description itemIcon缓存
	 */
	private static class ItemViewCache {
		public ImageView mImageView;
		public TextView mTextView;
	}
}

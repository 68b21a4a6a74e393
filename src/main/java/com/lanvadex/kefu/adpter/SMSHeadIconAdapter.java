/*
 * Grid adapter that shows each drawable resource id from an int array as a square ImageView. The
 * view is built in code, so no layout file is inflated.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvadex.kefu.R;

/**
 * 可选头像网格：每格一个头像图片
 */
public class SMSHeadIconAdapter extends BaseAdapter {

	private Context mContext;
	private int[] icons;
	private int iconSize;

	public SMSHeadIconAdapter(Context context, int[] icons) {
		this.mContext = context;
		this.icons = icons;
		// Cell edge length in pixels, read once from the dimension resource and used for both
		// width and height.
		iconSize = context.getResources().getDimensionPixelSize(R.dimen.width_12_80);
	}

	@Override
	public int getCount() {
		// A null array gives an empty grid.
		return icons == null ? 0 : icons.length;
	}

	@Override
	public Object getItem(int position) {
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		if (convertView == null) {
			iv = new ImageView(mContext);
			// AbsListView.LayoutParams because the cell is a direct child of the grid.
			iv.setLayoutParams(new AbsListView.LayoutParams(iconSize, iconSize));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			iv = (ImageView) convertView;
		}
		// Set on every call so a reused view always shows the icon for its current position.
		iv.setImageResource(icons[position]);
		return iv;
	}
}

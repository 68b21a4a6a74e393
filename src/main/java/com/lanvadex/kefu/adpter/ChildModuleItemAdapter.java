/*
 * Binds a list of IconsListItem entries to grid cells from childmodule_grid_item, one cell per
 * entry, and reuses cells through a ViewHolder stored as the view tag. Each bind takes one of two
 * paths: it blanks the cell for a placeholder entry, or it shows the name with the default bitmap
 * and then hands the icon address to MyImageLoader to replace that bitmap.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.IconsListItem;

import java.util.List;

/**
 * 二级模块分组内的应用网格：图标和名称；名称为“空白”的项显示为空格子
 */
public class ChildModuleItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<IconsListItem> mList;
	private Bitmap bitmapDefault;
	private MyImageLoader mImageLoader;

	public ChildModuleItemAdapter(Context context, List<IconsListItem> list, Bitmap bitmapDefault) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
		this.bitmapDefault = bitmapDefault;
		// One loader per adapter, shared by every cell this adapter binds.
		mImageLoader = new MyImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.childmodule_grid_item, null);
			holder = new ViewHolder();
			holder.iv_module_icon = (ImageView) convertView.findViewById(R.id.iv_module_icon);
			holder.tv_module_name = (TextView) convertView.findViewById(R.id.tv_module_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IconsListItem item = mList.get(position);
		// Both the text and the image are cleared, because a recycled cell may still hold the
		// previous entry's content.
		if ("空白".equals(item.getName())) {
			holder.tv_module_name.setText("");
			holder.iv_module_icon.setImageDrawable(null);
		} else {
			holder.tv_module_name.setText(item.getName());
			// The default bitmap is set first so that a reused cell does not show the previous
			// entry's icon while the loader works. If the address is empty, the default stays.
			holder.iv_module_icon.setImageBitmap(bitmapDefault);
			if (!TextUtils.isEmpty(item.getImgAddress())) {
				mImageLoader.DisplayImage(item.getImgAddress(), holder.iv_module_icon, false, false);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_module_icon;
		TextView tv_module_name;
	}
}

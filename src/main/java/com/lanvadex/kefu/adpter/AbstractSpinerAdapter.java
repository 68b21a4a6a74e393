/*
 * Base adapter for drop-down choice lists that shows each element's toString() in a one-text row.
 * refreshData swaps in a new list and triggers a redraw, and getView reuses rows through a
 * ViewHolder kept in the view tag.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvadex.kefu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框的适配器：每行一个文字选项
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected List<T> mObjects = new ArrayList<T>();

	public AbstractSpinerAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void refreshData(List<T> objects) {
		// The caller's list is kept by reference, not copied. Null is allowed and counts as empty.
		mObjects = objects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects == null ? 0 : mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the element's text rather than the element itself, so getView and item clicks
		// get a String.
		return mObjects.get(position).toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once; recycled rows take their holder from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dateselect_item, null);
			holder = new ViewHolder();
			holder.mTextView = (TextView) convertView.findViewById(R.id.textView_1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTextView.setText(getItem(position).toString());
		return convertView;
	}

	public static class ViewHolder {
		public TextView mTextView;
	}
}

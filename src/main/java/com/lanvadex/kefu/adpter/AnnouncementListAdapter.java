/*
 * Shows an array of announcement titles, one text row each, and recycles rows through a
 * ViewHolder.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvadex.kefu.R;

/**
 * 公告列表：每行一条公告标题
 */
public class AnnouncementListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] titles;

	public AnnouncementListAdapter(Context context, String[] titles) {
		this.mInflater = LayoutInflater.from(context);
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// A null array is treated as empty.
		return titles == null ? 0 : titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.text_list_item, null);
			holder = new ViewHolder();
			holder.tv_item_text = (TextView) convertView.findViewById(R.id.tv_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every bind because a recycled row still holds the title it showed
		// before.
		holder.tv_item_text.setText(titles[position]);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_item_text;
	}
}

/*
 * Lists app groups, with each row showing a title over a grid of that group's entries. Every bind
 * sets the row's grid adapter from the item and attaches a fresh ChildModuleOnClickListener
 * initialised with the item's list. Because of this, a recycled row always reacts to the group it
 * now shows.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.listener.ChildModuleOnClickListener;
import com.lanvadex.kefu.view.ChildModuleListItem;

import java.util.List;

/**
 * 二级模块列表：每行一个分组标题和该组的应用网格
 */
public class ChildModuleAdapter extends BaseAdapter {

	/**
	 * Kept so that getView can initialise a listener for each row.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ChildModuleListItem> items;

	public ChildModuleAdapter(Context context, List<ChildModuleListItem> items) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildModuleListItem item = items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.playphone_listview_items, null);
			holder = new ViewHolder();
			holder.tv_listViewItem_title = (TextView) convertView.findViewById(R.id.tv_listViewItem_title);
			holder.gv_playphone_lv = (GridView) convertView.findViewById(R.id.gv_playphone_lv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_listViewItem_title.setText(item.title);
		// The grid adapter comes ready-made with the item, and setting it replaces the one left
		// from the row's earlier group.
		holder.gv_playphone_lv.setAdapter(item.adapter);
		// A new listener is built on every bind so that grid clicks resolve against this item's
		// list and not the list of the row's previous group.
		ChildModuleOnClickListener listener = new ChildModuleOnClickListener();
		listener.init(mContext, item.list);
		holder.gv_playphone_lv.setOnItemClickListener(listener);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_listViewItem_title;
		GridView gv_playphone_lv;
	}
}

/*
 * Lists the OverlayItem nodes of a bus route in map_route_item rows, numbered from 1, each showing
 * the item's title.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.OverlayItem;
import com.lanvadex.kefu.R;

import java.util.List;

/**
 * 公交路线的文字列表：每行一个换乘节点（序号和节点的说明）
 */
public class MapRouteBusAdapter extends BaseAdapter {

	private List<OverlayItem> mList;
	private LayoutInflater mInflater;

	public MapRouteBusAdapter(List<OverlayItem> list, Context context) {
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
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
			convertView = mInflater.inflate(R.layout.map_route_item, null);
			holder = new ViewHolder();
			holder.tv_route_index = (TextView) convertView.findViewById(R.id.tv_route_index);
			holder.tv_route_content = (TextView) convertView.findViewById(R.id.tv_route_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Zero-based positions become one-based labels; for example, position 2 shows "3.".
		holder.tv_route_index.setText((position + 1) + ".");
		// The OverlayItem's title is the whole row text; its map position is not used here.
		holder.tv_route_content.setText(mList.get(position).getTitle());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_route_index;
		TextView tv_route_content;
	}
}

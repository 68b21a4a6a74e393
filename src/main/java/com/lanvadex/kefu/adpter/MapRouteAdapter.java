/*
 * Lists the steps of one Baidu map MKRoute in map_route_item rows, numbered from 1, each showing
 * the step's content text.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.MKRoute;
import com.lanvadex.kefu.R;

/**
 * 驾车/步行路线的文字列表：每行一步（序号和该步的说明）
 */
public class MapRouteAdapter extends BaseAdapter {

	private MKRoute route;
	private LayoutInflater mInflater;

	public MapRouteAdapter(MKRoute route, Context context) {
		this.route = route;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count comes straight from the route's step count; a null route gives an empty
		// list.
		return route == null ? 0 : route.getNumSteps();
	}

	@Override
	public Object getItem(int position) {
		// Returns the step object itself, fetched from the route on each call.
		return route.getStep(position);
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
		// Positions are zero-based, so position 0 shows "1.".
		holder.tv_route_index.setText((position + 1) + ".");
		holder.tv_route_content.setText(route.getStep(position).getContent());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_route_index;
		TextView tv_route_content;
	}
}

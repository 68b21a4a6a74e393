/*
 * Binds a list of NearList service points to rows of the servicenet_wifi_list_item layout for an
 * Android list view. Each row shows the point's name, its address and a distance in whole metres.
 * The list is held by reference, so a caller that swaps it with setList must also notify the
 * adapter before the view reads it again. Row views are recycled through a ViewHolder kept in each
 * view's tag, and the map icon in each row only shows a toast.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.NearList;
import com.lanvadex.kefu.util.ToolsUtil;

import java.util.List;

public class ServerWIFIAdapter extends BaseAdapter {
	private Context context = null;
	private NearList mNearList = null;
	private List<NearList> list = null;
	private LayoutInflater inflater = null;
	
	public ServerWIFIAdapter(Context _context, List<NearList> listItems) {
		context = _context;
		list = listItems;
		inflater = LayoutInflater.from(context);
	}
	
	public List<NearList> getList() {
		return list;
	}

	public void setList(List<NearList> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// A new row is inflated and its child views are looked up once; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.servicenet_wifi_list_item, null);
			
			viewHolder.addressTV = (TextView) convertView.findViewById(R.id.wifi_point_address);
			viewHolder.distanceTV = (TextView) convertView.findViewById(R.id.wifi_point_distance);
			viewHolder.locationLy = (LinearLayout) convertView.findViewById(R.id.wifi_point_location);
			viewHolder.nameTV = (TextView) convertView.findViewById(R.id.wifi_point_name);
			viewHolder.yyt_img_map = (ImageView) convertView.findViewById(R.id.yyt_img_map);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.addressTV.setText(list.get(position).getYyt_address());
		String tempString = "";
		
		// An empty or null distance hides the distance text but keeps its space in the layout.
		if (!TextUtils.isEmpty(list.get(position).getDistance())) {
			viewHolder.distanceTV.setText(new StringBuilder(String.valueOf(list.get(position).getDistance())).append("米"));
			
			// The distance is read as kilometres and scaled to metres, so "0.35" becomes 350.0.
			double tempDistance = Double.parseDouble(list.get(position).getDistance()) * 1000;
			
			// 只显示整数部分的米数
			tempString = new StringBuilder(String.valueOf(tempDistance)).toString();
			// Keeps only the digits before the decimal point, so 350.0 shows as "350米"; the
			// fraction is cut off, not rounded.
			viewHolder.distanceTV.setText(new StringBuilder(String.valueOf(tempString.replace(".", "#").split("#")[0])).append("米").toString());
			
			viewHolder.distanceTV.setVisibility(View.VISIBLE);
		} else {
			viewHolder.distanceTV.setVisibility(View.INVISIBLE);
		}
		
		viewHolder.nameTV.setText(list.get(position).getYyt_name());
		
		viewHolder.yyt_img_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToolsUtil.ShowToast_short(context, "地图功能暂时无法使用");
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout locationLy = null;
		TextView addressTV = null;
		TextView distanceTV = null;
		TextView nameTV = null;
		ImageView yyt_img_map  = null;
	}

}

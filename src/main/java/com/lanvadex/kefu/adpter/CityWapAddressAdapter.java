/*
 * Shows each "city#address" string in a two-text row from countryaccesscode_item, splitting the
 * string at its first '#'.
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

/**
 * 各地网址列表：每项为“城市#网址”，显示城市和网址
 */
public class CityWapAddressAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> mLists;

	public CityWapAddressAdapter(Context context, ArrayList<String> lists) {
		this.mInflater = LayoutInflater.from(context);
		this.mLists = lists;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return mLists == null ? 0 : mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Rows use the same layout and ids as the country code lists.
			convertView = mInflater.inflate(R.layout.countryaccesscode_item, null);
			holder = new ViewHolder();
			holder.tv_country_name = (TextView) convertView.findViewById(R.id.tv_country_name);
			holder.tv_country_value = (TextView) convertView.findViewById(R.id.tv_country_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String item = mLists.get(position);
		// Only the first '#' splits the string: "X#a#b" gives the name "X" and the value "a#b",
		// both trimmed.
		int index = item.indexOf("#");
		if (index >= 0) {
			holder.tv_country_name.setText(item.substring(0, index).trim());
			holder.tv_country_value.setText(item.substring(index + 1).trim());
		} else {
			// With no '#', the name is set to empty, which also clears a recycled row, and the
			// whole trimmed string becomes the value.
			holder.tv_country_name.setText("");
			holder.tv_country_value.setText(item.trim());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_country_name;
		TextView tv_country_value;
	}
}

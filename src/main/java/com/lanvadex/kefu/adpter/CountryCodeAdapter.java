/*
 * Splits each '#'-separated string, then shows field 0 as the name and the field chosen at
 * construction as the value. Subclasses only choose that index.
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
 * 国家代码列表：每项为“国家/地区#国家代码#国际接入码#常用电话”，显示国家和国家代码；
 * 子类显示同一项的其他字段
 */
public class CountryCodeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> mLists;
	/**
	 * This is an index into the split fields: 1 from the public constructor, 2 or 3 from the
	 * subclasses.
	 */
	private int field;// 显示的字段

	public CountryCodeAdapter(Context context, ArrayList<String> lists) {
		this(context, lists, 1);
	}

	protected CountryCodeAdapter(Context context, ArrayList<String> lists, int field) {
		this.mInflater = LayoutInflater.from(context);
		this.mLists = lists;
		this.field = field;
	}

	@Override
	public int getCount() {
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
			convertView = mInflater.inflate(R.layout.countryaccesscode_item, null);
			holder = new ViewHolder();
			holder.tv_country_name = (TextView) convertView.findViewById(R.id.tv_country_name);
			holder.tv_country_value = (TextView) convertView.findViewById(R.id.tv_country_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// split drops trailing empty strings, so "X#12##" yields only two fields, and field 2 or 3
		// falls through to the empty value below.
		String[] fields = mLists.get(position).split("#");
		holder.tv_country_name.setText(fields[0].trim());
		// The length check stops a short entry from throwing. For example, "X#12#34#56" with field
		// 2 shows "34", while "X#12" with field 3 shows nothing.
		holder.tv_country_value.setText(fields.length > field ? fields[field].trim() : "");
		return convertView;
	}

	static class ViewHolder {
		TextView tv_country_name;
		TextView tv_country_value;
	}
}

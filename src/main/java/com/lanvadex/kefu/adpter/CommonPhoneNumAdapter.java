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
 * 常用电话列表：每项为“国家/地区#国家代码#国际接入码#常用电话”，显示国家和当地常用电话
 */
public class CommonPhoneNumAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> mLists;

	public CommonPhoneNumAdapter(Context context, ArrayList<String> lists) {
		this.mInflater = LayoutInflater.from(context);
		this.mLists = lists;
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
		String[] fields = mLists.get(position).split("#");
		holder.tv_country_name.setText(fields[0].trim());
		holder.tv_country_value.setText(fields.length > 3 ? fields[3].trim() : "");
		return convertView;
	}

	static class ViewHolder {
		TextView tv_country_name;
		TextView tv_country_value;
	}
}

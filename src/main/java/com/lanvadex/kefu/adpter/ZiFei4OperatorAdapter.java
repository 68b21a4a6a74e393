package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvadex.kefu.R;

/**
 * 运营商信息：每行一个提供资费的运营商
 */
public class ZiFei4OperatorAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] operators;

	public ZiFei4OperatorAdapter(Context context, String[] operators) {
		this.mInflater = LayoutInflater.from(context);
		this.operators = operators;
	}

	@Override
	public int getCount() {
		return operators == null ? 0 : operators.length;
	}

	@Override
	public Object getItem(int position) {
		return operators[position];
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
		holder.tv_item_text.setText(operators[position]);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_item_text;
	}
}

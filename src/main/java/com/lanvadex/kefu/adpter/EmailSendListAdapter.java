/*
 * Lists customer-service mailboxes, each with a name, an address and a checkbox whose state is
 * read from the static state map on every bind. The adapter itself only fills that map with false
 * in its constructor. Any change of selection therefore has to be written into
 * EmailSendListAdapter.state from outside, followed by a refresh.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.EmailServiceAccountDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择客服邮箱：每行邮箱名称、地址和勾选框；各行的勾选状态记在 state 中（位置 -> 是否选中）
 */
public class EmailSendListAdapter extends BaseAdapter {

	public static Map<Integer, Boolean> state = new HashMap<Integer, Boolean>();

	private LayoutInflater mInflater;
	private ArrayList<EmailServiceAccountDetail> mList;

	public EmailSendListAdapter(Context context, ArrayList<EmailServiceAccountDetail> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
		// Each new adapter replaces the shared map and marks every position unchecked, so earlier
		// selections are gone for any reader of the static field.
		state = new HashMap<Integer, Boolean>();
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				state.put(i, false);
			}
		}
	}

	@Override
	public int getCount() {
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
			convertView = mInflater.inflate(R.layout.emailsendlist_item, null);
			holder = new ViewHolder();
			holder.tv_email_name = (TextView) convertView.findViewById(R.id.tv_email_name);
			holder.tv_email_address = (TextView) convertView.findViewById(R.id.tv_email_address);
			holder.emailchoose = (CheckBox) convertView.findViewById(R.id.emailchoose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EmailServiceAccountDetail detail = mList.get(position);
		holder.tv_email_name.setText(detail.getAccountname());
		holder.tv_email_address.setText(detail.getCustomernum());
		// A missing key, such as a position beyond the list given to the constructor, reads as
		// unchecked instead of unboxing null.
		Boolean checked = state.get(position);
		holder.emailchoose.setChecked(checked != null && checked);
		return convertView;
	}

	public static class ViewHolder {
		public TextView tv_email_name;
		public TextView tv_email_address;
		public CheckBox emailchoose;
	}
}

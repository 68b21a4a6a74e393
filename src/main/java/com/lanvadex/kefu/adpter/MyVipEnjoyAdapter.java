/*
 * Shows each MyVipEnjoyItem as a row of four cells in myvipenjoy_lv_item: the service name, plus
 * one mark for each of the three card tiers, computed by mark.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyVipEnjoyItem;

import java.util.List;

/**
 * 尊享服务对照表：每行一项服务，及白金卡、金卡、银卡是否享有（1 为享有）
 */
public class MyVipEnjoyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<MyVipEnjoyItem> mList;

	public MyVipEnjoyAdapter(Context context, List<MyVipEnjoyItem> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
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
			convertView = mInflater.inflate(R.layout.myvipenjoy_lv_item, null);
			holder = new ViewHolder();
			holder.tv_servicePro = (TextView) convertView.findViewById(R.id.tv_servicePro);
			holder.tv_ptCard = (TextView) convertView.findViewById(R.id.tv_ptCard);
			holder.tv_goldCard = (TextView) convertView.findViewById(R.id.tv_goldCard);
			holder.tv_silverCard = (TextView) convertView.findViewById(R.id.tv_silverCard);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyVipEnjoyItem item = mList.get(position);
		holder.tv_servicePro.setText(item.getServicePro());
		// Each tier flag becomes text the same way; for example, flags 1, 0, 1 give √, -, √.
		holder.tv_ptCard.setText(mark(item.getIsPtCard()));
		holder.tv_goldCard.setText(mark(item.getIsGoldCard()));
		holder.tv_silverCard.setText(mark(item.getIsSilverCard()));
		return convertView;
	}

	/**
	 * Only the value 1 counts as enjoyed. Zero, negative numbers and any other value give "-".
	 */
	private String mark(int enjoy) {
		return enjoy == 1 ? "√" : "-";
	}

	static class ViewHolder {
		TextView tv_servicePro;
		TextView tv_ptCard;
		TextView tv_goldCard;
		TextView tv_silverCard;
	}
}

/*
 * Lists the charges in one category of a bill, each as a name and a fee. The constructor takes the
 * category at index from the bill's items and keeps that category's item list. If the bill, its
 * items or the category's items are null, or the index is past the end, the list stays empty.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.BillCharge;
import com.lanvadex.kefu.bean.BillChargeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单明细：某一费用分类下的各项费用（名称、金额）
 */
public class BillDetailListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Starts empty so that getCount never meets null.
	 */
	private List<BillChargeItem> mList = new ArrayList<BillChargeItem>();

	/**
	 * @param billCharge 账单
	 * @param index 费用分类在账单中的位置
	 */
	public BillDetailListViewAdapter(Context context, BillCharge billCharge, int index) {
		this.mInflater = LayoutInflater.from(context);
		if (billCharge != null && billCharge.getItem() != null && index < billCharge.getItem().size()) {
			BillChargeItem category = billCharge.getItem().get(index);
			if (category.getItem() != null) {
				// The category's own list is shared, not copied.
				mList = category.getItem();
			}
		}
	}

	@Override
	public int getCount() {
		return mList.size();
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
			convertView = mInflater.inflate(R.layout.billdetail_lv_item, null);
			holder = new ViewHolder();
			holder.tv_charge_name = (TextView) convertView.findViewById(R.id.tv_charge_name);
			holder.tv_charge_fee = (TextView) convertView.findViewById(R.id.tv_charge_fee);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BillChargeItem item = mList.get(position);
		holder.tv_charge_name.setText(item.getChargeDisname());
		// A null fee shows as blank; otherwise 元 is appended, so "12.50" becomes "12.50元".
		holder.tv_charge_fee.setText(item.getChargeFee() == null ? "" : item.getChargeFee() + "元");
		return convertView;
	}

	static class ViewHolder {
		TextView tv_charge_name;
		TextView tv_charge_fee;
	}
}

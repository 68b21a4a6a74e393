/*
 * Shows a list of call tariffs, one row per Tariff with its call-back, local, other and called
 * rates. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.Tariff;

import java.util.ArrayList;

/**
 * 资费列表
 */
public class ZiFeiListAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater; 
	private ArrayList<Tariff> ziFeiList;
	
	public ZiFeiListAdapter(Context context, ArrayList<Tariff> cardTypeList) {
		this.context = context;
		// Copies the caller's list, then appends the first tariff again when the list is not
		// empty, so 3 tariffs give 4 rows and row 3 repeats row 0; an empty list stays empty.
		this.ziFeiList = new ArrayList<Tariff>(cardTypeList);
		if (!ziFeiList.isEmpty()) {
			ziFeiList.add(ziFeiList.get(0));
		}
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		//条目个数
		return ziFeiList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the Tariff itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		 // A fresh row is inflated and its four TextViews are looked up once; recycled rows take
		 // the same holder back from the tag.
		 if (convertView == null) {
			 holder = new  ViewHolder();
			 convertView = mInflater.inflate(R.layout.tarifflist_item, null);
			 holder.callBackText = (TextView) convertView.findViewById(R.id.tv_tarifflist2);
			 holder.callLocalText = (TextView) convertView.findViewById(R.id.tv_tarifflist3);
			 holder.callOtherText = (TextView) convertView.findViewById(R.id.tv_tarifflist4);
			 holder.calledText = (TextView) convertView.findViewById(R.id.tv_tarifflist5);
			 convertView.setTag(holder);
		 } else {
			 holder = (ViewHolder)convertView.getTag();
		 }
		
		 holder.callLocalText.setText(ziFeiList.get(position).getCallLocal());
		 holder.calledText.setText(ziFeiList.get(position).getCalled());
		 holder.callBackText.setText(ziFeiList.get(position).getCallBack());
		 holder.callOtherText.setText(ziFeiList.get(position).getCallOther());
		 
		return convertView;
	}
	
	
	public static  class  ViewHolder{
		public TextView callLocalText,calledText,callBackText,callOtherText;
		
	}
	

}

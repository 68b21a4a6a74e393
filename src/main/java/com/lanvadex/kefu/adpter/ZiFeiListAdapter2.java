/*
 * Shows SMS tariffs, one row per Tariff with its back, received and other rates, using a
 * ViewHolder stored in each row's tag. Each bind also applies the text size passed to the
 * constructor to all three fields.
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

public class ZiFeiListAdapter2 extends BaseAdapter {
	
	private LayoutInflater mInflater; 
	private ArrayList<Tariff> ziFeiList;
	/**
	 * Text size applied to every rate field; it is given in scaled pixels, because unit 2 in
	 * setTextSize is TypedValue.COMPLEX_UNIT_SP.
	 */
	private float temp20Size;
	
	public ZiFeiListAdapter2(Context context, ArrayList<Tariff> ziFeiList, float mDisplay) {
		// The caller's list is kept as is, not copied, so the row count follows it directly.
		this.ziFeiList = ziFeiList;
		mInflater = LayoutInflater.from(context);
		this.temp20Size = mDisplay;
	}

	@Override
	public int getCount() {
		//条目个数
		return ziFeiList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the Tariff.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		 if (convertView == null) {
			 holder = new  ViewHolder();
			 convertView = mInflater.inflate(R.layout.tarifflist_item2, null);
			 holder.smsBack = (TextView) convertView.findViewById(R.id.tv_tarifflist7);
			 holder.smsRec = (TextView) convertView.findViewById(R.id.tv_tarifflist9);
			 holder.smsOther = (TextView) convertView.findViewById(R.id.tv_tarifflist8);
			 convertView.setTag(holder);
		 } else {
			 holder = (ViewHolder)convertView.getTag();
		 }
		 
		 holder.smsRec.setText(ziFeiList.get(position).getSmsRec());
		 holder.smsBack.setText(ziFeiList.get(position).getSmsBack());
		 holder.smsOther.setText(ziFeiList.get(position).getSmsOther());
		 // The size is set again on every bind, so recycled rows also get it.
		 holder.smsRec.setTextSize(2, temp20Size);
		 holder.smsBack.setTextSize(2, temp20Size);
		 holder.smsOther.setTextSize(2, temp20Size);
		 
		return convertView;
	}
	
	
	public static  class  ViewHolder{
		public TextView smsRec,smsBack,smsOther;
		
	}
	
	/**
	 * Builds HTML font markup for a price: pieces split on dots go in size 10 at even indexes and
	 * size 5 with a leading dot at odd ones, so "93.14" becomes a size 10 "93" followed by a size
	 * 5 ".14".
	 */
	private	String StringToDispose(String str){
			//字符串格式:93.14
			String[] strs = str.split("\\.");
			String temp = str;
			// A string with no dot, or one ending in a dot such as "93." since split drops
			// trailing empty pieces, gives one piece and is returned unchanged.
			if (strs.length > 1) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < strs.length; i++) {
					if (i%2 == 0) {
						sb.append("<font color=\"#0A6292\" size=\"10\">");
						sb.append(strs[i]);
						sb.append("</font>");
					}else if (i%2 != 0) {
						sb.append("<font color=\"#0A6292\" size=\"5\">");		//小数点字体偏小
						sb.append("."+strs[i]);
						sb.append("</font>");
					}
				}
				temp = sb.toString();
			}else if (strs.length == 1){
			}
			
			return temp;
			
		}

}

/*
 * Shows data tariffs, one row per Tariff with its GPRS, CDMA1X and MIFI prices plus a unit label
 * beside each. Rows are recycled through a ViewHolder kept in the row's tag, and every bind sets
 * the three prices and their text size again. When a price reads "不支持", its unit label is blanked.
 * An empty or null MIFI price is shown as "不支持" with no unit.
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
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;

/**
 * 流量资费列表
 */
public class ZiFeiListAdapter3 extends BaseAdapter {
	
	private LayoutInflater mInflater; 
	private ArrayList<Tariff> ziFeiList;
	/**
	 * Text size for the three price fields, in scaled pixels, since setTextSize is called with
	 * unit 2.
	 */
	private float temp20Size;
	
	public ZiFeiListAdapter3(Context context, ArrayList<Tariff> ziFeiList, float mDisplay) {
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
			 convertView = mInflater.inflate(R.layout.tarifflist_item3, null);
			 holder.GPRS = (TextView) convertView.findViewById(R.id.tv_tarifflist11);
			 holder.CDMA1X = (TextView) convertView.findViewById(R.id.tv_tarifflist12);
			 holder.MIFI = (TextView) convertView.findViewById(R.id.tv_tarifflist13);
			 holder.GPRSUNIT = (TextView) convertView.findViewById(R.id.tv_tarifflist_item3_unit1);
			 holder.CDMA1XUNIT = (TextView) convertView.findViewById(R.id.tv_tarifflist_item3_unit2);
			 holder.MIFI_unit = (TextView) convertView.findViewById(R.id.tv_tarifflist_item3_unit3);
			 
			 convertView.setTag(holder);
		 } else {
			 holder = (ViewHolder)convertView.getTag();
		 }
		 
		 String gprs = ziFeiList.get(position).getGPRS();
		 String cdma1x =ziFeiList.get(position).getCDMA1X();
		 String mifiExpenses = ziFeiList.get(position).getMIFI();
		 
		 holder.GPRS.setText(gprs);
		 holder.CDMA1X.setText(cdma1x);
		 holder.MIFI.setText(mifiExpenses);
		
		holder.GPRS.setTextSize(2, temp20Size);
		holder.CDMA1X.setTextSize(2, temp20Size);
		holder.MIFI.setTextSize(2, temp20Size);
		
		// Set on every bind because a recycled row may carry a MIFI unit cleared for an
		// unsupported tariff.
		holder.MIFI_unit.setText("元/天");
		
		if ("不支持".equals(gprs)) {
			holder.GPRSUNIT.setText("");
		}
		if ("不支持".equals(cdma1x)) {
			holder.CDMA1XUNIT.setText("");
		}
		ULog.d("TAG", " ---- mifi =  ***" + mifiExpenses + "***" );
		// Putting the literal first makes ("").equals safe even when mifiExpenses is null, and it
		// replaces the text set a few lines above.
		if (("").equals(mifiExpenses) || mifiExpenses == null) {
			holder.MIFI.setText("不支持");
			holder.MIFI_unit.setText("");
		}
		if ("不支持".equals(mifiExpenses) ) {
			holder.MIFI_unit.setText("");
		}
		return convertView;
	}
	
	
	public static  class  ViewHolder{
		public TextView GPRS,CDMA1X,MIFI,GPRSUNIT,CDMA1XUNIT,MIFI_unit;
		
	}
	
}

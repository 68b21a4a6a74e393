/*
 * Lists CountryBean names in country_options rows and, on tap, sends the chosen bean to the page's
 * Handler as message 0. setmCountrys swaps in a new list, for example new search results.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.CountryBean;

import java.util.List;

/**
 * 选择国家：搜索结果列表（国家名称），点选后以消息0（data中"country"）交给页面
 */
public class CountryListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CountryBean> mCountrys;
	private Handler mHandler;

	public CountryListViewAdapter(Context context, List<CountryBean> countrys, Handler handler) {
		this.mInflater = LayoutInflater.from(context);
		this.mCountrys = countrys;
		this.mHandler = handler;
	}

	/**
	 * This only swaps the reference; the caller must call notifyDataSetChanged for the new results
	 * to show. Passing null is allowed, because getCount treats it as empty.
	 */
	public void setmCountrys(List<CountryBean> countrys) {
		this.mCountrys = countrys;
	}

	@Override
	public int getCount() {
		return mCountrys == null ? 0 : mCountrys.size();
	}

	@Override
	public Object getItem(int position) {
		return mCountrys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.country_options, null);
			holder = new ViewHolder();
			holder.options = (TextView) convertView.findViewById(R.id.options);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CountryBean country = mCountrys.get(position);
		holder.options.setText(country.getCountryName());
		// The listener is set on each bind so a reused row sends the bean now at its position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = mHandler.obtainMessage(0);
				// getData creates the Bundle on first use. The receiver reads the bean back under
				// the same "country" key.
				msg.getData().putSerializable("country", country);
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView options;
	}
}

/*
 * Shows CountryBean entries as flag-and-name cells from country_gridview__item and reports a
 * tapped cell to the page through the Handler given at construction. Each flag starts as the
 * countrynon drawable, and MyImageLoader replaces it when the bean has an image address.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.CountryBean;

import java.util.ArrayList;

/**
 * 选择国家：国旗网格，点选后以消息0（data中"country"）交给页面
 */
public class CountryGridViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<CountryBean> mCountrys;
	private Handler mHandler;
	private MyImageLoader mImageLoader;

	public CountryGridViewAdapter(Context context, ArrayList<CountryBean> countrys, Handler handler) {
		this.mInflater = LayoutInflater.from(context);
		this.mCountrys = countrys;
		this.mHandler = handler;
		mImageLoader = new MyImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list means no cells.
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
			convertView = mInflater.inflate(R.layout.country_gridview__item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CountryBean country = mCountrys.get(position);
		holder.title.setText(country.getCountryName());
		// Resetting to the placeholder keeps a reused cell from showing the previous country's
		// flag.
		holder.icon.setImageResource(R.drawable.countrynon);
		if (!TextUtils.isEmpty(country.getImg())) {
			mImageLoader.DisplayImage(country.getImg(), holder.icon, false, false);
		}
		// A new listener is set on every bind, so a reused cell reports the country now at its
		// position rather than the one it was created for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = mHandler.obtainMessage(0);
				// getData creates the message's Bundle if it has none. The bean is stored as
				// Serializable, and the Handler processes the message on its own looper thread.
				msg.getData().putSerializable("country", country);
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		ImageView icon;
	}
}

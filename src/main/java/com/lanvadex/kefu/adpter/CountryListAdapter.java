/*
 * Binds Country rows from country_list_item: the name, a flag loaded from ROAM_URL plus the
 * country's picture path, and a follow toggle. Each bind asks AcctionCountryDao whether the
 * country is followed. A tap adds or deletes the DAO record and the matching preference entry,
 * then refreshes the list so every row is rebound and queried again. areaIndex is used only in the
 * log message.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.Country;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.AcctionCountryDao;
import com.lanvadex.kefu.util.ULog;

import java.util.List;

/**
 * 国际漫游目的地列表：国旗、国家名称和“关注”开关。
 * 关注的国家记在本地库 AcctionCountry（国际漫游首页和“更多关注”列出它们），
 * 同时记在 SharedPreferences "countryActionlist" 中（键为国家ID，值为国家名称）。
 */
public class CountryListAdapter extends BaseAdapter {

	private static final String TAG = "CountryListAdapter";

	private LayoutInflater mInflater;
	private List<Country> mList;
	private SharedPreferences sp;
	/** 所在大洲页（欧洲、美洲、非洲、亚洲、大洋洲、港澳台） */
	private int areaIndex;
	private MyImageLoader mImageLoader;
	/**
	 * One DAO per adapter, queried on every getView call.
	 */
	private AcctionCountryDao dao;

	public CountryListAdapter(Context context, List<Country> list, SharedPreferences sp, int areaIndex) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
		this.sp = sp;
		this.areaIndex = areaIndex;
		mImageLoader = new MyImageLoader(context);
		dao = new AcctionCountryDao(context);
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
			convertView = mInflater.inflate(R.layout.country_list_item, null);
			holder = new ViewHolder();
			holder.iv_country_pic = (ImageView) convertView.findViewById(R.id.iv_country_pic);
			holder.tv_country_name = (TextView) convertView.findViewById(R.id.tv_country_name);
			holder.tv_country_attention = (TextView) convertView.findViewById(R.id.tv_country_attention);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Country country = mList.get(position);
		holder.tv_country_name.setText(country.getCountryName());
		// The placeholder goes first so a reused row does not show the last country's flag while
		// loading. If there is no picture path, the placeholder stays.
		holder.iv_country_pic.setImageResource(R.drawable.countrynon);
		if (!TextUtils.isEmpty(country.getCountryPic())) {
			mImageLoader.DisplayImage(SurfingConstant.ROAM_URL + country.getCountryPic(), holder.iv_country_pic, false, false);
		}
		// This value is captured at bind time, and the listener below decides from it. The
		// snapshot stays current because every tap ends in notifyDataSetChanged, which triggers a
		// fresh query.
		final boolean attended = dao.queryForCountryiId(country.getCountryId()) != null;
		holder.tv_country_attention.setText(attended ? "已关注" : "关注");
		holder.tv_country_attention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The DAO and SharedPreferences are updated together so both records agree. commit
				// writes the preference synchronously, before the list refreshes.
				if (attended) {
					dao.delete(country.getCountryId());
					sp.edit().remove(country.getCountryId()).commit();
				} else {
					dao.add(country);
					sp.edit().putString(country.getCountryId(), country.getCountryName()).commit();
				}
				ULog.d(TAG, "第" + areaIndex + "页 " + country.getCountryName() + (attended ? " 取消关注" : " 关注"));
				// Rebinding reads the DAO again, which switches the label between "关注" and "已关注".
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_country_pic;
		TextView tv_country_name;
		TextView tv_country_attention;
	}
}

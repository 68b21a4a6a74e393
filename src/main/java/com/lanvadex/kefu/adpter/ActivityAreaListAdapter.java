/*
 * Fills a list of offers from ActivityBean items, with each row showing a picture, a name and a
 * title. getView recycles rows through a ViewHolder and hands each picture URL to one
 * MyImageLoader shared by all rows.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.ActivityBean;

import java.util.List;

/**
 * 特惠活动列表：活动图片、名称和标题
 */
public class ActivityAreaListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ActivityBean> mList;
	private MyImageLoader mImageLoader;

	public ActivityAreaListAdapter(Context context, List<ActivityBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
		mImageLoader = new MyImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
			convertView = mInflater.inflate(R.layout.activityarea_list_item, null);
			holder = new ViewHolder();
			holder.iv_activity_img = (ImageView) convertView.findViewById(R.id.iv_activity_img);
			holder.tv_activity_name = (TextView) convertView.findViewById(R.id.tv_activity_name);
			holder.tv_activity_title = (TextView) convertView.findViewById(R.id.tv_activity_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActivityBean bean = mList.get(position);
		holder.tv_activity_name.setText(bean.getActivityName());
		holder.tv_activity_title.setText(bean.getActivityTitle());
		// The placeholder is set first so that a recycled row does not show the previous row's
		// picture while the new one loads, or at all when there is no URL.
		holder.iv_activity_img.setImageResource(R.drawable.img_default);
		// A null or empty URL skips loading, and the placeholder stays.
		if (!TextUtils.isEmpty(bean.getActivityImgURL())) {
			mImageLoader.DisplayImage(bean.getActivityImgURL(), holder.iv_activity_img, false, false);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_activity_img;
		TextView tv_activity_name;
		TextView tv_activity_title;
	}
}

/*
 * Binds NetNotice entries to sysnotice_lv rows showing the title, creation time, content and a
 * picture. Each picture starts as a bundled placeholder drawable and is then replaced by
 * MyImageLoader. Addresses starting with http are loaded as given, and other paths get
 * CONTENT_HOST in front.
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
import com.lanvadex.kefu.bean.NetNotice;

import java.util.List;

/**
 * 营业厅促销活动列表：标题、时间、内容和图片
 */
public class NetNoticesAdapter extends BaseAdapter {

	/** 图片为相对地址时所在的内容服务器 */
	private static final String CONTENT_HOST = "http://content.kefu.example:8005";

	private LayoutInflater mInflater;
	private List<NetNotice> mList;
	private MyImageLoader mImageLoader;

	public NetNoticesAdapter(Context context, List<NetNotice> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
		mImageLoader = new MyImageLoader(context);
	}

	/**
	 * Returns the same loader instance that getView uses for every row's picture.
	 */
	public MyImageLoader getmImageLoader() {
		return mImageLoader;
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
			convertView = mInflater.inflate(R.layout.sysnotice_lv, null);
			holder = new ViewHolder();
			holder.msg_item_name = (TextView) convertView.findViewById(R.id.msg_item_name);
			holder.msg_item_time = (TextView) convertView.findViewById(R.id.msg_item_time);
			holder.msg_item_content = (TextView) convertView.findViewById(R.id.msg_item_content);
			holder.msg_item_pic = (ImageView) convertView.findViewById(R.id.msg_item_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NetNotice notice = mList.get(position);
		holder.msg_item_name.setText(notice.getTitle());
		holder.msg_item_time.setText(notice.getCreateTime());
		holder.msg_item_content.setText(notice.getContent());
		// The placeholder is set first so a reused row does not show the previous notice's picture
		// while loading. It stays if there is no picture.
		holder.msg_item_pic.setImageResource(R.drawable.chinatel_ad);
		String pic = notice.getPic();
		if (!TextUtils.isEmpty(pic)) {
			// startsWith("http") also matches https addresses. For example, a path such as
			// "/img/a.png" is loaded from CONTENT_HOST followed by that path.
			mImageLoader.DisplayImage(pic.startsWith("http") ? pic : CONTENT_HOST + pic, holder.msg_item_pic, false, false);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView msg_item_name;
		TextView msg_item_time;
		TextView msg_item_content;
		ImageView msg_item_pic;
	}
}

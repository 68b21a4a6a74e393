/*
 * Lists per-app traffic use: icon, name, upload, download and total from each AppInfo entry. Rows
 * are recycled through a ViewHolder, and every field is rewritten on each bind.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.AppInfo;

import java.util.List;

/**
 * 流量去哪了：每个应用的图标、名称、上下行流量和总流量
 */
public class AppInfoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<AppInfo> mList;

	public AppInfoAdapter(Context context, List<AppInfo> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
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
			convertView = mInflater.inflate(R.layout.appinfo_flow_item, null);
			holder = new ViewHolder();
			holder.iv_app_icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			holder.tv_app_name = (TextView) convertView.findViewById(R.id.tv_app_name);
			holder.tv_app_upload = (TextView) convertView.findViewById(R.id.tv_app_upload);
			holder.tv_app_download = (TextView) convertView.findViewById(R.id.tv_app_download);
			holder.tv_app_total = (TextView) convertView.findViewById(R.id.tv_app_total);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppInfo info = mList.get(position);
		// With no icon the placeholder is set explicitly; otherwise a recycled row would keep the
		// icon of the app it showed before.
		if (info.getmAppIcon() != null) {
			holder.iv_app_icon.setImageDrawable(info.getmAppIcon());
		} else {
			holder.iv_app_icon.setImageResource(R.drawable.img_default);
		}
		holder.tv_app_name.setText(info.getmAppName());
		// Upload and download get text labels, while the total is shown exactly as AppInfo formats
		// it.
		holder.tv_app_upload.setText("上传：" + info.getUpload());
		holder.tv_app_download.setText("下载：" + info.getDownload());
		holder.tv_app_total.setText(info.getTotalload());
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_app_icon;
		TextView tv_app_name;
		TextView tv_app_upload;
		TextView tv_app_download;
		TextView tv_app_total;
	}
}

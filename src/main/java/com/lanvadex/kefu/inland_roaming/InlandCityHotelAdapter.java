/*
 * Binds a list of items to grid cells that show an image, a name and a rating line. Cells are
 * reused through ViewHolder. Each bind resets the image to a placeholder and hands the full image
 * URL, built from the host plus the item's relative path, to the shared InlandImageLoader. The
 * type passed in picks the rating line: stars for type 2, score text for any other value.
 */
package com.lanvadex.kefu.inland_roaming;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.InlandRoamingMoreInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 国内漫游城市的景点、酒店、特产、美食横向网格：图片、名称，
 * 类型1（景点、特产）显示评分，类型2（酒店、美食）显示星级。
 */
public class InlandCityHotelAdapter extends BaseAdapter {

	/** 图片所在的内容服务器（与页面预先登记的待下载地址一致） */
	private static final String IMG_HOST = "http://content.portal.example:8005";

	private LayoutInflater mInflater;
	private List<InlandRoamingMoreInfoItem> mList;
	private GridView mGridView;
	private int type;
	private InlandImageLoader mImageLoader;

	public InlandCityHotelAdapter(Context context, List<InlandRoamingMoreInfoItem> list, GridView gridView,
			int type, InlandImageLoader imageLoader) {
		this.mInflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.mList = list == null ? new ArrayList<InlandRoamingMoreInfoItem>() : list;
		this.mGridView = gridView;
		this.type = type;
		this.mImageLoader = imageLoader;
	}

	public List<InlandRoamingMoreInfoItem> getList() {
		return mList;
	}

	/** 数据加载失败时清空网格 */
	public void cleanData() {
		// Replaces the list rather than clearing it, so the list object passed to the constructor
		// is not modified.
		mList = new ArrayList<InlandRoamingMoreInfoItem>();
		notifyDataSetChanged();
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
			convertView = mInflater.inflate(R.layout.inland_cityhotel_item, null);
			holder = new ViewHolder();
			holder.iv_inland_img = (ImageView) convertView.findViewById(R.id.iv_inland_img);
			holder.tv_inland_name = (TextView) convertView.findViewById(R.id.tv_inland_name);
			holder.tv_inland_rate = (TextView) convertView.findViewById(R.id.tv_inland_rate);
			// 图片宽为网格列宽，高为宽的3/4
			int columnWidth = mGridView.getColumnWidth();
			if (columnWidth > 0) {
				// Sized only when a cell is inflated: a 240 px column gives a 240×180 image. If
				// the grid has no column width yet (0), the layout's own size stays, and reused
				// cells keep it.
				holder.iv_inland_img.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth * 3 / 4));
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InlandRoamingMoreInfoItem item = mList.get(position);
		holder.tv_inland_name.setText(item.getName());
		if (type == 2) {
			StringBuilder stars = new StringBuilder();
			// One star per loop step while i is below the score, so a score of 3 gives three stars
			// and 0 or less gives an empty line.
			for (int i = 0; i < item.getScore(); i++) {
				stars.append("★");
			}
			holder.tv_inland_rate.setText(stars.toString());
		} else {
			// Items with an empty rate show a blank line instead of the bare label.
			holder.tv_inland_rate.setText(TextUtils.isEmpty(item.getRate()) ? "" : "评分：" + item.getRate());
		}
		// The placeholder is set first so a reused cell does not keep showing the previous item's
		// image while the new one loads.
		holder.iv_inland_img.setImageResource(R.drawable.inland_big_waitting);
		if (mImageLoader != null && !TextUtils.isEmpty(item.getImgUrl())) {
			mImageLoader.DisplayImage(IMG_HOST + item.getImgUrl(), holder.iv_inland_img, false, false);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_inland_img;
		TextView tv_inland_name;
		TextView tv_inland_rate;
	}
}

/*
 * Lays out service business entries as fixed-size grid cells, each with a summary label and an
 * icon loaded asynchronously. Cell width and height come from dimension resources read once in the
 * constructor. Icons are fetched with a CountryAsyncImageLoader whose callback may run after the
 * cell has been recycled. The ImageView is therefore tagged with its URL, and the callback finds
 * it in the gv_business grid of ServerListItemDetailsActivity, so mContext must be that activity.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ServerListItemDetailsActivity;
import com.lanvadex.kefu.bean.HomeIco;
import com.lanvadex.kefu.util.CountryAsyncImageLoader;
import com.lanvadex.kefu.util.TextUtil;

import java.util.List;

public class ServerItemDetailAdapter extends BaseAdapter {
	private List<HomeIco> homeIcoList = null;
	private Context mContext;
	private int width;
	private int height;

	public ServerItemDetailAdapter(Context mContext, List<HomeIco> homeIcoList) {
		this.homeIcoList = homeIcoList;
		this.mContext = mContext;
		height = mContext.getResources().getDimensionPixelSize(R.dimen.height_6_80);
		width = mContext.getResources().getDimensionPixelSize(R.dimen.width_40_80);
	}

	@Override
	public int getCount() {
		return homeIcoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the HomeIco.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		final ItemViewCache viewCache;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.serverdetailbusinessitem, null);
			viewCache = new ItemViewCache();
			viewCache.businessName = (TextView) convertView.findViewById(R.id.tv_businessName);
			viewCache.businessInfo = (TextView) convertView.findViewById(R.id.tv_businessinfo);
			viewCache.businessPic = (ImageView) convertView.findViewById(R.id.iv_businessPic);
			viewCache.ll_serverdetail_item = (LinearLayout) convertView.findViewById(R.id.ll_serverdetail_item);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ItemViewCache) convertView.getTag();
		}
		// Every cell gets the same size, whether it is fresh or recycled.
		viewCache.ll_serverdetail_item.setLayoutParams(new AbsListView.LayoutParams(width, height));
		// The padding works on pairs of positions: the first two cells get a top padding of 4 and
		// the last two a bottom padding of 0. With five items, positions 0 and 1 get (2,4,2,2),
		// position 2 gets (2,2,2,2), and positions 3 and 4 get (2,2,2,0). With two or fewer items,
		// the first cells also get a bottom padding of 0.
		if (position == 0 || position == 1) {
			if (homeIcoList.size() <= 2) {
				viewCache.ll_serverdetail_item.setPadding(2, 4, 2, 0);
			} else {
				viewCache.ll_serverdetail_item.setPadding(2, 4, 2, 2);
			}
		} else if (position == homeIcoList.size() - 1 || position == homeIcoList.size() - 2) {
			viewCache.ll_serverdetail_item.setPadding(2, 2, 2, 0);
		} else {
			viewCache.ll_serverdetail_item.setPadding(2, 2, 2, 2);
		}
		viewCache.businessName.setText(homeIcoList.get(position).getSummary());

		// 设置图片url
		final String mImageViewUrlString = "http://content.example:8005"
				+ homeIcoList.get(position).getUrl();

		// The icon is shown only when the HomeIco url is non-empty and not the literal text null;
		// otherwise the image view is hidden.
		if (!TextUtil.isEmpty(mImageViewUrlString)&& !TextUtils.isEmpty(homeIcoList.get(position).getUrl()) && !"null".equals(homeIcoList.get(position).getUrl())) {
			viewCache.businessPic.setVisibility(View.VISIBLE);
			// The tag ties this view to its URL, so a late callback finds no match once the view
			// has been rebound to another URL and does not draw the wrong icon.
			viewCache.businessPic.setTag(mImageViewUrlString);
			CountryAsyncImageLoader asyncImageLoader = new CountryAsyncImageLoader();
			Drawable drawable = asyncImageLoader.loadDrawable(mContext,mImageViewUrlString,new CountryAsyncImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(Drawable imageDrawable,String imageUrl) {
									ImageView iv = (ImageView) ((ServerListItemDetailsActivity) mContext).gv_business.findViewWithTag(mImageViewUrlString);
									if (iv != null && imageDrawable != null) {
										iv.setBackgroundDrawable(imageDrawable);
									}
								}
							});
			// A drawable returned at once is used straight away; otherwise a placeholder
			// background stays until the callback sets the loaded image.
			if (drawable != null) {
				viewCache.businessPic.setBackgroundDrawable(drawable);
			} else {
				viewCache.businessPic.setBackgroundResource(R.drawable.button_dt_detail);
			}
		} else {
			viewCache.businessPic.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ItemViewCache {
		/** 业务名称 */
		TextView businessName;
		/** 业务详情 */
		TextView businessInfo;
		/** 业务图标链接 */
		ImageView businessPic;
		
		LinearLayout ll_serverdetail_item;

	}
}

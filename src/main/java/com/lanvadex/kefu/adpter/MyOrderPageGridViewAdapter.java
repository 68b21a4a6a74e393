/*
 * Shows a grid of icon images by setting a default bitmap in each cell and then loading the item's
 * image address through MyImageLoader. It shares state with MyOrderNewActivity through static
 * fields. On the first draw of group 0, it shows the bottom marker of position 0, hands that view
 * to img_last and clears isDefaultBottom, so no later draw repeats this.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.MyOrderNewActivity;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.IconsListItem;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ULog;

import java.util.List;

public class MyOrderPageGridViewAdapter extends BaseAdapter {
	
	private List<IconsListItem> Columnlist = null;
	private Context mContext;
	private MyImageLoader mImageLoader;
	private Bitmap bitmapDefault = null;
	/**
	 * Stays -1 with the two-argument constructor, so only an adapter built with index 0 can set
	 * the default marker.
	 */
	private int indexGroup = -1;
	
	public MyOrderPageGridViewAdapter(Context mContext,List<IconsListItem> Columnlist) 
	{
		this.Columnlist = Columnlist;
		this.mContext = mContext;
		mImageLoader = new MyImageLoader(mContext);
		bitmapDefault = Tools.readBitMap(mContext, R.drawable.img_default);
	}

	
	public MyOrderPageGridViewAdapter(Context mContext,List<IconsListItem> Columnlist, int indexGroup) 
	{
		this.Columnlist = Columnlist;
		this.mContext = mContext;
		mImageLoader = new MyImageLoader(mContext);
		
		bitmapDefault = Tools.readBitMap(mContext, R.drawable.img_default);
		
		this.indexGroup = indexGroup;
	}

	
	@Override
	public int getCount() { return Columnlist.size(); }

	@Override
	public Object getItem(int position) { return position; }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache viewCache = null;
		if ( convertView == null ) 
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.server_net_grid_item, null);
			viewCache = new ItemViewCache();
			viewCache.mImageView = (ImageView) convertView.findViewById(R.id.img_icon);
			viewCache.img_di = (ImageView) convertView.findViewById(R.id.img_di);
			convertView.setTag( viewCache );
		} 
		else 
		{
			viewCache = (ItemViewCache) convertView.getTag();
		}
		
		/** 首次显示时，第一组第一个图标显示底部标记，之后不再重复设置 */
		if ( indexGroup == 0 && MyOrderNewActivity.isDefaultBottom && position == 0 ) {
			ULog.d("chenggs", "---设置第一个底部为显示---");
			viewCache.img_di.setVisibility(View.VISIBLE);
			MyOrderNewActivity.img_last = viewCache.img_di;
			MyOrderNewActivity.isDefaultBottom = false;
		}
		
		String url = Columnlist.get(position).getImgAddress();
		
		try 
		{
			// The default bitmap is set before every load so a recycled cell shows it until the
			// new image arrives. A null or empty address keeps the default.
			viewCache.mImageView.setImageBitmap(bitmapDefault);
			if ( url != null && !"".equals(url) ) {
				mImageLoader.DisplayImage(url, viewCache.mImageView, false, false);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			viewCache.mImageView.setImageBitmap(bitmapDefault);
		}
		
		// Only positions 0 and 2 get extra padding, on the left and the right side respectively.
		if ( position == 0 ) {
			convertView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.width_5_80), 0, 0, 0);
		}
		if ( position == 2 ) {
			convertView.setPadding(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.width_5_80), 0);
		}
		
		return convertView;
	}
	
	private static class ItemViewCache
	{
		ImageView mImageView;
		ImageView img_di;
	}
}

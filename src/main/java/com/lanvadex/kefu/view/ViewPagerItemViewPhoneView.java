/*
 * Holds one page of a photo pager: an inflated layout with a PhotoView and a caption, filled by
 * setData from a NetPicItem. The image goes through a MyImageLoader given a target width and
 * height from dimension resources. reload repeats that load for the stored item, so setData must
 * run first. getPhotoView exposes the image view to the pager.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.NetPicItem;
import com.lanvadex.kefu.util.SyncImageLoader;
import com.lanvadex.kefu.util.ULog;

/***
 * ViewPager中每个元素的视图
 * 
 */
public class ViewPagerItemViewPhoneView extends FrameLayout {

	private PhotoView mAlbumImageView;
	private TextView mALbumNameTextView;

	private Bitmap mBitmap;
	private NetPicItem mObject;

	private MyImageLoader mImageLoader;
	private SyncImageLoader syncImageLoader;

	public ViewPagerItemViewPhoneView(Context context) {
		super(context);
		setupViews();

		syncImageLoader = new SyncImageLoader();
        
        mImageLoader=new MyImageLoader(context);
        // The target size comes from dimension resources, so it follows the device's screen
        // density.
        mImageLoader.setRequired_Width(getResources().getDimensionPixelSize(R.dimen.width_50_80));
        mImageLoader.setRequired_Height(getResources().getDimensionPixelSize(R.dimen.height_24_80));
		
	}

	
	public ViewPagerItemViewPhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();

        mImageLoader=new MyImageLoader(context);
        mImageLoader.setRequired_Width(getResources().getDimensionPixelSize(R.dimen.width_50_80));
        mImageLoader.setRequired_Height(getResources().getDimensionPixelSize(R.dimen.height_24_80));
	}

	private void setupViews() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.viewpager_itemviewphoneview, null);
		mAlbumImageView = (PhotoView) view.findViewById(R.id.album_imgview);
		// Makes the image view fill the whole frame regardless of the inflated layout's own
		// params.
		mAlbumImageView.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mALbumNameTextView = (TextView) view.findViewById(R.id.album_name);
		addView(view);
	}

	public void setData(NetPicItem netPicItem, int pos, int count,
			TextView tv_headerTitle) {
		mObject = netPicItem;
		String imageurl = netPicItem.getPic();
		String summary = netPicItem.getSummary();
		String power = (pos + 1) + "/" + count;
		// The loader handles the image, while the summary is set directly as the caption.
		mImageLoader.DisplayImage(mObject.getPic(), mAlbumImageView, false,false);//加载图片

		ULog.d("PhotoPager", "pos:" + pos);
		mALbumNameTextView.setText(summary);
	}

	public void recycle() {
		// The displayed image is cleared before the bitmap is recycled, so the view never draws a
		// recycled bitmap.
		mAlbumImageView.setImageBitmap(null);
		if (mBitmap != null && !mBitmap.isRecycled()) {
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
				mBitmap = null;
			}
		}
	}

	/**
	 * Loads the item stored by setData again; the pos argument is not read.
	 */
	public void reload(int pos) {
		mImageLoader.DisplayImage(mObject.getPic(), mAlbumImageView, false,false);
	}


	public PhotoView getPhotoView() {
		return mAlbumImageView;
	}
}

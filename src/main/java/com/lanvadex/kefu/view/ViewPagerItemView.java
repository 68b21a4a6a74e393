/*
 * Builds one carousel page from an inflated layout holding an image and five indicator dots.
 * setData fills it from a remote image record, and setLocalData from a drawable resource. setData
 * also updates the dots and attaches a click handler that routes by the record's type to an in-app
 * detail screen or to a browser. reload shows the current record's image again through a different
 * loader, so setData must run first, and recycle clears the image. Each of these methods catches
 * exceptions and prints them instead of passing them on.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.SysNoticeDetail;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.SysNoticeImg;
import com.lanvadex.kefu.thread.AsyncImageLoader;

/***
 * ViewPager中每个元素的视图
 * 
 */
public class ViewPagerItemView extends FrameLayout
{

	private ImageView mAlbumImageView;
	
	private TextView mALbumNameTextView;

	private Bitmap mBitmap;
	
	private SysNoticeImg mMainTopImg;
	
	private MyImageLoader mImageLoader;
	
	private Context context;
	/**
	 * Holds dots at indices 0–4; oldIndex is the index most recently given the focused background.
	 */
	private View[] dots;
	int oldIndex = 0;
	
	public MyImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public ViewPagerItemView(Context context) {
		super(context);
		this.context = context;
		mImageLoader = new MyImageLoader(context);
		setupViews();
	}

	public ViewPagerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mImageLoader = new MyImageLoader(context);
		setupViews();
	}

	private void setupViews()
	{
		// The layout is inflated with no parent and then added, so its root becomes a child of
		// this frame.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.viewpager_itemview, null);
		mAlbumImageView = (ImageView)view.findViewById(R.id.album_imgview);
		mALbumNameTextView = (TextView)view.findViewById(R.id.album_name);
		dots = new View[] {
				view.findViewById(R.id.v_dot0),
				view.findViewById(R.id.v_dot1),
				view.findViewById(R.id.v_dot2),
				view.findViewById(R.id.v_dot3),
				view.findViewById(R.id.v_dot4)
		};
		addView(view);
	}

	public void setData(SysNoticeImg mMainTopImg,int position)
	{
		this.mMainTopImg = mMainTopImg;
		try {
			String imageurl=this.mMainTopImg.getIMGURL();
			// The loading placeholder goes on the background, while the loader sets the image
			// itself.
			mAlbumImageView.setBackgroundResource(R.drawable.icon_isloadding);
			mImageLoader.DisplayImage(imageurl, mAlbumImageView, false,false);//加载图片
			
			// 轮播条
			if(position!=0){
			 dots[position].setBackgroundResource(R.drawable.dot_focused);
			 dots[oldIndex].setBackgroundResource(R.drawable.dot_normal);
			 oldIndex=position;
			}
			
			mAlbumImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Type 0 passes the address to SysNoticeDetail as the "ID" extra. Type 1 opens
					// the address with ACTION_VIEW. Type 2 opens it the same way with the session
					// token appended as a query parameter. Any other type does nothing.
					int type = mMainTopImg.getTYPE();
					mMainTopImg.getID();
					Intent intent = new Intent();
					switch (type) {
					case 0://应用内连接
						intent.setClass(context, SysNoticeDetail.class);
						intent.putExtra("ID", mMainTopImg.getADADDR() + "");
						context.startActivity(intent);
						break;
					case 1://直接打开网页
						String url = mMainTopImg.getADADDR();
						intent.setData(Uri.parse(url));
						intent.setAction(Intent.ACTION_VIEW);  
						context.startActivity(intent); 
						break;
					case 2://需登录后打开网页
						// When no user name is stored, the click is ignored.
						if(!TextUtils.isEmpty(((MyApp)(context.getApplicationContext())).getUserName())){
							String surl = mMainTopImg.getADADDR() + "?token="+((MyApp)(context.getApplicationContext())).getToken();
							intent.setData(Uri.parse(surl));
							intent.setAction(Intent.ACTION_VIEW);  
							context.startActivity(intent); 
						}
						break;
					default:
						break;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same dot handling as setData, but it shows a bundled drawable as the background and sets no
	 * click handler.
	 */
	public void setLocalData(int resid,int position){
		try {
				mAlbumImageView.setBackgroundResource(resid);
				
				// 轮播条
				if(position!=0){
				 dots[position].setBackgroundResource(R.drawable.dot_focused);
				 dots[oldIndex].setBackgroundResource(R.drawable.dot_normal);
				 oldIndex=position;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void recycle()
	{
		mAlbumImageView.setImageDrawable(null);
		if (mBitmap != null && !mBitmap.isRecycled()) {
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
				mBitmap = null;	
			}
			
		}
	}
	
	public void reload() {
		try {
			String imageurl=this.mMainTopImg.getIMGURL();
				AsyncImageLoader ail=new AsyncImageLoader();
				// A non-null result is shown at once. On null, the placeholder goes on the
				// background, and the callback, when invoked, sets the drawable on the view that
				// was passed in.
				Drawable drawable=ail.loadDrawable(context, imageurl,
						mAlbumImageView,new  AsyncImageLoader.ImageCallback(){

					@Override
					public void imageLoaded(Drawable drawable, ImageView iv,
							String imageUrl) {
						iv.setImageDrawable(drawable);
						
					}
					
				});
				if(drawable==null){
					mAlbumImageView.setBackgroundResource(R.drawable.icon_isloadding);
				}else{
					mAlbumImageView.setImageDrawable(drawable);
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

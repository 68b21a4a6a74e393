/*
 * Feeds a Gallery with one full-size ImageView for each relative image path. Each view shows a
 * placeholder until the optional loader displays the image fetched from the content host joined
 * with that path.
 */
package com.lanvadex.kefu.inland_roaming;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.WelcomeActivity;

public class InlandImageAdapter extends BaseAdapter {
	private Context mContext;
	private String[] imgUrls;
	private InlandImageLoader myImageLoader;
    public InlandImageAdapter(Context mContext,String[] imgUrls,InlandImageLoader myImageLoader){
        this.mContext=mContext;
        this.imgUrls = imgUrls;
        this.myImageLoader = myImageLoader;
    }
    
	@Override
	public int getCount() {
		// A null or empty array gives zero items.
		return imgUrls != null && imgUrls.length > 0 ? imgUrls.length : 0;
	}
	@Override
	public Object getItem(int position) {
		// The item is the position itself, not its path.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView iv;
        if(view == null){
            iv = new ImageView(mContext);
        }else{
            iv = (ImageView) view;
        }
        // The placeholder bitmap is decoded again and set as the background each time a cell is
        // bound, whether the view is new or recycled.
        iv.setBackgroundDrawable(new BitmapDrawable(WelcomeActivity.readBitMap(mContext,R.drawable.inland_big_waitting)));
        if(myImageLoader != null){
        	// Without a loader, only the placeholder is shown; with one, the relative path is
        	// appended to the fixed content host.
        	myImageLoader.DisplayImage("http://content.support-desk.example:8005"+imgUrls[position], iv, false, false);
        }
        iv.setAdjustViewBounds(true);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // -1 is MATCH_PARENT for both width and height, and FIT_XY stretches the image to fill
        // that area.
        iv.setLayoutParams(new Gallery.LayoutParams(-1, -1));
        return iv;
    }
}

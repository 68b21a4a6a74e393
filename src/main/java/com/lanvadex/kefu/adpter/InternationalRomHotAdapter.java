/*
 * Shows hot roaming destinations in a grid whose cells can be reordered by dragging. exchange
 * moves the dragged item to the drop position in the backing list and remembers that slot. getView
 * then keeps that slot invisible while showDropItem has been set to false. Each bind creates a
 * CountryAsyncImageLoader and shows any drawable it returns at once, otherwise a placeholder. Its
 * callback looks up the cell by URL tag in InterRoamMainActivity's tripGridView, so the context
 * passed in must be that activity.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.InterRoamMainActivity;
import com.lanvadex.kefu.bean.InternationalRoamingInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CountryAsyncImageLoader;

import java.util.List;

public class InternationalRomHotAdapter extends BaseAdapter{	
	private static final String TAG ="InternationalRomHotAdapter";
	private Context mContext;
    private List<InternationalRoamingInfo> listRoamingInfo = null;
    private InternationalRoamingInfo mRoamingInfo;
    private boolean isChanged = false;
    private int holdPosition;
    private boolean ShowItem = false;
    /**
     * Fixed at construction; exchange adds one item and removes one, so the list size keeps
     * matching this count.
     */
    private int proSize = 0;

    public InternationalRomHotAdapter(Context context, List<InternationalRoamingInfo> listRoamingInfo){
    	
        this.mContext = context;
        this.listRoamingInfo = listRoamingInfo;
        proSize = listRoamingInfo.size();
       
    }
    
    @Override
    public int getCount() {
    	return proSize;
    }
    
    @Override
    public Object getItem(int position) {
        return listRoamingInfo.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void exchange(int dragPostion, int dropPostion) {
    	
    	// The drop slot is remembered so getView can hide it while the drag is in progress.
    	holdPosition = dropPostion;
    	InternationalRoamingInfo dragItem =(InternationalRoamingInfo)getItem(dragPostion);
    	// Inserting before removing shifts indexes, hence the two branches. Moving index 1 to 3 in
    	// A,B,C,D,E: adding B at 4 gives A,B,C,D,B,E, then removing index 1 gives A,C,D,B,E.
    	// Moving 3 to 1: adding D at 1 gives A,D,B,C,D,E, then removing index 4 gives A,D,B,C,E.
    	if (dragPostion < dropPostion){
    		listRoamingInfo.add(dropPostion + 1, dragItem);
    		listRoamingInfo.remove(dragPostion);
    	} else{
    		
    		listRoamingInfo.add(dropPostion, dragItem);
    		listRoamingInfo.remove(dragPostion + 1);
    	}
    	isChanged = true;
    	notifyDataSetChanged();
    }

    public void showDropItem(boolean showItem){
    	
    	ShowItem = showItem;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ItemViewCache imageCache = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.internationalrom_attentiontrip_item, null);
            imageCache = new ItemViewCache();
            imageCache.mImageView = (ImageView) convertView.findViewById(R.id.chooseImage);
            imageCache.mTextView = (TextView) convertView.findViewById(R.id.chooseText);
            convertView.setTag(imageCache);
        } else {
        	imageCache = (ItemViewCache)convertView.getTag();
        }
        
    	mRoamingInfo = listRoamingInfo.get(position);
    	imageCache.mTextView.setText(mRoamingInfo.getCountryName());
        
        if (!TextUtils.isEmpty(mRoamingInfo.getCountryPic())){
        	
        	final String url = SurfingConstant.ROAM_URL+mRoamingInfo.getCountryPic();
        	imageCache.mImageView.setTag(url);
        	CountryAsyncImageLoader imageLoader = new CountryAsyncImageLoader();
        	Drawable drawable = imageLoader.loadDrawable(mContext, url, new CountryAsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable,String imageUrl) {
					
					// The cast fails unless mContext is an InterRoamMainActivity. A cell recycled
					// to another URL is not found, and the image is dropped.
					ImageView iv = (ImageView) ((InterRoamMainActivity) mContext).tripGridView.findViewWithTag(url);
					if (iv != null){
						
						if (imageDrawable != null) {
							iv.setImageDrawable(imageDrawable);
						} else {
							iv.setImageResource(R.drawable.countrynon);
						}
						
					}
					
				}
			});
        	// A non-null return is shown right away; on null the placeholder stays until the
        	// callback sets the image.
        	if(drawable != null){
        		imageCache.mImageView.setImageDrawable(drawable);
        	} else {
        		imageCache.mImageView.setImageResource(R.drawable.countrynon);
        	}
        	
        } else {
        	imageCache.mImageView.setBackgroundResource(R.drawable.countrynon);
        }
        
        // Visibility is set on both paths because a recycled cell may have been hidden for an
        // earlier drop slot.
        if (isChanged && (position == holdPosition) && !ShowItem) {
        	convertView.setVisibility(View.INVISIBLE);
        } else {
        	convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    	
    private static class ItemViewCache{
    	
    	public ImageView mImageView;
    	public TextView mTextView;
    }
}

/*
 * Binds Country entries to grid cells showing the country name and a flag image fetched in the
 * background. Each cell's ImageView is tagged with its URL so the load callback can find it again.
 * URLs are a fixed server prefix plus the country's picture path. The last position gets a local
 * drawable and closes the loading dialog instead of downloading. Both list constructors create the
 * loader; when no grid was given, the callback searches the parent passed to getView.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.Country;
import com.lanvadex.kefu.util.GridViewAsyndownImage;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ServerNetAsyncImageLoader;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;

public class InternationalRomMoreCiountryAdapter extends BaseAdapter{
    private Context mContext = null;
    private Country country;
    private ArrayList<Country> countryList = null;
    private boolean isfirst = false;
    /**
     * Taken once from the list size, so later changes to the list do not change the cell count; it
     * is 0 for the context-only constructor.
     */
    private int proSize = 0;
    private GridViewAsyndownImage roamAsyncImageLoader = null;
    private GridView tripGridView;

    
    public InternationalRomMoreCiountryAdapter(Context context){
    	
        mContext = context;
        isfirst = true;

    }
    public InternationalRomMoreCiountryAdapter(Context context, ArrayList<Country> list){
    	
        mContext = context;
        countryList = list;
        proSize = list.size();
        roamAsyncImageLoader = new GridViewAsyndownImage();
    }
    public InternationalRomMoreCiountryAdapter(Context context, ArrayList<Country> list, GridView gridView){
    	
        mContext = context;
        countryList = list;
        proSize = list.size();
        this.tripGridView = gridView;
        roamAsyncImageLoader = new GridViewAsyndownImage();
    }
    
    @Override
    public int getCount() {
        return proSize;
    }
    
    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the Country at that position.
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ItemViewCache imageCache = null;
        // Inflates only when nothing can be recycled; recycled cells return their ItemViewCache
        // through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.internationalrom_attentiontrip_item, null);
            imageCache = new ItemViewCache(convertView);
            convertView.setTag(imageCache);
        } else {
        	imageCache = (ItemViewCache)convertView.getTag();
        }
        TextView mTextView = (TextView) convertView.findViewById(R.id.chooseText);
        ImageView mImageView = (ImageView) imageCache.getImageView();
        if(countryList != null){
        // country is a field, so when countryList is null it still holds the item bound by the
        // previous call.
        country = (Country) countryList.get(position);
        }
        mTextView.setText(country.getCountryName());
        String countryPic = country.getCountryPic();
        String url = "http://content.service.example:8005"+countryPic;
        ULog.e("InternationalRom", "CountryPIcurl:"+url);
        // For a list of three, position 2 takes the country5 background and closes the dialog,
        // while positions 0 and 1 start a download.
        if((proSize-1) == position){
        	mImageView.setBackgroundResource(R.drawable.country5);
        	PromptManager.closeLoddingDialog();
        }else if (!TextUtils.isEmpty(url)) {
            mImageView.setTag(url);
            // The search root is fixed when the load starts: the grid from the three-argument
            // constructor, otherwise this call's parent.
            final View tagRoot = tripGridView != null ? tripGridView : parent;
            roamAsyncImageLoader
                    .loadDrawable(
                    		url,
                            new ServerNetAsyncImageLoader.ImageCallback() {
                                public void imageLoaded(Drawable imageDrawable,
                                        String imageUrl) {
                                    // The lookup happens when the image arrives, so a cell already
                                    // rebound to another URL does not match and the result is
                                    // dropped. A null drawable shows the countrynon placeholder.
                                    ImageView imageViewByTag = (ImageView) tagRoot
                                            .findViewWithTag(imageUrl);
                                    if (imageViewByTag != null) {
                                        if (imageDrawable != null) {	
                                        	imageViewByTag.setImageDrawable(imageDrawable);
                                        } else {
                                        	imageViewByTag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.countrynon));
                                        }
                                    }
                                }
                            });
        } else {
            mImageView.setBackgroundResource(R.drawable.countrynon);
        }
        return convertView;
    }   
    private static class ItemViewCache{
    	
    	private View baseView;
    	public ImageView mImageView;
    	public TextView mTextView;
        public ItemViewCache(View baseView){
        	
        	this.baseView = baseView;
        }
        /**
         * Finds the image view once and returns the cached reference on later calls.
         */
        public ImageView getImageView(){
        	
            if(mImageView == null){
            	
                mImageView = (ImageView)baseView.findViewById(R.id.chooseImage);
            }
            return mImageView;
        }
        
    }
}

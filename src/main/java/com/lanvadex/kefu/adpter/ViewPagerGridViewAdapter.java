package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lanvadex.kefu.bean.FaceImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Each page is its own GridView of 7 columns by 3 rows, so one page shows up to 21 faces from
 * faceList.
 */
public class ViewPagerGridViewAdapter extends PagerAdapter{
	
	//* Declaration and Initialization 声明及初始化*//*
	
	/**the adapter's context**/
	private Context mContext;
	
	/**the adapter's whole pages**/
	private int pageCount;
	
	/**the adapter data list**/
	List<FaceImage> faceList = new ArrayList<FaceImage>();
	
	/**the screen's width 屏幕宽度*/
	private int displayW;
	
	/** the screen's height 屏幕高度*/
	private int displayH;

	
	//* Construction Method 构造方法*//*
	public ViewPagerGridViewAdapter(Context context, int pageCount, List<FaceImage> faceList, int displayH, int displayW) {
		mContext = context;
		this.pageCount = pageCount;
		this.faceList = faceList;
		this.displayH = displayH;
		this.displayW = displayW;
	}

	
	/*
	 *Return the number of views available. (non-Javadoc)
	 *@see android.support.v4.view.PagerAdapter#getCount() 
	 */
	@Override
	public int getCount() {
		return pageCount;
	}

	/*
	 *Determines whether a page View is associated with a specific key object as returned by instantiateItem(ViewGroup, int).  
	 *@param view  Page View to check for association with object
	 *@param object  Object to check for association with view
	 *@return True if view is associated with the key object
	 * (non-Javadoc)
	 *@see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the GridView itself as the key, so identity is enough.
		return view == object;
	}

	/*
	 * Create the page for the given position. (non-Javadoc)
	 *@see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int) 
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		//every view is a gridview such as [gv]//[gv]//[gv]....//[gv]//   .n
		GridView faceGv = new GridView(mContext);
		faceGv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		faceGv.setCacheColorHint(Color.parseColor("#00000000"));
		faceGv.setGravity(Gravity.CENTER);
		faceGv.setVerticalSpacing(18);
		faceGv.setNumColumns(7);
		 // Page n takes faces 21*n up to 21*(n+1), with the end clamped to the list size. For 50
		 // faces, page 2 gets items 42 to 49. pageCount must not exceed ceil(faceList.size() /
		 // 21), or the start index passes the end and subList throws.
		 List<FaceImage> listPerPage= faceList.subList(position * 7 * 3, 7*3*(position+ 1)>faceList.size() ? faceList.size() : 7*3*(position+ 1));		
		FaceAdapter faceAdapter = new FaceAdapter(listPerPage, mContext, displayH, displayW);
		faceGv.setAdapter(faceAdapter);
		container.addView(faceGv);
		return faceGv;
	}
	
	/*
	 * Remove a page for the given position. 
	 * (non-Javadoc) 
	 *@see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the GridView added to the container in instantiateItem.
		container.removeView((View) object);
	}

	
	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader){
	}

	@Override
	public Parcelable saveState() {
		// No page state is saved, so restoreState has nothing to read back.
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}

}

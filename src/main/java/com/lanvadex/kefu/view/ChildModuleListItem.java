/*
 * Pairs a section title with its icon list and builds one of two grid adapters for that list.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanvadex.kefu.adpter.ChildModuleItemAdapter;
import com.lanvadex.kefu.adpter.PlayPhoneGridViewAdapter;
import com.lanvadex.kefu.bean.IconsListItem;

import java.util.List;

public class ChildModuleListItem {
	/**标题*/
	public String title;
	public List<IconsListItem>list;
	/**button list adapter*/
	public ChildModuleItemAdapter adapter;
	public PlayPhoneGridViewAdapter adapter_playPhone;
	public ChildModuleListItem(){
		super();
	}
	/**initialize adapter*/
	public void initAdapter(Context context,List<IconsListItem> mdata,Bitmap mDefaultImg){
		// An odd-sized, non-empty list gets one placeholder item named 空白 appended, so 5 items
		// become 6; the caller's own list is changed, and an empty or null list passes through as
		// is.
		if(mdata != null && mdata.size() > 0 && mdata.size()%2 != 0){
			IconsListItem item = new IconsListItem();
			item.setName("空白");		//标示空白，adapter显示空白View
			mdata.add(item);
		}
		this.list = mdata;
		adapter = new ChildModuleItemAdapter(context,mdata,mDefaultImg);
	}
	/**初始化app中的GridViewAdapter*/
	public void initAdapterPlayPhone(Context context,List<IconsListItem> mdata,Bitmap mDefaultImg){
		// No padding here, unlike initAdapter.
		this.list = mdata;
		adapter_playPhone = new PlayPhoneGridViewAdapter(context,mdata,mDefaultImg);
	}
}

/*
 * Lists HotLineInfo records as rows in the my_btnlist_lv layout, each showing only a name. Tapping
 * a row opens HotlineLifeSubActivity, passing the record's hotline id as type and its hotline name
 * as name, and constructs a JumpVisitorLogs with those values. Tapping a row whose id is null or
 * empty does nothing.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.HotlineLifeSubActivity;
import com.lanvadex.kefu.bean.EntityImage;
import com.lanvadex.kefu.bean.HotLineInfo;
import com.lanvadex.kefu.thread.JumpVisitorLogs;

import java.util.ArrayList;
import java.util.HashMap;

public class HotlinesLifeAdapter<mList> extends BaseAdapter { 
	/**
	 * Starts empty, so an adapter built without a list shows zero rows.
	 */
	private ArrayList<HotLineInfo> mList = new ArrayList<HotLineInfo>();
	private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();
	private LayoutInflater mInflater = null; 
	private Context mContext = null;
	private HotLineInfo mHotLinesCtInfo = null;	
	
	public HotlinesLifeAdapter() {
		super();
	}

	public HotlinesLifeAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	public HotlinesLifeAdapter(Context mContext, ArrayList<HotLineInfo> mList) {
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.mList = mList;
	}

	public ArrayList<HotLineInfo> getmList() {
		return mList;
	}

	public void setmList(ArrayList<HotLineInfo> mList) {
		this.mList = mList;
	}

	public HashMap<String, EntityImage> getmImageMap() {
		return mImageMap;
	}

	public void setmImageMap(HashMap<String, EntityImage> mImageMap) {
		this.mImageMap = mImageMap;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View contentView,
			ViewGroup parentViewGroup) {
		// Rows are inflated only when no recycled view is passed in; the name view is looked up on
		// each call.
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.my_btnlist_lv, null);
		}
		mHotLinesCtInfo = mList.get(position);
		TextView hotlineName = (TextView) contentView
				.findViewById(R.id.list_item_name);
		hotlineName.setText(mHotLinesCtInfo.getHotlineName().toString());
			
		contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				// Read from the list at tap time by the captured position rather than from
				// mHotLinesCtInfo, which holds whichever row was bound last.
				String type = mList.get(position).getHotlineId();
				String name = mList.get(position).getHotlineName();
				if (!TextUtils.isEmpty(type)) {
					it.putExtra("type", type);
					it.putExtra("name", name);
					it.setClass(mContext, HotlineLifeSubActivity.class);
					mContext.startActivity(it);
					new JumpVisitorLogs(mContext, "005", "3", type, name);
				}
			}
		});
		return contentView;
	}

}

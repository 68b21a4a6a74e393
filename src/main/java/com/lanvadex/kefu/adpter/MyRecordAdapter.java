/*
 * Lists favorite records by name and id, and for each record type wires a click that checks the
 * network and opens a screen through ActToolsUtil. Type 2 opens the classroom screen after
 * toggling MyRecord_ClassRoom.flag_cr. Type 4 opens the player guide after toggling
 * MyRecord_PlayerStrategy.flag_ps and also passes the record's isFrom. Other types get no listener
 * here.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.MyRecord_ClassRoom;
import com.lanvadex.kefu.activity.MyRecord_PlayerStrategy;
import com.lanvadex.kefu.bean.EntityImage;
import com.lanvadex.kefu.bean.MyFavoriteInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyRecordAdapter<T> extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 until a list is given.
	 */
	private ArrayList<MyFavoriteInfo> mList = new ArrayList<MyFavoriteInfo>();
	/**
	 * Only stored and returned through its getter and setter; nothing in this adapter reads it.
	 */
	private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();

	private LayoutInflater mInflater = null;

	private Context mContext = null;

	/**
	 * Record of the row bound last; every getView call overwrites it.
	 */
	private MyFavoriteInfo mMyFavoriteInfo = null;
	private String apkSavePath = "";

	/**
	 * Sets neither context nor inflater, so getView works only on adapters built by the other
	 * constructors.
	 */
	public MyRecordAdapter() {
		super();
	}

	public MyRecordAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		apkSavePath = Tools.APKdownPath;
	}

	public MyRecordAdapter(Context context, ArrayList<MyFavoriteInfo> list) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		apkSavePath = Tools.APKdownPath;
		this.mList = list;
	}

	public ArrayList<MyFavoriteInfo> getmList() {
		return mList;
	}

	public void setmList(ArrayList<MyFavoriteInfo> mList) {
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
	public Object getItem(int position) {
		// Always null; rows are read from mList by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		mMyFavoriteInfo = (MyFavoriteInfo) mList
				.get(pos);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.myrcd_lv_item, null);
			holder = new ViewHolder();
			holder.record_item_name = (TextView) convertView
					.findViewById(R.id.learnObjName);
			holder.learnObjId = (TextView) convertView
					.findViewById(R.id.learnObjId);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// isFrom is kept on the holder so the type 4 click can pass it on.
		holder.isFrom=mMyFavoriteInfo.getIsFrom();
		holder.record_item_name.setText(mList.get(pos).getFavoriteObjName().toString());
		holder.learnObjId.setText(mList.get(pos).getFavoriteObjId().toString());
		// 点击时使用本条记录的类型，而不是最后绑定的那一条
		final int type = mMyFavoriteInfo.getType();
		switch (type) {
		case 2:
			// The listener holds a final reference to the holder and reads learnObjId at click
			// time. It sends whatever id text the row shows then, as a string.
			final ViewHolder viewHolder = holder;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean res = Tools.isNetworkAvailable(mContext);
					if (res) {

						// The static flag is flipped on each click before the screen is opened.
						MyRecord_ClassRoom.flag_cr = !MyRecord_ClassRoom.flag_cr;
						ActToolsUtil.Act2ClassRoom(v, true, mContext, apkSavePath,
								true, false, type
										+ "", ""
										+ viewHolder.learnObjId.getText(),
								SurfingConstant.appFrom, "");

					} else {
						// With no network only a toast is shown and nothing opens.
						ToolsUtil.ShowToast_long(mContext,"网络异常，请稍后重试");
					}

				}
			});
			break;
		case 4:
			final ViewHolder viewHolder1 = holder;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean res = Tools.isNetworkAvailable(mContext);
					if (res) {	
					// As in type 2, the flag flips on every click, and nothing opens while
					// offline.
					MyRecord_PlayerStrategy.flag_ps = !MyRecord_PlayerStrategy.flag_ps;
					ActToolsUtil.Act2PlayerGuide(v, true, mContext, apkSavePath,
							true, false, type
									+ "", ""
									+ viewHolder1.learnObjId.getText(),
									SurfingConstant.appFrom, "",viewHolder1.isFrom);
					}else{
						ToolsUtil.ShowToast_long(mContext,"网络异常，请稍后重试");
					}

				}
			});
			break;
		}

		return convertView;
	}

	static class ViewHolder {
		TextView record_item_name;
		TextView learnObjId;
		String isFrom;
	}

}

/*
 * Binds a list of favourite records to rows showing the name, the object id and a "收藏时间" date.
 * Rows are recycled through a ViewHolder stored as the view's tag. The record's type decides what
 * a tap does: type 2 opens the app screen, type 4 opens the play guide, type 6 takes the tap and
 * does nothing, and type 0 turns clicks off. Before type 2 or 4 launches a screen, a network check
 * runs and a static flag on the target activity is toggled.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.MyFav_PlayerStrategy;
import com.lanvadex.kefu.activity.MyFavoriteAppClassRoom;
import com.lanvadex.kefu.bean.ListViewItemIconInfo;
import com.lanvadex.kefu.bean.MyFavoriteInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MyFavAdapter<mList> extends BaseAdapter {

	private ArrayList<MyFavoriteInfo> mList = new ArrayList<MyFavoriteInfo>();
	private HashMap<String, ListViewItemIconInfo> mImageMap = new HashMap<String, ListViewItemIconInfo>();
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private String resCode = "";
	private String apkSavePath = "";// apk保存路径
	String cmd_reminder = "cmd:showMessageBox(网络异常，请稍后重试！)";// 没有网络，打开网络连接
	String cmdcode = "";
	private MyFavoriteInfo mMyFavoriteInfo = null;

	/**
	 * Leaves mInflater and mContext null; getView inflates through mInflater, so this adapter must
	 * be built with a Context before the list shows it.
	 */
	public MyFavAdapter() {

	}

	public MyFavAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		apkSavePath = Tools.APKdownPath;// apk保存路径
	}

	public MyFavAdapter(Context context, ArrayList<MyFavoriteInfo> mList) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		apkSavePath = Tools.APKdownPath;// apk保存路径
		this.mList = mList;

	}

	public ArrayList<MyFavoriteInfo> getmList() {
		return mList;
	}

	public void setmList(ArrayList<MyFavoriteInfo> mList) {
		this.mList = mList;

	}

	public HashMap<String, ListViewItemIconInfo> getmImageMap() {
		return mImageMap;
	}

	public void setmImageMap(
			HashMap<String, ListViewItemIconInfo> mImageMap) {
		this.mImageMap = mImageMap;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Records are not returned here; callers read them by position through getmList.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A new row is inflated only when there is no recycled view, and its three text views are
		// cached in the tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.myfav_lv_item, null);
			holder = new ViewHolder();
			holder.fav_item_name = (TextView) convertView
					.findViewById(R.id.fav_item_name);
			holder.favoriteObjId = (TextView) convertView
					.findViewById(R.id.favoriteObjId);
			holder.favoriteDate = (TextView) convertView
					.findViewById(R.id.favoriteDate);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This field is overwritten on every bind, so it only holds the record of the row bound
		// most recently.
		mMyFavoriteInfo = mList.get(pos);
		holder.isFrom = mMyFavoriteInfo.getIsFrom();
		String fav_date = mList.get(pos).getFavoriteDate().toString();
		// 修改时间格式
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date validDate1 = (Date) dateFormat.parse(fav_date);
			fav_date = dateFormat.format(validDate1);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		holder.fav_item_name.setText(mList.get(pos).getFavoriteObjName()
				.toString());
		holder.favoriteObjId.setText(mList.get(pos).getFavoriteObjId()
				.toString());
		holder.favoriteDate.setText("收藏时间：" + fav_date);

		// The listeners need a final reference. They read favoriteObjId from this holder at click
		// time, so they use the text the row is showing then.
		final ViewHolder itemHolder = holder;

		// Only types 0, 2, 4 and 6 set the listener. A recycled row bound to any other type keeps
		// the listener it had before.
		switch (mList.get(pos).getType()) {
		case 0:// 条目
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
			break;

		case 2:// 应用

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					boolean res = Tools.isNetworkAvailable(mContext);
					if (res) {		
						// The static flag is inverted before the screen starts, so each launch
						// from here flips it once.
						MyFavoriteAppClassRoom.flag = !MyFavoriteAppClassRoom.flag;
						ActToolsUtil.Act2ClassRoom(v, true, mContext, apkSavePath, true,
								false, mList.get(pos).getType()+"",
								itemHolder.favoriteObjId.getText()+"", SurfingConstant.appFrom, "");
					} else {
						ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
					}
				}
			});

			break;

		case 4:// 玩法

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {// 打开玩法包

					boolean res = Tools.isNetworkAvailable(mContext);
					if (res) {
						MyFav_PlayerStrategy.flag_p = !MyFav_PlayerStrategy.flag_p;
						ULog.d("TAG", " *** isFrom = " + itemHolder.isFrom);
						ActToolsUtil.Act2PlayerGuide(v, true, mContext, apkSavePath, true,
								false, mList.get(pos).getType()+"",
								itemHolder.favoriteObjId.getText()+"", SurfingConstant.appFrom, "", itemHolder.isFrom);
					} else {
						ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
					}

				}
			});
			break;

		case 6:// 网址

			// The listener is empty, so taps on a type-6 row are taken but start nothing.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			break;

		}

		return convertView;
	}

	static class ViewHolder {
		TextView fav_item_name;
		TextView favoriteDate;
		TextView favoriteObjId;
		String isFrom;
	}

}

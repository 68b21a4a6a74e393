/*
 * Binds message records to rows that show each title, recycling rows through a ViewHolder kept in
 * the view's tag. Tapping a row opens MyMsgDetail, with the record's rn value in the "ID" extra,
 * when the network is up; otherwise it shows a network-error toast.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.MyMsgDetail;
import com.lanvadex.kefu.bean.EntityImage;
import com.lanvadex.kefu.bean.MyMsgInfo;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyMsgAdapter<mList> extends BaseAdapter {

	private ArrayList<MyMsgInfo> mList = new ArrayList<MyMsgInfo>();
	private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private String cmd_reminder = "cmd:showMessageBox(网络异常，请稍后重试！)";// 没有网络，打开网络连接
	/**
	 * Shared by all binds; it points to the holder of the row bound most recently.
	 */
	private ViewHolder mViewHolder;
	private MyMsgInfo mMyMsgInfo = null;

	public MyMsgAdapter() {

	}

	public MyMsgAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public MyMsgAdapter(Context context, ArrayList<MyMsgInfo> mList) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.mList = mList;
	}

	public ArrayList<MyMsgInfo> getmList() {
		return mList;
	}

	public void setmList(ArrayList<MyMsgInfo> mList) {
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
		// Records are not returned here; callers read them by position through getmList.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View contentView,
			ViewGroup parentViewGroup) {

		mMyMsgInfo = mList.get(position);

		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.mymsg_lv_item, null);

			mViewHolder = new ViewHolder();
			mViewHolder.msg_item_name = (TextView) contentView
					.findViewById(R.id.msg_item_name);

			contentView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) contentView.getTag();
		}

		mViewHolder.msg_item_name
				.setText(mMyMsgInfo.getTitle().toString());

		// 点击每条消息项，显示消息详情
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, MyMsgDetail.class);
				// The rn value is read from mList when the row is tapped, so it reflects the list
				// at that moment.
				intent.putExtra("ID", mList.get(position).getRn());
				try {
					// The detail screen is started only when the network is available, and any
					// exception from the check or the launch is printed and swallowed.
					if (Tools.isNetworkAvailable(mContext)) {
						mContext.startActivity(intent);
					} else {
						ToolsUtil.ShowToast_long(mContext, "网络异常，请稍后重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		return contentView;
	}

	private class ViewHolder {
		TextView msg_item_name;

	}
}

/*
 * Lists system notices with a title, creation time, body text and a picture, and opens a detail
 * screen when a row is tapped. Rows reuse a ViewHolder. Each bind first shows a bundled
 * placeholder image, then asks MyImageLoader to load the notice picture from its path joined to a
 * fixed server prefix. A tap passes the notice's rn as the "ID" extra. SysNoticeDetail starts only
 * when Tools reports a network; otherwise a toast is shown.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.SysNoticeDetail;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.SysNotice;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;

import java.util.ArrayList;

public class SysNoticeAdapter extends BaseAdapter {

	private ArrayList<SysNotice> mList;

	private LayoutInflater mInflater = null;

	/**
	 * Set through setFlagBusy and read by getView just before the image request.
	 */
	private boolean mBusy = false;

	private MyImageLoader mImageLoader;

	private Context mContext = null;

	private String Titletype = "";

	public SysNoticeAdapter() {
	}

	public SysNoticeAdapter(Context Context, ArrayList<SysNotice> mList) {
		this.mInflater = LayoutInflater.from(Context);
		this.mContext = Context;
		this.mList = mList;
		mImageLoader = new MyImageLoader(Context);
	}

	/**
	 * Stores only Titletype and leaves mList null, so setmList must be called before the list asks
	 * for a count or rows.
	 */
	public SysNoticeAdapter(Context Context, String Titletype) {
		this.mInflater = LayoutInflater.from(Context);
		this.mContext = Context;
		this.Titletype = Titletype;
		mImageLoader = new MyImageLoader(Context);
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public MyImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public ArrayList<SysNotice> getmList() {
		return mList;
	}

	public void setmList(ArrayList<SysNotice> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// Gives the same value as size(); an empty list yields 0 rows.
		return mList.size() > 0 ? mList.size() : 0; // 数据的长度
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position); // 返回arg0的数据
	}

	@Override
	public long getItemId(int position) {
		return position; // 返回值位置
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parentViewGroup) {
		SysNotice mSysNotice = mList.get(position);
		ViewHolder holder = null;
		// Stays empty when the notice has no picture path, and it is still passed to DisplayImage
		// in that case.
		String urlImg = "";
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.sysnotice_lv, null);
			holder = new ViewHolder();
			holder.msg_item_name = (TextView) contentView.findViewById(R.id.msg_item_name);
			holder.msg_item_time = (TextView) contentView.findViewById(R.id.msg_item_time);
			holder.msg_item_content = (TextView) contentView.findViewById(R.id.msg_item_content);
			holder.msg_item_pic = (ImageView) contentView.findViewById(R.id.msg_item_pic);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		// Adding "" turns a null field into the text "null" instead of throwing.
		holder.msg_item_name.setText(mSysNotice.getTitle() + "");
		holder.msg_item_time.setText(mSysNotice.getCreatetime() + "");
		holder.msg_item_content.setText(mSysNotice.getCtt() + "");
		// The placeholder is set before every load, so a recycled row does not keep showing the
		// previous notice's picture.
		holder.msg_item_pic.setImageResource(R.drawable.chinatel_ad);
		if (!TextUtils.isEmpty(mSysNotice.getPic()))
			urlImg = "http://content.kefu.example:8005" + mSysNotice.getPic();

		if (!mBusy) {
			mImageLoader.DisplayImage(urlImg, holder.msg_item_pic, false, false);
		} else {
			mImageLoader.DisplayImage(urlImg, holder.msg_item_pic, false, false);
		}

		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SysNoticeDetail.class);
				// The list is read when the click happens, not when the row is bound. If setmList
				// has replaced the list since then, the position indexes the new list.
				intent.putExtra("ID", mList.get(position).getRn());
				// Any exception from the network check or startActivity is caught and printed, so
				// a failed launch does not stop the click handling.
				try {
					if (Tools.isNetworkAvailable(mContext))
						mContext.startActivity(intent);
					else
						ToolsUtil.ShowToast_long(mContext, "网络异常，请稍后重试");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return contentView;
	}

	static class ViewHolder {
		TextView msg_item_name;
		TextView msg_item_time;
		TextView msg_item_content;
		ImageView msg_item_pic;
	}

}

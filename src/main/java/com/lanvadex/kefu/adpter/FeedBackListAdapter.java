/*
 * Binds a list of FeedBackInfo records to rows of the feedbacklv_item layout for a ListView. The
 * list is passed to the constructor or setmList, and getCount, getItem and getView all read it
 * directly, so it must be non-null before the adapter is attached. getView reuses recycled row
 * views through a ViewHolder kept in the view tag. It fills each row from the record at its
 * position, plus an avatar resource id read from shared preferences.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.EntityImage;
import com.lanvadex.kefu.bean.FeedBackInfo;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedBackListAdapter extends BaseAdapter {

	/**
	 * Reassigned on every getView call; it holds the preferences file that stores the chosen
	 * avatar resource id.
	 */
	private SharedPreferences settings;
	private String cmd_reminder = "cmd:showMessageBox(网络异常，请稍后重试！)";
	private Boolean flag = true;
	/**
	 * Scratch field that each getView call overwrites with the record being bound; it carries no
	 * state between rows.
	 */
	private FeedBackInfo mFeedBackInfo = null;
	private ArrayList<FeedBackInfo> mList = null;
	private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();

	private LayoutInflater mInflater = null;
	private Context mContext = null;

	public FeedBackListAdapter() {
		super();
	}

	public FeedBackListAdapter(Context mContext2) {
		this.mInflater = LayoutInflater.from(mContext2);
		this.mContext = mContext2;
	}

	public FeedBackListAdapter(Context mContext, ArrayList<FeedBackInfo> mList) {
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.mList = mList;

	}

	public ArrayList<FeedBackInfo> getmList() {
		return mList;
	}

	public void setmList(ArrayList<FeedBackInfo> mList) {
		this.mList = mList;
	}

	public HashMap<String, EntityImage> getmImageMap() {
		return mImageMap;
	}

	public void setmImageMap(HashMap<String, EntityImage> mImageMap) {
		this.mImageMap = mImageMap;
	}

	/**
	 * Equivalent to mList.size(), so an empty list yields zero rows.
	 */
	public int getCount() {
		return mList.size() > 0 ? mList.size() : 0;
	}

	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View contentView,
			ViewGroup parentViewGroup) {
		ViewHolder viewHolder;
		// A null view means no recycled row is available, so the layout is inflated and its child
		// views are looked up once and cached in a ViewHolder tag; recycled rows skip those
		// lookups.
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.feedbacklv_item, null);
			viewHolder = new ViewHolder();
			viewHolder.bottomInflater = (LinearLayout) contentView
					.findViewById(R.id.linear_bottom);
			viewHolder.topInflater = (LinearLayout) contentView
					.findViewById(R.id.linear_top);
			viewHolder.commentDate = (TextView) contentView
					.findViewById(R.id.tv_commentDate);
			viewHolder.person_img = (ImageView) contentView
					.findViewById(R.id.person_img);
			viewHolder.commentObjName = (TextView) contentView
					.findViewById(R.id.tv_commentObjName);
			viewHolder.createDate = (TextView) contentView
					.findViewById(R.id.tv_createDate);
			viewHolder.replyContent = (TextView) contentView
					.findViewById(R.id.tv_replyContent);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		MyApp app = (MyApp) mContext.getApplicationContext();// 获取头像ID存储的ID
		// The preferences file name includes the client version, so each version keeps its own
		// avatar setting. When no headId is stored, tx05 is used, and every row shows the same
		// avatar because the id does not depend on position.
		settings = mContext.getSharedPreferences(
				"headIconId" + app.getClientVersion(), 0);
		int headIconId = settings.getInt("headId", R.drawable.tx05);
		mFeedBackInfo = mList.get(position);
		viewHolder.commentDate
				.setText(mFeedBackInfo.getCommentDate().toString());
		viewHolder.person_img.setImageResource(headIconId);
		viewHolder.commentObjName.setText(mFeedBackInfo.getCommentObjName()
				.toString());
		viewHolder.createDate.setText(mFeedBackInfo.getCreateDate().toString());
		// When TextUtil reports the record's creation date as empty, the comment date already
		// shown in the row is copied in, so the field shows that date instead of staying blank.
		if (TextUtil.isEmpty(viewHolder.createDate.getText().toString())) {
			viewHolder.createDate.setText(viewHolder.commentDate.getText()
					.toString());
		}
		viewHolder.replyContent.setText(mFeedBackInfo.getReplyContent()
				.toString());
		return contentView;
	}

	/**
	 * Caches a row's child views so that recycled rows are filled without repeated findViewById
	 * calls.
	 */
	static class ViewHolder {
		LinearLayout bottomInflater;
		LinearLayout topInflater;
		TextView commentDate;
		ImageView person_img;
		TextView commentObjName;
		TextView createDate;
		TextView replyContent;

	}

}

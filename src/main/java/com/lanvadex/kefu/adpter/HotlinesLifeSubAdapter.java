/*
 * Binds a list of hotline entries to rows that each show a name and a number. Tapping a row's
 * phone icon dials its number through ToolsUtil.CallPhoneCALL, adding GlobalVar.AreaCode in front
 * of the number "10000". It then stamps the start time and the hotline's id, number and name onto
 * the shared HotlinePhoneStateListener instance and registers that listener for call-state
 * changes. The fields phoneNo, hotlineId, hotlineName and startTime are overwritten on every tap,
 * so they always hold the most recent call.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.EntityImage;
import com.lanvadex.kefu.bean.HotlineLifeSubInfo;
import com.lanvadex.kefu.listener.HotlinePhoneStateListener;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class HotlinesLifeSubAdapter<hotLinesCtInfoList> extends BaseAdapter {

	/**
	 * The constructor or setter assigns this list by reference, and getCount and getView read it
	 * directly.
	 */
	private ArrayList<HotlineLifeSubInfo> hotineLifeSubInfoList = new ArrayList<HotlineLifeSubInfo>();
	private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private String phoneNo = "";

	private String hotlineId;
	private String hotlineName;
	private String startTime = "";
	/**
	 * Reassigned every time a row is bound, so after scrolling it points at the last row rendered,
	 * not at the row that was tapped.
	 */
	private HotlineLifeSubInfo mHotlineLifeSubInfo = null;
	private HotlinePhoneStateListener phoneStateListener;

	public HotlinesLifeSubAdapter() {

	}

	/**
	 * The list starts empty, so getCount returns 0 until setHotLinesCtInfoList supplies data.
	 */
	public HotlinesLifeSubAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public HotlinesLifeSubAdapter(Context context,
			ArrayList<HotlineLifeSubInfo> hotineLifeSubInfoList) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.hotineLifeSubInfoList = hotineLifeSubInfoList;
	}

	public ArrayList<HotlineLifeSubInfo> gethotLinesCtInfoList() {
		return hotineLifeSubInfoList;
	}

	public void setHotLinesCtInfoList(
			ArrayList<HotlineLifeSubInfo> hotineLifeSubInfoList) {
		this.hotineLifeSubInfoList = hotineLifeSubInfoList;
	}

	public HashMap<String, EntityImage> getmImageMap() {
		return mImageMap;
	}

	public void setmImageMap(HashMap<String, EntityImage> mImageMap) {
		this.mImageMap = mImageMap;
	}

	public int getCount() {
		return hotineLifeSubInfoList.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		// The item id is simply the row position.
		return arg0;
	}

	public View getView(final int position, View contentView,
			ViewGroup parentViewGroup) {
		// Inflates a view only when the ListView has no recycled one; a recycled view keeps its
		// old texts until they are overwritten below.
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.household_lv_item, null);
		}
		mHotlineLifeSubInfo = hotineLifeSubInfoList.get(position);
		// The final copy lets the click handler keep this row's entry even after
		// mHotlineLifeSubInfo moves on to other rows.
		final HotlineLifeSubInfo rowHotlineInfo = mHotlineLifeSubInfo;
		ImageView iv_phone = (ImageView) contentView
				.findViewById(R.id.hotline_phone);
		
		final TextView tv_hotlineName = (TextView) contentView
				.findViewById(R.id.hotline_name);
		final TextView tv_hotlineNum = (TextView) contentView
				.findViewById(R.id.hotline_num);
		
		tv_hotlineName.setText(mHotlineLifeSubInfo.getLineName().toString());
		tv_hotlineNum.setText(mHotlineLifeSubInfo.getLineNum().toString());

		// hook the button

		iv_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				hotlineId = rowHotlineInfo.getId();
				// The number is read back from the TextView at tap time, which holds the value set
				// for this row.
				phoneNo = tv_hotlineNum.getText().toString();
				hotlineName = tv_hotlineName.getText().toString();

				if (phoneNo.equals("") || phoneNo.equals(null)) {
					ToolsUtil.ShowToast_short(mContext, "没有电话号码");
				} else {
					/*
					 * 因为10000类电话需要在前面增加区号，所以重新判断是否需要增加
					 */
					if (phoneNo.equals("10000")) {
						// With AreaCode "021", "10000" becomes "02110000"; when AreaCode is null,
						// the bare number is dialed.
						if (null != GlobalVar.AreaCode) {
							phoneNo = GlobalVar.AreaCode + phoneNo;
						}
					}
					/** 使用系统拨号器拨打电话 */
					ToolsUtil.CallPhoneCALL(mContext, phoneNo);
					TelephonyManager telManager = (TelephonyManager) mContext
							.getSystemService(Context.TELEPHONY_SERVICE);
					// getInstance returns one listener that every tap reuses, so each new call
					// replaces its start time and hotline info.
					phoneStateListener = HotlinePhoneStateListener
							.getInstance(mContext);
					startTime = DateUtil
							.FormatDate("yyyy-MM-dd HH:mm:ss");
					// The listener is given this call's data before listen registers it, so its
					// first call-state callback already sees the current call.
					phoneStateListener.setStartTime(startTime);
					phoneStateListener.setHotlineInfo(hotlineId, phoneNo,
							hotlineName);
					telManager.listen(phoneStateListener,
							PhoneStateListener.LISTEN_CALL_STATE);
				}

			}
		});

		return contentView;
	}
}

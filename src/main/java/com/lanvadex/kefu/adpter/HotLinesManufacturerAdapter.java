/*
 * Binds HotLineInfo records to hotlines_lv_item2 rows showing the hotline name, number and time,
 * with a phone icon that places a call. Tapping the icon reads the hotline from the list at the
 * row's position and prefixes the area code for 10000. It then registers a
 * HotlinePhoneStateListener for call-state changes with the start time and hotline details and
 * dials through ToolsUtil.CallPhoneCALL. closePhoneStateListener unregisters the listener once a
 * call has been placed, and rows have no click handler of their own.
 */
package com.lanvadex.kefu.adpter;

import android.app.Service;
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
import com.lanvadex.kefu.bean.HotLineInfo;
import com.lanvadex.kefu.listener.HotlinePhoneStateListener;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class HotLinesManufacturerAdapter<mList> extends BaseAdapter {	
	private ArrayList<HotLineInfo> hotLinesCtInfoList = new ArrayList<HotLineInfo>();
	private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();
	private LayoutInflater mInflater = null; 
	private Context mContext = null;	
	private String hotlineId = "";
	private String hotlineNum = "";
	private String hotlineName = "";
	/**
	 * Scratch field that each getView call overwrites with the record being bound.
	 */
	private HotLineInfo mHotLinesCtInfo = null;	
	private TelephonyManager telManager;
	private HotlinePhoneStateListener hotlinePhoneStateListenerMf;	
	private String startTime;
	
	public HotLinesManufacturerAdapter() {
		super();
	}

	public HotLinesManufacturerAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	public HotLinesManufacturerAdapter(Context mContext,
			ArrayList<HotLineInfo> mList) {
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.hotLinesCtInfoList = mList;
	}

	public ArrayList<HotLineInfo> getmList() {
		return this.hotLinesCtInfoList;
	}

	public void setmList(ArrayList<HotLineInfo> mList) {
		this.hotLinesCtInfoList = mList;
	}

	public HashMap<String, EntityImage> getmImageMap() {
		return mImageMap;
	}

	public void setmImageMap(HashMap<String, EntityImage> mImageMap) {
		this.mImageMap = mImageMap;
	}

	@Override
	public int getCount() {
		return hotLinesCtInfoList.size();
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
		// Inflation happens only when no recycled view is passed in; the child views are looked up
		// again on every call.
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.hotlines_lv_item2, null);
		}
		mHotLinesCtInfo = hotLinesCtInfoList.get(position);
		ImageView iv_phone = (ImageView) contentView
				.findViewById(R.id.hotline_phone);
		TextView tv_hotlineName = (TextView) contentView
				.findViewById(R.id.hotline_name);
		TextView tv_hotlineNum = (TextView) contentView
				.findViewById(R.id.hotline_num);
		TextView tv_hotlineTime = (TextView) contentView
				.findViewById(R.id.hotline_time);

		// Each record must have a non-null name and number, since toString is called on both; the
		// time is passed to setText as it is.
		tv_hotlineName.setText(mHotLinesCtInfo.getHotlineName().toString());
		tv_hotlineNum.setText(mHotLinesCtInfo.getHotlineNum().toString());
		tv_hotlineTime.setText(mHotLinesCtInfo.getHotlineTime());		
		
		iv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are read from the list at tap time by the captured position, so they
				// reflect the list held when the icon is tapped.
				hotlineId = hotLinesCtInfoList.get(position).getHotlineId();
				hotlineName = hotLinesCtInfoList.get(position).getHotlineName();
				hotlineNum = hotLinesCtInfoList.get(position).getHotlineNum();				
				// An empty number shows the no-phone-number toast, and nothing is registered or
				// dialled.
				if (!hotlineNum.equals("") && !hotlineNum.equals(null)) {
					// the customer-service number 10000 is dialled with the area code prefixed
					if (hotlineNum.equals("10000") && GlobalVar.AreaCode != null) {
						hotlineNum = String.valueOf(GlobalVar.AreaCode) + hotlineNum;
					}								
					telManager = (TelephonyManager) mContext.getSystemService(Service.TELEPHONY_SERVICE);
					startTime = DateUtil.FormatDate("yyyy-MM-dd HH:mm:ss");
					// Hotline details and start time are set on the listener before it is
					// registered and before the dial, so it already holds this call's data when
					// call-state changes come in.
					hotlinePhoneStateListenerMf = HotlinePhoneStateListener.getInstance(mContext);
					hotlinePhoneStateListenerMf.setHotlineInfo(hotlineId, hotlineNum, hotlineName);
					hotlinePhoneStateListenerMf.setStartTime(startTime);
					telManager.listen(hotlinePhoneStateListenerMf, PhoneStateListener.LISTEN_CALL_STATE);			
					ToolsUtil.CallPhoneCALL(mContext,hotlineNum);
				} else {
					ToolsUtil.ShowToast_short(mContext, "没有电话号码");
				}
			}
		});
		return contentView;
	}

	/**
	 * Does nothing until the phone icon has been tapped, since both fields are assigned only in
	 * that handler; after that it stops call-state updates with LISTEN_NONE.
	 */
	public void closePhoneStateListener() {
		if (telManager != null && hotlinePhoneStateListenerMf != null) {
		telManager.listen(hotlinePhoneStateListenerMf,PhoneStateListener.LISTEN_NONE);
		}
	}
}

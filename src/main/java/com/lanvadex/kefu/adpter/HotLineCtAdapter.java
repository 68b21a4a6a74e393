/*
 * Binds HotLineInfo records to hotlines_lv_item rows showing the hotline name, number, time and
 * id, and wires two taps per row. Tapping the row opens HotlineDetail with that hotline's fields,
 * but only while Tools.isNetworkAvailable reports a connection; otherwise a toast asks the user to
 * retry. Tapping the phone icon registers a HotlinePhoneStateListener for call-state changes and
 * then dials the number, and closePhoneStateListener can later unregister it. The hotline string
 * fields are shared by all rows and are overwritten on each bind and each tap.
 */
package com.lanvadex.kefu.adpter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.HotlineDetail;
import com.lanvadex.kefu.bean.EntityImage;
import com.lanvadex.kefu.bean.HotLineInfo;
import com.lanvadex.kefu.listener.HotlinePhoneStateListener;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;

public class HotLineCtAdapter<hotLineCtInfoList> extends BaseAdapter {
	private ArrayList<HotLineInfo> hotLineCtInfoList = new ArrayList<HotLineInfo>();
	private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private String cmd_reminder = "cmd:showMessageBox(网络异常，请稍后重试！)";
	private String hotlineId = "";
	private String hotlineNum = "";
	private String hotlineName = "";
	private String hotlineTime = "";	
	private HotLineInfo mHotLinesCtInfo = null;
	/**
	 * Both stay null until the phone icon is first tapped, and closePhoneStateListener checks
	 * exactly that before unregistering.
	 */
	private HotlinePhoneStateListener phoneCallListener;	
	private TelephonyManager telManager;
	private String startTime;

	public HotLineCtAdapter() {
		super();
	}

	public HotLineCtAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	public HotLineCtAdapter(Context context, ArrayList<HotLineInfo> mList) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.hotLineCtInfoList = mList;

	}

	public ArrayList<HotLineInfo> getmList() {
		return hotLineCtInfoList;
	}

	public void setHotLinesCtInfoList(ArrayList<HotLineInfo> mList) {
		this.hotLineCtInfoList = mList;
	}

	public HashMap<String, EntityImage> getmImageMap() {
		return mImageMap;
	}

	public void setmImageMap(HashMap<String, EntityImage> mImageMap) {
		this.mImageMap = mImageMap;
	}

	@Override
	public int getCount() {
		return hotLineCtInfoList.size();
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
		// Recycled rows are reused as they are, but no holder is stored, so the child views are
		// looked up again on every call.
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.hotlines_lv_item, null);
		}
		mHotLinesCtInfo = hotLineCtInfoList.get(position);
		ImageView iv_phone = (ImageView) contentView
				.findViewById(R.id.hotline_phone);
		final TextView tv_hotlineName = (TextView) contentView
				.findViewById(R.id.hotline_name);
		final TextView tv_hotlineNum = (TextView) contentView
				.findViewById(R.id.hotline_num);
		TextView tv_hotlineTime = (TextView) contentView
				.findViewById(R.id.hotline_time);
		final TextView tv_hotlineID = (TextView) contentView
				.findViewById(R.id.hotline_id);

		// These shared fields hold this row's values only until the next row is bound or an icon
		// is tapped.
		hotlineId = mHotLinesCtInfo.getHotlineId();
		hotlineName = mHotLinesCtInfo.getHotlineName();
		hotlineNum = mHotLinesCtInfo.getHotlineNum();
		hotlineTime = mHotLinesCtInfo.getHotlineTime();
		ULog.i("11111111111", "热线名称---" + hotlineName + "<<<.>>>" + "热线号码---"
				+ hotlineNum + "position---" + position);
		tv_hotlineName.setText(hotlineName);
		tv_hotlineNum.setText(hotlineNum);
		tv_hotlineTime.setText(hotlineTime);
		tv_hotlineID.setText(hotlineId);

		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, HotlineDetail.class);
				// Extras are read from the list at tap time using the captured position, not from
				// the shared fields, which may by then hold another row's values.
				intent.putExtra("hotlineId", hotLineCtInfoList.get(position)
						.getHotlineId());
				intent.putExtra("hotlineName", hotLineCtInfoList.get(position)
						.getHotlineName());
				intent.putExtra("hotlineNum", hotLineCtInfoList.get(position)
						.getHotlineNum());
				intent.putExtra("hotlineTime", hotLineCtInfoList.get(position)
						.getHotlineTime());

				// The detail screen and the JumpVisitorLogs call happen only when the network
				// check passes; otherwise only the long toast is shown.
				if (Tools.isNetworkAvailable(mContext)) {
					mContext.startActivity(intent);
					new JumpVisitorLogs(mContext, "005", "1", hotLineCtInfoList
							.get(position).getHotlineId(), hotLineCtInfoList
							.get(position).getHotlineName());

				} else {

					ToolsUtil.ShowToast_long(mContext, "网络异常，请稍后重试");
				}
			}
		});

		iv_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				// The number, name and id come from this row's own text views rather than the
				// shared fields, which hold whichever row was bound last. An empty number falls
				// through to the no-phone-number toast.
				hotlineNum = tv_hotlineNum.getText().toString();
				hotlineName = tv_hotlineName.getText().toString();
				hotlineId = tv_hotlineID.getText().toString();				
				if (!hotlineNum.equals("") && !hotlineNum.equals(null)) {
					// the customer-service number 10000 is dialled with the area code prefixed
					if (hotlineNum.equals("10000") && GlobalVar.AreaCode != null) {
						// For example, with an area code of 21 the dialled string becomes 2110000.
						hotlineNum = String.valueOf(GlobalVar.AreaCode) + hotlineNum;
					}								
					telManager = (TelephonyManager) mContext.getSystemService(Service.TELEPHONY_SERVICE);
					startTime = DateUtil.FormatDate("yyyy-MM-dd HH:mm:ss");
					// The listener gets the formatted start time and the hotline details, and it
					// is registered for call-state changes before the dial begins, so it is
					// already listening with this call's data when the call starts.
					phoneCallListener = HotlinePhoneStateListener.getInstance(mContext);																
					phoneCallListener.setStartTime(startTime);
					phoneCallListener.setHotlineInfo(hotlineId, hotlineNum, hotlineName);
					ULog.d("TAG", " ----- hotlineId = " + hotlineId + "   hotlineNum = " + hotlineNum
							+ "   hotLineName = " + hotlineName);
					ULog.i("HotlineCtAdapter", "setCommentInfo---hotlineNum>>" + hotlineNum);
					telManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);						
					ToolsUtil.DirectPhoneCALL(mContext, hotlineNum);								
				} else {
					ToolsUtil.ShowToast_short(mContext, "没有电话号码");
				}
			}
		});
		return contentView;
	}

	/**
	 * Stops call-state updates by re-registering with LISTEN_NONE. It does nothing if no call was
	 * placed through this adapter, because both fields are assigned only in the phone-icon
	 * handler.
	 */
	public void closePhoneStateListener() {
		if (telManager != null && phoneCallListener != null) {
			telManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
		}
	}

}

/*
 * Fetches a user's itemized records for one query type and date over HTTP and reports the outcome
 * to the caller only through the given Handler. getDetailed checks connectivity and parses qryType
 * to an int. It then builds the URL from SurfingConstant with the global token and turns the JSON
 * "items" array into a list of call, SMS or flow beans, chosen by that int. Each outcome is one
 * message whose what is one of the constants below, and only FLAG_SUCCESS carries a list in obj.
 */
package com.lanvadex.kefu.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.DetailedCall;
import com.lanvadex.kefu.bean.DetailedFlow;
import com.lanvadex.kefu.bean.DetailedSms;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*********************************************************************
 * 类描述：获取用户详细信息数据类
 *********************************************************************/

public class UserDetailedListDao {

	private static final String TAG = "UserDetailedListDao";

	/**
	 * Message codes the Handler receives; NO_DATE marks an empty "items" value rather than a
	 * failed request.
	 */
	public static final int FLAG_SUCCESS = 45667;
	public static final int FLAG_FAILURE = 45668;
	public static final int NO_NETWORK = 45669;
	public static final int NO_DATE=789876;
	
	/**
	 * Example: qryType "2" parses to 2, so a 200 response with three valid items sends
	 * FLAG_SUCCESS with an ArrayList<DetailedSms> of three. qryType "abc" or null sends
	 * FLAG_FAILURE before any request is made.
	 */
	public static void getDetailed(final Context mContext,final Handler mHandler,final String qryType,final String qryDate){
		if (!Tools.isNetworkAvailable(mContext)){
			mHandler.sendEmptyMessage(NO_NETWORK);
		}else{
			String mToken = GlobalVar.Token;
			int type = -1;
			try {
				type = Integer.valueOf(qryType);
			} catch (NumberFormatException e) {
				if(mHandler != null)
					mHandler.sendEmptyMessage(FLAG_FAILURE);
				return;
			}
			String requestUrl = SurfingConstant.URL_DETAILEDLIST_QUERY
							+ SurfingConstant.getParam_detailedList(mToken,qryType,qryDate);
			ULog.d(TAG, "request url = " + requestUrl);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("token", mToken);
			map.put("token", mToken);
			String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(requestUrl, map, mContext);
			if (!TextUtils.isEmpty(mResult)) {
				// Every "null" text becomes an empty JSON string, so a null "items" reads back as
				// "" and getString does not meet JSON nulls in these fields.
				mResult = mResult.replaceAll("null", "\"\"");
				ULog.e(TAG, "获取用户详单 信息【接口】--->   " + mResult);
				try{
					JSONObject jObject = new JSONObject(mResult);
					// A response body without the text resCode sends no message at all.
					if(mResult.contains("resCode")){
						String resCode=jObject.getString("resCode");
						String items=jObject.getString("items");
						// The items text must be non-empty here; an empty one falls to the NO_DATE
						// branch below.
						if(resCode.equals("200") && !"".equals(items)){
							JSONArray jArray = new JSONArray(items);
							// A non-empty but zero-length array goes to FLAG_FAILURE, not NO_DATE.
							if (null != jArray && 0 != jArray.length()) {
								// Types 4 and 3 both produce DetailedFlow lists, 2 produces
								// DetailedSms and 1 DetailedCall. Any other number sends
								// FLAG_FAILURE even though the request succeeded.
								switch (type) {
								case 4:
									ArrayList<DetailedFlow> flowList_wifi = new ArrayList<DetailedFlow>();
									for (int i = 0; i < jArray.length(); i++) {
										// An item missing any field throws inside this try and is
										// skipped, so the list holds only complete entries and may
										// be shorter than the array.
										try {
											DetailedFlow detailedFlow = new DetailedFlow();
											JSONObject value = jArray.getJSONObject(i);
											detailedFlow.setNetFlow(value.getString("netFlow"));
											detailedFlow.setNetTime(value.getString("netTime"));
											detailedFlow.setNetFee(value.getString("netFee"));
											detailedFlow.setNetType(value.getString("netType"));
											detailedFlow.setNetTimeCost(value.getString("netTimeCost"));
											flowList_wifi.add(detailedFlow);
										} catch (Exception e) {

										}
									}
									if (mHandler != null) {
										Message msg = new Message();
										msg.what = FLAG_SUCCESS;
										msg.obj = flowList_wifi;
										mHandler.sendMessage(msg);
									}
									break;
								case 3:
									ArrayList<DetailedFlow> flowList = new ArrayList<DetailedFlow>();
									for (int i = 0; i < jArray.length(); i++) {
										try {
											DetailedFlow detailedFlow = new DetailedFlow();
											JSONObject value = jArray.getJSONObject(i);
											detailedFlow.setNetFlow(value.getString("netFlow"));
											detailedFlow.setNetTime(value.getString("netTime"));
											detailedFlow.setNetFee(value.getString("netFee"));
											detailedFlow.setNetType(value.getString("netType"));
											detailedFlow.setNetTimeCost(value.getString("netTimeCost"));
											flowList.add(detailedFlow);
										} catch (Exception e) {

										}
									}
									if (mHandler != null) {
										Message msg = new Message();
										msg.what = FLAG_SUCCESS;
										msg.obj = flowList;
										mHandler.sendMessage(msg);
									}
									break;
								case 2:
									ArrayList<DetailedSms> smsList = new ArrayList<DetailedSms>();
									for (int i = 0; i < jArray.length(); i++) {
										try {
											DetailedSms detailedSms = new DetailedSms();
											JSONObject value = jArray.getJSONObject(i);
											detailedSms.setSmsMobile(value.getString("smsMobile"));
											detailedSms.setSmsTime(value.getString("smsTime"));
											detailedSms.setSmsCost(value.getString("smsCost"));
											detailedSms.setSmsType(value.getString("smsType"));
											smsList.add(detailedSms);
										} catch (Exception e) {

										}
									}
									if (mHandler != null) {
										Message msg = new Message();
										msg.what = FLAG_SUCCESS;
										msg.obj = smsList;
										mHandler.sendMessage(msg);
									}
									break;
								case 1:
									ArrayList<DetailedCall> callList = new ArrayList<DetailedCall>();
									for (int i = 0; i < jArray.length(); i++) {
										try {
											DetailedCall detailedCall = new DetailedCall();
											JSONObject value = jArray.getJSONObject(i);
											detailedCall.setCallMobile(value.getString("callMobile"));
											detailedCall.setCallTime(value.getString("callTime"));
											detailedCall.setCallTimeCost(value.getString("callTimeCost"));
											detailedCall.setCallType(value.getString("callType"));
											callList.add(detailedCall);
										} catch (Exception e) {

										}
									}
									if (mHandler != null) {
										Message msg = new Message();
										msg.what = FLAG_SUCCESS;
										msg.obj = callList;
										mHandler.sendMessage(msg);
									}
									break;

								default:
									if(mHandler!=null){
										mHandler.sendEmptyMessage(FLAG_FAILURE);
									}
									break;
								}
							}else {
								if(mHandler!=null){
									mHandler.sendEmptyMessage(FLAG_FAILURE);
								}
							}
						} else if("".equals(jObject.getString("items"))){
							// Reached when items is "" whatever resCode says; for example, resCode
							// "500" with items null still yields NO_DATE.
							mHandler.sendEmptyMessage(NO_DATE);
						}else{
							if(mHandler!=null){
								mHandler.sendEmptyMessage(FLAG_FAILURE);
							}
						}
					}
				}catch(Exception e){
					// Any JSON parse error, including a body that is not an object or lacks an
					// items key, ends as FLAG_FAILURE.
					ULog.d("UserListQueryActivity", e.toString());
					if(mHandler!=null){
						mHandler.sendEmptyMessage(FLAG_FAILURE);
					}
				}
			}else{
				// An empty or null response body also counts as failure.
				if(mHandler!=null){
					mHandler.sendEmptyMessage(FLAG_FAILURE);
				}
			}
		}
	}
}

/*
 * Loads one kind of package usage (type 1 SMS, 2 call, 3 flow) from a fixed endpoint, stores the
 * parsed items in the matching static list and then signals the Handler. The success message
 * carries no data, so receivers read smsList, callList or flowList after FLAG_SUCCESS. These lists
 * are shared across calls and refilled in place.
 */
package com.lanvadex.kefu.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.UserInfoFourteenProvinceItem;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*********************************************************************
 * 类描述：获取用户信息数据类
 *********************************************************************/

public class UserInfoFourteenProvinceDao {

	private static final String TAG = "UserInfoFourteenProvinceDao";

	public static final int FLAG_SUCCESS = 25667;
	public static final int FLAG_FAILURE = 25668;

	/**
	 * Filled by getUserInfo. Each call for a type clears that type's list before the request, so a
	 * failed call leaves it empty.
	 */
	public static ArrayList<UserInfoFourteenProvinceItem> smsList;
	public static ArrayList<UserInfoFourteenProvinceItem> callList;
	public static ArrayList<UserInfoFourteenProvinceItem> flowList;

	public static void getUserInfo(final Context mContext,
			final Handler mHandler, final String qryType) {
		String mToken = GlobalVar.Token;
		int type = -1;
		try {
			type = Integer.valueOf(qryType);
		} catch (NumberFormatException e) {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(UserInfoFourteenProvinceDao.FLAG_FAILURE);
			}
			return;
		}
		// A type outside 1 to 3 resets no list, and its items are parsed but stored nowhere, yet
		// FLAG_SUCCESS is still sent.
		switch (type) {
		case 1:
			if (null == smsList) {
				smsList = new ArrayList<UserInfoFourteenProvinceItem>();
			} else {
				smsList.clear();
			}
			break;
		case 2:
			if (null == callList) {
				callList = new ArrayList<UserInfoFourteenProvinceItem>();
			} else {
				callList.clear();
			}
			break;
		case 3:
			if (null == flowList) {
				flowList = new ArrayList<UserInfoFourteenProvinceItem>();
			} else {
				flowList.clear();
			}
			break;
		}
		String requestUrl = "http://service.example:8004/clientuni/services/packageInfo/packageInfo?reqParam="
				+ SurfingConstant.getParam_userInfo_14( mToken, qryType);
		ULog.d(TAG, "request url = " + requestUrl);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", mToken);
		String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(requestUrl, map,
				mContext);
		if (!TextUtils.isEmpty(mResult)) {
			mResult = mResult.replaceAll("null", "\"\"");
			ULog.e(TAG, "获取用户详单 信息【接口】--->   " + mResult);
			// The raw value 34569 is sent both for this marker body and for an empty response,
			// separate from FLAG_FAILURE.
			if (mResult.equals("interface_fault")) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(34569);
				}
				return;
			}
			JSONObject jObject;
			try {
				jObject = new JSONObject(mResult);
				// A body without the text resCode sends no message.
				if (mResult.contains("resCode")) {
					String resCode = jObject.getString("resCode");
					if (resCode.equals("200")) {
						JSONArray jArray = new JSONArray(
								jObject.getString("items"));
						// Unlike the detailed list query, an empty items array counts as success
						// here, with the list left empty.
						if (null != jArray && 0 != jArray.length()) {
							for (int i = 0; i < jArray.length(); i++) {
								// Entries missing any of the four fields are skipped without
								// stopping the loop.
								try {
									UserInfoFourteenProvinceItem usInfo = new UserInfoFourteenProvinceItem();
									JSONObject value = jArray.getJSONObject(i);
									usInfo.setAccuRscName(value
											.getString("accuRscName"));
									usInfo.setAccAmount(value
											.getString("accAmount"));
									usInfo.setBalanceAmount(value
											.getString("balanceAmount"));
									usInfo.setEndTime(value.getString("endTime"));
									switch (type) {
									case 3:
										flowList.add(usInfo);
										break;
									case 2:
										callList.add(usInfo);
										break;
									case 1:
										smsList.add(usInfo);
										break;
									}

								} catch (Exception e) {

								}

							}
							// msg.obj is left null; the data lives only in the static lists.
							if (mHandler != null) {
								Message msg = new Message();
								msg.what = FLAG_SUCCESS;
								mHandler.sendMessage(msg);
							}
						} else {
							// 无数据也算成功
							if (mHandler != null) {
								mHandler.sendEmptyMessage(FLAG_SUCCESS);
							}
						}

					} else {
						if (mHandler != null) {
							mHandler.sendEmptyMessage(FLAG_FAILURE);
						}
					}
				}
			} catch (Exception e) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(FLAG_FAILURE);
				}
			}

		} else {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(34569);
			}
		}
	}

}

/*
 * Fetches a signed-in user's points, VIP stamp counts, points-earned history and
 * points-consumption records over HTTP, and keeps them in static fields and lists that every
 * caller shares, since all state and every method are static. Each fetch reads the token from the
 * MyApp application object and builds a URL with a SurfingConstant helper. It then waits for
 * GetPostRequestAutoRefreshUtil.HttpGetRequest to return the body, parses it with org.json, and
 * reports progress to the caller's Handler through what codes. The set* entry points choose
 * between cache and network: three of them skip the request when their list exists and
 * DateUtil.compareTime(lastTime, 10000) returns false, and setPoint restarts the retrying getPoint
 * chain. The combined loaders stamp all three cache times at once, so a set* call that follows
 * inside that window answers from cache.
 */
package com.lanvadex.kefu.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.UserPoint;
import com.lanvadex.kefu.bean.UserPointCosumeInfo;
import com.lanvadex.kefu.bean.UserPointNewHistoryInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户积分值的方法
 */
public class UserPointDao {

	private static final String TAG = "UserPointDao";

	/**
	 * 上一次获取point的时间
	 */
	private static long mPointInfoTime = 0;
	/**
	 * Time of the last points-history load, checked by setPointHistory the same way setPointInfo
	 * checks mPointInfoTime; getPoint, getPointOnlyAddUp and getPointOnlyNewly overwrite it
	 * together with the other two stamps.
	 */
	private static long mPointHistroyTime = 0;
	/**
	 * Time of the last consumption-record load, checked by setPonitPaymentResult and written by
	 * getPonitPaymentResult and by the combined loaders.
	 */
	private static long mPointPaymentTime = 0;

	/**
	 * 缓存的point集合
	 */
	public static List<UserPoint> mapList = null;

	/** 缓存的用户积分消费记录集合 */
	public static List<UserPointCosumeInfo> pointCosumeList = null;

	/** 缓存的用户新增积分历史记录集合 */
	public static List<UserPointNewHistoryInfo> pointNewHistoryList = null;

	/**
	 * This and the four string fields below hold top-level values of the userPoint response; each
	 * is overwritten only when its key occurs in the response text, so a key missing from a later
	 * response leaves the earlier value in place.
	 */
	private static String pointTime = "";

	private static String pointValue = "";

	private static String pointType = "";

	private static String pointValueSum = "";

	private static String pointValueEndOfYear = "";

	/**
	 * 机场VIP章总额
	 */
	private static String airVipTotal = "";

	/**
	 * 机场VIP章剩余
	 */
	private static String airVipResidue = "";

	/**
	 * 火车vip章总额
	 */
	private static String trainVipTotal = "";

	/**
	 * 火车vip章剩余
	 */
	private static String trainVipResidue = "";

	/** 用户积分信息 */
	public static String Point = "";

	/**
	 * 首页用户姓名。
	 */
	private static String userName = "";

	/**
	 * 首页用户等级。
	 */
	private static String userLevel = "";

	/**
	 * 获取积分信息的次数，第三次以后会把提示信息发给界面。
	 */
	private static int reqcount = 0;

	/** 当前这一份数据的时间，设置时间间隔 */
	private static long mSeconds = 0;

	/**
	 * Returns the name cached by the VIP fetches or by setUserName; it stays "" until one of them
	 * sets it.
	 */
	public static String getUserName() {
		ULog.d("TAG", " ---*** userName from UserPointDao");
		return userName;
	}

	public static void setUserName(String userName) {
		UserPointDao.userName = userName;
	}

	public static String getUserLevel() {
		ULog.d("TAG", " ---*** userLevel from UserPointDao");
		return userLevel;
	}

	public static void setUserLevel(String userLevel) {
		UserPointDao.userLevel = userLevel;
	}

	public static String getAirVipTotal() {
		return airVipTotal;
	}

	public static void setAirVipTotal(String airVipTotal) {
		UserPointDao.airVipTotal = airVipTotal;
	}

	public static String getAirVipResidue() {
		return airVipResidue;
	}

	public static void setAirVipResidue(String airVipResidue) {
		UserPointDao.airVipResidue = airVipResidue;
	}

	public static String getTrainVipTotal() {
		return trainVipTotal;
	}

	public static void setTrainVipTotal(String trainVipTotal) {
		UserPointDao.trainVipTotal = trainVipTotal;
	}

	public static String getTrainVipResidue() {
		return trainVipResidue;
	}

	public static void setTrainVipResidue(String trainVipResidue) {
		UserPointDao.trainVipResidue = trainVipResidue;
	}

	public static String getPoint() {
		return Point;
	}

	public static String getPointValueSum() {
		return pointValueSum;
	}

	public static String getPointValueEndOfYear() {
		return pointValueEndOfYear;
	}

	public static String getPointType() {
		return pointType;
	}

	public static String getPointTime() {
		return pointTime;
	}

	public static String getPointValue() {
		return pointValue;
	}

	/**
	 * The context is not kept; every member is static, so instances carry no state of their own
	 * and all callers share one cache.
	 */
	public UserPointDao(Context mContext) {
		super();
	}

	public static void setPointTime(String pointTime) {
		UserPointDao.pointTime = pointTime;
	}

	public static void setPointValue(String pointValue) {
		UserPointDao.pointValue = pointValue;
	}

	public static void setPointType(String pointType) {
		UserPointDao.pointType = pointType;
	}

	public static void setPointValueSum(String pointValueSum) {
		UserPointDao.pointValueSum = pointValueSum;
	}

	public static void setPointValueEndOfYear(String pointValueEndOfYear) {
		UserPointDao.pointValueEndOfYear = pointValueEndOfYear;
	}

	/**
	 * Starts a fresh getPoint chain: zeroing reqcount gives the chain its full three attempts and
	 * holds back rspHints messages (151) until the third attempt.
	 */
	public static void setPoint(Context mContext, Handler mHandler) {
		reqcount = 0;
		getPoint(mContext, mHandler);
	}

	/**
	 * 获取vip 信息 ，用于首页。
	 * 
	 * @param mContext
	 * @param mHandler
	 */
	public static void setVipInfo(Context mContext, Handler mHandler) {
		// Both totals come from the VIP fetches (items with pointItemID 5 and 7) or from their
		// setters; once both are non-empty the cached values are reported with what 1 and no
		// request is made.
		if (!TextUtils.isEmpty(airVipTotal)
				&& !TextUtils.isEmpty(trainVipTotal)) {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		} else {
			reqcount = 0;
			// The fetch runs on the calling thread and getVipInfo itself sends what 1 when done,
			// so the handler sees what 1 on both branches.
			getVipInfo(mContext, mHandler);
			ULog.d(TAG, "TextUtils.isEmpty(airVipTotal)");
		}
	}

	/**
	 * 通过请求网络获取VIP数据。
	 * 
	 * @param mContext
	 * @param mHandler
	 */
	public static void getVipInfo(Context mContext, Handler mHandler) {

		// The application object must be a MyApp instance or this cast throws ClassCastException;
		// every fetch method below reads the token the same way.
		String token = ((MyApp) mContext.getApplicationContext()).getToken();

		// mapList is the same list the point fetches fill with merged point items; this method
		// empties it and puts nothing back, so point items loaded earlier are gone after a VIP
		// fetch.
		if (mapList == null) {
			mapList = new ArrayList<UserPoint>();
		} else {
			mapList.clear();
		}

		// VIP 接口
		String mVIPUrl = "http://app.service.example:8004/clientuni/services/fee/VipUserPoint?reqParam="
				+ SurfingConstant.getParam_token(token);

		ULog.d("devuser", "mVIPUrl===" + mVIPUrl);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);

		// HttpGetRequest hands back the body as a String, so this method does not return until the
		// response arrives; the caller decides on which thread that wait happens.
		String mResult_vip = GetPostRequestAutoRefreshUtil.HttpGetRequest(
				mVIPUrl, map, mContext);
		ULog.d("devuser", "mResult_vip===" + mResult_vip);
		ULog.d(TAG, DateUtil.getNowTime() + "获取用户VIP信息" + mResult_vip);

		try {
			// Parsing runs before the emptiness test, so an empty or malformed body ends in the
			// JSONException catch below, with the cached VIP fields and name left as they were.
			JSONObject jsonRoot = new JSONObject(mResult_vip);
			if (!TextUtils.isEmpty(mResult_vip)) {

				// contains is a raw substring test on the body text, not a key lookup; if
				// "resInfo" appears only inside some value, getString throws JSONException and
				// nothing after it is read.
				if (mResult_vip.contains("resInfo")) {

					JSONArray array = new JSONArray(jsonRoot
							.getString("resInfo"));

					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);

						// An empty pointItemID is skipped because Integer.valueOf("") would throw
						// NumberFormatException; a non-numeric ID still throws, is caught below,
						// and abandons the remaining items.
						if (TextUtils.isEmpty(item.getString("pointItemID"))) {
							continue;
						}

						int pointItemID = Integer.valueOf(item
								.getString("pointItemID"));
						// Only IDs 5 to 8 fill fields; any other ID, for example 3, falls to
						// default and is ignored. Example: an item with pointItemID "6" and
						// pointItemValue "2" sets airVipResidue to "2".
						switch (pointItemID) {
						case 5: // 机场VIP章总额
							airVipTotal = item.getString("pointItemValue");
							break;

						case 6: // 机场VIP章剩余
							airVipResidue = item.getString("pointItemValue");
							break;
						case 7: // 火车vip章总额
							trainVipTotal = item.getString("pointItemValue");
							break;
						case 8: // 火车vip章剩余
							trainVipResidue = item.getString("pointItemValue");
							break;
						default:
							break;
						}
					}
				}

				// userName and userLevel are read from the top-level object, not from the resInfo
				// items.
				if (mResult_vip.contains("userName")) {
					userName = jsonRoot.getString("userName");
				}

				if (mResult_vip.contains("userLevel")) {
					userLevel = jsonRoot.getString("userLevel");
				}

			} else {
				userName = "";
				userLevel = "";
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// what 1 is sent whether parsing succeeded or failed, so the handler cannot tell the two
		// apart from this message alone.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 手动刷新VIP数据用。
	 * 
	 * @param mContext
	 * @param mHandler
	 */
	public static void getVipInfoForceRefresh(Context mContext, Handler mHandler) {
		// With no token the method reports what 2 and returns before touching mapList or the
		// network.
		String token = ((MyApp) mContext.getApplicationContext()).getToken();
		if (TextUtils.isEmpty(token)) {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
			return;
		}

		if (mapList == null) {
			mapList = new ArrayList<UserPoint>();
		} else {
			mapList.clear();
		}

		// VIP 接口
		String mVIPUrl = "http://app.service.example:8004/clientuni/services/fee/VipUserPoint?reqParam="
				+ SurfingConstant.getParam_userPointVIP_ForceRefresh(token);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		// forceRefresh "1" goes both into the map passed to HttpGetRequest and, through
		// getParam_userPointVIP_ForceRefresh, into the URL.
		map.put("forceRefresh", "1");

		String mResult_vip = GetPostRequestAutoRefreshUtil.HttpGetRequest(
				mVIPUrl, map, mContext);
		ULog.d(TAG, DateUtil.getNowTime() + "手动刷新用户VIP信息     " + mResult_vip);
		try {
			if (!TextUtils.isEmpty(mResult_vip)) {

				if (mResult_vip.contains("resInfo")) {
					// Here the body is parsed only when it contains resInfo, and userName and
					// userLevel are read only inside that branch; a body without resInfo changes
					// nothing and is not reported as a failure.
					JSONObject jsonRoot = new JSONObject(mResult_vip);
					JSONArray array = new JSONArray(jsonRoot
							.getString("resInfo"));

					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);

						if (TextUtils.isEmpty(item.getString("pointItemID"))) {
							continue;
						}

						int pointItemID = Integer.valueOf(item
								.getString("pointItemID"));
						switch (pointItemID) {
						case 5: // 机场VIP章总额
							airVipTotal = item.getString("pointItemValue");
							break;

						case 6: // 机场VIP章剩余
							airVipResidue = item.getString("pointItemValue");
							break;
						case 7: // 火车vip章总额
							trainVipTotal = item.getString("pointItemValue");
							break;
						case 8: // 火车vip章剩余
							trainVipResidue = item.getString("pointItemValue");
							break;
						default:
							break;
						}
					}

					if (mResult_vip.contains("userName")) {
						userName = jsonRoot.getString("userName");
					}

					if (mResult_vip.contains("userLevel")) {
						userLevel = jsonRoot.getString("userLevel");
					}

				}
			} else {
				// An empty body clears the cached name and level, but the four VIP amounts keep
				// their previous values.
				userName = "";
				userLevel = "";
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {

			// Catching Exception also covers NumberFormatException from a non-numeric pointItemID;
			// items handled before the failure have already updated their fields.
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
		// This what 1 follows every path past the token check, so a failed refresh delivers 2 and
		// then 1, while a successful one delivers only 1.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 设置用户的pointinfo
	 * 
	 * @param mContext
	 * @param mHandler
	 */
	public static void setPointInfo(Context mContext, Handler mHandler) {
		// The request is skipped only when mapList exists and compareTime returns false for the
		// 10000 window; a null mapList, as before any fetch, always forces getPointInfo. what 10
		// tells the handler that nothing new was loaded.
		if (mapList != null && !DateUtil.compareTime(mPointInfoTime, 10000)) {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = 10;// 在10秒内，无需重新请求数据
				mHandler.sendMessage(msg);
			}
		} else {
			getPointInfo(mContext, mHandler);
		}
	}

	/**
	 * Loads the userPoint response alone and refills the point fields, mapList and the Point
	 * summary; errors send what 0, and every call given a handler ends with what 5 and a new
	 * mPointInfoTime.
	 */
	private static void getPointInfo(Context mContext, Handler mHandler) {
		String token = ((MyApp) mContext.getApplicationContext()).getToken();

		// Clearing first means a failed request leaves mapList empty but non-null, so setPointInfo
		// can answer what 10 from that empty list until compareTime returns true.
		if (mapList == null) {
			mapList = new ArrayList<UserPoint>();
		} else {
			mapList.clear();
		}

		String mIntegralUrl = "http://app.service.example:8004/clientuni/services/fee/userPoint?reqParam="
				+ SurfingConstant.getParam_token(token);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);

		String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(
				mIntegralUrl, map, mContext);
		ULog.i(TAG, "获取Point--->   " + mResult);

		try {
			JSONObject root = null;
			// root stays null for an empty body, which routes to what 0 in the else branch below
			// instead of a JSONException.
			if (!TextUtils.isEmpty(mResult)) {
				root = new JSONObject(mResult);
			}

			if (root != null) {

				if (mResult.contains("rspType")) {
					String rspType = root.getString("rspType");
					// reqcount is advanced only by getPoint, so here it holds whatever the last
					// getPoint chain left; hints for rspType 2 or 3 reach the handler as what 151,
					// with the hint text in obj, only when that count is 3 or more.
					if (reqcount >= 3 && mResult.contains("rspHints")) {
						String rspHints = root.getString("rspHints");
						if ("2".equals(rspType)) {

							if (mHandler != null) {
								Message message = new Message();
								message.what = 151;
								message.obj = rspHints;
								mHandler.sendMessage(message);
							}
						} else if ("3".equals(rspType)) {
							if (mHandler != null) {
								Message message = new Message();
								message.what = 151;
								message.obj = rspHints;
								mHandler.sendMessage(message);
							}
						}
					}
				}

				// contains is a substring test: a body holding pointValueSum but no pointValue key
				// still matches here, and getString then throws JSONException, skipping the rest
				// of the parse and the Point summary.
				if (mResult.contains("pointValue")) {
					pointValue = root.getString("pointValue");
					ULog.d(TAG, "pointValue = " + pointValue);
				}

				if (mResult.contains("pointValueEndOfYear")) {
					pointValueEndOfYear = root.getString("pointValueEndOfYear");
					ULog.d(TAG, "pointValueEndOfYear = " + pointValueEndOfYear);
				}

				if (mResult.contains("pointValueSum")) {
					pointValueSum = root.getString("pointValueSum");
					ULog.d(TAG, "pointValueSum = " + pointValueSum);
				}

				if (mResult.contains("pointTime")) {
					pointTime = root.getString("pointTime");
					ULog.d(TAG, "pointTime = " + pointTime);
				}

				if (mResult.contains("pointType")) {
					pointType = root.getString("pointType");
					ULog.d(TAG, "pointType = " + pointType);
				}

				// pointItems is read as a JSON array; each entry needs all four keys, since a
				// missing one throws JSONException and aborts the remaining entries and the
				// summary below.
				if (mResult.contains("pointItems")) {
					ULog.d(TAG, "contains");
					JSONArray jArray = new JSONArray(root
							.getString("pointItems"));
					ULog.d(TAG, "jA.length = " + jArray.length());

					int i;
					for (i = 0; i < jArray.length(); i++) {
						JSONObject jsonObject = jArray.getJSONObject(i);
						ULog.d(TAG, "jObject = " + jsonObject.toString());
						UserPoint uPoint = new UserPoint();
						uPoint.setPointItemId(jsonObject
								.getString("pointItemID"));
						uPoint.setPointItemName(jsonObject
								.getString("pointItemName"));
						uPoint.setPointItemTime(jsonObject
								.getString("pointItemTime"));
						uPoint.setPointItemValue(jsonObject
								.getString("pointItemValue"));

						// Items that share a pointItemID are merged by adding their values as
						// integers. Example: items (ID "1", "30") and (ID "1", "20") leave one
						// mapList entry for ID "1" valued "50", keeping the first item's name and
						// time.
						boolean isContained = false;
						int j;
						int value;
						int value_;
						int sumTemp;
						if (mapList != null) {
							for (j = 0; j < mapList.size(); j++) {

								if (uPoint.getPointItemId().equals(
										mapList.get(j).getPointItemId())) {

									// Values must be decimal integer strings; Integer.valueOf
									// throws NumberFormatException otherwise, which the
									// JSONException catch does not handle, so it leaves this
									// method. Sums above Integer.MAX_VALUE wrap to negative.
									value = Integer.valueOf(mapList.get(j)
											.getPointItemValue());
									value_ = Integer.valueOf(uPoint
											.getPointItemValue());
									sumTemp = value + value_;
									mapList.get(j).setPointItemValue(
											sumTemp + "");
									isContained = true;
									break;
								}
							}
						}
						if (!isContained) {
							mapList.add(uPoint);
						}
					}
					ULog.d(TAG, "mapList.length = " + mapList.size());
				}

				// Point becomes an HTML fragment with the amounts in red font tags. Example:
				// pointValue "1200" and pointValueEndOfYear "300" give the available-total line
				// with 1200 and a <br>, then another <br> and the expiring line with 300; either
				// value may be left over from an earlier response.
				StringBuilder sb = new StringBuilder();

				if (!TextUtils.isEmpty(pointValue)) {
					sb.append("您的可用积分总额: <font color=\"#FF0000\">");
					sb.append(pointValue);
					sb.append("</font>");
					sb.append(" <br>");
				}

				if (!TextUtils.isEmpty(pointValueEndOfYear)) {
					sb.append("<br>到期积分: <font color=\"#FF0000\">");
					sb.append(pointValueEndOfYear);
					sb.append("</font>");
					sb.append(" <br>");
				}

				Point = sb.toString();
				if (TextUtils.isEmpty(pointValue)
						&& TextUtils.isEmpty(pointValueEndOfYear)) {
					ULog.d(TAG, "Point = null");
					Point = "";
				}
			} else {
				// An empty body reports what 0 here, and what 5 still follows below.
				if (mHandler != null)
					mHandler.sendEmptyMessage(0);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			ULog.e(TAG, "error = " + e.toString());
			if (mHandler != null)
				mHandler.sendEmptyMessage(0);
		}
		// The time is stamped only when a handler is given, so a call without one leaves
		// mPointInfoTime unchanged.
		if (mHandler != null) {
			mPointInfoTime = DateUtil.getNowTime();
			Message msg = mHandler.obtainMessage();
			msg.what = 5;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 获取用户积分历史
	 * 
	 * @param mContext
	 * @param mHandler
	 */
	public static void setPointHistory(Context mContext, Handler mHandler) {
		// Same cache rule as setPointInfo, keyed on pointNewHistoryList and mPointHistroyTime; a
		// list that was never built always forces a request.
		if (pointNewHistoryList != null
				&& !DateUtil.compareTime(mPointHistroyTime, 10000)) {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = 10;// 在10秒内，无需重新请求数据
				mHandler.sendMessage(msg);
			}
		} else {
			getPointHistory(mContext, mHandler);
		}
	}

	/**
	 * Requests the periodPoint history for the current month and rebuilds pointNewHistoryList with
	 * one time/value pair per resInfo item; when a handler is given it ends with what 6 and a new
	 * mPointHistroyTime.
	 */
	private static void getPointHistory(Context mContext, Handler mHandler) {
		String token = ((MyApp) mContext.getApplicationContext()).getToken();

		Date currentDate = new Date();
		// Date.getYear counts from 1900 and getMonth from 0, so these give the calendar year and a
		// month from 1 to 12 in the device's default time zone.
		int currentYear = currentDate.getYear() + 1900;
		int currentMonth = currentDate.getMonth() + 1;

		String fromDate = "";
		String toDate = "";

		// toDate is the year followed by a two-digit month: in March of year Y it is Y then "03",
		// in November Y then "11".
		if (currentMonth > 9) {
			toDate = currentYear + "" + currentMonth;
		} else {
			toDate = currentYear + "" + "0" + currentMonth;
		}

		// fromDate is the first of an earlier month as yyyyMMdd: in August of year Y, fromMonth is
		// 2 and fromDate is Y then "0201"; in March, fromMonth is 9 and fromDate is Y-1 then
		// "0901"; in June the fixed branch gives Y-1 then "1201".
		if (currentMonth > 6) { // 当前月份是7月--12月
			int fromMonth = currentMonth - 6;
			if (fromMonth > 9) {
				fromDate = ((currentYear + fromMonth) + "" + "01");
			} else {
				fromDate = ((currentYear) + "" + "0" + fromMonth + "" + "01");
			}
		} else if (currentMonth == 6) { // 当前月份是6月
			fromDate = ((currentYear - 1) + "" + "12" + "" + "01");
		} else { // 1月--5月
			int fromMonth = 12 + (currentMonth - 6);
			if (fromMonth > 9) {
				fromDate = ((currentYear - 1) + "" + fromMonth + "" + "01");
			} else {
				fromDate = ((currentYear - 1) + "" + "0" + fromMonth + "" + "01");
			}

		}

		ULog.i(TAG, "fromDate = " + fromDate);
		ULog.i(TAG, "toDate = " + toDate);
		// 新增积分历史 接口
		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		// sign is the plain concatenation "token=<token>date=<toDate>reqTime=<reqTime>" with no
		// separators; how it is encoded is left to getParam_newPointHistory.
		String sign = "token=" + token + "date=" + toDate + "reqTime="
				+ reqTime;
		String mPointNewHistoryUrl = "http://app.service.example:8004/clientuni/services/fee/periodPoint?reqParam="
				+ SurfingConstant.getParam_newPointHistory(token, toDate,
						reqTime, sign);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);

		String mResult_newPointHistory = GetPostRequestAutoRefreshUtil
				.HttpGetRequest(mPointNewHistoryUrl, map, mContext);

		ULog.i(TAG, "获取新增积分历史记录--->   " + mResult_newPointHistory);
		try {
			// The list is cleared only when a body arrives, so an empty response keeps the
			// previous history entries.
			if (!TextUtils.isEmpty(mResult_newPointHistory)) {

				if (pointNewHistoryList == null) {
					pointNewHistoryList = new ArrayList<UserPointNewHistoryInfo>();
				} else {
					pointNewHistoryList.clear();
				}

				if (mResult_newPointHistory.contains("resInfo")) {
					ULog.d(TAG, "开始构建用户新增积分历史记录");
					JSONObject jsonRoot = new JSONObject(
							mResult_newPointHistory);
					JSONArray array = new JSONArray(jsonRoot
							.getString("resInfo"));

					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);

							UserPointNewHistoryInfo upnhi = new UserPointNewHistoryInfo();
							upnhi.setTime(item.getString("pointItemTime"));
							upnhi.setValue(item.getString("pointItemValue"));

							pointNewHistoryList.add(upnhi);
							ULog.d(TAG, "list 添加 item" + i);
						}

						// More than five items, for example six monthly entries, also send what 2
						// before the closing what 6; this send has no null check, so a handler is
						// required whenever that many items arrive.
						if (pointNewHistoryList != null
								&& pointNewHistoryList.size() > 5) {
							// 查看我的积分新增历史
							Message message = new Message();
							message.what = 2;
							mHandler.sendMessage(message);
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			ULog.e(TAG, "error = " + e.toString());
		}

		if (mHandler != null) {
			mPointHistroyTime = DateUtil.getNowTime();
			Message msg = mHandler.obtainMessage();
			msg.what = 6;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 我的积分 消费预约记录
	 * 
	 * @param mContext
	 * @param mHandler
	 */
	public static void setPonitPaymentResult(Context mContext, Handler mHandler) {
		// Same cache rule for the consumption records, keyed on pointCosumeList and
		// mPointPaymentTime; the cached reply is what 8 rather than 10.
		if (pointCosumeList != null
				&& !DateUtil.compareTime(mPointPaymentTime, 10000)) {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = 8;// 在10秒内，无需重新请求数据
				mHandler.sendMessage(msg);
			}
		} else {
			getPonitPaymentResult(mContext, mHandler);
		}
	}

	/**
	 * 获取积分消费记录。
	 * 
	 * @param mContext
	 * @param mHandler
	 */
	private static void getPonitPaymentResult(Context mContext, Handler mHandler) {
		{
			// Loads historyConsumption records into pointCosumeList and, when a handler is given,
			// ends with what 7; the surrounding braces only open a block and change nothing.
			ULog.d(TAG, "---getPonitPaymentResult---");

			String token = ((MyApp) mContext.getApplicationContext())
					.getToken();

			String fromDate = "";

			Date currentDate = new Date();
			int currentYear = currentDate.getYear() + 1900;
			int currentMonth = currentDate.getMonth() + 1;

			if (currentMonth > 6) { // 当前月份是7月--12月
				int fromMonth = currentMonth - 6;
				if (fromMonth > 9) {
					fromDate = ((currentYear + fromMonth) + "" + "01");
				} else {
					fromDate = ((currentYear) + "" + "0" + fromMonth + "" + "01");
				}
			} else if (currentMonth == 6) { // 当前月份是6月
				fromDate = ((currentYear - 1) + "" + "12" + "" + "01");
			} else { // 1月--5月
				int fromMonth = 12 + (currentMonth - 6);
				if (fromMonth > 9) {
					fromDate = (currentYear - 1) + "" + fromMonth + "" + "01";
				} else {
					fromDate = (currentYear - 1) + "" + "0" + fromMonth + ""
							+ "01";
				}

			}

			// fromDate, built as in getPointHistory, is passed with the fixed type "2" to
			// getParam_pointPayment to form the query.
			ULog.i(TAG, "fromDate = " + fromDate);

			// 积分消费 接口
			String mPointPaymentUrl = "http://app.service.example:8004/clientuni/services/fee/historyConsumption?reqParam="
					+ SurfingConstant.getParam_pointPayment(token, "2",
							fromDate);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("token", token);

			String mPonitPaymentResult = GetPostRequestAutoRefreshUtil
					.HttpGetRequest(mPointPaymentUrl, map, mContext);

			ULog.i(TAG, "获取Point消费记录--->   " + mPonitPaymentResult);
			try {
				if (!TextUtils.isEmpty(mPonitPaymentResult)) {
					JSONObject rootPointCosume = new JSONObject(
							mPonitPaymentResult);

					if (rootPointCosume != null
							&& mPonitPaymentResult.contains("resInfo")) {

						JSONArray itemsJson = new JSONArray(rootPointCosume
								.getString("resInfo"));

						// Only a non-empty resInfo array rebuilds the list; a body without it, or
						// with an empty array, leaves the previous records in place, and the stamp
						// below still marks them fresh.
						if (itemsJson != null && itemsJson.length() > 0) {
							ULog.i(TAG, "开始构建积分消费记录数据");

							if (pointCosumeList == null) {
								pointCosumeList = new ArrayList<UserPointCosumeInfo>();
							} else {
								pointCosumeList.clear();
							}

							for (int i = 0; i < itemsJson.length(); i++) {
								// Each item has its own try, so an item missing a key such as
								// giftDes is logged and skipped while the others are kept.
								try {
									UserPointCosumeInfo upci = new UserPointCosumeInfo();
									JSONObject item = itemsJson
											.getJSONObject(i);

									// An empty object "{}" ends the loop rather than being
									// skipped: items after it are not read.
									if (!TextUtils.isEmpty(item.toString())
											&& item.toString().equals("{}")) {
										break;
									}

									ULog.e(TAG,
											"item.tostring" + item.toString());

									upci.setExchangeID(item
											.getString("exchangeID"));
									upci.setExchangeSource(item
											.getString("exchangeSource"));
									upci.setGiftAmount(item
											.getString("giftAmount"));
									upci.setGiftDes(item.getString("giftDes"));
									upci.setGiftId(item.getString("giftID"));
									upci.setGiftState(item
											.getString("giftState"));
									upci.setPoint(item.getString("point"));
									upci.setPointCosumeTime(item
											.getString("pointCosumeTime"));
									upci.setPointType(item
											.getString("pointType"));

									pointCosumeList.add(upci);
								} catch (Exception e) {
									ULog.e(TAG, "error 1 = " + e.toString());
								}
							}
							ULog.i(TAG, "pointCosumeList.size() = "
									+ pointCosumeList.size());
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ULog.e(TAG, "error = " + e.toString());
			}

			// what 7 and the new mPointPaymentTime follow success and failure alike.
			if (mHandler != null) {
				mPointPaymentTime = DateUtil.getNowTime();
				Message msg = mHandler.obtainMessage();
				msg.what = 7;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 先后请求积分和新增积分历史，resCode 为 1001/1002 时重新请求，最多请求3次。
	 * 
	 * @param mContext
	 * @param mHandler
	 */
	private static void getPoint(Context mContext, final Handler mHandler) {
		// Fetches userPoint and periodPoint one after the other, parses the history first and the
		// points second, then calls itself again when resCode contains 1001 or 1002; the token is
		// read afresh on each attempt.
		String token = ((MyApp) mContext.getApplicationContext()).getToken();

		if (mapList == null) {
			mapList = new ArrayList<UserPoint>();
		} else {
			mapList.clear();
		}

		String mIntegralUrl = "http://app.service.example:8004/clientuni/services/fee/userPoint?reqParam="
				+ SurfingConstant.getParam_token(token);

		// 新增积分历史记录 时间参数
		String fromDate = "";
		String toDate = "";
		Date currentDate = new Date();
		int currentYear = currentDate.getYear() + 1900;
		int currentMonth = currentDate.getMonth() + 1;

		if (currentMonth > 9) {
			toDate = currentYear + "" + currentMonth;
		} else {
			toDate = currentYear + "" + "0" + currentMonth;
		}

		if (currentMonth > 6) { // 当前月份是7月--12月
			int fromMonth = currentMonth - 6;
			if (fromMonth > 9) {
				fromDate = ((currentYear + fromMonth) + "" + "01");
			} else {
				fromDate = ((currentYear) + "" + "0" + fromMonth + "" + "01");
			}
		} else if (currentMonth == 6) { // 当前月份是6月
			fromDate = ((currentYear - 1) + "" + "12" + "" + "01");
		} else { // 1月--5月
			int fromMonth = 12 + (currentMonth - 6);
			if (fromMonth > 9) {
				fromDate = ((currentYear - 1) + "" + fromMonth + "" + "01");
			} else {
				fromDate = ((currentYear - 1) + "" + "0" + fromMonth + "" + "01");
			}

		}

		ULog.i(TAG, "fromDate = " + fromDate);
		ULog.i(TAG, "toDate = " + toDate);
		// 新增积分历史 接口
		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		String sign = "token=" + token + "date=" + toDate + "reqTime="
				+ reqTime;
		String mPointNewHistoryUrl = "http://app.service.example:8004/clientuni/services/fee/periodPoint?reqParam="
				+ SurfingConstant.getParam_newPointHistory(token, toDate,
						reqTime, sign);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);

		// resCode stays "" unless the points body has a resCode key, and "" contains neither code,
		// so every failure path below ends the chain without a retry.
		String resCode = "";
		// Both bodies are fetched before any parsing; the order of the two parse blocks matters,
		// because the point total is written into a history entry that the first block must
		// already have built.
		String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(
				mIntegralUrl, map, mContext);
		String mResult_newPointHistory = GetPostRequestAutoRefreshUtil
				.HttpGetRequest(mPointNewHistoryUrl, map, mContext);

		ULog.i(TAG, "获取Point--->   " + mResult);
		ULog.i(TAG, "获取新增积分历史记录--->   " + mResult_newPointHistory);

		// Counted per attempt, not per request: reqcount is 1 after the first attempt, 2 after the
		// second and 3 after the third, which is when rspHints start reaching the handler and
		// retries stop.
		reqcount++;

		try {

			// The literal body "interface_fault" counts as failure alongside an empty body; either
			// sends what 404 and leaves the history list untouched.
			if (!TextUtils.isEmpty(mResult_newPointHistory)
					&& !"interface_fault".equals(mResult_newPointHistory)) {
				if (pointNewHistoryList == null) {
					pointNewHistoryList = new ArrayList<UserPointNewHistoryInfo>();
				} else {
					pointNewHistoryList.clear();
				}

				if (mResult_newPointHistory.contains("resInfo")) {
					ULog.d(TAG, "开始构建用户新增积分历史记录");
					JSONObject jsonRoot = new JSONObject(
							mResult_newPointHistory);
					JSONArray array = new JSONArray(jsonRoot
							.getString("resInfo"));

					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);

							UserPointNewHistoryInfo upnhi = new UserPointNewHistoryInfo();
							upnhi.setTime(item.getString("pointItemTime"));
							upnhi.setValue(item.getString("pointItemValue"));

							pointNewHistoryList.add(upnhi);
							ULog.d(TAG, "list 添加 item" + i);
						}

						if (pointNewHistoryList != null
								&& pointNewHistoryList.size() > 5) {
							// 查看我的积分新增历史
							Message message = new Message();
							message.what = 2;
							mHandler.sendMessage(message);
						}
					}
				}

				// A parsed history stamps all three cache times with the time taken at the start
				// of this attempt, so the three set* methods may answer from cache in the next
				// window even though the consumption list was not reloaded here.
				if (mHandler != null) {

					mSeconds = currentDate.getTime();
					mPointPaymentTime = mPointHistroyTime = mPointInfoTime = mSeconds;
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}

			} else {
				mHandler.sendEmptyMessage(404);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			ULog.e(TAG, "error = " + e.toString());
			mHandler.sendEmptyMessage(404);
		}

		// Points are parsed after the history block, so the sum written into the sixth history
		// entry is not undone by the history rebuild.
		try {
			if (!TextUtils.isEmpty(mResult)
					&& !"interface_fault".equals(mResult_newPointHistory)) {

				JSONObject root = new JSONObject(mResult);

				if (root != null) {

					if (mResult.contains("rspType")) {
						String rspType = root.getString("rspType");
						// rspType 2 and 3 take the same action; hints go out as what 151 only on
						// the third attempt of a chain, so earlier attempts stay silent while
						// retries are still possible.
						if (reqcount >= 3 && mResult.contains("rspHints")) {
							String rspHints = root.getString("rspHints");
							if ("2".equals(rspType)) {
								if (mHandler != null) {
									Message message = new Message();
									message.what = 151;
									message.obj = rspHints;
									mHandler.sendMessage(message);
								}
							} else if ("3".equals(rspType)) {
								if (mHandler != null) {
									Message message = new Message();
									message.what = 151;
									message.obj = rspHints;
									mHandler.sendMessage(message);
								}
							}
						}
					}

					// The raw resCode string is kept for the retry test at the end, which uses
					// contains, so any code text holding 1001 or 1002 counts.
					if (mResult.contains("resCode")) {
						resCode = root.getString("resCode");
					}

					if (mResult.contains("pointValue")) {
						pointValue = root.getString("pointValue");
						ULog.d(TAG, "pointValue = " + pointValue);
					}

					if (mResult.contains("pointValueEndOfYear")) {
						pointValueEndOfYear = root
								.getString("pointValueEndOfYear");
						ULog.d(TAG,
								"pointValueEndOfYear = " + pointValueEndOfYear);
					}

					if (mResult.contains("pointValueSum")) {
						pointValueSum = root.getString("pointValueSum");
						ULog.d(TAG, "pointValueSum = " + pointValueSum);
					}

					if (mResult.contains("pointTime")) {
						pointTime = root.getString("pointTime");
						ULog.d(TAG, "pointTime = " + pointTime);
					}

					if (mResult.contains("pointType")) {
						pointType = root.getString("pointType");
						ULog.d(TAG, "pointType = " + pointType);
					}

					if (mResult.contains("pointItems")) {
						ULog.d(TAG, "contains");
						JSONArray jArray = new JSONArray(root
								.getString("pointItems"));
						ULog.d(TAG, "jA.length = " + jArray.length());

						int i;
						for (i = 0; i < jArray.length(); i++) {
							JSONObject jsonObject = jArray.getJSONObject(i);
							ULog.d(TAG, "jObject = " + jsonObject.toString());
							UserPoint uPoint = new UserPoint();
							uPoint.setPointItemId(jsonObject
									.getString("pointItemID"));
							uPoint.setPointItemName(jsonObject
									.getString("pointItemName"));
							uPoint.setPointItemTime(jsonObject
									.getString("pointItemTime"));
							uPoint.setPointItemValue(jsonObject
									.getString("pointItemValue"));

							boolean isContained = false;
							int j;
							int value;
							int value_;
							int sumTemp;
							if (mapList != null) {
								for (j = 0; j < mapList.size(); j++) {

									if (uPoint.getPointItemId().equals(
											mapList.get(j).getPointItemId())) {

										value = Integer.valueOf(mapList.get(j)
												.getPointItemValue());
										value_ = Integer.valueOf(uPoint
												.getPointItemValue());
										sumTemp = value + value_;
										mapList.get(j).setPointItemValue(
												sumTemp + "");
										isContained = true;
										break;
									}
								}
							}
							if (!isContained) {
								mapList.add(uPoint);
							}
						}

						// tempSum adds the merged item values. Example: entries valued "50" and
						// "30" give 80.
						if (mapList != null && mapList.size() > 0) {
							ULog.d(TAG, "mapList.length = " + mapList.size());

							int tempSum = 0;
							for (i = 0; i < mapList.size(); i++) {
								tempSum += Integer.parseInt(mapList.get(i)
										.getPointItemValue());
							}

							// A positive total replaces the value of the sixth history entry only
							// when the history holds exactly six entries; with five or seven
							// entries, or a total of 0, the history stays as parsed. Example:
							// total 80 with six entries sets the sixth entry to "80".
							if (tempSum > 0) {
								if (pointNewHistoryList != null
										&& pointNewHistoryList.size() == 6) {
									pointNewHistoryList.get(5).setValue(
											tempSum + "");
								}
							}
						}
					}

					StringBuilder sb = new StringBuilder();

					if (!TextUtils.isEmpty(pointValue)) {
						sb.append("您的可用积分总额: <font color=\"#FF0000\">");
						sb.append(pointValue);
						sb.append("</font>");

						sb.append(" <br>");

					}

					if (!TextUtils.isEmpty(pointValueEndOfYear)) {
						sb.append("<br>到期积分: <font color=\"#FF0000\">");
						sb.append(pointValueEndOfYear);
						sb.append("</font>");

						sb.append(" <br>");

					}

					Point = sb.toString();
					if (TextUtils.isEmpty(pointValue)
							&& TextUtils.isEmpty(pointValueEndOfYear)) {

						ULog.d(TAG, "Point = null");
						Point = "";

					}

				}

				// what 3 marks a finished points parse and restamps the three cache times.
				if (mHandler != null) {
					mSeconds = currentDate.getTime();
					mPointPaymentTime = mPointHistroyTime = mPointInfoTime = mSeconds;
					Message msg = mHandler.obtainMessage();
					msg.what = 3;
					mHandler.sendMessage(msg);
				}

			} else {
				// An empty points body, or a history body of "interface_fault", ends in what 405,
				// so one attempt can send both 404 and 405.
				mHandler.sendEmptyMessage(405);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			ULog.e(TAG, "error = " + e.toString());
			mHandler.sendEmptyMessage(405);
		}

		// A retry happens only while reqcount is 2 or less after this attempt's increment, so one
		// chain started by setPoint makes at most three attempts; each recursive call repeats both
		// requests and all handler messages.
		boolean isReGet = resCode.contains("1001")
				|| resCode.contains("1002");

		// 需要重新发请求
		if (isReGet && reqcount <= 2) {

			ULog.i(TAG, "重新取值");
			// The retry runs at once, on the same thread and inside this call, with no delay
			// between attempts.
			getPoint(mContext, mHandler);
		}
	}

	/**
	 * 重新获取新增积分历史。一定会刷新数据，不管10秒以内
	 * 
	 * @param mContext
	 * @param mHandler
	 */
	public static void getPointOnlyAddUp(Context mContext, Handler mHandler) {


		// Reloads only the periodPoint history, ignoring the cache window and leaving reqcount
		// alone; success sends what 2 for more than five items and then what 1, failure sends 404,
		// as in the history half of getPoint.
		String token = ((MyApp) mContext.getApplicationContext()).getToken();

		// 新增积分历史记录 时间参数
		String fromDate = "";
		String toDate = "";
		Date currentDate = new Date();
		int currentYear = currentDate.getYear() + 1900;
		int currentMonth = currentDate.getMonth() + 1;

		if (currentMonth > 9) {
			toDate = currentYear + "" + currentMonth;
		} else {
			toDate = currentYear + "" + "0" + currentMonth;
		}

		if (currentMonth > 6) { // 当前月份是7月--12月
			int fromMonth = currentMonth - 6;
			if (fromMonth > 9) {
				fromDate = ((currentYear + fromMonth) + "" + "01");
			} else {
				fromDate = ((currentYear) + "" + "0" + fromMonth + "" + "01");
			}
		} else if (currentMonth == 6) { // 当前月份是6月
			fromDate = ((currentYear - 1) + "" + "12" + "" + "01");
		} else { // 1月--5月
			int fromMonth = 12 + (currentMonth - 6);
			if (fromMonth > 9) {
				fromDate = ((currentYear - 1) + "" + fromMonth + "" + "01");
			} else {
				fromDate = ((currentYear - 1) + "" + "0" + fromMonth + "" + "01");
			}

		}

		ULog.i(TAG, "fromDate = " + fromDate);
		ULog.i(TAG, "toDate = " + toDate);
		// 新增积分历史 接口
		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		String sign = "token=" + token + "date=" + toDate + "reqTime="
				+ reqTime;
		String mPointNewHistoryUrl = "http://app.service.example:8004/clientuni/services/fee/periodPoint?reqParam="
				+ SurfingConstant.getParam_newPointHistory(token, toDate,
						reqTime, sign);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);

		String mResult_newPointHistory = GetPostRequestAutoRefreshUtil
				.HttpGetRequest(mPointNewHistoryUrl, map, mContext);

		ULog.i(TAG, "获取新增积分历史记录--->   " + mResult_newPointHistory);

		try {

			if (!TextUtils.isEmpty(mResult_newPointHistory)
					&& !"interface_fault".equals(mResult_newPointHistory)) {
				if (pointNewHistoryList == null) {
					pointNewHistoryList = new ArrayList<UserPointNewHistoryInfo>();
				} else {
					pointNewHistoryList.clear();
				}

				if (mResult_newPointHistory.contains("resInfo")) {
					ULog.d(TAG, "开始构建用户新增积分历史记录");
					JSONObject jsonRoot = new JSONObject(
							mResult_newPointHistory);
					JSONArray array = new JSONArray(jsonRoot
							.getString("resInfo"));

					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);

							UserPointNewHistoryInfo upnhi = new UserPointNewHistoryInfo();
							upnhi.setTime(item.getString("pointItemTime"));
							upnhi.setValue(item.getString("pointItemValue"));

							pointNewHistoryList.add(upnhi);
							ULog.d(TAG, "list 添加 item" + i);
						}

						if (pointNewHistoryList != null
								&& pointNewHistoryList.size() > 5) {
							// 查看我的积分新增历史
							Message message = new Message();
							message.what = 2;
							mHandler.sendMessage(message);
						}
					}
				}

				// Even this history-only refresh stamps the point-info and consumption times, so
				// those caches also count as fresh afterwards.
				if (mHandler != null) {

					mSeconds = currentDate.getTime();
					mPointPaymentTime = mPointHistroyTime = mPointInfoTime = mSeconds;
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}

			} else {
				mHandler.sendEmptyMessage(404);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			ULog.e(TAG, "error = " + e.toString());
			mHandler.sendEmptyMessage(404);
		}

	}

	/**
	 * 重新获取积分的数据
	 * 
	 * @param mContext
	 * @param mHandler
	 */
	public static void getPointOnlyNewly(Context mContext, Handler mHandler) {

		// Reloads only the userPoint data, with no cache check and no retry; mapList, the point
		// fields, Point and the sixth-history-entry total are updated as in getPoint, ending with
		// what 3, or 405 on failure.
		String token = ((MyApp) mContext.getApplicationContext()).getToken();

		if (mapList == null) {
			mapList = new ArrayList<UserPoint>();
		} else {
			mapList.clear();
		}

		String mIntegralUrl = "http://app.service.example:8004/clientuni/services/fee/userPoint?reqParam="
				+ SurfingConstant.getParam_token(token);

		// 新增积分历史记录 时间参数
		String fromDate = "";
		String toDate = "";
		Date currentDate = new Date();
		int currentYear = currentDate.getYear() + 1900;
		int currentMonth = currentDate.getMonth() + 1;

		if (currentMonth > 9) {
			toDate = currentYear + "" + currentMonth;
		} else {
			toDate = currentYear + "" + "0" + currentMonth;
		}

		if (currentMonth > 6) { // 当前月份是7月--12月
			int fromMonth = currentMonth - 6;
			if (fromMonth > 9) {
				fromDate = ((currentYear + fromMonth) + "" + "01");
			} else {
				fromDate = ((currentYear) + "" + "0" + fromMonth + "" + "01");
			}
		} else if (currentMonth == 6) { // 当前月份是6月
			fromDate = ((currentYear - 1) + "" + "12" + "" + "01");
		} else { // 1月--5月
			int fromMonth = 12 + (currentMonth - 6);
			if (fromMonth > 9) {
				fromDate = ((currentYear - 1) + "" + fromMonth + "" + "01");
			} else {
				fromDate = ((currentYear - 1) + "" + "0" + fromMonth + "" + "01");
			}

		}

		ULog.i(TAG, "fromDate = " + fromDate);
		ULog.i(TAG, "toDate = " + toDate);
		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		String sign = "token=" + token + "date=" + toDate + "reqTime="
				+ reqTime;

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);

		String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(
				mIntegralUrl, map, mContext);
		String resCode;
		ULog.i(TAG, "获取Point--->   " + mResult);

		try {
			if (!TextUtils.isEmpty(mResult)
					&& !"interface_fault".equals(mResult)) {

				JSONObject root = new JSONObject(mResult);

				if (root != null) {

					if (mResult.contains("rspType")) {
						String rspType = root.getString("rspType");
						// reqcount is not advanced here, so rspHints reach the handler only if the
						// last getPoint chain already reached its third attempt.
						if (reqcount >= 3 && mResult.contains("rspHints")) {
							String rspHints = root.getString("rspHints");
							if ("2".equals(rspType)) {
								if (mHandler != null) {
									Message message = new Message();
									message.what = 151;
									message.obj = rspHints;
									mHandler.sendMessage(message);
								}
							} else if ("3".equals(rspType)) {
								if (mHandler != null) {
									Message message = new Message();
									message.what = 151;
									message.obj = rspHints;
									mHandler.sendMessage(message);
								}
							}
						}
					}

					if (mResult.contains("resCode")) {
						resCode = root.getString("resCode");
					}

					if (mResult.contains("pointValue")) {
						pointValue = root.getString("pointValue");
						ULog.d(TAG, "pointValue = " + pointValue);
					}

					if (mResult.contains("pointValueEndOfYear")) {
						pointValueEndOfYear = root
								.getString("pointValueEndOfYear");
						ULog.d(TAG,
								"pointValueEndOfYear = " + pointValueEndOfYear);
					}

					if (mResult.contains("pointValueSum")) {
						pointValueSum = root.getString("pointValueSum");
						ULog.d(TAG, "pointValueSum = " + pointValueSum);
					}

					if (mResult.contains("pointTime")) {
						pointTime = root.getString("pointTime");
						ULog.d(TAG, "pointTime = " + pointTime);
					}

					if (mResult.contains("pointType")) {
						pointType = root.getString("pointType");
						ULog.d(TAG, "pointType = " + pointType);
					}

					if (mResult.contains("pointItems")) {
						ULog.d(TAG, "contains");
						JSONArray jArray = new JSONArray(root
								.getString("pointItems"));
						ULog.d(TAG, "jA.length = " + jArray.length());

						int i;
						for (i = 0; i < jArray.length(); i++) {
							JSONObject jsonObject = jArray.getJSONObject(i);
							ULog.d(TAG, "jObject = " + jsonObject.toString());
							UserPoint uPoint = new UserPoint();
							uPoint.setPointItemId(jsonObject
									.getString("pointItemID"));
							uPoint.setPointItemName(jsonObject
									.getString("pointItemName"));
							uPoint.setPointItemTime(jsonObject
									.getString("pointItemTime"));
							uPoint.setPointItemValue(jsonObject
									.getString("pointItemValue"));

							boolean isContained = false;
							int j;
							int value;
							int value_;
							int sumTemp;
							if (mapList != null) {
								for (j = 0; j < mapList.size(); j++) {

									if (uPoint.getPointItemId().equals(
											mapList.get(j).getPointItemId())) {

										value = Integer.valueOf(mapList.get(j)
												.getPointItemValue());
										value_ = Integer.valueOf(uPoint
												.getPointItemValue());
										sumTemp = value + value_;
										mapList.get(j).setPointItemValue(
												sumTemp + "");
										isContained = true;
										break;
									}
								}
							}
							if (!isContained) {
								mapList.add(uPoint);
							}
						}

						if (mapList != null && mapList.size() > 0) {
							ULog.d(TAG, "mapList.length = " + mapList.size());

							int tempSum = 0;
							for (i = 0; i < mapList.size(); i++) {
								tempSum += Integer.parseInt(mapList.get(i)
										.getPointItemValue());
							}

							// The total is written into whatever history list an earlier load
							// left; if none ran, or it did not hold exactly six entries, nothing
							// changes.
							if (tempSum > 0) {
								if (pointNewHistoryList != null
										&& pointNewHistoryList.size() == 6) {
									pointNewHistoryList.get(5).setValue(
											tempSum + "");
								}
							}
						}
					}

					StringBuilder sb = new StringBuilder();

					if (!TextUtils.isEmpty(pointValue)) {
						sb.append("您的可用积分总额: <font color=\"#FF0000\">");
						sb.append(pointValue);
						sb.append("</font>");

						sb.append(" <br>");

					}

					if (!TextUtils.isEmpty(pointValueEndOfYear)) {
						sb.append("<br>到期积分: <font color=\"#FF0000\">");
						sb.append(pointValueEndOfYear);
						sb.append("</font>");

						sb.append(" <br>");

					}

					Point = sb.toString();
					if (TextUtils.isEmpty(pointValue)
							&& TextUtils.isEmpty(pointValueEndOfYear)) {

						ULog.d(TAG, "Point = null");
						Point = "";

					}

				}

				if (mHandler != null) {
					mSeconds = currentDate.getTime();
					mPointPaymentTime = mPointHistroyTime = mPointInfoTime = mSeconds;
					Message msg = mHandler.obtainMessage();
					msg.what = 3;
					mHandler.sendMessage(msg);
				}

			} else {
				mHandler.sendEmptyMessage(405);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			ULog.e(TAG, "error = " + e.toString());
			mHandler.sendEmptyMessage(405);
		}

	}

	/**
	 * 查询积分消费记录
	 * 
	 * @param mContext
	 * @param handler
	 * @return
	 */
	public static List<UserPointCosumeInfo> getPonitNotes(
			Context mContext, final Handler handler) {
		{
			// Loads historyConsumption records as getPonitPaymentResult does, but ignores the
			// cache window and the stamp, reports the outcome through its own codes, and also
			// returns the shared list.
			ULog.d(TAG, "---getPonitPaymentResult---");

			String token = ((MyApp) mContext.getApplicationContext())
					.getToken();

			String fromDate = "";

			Date currentDate = new Date();
			int currentYear = currentDate.getYear() + 1900;
			int currentMonth = currentDate.getMonth() + 1;

			if (currentMonth > 6) { // 当前月份是7月--12月
				int fromMonth = currentMonth - 6;
				if (fromMonth > 9) {
					fromDate = ((currentYear + fromMonth) + "" + "01");
				} else {
					fromDate = ((currentYear) + "" + "0" + fromMonth + "" + "01");
				}
			} else if (currentMonth == 6) { // 当前月份是6月
				fromDate = ((currentYear - 1) + "" + "12" + "" + "01");
			} else { // 1月--5月
				int fromMonth = 12 + (currentMonth - 6);
				if (fromMonth > 9) {
					fromDate = (currentYear - 1) + "" + fromMonth + "" + "01";
				} else {
					fromDate = (currentYear - 1) + "" + "0" + fromMonth + ""
							+ "01";
				}

			}

			ULog.i(TAG, "fromDate = " + fromDate);

			// 积分消费 接口
			String mPointPaymentUrl = "http://app.service.example:8004/clientuni/services/fee/historyConsumption?reqParam="
					+ SurfingConstant.getParam_pointPayment(token, "2",
							fromDate);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("token", token);

			String mPonitPaymentResult = GetPostRequestAutoRefreshUtil
					.HttpGetRequest(mPointPaymentUrl, map, mContext);
			ULog.i(TAG, "获取Point消费记录--->   " + mPonitPaymentResult);

			try {
				// A body of "interface_fault" is treated as failure here and sends what 21.
				if (!TextUtils.isEmpty(mPonitPaymentResult)
						&& !"interface_fault".equals(mPonitPaymentResult)) {
					JSONObject rootPointCosume = new JSONObject(
							mPonitPaymentResult);

					if (rootPointCosume != null
							&& mPonitPaymentResult.contains("resInfo")) {

						JSONArray itemsJson = new JSONArray(rootPointCosume
								.getString("resInfo"));

						if (itemsJson != null && itemsJson.length() > 0) {
							ULog.i(TAG, "开始构建积分消费记录数据");

							if (pointCosumeList == null) {
								pointCosumeList = new ArrayList<UserPointCosumeInfo>();
							} else {
								pointCosumeList.clear();
							}

							for (int i = 0; i < itemsJson.length(); i++) {
								try {
									UserPointCosumeInfo upci = new UserPointCosumeInfo();
									JSONObject item = itemsJson
											.getJSONObject(i);

									if (!TextUtils.isEmpty(item.toString())
											&& item.toString().equals("{}")) {
										break;
									}

									ULog.e(TAG,
											"item.tostring" + item.toString());

									upci.setExchangeID(item
											.getString("exchangeID"));
									upci.setExchangeSource(item
											.getString("exchangeSource"));
									upci.setGiftAmount(item
											.getString("giftAmount"));
									upci.setGiftDes(item.getString("giftDes"));
									upci.setGiftId(item.getString("giftID"));
									upci.setGiftState(item
											.getString("giftState"));
									upci.setPoint(item.getString("point"));
									upci.setPointCosumeTime(item
											.getString("pointCosumeTime"));
									upci.setPointType(item
											.getString("pointType"));

									pointCosumeList.add(upci);
								} catch (Exception e) {
									ULog.e(TAG, "error 1 = " + e.toString());
								}
							}
							ULog.i(TAG, "pointCosumeList.size() = "
									+ pointCosumeList.size());
						}
					}

					// what 20 carries the shared pointCosumeList in obj when it has entries;
					// otherwise what 19 carries that list, which may be empty or still null. Since
					// the list is rebuilt only for a non-empty resInfo, 20 can also report records
					// kept from an earlier call.
					if (pointCosumeList != null && pointCosumeList.size() > 0) {
						Message msg = new Message();
						msg.what = 20;
						msg.obj = pointCosumeList;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 19;
						msg.obj = pointCosumeList;
						handler.sendMessage(msg);
					}
				} else {
					// An empty, "interface_fault" or malformed body sends what 21; handler is used
					// without a null check on every path, so one must be passed.
					handler.sendEmptyMessage(21);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ULog.e(TAG, "error = " + e.toString());
				handler.sendEmptyMessage(21);
			}

		}

		// The returned reference is the shared static list itself: later fetches clear and refill
		// the same object, and it is null if no records were ever loaded.
		return pointCosumeList;
	}

}

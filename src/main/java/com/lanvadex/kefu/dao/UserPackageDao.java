/*
 * Fetches a user's package balances and recent monthly data-usage history from the portal's fee
 * services, parses the JSON into bean lists, and publishes them through public static fields. It
 * reports completion to the caller's Handler with integer message codes. The set* methods are
 * cache gates: they reuse a stored list while its timestamp is fresh, and otherwise call the
 * fetchers, which store the list and stamp mSeconds, mMapTime, mFeeTime or mHistroyTime.
 * getUserPackage issues both requests in one pass and can call itself again when the package
 * response carries resCode 1001 or 1002. The plugin-page methods share getPluginResult, which
 * accepts only resCode 200, and store infoList, addServices or bBusiness. HttpGetRequest returns
 * the body as its result, so each fetcher blocks its caller until the response is parsed.
 */
package com.lanvadex.kefu.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.AddedServiceItem;
import com.lanvadex.kefu.bean.BookedBusiness;
import com.lanvadex.kefu.bean.BookedBusinessItem;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.UserFlowHistoryItem;
import com.lanvadex.kefu.bean.UserPackage;
import com.lanvadex.kefu.bean.UserPackageDetailInfo;
import com.lanvadex.kefu.bean.UserPackageDetailInfoItem;
import com.lanvadex.kefu.bean.UserPackageItem;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: all lists, timestamps and the retry counter are static, so every caller
 * in the process reads and overwrites the same values.
 */
public class UserPackageDao {

    private final static String TAG = "UserPackageDao";

    /**
     * Package balances from the userPackage service. getMapListInfo and getUserPackage swap in a
     * fresh empty list before their request, so a reader during a fetch sees no packages.
     * getUserPackage sets it to null while it retries.
     */
    public static List<UserPackage> mapList = null;
    /**
     * Monthly used-flow entries from the periodFlow service, each holding a date string and a flow
     * string. When getHistroyInfo fills it, months the service did not return carry an empty flow.
     */
    public static List<UserFlowHistoryItem> historyList = null;
    /** 14省套餐使用详情 */
    public static List<UserPackageDetailInfo> infoList = null;
    /** 已订购的增值业务 */
    public static List<AddedServiceItem> addServices = null;
    /** 已订业务 */
    public static BookedBusiness bBusiness = null;

    /**
     * Counts passes of getUserPackage and getOnlyUserFlowHistory and is only ever incremented. For
     * example, the first pass makes it 1 and may retry, the retry makes it 2 and may retry once
     * more, and the next makes it 3 and stops.
     */
    private static int reqcount = 0;

    /**
     * The context is ignored; every method is static and takes its own context.
     */
    public UserPackageDao(Context mContext) {
    }

    /**
     * Returns the shared list itself, which may be null, or empty during a fetch or retry.
     */
    public static List<UserPackage> getMapList() {
        return mapList;
    }

    /**
     * Time of the last successful getUserPackage or getOnlyUserFlowHistory pass, from
     * DateUtil.getNowTime; setMapList checks it against a 60 000 ms window.
     */
    private static long mSeconds = 0;
    /**
     * Separate freshness stamps: mMapTime and mFeeTime serve the two modes of setMapListInfo, and
     * mHistroyTime serves setHistroyInfo. getUserPackage sets all of them to one instant.
     */
    private static long mMapTime = 0;
    private static long mFeeTime = 0;
    private static long mHistroyTime = 0;

    /**
     * Refetches both lists when mapList is null or empty, or when DateUtil.compareTime reports
     * true for mSeconds against 60 000 ms. Otherwise it sends only message 1, the same code a
     * successful getUserPackage sends, so the handler reacts the same way to a cache hit.
     */
    public static void setMapList(Context mContext, Handler mHandler) {
        ULog.d(TAG, "获取历史流量使用记录和套餐使用详情是否超过60秒:" + DateUtil.compareTime(mSeconds, 60 * 1000));
        if ((mapList == null || mapList.size() <= 0)
                || DateUtil.compareTime(mSeconds, 60 * 1000)) {
            getUserPackage(mContext, mHandler);
        } else {
            ULog.d(TAG, "获取历史流量使用记录和套餐使用详情--未调用接口");
            // Without a handler the cached branch does nothing, and the caller reads mapList
            // directly.
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Gates the package list alone with a 10 000 ms window. isTrue picks which stamp is checked
     * and later written: mFeeTime when true, mMapTime when false. Cache hits send 7 and fetches
     * send 5.
     */
    public static void setMapListInfo(Context mContext, Handler mHandler,
                                      boolean isTrue) {
        // Unlike setMapList, an empty but non-null list counts as cached here.
        if (mapList == null
                || DateUtil.compareTime(isTrue ? mFeeTime : mMapTime, 10 * 1000)) {
            getMapListInfo(mContext, mHandler, isTrue);
        } else {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 7;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Fetches only the package list and rebuilds mapList; historyList is left alone.
     */
    private static void getMapListInfo(final Context mContext,
                                       final Handler mHandler, boolean isTrue) {

        MyApp mApp = (MyApp) mContext.getApplicationContext();
        String token = mApp.getToken();

        // mapList becomes an empty list before the network call and is replaced by _mapList
        // afterwards, so while the request is in flight readers see no packages rather than the
        // old ones.
        mapList = new ArrayList<UserPackage>();
        List<UserPackage> _mapList = new ArrayList<UserPackage>();

        String mIntegralUrl = "http://portal.example:8004"
                + "/clientuni/services/fee/userPackage?reqParam="
                + SurfingConstant.getParam_token(token);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(
                mIntegralUrl, map, mContext);
        // Every occurrence of the text null, including inside string values, becomes a quoted
        // empty string, so JSON nulls reach getString as empty strings. An empty body is left as
        // is and makes the JSONArray constructor below throw.
        if (!TextUtils.isEmpty(mResult)) {
            mResult = mResult.replaceAll("null", "\"\"");
        }
        ULog.i(TAG, "获取userPackage结果--->   " + mResult);
        try {
            // A success body is a JSON array of packages, each with an item label and a
            // packageItem array whose entries hold itemName, total, balance and unitType. An
            // object body makes this constructor throw, which leaves _mapList empty.
            JSONArray jsonArr = new JSONArray(mResult);
            for (int i = 0; i < jsonArr.length(); i++) {
                UserPackage mUserPackage = new UserPackage();
                List<UserPackageItem> mapListItem = new ArrayList<UserPackageItem>();
                JSONObject _jsonObject = jsonArr.getJSONObject(i);
                mUserPackage.setItem(_jsonObject.getString("item"));
                JSONArray jsonArray = new JSONArray(
                        _jsonObject.getString("packageItem"));
                for (int j = 0; j < jsonArray.length(); j++) {
                    UserPackageItem mUserPackageItem = new UserPackageItem();
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    mUserPackageItem.setItemName(jsonObject
                            .getString("itemName"));
                    mUserPackageItem.setTotal(jsonObject.getString("total"));
                    mUserPackageItem.setBalance(jsonObject.getString("balance"));
                    // unitType arrives as a string and goes through Integer.valueOf. A non-numeric
                    // value, including the empty string left by the null rewrite, throws
                    // NumberFormatException, and parsing stops with only the packages already
                    // added.
                    mUserPackageItem.setType(Integer.valueOf(jsonObject
                            .getString("unitType")));
                    mapListItem.add(mUserPackageItem);
                }
                mUserPackage.setList(mapListItem);
                if (_mapList != null) {
                    _mapList.add(mUserPackage);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        // mapList always ends up as a list here, possibly empty or partial. The stamp and message
        // 5 follow only when a handler is given, so a handler-less call leaves the stamp old and
        // the next gate call fetches again.
        mapList = _mapList;
        if (mapList != null && mHandler != null) {
            if (isTrue) {
                mFeeTime = DateUtil.getNowTime();
            } else {
                mMapTime = DateUtil.getNowTime();
            }
            Message msg = mHandler.obtainMessage();
            msg.what = 5;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Gates history alone: it refetches when historyList is null or compareTime reports true for
     * mHistroyTime against 10 000 ms, and otherwise sends 7.
     */
    public static void setHistroyInfo(Context mContext, Handler mHandler) {
        if (historyList == null
                || DateUtil.compareTime(mHistroyTime, 10 * 1000)) {
            getHistroyInfo(mContext, mHandler);
        } else {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 7;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Requests periodFlow for the fromDate to toDate window and builds one entry for each month
     * string that DateUtil.getCurrYMList(6) returns, filling months without records with an empty
     * flow.
     */
    private static void getHistroyInfo(final Context mContext, Handler mHandler) {

        MyApp mApp = (MyApp) mContext.getApplicationContext();
        String token = mApp.getToken();

        // Emptied before the request, so the size check below passes on this path and the list is
        // rebuilt from scratch.
        historyList = new ArrayList<UserFlowHistoryItem>();

        String fromDate = "";
        String toDate = "";
        Calendar c = Calendar.getInstance();// 获取日历，用于获取当年的年份
        int year = c.get(Calendar.YEAR);// 获取当年的年份
        // Calendar.MONTH is zero-based, so its raw value is the one-based number of the previous
        // month. toDate is that month and fromDate is five months earlier, both as year followed
        // by a two-digit month. In January the value 0 becomes December of the prior year.
        int month = c.get(Calendar.MONTH);
        ULog.d(TAG, "month = " + month);
        if (month == 0) {
            month = 12;
            year -= 1;
        }
        // Single-digit months get a zero pad. For example, in April MONTH is 3, so toDate is the
        // year followed by 03. m5 is -2, which wraps to 10 of the previous year, giving fromDate
        // as the previous year followed by 10.
        if (month < 10) {
            int _month = month;
            // 当前月份
            toDate = year + "0" + _month;
            int m5 = _month - 5;// 5个月前
            // An m5 of zero also wraps. In June MONTH is 5, so m5 becomes 12 and fromDate is the
            // previous year followed by 12. In February m5 is -4, which becomes 08 of the previous
            // year.
            if (m5 < 0 || m5 == 0) {
                m5 += 12;// 往前推
                year -= 1;
                if (m5 < 10) {
                    fromDate = year + "0" + m5;
                } else {
                    fromDate = year + "" + m5;
                }
            } else {
                fromDate = year + "0" + m5;
            }
        } else {
            // 当前月份
            toDate = year + "" + month;
            // Months 10 to 12 leave m5 between 5 and 7, which stays in the same year and always
            // needs the pad. For example, in November MONTH is 10, toDate is the year followed by
            // 10, and fromDate is the year followed by 05.
            int m5 = month - 5;// 5个月前
            fromDate = year + "0" + m5;
        }
        String reqTime = "";
        // reqTime is the current time to the millisecond. sign joins the four name=value pairs
        // with no separators. Both travel inside the reqParam that
        // SurfingConstant.getParam_history builds and again in the map passed to HttpGetRequest.
        reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
        String sign = "token=" + token + "fromDate=" + fromDate + "toDate="
                + toDate + "reqTime=" + reqTime;
        ULog.d(TAG,
                "req = "
                        + SurfingConstant.getParam_history(token, fromDate,
                        toDate, reqTime, sign));

        String mHistoryUrl = "http://portal.example:8004"
                + "/clientuni/services/fee/periodFlow?reqParam="
                + SurfingConstant.getParam_history(token, fromDate, toDate,
                reqTime, sign);

        Map<String, Object> map_ = new HashMap<String, Object>();
        map_.put("token", token);
        map_.put("fromDate", fromDate);
        map_.put("toDate", toDate);
        map_.put("reqTime", reqTime);
        map_.put("sign", sign);

        String mResult_ = GetPostRequestAutoRefreshUtil.HttpGetRequest(
                mHistoryUrl, map_, mContext);
        if (!TextUtils.isEmpty(mResult_)) {
            mResult_ = mResult_.replaceAll("null", "\"\"");
        }

        ULog.i(TAG, "获取historyFlow结果--->   " + mResult_);

        String resCode_ = "";
        JSONObject root_ = null;
        if (mResult_.contains("resCode")) {
            try {
                if (!TextUtils.isEmpty(mResult_)) {
                    root_ = new JSONObject(mResult_);
                }
                resCode_ = root_.getString("resCode");
                ULog.d(TAG, "resCode_ = " + resCode_);
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
        }

        try {
            JSONArray jsonHis = new JSONArray(mResult_);
            // 最近6个月，没有记录的月份流量置空

            if (historyList.size() == 0) {
                // Each of the six month strings is compared with the date field of every returned
                // record. When several records share a month, the last one wins.
                String[] temp = DateUtil.getCurrYMList(6);
                for (String YMonth : temp) {
                    UserFlowHistoryItem ufhItem = new UserFlowHistoryItem();
                    for (int i = 0; i < jsonHis.length(); i++) {

                        JSONObject jsonHistoryObject = jsonHis.getJSONObject(i);
                        String dateString = jsonHistoryObject.getString("date");
                        String flowString = jsonHistoryObject
                                .getString("usedFlow");

                        if (YMonth.equals(dateString)) {
                            ufhItem.setDate(dateString);
                            ufhItem.setFlow(flowString);
                        }
                    }
                    // A month with no matching record still has an empty date after the scan, so
                    // it gets the month string and an empty flow. This keeps the list at one entry
                    // per month string.
                    if (TextUtils.isEmpty(ufhItem.getDate())) {
                        ufhItem.setDate(YMonth);
                        ufhItem.setFlow("");
                    }

                    historyList.add(ufhItem);
                }
                ULog.d("chenggs", "" + historyList.size());
                // Index 4 is the fifth entry: message 2 is sent when its flow is empty and 4
                // otherwise. These lines build Message directly and call mHandler without a null
                // check, so a null handler or a list shorter than five throws, is caught below,
                // and skips both codes.
                ULog.d("chenggs", "get(4):" + historyList.get(4).getFlow());
                if ("".equals(historyList.get(4).getFlow())) {
                    Message message = new Message();
                    message.what = 2;

                    mHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 4;
                    mHandler.sendMessage(message);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stamp and message 6 follow on every path that reaches here with a handler, including
        // parse failures, so a failed fetch still refreshes mHistroyTime.
        if (mHandler != null) {
            mHistroyTime = DateUtil.getNowTime();
            Message msg = mHandler.obtainMessage();
            msg.what = 6;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 获取历史流量使用记录和套餐使用详情
     */
    public static void getUserPackage(final Context mContext,
                                      final Handler mHandler) {
        // Full refresh: both lists are reset, the package request goes out first and the history
        // request second, and history is then parsed before packages.
        MyApp mApp = (MyApp) mContext.getApplicationContext();
        String token = mApp.getToken();
        // historyList must be empty for the history parsing below to run, so it is reset before
        // the requests.
        mapList = new ArrayList<UserPackage>();
        historyList = new ArrayList<UserFlowHistoryItem>();
        List<UserPackage> _mapList = new ArrayList<UserPackage>();
        String fromDate = "";
        String toDate = "";
        Calendar c = Calendar.getInstance();// 获取日历，用于获取当年的年份
        int year = c.get(Calendar.YEAR);// 获取当年的年份
        // Builds the same fromDate and toDate window as getHistroyInfo.
        int month = c.get(Calendar.MONTH);
        ULog.d(TAG, "month = " + month);
        if (month == 0) {
            month = 12;
            year -= 1;
        }
        if (month < 10) {
            int _month = month;
            // 当前月份
            toDate = year + "0" + _month;
            int m5 = _month - 5;// 5个月前
            if (m5 < 0 || m5 == 0) {
                m5 += 12;// 往前推
                year -= 1;
                if (m5 < 10) {
                    fromDate = year + "0" + m5;
                } else {
                    fromDate = year + "" + m5;
                }
            } else {
                fromDate = year + "0" + m5;
            }
        } else {
            // 当前月份
            toDate = year + "" + month;
            int m5 = month - 5;// 5个月前
            fromDate = year + "0" + m5;
        }
        String reqTime = "";
        reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
        String sign = "token=" + token + "fromDate=" + fromDate + "toDate="
                + toDate + "reqTime=" + reqTime;
        ULog.d(TAG,
                "req = "
                        + SurfingConstant.getParam_history(token, fromDate,
                        toDate, reqTime, sign));

        String mIntegralUrl = "http://portal.example:8004"
                + "/clientuni/services/fee/userPackage?reqParam="
                + SurfingConstant.getParam_token(token);

        String mHistoryUrl = "http://portal.example:8004"
                + "/clientuni/services/fee/periodFlow?reqParam="
                + SurfingConstant.getParam_history(token, fromDate, toDate,
                reqTime, sign);

        Map<String, Object> map = new HashMap<String, Object>();

        Map<String, Object> map_ = new HashMap<String, Object>();

        map.put("token", token);
        map_.put("token", token);
        map_.put("fromDate", fromDate);
        map_.put("toDate", toDate);
        map_.put("reqTime", reqTime);
        map_.put("sign", sign);

        // resCode stays empty unless the package body mentions resCode and parses as a JSON
        // object. Its value decides the retry below, and an array body makes the object
        // constructor throw, which leaves it empty.
        String resCode = "";
        String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(
                mIntegralUrl, map, mContext);
        if (!TextUtils.isEmpty(mResult)) {
            mResult = mResult.replaceAll("null", "\"\"");
        }
        String resCode_ = "";
        String mResult_ = GetPostRequestAutoRefreshUtil.HttpGetRequest(
                mHistoryUrl, map_, mContext);
        if (!TextUtils.isEmpty(mResult_)) {
            mResult_ = mResult_.replaceAll("null", "\"\"");
        }

        ULog.i(TAG, "获取userPackage结果--->   " + mResult);
        ULog.i(TAG, "获取historyFlow结果--->   " + mResult_);

        JSONObject root = null;
        if (mResult.contains("resCode")) {
            try {
                if (!TextUtils.isEmpty(mResult)) {
                    root = new JSONObject(mResult);
                }
                resCode = root.getString("resCode");
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
        }
        JSONObject root_ = null;
        if (mResult_.contains("resCode")) {
            try {
                if (!TextUtils.isEmpty(mResult_)) {
                    root_ = new JSONObject(mResult_);
                }
                resCode_ = root_.getString("resCode");
                ULog.d(TAG, "resCode_ = " + resCode_);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        try {
            // Unlike getHistroyInfo, records are copied in response order with no per-month
            // filling, so the list length equals the number of returned records.
            if (!TextUtils.isEmpty(mResult_)) {
                JSONArray jsonHis = new JSONArray(mResult_);
                if (historyList.size() == 0) {

                    for (int i = 0; i < jsonHis.length(); i++) {

                        UserFlowHistoryItem ufhItem = new UserFlowHistoryItem();
                        JSONObject jsonHistoryObject = jsonHis.getJSONObject(i);
                        String dateString = jsonHistoryObject.getString("date");
                        String flowString = jsonHistoryObject
                                .getString("usedFlow");

                        ufhItem.setDate(dateString);
                        ufhItem.setFlow(flowString);
                        historyList.add(ufhItem);
                    }
                    ULog.d("chenggs", "" + historyList.size());
                    // With fewer than five records, get(4) throws IndexOutOfBoundsException. The
                    // generic catch handles it, so neither 2 nor 4 is sent, and package parsing
                    // still runs afterwards.
                    ULog.d("chenggs", "get(4):" + historyList.get(4).getFlow());
                    if ("".equals(historyList.get(4).getFlow())) {
                        Message message = new Message();
                        message.what = 2;

                        mHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Counted after history parsing and before the retry check, so the first pass leaves
        // reqcount at 1.
        reqcount += 1;

        try {
            // Package parsing has the same shape as in getMapListInfo, including stopping on a
            // non-numeric unitType with the packages parsed so far.
            JSONArray jsonArr = new JSONArray(mResult);
            for (int i = 0; i < jsonArr.length(); i++) {
                UserPackage mUserPackage = new UserPackage();
                List<UserPackageItem> mapListItem = new ArrayList<UserPackageItem>();
                JSONObject _jsonObject = jsonArr.getJSONObject(i);
                mUserPackage.setItem(_jsonObject.getString("item"));
                JSONArray jsonArray = new JSONArray(
                        _jsonObject.getString("packageItem"));
                for (int j = 0; j < jsonArray.length(); j++) {
                    UserPackageItem mUserPackageItem = new UserPackageItem();
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    mUserPackageItem.setItemName(jsonObject
                            .getString("itemName"));
                    mUserPackageItem.setTotal(jsonObject.getString("total"));
                    mUserPackageItem.setBalance(jsonObject.getString("balance"));
                    mUserPackageItem.setType(Integer.valueOf(jsonObject
                            .getString("unitType")));
                    mapListItem.add(mUserPackageItem);
                }
                mUserPackage.setList(mapListItem);
                if (_mapList != null) {
                    _mapList.add(mUserPackage);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        mapList = _mapList;
        // A resCode containing 1001 or 1002 triggers a retry while reqcount is at most 2. Both
        // lists are cleared and set to null, and the whole method runs again. When the nested call
        // returns, this call continues to the block below using the lists the nested call left.
        if ((resCode.contains("1001") || resCode.contains("1002"))
                && reqcount <= 2) {
            ULog.i(TAG, "重新取值");
            if (mapList != null) {
                mapList.clear();
                mapList = null;
            }
            if (historyList != null) {
                historyList.clear();
                historyList = null;
            }
            getUserPackage(mContext, mHandler);
        }
        // On success all four stamps get one instant, so every gate treats both lists as fetched
        // together. Message 1 is sent even when parsing produced an empty list.
        if (mapList != null && mHandler != null) {
            mSeconds = DateUtil.getNowTime();
            mMapTime = mSeconds;
            mFeeTime = mSeconds;
            mHistroyTime = mSeconds;
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Fetches history only and reports failure. An empty body, the interface_fault marker or any
     * parse error sends 404 and returns. On success it sends 2 or 4 based on the fifth record,
     * then 1.
     */
    public static void getOnlyUserFlowHistory(Context mContext,
                                              Handler mHandler) {
        MyApp mApp = (MyApp) mContext.getApplicationContext();
        String token = mApp.getToken();

        // Only historyList is reset; mapList and its stamps stay untouched.
        historyList = new ArrayList<UserFlowHistoryItem>();

        String fromDate = "";
        String toDate = "";
        Calendar c = Calendar.getInstance();// 获取日历，用于获取当年的年份
        int year = c.get(Calendar.YEAR);// 获取当年的年份
        int month = c.get(Calendar.MONTH);
        ULog.d(TAG, "month = " + month);
        if (month == 0) {
            month = 12;
            year -= 1;
        }
        if (month < 10) {
            int _month = month;
            // 当前月份
            toDate = year + "0" + _month;
            int m5 = _month - 5;// 5个月前
            if (m5 < 0 || m5 == 0) {
                m5 += 12;// 往前推
                year -= 1;
                if (m5 < 10) {
                    fromDate = year + "0" + m5;
                } else {
                    fromDate = year + "" + m5;
                }
            } else {
                fromDate = year + "0" + m5;
            }
        } else {
            // 当前月份
            toDate = year + "" + month;
            int m5 = month - 5;// 5个月前
            fromDate = year + "0" + m5;
        }
        String reqTime = "";
        reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
        String sign = "token=" + token + "fromDate=" + fromDate + "toDate="
                + toDate + "reqTime=" + reqTime;
        ULog.d(TAG,
                "req = "
                        + SurfingConstant.getParam_history(token, fromDate,
                        toDate, reqTime, sign));

        String mHistoryUrl = "http://portal.example:8004"
                + "/clientuni/services/fee/periodFlow?reqParam="
                + SurfingConstant.getParam_history(token, fromDate, toDate,
                reqTime, sign);

        Map<String, Object> map = new HashMap<String, Object>();

        Map<String, Object> map_ = new HashMap<String, Object>();

        map.put("token", token);
        map_.put("token", token);
        map_.put("fromDate", fromDate);
        map_.put("toDate", toDate);
        map_.put("reqTime", reqTime);
        map_.put("sign", sign);

        String resCode = "";
        String mResult_ = GetPostRequestAutoRefreshUtil.HttpGetRequest(
                mHistoryUrl, map_, mContext);

        // The handler is used here without a null check, so callers must pass one.
        if (!TextUtils.isEmpty(mResult_)
                && !"interface_fault".equals(mResult_)) {
            mResult_ = mResult_.replaceAll("null", "\"\"");
        } else {
            mHandler.sendEmptyMessage(404);
            return;
        }

        ULog.i(TAG, "获取historyFlow结果--->   " + mResult_);

        try {
            if (!TextUtils.isEmpty(mResult_)) {
                JSONArray jsonHis = new JSONArray(mResult_);
                if (historyList.size() == 0) {

                    for (int i = 0; i < jsonHis.length(); i++) {

                        UserFlowHistoryItem ufhItem = new UserFlowHistoryItem();
                        JSONObject jsonHistoryObject = jsonHis.getJSONObject(i);
                        String dateString = jsonHistoryObject.getString("date");
                        String flowString = jsonHistoryObject
                                .getString("usedFlow");

                        ufhItem.setDate(dateString);
                        ufhItem.setFlow(flowString);
                        historyList.add(ufhItem);
                    }
                    ULog.d("chenggs", "" + historyList.size());
                    ULog.d("chenggs", "get(4):" + historyList.get(4).getFlow());
                    if ("".equals(historyList.get(4).getFlow())) {
                        Message message = new Message();
                        message.what = 2;

                        mHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }
                }
            }
        } catch (JSONException e) {
            // Unlike getUserPackage, a list too short for get(4) is reported as 404, and the
            // method returns before the counter or any stamp changes.
            e.printStackTrace();
            mHandler.sendEmptyMessage(404);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(404);
            return;
        }

        reqcount += 1;

        if ((resCode.contains("1001") || resCode.contains("1002"))
                && reqcount <= 2) {
            ULog.i(TAG, "重新取值");
            if (historyList != null) {
                historyList.clear();
                historyList = null;
            }
            getOnlyUserFlowHistory(mContext, mHandler);
        }

        // When it gets here, historyList holds a list, so success stamps mSeconds and mHistroyTime
        // but not mMapTime, then sends 1. Because mSeconds also gates setMapList, a history-only
        // fetch also refreshes the stamp the combined gate checks.
        if (historyList != null && mHandler != null) {
            mSeconds = DateUtil.getNowTime();
            mHistroyTime = mSeconds;
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            mHandler.sendMessage(msg);
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(404);
            }
        }

    }

    /**
     * Fetches packages without touching mapList or any stamp of this class. The parsed list goes
     * to SurfingConstant.packageList, the current time in milliseconds to
     * GlobalVar.userPackageTime, and the list itself to the handler as msg.obj with code 1.
     */
    public static void getOnlyUserPackage(final Context mContext,
                                          final Handler mHandler) {
        MyApp mApp = (MyApp) mContext.getApplicationContext();
        String token = mApp.getToken();
        List<UserPackage> _mapList = new ArrayList<UserPackage>();
        String mIntegralUrl = "http://portal.example:8004"
                + "/clientuni/services/fee/userPackage?reqParam="
                + SurfingConstant.getParam_token(token);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(
                mIntegralUrl, map, mContext);

        // An empty body or the interface_fault marker sends 404, again with no null check on the
        // handler.
        if (!TextUtils.isEmpty(mResult) && !"interface_fault".equals(mResult)) {
            mResult = mResult.replaceAll("null", "\"\"");
        } else {
            mHandler.sendEmptyMessage(404);
            return;
        }

        ULog.i(TAG, "获取userPackage结果--->   " + mResult);

        try {
            JSONArray jsonArr = new JSONArray(mResult);
            for (int i = 0; i < jsonArr.length(); i++) {
                UserPackage mUserPackage = new UserPackage();
                List<UserPackageItem> mapListItem = new ArrayList<UserPackageItem>();
                JSONObject _jsonObject = jsonArr.getJSONObject(i);
                mUserPackage.setItem(_jsonObject.getString("item"));
                JSONArray jsonArray = new JSONArray(
                        _jsonObject.getString("packageItem"));
                for (int j = 0; j < jsonArray.length(); j++) {
                    UserPackageItem mUserPackageItem = new UserPackageItem();
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    mUserPackageItem.setItemName(jsonObject
                            .getString("itemName"));
                    mUserPackageItem.setTotal(jsonObject.getString("total"));
                    mUserPackageItem.setBalance(jsonObject.getString("balance"));
                    mUserPackageItem.setType(Integer.valueOf(jsonObject
                            .getString("unitType")));
                    mapListItem.add(mUserPackageItem);
                }
                mUserPackage.setList(mapListItem);
                if (_mapList != null) {
                    _mapList.add(mUserPackage);
                }
            }
            // _mapList is never null, so with a handler this branch always sends 1, even for an
            // empty array; 404 comes only from the body checks or the catch.
            if (_mapList != null && mHandler != null) {
                SurfingConstant.packageList = _mapList;
                GlobalVar.userPackageTime = System.currentTimeMillis();
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = _mapList;
                mHandler.sendMessage(msg);
            } else {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(404);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            // A malformed body or a non-numeric unitType sends 404. packageList is left unchanged,
            // because it is assigned only after the whole array has parsed.
            mHandler.sendEmptyMessage(404);
            e.printStackTrace();
        }
    }
    /**
     * 请求插件页的套餐、业务接口，resCode为200时返回结果，否则返回null
     */
    private static JSONObject getPluginResult(Context mContext, String path) {
        // path is appended under clientuni/services, so callers pass segments such as
        // fee/addedService.
        String token = ((MyApp) mContext.getApplicationContext()).getToken();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest("http://portal.example:8004/clientuni/services/"
                + path + "?reqParam=" + SurfingConstant.getParam_token(token), map, mContext);
        ULog.i(TAG, "获取" + path + "结果--->   " + mResult);
        try {
            // The null rewrite happens before parsing. An array or non-JSON body throws and yields
            // null, as does a missing resCode or any value other than 200, since optString returns
            // an empty string when the key is absent.
            JSONObject root = new JSONObject(mResult.replaceAll("null", "\"\""));
            if ("200".equals(root.optString("resCode"))) {
                return root;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 解析业务名称列表 */
    private static void addBusinessItems(JSONObject root, String key, List<BookedBusinessItem> list) throws JSONException {
        // optJSONArray returns null for a missing key or a non-array value, including a null
        // turned into an empty string. The loop condition treats that as zero items and leaves the
        // list unchanged.
        JSONArray jsonArr = root.optJSONArray(key);
        for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
            BookedBusinessItem item = new BookedBusinessItem();
            // getJSONObject throws to the caller when an element is not an object; a missing
            // businessName becomes an empty string.
            item.setBusinessName(jsonArr.getJSONObject(i).optString("businessName"));
            list.add(item);
        }
    }

    /**
     * 获取14省套餐使用详情，存入infoList：handler收到1成功，404失败
     */
    public static void getOnlyUserPackage_14(Context mContext, Handler mHandler) {
        // A null root, meaning a failed request or a resCode other than 200, falls through to 404.
        JSONObject root = getPluginResult(mContext, "packageInfo/packageDetail");
        try {
            if (root != null) {
                List<UserPackageDetailInfo> list = new ArrayList<UserPackageDetailInfo>();
                // items and each itemList are required: getJSONArray throws when either is
                // missing, and the catch sends 404 without touching infoList. Individual fields
                // use optString and default to empty strings.
                JSONArray jsonArr = root.getJSONArray("items");
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObject = jsonArr.getJSONObject(i);
                    UserPackageDetailInfo info = new UserPackageDetailInfo();
                    info.setProdOfferName(jsonObject.optString("prodOfferName"));
                    JSONArray jsonItems = jsonObject.getJSONArray("itemList");
                    for (int j = 0; j < jsonItems.length(); j++) {
                        JSONObject value = jsonItems.getJSONObject(j);
                        UserPackageDetailInfoItem item = new UserPackageDetailInfoItem();
                        item.setAccuRscName(value.optString("accuRscName"));
                        item.setAccAmount(value.optString("accAmount"));
                        item.setBalanceAmount(value.optString("balanceAmount"));
                        item.setUnitTypeId(value.optString("unitTypeId"));
                        info.getItemList().add(item);
                    }
                    list.add(info);
                }
                // infoList is replaced only after the whole array has parsed, so readers never see
                // a partial list.
                infoList = list;
                mHandler.sendEmptyMessage(1);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(404);
    }

    /**
     * 获取已订购的增值业务，存入addServices：handler收到1412成功，1413失败
     */
    public static void getAddedService(Context mContext, Handler mHandler) {
        JSONObject root = getPluginResult(mContext, "fee/addedService");
        try {
            if (root != null) {
                List<AddedServiceItem> list = new ArrayList<AddedServiceItem>();
                // Each entry contributes only its name. A missing items array or a non-object
                // entry sends 1413 and leaves addServices as it was.
                JSONArray jsonArr = root.getJSONArray("items");
                for (int i = 0; i < jsonArr.length(); i++) {
                    AddedServiceItem item = new AddedServiceItem();
                    item.setName(jsonArr.getJSONObject(i).optString("name"));
                    list.add(item);
                }
                addServices = list;
                mHandler.sendEmptyMessage(1412);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(1413);
    }

    /**
     * 获取已订业务，存入bBusiness：handler收到1412成功，34568数据异常
     */
    public static void getBookedBussiness(Context mContext, Handler mHandler) {
        JSONObject root = getPluginResult(mContext, "fee/bookedBusiness");
        try {
            if (root != null) {
                BookedBusiness business = new BookedBusiness();
                // Fills the four groups from packages, addedService, affiliateSales and
                // basicService. A missing group stays empty rather than failing, while a
                // non-object entry in any group throws and sends 34568 without replacing
                // bBusiness.
                addBusinessItems(root, "packages", business.getPackages());
                addBusinessItems(root, "addedService", business.getAddedService());
                addBusinessItems(root, "affiliateSales", business.getAffiliateSales());
                addBusinessItems(root, "basicService", business.getBasicService());
                bBusiness = business;
                // Success uses 1412, the same code as getAddedService, so a handler serving both
                // cannot tell them apart by code alone.
                mHandler.sendEmptyMessage(1412);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(34568);
    }
}

/*
 * Fetches a subscriber's billing data over HTTP and parses the JSON replies into static fields. It
 * covers the phone-fee history for a six-month window, the payment records, the current month's
 * spending and the broadband balances. Results are reported to the caller's Handler through
 * integer message codes. History and payment queries started through startFeeThread run on new
 * threads, guarded by busy flags. GetFeeNotes, getCurrentExpenses and getBroadbandBalance make
 * their request on the calling thread. The static lists and fetch timestamps are shared by all
 * callers, and setHistroyFee and setChargingMessage use them to answer from cache within ten
 * seconds of the last successful fetch.
 */
package com.lanvadex.kefu.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.BroadbandItem;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.UserFeeChargingInfo;
import com.lanvadex.kefu.bean.UserFeeHistoryItem;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFeeDao {
    /**
     * Message codes for Handler.what. FEE_HISTORY_MESSAGE and CHARGING_MESSAGE2 select the query
     * in startFeeThread and are also sent back on success. REFRESH_MESSAGE is sent when
     * setFee(Context, Handler) finds every cache filled. CHARGING_MESSAGE is only the initial
     * value of mType.
     */
    public static final int FEE_HISTORY_MESSAGE = 0X00000100;
    public static final int CHARGING_MESSAGE = 0X00000101;
    public static final int REFRESH_MESSAGE = 0X00000102;
    public static final int CHARGING_MESSAGE2 = 0X00000103;

    private static final String TAG = "UserFeeDao";
    /**
     * Fee-history cache, filled by the history thread only while it is empty, so a later
     * successful fetch keeps the old entries.
     */
    public static List<UserFeeHistoryItem> mapList = null;
    /**
     * Payment-record cache, rebuilt as a new list on every payment fetch that returns a non-empty
     * body; a null value makes setChargingMessage fetch again.
     */
    public static List<UserFeeChargingInfo> chargingList = null;
    private static boolean isGettingFee = false;
    /**
     * Set at the start of each worker thread and cleared on every exit path, so a new request of
     * the same kind is skipped while one is running.
     */
    private static boolean isGettingHistory = false;
    private static boolean isGettingCharging = false;
    /**
     * Changed only through the String setters; setFee(Context, Handler) treats both as cached data
     * only when non-empty.
     */
    private static String fee = "";
    private static String balance = "";
    private static String arrearage = "";
    public static String Fee = "";
    /** 宽带账户余额列表 */
    public static List<BroadbandItem> itemList = null;

    /**
     * Set only after a successful parse, so the ten-second cache window counts from the last good
     * reply, not from the last request.
     */
    private static long mHistroyFeeTime = 0;
    private static long mChargingMessageTime = 0;

    /**
     * Becomes CHARGING_MESSAGE2 once a payment query starts, and is used as the what of the
     * payment success message.
     */
    private static int mType = CHARGING_MESSAGE;


    /**
     * 查询费用
     */
    private static void startFeeThread(final int type, final Handler handler, final String token, final Context mContext) {
        // Only FEE_HISTORY_MESSAGE and CHARGING_MESSAGE2 start work; any other type leaves the
        // switch without sending a message. The map carries the token for the HTTP helper.
        final Handler mHandler = handler;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);

        switch (type) {
            case FEE_HISTORY_MESSAGE:// 查询话费使用记录
                // While a history thread is running, a second call returns at once and the caller
                // gets no message for it.
                if (!isGettingHistory) {
                    new Thread() {
                        public void run() {
                            isGettingHistory = true;
                            String toDate = "";
                            String fromDate = "";

                            Calendar c = Calendar.getInstance();
                            // Calendar.MONTH从0开始，取的是上个月；当前为1月时，上个月为去年12月，year1减1。

                            int year1 = c.get(Calendar.YEAR);
                            // Calendar.MONTH is 0-based, so its value equals last month's 1-based
                            // number: in March it gives 2, meaning February.
                            int month1 = c.get(Calendar.MONTH);

                            if (month1 == 0) {
                                month1 = 12;
                                year1 -= 1;
                            }

                            // Builds yyyyMM strings for a six-month window ending last month. For
                            // example month1 = 8 gives toDate Y08 and temp 3, so fromDate is Y03,
                            // covering March to August.
                            if (month1 < 10) {
                                toDate = year1 + "0" + month1;
                                int temp_fromDate = month1 - 5;
                                // A zero or negative start wraps into the previous year. For
                                // example month1 = 3 gives temp -2, then 10 with year Y-1, so
                                // fromDate is (Y-1)10 and toDate is Y03.
                                if (temp_fromDate < 0 || temp_fromDate == 0) {

                                    temp_fromDate += 12;
                                    year1 -= 1;
                                    if (temp_fromDate < 10) {
                                        fromDate = year1 + "0" + temp_fromDate;
                                    } else {
                                        fromDate = year1 + "" + temp_fromDate;
                                    }
                                } else {
                                    fromDate = year1 + "0" + temp_fromDate;
                                }
                            } else {
                                // With month1 from 10 to 12, temp is 5 to 7, always one digit, so
                                // the fixed "0" prefix yields a valid month. For example month1 =
                                // 11 gives Y05 to Y11.
                                toDate = year1 + "" + month1;
                                int temp_fromDate = month1 - 5;
                                fromDate = year1 + "0" + temp_fromDate;
                            }
                            String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
                            // The sign text joins the four request fields in a fixed order and is
                            // passed with them to SurfingConstant.getParam_history, which builds
                            // the reqParam value.
                            String sign = "token=" + token + "fromDate=" + fromDate + "toDate=" + toDate + "reqTime=" + reqTime;
                            String mHistoryUrl = "http://app.service.example:8004/clientuni/services/fee/periodFee?reqParam=" + SurfingConstant.getParam_history(token, fromDate, toDate, reqTime, sign);
                            String mResult_ = GetPostRequestAutoRefreshUtil.HttpGetRequest(mHistoryUrl, map, mContext);
                            // Turns every literal null in the reply into an empty JSON string, so
                            // getString yields "" rather than the text null.
                            mResult_ = mResult_.replaceAll("null", "\"\"");
                            // "interface_fault" is a failure reply from the HTTP helper and is
                            // handled like an empty body, with message 404.
                            if (!TextUtils.isEmpty(mResult_) && !"interface_fault".equals(mResult_)) {
                                ULog.i(TAG, "获取话费使用记录Fee--->   " + mResult_);
                                Message msg;
                                try {
                                    JSONArray jsonHis = new JSONArray(mResult_);
                                    if (mapList == null) {
                                        mapList = new ArrayList<UserFeeHistoryItem>();
                                    }
                                    // The list is filled only when empty; if it already holds
                                    // data, the reply is parsed but ignored, and the success
                                    // message below is still sent.
                                    if (mapList.size() == 0) {
                                        for (int i = 0; i < jsonHis.length(); i++) {
                                            UserFeeHistoryItem ufhItem = new UserFeeHistoryItem();
                                            JSONObject jsonHistoryObject = jsonHis.getJSONObject(i);
                                            String dateString = jsonHistoryObject.getString("date");
                                            String feeString = jsonHistoryObject.getString("fee");
                                            ufhItem.setDate(dateString);
                                            ufhItem.setFee(feeString);
                                            mapList.add(ufhItem);
                                        }
                                        // Checks the fifth entry's fee: an empty fee sends what 3,
                                        // otherwise what 4. With fewer than five entries get(4)
                                        // throws, and the general catch sends 404.
                                        if ("".equals(mapList.get(4).getFee())) {
                                            msg = new Message();
                                            msg.what = 3;
                                            mHandler.sendMessage(msg);
                                        } else {
                                            msg = new Message();
                                            msg.what = 4;
                                            mHandler.sendMessage(msg);
                                        }
                                    }
                                    // After 3 or 4, FEE_HISTORY_MESSAGE is sent and the timestamp
                                    // is set, which starts the ten-second cache window in
                                    // setHistroyFee.
                                    if (mHandler != null) {
                                        mHistroyFeeTime = DateUtil.getNowTime();
                                        Message message = mHandler.obtainMessage();
                                        message.what = FEE_HISTORY_MESSAGE;
                                        mHandler.sendMessage(message);
                                    }
                                    isGettingHistory = false;
                                } catch (JSONException e) {
                                    ULog.e(TAG, e.toString());
                                    isGettingHistory = false;
                                    if (mHandler != null)
                                        mHandler.sendEmptyMessage(404);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    isGettingHistory = false;
                                    if (mHandler != null)
                                        mHandler.sendEmptyMessage(404);
                                }
                            } else {
                                isGettingHistory = false;
                                if (mHandler != null)
                                    mHandler.sendEmptyMessage(404);
                            }
                        }
                    }.start();
                }
                break;
            case CHARGING_MESSAGE2: // 查询缴费记录
                if (!isGettingCharging) {
                    // Set before the thread starts, so the success message below carries
                    // CHARGING_MESSAGE2.
                    mType = type;
                    new Thread() {
                        public void run() {
                            isGettingCharging = true;
                            String toDate = "";
                            String fromDate = "";

                            Calendar c = Calendar.getInstance();
                            // Calendar.MONTH从0开始，取的是上个月；当前为1月时，上个月为去年12月，year1减1。

                            int year1 = c.get(Calendar.YEAR);
                            int month1 = c.get(Calendar.MONTH);

                            if (month1 == 0) {
                                month1 = 12;
                                year1 -= 1;
                            }

                            if (month1 < 10) {
                                toDate = year1 + "0" + month1;
                                int temp_fromDate = month1 - 5;
                                if (temp_fromDate < 0 || temp_fromDate == 0) {

                                    temp_fromDate += 12;
                                    year1 -= 1;
                                    if (temp_fromDate < 10) {
                                        fromDate = year1 + "0" + temp_fromDate;
                                    } else {
                                        fromDate = year1 + "" + temp_fromDate;
                                    }
                                } else {
                                    fromDate = year1 + "0" + temp_fromDate;
                                }
                            } else {
                                toDate = year1 + "" + month1;
                                int temp_fromDate = month1 - 5;
                                fromDate = year1 + "0" + temp_fromDate;
                            }

                            String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
                            String sign = "token=" + token + "fromDate=" + fromDate + "toDate=" + toDate + "reqTime=" + reqTime;
                            String mHistoryChargingUrl = "http://app.service.example:8004/clientuni/services/fee/payment?reqParam=" + SurfingConstant.getParam_history(token, fromDate, toDate, reqTime, sign);
                            String mResult_charging = GetPostRequestAutoRefreshUtil.HttpGetRequest(mHistoryChargingUrl, map, mContext);
                            if (!TextUtils.isEmpty(mResult_charging)) {
                                ULog.i(TAG, "获取缴费历史记录--->   " + mResult_charging);
                                JSONArray rootCharging = null;
                                try {
                                    // The old list is replaced before parsing, so after a parse
                                    // error chargingList holds only the records read before the
                                    // failure.
                                    if (chargingList != null) {
                                        chargingList.clear();
                                        chargingList = null;
                                    }
                                    chargingList = new ArrayList<UserFeeChargingInfo>();
                                    if (!TextUtils.isEmpty(mResult_charging)) {
                                        rootCharging = new JSONArray(mResult_charging);
                                    }
                                    if (rootCharging != null) {
                                        for (int i = 0; i < rootCharging.length(); i++) {
                                            // Each root entry holds its records as a JSON-array
                                            // string under paymentRecordInfo, which is parsed a
                                            // second time. The records of all entries are merged
                                            // into one flat list.
                                            if (!TextUtils.isEmpty(rootCharging.getJSONObject(i).getString("paymentRecordInfo"))) {
                                                JSONArray jsonHisCharging = new JSONArray(rootCharging.getJSONObject(i).getString("paymentRecordInfo"));
                                                for (int j = 0; j < jsonHisCharging.length(); j++) {
                                                    UserFeeChargingInfo ufci = new UserFeeChargingInfo();
                                                    JSONObject jsonHistoryObject = jsonHisCharging.getJSONObject(j);
                                                    ufci.setAmount(jsonHistoryObject.getString("paymentAmount"));
                                                    ufci.setTime(jsonHistoryObject.getString("paidTime"));
                                                    ufci.setMethod(jsonHistoryObject.getString("paymentMethod"));
                                                    chargingList.add(ufci);
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e1) {
                                    // A parse error is only logged; the success message below is
                                    // still sent with the partial list.
                                    e1.printStackTrace();
                                    ULog.i(TAG, "缴费历史记录解析出错" + e1.toString());
                                }
                                // Sent even when the list is empty or partial, so the receiver can
                                // tell nothing about parse success from this message.
                                if (mHandler != null) {
                                    mChargingMessageTime = DateUtil.getNowTime();
                                    Message message = mHandler.obtainMessage();
                                    message.what = mType;
                                    mHandler.sendMessage(message);
                                }
                                isGettingCharging = false;

                            } else {
                                // An empty reply resets the flag without sending a message, so the
                                // caller waits with no answer.
                                isGettingCharging = false;
                            }
                        }
                    }.start();
                }
                break;
        }
    }

    public static String getArrearage() {
        return arrearage;
    }

    /**
     * Stored as given, null included, unlike setFee and setBalance, which ignore null.
     */
    public static void setArrearage(String arrearage) {
        UserFeeDao.arrearage = arrearage;
    }

    public static String getFee() {
        String fee_temp = fee;
        return fee_temp;
    }

    /**
     * A null value is ignored, so fee never becomes null and TextUtils.isEmpty checks on it stay
     * meaningful.
     */
    public static void setFee(String value) {
        if (value != null) {
            fee = value;
        }
    }

    public static String getBalance() {
        String balance_temp = balance;
        return balance_temp;
    }

    public static void setBalance(String value) {
        if (value != null) {
            balance = value;
        }
    }

    /**
     * The context is not kept; all state in this class is static and shared by every instance.
     */
    public UserFeeDao(Context mContext) {
    }

    /**
     * 设置全部缓存数据
     *
     * @param mContext
     */
    public static void setFee(Context mContext, Handler mHandler) {
        // Sends REFRESH_MESSAGE only when fee and balance are non-empty and both lists exist.
        // Otherwise it starts only the history fetch, so chargingList is not refilled here.
        if (!TextUtils.isEmpty(fee) && !TextUtils.isEmpty(balance) && mHandler != null
                && mapList != null && chargingList != null) {
            Message msg = new Message();
            msg.what = REFRESH_MESSAGE;
            mHandler.sendMessage(msg);
        } else {
            // 如果全局变量缓存没有数据，则走联网获取数据流程。
            getIntegral(mContext, mHandler);
        }
    }

    /**
     * 设置历史费用
     */
    public static void setHistroyFee(Context mContext, Handler mHandler) {
        // A cached list within ten seconds of the last successful fetch is answered with what 7
        // and no request. A null mapList or an expired window triggers a new history query.
        if (mapList != null && !(DateUtil.compareTime(mHistroyFeeTime, 10 * 1000))) {
            // 两次查询时间间隔不能小于10S
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 7;
                mHandler.sendMessage(msg);
            }
        } else {
            // The token comes from the MyApp application object, so the context must belong to
            // that application.
            String token = ((MyApp) mContext.getApplicationContext()).getToken();
            // 需要把sign作为参数发起请求
            startFeeThread(FEE_HISTORY_MESSAGE, mHandler, token, mContext);
        }
    }

    /**
     * 设置缴费记录
     */
    public static void setChargingMessage(Context mContext, Handler mHandler) {
        // Same rule for payment records: cached and recent gives what 8; otherwise a
        // CHARGING_MESSAGE2 query starts.
        if (chargingList != null && !(DateUtil.compareTime(mChargingMessageTime, 10 * 1000))) {
            // 两次查询时间间隔不能小于10S
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 8;
                mHandler.sendMessage(msg);
            }
        } else {
            String token = ((MyApp) mContext.getApplicationContext()).getToken();
            // 需要把sign作为参数发起请求
            startFeeThread(CHARGING_MESSAGE2, mHandler, token, mContext);
        }
    }

    /**
     * 获取话费信息
     */
    public static void getIntegral(Context mContext, Handler mHandler) {
        // Starts only the fee-history query, ignoring any cache or time window. The outcome
        // arrives as 3 or 4 followed by FEE_HISTORY_MESSAGE, or as 404.
        ULog.d(TAG, "---获取历史话费使用记录---");
        String token = ((MyApp) mContext.getApplicationContext()).getToken();
        startFeeThread(FEE_HISTORY_MESSAGE, mHandler, token, mContext);
    }

    /**
     * 获取缴费记录
     *
     * @param mContext
     * @param handler
     */
    public static List<UserFeeChargingInfo> GetFeeNotes(Context mContext,
                                                        Handler handler) {
        // Same query and parsing as the CHARGING_MESSAGE2 thread, but run on the caller's thread,
        // with its own message codes and a returned list.
        JSONArray rootCharging = null;
        HashMap<String, Object> map = new HashMap<String, Object>();
        String token = ((MyApp) mContext.getApplicationContext()).getToken();
        map.put("token", token);
        String toDate = "";
        String fromDate = "";

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH从0开始，取的是上个月；当前为1月时，上个月为去年12月，year1减1。

        int year1 = c.get(Calendar.YEAR);
        int month1 = c.get(Calendar.MONTH);

        if (month1 == 0) {
            month1 = 12;
            year1 -= 1;
        }

        if (month1 < 10) {
            toDate = year1 + "0" + month1;
            int temp_fromDate = month1 - 5;
            if (temp_fromDate < 0 || temp_fromDate == 0) {

                temp_fromDate += 12;
                year1 -= 1;
                if (temp_fromDate < 10) {
                    fromDate = year1 + "0" + temp_fromDate;
                } else {
                    fromDate = year1 + "" + temp_fromDate;
                }
            } else {
                fromDate = year1 + "0" + temp_fromDate;
            }
        } else {
            toDate = year1 + "" + month1;
            int temp_fromDate = month1 - 5;
            fromDate = year1 + "0" + temp_fromDate;
        }

        String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
        String sign = "token=" + token + "fromDate=" + fromDate + "toDate=" + toDate + "reqTime=" + reqTime;
        String mHistoryChargingUrl = "http://app.service.example:8004/clientuni/services/fee/payment?reqParam=" + SurfingConstant.getParam_history(token, fromDate, toDate, reqTime, sign);
        String mResult_charging = GetPostRequestAutoRefreshUtil.HttpGetRequest(mHistoryChargingUrl, map, mContext);
        // Here an empty body or "interface_fault" both lead to message 21, and chargingList keeps
        // its previous value.
        if (!TextUtils.isEmpty(mResult_charging) && !"interface_fault".equals(mResult_charging)) {
            Message msg;
            ULog.i(TAG, "获取缴费历史记录--->   " + mResult_charging);
            try {
                if (chargingList != null) {
                    chargingList.clear();
                    chargingList = null;
                }
                chargingList = new ArrayList<UserFeeChargingInfo>();
                if (!TextUtils.isEmpty(mResult_charging)) {
                    rootCharging = new JSONArray(mResult_charging);
                }
                if (rootCharging != null) {
                    for (int i = 0; i < rootCharging.length(); i++) {
                        if (!TextUtils.isEmpty(rootCharging.getJSONObject(i).getString("paymentRecordInfo"))) {
                            JSONArray jsonHisCharging = new JSONArray(rootCharging.getJSONObject(i).getString("paymentRecordInfo"));
                            for (int j = 0; j < jsonHisCharging.length(); j++) {
                                UserFeeChargingInfo ufci = new UserFeeChargingInfo();
                                JSONObject jsonHistoryObject = jsonHisCharging.getJSONObject(j);
                                ufci.setAmount(jsonHistoryObject.getString("paymentAmount"));
                                ufci.setTime(jsonHistoryObject.getString("paidTime"));
                                ufci.setMethod(jsonHistoryObject.getString("paymentMethod"));
                                chargingList.add(ufci);
                            }
                        }
                    }
                }
                // handleMessage is called directly, so 20 (records found) or 19 (none found) runs
                // at once on this thread, with the list as obj, before the method returns.
                if (chargingList != null && chargingList.size() > 0) {
                    msg = new Message();
                    msg.what = 20;
                    msg.obj = chargingList;
                    handler.handleMessage(msg);
                } else {
                    msg = new Message();
                    msg.what = 19;
                    msg.obj = chargingList;
                    handler.handleMessage(msg);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                ULog.i(TAG, "缴费历史记录解析出错" + e1.toString());
                // A parse error sends 21 through the queue, but chargingList already points to the
                // new, partly filled list.
                handler.sendEmptyMessage(21);
            }
        } else {
            handler.sendEmptyMessage(21);
        }
        // Returns the new list on success, the partial list after a parse error, or the earlier
        // cached value (possibly null) when the request failed.
        return chargingList;
    }
    /**
     * 当前话费：话费、账户余额、欠费金额
     */
    public static void getCurrentFee(Context mContext, Handler mHandler) {
        // The current fee, call and SMS methods all make the same request; each fills all seven
        // SurfingConstant fields.
        getCurrentExpenses(mContext, mHandler);
    }

    /**
     * 当前语音：套餐语音总时长、已使用时长
     */
    public static void getCurrentCall(Context mContext, Handler mHandler) {
        getCurrentExpenses(mContext, mHandler);
    }

    /**
     * 当前短信：套餐短信总条数、已使用条数
     */
    public static void getCurrentSms(Context mContext, Handler mHandler) {
        getCurrentExpenses(mContext, mHandler);
    }

    /**
     * 查询用户本月支出，存入SurfingConstant；handler收到781成功，782失败
     */
    private static void getCurrentExpenses(Context mContext, Handler mHandler) {
        // One request fills fee, balance, arrearage and the call and SMS totals and usage. 781
        // means stored; 782 covers a non-200 resCode and any parse error.
        String token = ((MyApp) mContext.getApplicationContext()).getToken();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(SurfingConstant.Url_Integral
                + SurfingConstant.getParam_token(token), map, mContext);
        ULog.i(TAG, "获取用户支出--->   " + mResult);
        try {
            // Literal null values become empty strings before parsing, and optString gives "" for
            // a missing key, so every stored field is a non-null string.
            JSONObject root = new JSONObject(mResult.replaceAll("null", "\"\""));
            if ("200".equals(root.optString("resCode"))) {
                SurfingConstant.userExpenses_fee = root.optString("fee");
                SurfingConstant.userExpenses_balance = root.optString("balance");
                SurfingConstant.userExpenses_arrearage = root.optString("arrearage");
                SurfingConstant.userExpenses_totalCall = root.optString("totalCall");
                SurfingConstant.userExpenses_usedCall = root.optString("usedCall");
                SurfingConstant.userExpenses_totalSms = root.optString("totalSms");
                SurfingConstant.userExpenses_usedSms = root.optString("usedSms");
                // The return skips the 782 below, which is reached on both a non-200 code and a
                // JSONException.
                mHandler.sendEmptyMessage(781);
                return;
            }
        } catch (JSONException e) {
            ULog.e(TAG, "用户支出解析出错" + e.toString());
        }
        mHandler.sendEmptyMessage(782);
    }

    /**
     * 查询宽带账户余额，存入itemList；handler收到781成功，782失败
     */
    public static void getBroadbandBalance(Context mContext, Handler mHandler) {
        // Fetches the broadband balances with the token as the only parameter and reports 781 on
        // success or 782 on failure, like getCurrentExpenses.
        String token = ((MyApp) mContext.getApplicationContext()).getToken();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(
                "http://app.service.example:8004/clientuni/services/fee/broadbandBalance?reqParam="
                        + SurfingConstant.getParam_token(token), map, mContext);
        ULog.i(TAG, "获取宽带余额--->   " + mResult);
        try {
            JSONObject root = new JSONObject(mResult.replaceAll("null", "\"\""));
            if ("200".equals(root.optString("resCode"))) {
                // The entries are parsed into a local list first, so a missing items array or a
                // bad entry throws before itemList changes, and the previous list stays.
                List<BroadbandItem> list = new ArrayList<BroadbandItem>();
                JSONArray items = root.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject obj = items.getJSONObject(i);
                    BroadbandItem item = new BroadbandItem();
                    item.setBroadNumber(obj.optString("broadNumber"));
                    item.setBroadAmount(obj.optString("broadAmount"));
                    item.setStartTime(obj.optString("startTime"));
                    item.setEndTime(obj.optString("endTime"));
                    list.add(item);
                }
                // The whole list is replaced in one assignment, so readers of itemList see either
                // the old or the new complete list.
                itemList = list;
                mHandler.sendEmptyMessage(781);
                return;
            }
        } catch (JSONException e) {
            ULog.e(TAG, "宽带余额解析出错" + e.toString());
        }
        mHandler.sendEmptyMessage(782);
    }
}

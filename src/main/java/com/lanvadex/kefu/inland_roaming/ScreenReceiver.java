/*
 * Decides, for any broadcast with a non-empty action, whether to push a national-roaming reminder.
 * onReceive checks two on/off preferences, SIDHelper's time window, a five-minute cooldown and the
 * SIM, then posts the Context to handler. handler starts a worker thread that makes sure the
 * IMSI's province is known, requesting it through TokenDao when the stored IMSI or mobile number
 * does not match. That thread compares the IMSI province with the network province from SIDHelper
 * and filters by a per-province history. When the two provinces differ it sends the jump log and
 * the roaming message, and may start timeHandler's three-minute retry loop. The "prefer_floating"
 * preferences and the instance fields carry state between these steps.
 */
package com.lanvadex.kefu.inland_roaming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.InlandDao;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Description 全国漫游提醒广播监听锁屏事件
 */
public class ScreenReceiver extends BroadcastReceiver {

    private static final String TAG = "ScreenReceiver";
    /**
     * Delay between polling attempts: 3 × 60 × 1000 = 180000 ms, which is three minutes.
     */
    private static final int TIME_PERIOD = 3 * 60 * 1000;
    //判断imsi的省份
    private String imsiProvince;
    /**
     * Network-side province from SIDHelper.getProvinceNameBySid. The worker thread sets it before
     * the nested push thread reads it.
     */
    private String sidProvince;
    /**
     * Maps a province name to the Date of its last entry in the stored "seven_history" object.
     * Only the one-day check reads it.
     */
    private Map<String, Date> history;
    private TelephonyManager mTelephonyManager;
    /**
     * Holds the master "openStatus" switch. shared is the "prefer_floating" file and is assigned
     * in onReceive before handler can run.
     */
    private SharedPreferences more_time;
    private SharedPreferences shared;
    /**
     * Takes the Context posted by onReceive and moves all checks and requests to a new thread, off
     * the looper that delivers the message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            if (msg.obj != null) {
                final Context context = (Context) msg.obj;
                new Thread() {
                    public void run() {
                        //核实imsi是否存在商户表中
                        boolean firstFlag = false;
                        // Both flags become true only when the stored IMSI matches the SIM's
                        // subscriber ID and a mobile number is also stored. Together with a cached
                        // province, they let the lookup request be skipped.
                        boolean secondFlag = false;
                        mTelephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
                        // 获取imsi 对应的省份名称
                        imsiProvince = shared.getString("inlandImsiProvince", "");
                        shared = context.getSharedPreferences("prefer_floating", 0);
                        String local_imsi = shared.getString("inland_imsiTag", "");//判断商户表的imsi是否存在本地
                        // Comparing from the stored string means a null subscriber ID just yields
                        // false. An empty stored value never matches a real ID.
                        if (local_imsi.equalsIgnoreCase(mTelephonyManager.getSubscriberId())) {
                            firstFlag = true;
                            String mobile = shared.getString("inland_numberTag", "");
                            ULog.i(TAG, "firstFlag");
                            if (!TextUtils.isEmpty(mobile)) {
                                secondFlag = true;
                                ULog.i(TAG, "secondFlag");
                            }
                        }
                        //本地有imsi 是商户表的imsi
                        if (!TextUtils.isEmpty(imsiProvince) && firstFlag && secondFlag) {
                            ULog.i(TAG, "imsiProvince 不为空 Province = " + imsiProvince);
                        } else {//请求商户表判断imsi
                            // 获取本地工程校验信息
                            SIDHelper.verifyIdentity(context);
                            // 生成请求参数
                            String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
                            // Builds the login request from a millisecond timestamp, device and
                            // client details, and a sign string. The sign joins the user name,
                            // model, OS type, client type and a key.
                            String apn = Tools.getApnType(context);
                            String brand = Build.BRAND;
                            String model = Build.MODEL;
                            String version = Tools.getClientVersion(context);
                            String osType = "android";
                            String imei = mTelephonyManager.getDeviceId();
                            String clientType = ToolsUtil.getInstance().getChannelId(context);
                            String sign = "mobile=" + GlobalVar.LTEUserName + "&mobileType=" + model + "&osType=" + osType + "&clientType=" + GlobalVar.clientType + "&" + "key=" + "SIGN_KEY_PLACEHOLDER";
                            String infoJson = SurfingConstant.logininfo_params2(GlobalVar.LTEUserName, apn, brand, model, osType, reqTime, version, sign, clientType, imei);
                            String jsonPamas = SurfingConstant.logininfo_params(infoJson);
                            // The request is made only when a network is available. The province
                            // is re-read as soon as TokenDao's constructor returns, and if it is
                            // still empty the thread ends with no reminder.
                            if (Tools.isNetworkAvailable(context)) {
                                // 发送请求
                                new TokenDao(context, jsonPamas, true);
                            }
                            // 获取imsi 对应的省份名称
                            imsiProvince = shared.getString("inlandImsiProvince", "");
                            // 判断如果商户表imsi请求完毕之后获取的imsiProvince不存在 就不发送
                            if (TextUtils.isEmpty(imsiProvince)) {
                                ULog.i(TAG, "imsiProvince = null");
                                return;
                            }
                        }
                        //获取sid所在的省城
                        sidProvince = SIDHelper.getProvinceNameBySid(context);
                        //判断历史推送记录中有没有有关于此省份的，如果无 请求彩信，若有，判断是否在时间限制范围内，若已在时间限制范围内，不请求彩信
                        history = (Map<String, Date>) InlandDao.readOAuth(context, "seven_history");
                        // Suppression applies only when this province has a history entry less
                        // than one day old (24 × 60 × 60 × 1000 = 86400000 ms). In that case the
                        // run continues only if "inland_notClick_map" lists the province. Example:
                        // an entry 2 hours old with the province unlisted stops the run, while an
                        // entry 30 hours old always continues.
                        if (history != null && history.size() > 0 && (!TextUtils.isEmpty(sidProvince)) && history.containsKey(sidProvince)) {
                            ULog.d(TAG, "七天历史记录" + sidProvince);
                            Date date = new Date();
                            long time1 = date.getTime();
                            Date oldDate = history.get(sidProvince);
                            long time2 = oldDate.getTime();
                            ULog.d(TAG, "time1 = " + time1);
                            ULog.d(TAG, "time2 = " + time2);
                            if ((time1 - time2) < 24 * 60 * 60 * 1000) {//判断是否在一天之内 如果为true，在一天内
                                List<String> listNum = (List<String>) InlandDao.readOAuth(context, "inland_notClick_map");
                                if (listNum != null && listNum.size() > 0) {
                                    if (!listNum.contains(sidProvince)) {
                                        ULog.d(TAG, "七天历史记录判断失败，终止程序");
                                        return;
                                    }// 历史记录准入
                                } else {
                                    ULog.d(TAG, "七天历史记录判断失败，终止程序");
                                    return;
                                }
                            }
                        }
                        //经过上述判断后，发送彩信
                        if (!TextUtils.isEmpty(sidProvince)) {
                            ULog.d(TAG, "已获取到SID定位省份：" + sidProvince);
                            // 判断推送日志是否存在该省份记录
                            String sidLog = shared.getString("inlandPushLog", "");
                            // inlandPushLog is written below only when the network province equals
                            // the IMSI province. A match here therefore ends the run before
                            // anything is compared or sent.
                            if (sidProvince.equals(sidLog)) {
                                ULog.d(TAG, "漫游记录已存在，未出省");
                                return;
                            } else {
                                //判断漫游出省
                                ULog.i(TAG, "after request imsi = " + imsiProvince);
                                // flag ends true only when both provinces are non-empty and
                                // differ, ignoring case.
                                Boolean flag = true;
                                if (TextUtils.isEmpty(sidProvince) || TextUtils.isEmpty(imsiProvince)) {
                                    flag = false;
                                    if (TextUtils.isEmpty(sidProvince)) {
                                        ULog.d(TAG, "sidProvince 为空");
                                    }
                                    if (TextUtils.isEmpty(imsiProvince)) {
                                        ULog.d(TAG, "imsiProvince 为空");
                                    }
                                }
                                else {
                                    // When the provinces match, the province is recorded as
                                    // inlandPushLog so later runs return early at the check above
                                    // until the network province changes.
                                    if (sidProvince.equalsIgnoreCase(imsiProvince)) {
                                        flag = false;
                                        SharedPreferences.Editor edit = shared.edit();
                                        edit.putString("inlandPushLog", sidProvince);
                                        edit.commit();
                                        ULog.d(TAG, "非漫游");
                                    } else {
                                        ULog.d(TAG, "漫游");
                                        flag = true;
                                    }
                                }
                                if (flag) {
                                    // The requests run on yet another thread. The failure flag and
                                    // counter it reads afterwards are the ones timeHandler also
                                    // writes.
                                    new Thread() {
                                        public void run() {
                                            // 跳转接口
                                            new JumpVisitorLogs(context,
                                                    "http://api.service.example:8004/clientuni/services/ClientAction/PostJump",
                                                    28);
                                            ULog.d(TAG, "jumpV");
                                            // 推送彩信
                                            InlandDao.requestInlandRoamingMessage(sidProvince, context);
                                            SharedPreferences.Editor edit = shared.edit();
                                            // 读取轮询信息
                                            int count = shared.getInt("inlandRoaming_time_counter", 0);
                                            boolean flag = shared.getBoolean("inlandRoaming_failureFlag", false);
                                            if (flag) {
                                                edit.putBoolean("inlandRoaming_failureFlag", false);
                                                edit.commit();
                                                ULog.d(TAG, "推送成功");
                                            } else if (count == 0) {
                                                android.os.Message msg = new android.os.Message();
                                                InlandExtra ie = new InlandExtra(context, sidProvince);
                                                msg.obj = ie;
                                                timeHandler.sendMessageDelayed(msg, TIME_PERIOD);
                                                ULog.d(TAG, "轮询开始，这是第" + count + "次");
                                            }
                                        }

                                        ;
                                    }.start();
                                }
                            }
                        } else {
                            ULog.e(TAG, "未获取到SID定位省份");
                        }
                    }

                    ;
                }.start();
            }
        }
    };

    /**
     * Checks run in this order: a non-empty action, the openStatus master switch, switchFlag,
     * SIDHelper.checkTimePeriod, then the cooldown. Missing switch keys default to on.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        ULog.d(TAG, "action = " + intent.getAction());

        // Must be assigned here because handler's worker thread reads shared before it rebinds it.
        shared = context.getSharedPreferences("prefer_floating", 0);
        more_time = context.getSharedPreferences("more_time", 0);
        Boolean flag = more_time.getBoolean("openStatus", true);
        if (flag) {//总开关
            boolean switchFlag = shared.getBoolean("switchFlag", true);
            if (switchFlag) {//内层开关
                boolean flag3 = SIDHelper.checkTimePeriod(context);
                if (flag3) {
                    long currentTime = System.currentTimeMillis();
                    long historyTime = shared.getLong("inland_cooldown", 0);
                    // The cooldown is 5 × 60 × 1000 = 300000 ms. The timestamp is saved before the
                    // SIM checks, so a SIM that is then rejected still restarts the cooldown.
                    // Example: stored 1000000, now 1200000, the difference of 200000 is too small
                    // and the run is skipped.
                    if ((currentTime - historyTime) > 5 * 60 * 1000) {
                        SharedPreferences.Editor edit = shared.edit();
                        edit.putLong("inland_cooldown", currentTime);
                        edit.commit();
                        mTelephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
                        // Only a present SIM with a non-null subscriber ID starting with "46003"
                        // posts the Context.
                        if (mTelephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT && mTelephonyManager.getSubscriberId() != null) {
                            if (mTelephonyManager.getSubscriberId() == null || mTelephonyManager.getSubscriberId().startsWith("46003")) {
                                android.os.Message msg = new android.os.Message();
                                msg.obj = context;
                                handler.sendMessage(msg);
                            }
                        }
                    } else {
                        ULog.i(TAG, "5分钟禁止反复提醒");
                    }
                } else {
                    ULog.d(TAG, "未在推送时间段内 return");
                }
            } else {
                ULog.d(TAG, "推送--关");
            }
        } else {
            ULog.d(TAG, "推送--关");
        }
    }

    /**
     * Each delivery adds one to the stored counter. Below 6, with the failure flag clear, it
     * requests the message again and reposts itself after TIME_PERIOD unless the flag became true.
     * At 6 it sets the flag and resets the counter to 0. Starting from 0, requests happen at
     * counts 1 to 5, and the sixth delivery, about 18 minutes after the first post, ends polling.
     */
    private Handler timeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            ULog.d(TAG, "timeHandler receive message");
            if (msg.obj != null) {
                // Any exception, for example an obj that is not an InlandExtra, ends this attempt
                // silently with no repost.
                try {
                    InlandExtra ie = (InlandExtra) msg.obj;
                    Context context = ie.getContext();
                    SharedPreferences shared = context.getSharedPreferences("prefer_floating", 0);
                    boolean flag = shared.getBoolean("inlandRoaming_failureFlag", false);
                    SharedPreferences.Editor edit = shared.edit();
                    // 读取轮询信息
                    int count = shared.getInt("inlandRoaming_time_counter", 0);
                    count = count + 1;
                    if (count >= 6) {// 轮询满6次后终止
                        // The flag is set on its own commit before the counter reset. A later push
                        // thread that finds it set clears it and does not start polling.
                        edit.putBoolean("inlandRoaming_failureFlag", true);
                        edit.commit();
                        edit.putInt("inlandRoaming_time_counter", 0);
                        edit.commit();
                        ULog.d(TAG, "count = over");
                    } else if (!flag) {
                        android.os.Message msg_ = new android.os.Message();
                        msg_.obj = ie;
                        // 获取省名称
                        String provinceName = ie.getProvince();
                        // 推送彩信
                        InlandDao.requestInlandRoamingMessage(provinceName, context);
                        // The flag is re-read after the request. True ends the loop without
                        // storing the count, and false stores the count and schedules the next
                        // attempt.
                        boolean flag_ = shared.getBoolean("inlandRoaming_failureFlag", false);
                        ULog.d(TAG, "count request" + provinceName);
                        if (!flag_) {
                            edit.putInt("inlandRoaming_time_counter", count);
                            edit.commit();
                            // 推送失败 间隔3分钟再次轮询
                            ULog.d(TAG, "count = " + count);
                            timeHandler.sendMessageDelayed(msg_, TIME_PERIOD);
                        } else {
                            ULog.d(TAG, "轮询成功，count 终止");
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

    };

}

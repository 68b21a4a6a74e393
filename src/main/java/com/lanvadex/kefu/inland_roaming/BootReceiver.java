/*
 * On a broadcast that has an action, checks a push switch and a five-minute cooldown in the
 * "prefer_floating" preferences, then posts the Context to handler if the subscriber id starts
 * with 46003. handler starts a background thread that makes sure the home province is known,
 * compares it with the province derived from the SID, and for a mismatch logs a jump and requests
 * a roaming message. It may then start a poll chain on timeHandler, which repeats the request
 * every three minutes. The thread and timeHandler share a counter and a failure flag stored in the
 * same preferences.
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

public class BootReceiver extends BroadcastReceiver {
	
	private TelephonyManager mTelephonyManager;
	/**
	 * Set by the outer background thread and read later by the inner thread it starts.
	 */
	private String sidProvince;
	private Map<String, Date> history;
	private final static String TAG = "BootReceiver";
	//广播推送记录
	private SharedPreferences shared,more_time;
	private String imsiProvince;
	/**
	 * 轮询时间间隔
	 */
	private final static int TIME_PERIOD = 180000;
	@Override
	public void onReceive(final Context context, Intent intent) {
		// Broadcasts with no action are ignored.
		if (intent == null  || TextUtils.isEmpty(intent.getAction())) {
			return;
		}
		ULog.d("ScreenReceiver","开机监听");
		shared = context.getSharedPreferences("prefer_floating", Context.MODE_PRIVATE);
        // Pushes are on by default; only a stored false turns them off.
        boolean switchFlag = shared.getBoolean("switchFlag", true);
        if(!switchFlag) {
            ULog.d(TAG, "推送--关");
            return;
        }
        long currentTime = System.currentTimeMillis();
        long historyTime = shared.getLong("inland_cooldown", 0);
        // The cooldown stamp is written before the SIM checks, so a rejected SIM also blocks
        // further attempts for 300000 ms (five minutes).
        if (currentTime - historyTime > 300000) {
            SharedPreferences.Editor edit = shared.edit();
            edit.putLong("inland_cooldown", currentTime);
            edit.commit();
            mTelephonyManager = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE));
            // Stops when the SIM state is 1 (SIM_STATE_ABSENT), when no subscriber id can be read,
            // or when the id does not start with 46003.
            if ((mTelephonyManager.getSimState() == 1) || (mTelephonyManager.getSubscriberId() == null) || (mTelephonyManager.getSubscriberId() != null && !(mTelephonyManager.getSubscriberId().startsWith("46003")))) {
                return;
            }
            // The preference and network work runs on a thread started from handler, not inside
            // onReceive.
            Message msg = new Message();
            msg.obj = context;
            handler.sendMessage(msg);
        } else {
            ULog.i(TAG, "5分钟禁止反复提醒");
        }
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj == null){
				return;
			}
					final Context context = (Context)msg.obj;
					new Thread(){
						@Override
						public void run(){
							boolean firstFlag = false;
							boolean secondFlag = false;
							mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
							// This read uses the preferences object set in onReceive before shared
							// is fetched again; both refer to the same file.
							imsiProvince = shared.getString("inlandImsiProvince", "");
							shared = context.getSharedPreferences("prefer_floating", Context.MODE_PRIVATE);
							String local_imsi = shared.getString("inland_imsiTag", "");
							// firstFlag means the stored IMSI matches the current SIM, and
							// secondFlag also requires a stored phone number. The identity step is
							// skipped only when both are set and a province is already stored.
							if(local_imsi.equalsIgnoreCase(mTelephonyManager.getSubscriberId())){
								firstFlag = true;
								String mobile = shared.getString("inland_numberTag", ""); // app明文手机号
								ULog.i(TAG,"firstFlag");
								if(!TextUtils.isEmpty(mobile)){
									secondFlag = true;
									ULog.i(TAG,"secondFlag");
								}
							}
							if(TextUtils.isEmpty(imsiProvince) || !firstFlag || !secondFlag){
								// After the identity and token calls, the province is read again
								// and the thread stops if it is still empty.
								SIDHelper.verifyIdentity(context);
								//请求时间
								String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
								//移动网络类型
								String apn = Tools.getApnType(context);
								String brand = android.os.Build.BRAND;
								String mobileType = android.os.Build.MODEL; // 手机型号
								String osType = "android";
								String clientVersion = Tools.getClientVersion(context);
								String imei = Tools.getImei(context);
								String qudaoId = ToolsUtil.getInstance().getChannelId(context);
								String key = "mobile=" + GlobalVar.LTEUserName + "&mobileType=" + mobileType + "&osType=" + osType + "&clientType=" + GlobalVar.clientType + "&key=" + "SIGN_KEY_PLACEHOLDER";
								String inforJson = SurfingConstant.logininfo_params2(GlobalVar.LTEUserName, apn, brand, mobileType, osType, reqTime, clientVersion, key,qudaoId,imei);
								ULog.d("devtag", "infoJson:" + inforJson);
								String jsonPamas = SurfingConstant.logininfo_params(inforJson);
								if(Tools.isNetworkAvailable(context)){
									new TokenDao(context,jsonPamas,true);
								}
								imsiProvince = shared.getString("inlandImsiProvince", "");
								if(TextUtils.isEmpty(imsiProvince)){
									ULog.i(TAG,"imsiProvince = null");
									return;
								}
							}else{
								ULog.i(TAG,"imsiProvince 不为空 Province = " + imsiProvince);
							}
							sidProvince = SIDHelper.getProvinceNameBySid(context);
							/** 七天历史推送 **/
							history = (Map<String, Date>) InlandDao.readOAuth(
									context, "seven_history");
							// If the SID province has a "seven_history" entry younger than 24
							// hours, the run continues only when that province is in the
							// "inland_notClick_map" list. For example, a 10-hour-old entry for a
							// province missing from that list ends the run.
							if (history != null && history.size() > 0
									&& !TextUtils.isEmpty(sidProvince)
									&& history.containsKey(sidProvince)) {
								ULog.d(TAG, "七天历史记录" + sidProvince);
								Date nowDate = new Date();
								Date hisDate = history.get(sidProvince);
								long time1 = nowDate.getTime();
								long time2 = hisDate.getTime();
								ULog.d(TAG, "time1 = " + time1);
								ULog.d(TAG, "time2 = " + time2);
								// 24 * 3600 * 1000 = 86,400,000 ms, which is one day and fits in
								// an int.
								if (time1 - time2 < 24 * 3600 * 1000) {
									List<String> list = (List<String>) InlandDao
											.readOAuth(context,
													"inland_notClick_map");
									if (list != null && list.size() > 0) {
										if (!list.contains(sidProvince)) {
											ULog.d(TAG,
													"七天历史记录判断失败，终止程序");
											return;
										}
									} else {
										ULog.d(TAG,
												"七天历史记录判断失败，终止程序");
										return;
									}

								}

							}
							/** 七天历史推送结束 **/
							if(!TextUtils.isEmpty(sidProvince)){
								ULog.d(TAG,"已获取到SID定位省份：" + sidProvince);
								String pushLog = shared.getString("inlandPushLog", "");
								// inlandPushLog holds the last province recorded; a match means
								// there is nothing new to report.
								if(sidProvince.equals(pushLog)){
									ULog.d(TAG,"漫游记录已存在，未出省");
								}else{
									ULog.i(TAG,"after request imsi = "+imsiProvince);
									Boolean tags = true;
									if(TextUtils.isEmpty(sidProvince) || TextUtils.isEmpty(imsiProvince)){
										tags = false;
										if(TextUtils.isEmpty(sidProvince)){
											ULog.d(TAG,"sidProvince 为空");
										}
										if(TextUtils.isEmpty(imsiProvince)){
											ULog.d(TAG,"imsiProvince 为空");
										}
									}else if(sidProvince.equalsIgnoreCase(imsiProvince)){
										tags = false;
										SharedPreferences.Editor edit = shared.edit();
										edit.putString("inlandPushLog", sidProvince);
										edit.commit();
										ULog.d(TAG,"非漫游");
									}else{
										tags = true;
										ULog.d(TAG,"漫游");
									}
									if(tags){
										new Thread(){
											@Override
											public void run(){
												// Logs a jump event with code 28, then requests the
												// roaming message for the SID province.
												new JumpVisitorLogs(context, "http://app.support-desk.example:8004/clientuni/services/ClientAction/PostJump", 28);
												ULog.d(TAG,"jumpV");
												InlandDao.requestInlandRoamingMessage(sidProvince,context);
												
												SharedPreferences.Editor edit = shared.edit();
												int count = shared.getInt("inlandRoaming_time_counter", 0);
												boolean flag = shared.getBoolean("inlandRoaming_failureFlag", false);
												// A failure flag set by timeHandler after its last
												// poll is cleared here, and the thread ends without
												// starting a new chain.
												if(flag){
													edit.putBoolean("inlandRoaming_failureFlag", false);
													edit.commit();
													ULog.d(TAG,"推送成功");
													return;
												}
												// A chain starts only when the stored counter is 0,
												// which means no chain is counting. Its first poll
												// runs one TIME_PERIOD later.
												if(count == 0){
													Message msg = new Message();
													InlandExtra ie = new InlandExtra(context, sidProvince);
													msg.obj = ie;
													timeHandler.sendMessageDelayed(msg, TIME_PERIOD);
													ULog.d(TAG,"轮询开始，这是第"+count+"次");
													return;
												}
											}
										}.start();
									}
								}
							}else{
								ULog.e(TAG, "未获取到SID定位省份");
								return;
							}
						}
					}.start();
				
		}
	};
	
	/**
	 * Bound to the looper of the thread that constructs the receiver; each message carries an
	 * InlandExtra with the Context and province.
	 */
	private Handler timeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ULog.d(TAG,"timeHandler receive message");
			if(msg.obj != null){	
				try {
					InlandExtra ie = (InlandExtra)msg.obj;
					Context context = ie.getContext();
					SharedPreferences shared = context.getSharedPreferences("prefer_floating", Context.MODE_PRIVATE);
					boolean flag = shared.getBoolean("inlandRoaming_failureFlag", false);
					SharedPreferences.Editor edit = shared.edit();
					int count = shared.getInt("inlandRoaming_time_counter", 0);
					// Each delivery increments the stored counter. The delivery that reaches 6
					// sets inlandRoaming_failureFlag, resets the counter to 0 and stops.
					// Deliveries with counts 1 to 5 each make a request, so a chain sends at most
					// five requests after the first.
					count++;
					if(count >= 6){
						edit.putBoolean("inlandRoaming_failureFlag", true);
						edit.commit();
						edit.putInt("inlandRoaming_time_counter", 0);
						edit.commit();
						ULog.d(TAG,"count = over");
						return;
					}
					// If the flag is already set, nothing is requested or rescheduled and the
					// counter keeps its stored value.
					if(!flag){
						Message msg_ = new Message();
						msg_.obj = ie;
						InlandDao.requestInlandRoamingMessage(ie.getProvince(),context);
						// The flag is read again after the request. If it is now set, the counter
						// is not saved and no further poll is scheduled.
						boolean flag_ = shared.getBoolean("inlandRoaming_failureFlag", false);
						ULog.d(TAG,"count request"+ie.getProvince());
						if(!flag_){
							edit.putInt("inlandRoaming_time_counter", count);
							edit.commit();
							ULog.d(TAG,"count = "+count);
							timeHandler.sendMessageDelayed(msg_, TIME_PERIOD);
						}else{
							ULog.d(TAG,"轮询成功，count 终止");
						}
					}	
				}catch (Exception e) {
				}
			}
		}
	};

}

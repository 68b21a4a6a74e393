/*
 * Decides, when a broadcast arrives, whether the phone is outside its home province, and if so
 * requests a roaming message and keeps polling for it. onReceive applies the on/off switches, the
 * push time window, a five-minute cooldown and a SIM check, then posts the Context to handler. On
 * a background thread, handler refreshes the cached identity when needed, compares the province
 * from the network SID with the province cached for the IMSI, and filters the result against a
 * seven-day history. A roaming result triggers a request and may start timeHandler, which retries
 * every TIME_PERIOD ms up to a counter limit. The prefer_floating preferences hold the state
 * shared by these steps: flags, counter, cooldown stamp and last recorded province.
 */
package com.lanvadex.kefu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.InlandDao;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.inland_roaming.InlandExtra;
import com.lanvadex.kefu.inland_roaming.SIDHelper;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class SMSReceiver extends BroadcastReceiver{
	
	private static final String TAG = "SMSReceiver";
	/**
	 * onReceive assigns this before posting to handler, whose thread reads it on its first step.
	 */
	private SharedPreferences shared ;
	private SharedPreferences more_time;
	private TelephonyManager mTelephonyManager ;
	private String imsiProvince;
	private String sidProvince;
	private Map<String, Date> history;
	/**
	 * 180000 ms, three minutes between polling attempts.
	 */
	private static final int TIME_PERIOD = 180000;
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (null != msg.obj) {
				final Context context = (Context) msg.obj;
				// The work includes the TokenDao request and the roaming request, so it runs off
				// the handler's thread.
				new Thread() {
					public void run() {
						mTelephonyManager = (TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE);
						imsiProvince = shared
								.getString("inlandImsiProvince", "");
						shared = context.getSharedPreferences(
								"prefer_floating", Context.MODE_PRIVATE);
						
						/*
						 * 判断缓存IMSI正确性标识和手机号码是否存在变量
						 */
						boolean firstFlag = false;
						// firstFlag is set only if the cached inland_imsiTag equals the current
						// subscriber id, ignoring case; secondFlag also needs a non-empty cached
						// inland_numberTag.
						boolean secondFlag = false;
						String local_imsi = shared.getString("inland_imsiTag", "");
						if(local_imsi.equalsIgnoreCase(mTelephonyManager.getSubscriberId())){
							firstFlag = true;
							String mobile = shared.getString("inland_numberTag","");
							ULog.i(TAG, "firstFlag");
							if(!TextUtils.isEmpty(mobile)){
								secondFlag = true;
								ULog.i(TAG, "secondFlag");
							}
						}
						
						// Any missing piece (no cached province, changed IMSI or no number)
						// triggers re-verification and a login-info request. The province is then
						// re-read from preferences, and if it is still empty the thread stops
						// here.
						if (TextUtils.isEmpty(imsiProvince) || !firstFlag
								|| !secondFlag) {
							SIDHelper.verifyIdentity(context);
							String requestTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
							String apnType = Tools.getApnType(context);
							String brand = Build.BRAND;
							String model = Build.MODEL;
							String userAgent = Tools.getClientVersion(context);
							String OSType = "android" + Build.VERSION.RELEASE;
							String systemName = ToolsUtil.getInstance().getChannelId(context);
							String imie = Tools.getImei(context);
							// source joins the same fields in a fixed order and is passed to
							// logininfo_params along with them.
							String source = GlobalVar.LTEUserName + apnType + brand
									+ model + OSType + requestTime + systemName + imie;
							String jsonPamas = SurfingConstant.logininfo_params(
									GlobalVar.LTEUserName, apnType, brand, model,
									requestTime, userAgent, source, systemName, imie);
							if (Tools.isNetworkAvailable(context)) {
								new TokenDao(context, jsonPamas, true);
							}
							imsiProvince = shared.getString("inlandImsiProvince", "");
							if (!TextUtils.isEmpty(imsiProvince)) {
							} else {
								ULog.i(TAG, "imsiProvince = null");
								return;
							}
						}
						
						/*********************** 获取成功 ***********************/
						sidProvince = SIDHelper.getProvinceNameBySid(context);
						
						/*
						 * 获取七天历史
						 */
						
						history = (Map<String, Date>) InlandDao.readOAuth(context, "seven_history");
						// The notClick list is consulted only when seven_history has an entry for
						// this SID province that is less than 86400000 ms (one day) old; the
						// thread then continues only if the list contains the province. Example:
						// an entry stored 2 hours ago with a null or empty list stops here, while
						// an entry 30 hours old skips the filter.
						if(history != null && history.size() >0){
							if(!TextUtils.isEmpty(sidProvince)){
								if(history.containsKey(sidProvince)){
									ULog.d(TAG,"七天历史记录" + sidProvince );
									/*
									 * 判断七天里记录内是否存在本次SID对应的时间
									 */
									Date date = new Date();
									Date dataCache = history.get(sidProvince);
									long time1 = date.getTime();
									long time2 = dataCache.getTime();
									ULog.d(TAG, "time1 = " + time1);
									ULog.d(TAG, "time2 = " + time2);
									if ((time1 - time2) < 86400000){
										/*
										 * 此次出省时间与历史记录不连续，判断免屏弹shared内记录情况
										 */
										List<String> list = (List<String>) InlandDao.readOAuth(context, "inland_notClick_map");
										if (list != null && list.size() > 0) {
											/*
											 * 包含答应用于判断的sidprovince值
											 */
											if (list.contains(sidProvince)) {
											} else {
												/*
												 * 不包含当前sidProvince省
												 */
												ULog.d(TAG,"七天历史记录判断失败，终止程序");
												return;
											}
										} else {
											ULog.d(TAG,"七天历史记录判断失败，终止程序");
											return;
										}
									}
								}
							}
							
						}
						
						//SID省份不为空的情况
						if (!TextUtils.isEmpty(sidProvince)) {
							ULog.d(TAG, "已获取到SID定位省份：" + sidProvince);
							/*
							 * 漫游记录。
							 */
							String pushLog = shared.getString("inlandPushLog",
									"");
							// In this class inlandPushLog is written only when the SID and IMSI
							// provinces match. An equal value therefore means the phone is still
							// in the province recorded last, and nothing is pushed.
							if (sidProvince.equals(pushLog)) {
								ULog.d(TAG, "漫游记录已存在，未出省");
							} else {
								/*
								 * 
								 * pushMsg是判断是否推送，sidProvince是作为推送参数，以及记录比对条件
								 */
								ULog.i(TAG, "after request imsi = "
										+ imsiProvince);
								Boolean pushMsg = true;
								// Example: SID province A with IMSI province A is not roaming, and
								// A is stored in inlandPushLog; SID province B with IMSI province
								// A pushes. An empty IMSI province never pushes.
								if (!TextUtils.isEmpty(sidProvince)
										&& !TextUtils.isEmpty(imsiProvince)) {
									if (sidProvince
											.equalsIgnoreCase(imsiProvince)) {
										// 非漫游
										pushMsg = false;
										Editor editor = shared.edit();
										editor.putString("inlandPushLog",
												sidProvince);
										editor.commit();
										ULog.d(TAG, "非漫游");
									} else {
										// 漫游
										pushMsg = true;
										ULog.d(TAG, "漫游");
									}
								} else {
									pushMsg = false;
									if (TextUtils.isEmpty(sidProvince)) {
										ULog.d(TAG, "sidProvince 为空");
									}
									if (TextUtils.isEmpty(imsiProvince)) {
										ULog.d(TAG, "imsiProvince 为空");
									}
								}

								if (pushMsg) {
									// 漫游才开启
									new Thread() {
										public void run() {
											new JumpVisitorLogs(context,
													"http://app.kefu.example:8004/clientuni/services/ClientAction"
															+ "/PostJump",
													28);
											ULog.d(TAG, "jumpV");
											InlandDao
													.requestInlandRoamingMessage(
															sidProvince,
															context);
											Editor time_editor = shared.edit();
											int count = shared.getInt(
													"inlandRoaming_time_counter",
													0);
											boolean failureFlag = shared
													.getBoolean(
															"inlandRoaming_failureFlag",
															false);
											if (failureFlag) {
												// 推送成功，初始化成初始状态；
												time_editor.putBoolean(
														"inlandRoaming_failureFlag",
														false);
												time_editor.commit();
												ULog.d(TAG, "推送成功");
											} else {
												// The counter is written only by timeHandler, which
												// stores 0 after a full run. A non-zero value means
												// an earlier chain left its count, so no new chain
												// starts.
												if (count == 0) {
													/*
													 * 发送值域外省相关信息给对应逻辑处理判断
													 */
													Message msg = new Message();
													InlandExtra extra = new InlandExtra(
															context,
															sidProvince);
													msg.obj = extra;
													timeHandler
															.sendMessageDelayed(
																	msg,
																	TIME_PERIOD);
													ULog.d(TAG, "轮询开始，这是"
															+ "第" + count + "次");
												}
											}
										};
									}.start();
								}
							}

						} else {
							ULog.e(TAG, "未获取到SID定位省份");
						}
					}
				}.start();
			}
		}
	};
	
	/**
	 * Each delivery increments the stored counter. At 6 it sets failureFlag and resets the counter
	 * to 0, which ends polling. Below 6, with the flag clear, it requests again and reschedules
	 * only if the flag is still false afterwards. Example: deliveries 1 to 5 store counts 1 to 5
	 * and request each time, and delivery 6 stops, so a chain makes at most five requests.
	 */
	private Handler timeHandler = new Handler(){
		public void handleMessage(Message msg) {
			ULog.d(TAG, "timeHandler receive message");
			if (null != msg.obj) {
				try {
					InlandExtra extra = (InlandExtra) msg.obj;
					Context context = extra.getContext();
					SharedPreferences shared = context.getSharedPreferences("prefer_floating",
							Context.MODE_PRIVATE);
					boolean failureFlag = shared.getBoolean(
							"inlandRoaming_failureFlag", false);// 记录异常状态，初始状态
					Editor edit = shared.edit();
					int count = shared.getInt("inlandRoaming_time_counter", 0);
					count++;// 计数器加一
					if (count >= 6) {
						// 计数器终止，并且修改异常状态
						edit.putBoolean("inlandRoaming_failureFlag", true);
						edit.commit();
						edit.putInt("inlandRoaming_time_counter", 0);
						edit.commit();
						ULog.d(TAG, "count = over");
					} else {
						/*
						 * 判断异常状态，false的话开始请求,
						 */
						if (!failureFlag) {
							// A fresh Message is needed because the one being handled cannot be
							// queued again.
							Message msg2 = new Message();
							msg2.obj = extra;
							InlandDao.requestInlandRoamingMessage(
									extra.getProvince(), context);
							boolean failureFlagAfter = shared.getBoolean(
									"inlandRoaming_failureFlag", false);
							ULog.d(TAG, "count request" + extra.getProvince());
							// A flag that is true after the request ends the chain without storing
							// the count.
							if (!failureFlagAfter) {
								edit.putInt("inlandRoaming_time_counter", count);
								edit.commit();
								ULog.d(TAG, "count = " + count);
								timeHandler.sendMessageDelayed(msg2,
										TIME_PERIOD);
							} else {
								ULog.d(TAG, "轮询成功，count 终止");
							}
						}
					}
				} catch (Exception err) {
				}
			}
		};
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		// Checks run in this order: openStatus in more_time and switchFlag in prefer_floating
		// (both default true), the push time window, then the cooldown. The cooldown stamp is
		// written before the SIM check, so a non-matching SIM still starts a new five-minute
		// window.
		if (intent != null && !TextUtils.isEmpty(intent.getAction())
				) {
			shared = context.getSharedPreferences("prefer_floating",
					Context.MODE_PRIVATE);
			more_time = context.getSharedPreferences("more_time",
					Context.MODE_PRIVATE);
			Boolean openStatus = more_time.getBoolean("openStatus", true);
			if (openStatus) {
			} else {
				ULog.d(TAG, "推送--关");
				return;
			}

			boolean switchFlag = shared.getBoolean("switchFlag", true);
			if (switchFlag) {
			} else {
				ULog.d(TAG, "推送--关");
				return;
			}

			if (!SIDHelper.checkTimePeriod(context)) {
				ULog.d(TAG, "未在推送时间段内 return");
				return;
			}
			/*
			 * 屏蔽5分钟内重复接收的短信
			 */
			long time = System.currentTimeMillis();
			long historyTime = shared.getLong("inland_cooldown", 0);
			// Example: with the last stamp at t, a broadcast at t+200000 ms is ignored, while one
			// at t+300001 updates the stamp and continues. The default of 0 lets the first
			// broadcast through.
			if ((time - historyTime) > 300000) {
				Editor timeBackEdit = shared.edit();
				timeBackEdit.putLong("inland_cooldown", time);
				timeBackEdit.commit();
			} else {
				ULog.i(TAG, "5分钟禁止反复提醒");
				return;
			}
			mTelephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			/*
			 * 判断是否插入sim卡，用于获取imsi及mnc
			 */
			if (mTelephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT
					&& mTelephonyManager.getSubscriberId() != null
					&& (mTelephonyManager.getSubscriberId() == null || mTelephonyManager
							.getSubscriberId().startsWith("46003"))) {
				Message msg = new Message();
				msg.obj = context;
				// The Context travels in msg.obj, and the rest of the work runs asynchronously in
				// handler.
				handler.sendMessage(msg);
			}
		}
	}
}

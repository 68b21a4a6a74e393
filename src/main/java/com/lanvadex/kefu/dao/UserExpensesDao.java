/*
 * Fetches the user's monthly fee, balance, total and used data flow, points and arrearage by an
 * HTTP GET carrying the stored token, and keeps each value both in instance fields and in static
 * SurfingConstant fields. The constructor runs the first request on the calling thread. Each retry
 * runs getUserExpenses again on a new thread after a 15 second sleep, overwriting the same fields.
 * The Handler gets 355 for resCode 200 and 0 for an empty or unparsable response or any other
 * code. Codes 1001 and 1002, or a 200 response lacking fields, trigger a retry while reqcount is
 * below 2.
 */
package com.lanvadex.kefu.dao;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @功能描述: 查询用户支出信息
 * 
 */
public class UserExpensesDao {

	private final String TAG = "UserExpensesDao";
	private String fee = "";// 本月费用
	private String balance = "";// 余额
	private String totalFlow = "";// 总流量
	private String usedFlow = "";// 已用流量
	private String currentPoint = "";// 当月积分
	private String expirePoint = "";// 待兑换积分
	private String arrearage = "";// 是否欠款
	/**
	 * Counts responses that parsed into JSON; retries stop once it reaches 2.
	 */
	private int reqcount = 0;

	/**
	 * Holds the token sent with the GET request; replaced on every call.
	 */
	private Map<String, Object> map = null;
	public String getArrearage() {
		return arrearage;
	}

	public void setArrearage(String arrearage) {
		this.arrearage = arrearage;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getTotalFlow() {
		return totalFlow;
	}

	public void setTotalFlow(String totalFlow) {
		this.totalFlow = totalFlow;
	}

	public String getUsedFlow() {
		return usedFlow;
	}

	public void setUsedFlow(String usedFlow) {
		this.usedFlow = usedFlow;
	}

	public String getCurrentPoint() {
		return currentPoint;
	}

	public void setCurrentPoint(String currentPoint) {
		this.currentPoint = currentPoint;
	}

	public String getExpirePoint() {
		return expirePoint;
	}

	public void setExpirePoint(String expirePoint) {
		this.expirePoint = expirePoint;
	}

	/**
	 * 构造函数
	 * 
	 * @param mContext
	 *            上下文
	 * @param handler
	 *            消息处理 355,成功；0,失败
	 */
	public UserExpensesDao(final Context mContext, final Handler handler) {
		// 获取用户信息
		getUserExpenses(mContext, handler);

	}

	/**
	 * 获取用户信息
	 * */
	private void getUserExpenses(final Context mContext, final Handler handler) {
		String token = ((MyApp) mContext.getApplicationContext()).getToken();
		final String mIntegralUrl = SurfingConstant.Url_Integral + SurfingConstant.getParam_token(token);
		ULog.d(TAG, "url = " + mIntegralUrl);
	map = new HashMap<String, Object>();
		map.put("token", token);
		String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(mIntegralUrl, map, mContext);
		if (!TextUtils.isEmpty(mResult)) {
			// Every occurrence of the text null becomes an empty string literal, so absent values
			// parse as "" rather than JSON null.
			mResult = mResult.replaceAll("null", "\"\"");
			ULog.e(TAG, "获取用户信息【接口】url--->   " + mIntegralUrl);
			ULog.e(TAG, "获取用户信息【接口】mResult--->   " + mResult);
		}
		JSONObject mJsonObject = null;
		String resCode = "";
		try {
			if (!TextUtils.isEmpty(mResult)) {
				mJsonObject = new JSONObject(mResult);
			}
			if (mJsonObject != null) {
				// Each field is read only if its name appears in the raw response text, and is
				// copied into the matching static SurfingConstant field.
				if (mResult.contains("resCode")) {
					resCode = mJsonObject.getString("resCode");
				}
				if (mResult.contains("fee")) {
					fee = mJsonObject.getString("fee");
					SurfingConstant.userExpenses_fee = fee;
				}
				if (mResult.contains("balance")) {
					balance = mJsonObject.getString("balance");
					SurfingConstant.userExpenses_balance = balance;
					if (!TextUtils.isEmpty(balance))
						ULog.d(TAG, "balance = +" + balance + "+");
				}
				if (mResult.contains("totalFlow")) {
					totalFlow = mJsonObject.getString("totalFlow");
					SurfingConstant.userExpenses_totalFlow = totalFlow;
				}
				if (mResult.contains("usedFlow")) {
					usedFlow = mJsonObject.getString("usedFlow");
					SurfingConstant.userExpenses_usedFlow = usedFlow;
				}
				if (mResult.contains("currentPoint")) {
					currentPoint = mJsonObject.getString("currentPoint");
					SurfingConstant.userExpenses_currentPoint = currentPoint;
				}
				if (mResult.contains("expirePoint")) {
					expirePoint = mJsonObject.getString("expirePoint");
					SurfingConstant.userExpenses_expirePoint = expirePoint;
				}
				if (mResult.contains("arrearage")) {
					ULog.d(TAG, "欠费数据已获取获取");
					arrearage = mJsonObject.getString("arrearage");
					SurfingConstant.userExpenses_arrearage = arrearage;
				}
				// Incremented only after parsing succeeds, so an empty response or a parse error
				// does not use up a retry.
				reqcount++;
			} else {
				if (handler != null)
					handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse error resCode usually stays empty, so no retry or success branch follows.
			if (handler != null)
				handler.sendEmptyMessage(0);
		}

		// 1001、1002 重新取值
		if (resCode.contains("1001") || resCode.contains("1002")) {
			// Example: the first parsed response sets reqcount to 1, and code 1001 starts a retry;
			// if the retry also returns 1001, reqcount is 2 and message 0 is sent instead.
			if (reqcount < 2) {
				ULog.i(TAG, "1001、1002重新取值");
				new Thread() {
					public void run() {
						try {
							// 重新加载开始接口
							sleep(15000);
							// Runs on the new thread, so any later handler message is sent from
							// that thread.
							getUserExpenses(mContext, handler);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
			} else if (handler != null) {
				handler.sendEmptyMessage(0);
			}
		}else if (resCode.equals("200")&&mJsonObject!=null) {
			// Success is reported before the completeness check below, so a retry can send 355 a
			// second time.
			if (handler != null) {
				// The fetch time is recorded only when a handler is present.
				SurfingConstant.userExpensesTime = DateUtil.getNowTime();
				handler.sendEmptyMessage(355);
			}
			// 返回字段不全时重新取值
			if (reqcount < 2 && ((!mResult.contains("fee")) || (!mResult.contains("balance"))
					|| (!mResult.contains("totalFlow")) || (!mResult.contains("usedFlow"))
					|| (!mResult.contains("currentPoint")) || (!mResult.contains("expirePoint")))) {
				// Reached when one of the six value fields is missing from the text; arrearage is
				// not part of this check.
				ULog.i(TAG, "重新取值");
				new Thread() {
					public void run() {
						try {
							// 重新加载开始接口
							sleep(15000);
							getUserExpenses(mContext, handler);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}
		} else if (mJsonObject != null && handler != null) {
			// Any other code sends 0; an empty response has already sent 0 above and skips this
			// branch.
			handler.sendEmptyMessage(0);
		}
	}

}

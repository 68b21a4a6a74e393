/*
 * Obtains an access token by an HTTP POST of a JSON body and stores it, with the returned
 * province, city, area and area code, on the application object and in GlobalVar.
 * getTokenParameter builds that body from user, device and app version data and, when the network
 * is up, creates a TokenDao with a Handler. That constructor starts a background thread that keeps
 * an existing token unless a probe request returns 9988 or 9987. The handler path sends message
 * 40089000 on every outcome, whether or not a token was saved. The isSmsPush constructor runs its
 * POST on the calling thread and only stores the returned province in shared preferences.
 */
package com.lanvadex.kefu.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONForObjectUtil;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

/**
 * 
 * @功能描述: 获取token通用
 */
public class TokenDao {
	private final static String TAG = "TokenDao";
	/**
	 * Endpoint that both getToken overloads POST jsonPamas to.
	 */
	private String mUrl = "http://app.service.example:8004/clientuni/services/user/oauth2";
	private String jsonPamas = "";
	/**
	 * Incremented once per thread run and compared with token_num; a new instance starts at 0, so
	 * its first run always passes the check.
	 */
	private int token_count = 0;
	private int token_num = 2;

	/**
	 * @param mContext
	 *            上下文
	 * @param handler
	 *            消息 40089000，获取token成功
	 */
	public TokenDao(final Context mContext, String jsonPamas, final Handler handler) {
		this.jsonPamas = jsonPamas;
		new ThreadEx() {
			@Override
			public void run() {
				super.run();
				// Runs the token check only while token_count is below token_num (2).
				if (token_count < token_num) {
					ULog.i(TAG, "获取token  的线程");
					token_count++;
					if (TextUtils.isEmpty(((MyApp) mContext.getApplicationContext()).getToken())) {
						ULog.i(TAG, "Token为空，重新获取token");
						getToken(mContext, handler);
					} else {
						ULog.i(TAG, "Token不为空，判断Token是否失效");
						// An existing token is probed by requesting page 1 (size 1) of the
						// estimate list with it; only result codes 9988 or 9987 lead to a new
						// token request, and any other code counts as a usable token.
						String murl = SurfingConstant.getURL_GetEstimateList(
								((MyApp) mContext.getApplicationContext()).getToken(), "1", "1");
						String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(murl, mContext);
						String resCode = JSONForObjectUtil.JsonStr2String(result, "resCode");
						if (resCode.equals("9988") || resCode.equals("9987")) {
							getToken(mContext, handler);
						} else {
							if (handler != null)
								handler.sendEmptyMessage(40089000);
							ULog.i(TAG, "Token不为空，Token未失效");
						}

					}

				}
			}
		}.start();
	}

	/**
	 * 功能描述: 请求接口并保存返回的省份
	 */
	public TokenDao(final Context mContext, String jsonPamas, boolean isSmsPush) {
		this.jsonPamas = jsonPamas;
		// HttpPostRequest returns the response string directly, so this constructor blocks its
		// caller until the request finishes.
		getToken(mContext, null,isSmsPush);
	}

	private void getToken(final Context mContext, final Handler handler) {
		ULog.i(TAG, "Context  " + mContext);

		ULog.i(TAG, "获取Post请求tokenmUrl:" + mUrl);
		String jsonStr = GetPostRequestAutoRefreshUtil.HttpPostRequest(mUrl, jsonPamas, mContext);
		ULog.i(TAG, "获取Post请求token返回jsonStr  " + jsonStr);
		ULog.i("trace", "获取Post请求token返回jsonStr  " + jsonStr);
		String token = JSONForObjectUtil.JsonStr2String(jsonStr, "token");
		// On an empty token the handler still gets 40089000, and the stored token and GlobalVar
		// region fields keep their old values.
		if (TextUtils.isEmpty(token)) {
			ULog.i(TAG, "获取token失败");
			if (handler != null)
				handler.sendEmptyMessage(40089000);
			return;
		}
		((MyApp) mContext.getApplicationContext()).setToken(token);
		GlobalVar.Province = JSONForObjectUtil.JsonStr2String(jsonStr, "province");
		GlobalVar.City = JSONForObjectUtil.JsonStr2String(jsonStr, "city");
		GlobalVar.Area = JSONForObjectUtil.JsonStr2String(jsonStr, "area");
		GlobalVar.AreaCode = JSONForObjectUtil.JsonStr2String(jsonStr, "areaCode");
		ULog.i(TAG, "获取token  " + JSONForObjectUtil.JsonStr2String(jsonStr, "token"));
		if (handler != null)
			handler.sendEmptyMessage(40089000);
	}

	private void getToken(final Context mContext, final Handler handler,boolean isSmsPush) {
		ULog.i(TAG, "SMS getToken  ");
		String jsonStr = GetPostRequestAutoRefreshUtil.HttpPostRequest(mUrl, jsonPamas, mContext);
		ULog.i(TAG, "jsonStr  " + jsonStr);
		String province = JSONForObjectUtil.JsonStr2String(jsonStr, "province");
		ULog.d(TAG, "省 = "+province);
		// Only a non-empty province overwrites the saved inlandImsiProvince value; commit writes
		// it synchronously.
		if(!TextUtils.isEmpty(province)){
			//保存省份
			SharedPreferences sp_static = mContext.getSharedPreferences("prefer_floating", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor_static = sp_static.edit();
			editor_static.putString("inlandImsiProvince", province);
			editor_static.commit();
		}
		// The only caller passes a null handler, so no message is sent on this path.
		if (handler != null)
			handler.sendEmptyMessage(40089000);
	}

	/**
	 * 功能描述：获取获取token参数
	 */
	public static void getTokenParameter(Context mContext, Handler mHandler) {
		// Without a network only a short toast is shown and no request is made.
		if (Tools.isNetworkAvailable(mContext)) {

			String version_app;
			// A cached client version on MyApp is reused; otherwise it is read once and cached
			// there.
			if (!TextUtil.isEmpty((((MyApp) mContext.getApplicationContext()).getClientVersion()))) {
				version_app = ((MyApp) mContext.getApplicationContext()).getClientVersion();
			} else {
				version_app = Tools.getClientVersion(mContext);
				((MyApp) mContext.getApplicationContext()).setClientVersion(version_app);
			}
			// The pattern gives a 17 character timestamp (4+2+2+2+2+2+3 digits) down to
			// milliseconds.
			String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");

			String apn = Tools.getApnType(mContext);
			String brand = Build.BRAND;

			String model = Build.MODEL;
			String osType = "android";

			String imei = Tools.getImei(mContext);
			ULog.d(TAG, "imei===" + imei);
			String clientType = ToolsUtil.getInstance().getChannelId(mContext);

			// The signature source joins mobile, mobileType, osType and clientType in this fixed
			// order plus a key field; its clientType comes from GlobalVar, while infoJson gets the
			// channel id from ToolsUtil.
			String signed = "mobile=" + GlobalVar.userName + "&mobileType=" + model + "&osType="
					+ osType + "&clientType=" + GlobalVar.clientType + "&key=YOUR_SIGN_KEY";
			String infoJson = SurfingConstant.logininfo_params2(GlobalVar.userName, apn,
					brand, model, osType, reqTime, version_app,
					signed, clientType, imei);
			String jsonPamas = SurfingConstant.logininfo_params(infoJson);
			// The network is checked again right before the token thread is started.
			if (Tools.isNetworkAvailable(mContext) == true)
				new TokenDao(mContext, jsonPamas, mHandler);
		} else {
			ToolsUtil.ShowToast_short(mContext, mContext.getResources().getString(R.string.showToast_error));
		}
	}
}

/*
 * Parses the host's JSON parameter, updates the GlobalVar user name, app id and token, then
 * reports to the caller's handler. If the number differs from the stored one, old login data is
 * cleared and TokenDao.getTokenParameter is given the inner handler. Otherwise the inner handler
 * is signaled at once. When it handles its message, it fills an empty GlobalVar.Token from MyApp
 * and sends INIT_SUCCESS.
 */
package com.lanvadex.kefu.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvadex.kefu.activity.PersonalCenterActivity;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.TokenDao;

import org.json.JSONObject;

/**
 * 插件页初始化：从宿主传来的 JUMPPARAMETER 取出用户号码与令牌
 * JUMPPARAMETER：{"AppID","ObjID","Webcontent","TransferCode","PerParameter","ThirdParameter"}，
 * 其中 PerParameter 为宿主登录用户的号码，TransferCode 为宿主转交的令牌（可为空；换了用户时客户端按号码另取令牌，同时得到用户归属），
 * AppID 为宿主打开的功能编号（052通话、053流量、054短信详单）。
 * 成功发 9765（开始加载），参数无效发 9766（数据初始化失败）。
 */
public class InitUtils {

	private static final String TAG = "InitUtils";
	public static final int INIT_SUCCESS = 9765;
	public static final int INIT_FAIL = 9766;

	public static void init(String jumpParameter, final Handler handler, Context context) {
		try {
			JSONObject json = new JSONObject(jumpParameter);
			String number = json.optString("PerParameter").trim();
			String token = json.optString("TransferCode").trim();
			// Fails only when neither the JSON nor an earlier session supplies a number. An empty
			// PerParameter keeps the stored user.
			if (TextUtils.isEmpty(number) && TextUtils.isEmpty(GlobalVar.userName)) {
				ULog.e(TAG, "JUMPPARAMETER 中没有用户号码：" + json.optString("AppID"));
				handler.sendEmptyMessage(INIT_FAIL);
				return;
			}
			boolean newUser = false;
			if (!TextUtils.isEmpty(number)) {
				if (!number.equals(GlobalVar.userName)) {// 换了用户，旧令牌作废，旧用户缓存的数据也作废（同退出登录）
					newUser = true;
					GlobalVar.Token = "";
					PersonalCenterActivity.clearAllLoginData();
				}
				GlobalVar.userName = number;
				// 宿主的登录用户
				GlobalVar.isUserNameFromNet = true;
				SurfingConstant.isLogin = "0";
			}
			GlobalVar.appId = json.optString("AppID").trim();// 详单页按AppID选择查询类型
			ULog.d(TAG, "插件初始化：AppID=" + json.optString("AppID") + " 号码=" + GlobalVar.userName);
			// A passed token always goes to GlobalVar. It goes into MyApp only for the same user;
			// for a new user MyApp's token is not overwritten here.
			if (!TextUtils.isEmpty(token)) {
				GlobalVar.Token = token;
				if (!newUser)
					((MyApp) context.getApplicationContext()).setToken(token);
			}
			// Created with no looper argument, so init must be called on a thread that has a
			// Looper.
			Handler start = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (TextUtils.isEmpty(GlobalVar.Token))// 宿主未转交令牌：各页用客户端取得的令牌
						GlobalVar.Token = MyApp.getInstance().getToken();
					handler.sendEmptyMessage(INIT_SUCCESS);
				}
			};
			if (newUser) {// 按号码取客户端令牌并定位用户归属（同启动时），再开始加载
				TokenDao.getTokenParameter(context, start);
				return;
			}
			// Sending a message instead of calling directly means INIT_SUCCESS is sent on a later
			// loop pass, after init has returned.
			start.sendEmptyMessage(0);
		} catch (Exception e) {
			// Malformed JSON, or any exception from clearing login data, ends here with INIT_FAIL.
			ULog.e(TAG, "JUMPPARAMETER 解析失败：" + e.toString());
			handler.sendEmptyMessage(INIT_FAIL);
		}
	}
}

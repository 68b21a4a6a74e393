/*
 * Logs a user in with phone number and service password, then returns to the screen named by the
 * sourceActivity extra. The button calls login(), which checks the input on the main thread and
 * sends the request on a worker thread. The worker reports back through mHandler, which closes the
 * loading dialog and then either returns, runs login() again or shows an error toast. On success,
 * loggedIn() writes the user into MyApp, GlobalVar, SurfingConstant and the spf_userInfos
 * preferences, and backToSource() then reopens the caller.
 */
package com.lanvadex.kefu.activity;

import org.json.JSONObject;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

/**
 * 登录：手机号码与服务密码，成功后回到 sourceActivity
 */
public class LoginActivity extends MyBaseActivity {

	private static final String TAG = "LoginActivity";
	private static final String URL_LOGIN = SurfingConstant.URL_API + "/user/login";
	private EditText et_phone, et_password;
	private String sourceActivity;
	/**
	 * Set the first time the server answers with a token-expiry code, so the token renewal and
	 * retry run at most once per screen; a later expiry code falls into the error branch.
	 */
	private boolean tokenRenewed = false;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PromptManager.closeLoddingDialog();
			// Every message closes the dialog first. Code 1 is the worker's success, 40089000 is
			// the code this handler treats as a renewed token, and anything else carries its text
			// in obj.
			if (msg.what == 1) {
				backToSource();
			} else if (msg.what == 40089000) {
				login(); // 已取得新token，重新登录
			} else {
				Toast.makeText(LoginActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		sourceActivity = getIntent().getStringExtra("sourceActivity");
		et_phone = (EditText) findViewById(R.id.et_login_phone);
		et_password = (EditText) findViewById(R.id.et_login_password);
		Button btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		final String phone = et_phone.getText().toString().trim();
		final String password = et_password.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToolsUtil.ShowToast_short(this, "手机号码不能为空！");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToolsUtil.ShowToast_short(this, "密码不能为空！");
			return;
		}
		PromptManager.showLoddingDialog(this);
		new Thread() {
			@Override
			public void run() {
				// The message starts as a failure with a default text, so a network error,
				// unparsable JSON or any exception caught below still sends something that closes
				// the dialog and shows a toast.
				Message msg = mHandler.obtainMessage(0, "登录失败，请稍后再试");
				try {
					JSONObject param = new JSONObject();
					param.put("token", ((MyApp) getApplicationContext()).getToken());
					param.put("mobile", phone);
					param.put("password", password);
					String json = GetPostRequestAutoRefreshUtil.HttpPostRequest(
							URL_LOGIN, param.toString(), LoginActivity.this);
					ULog.d(TAG, "登录返回：" + json);
					JSONObject obj = new JSONObject(json);
					String resCode = obj.optString("resCode");
					if ("200".equals(resCode)) {
						if (!phone.equals(GlobalVar.userName)) {// 换了用户：上一用户缓存的数据作废（同退出登录），令牌已绑定新用户
							// The token is read before the clear and written back after it, so
							// whatever clearAllLoginData does to it, the token this login
							// succeeded with stays in MyApp.
							String token = ((MyApp) getApplicationContext()).getToken();
							PersonalCenterActivity.clearAllLoginData();
							((MyApp) getApplicationContext()).setToken(token);
						}
						GlobalVar.user_key = obj.optString("key");
						// 用户归属省市区
						GlobalVar.Province = obj.optString("province");
						GlobalVar.City = obj.optString("city");
						GlobalVar.Area = obj.optString("area");
						GlobalVar.AreaCode = obj.optString("areaCode");
						// The name and level from the response go to loggedIn(). The star-rating
						// lookup after it gets a fresh main-thread Handler, not mHandler, so its
						// reply does not reach this screen's message handling.
						loggedIn(phone, obj.optString("name"), obj.optString("level"));
						// 用户星级（同号码识别后的用户信息查询）
						IndexDaoNew.getUserShowInfo(LoginActivity.this, new Handler(getMainLooper()));
						msg.what = 1;
					} else if (("9988".equals(resCode) || "9987".equals(resCode)) && !tokenRenewed) {
						// token失效，取新token后重新登录
						tokenRenewed = true;
						// Returning here skips sendMessage, so the loading dialog stays open.
						// TokenDao is given mHandler, whose 40089000 branch calls login() again
						// with the new token.
						TokenDao.getTokenParameter(LoginActivity.this, mHandler);
						return;
					} else {
						// The server's reason text replaces the default only when the response has
						// a reason field.
						msg.obj = obj.optString("reason", (String) msg.obj);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	private void loggedIn(String phone, String name, String level) {
		((MyApp) getApplicationContext()).setUserName(phone);
		((MyApp) getApplicationContext()).setUser(name);
		GlobalVar.userName = phone;
		GlobalVar.isUserNameFromNet = true;
		GlobalVar.user = name;
		GlobalVar.userLevel = level;
		SurfingConstant.isLogin = "0";
		SurfingConstant.loginType = "1";
		SharedPreferences.Editor editor = getSharedPreferences("spf_userInfos",
				MODE_PRIVATE).edit();
		editor.putString("_userName", phone);
		editor.putString("_user", name);
		// commit() writes synchronously; here it runs on the login worker thread, not on the UI
		// thread.
		editor.commit();
		GlobalVar.refreshUserInfo = true;// 首页按新用户刷新
	}

	private void backToSource() {
		if (!TextUtils.isEmpty(sourceActivity)) {
			try {
				// sourceActivity must hold a fully qualified class name. All extras of the
				// incoming intent, sourceActivity included, are copied on, and CLEAR_TOP removes
				// the screens above the source if it is already in the back stack.
				Intent intent = new Intent(this, Class.forName(sourceActivity));
				intent.putExtras(getIntent());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				ULog.e(TAG, "无此界面：" + sourceActivity);
			}
		}
		// The login screen closes even when no source was given or its class was not found.
		finish();
	}
}

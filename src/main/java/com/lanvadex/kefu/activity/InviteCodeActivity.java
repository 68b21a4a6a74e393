/*
 * Lets the user submit an invite code. A button tap reads the text field. If
 * SurfingConstant.isLogin is "0", a non-empty code is sent on a background thread through
 * IndexDaoNew.inviteSubmit along with the app's token; otherwise the user is sent to the login
 * screen. The worker stores the reply description in a field and posts 200 or 201 to a main-thread
 * Handler. That Handler closes the loading dialog and shows the description or a failure toast.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.InviteCode;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

public class InviteCodeActivity extends Activity {

	private Context mContext;
	private EditText data;
	/**
	 * Written by the click handler on the main thread and read by the worker thread when it
	 * submits.
	 */
	private String code = "";
	private Button sumit;
	private String result;
	// 邀请请求返回的结果描述
	private String invite;
	private String token = "";

	// handler的更新
	private Handler refreshHandler = new Handler();
	private static final int SUMIT = 16;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		LayoutInflater mFactory = LayoutInflater.from(this);
		View v = mFactory.inflate(R.layout.invitecode, null);
		setContentView(v);
		// 初始化头部文件
		CommonView.headView(this, v, "输入邀请码");
		initView();
		initLinstener();	
	}

	private void initView() {
		sumit = (Button) findViewById(R.id.submit_invite);
		data = (EditText) findViewById(R.id.data_code);

	}

	private void initLinstener() {
		sumit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the trimmed-less raw text in the field used by the worker; the local of
				// the same name below holds the same text and is only used for the empty check.
				code = data.getText().toString();
				try {
					String code = data.getText().toString();
					// Only "0" lets the submit proceed; any other value, including null, redirects
					// to login.
					if ("0".equals(SurfingConstant.isLogin)) {
						if (!TextUtils.isEmpty(code)) {
							startThread(SUMIT);
						}else{
							ToolsUtil.ShowToast_short(mContext, "邀请码不能为空！");
						}						
					} else {
						redirectLoginActivity("com.lanvadex.kefu.activity.InviteCodeActivity");
					}						
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 多线程更新
	private void startThread(final int type) {
		// Shown before the worker starts and closed by SumitHandler for both outcomes, so every
		// path through run must send 200 or 201.
		PromptManager.showLoddingDialog(mContext);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Gives this worker thread a Looper so Handlers created on it during the call do
				// not throw; loop is never started.
				Looper.prepare();
				switch (type) {
				case SUMIT:
					token = ((MyApp) getApplicationContext()).getToken();
					InviteCode invitecode = null;
					invitecode = IndexDaoNew.getInstance().inviteSubmit(
							mContext, refreshHandler, token, "014", code);
					if (null != invitecode) {
						invite = invitecode.getResDesc();
						ULog.i("inviteLog", "invite--->" + invite);
					}
					// A non-empty description, from this call or kept from an earlier one, yields
					// 200; otherwise 201.
					if (!TextUtil.isEmpty(invite)) {
						SumitHandler.sendEmptyMessage(200);
					} else {
						SumitHandler.sendEmptyMessage(201);
					}
					break;
				}
			}
		}).start();
	}

	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch the dialog and toasts
	 * posted from the worker.
	 */
	private Handler SumitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PromptManager.closeLoddingDialog();
			switch (msg.what) {
			case 200:
			    ToolsUtil.ShowToast_short(mContext, invite);
				break;
			case 201:
				ToolsUtil.ShowToast_short(mContext, "邀请失败，请稍后再试！");
				break;
			}
		};
	};

	/**
	 * 重定向到登陆页面
	 * */
	public void redirectLoginActivity(String className) {
		Intent intent = new Intent();
		finish(); // 挂载之前推出登陆界面是为了避免用户登陆之后然后返回到登陆界面的情况
		intent.setClass(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("sourceActivity", className);// 启动的登录界面的自定义的字符串
		intent.putExtras(bundle);
		// The class name passed as "sourceActivity" tells LoginActivity which screen asked for the
		// login.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}

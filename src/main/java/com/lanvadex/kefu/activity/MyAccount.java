/*
 * Shows the signed-in user's number, name, level and home area from GlobalVar, drawing the cached
 * values at once and again after a background refresh. When a user name is known, onCreate runs
 * IndexDaoNew.getUserShowInfo on a worker thread with mHandler. When mHandler receives
 * MSG_USERINFO_OK, showAccount() reads GlobalVar again.
 */
package com.lanvadex.kefu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.constant.JumpConstants;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;

/**
 * 我的账号：号码、姓名、客户级别、归属地，进入时向服务器刷新用户信息
 */
public class MyAccount extends MyBaseActivity {

	private static final int MSG_USERINFO_OK = 40089102;// IndexDaoNew.getUserShowInfo 成功

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_USERINFO_OK) {
				showAccount();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.myaccount, null);
		setContentView(view);
		CommonView.headView(this, view, JumpConstants.jumpdesc_MyAccount);
		showAccount();
		// Without a user name no refresh is attempted, and the screen keeps what showAccount()
		// drew from GlobalVar.
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			new Thread() {
				@Override
				public void run() {
					IndexDaoNew.getUserShowInfo(MyAccount.this, mHandler);
				}
			}.start();
		}
	}

	private void showAccount() {
		((TextView) findViewById(R.id.tv_account_number)).setText("手机号码：" + show(GlobalVar.userName));
		((TextView) findViewById(R.id.tv_account_name)).setText("姓名：" + show(GlobalVar.user));
		((TextView) findViewById(R.id.tv_account_level)).setText("客户级别：" + show(GlobalVar.userLevel));
		((TextView) findViewById(R.id.tv_account_area)).setText("归属地：" + show(GlobalVar.Province + GlobalVar.City));
	}

	/**
	 * Null or empty values show as "暂无" instead of a blank line.
	 */
	private static String show(String value) {
		return TextUtils.isEmpty(value) ? "暂无" : value;
	}
}

/*
 * Shows the user's current charges, balance and arrears from values held in SurfingConstant, plus
 * a tips text loaded in the background. A user without a user name obtained from the network is
 * sent to login, and the screen closes before any view is built. Otherwise initviews fills in the
 * labels and amounts right away and then calls tips. tips runs ToolsUtil.tips on a new thread with
 * mHandler, which puts the result in now_tips and closes the loading dialog. Clicks open recharge,
 * the usage details or online service.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ToolsUtil;

public class NowPageFee extends Activity implements View.OnClickListener {

	private Context mContext;

	private LinearLayout now_chongzhi;

	private TextView now_huafei;
	private TextView now_qianfei;
	private TextView now_zhanghu;
	private TextView tv_chongzhi;
	private TextView now_tips;
	private RelativeLayout now_xiangqing;
	/**
	 * These codes are passed to ToolsUtil.tips; mHandler has no case for them, so any message
	 * using them falls to its default branch and shows the placeholder.
	 */
	private final int REQUEST_SUCESS = -20140311;

	private final int REQUEST_FAIL = -20140310;
	private TextView now_one;

	private TextView now_two;

	private TextView now_three;

	private TextView tv_contactUs;

	private boolean isJumpVisitorLog = false;

	private String actHeaderTitle = "当前话费";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// On this branch no layout is set and initviews never runs, so no field view is
		// initialised.
		if (TextUtils.isEmpty(GlobalVar.userName) || !GlobalVar.isUserNameFromNet) {
			redirectLoginActivity(NewIndexActivity.class.getName());
		} else {
			View view = LayoutInflater.from(this)
					.inflate(R.layout.nowpage, null);
			setContentView(view);
			CommonView.headView(this, view, actHeaderTitle);
			initviews();
		}
	}

	public void initviews() {
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		tv_contactUs.setOnClickListener(this);
		now_huafei = (TextView) findViewById(R.id.now_huafei);
		now_zhanghu = (TextView) findViewById(R.id.now_zhanghu);
		now_qianfei = (TextView) findViewById(R.id.now_qianfei);

		now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
		now_xiangqing.setOnClickListener(this);

		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		now_chongzhi.setOnClickListener(this);

		now_xiangqing.setVisibility(View.VISIBLE);
		
		now_one = (TextView) findViewById(R.id.now_one);
		now_two = (TextView) findViewById(R.id.now_two);
		now_three = (TextView) findViewById(R.id.now_three);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		now_tips = (TextView) findViewById(R.id.now_tips);
		now_tips.setMovementMethod(ScrollingMovementMethod.getInstance());

		// The amounts come from in-memory values and show at once; only the tips text waits on the
		// background load.
		initdate();
		tips();	
	}

	public void initdate() {
		now_one.setText("当前话费：");
		now_two.setText("账户余额：");
		now_three.setText("欠费金额：");
		tv_chongzhi.setText("话费充值");
			// Each amount is shown with the 元 unit, or the no-data placeholder when its value is
			// empty.
			if (!TextUtil.isEmpty(SurfingConstant.userExpenses_fee)) {
				now_huafei.setText(SurfingConstant.userExpenses_fee + "元");
			} else {
				now_huafei.setText("暂无数据");
			}
			if (!TextUtil.isEmpty(SurfingConstant.userExpenses_balance)) {
				now_zhanghu.setText(SurfingConstant.userExpenses_balance + "元");
			} else {
				now_zhanghu.setText("暂无数据");
			}
			if (!TextUtil.isEmpty(SurfingConstant.userExpenses_arrearage)) {
				now_qianfei.setText(SurfingConstant.userExpenses_arrearage
						+ "元");
			} else {
				now_qianfei.setText("暂无数据");
			}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.now_chongzhi:// 话费充值
			ActToolsUtil.AddFee(mContext, true);
			break;
		case R.id.now_xiangqing:// 套餐使用详情
			Intent intent = new Intent(this, UserFeeDetailActivity.class);
			startActivity(intent);

			// The visit is logged after the details screen has been started.
			new JumpVisitorLogs(this, "02002", "0", null, "套餐使用详情");
			break;
		case R.id.tv_contactUs:
			ActToolsUtil.JumpOnlineServiceActivity(mContext,actHeaderTitle);
			break;
		default:
			break;
		}

	}

	// 重定向到登录界面
	public void redirectLoginActivity(String className) {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("sourceActivity", className);
		intent.putExtras(bundle);
		// The caller's class name travels in "sourceActivity"; with CLEAR_TOP and finish(), going
		// back from login does not return to this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
		finish();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 17 carries a Tips object; a null object or empty content shows the
			// placeholder. Every branch closes the loading dialog.
			case 17: {
				if (msg.obj != null) {
					Tips tip = (Tips) msg.obj;
					if (!TextUtils.isEmpty(tip.getTipscontent())) {
						now_tips.setText(tip.getTipscontent());
					} else {
						now_tips.setText("暂无数据");
					}
				} else {
					now_tips.setText("暂无数据");
				}
				PromptManager.closeLoddingDialog();
				break;
			}case 18 :{
				now_tips.setText("暂无数据");
				PromptManager.closeLoddingDialog();
				break;
			}default:
				now_tips.setText("暂无数据");
				PromptManager.closeLoddingDialog();
				break;

			}
		};
	};

	public void tips() {
			// The dialog is skipped if the activity is already finishing, but the tips thread
			// still starts.
			if (!isFinishing()) {
				PromptManager.showLoddingDialog(mContext);
			}
			new Thread(new Runnable() {
				public void run() {

					ToolsUtil
							.tips(mContext, mHandler,
									REQUEST_SUCESS,
									REQUEST_FAIL,
									3);
				}
			}).start();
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

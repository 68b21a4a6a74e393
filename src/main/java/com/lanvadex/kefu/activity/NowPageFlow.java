/*
 * Shows the signed-in user's data allowance as three rows (total, used, remaining, in MB) built
 * from static SurfingConstant values, and a tip text loaded in the background. onCreate inflates
 * the page only when GlobalVar holds a user name fetched from the network; otherwise it sends the
 * user to LoginActivity and finishes, so the views and handler are never touched. initviews binds
 * the views, then initdate fills the figures, then tips starts the fetch, whose result reaches
 * mHandler on the main thread. Taps open the usage detail page, the recharge flow or online
 * service.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.math.BigDecimal;

/**
 * 当前流量界面
 */
public class NowPageFlow extends Activity implements View.OnClickListener {
	Context mContext;
	/** 服务器返回成功失败标识 */
	private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;
	private RelativeLayout now_xiangqing;
	private LinearLayout now_chongzhi;
	private boolean isJumpVisitorLog = false;
	/** 当前页面的头部标示 */
	private String actHeaderTitle = "当前流量";
	/** 套餐内流量总额值 */
	private TextView now_huafei;
	/** 套餐内已使用流量值 */
	private TextView now_zhanghu;
	/** 套餐内剩余流量值 */
	private TextView now_qianfei;
	/** 套餐内流量总额标签 */
	private TextView now_one;
	/** 套餐内已使用流量标签 */
	private TextView now_two;
	/** 套餐内剩余流量标签 */
	private TextView now_three;
	/** 流量充值 */
	private TextView tv_chongzhi;
	/** 贴士内容 */
	private TextView now_tips;

	/** 接入平台操作控件 */
	private TextView tv_contactUs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Both conditions must hold: a non-empty name alone is not enough if it did not come from
		// the network.
		if (!TextUtils.isEmpty(GlobalVar.userName)
				&& GlobalVar.isUserNameFromNet) {
			View view = LayoutInflater.from(this).inflate(R.layout.nowpage,
					null);
			setContentView(view);
			CommonView.headView(this, view, actHeaderTitle);
			initviews();
		} else {
			redirectLoginActivity(NewIndexActivity.class.getName());
		}
	}

	public void initviews() {
		/***************************** 接入平台操作方法 （开始） ******************************/
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		tv_contactUs.setOnClickListener(this);
		/*****************************  操作方法 （结束）******************************/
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
		// Lets a long tip scroll inside its TextView instead of being cut off.
		now_tips.setMovementMethod(ScrollingMovementMethod.getInstance());
		initdate();
		tips();
	}

	/**
	 * 初始化当前流量界面数据
	 */
	public void initdate() {
		now_one.setText("套餐内流量总额：");
		now_two.setText("套餐内已使用流量：");
		now_three.setText("套餐内剩余流量：");
		tv_chongzhi.setText("流量充值");
		/******************** 关键数据 （开始）内容设置 ************************/
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_totalFlow)) {
			now_huafei
					.setText(SurfingConstant.userExpenses_totalFlow + "MB");
		} else {
			now_huafei.setText("暂无数据");
		}
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_usedFlow)) {
			now_zhanghu.setText(SurfingConstant.userExpenses_usedFlow
					+ "MB");
		} else {
			now_zhanghu.setText("暂无数据");
		}
		// Remaining flow is shown only when both figures exist; if either is empty the row shows
		// the no-data text.
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_usedFlow)
				&& !TextUtil.isEmpty(SurfingConstant.userExpenses_totalFlow)) {
			// BigDecimal keeps decimal figures exact, and both strings must parse as numbers or
			// the constructor throws. Example: total "1024.5" and used "300" give "724.5", shown
			// as "724.5MB".
			String flow = new BigDecimal(SurfingConstant.userExpenses_totalFlow)
					.subtract(new BigDecimal(SurfingConstant.userExpenses_usedFlow))
					+ "";
			now_qianfei.setText(flow + "MB");
		} else {
			now_qianfei.setText("暂无数据");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/***************************** 接入平台操作方法 （开始） ******************************/
			case R.id.tv_contactUs: //联系我们
				ActToolsUtil.JumpOnlineServiceActivity(mContext,actHeaderTitle);
				break;
		/***************************** 操作方法 （结束）******************************/

		case R.id.now_xiangqing:
			Intent intent = new Intent(this, UserFlowDetailActivity.class);
			startActivity(intent);
			// Logs the visit after the detail page has been started; the instance is not kept.
			new JumpVisitorLogs(this, "02202", "0", null, "套餐内流量使用");
			break;
		case R.id.now_chongzhi:
		    ActToolsUtil.AddFlow(mContext, true);
			break;
		}
	}

	/**
	 * 跳转到登陆界面
	 * 
	 * @param className
	 */
	public void redirectLoginActivity(String className) {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("sourceActivity", className);
		intent.putExtras(mBundle);
		// With CLEAR_TOP, if a LoginActivity already sits in the task, the activities above it are
		// closed and it is brought forward.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
		// Finishing removes this page from the back stack, so Back from login does not return to
		// an empty screen.
		this.finish();
	}
	/***
	 * 获取贴士消息
	 */
	public void tips() {
		// A finishing activity skips the dialog, but the fetch still starts.
		if (!this.isFinishing()) {
			PromptManager.showLoddingDialog(mContext);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the result is posted to mHandler with the two request
				// codes, and the final 1 is passed as the tip type (NowPagePoint passes 2).
				ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS, REQUEST_FAIL,1);
			}
		}).start();
	}

	/**
	 * 获取贴士消息的Handler
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 17 carrying a Tips with text shows that text; a null object or empty text shows
			// the no-data text.
			case 17:
				if (msg.obj != null) {
					final Tips tip = (Tips) msg.obj;
					if (!TextUtils.isEmpty(tip.getTipscontent())) {
						now_tips.setText(tip.getTipscontent());
					} else {
						now_tips.setText("暂无数据");
					}
				} else {
					now_tips.setText("暂无数据");
				}
				// Each branch closes the loading dialog opened in tips(), so any message ends the
				// wait.
				PromptManager.closeLoddingDialog();
				break;
			case 18:
				now_tips.setText("暂无数据");
				PromptManager.closeLoddingDialog();
				break;
			default:
				now_tips.setText("暂无数据");
				PromptManager.closeLoddingDialog();
				break;
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

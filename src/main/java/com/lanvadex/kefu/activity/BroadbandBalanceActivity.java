/*
 * Shows broadband account balances for the current user. onCreate either hands the jump parameter
 * to InitUtils with mHandler or posts 9765, which runs initStart. initStart either reuses the
 * cached UserFeeDao.itemList or starts requestInfo on a worker thread, whose DAO calls report back
 * through mHandler. Every later UI change is driven by message codes in mHandler, which switches
 * between the fee detail scroll view and the refresh page and rebuilds the list through
 * addItemLayout.
 */
package com.lanvadex.kefu.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.BroadbandItem;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.dao.UserFeeDao;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.InitUtils;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RefreshViewUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.MyScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 宽带余额
 */
public class BroadbandBalanceActivity extends HGBasePluginActivity implements View.OnClickListener {
	private static final String TAG = "BroadbandBalanceActivity";
	/**
	 * Passed to ToolsUtil.tips as its success and failure codes; the handler treats REQUEST_SUCESS
	 * as a no-op.
	 */
	private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;
	/** 标题 */
	private final String actHeaderTitle = "宽带余额";

	private TextView dateText;
	private TextView numText;
	private LinearLayout now_chongzhi ;
	private TextView now_tips;
	private TextView now_historyText;
	private TextView now_xiangqingText;
	private TextView tv_NoData;
	private TextView tv_chongzhi;
	private TextView tv_contactUs;
	private MyScrollView sv_feedetail;
	private RelativeLayout now_history;
	private RelativeLayout now_xiangqing;
	private LinearLayout refresh_page_sub_life;
	private LinearLayout ll_feedetail;

	private Button refreshButton;
	private Context mContext;
	private String extra;
	/**
	 * Set in onDestroy so that messages posted late by the worker thread or by delayed countdown
	 * steps are ignored instead of touching destroyed views.
	 */
	private boolean isOver = false;
	/**
	 * Gates the refresh button: it stays false until countdown message 34570 arrives, and is
	 * cleared again once a retry request has started.
	 */
	private boolean canRequest = false;
	@Override
	public void onDestroy() {
		super.onDestroy();
		isOver = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;

		View view = LayoutInflater.from(that).inflate(
				R.layout.broadbandbalance_layout, null);
		setContentView(view);
		CommonView.headView(that, view, actHeaderTitle);

		initViews();

		extra = "";
		try {
			// Any exception while reading the extra leaves it empty, so the activity falls back to
			// the 9765 path below.
			extra = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
			extra = "";
		}

		if (!TextUtils.isEmpty(extra)) {
			InitUtils.init(extra, mHandler, mContext);
		} else {
			mHandler.sendEmptyMessage(9765);
		}

		// The dialog stays up until a handler message that ends the load closes it, such as 781,
		// 17, 18 or an error page code.
		PromptManager.showLoddingDialog(mContext);

		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String dateString = df.format(new Date());
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：" + dateString);

		new JumpVisitorLogs(mContext, "041", "1", "", actHeaderTitle
				+ "-"
				+ GlobalVar.Province);
	}

	private void initViews() {
		numText = (TextView) findViewById(R.id.numText);
		dateText = (TextView) findViewById(R.id.dateText);
		tv_NoData = (TextView) findViewById(R.id.tv_NoData);
		now_tips = (TextView) findViewById(R.id.now_tips);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		
		sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);
		refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);

		now_xiangqingText = (TextView) findViewById(R.id.now_xiangqingText);
		now_historyText = (TextView) findViewById(R.id.now_historyText);
		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		
		now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
		now_history = (RelativeLayout) findViewById(R.id.now_history);

		tv_chongzhi.setText("充值缴费");
		refreshButton = (Button) findViewById(R.id.refreshButton);
		now_xiangqingText.setText("宽带服务");
		// INVISIBLE rather than GONE keeps the history entry's space in the layout while hiding
		// it.
		now_history.setVisibility(View.INVISIBLE);

		refreshButton.setOnClickListener(this);
		now_chongzhi.setOnClickListener(this);
		now_xiangqing.setOnClickListener(this);
		tv_contactUs.setOnClickListener(this);

		ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);
	}

	public void initdate() {
		addItemLayout();

	}

	/**
	 * Runs the DAO calls one after another on a new thread: token first, then balance, then tips
	 * with code 13; results reach the UI only as messages to mHandler.
	 */
	private void requestInfo() {
		new Thread() {
			public void run() {
				TokenDao.getTokenParameter(mContext,
						GlobalVar.appVersionCode);
				UserFeeDao.getBroadbandBalance(mContext, mHandler);
				ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS,
						REQUEST_FAIL, 13);
			};
		}.start();
	}

	/**
	 * With a recorded fetch time and a cached list, this refetches only after more than a minute
	 * and with network; otherwise it always wants a fetch. For example, a fetch 30000 ms ago gives
	 * lastTime 30000, not above 60000, so 781 renders the cached list. At 90000 ms the time is
	 * reset to now and requestInfo runs. Nothing happens when userName is empty.
	 */
	private void initStart() {
		
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			long now = System.currentTimeMillis();
			boolean flag;
			if (GlobalVar.broadbandBalanceTime != 0
					&& UserFeeDao.itemList != null) {
				ULog.e(TAG, "宽带余额是否需要刷新时间：now:" + now + " broadbandBalanceTime:"
						+ GlobalVar.broadbandBalanceTime);
				long lastTime = now - GlobalVar.broadbandBalanceTime;
				ULog.e(TAG, "时间差是：" + lastTime);
				if (lastTime > 60 * 1000 && Tools.isNetworkAvailable(that)) {
					GlobalVar.broadbandBalanceTime = now;
					flag = true;
				}else{
					flag = false;
				}
			}else{
				// The timestamp is recorded only when online, so an offline first attempt leaves
				// it at 0 and the next call takes this branch again.
				if (Tools.isNetworkAvailable(that)) {
					GlobalVar.broadbandBalanceTime = now;
				}
				flag = true;
			}
			// The network is checked again here so that either branch above ends on the no-network
			// page 34569 when offline.
			if (!Tools.isNetworkAvailable(mContext)) {
				//检查无网络
				mHandler.sendEmptyMessage(34569);
			}else if (flag) {
				//重新获取
				requestInfo();
			} else {
				//不用重新获取
				mHandler.sendEmptyMessage(781);
			}
			
		}
	}

	/**
	 * 根据宽带账户列表动态添加条目
	 */
	private void addItemLayout() {
		// Old rows are removed first so that repeated 781 messages do not duplicate entries.
		if (ll_feedetail.getChildCount() > 0) {
			ll_feedetail.removeAllViews();
		}
		// A null or empty list adds no rows and posts 34567, which shows the refresh page in place
		// of the list.
		if (UserFeeDao.itemList != null && UserFeeDao.itemList.size() > 0) {
			ULog.e(TAG, "共有Item数：" + UserFeeDao.itemList.size());
			for (int i = 0; i < UserFeeDao.itemList.size(); i++) {
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.broadband_item_layout, null);
				BroadbandItem item = UserFeeDao.itemList.get(i);
				LinearLayout parentLayout = (LinearLayout) v
						.findViewById(R.id.parentLayout);
				// Rows alternate background by index: rows 0, 2, 4 get the first gray and rows 1,
				// 3 the second.
				if (i % 2 == 0) {
					parentLayout
							.setBackgroundColor(getResources().getColor(R.color.citychange_list_darkgray));
				} else {
					parentLayout
							.setBackgroundColor(getResources().getColor(R.color.citychange_list_darkgray_2));
				}
				TextView numberText = (TextView) v.findViewById(R.id.numberText);
				TextView balanceText = (TextView) v.findViewById(R.id.balanceText);
				TextView startText = (TextView) v.findViewById(R.id.startText);
				TextView endText = (TextView) v.findViewById(R.id.endText);

				// Each field is set only when non-empty, so a missing value keeps the text from
				// broadband_item_layout; the amount gets the 元 suffix, so "30" shows as "30元".
				if (!TextUtils.isEmpty(item.getBroadNumber())) {
					numberText.setText(item.getBroadNumber());
				}
				if (!TextUtils.isEmpty(item.getEndTime())) {
					endText.setText(item.getEndTime());
				}
				if (!TextUtils.isEmpty(item.getStartTime())) {
					startText.setText(item.getStartTime());
				}
				if (!TextUtils.isEmpty(item.getBroadAmount())) {
					balanceText.setText(item.getBroadAmount() + "元");
				}
				ll_feedetail.addView(v);
			}
			ll_feedetail.setVisibility(View.VISIBLE);
			tv_NoData.setVisibility(View.GONE);
		} else {
			//无数据
			mHandler.sendEmptyMessage(34567);
		}
	}

	/**
	 * Created with the activity, so it handles messages on that thread, which lets worker-thread
	 * results update views here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isOver) {
				switch (msg.what) {
				case REQUEST_SUCESS:
					break;
				// Message 17 carries a Tips object whose content fills now_tips; 18 means no tip,
				// and both close the loading dialog.
				case 17:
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
				case 18:
					now_tips.setText("暂无数据");
					PromptManager.closeLoddingDialog();
					break;
				case 781:
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.GONE);
					sv_feedetail.setVisibility(View.VISIBLE);
					initdate();
					break;
				// Each error page passes its own code and mHandler to RefreshViewUtil; for 782 the
				// code is 34568.
				case 782:
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					sv_feedetail.setVisibility(View.GONE);
					RefreshViewUtil.init(34568,
							refresh_page_sub_life, mHandler);
					break;
				case 9765:
					initStart();
					break;
				case 34569:
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					sv_feedetail.setVisibility(View.GONE);
					RefreshViewUtil.init(34569,
							refresh_page_sub_life, mHandler);
					break;
				case 34567:
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					sv_feedetail.setVisibility(View.GONE);
					RefreshViewUtil.init(
							34567,
							refresh_page_sub_life, mHandler);
					break;
				// Retry countdown: 1289 shows two seconds and posts 2289 a second later. 2289
				// shows one second and posts 34570 a second after that, which re-enables the
				// button and sets canRequest.
				case 1289:
					if (refreshButton != null) {
						refreshButton.setText("2秒后重试");
						mHandler.sendEmptyMessageDelayed(
								2289, 1000);
					}
					break;
				case 2289:
					if (refreshButton != null) {
						refreshButton.setText("1秒后重试");
						mHandler.sendEmptyMessageDelayed(
								34570, 1000);
					}
					break;
				case 34570:
					refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
					refreshButton.setText("再试");
					canRequest = true;
					break;
				// Any code without its own case, REQUEST_FAIL among them, shows the refresh page
				// without setting it up through RefreshViewUtil.
				default:
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					sv_feedetail.setVisibility(View.GONE);
					break;
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.now_chongzhi:
			try {
				// Starts an activity in another package by explicit component with page 0; if it
				// cannot start, the exception is printed and nothing else happens.
				Intent mIntent = new Intent();
				ComponentName comp = new ComponentName("com.ct.client", 
						"com.ct.client.recharge.ReChargeMainActivity");
				mIntent.setComponent(comp);
				Bundle bundle = new Bundle();
				bundle.putInt("page", 0);
				mIntent.putExtras(bundle);
				mContext.startActivity(mIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_contactUs:
			ActToolsUtil.JumpOnlineServiceActivity(this, actHeaderTitle, true, getPackageName());
			break;
		case R.id.now_xiangqing:
			
			// The jump parameter is forwarded only when present, so the next screen gets the same
			// entry context.
			HGIntent intent = new HGIntent(getPackageName(),
					BroadbandObstacleActivity.class);
			if (!TextUtils.isEmpty(extra)) {
				intent.putExtra("JUMPPARAMETER", extra);
			}
			startPluginActivity(intent);
			break;
		case R.id.refreshButton:
			// Presses before the countdown ends do nothing; without network canRequest stays true,
			// so the user can retry at once.
			if(canRequest){
				PromptManager.showLoddingDialog(mContext);
				if(Tools.isNetworkAvailable(mContext)){
					requestInfo();
					canRequest = false;
				}else{
					mHandler.sendEmptyMessage(34569);
				}
			}
		default:
			break;
		}
	}

}

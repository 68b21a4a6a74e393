/*
 * Shows the added services for the current number: it fetches them on a background thread and
 * sends each result through mHandler by message code. onCreate either passes a jump parameter to
 * InitUtils or posts 9765, which runs initStart. initStart uses a one-minute window to decide
 * between a fresh request and showing the list already held in UserPackageDao.addServices. Message
 * 1412 rebuilds the rows, and failures swap in the refresh page. The refresh button is gated by
 * canRequest, which the 1289, 2289, 34570 chain ends by setting; isOver stops handling after
 * destruction.
 */
package com.lanvadex.kefu.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.dao.UserPackageDao;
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

public class AddedServiceActivity extends HGBasePluginActivity implements
		OnClickListener {
	/**
	 * Passed to ToolsUtil.tips as the message codes for the tips request's success and failure.
	 */
	private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;
	private LinearLayout listView;
	private Button refreshButton;
	private final String actHeaderTitle = "增值业务查询";

	private TextView numText;
	private TextView dateText;

	private Context mContext;

	private RelativeLayout now_xiangqing;
	private LinearLayout now_chongzhi;

	private static final String TAG = "BroadbandBalanceActivity";
	private TextView now_tips;
	private TextView tv_contactUs;

	private LinearLayout refresh_page_sub_life;

	private MyScrollView myscrollview_add;

	/**
	 * -1 means no service is chosen; message 1414 removes a row only when this holds a real index.
	 */
	private int unIndex = -1;// 要退订的业务的下标
	/**
	 * Used only in the unsubscribe success and failure toast text.
	 */
	private String unName = "";

	/**
	 * Messages can still arrive from the worker thread after the screen is gone; handleMessage
	 * ignores them once this is true.
	 */
	private boolean isOver = false;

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
				R.layout.added_service_layout, null);
		setContentView(view);
		CommonView.headView(that, view, actHeaderTitle);

		initViews();
		
		// A missing extra or an exception from reading it leaves this empty, which falls through
		// to the default start.
		String JumpParameter="";
		try{
			JumpParameter=getIntent().getStringExtra("JUMPPARAMETER");
		}catch(Exception e){
			
		}
		if(!TextUtils.isEmpty(JumpParameter)){
			InitUtils.init(JumpParameter, mHandler, mContext);
		}else{
			// Posted rather than called directly, so initStart runs after onCreate returns and the
			// loading dialog below is already showing; each initStart outcome path closes it.
			mHandler.sendEmptyMessage(9765);
		}

		PromptManager.showLoddingDialog(mContext);
		new JumpVisitorLogs(mContext, "049", "2", "", "增值业务-"+GlobalVar.Province);
	}

	private void initViews() {
		numText = (TextView) findViewById(R.id.numText);
		refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
		dateText = (TextView) findViewById(R.id.dateText);
		now_tips = (TextView) findViewById(R.id.now_tips);
		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
		refreshButton = (Button) findViewById(R.id.refreshButton);
		listView = (LinearLayout) findViewById(R.id.addedListView);
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);

		tv_contactUs.setOnClickListener(this);
		now_chongzhi.setOnClickListener(this);
		now_xiangqing.setOnClickListener(this);

		ScrollView sc_par = (ScrollView) findViewById(R.id.sc_par);
		myscrollview_add = (MyScrollView) findViewById(R.id.myscrollview_add);
		myscrollview_add.setParentScrollView(sc_par);

		// The query time is stamped once, when views are built, and is not updated on refresh.
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String dateString = df.format(new Date());

		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：" + dateString);

		refreshButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// canRequest starts false, so taps do nothing until message 34570 sets it. It is
				// cleared only after a request starts, so without a network it stays true.
				if (canRequest) {
					PromptManager.showLoddingDialog(mContext);
					if (Tools.isNetworkAvailable(mContext)) {
						requestInfo();
						canRequest = false;
					} else {
						mHandler.sendEmptyMessage(34569);
					}
				}
			}
		});

	}

	public void initdate() {
		addItemLayout();
	}

	private boolean canRequest = false;

	private void requestInfo() {

		if (!Tools.isNetworkAvailable(mContext)) {
			mHandler.sendEmptyMessage(34569);
		} else {

			// Runs the network calls off the UI thread. They run one after another: token, then
			// the service list, then tips with type 24. Results return only as messages to
			// mHandler.
			new Thread() {
				@Override
				public void run() {

					TokenDao.getTokenParameter(mContext,
							GlobalVar.appVersionCode);

					UserPackageDao.getAddedService(mContext, mHandler);

					ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS,
							REQUEST_FAIL, 24);
				}
			}.start();
		}
	}

	@SuppressLint("InflateParams")
	private void addItemLayout() {
		// A null or empty list shows the same refresh page as a missing network.
		if (UserPackageDao.addServices != null
				&& UserPackageDao.addServices.size() > 0) {
			// Clearing first stops a rebuild after a refresh or unsubscribe from duplicating rows.
			if (listView.getChildCount() > 0)
				listView.removeAllViews();
			for (int i = 0; i < UserPackageDao.addServices.size(); i++) {
				@SuppressWarnings("static-access")
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.added_service_item_layout, null);
				// Only the last row hides its divider; with three services, rows 0 and 1 keep
				// bottomLine and row 2 hides it.
				if (i == UserPackageDao.addServices.size() - 1) {
					LinearLayout bottomLine = (LinearLayout) v
							.findViewById(R.id.bottomLine);
					bottomLine.setVisibility(View.GONE);
				}
				TextView tv = (TextView) v.findViewById(R.id.itemText);
				TextView unSubService = (TextView) v
						.findViewById(R.id.unsubscribeText);

				tv.setText(UserPackageDao.addServices.get(i).getName());

				listView.addView(v);

			}
		} else {
			mHandler.sendEmptyMessage(34569);
		}
	}

	/**
	 * 默认加载
	 */
	@SuppressWarnings("deprecation")
	private void initStart() {
		// With no user name nothing is requested or shown.
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			long now = System.currentTimeMillis();
			boolean flag = false;

			// On a first load or with no cached list, a fetch always happens. The timestamp is
			// recorded only when a network is available.
			if (GlobalVar.addedServiceTime == 0 || UserPackageDao.addServices == null) {
				if (Tools.isNetworkAvailable(that)) {
					GlobalVar.addedServiceTime = now;
				}
				flag = true;
			} else {
				ULog.e(TAG, "新增业务：now:" + now + " addedServiceTime:"
						+ GlobalVar.addedServiceTime);
				long lastTime = now - GlobalVar.addedServiceTime;
				ULog.e(TAG, "时间差是：" + lastTime);
				// If the last fetch was 30,000 ms ago, flag stays false and 1412 shows the cached
				// list. At 90,000 ms, and online, the time is reset and a new request is made.
				if (lastTime > 60 * 1000) {
					if (Tools.isNetworkAvailable(that)) {
						GlobalVar.addedServiceTime = now;
						flag = true;
					}
				}
			}
			// A missing network shows the 34569 page even when a cached list exists.
			if (!Tools.isNetworkAvailable(mContext)) {
				mHandler.sendEmptyMessage(34569);
			} else {
				if (flag) {
					requestInfo();
				} else {
					mHandler.sendEmptyMessage(1412);
				}
			}
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!isOver) {
				switch (msg.what) {
				case 9765:
					initStart();
					break;
				// 17 carries a Tips object whose content fills now_tips; a null object or empty
				// content shows the no-data text, as does failure code 18.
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
				// 显示倒计时
				case 1289:
					if (refreshButton != null) {
						refreshButton.setText("2秒后重试");
						// Together with 2289, this makes a two-step countdown: 1289 then 2289 a
						// second later, then 34570 a second after that.
						mHandler.sendEmptyMessageDelayed(2289,
								1000);
					}
					break;
				// 显示倒计时
				case 2289:
					if (refreshButton != null) {
						refreshButton.setText("1秒后重试");
						mHandler.sendEmptyMessageDelayed(34570,
								1000);
					}
					break;
				// 让按钮可点击
				case 34570:
					// Restores the enabled background and reopens the button for one more request.
					refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
					refreshButton.setText("再试");
					canRequest = true;
					break;

				case 34567:
					PromptManager.closeLoddingDialog();
					// 34567, 34569 and 1413 all hide the list and show the refresh page. They
					// differ only in the code given to RefreshViewUtil; 1413 passes 34568.
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					myscrollview_add.setVisibility(View.GONE);
					RefreshViewUtil.init(34567, refresh_page_sub_life, mHandler);
					break;
				case 34569:// 如果没网络
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					myscrollview_add.setVisibility(View.GONE);
					RefreshViewUtil.init(34569, refresh_page_sub_life, mHandler);
					break;
				case 1413:
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					myscrollview_add.setVisibility(View.GONE);
					RefreshViewUtil.init(34568, refresh_page_sub_life, mHandler);
					PromptManager.closeLoddingDialog();
					break;
				// 刷新成功，可以显示数据
				case 1412:
					refresh_page_sub_life.setVisibility(View.GONE);
					myscrollview_add.setVisibility(View.VISIBLE);
					PromptManager.closeLoddingDialog();
					initdate();
					break;
				case 1414:// 退订成功
					// Removes the entry from the shared list, then rebuilds. If that empties the
					// list, addItemLayout shows the 34569 page.
					if (unIndex != -1) {
						UserPackageDao.addServices.remove(unIndex);
					}
					initdate();
					PromptManager.closeLoddingDialog();
					ToolsUtil.ShowToast_short(mContext, "退订"
							+ unName + "成功");
					break;
				case 1415:// 退订失败
					PromptManager.closeLoddingDialog();
					ToolsUtil.ShowToast_short(mContext, "退订"
							+ unName + "失败");
					break;
				default:
					break;
				}
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.now_chongzhi:
			try {
				// Opens the recharge screen of another installed app by explicit component, with
				// page 0. If the launch fails, for example because the app is absent, the
				// exception is caught and only printed.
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
			  ActToolsUtil.JumpOnlineServiceActivity(this, actHeaderTitle, true,getPackageName());
			break;
		case R.id.now_xiangqing:
		{
			// The detail area opens UserFeeHistoryActivity through the plugin framework's HGIntent
			// rather than a plain Intent.
			HGIntent intent = new HGIntent(getPackageName(), UserFeeHistoryActivity.class);
			startPluginActivity(intent);
			break;
		}
		default:
			break;
		}
	}
}

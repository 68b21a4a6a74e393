/*
 * Shows the user's current data usage: the query number and time, one progress-bar row per
 * package, a coin balance, and links to recharge, package detail, usage history, online support
 * and a coin-exchange web page. Network work runs on background threads that post results to
 * mHandler, which applies them to the views and switches between the usage scroll view and the
 * refresh page. onCreate either hands JUMPPARAMETER to InitUtils or posts 9765. Message 9765 runs
 * initStart, which uses a 60-second throttle kept in GlobalVar.flow14ActivityTime to choose
 * between fetching fresh data through requestInfo and re-rendering
 * UserInfoFourteenProvinceDao.flowList. The coin-exchange button fetches app info with loadList
 * off the main thread, and pointhandler builds a URL with optionally encrypted parameters and
 * opens it in a web page.
 */
package com.lanvadex.kefu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.ideal.util.EncryptUtil;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.InitParam;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.bean.UserCoin;
import com.lanvadex.kefu.bean.UserInfoFourteenProvinceItem;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.dao.UserInfoFourteenProvinceDao;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.DensitydiUtil;
import com.lanvadex.kefu.util.FileUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.InitUtils;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.MonitoringUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RefreshViewUtil;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.MyScrollView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class NowPageFlow14Activity extends HGBasePluginActivity implements
		OnClickListener {

	private Context mContext;
	private static final String TAG = "NowPageFlow14Activity";
	/**
	 * Message codes handed to ToolsUtil.tips and RequestRefreshUtil as success and failure
	 * what-values. mHandler ignores REQUEST_SUCESS and lets REQUEST_FAIL fall to its default
	 * branch, which shows the refresh page.
	 */
	private static final int REQUEST_FAIL = -20140310;
	private static final int REQUEST_SUCESS = -20140311;
	/* 界面内容控件 */
	private TextView numText, dateText, tv_coin, now_historyText, now_xiangqingText, now_tips, tv_chongzhi, tv_contactUs;
	private LinearLayout now_chongzhi;
	private RelativeLayout now_xiangqing, now_history, now_coinRequest;
	private LinearLayout ll_line_1,ll_coin;
	/**
	 * Message code for the coin response posted by coinRequest; its obj is the raw response
	 * string, which may be null or empty.
	 */
	private final int MSG_user_coin = 0x07;
	private String user_coin = "", user_level = "";
	private final String actHeaderTitle = "当前流量";
	private LinearLayout ll_feedetail, refresh_page_sub_life;
	private Button refreshButton;
	private MyScrollView sv_feedetail;
	/**
	 * Set in onDestroy. Once it is true, mHandler drops every message, so late background results
	 * never touch the views of a finished screen.
	 */
	private boolean isOver = false;
	/**
	 * Gates the refresh button. It becomes true only when the countdown reaches 34570 and is
	 * cleared as soon as a retry request starts, so repeated taps cannot start parallel requests.
	 */
	private boolean canRequest = false;

	@Override
	public void onDestroy() {
		super.onDestroy();
		isOver = true;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ULog.i(TAG, "what =  " + msg.what);
			if (isOver) {
				return;
			}
			switch (msg.what) {
			case MSG_user_coin: {
				String result = (String) msg.obj;
				if (!TextUtils.isEmpty(result)) {
					// Strips one pair of enclosing brackets so a one-element array parses as an
					// object, e.g. "[{...}]" becomes "{...}". Because the string ends with ']',
					// lastIndexOf finds that final character.
					if (result.startsWith("[") && result.endsWith("]")) {
						result = result.substring(1,
								result.lastIndexOf("]"));
					}
					ULog.d("yyf", "liangliangbi    result--->" + result);
					JSONUtil<UserCoin> util = new JSONUtil<UserCoin>();
					UserCoin userCoin = (UserCoin) util.JsonStrToObject(result,
							UserCoin.class);
					// A null parse result leaves the coin text unchanged, while a parsed object
					// with an empty coin shows the failure text instead.
					if (null != userCoin) {
						user_coin = userCoin.getCoin();
						user_level = userCoin.getLevel();
						if (!TextUtils.isEmpty(user_coin)) {
							tv_coin.setText("当前流量币为" + user_coin + "牛");
						} else {
							tv_coin.setText("查询失败，请稍后再试！");
						}
					}
				}
			}
				break;

			// A Tips object in obj shows its content; a null obj or empty content falls back to
			// the no-data text. Either way the loading dialog closes.
			case 17:
				if(msg.obj != null){
					Tips tip = (Tips)msg.obj;
					if(!TextUtils.isEmpty(tip.getTipscontent())){
						now_tips.setText(tip.getTipscontent());
					}else{
						now_tips.setText("暂无数据");
					}
				}else{
					now_tips.setText("暂无数据");
				}
				PromptManager.closeLoddingDialog();
				break;

			case 18:
				now_tips.setText("暂无数据");
				PromptManager.closeLoddingDialog();
				break;
				
			case REQUEST_SUCESS:
				break;

			// Data ready: hide the refresh page, show the scroll view, then render the rows and
			// refresh the coin balance through initdate.
			case 25667:
				ULog.i(TAG, "FLAG_SUCCESS!!!");
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.GONE);
				sv_feedetail.setVisibility(View.VISIBLE);
				initdate();
				break;
			// This case, 34567 and 34569 all show the refresh page in place of the list and let
			// RefreshViewUtil set it up with a code and mHandler. Note that 25668 passes 34568
			// rather than its own code.
			case 25668:
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				RefreshViewUtil.init(34568, refresh_page_sub_life,
						mHandler);
				sv_feedetail.setVisibility(View.GONE);
				break;
			case 34567:
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				sv_feedetail.setVisibility(View.GONE);
				RefreshViewUtil.init(34567, refresh_page_sub_life,
						mHandler);
				break;
			case 34569:
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				sv_feedetail.setVisibility(View.GONE);
				RefreshViewUtil.init(34569,
						refresh_page_sub_life, mHandler);
				break;
			// Retry countdown: 1289 shows two seconds and posts 2289 one second later; 2289 shows
			// one second and posts 34570 a second after that; 34570 enables the button. The first
			// two steps stop the chain if refreshButton is null.
			case 1289:
				if (refreshButton != null) {
					refreshButton.setText("2秒后重试");
					mHandler.sendEmptyMessageDelayed(2289, 1000);
				}
				break;
			case 2289:
				if (refreshButton != null) {
					refreshButton.setText("1秒后重试");
					mHandler.sendEmptyMessageDelayed(34570, 1000);
				}
				break;
			case 34570:
				refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
				refreshButton.setText("再试");
				canRequest = true;
				break;
			// Posted by onCreate when no JUMPPARAMETER extra is given.
			case 9765:
				initStart();
				break;
			// Any other code, including REQUEST_FAIL, shows the refresh page and closes the
			// dialog.
			default:
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				sv_feedetail.setVisibility(View.GONE);
				PromptManager.closeLoddingDialog();
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// mContext keeps the host-supplied context for all later calls, including those on
		// background threads.
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.nowpagesms,
				null);
		setContentView(view);
		CommonView.headView(that, view, actHeaderTitle);
		// Views must be bound before mHandler handles any message, since most of its cases use
		// them without null checks.
		initViews();
		// Fetches the coin balance right away; initdate requests it again after each render.
		coinRequest();
		String JUMPPARAMETER = "";
		// A failure while reading the extra leaves JUMPPARAMETER empty, which falls back to
		// posting 9765.
		try {
			JUMPPARAMETER = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
		}
		if (!TextUtils.isEmpty(JUMPPARAMETER)) {
			InitUtils.init(JUMPPARAMETER, mHandler, mContext);
		} else {
			mHandler.sendEmptyMessage(9765);
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String dateString = df.format(new Date());
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：" + dateString);
		
		// The loading dialog opened here is closed by mHandler's tips, data-ready and refresh-page
		// cases.
		PromptManager.showLoddingDialog(mContext);

		new JumpVisitorLogs(mContext, "045", "1", "", "当前流量-"
				+ GlobalVar.Province);

	}

	/** 初始化view和点击事件 */
	private void initViews() {
		ll_coin = (LinearLayout) findViewById(R.id.ll_coin);
		ll_coin.setVisibility(View.VISIBLE);
		ll_line_1 = (LinearLayout)findViewById(R.id.ll_line_1);
		ll_line_1.setVisibility(View.VISIBLE);
		numText = (TextView) findViewById(R.id.numText);
		dateText = (TextView) findViewById(R.id.dateText);
		now_tips = (TextView)findViewById(R.id.now_tips);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		now_xiangqingText = (TextView) findViewById(R.id.now_xiangqingText);
		now_historyText = (TextView) findViewById(R.id.now_historyText);
		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);
		refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
		now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
		now_history = (RelativeLayout) findViewById(R.id.now_history);
		tv_coin = (TextView) findViewById(R.id.tv_coin);
		refreshButton = (Button) findViewById(R.id.refreshButton);
		tv_chongzhi.setText("流量充值");
		now_historyText.setText("流量详单");
		now_chongzhi.setOnClickListener(this);
		now_xiangqing.setOnClickListener(this);
		now_history.setOnClickListener(this);
		tv_contactUs.setOnClickListener(this);
		ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);
		now_coinRequest = (RelativeLayout) findViewById(R.id.now_coinRequest);
		now_coinRequest.setVisibility(View.VISIBLE);

		// Retries only after the countdown has set canRequest. Without network it shows the
		// refresh page again via 34569 and leaves canRequest true.
		refreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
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
		
		// Looks up app "1412993" on a background thread and posts the first entry, or null if the
		// lookup fails or is empty, to pointhandler with what 200. pointhandler closes the dialog
		// shown here.
		now_coinRequest.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PromptManager.showLoddingDialog(mContext);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						ArrayList<MyAppInfo>  list_AppInfo = loadList(mContext, "1412993", Newhandler);
						MyAppInfo mAppInfo = null;
						if(list_AppInfo != null && list_AppInfo.size()>0){
							mAppInfo = list_AppInfo.get(0);
						}
						Message message = new Message();
						message.obj = mAppInfo;
						message.what = 200;
						pointhandler.sendMessage(message);
					}
				}).start();
			}
		});

	}

	/**
	 * Rebuilds the usage rows from the cached list and refreshes the coin balance; mHandler calls
	 * it once data is ready.
	 */
	public void initdate() {
		addItemLayout();
		coinRequest();
	}

	// 从服务器获取数据线程
	private void requestInfo() {
		// Runs three calls in order on one background thread. getUserInfo starts only after
		// getTokenParameter returns, and the tips request starts after that; results come back
		// through mHandler.
		new Thread() {
			public void run() {
				TokenDao.getTokenParameter(mContext,GlobalVar.appVersionCode);
				UserInfoFourteenProvinceDao.getUserInfo(mContext, mHandler,"3");
				// 调用动态运营提示接口
				ToolsUtil.tips(mContext,mHandler,REQUEST_SUCESS,REQUEST_FAIL,19);
			}
		}.start();
	}

	/**
	 * Chooses between a fresh fetch and re-rendering the cached list, and does nothing when
	 * GlobalVar.userName is empty. A fetch happens on the first visit or when the list is null.
	 * The timestamp is only updated while the network is available, so an offline first visit
	 * still counts as a first visit next time.
	 */
	private void initStart() {
		boolean is_receivedata = false;
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			long now = System.currentTimeMillis();
			if (GlobalVar.flow14ActivityTime == 0
					|| UserInfoFourteenProvinceDao.flowList == null) {
				if (Tools.isNetworkAvailable(that)) {
					GlobalVar.flow14ActivityTime = now;
				}
				is_receivedata = true;
			} else {
				ULog.e(TAG, "14省当前流量：now:" + now + " flow14ActivityTime:"
						+ GlobalVar.flow14ActivityTime);
				long timeInterval = now - GlobalVar.flow14ActivityTime;
				ULog.e(TAG, "时间差是：" + timeInterval);
				// Later visits fetch only after more than 60000 ms with network up. For example, a
				// visit 45 s after the last fetch gives timeInterval 45000 and just posts 25667 to
				// re-render. Without network, every path posts 34569.
				if (timeInterval > 60000 && Tools.isNetworkAvailable(that)) {
					GlobalVar.flow14ActivityTime = now;
					is_receivedata = true;
				}
			}

			if (is_receivedata) {
				if (Tools.isNetworkAvailable(that)) {
					requestInfo();
				} else {
					mHandler.sendEmptyMessage(34569);
				}
			} else {
				if (Tools.isNetworkAvailable(that)) {
					// 刷新页面
					mHandler.sendEmptyMessage(25667);
				} else {
					mHandler.sendEmptyMessage(34569);
				}
			}

		}
	}

	/** 通过线性布局添加Item */
	private void addItemLayout() {
		// Clears rows from an earlier render so repeated calls do not duplicate them.
		if (ll_feedetail.getChildCount() > 0) {
			ll_feedetail.removeAllViews();
		}

		// A null or empty list posts 34567, which shows the refresh page instead.
		if (UserInfoFourteenProvinceDao.flowList != null
				&& UserInfoFourteenProvinceDao.flowList.size() > 0) {
			ULog.e(TAG, "共有Item数：" + UserInfoFourteenProvinceDao.flowList.size());
			// progressDim is the full bar width in pixels; height is a 10 dp bar height.
			int progressDim = getResources().getDimensionPixelSize(
					R.dimen.width_38_80);
			int height = DensitydiUtil.dip2px(mContext, 10.0F);
			for (int i = 0; i < UserInfoFourteenProvinceDao.flowList.size(); i++) {
				UserInfoFourteenProvinceItem packageItem = UserInfoFourteenProvinceDao.flowList
						.get(i);
				View view = LayoutInflater.from(this).inflate(
						R.layout.user_feedetail_item, null);
				LinearLayout ll_feedetail_item = (LinearLayout) view
						.findViewById(R.id.ll_feedetail_item);
				TextView tv_feedetail_item = (TextView) view
						.findViewById(R.id.tv_feedetail_item);

				// Only the first row gets the section heading.
				if (i == 0) {
					tv_feedetail_item.setText("套餐内流量");
					tv_feedetail_item.setVisibility(View.VISIBLE);
				} else {
					tv_feedetail_item.setVisibility(View.GONE);
				}

				// Amounts are divided by 1024 to be shown with the MB unit, and total is truncated
				// to an int. E.g. accAmount 2097152 and balanceAmount 524288 give total 2048,
				// balance 512, used 1536 and percent 0.75, so the bar is three quarters of
				// progressDim.
				double balance = Double.parseDouble(packageItem
						.getBalanceAmount()) / 1024;
				int total = (int) (Double.parseDouble(packageItem
						.getAccAmount()) / 1024);
				double used = total - balance;
				double percent = used / total;
				ULog.d("NowPageFlow14Activity", "percent:" + percent);
				// Clamped to 1 so an over-used package never draws past the full width. A balance
				// above the total gives a negative percent, which is drawn below as an empty bar.
				if (percent > 1) {
					percent = 1;
				}
				int width = (int) (progressDim * percent);
				View view_item = LayoutInflater.from(this).inflate(
						R.layout.user_feedetailline_item, null);
				View feedetail_topline = view_item
						.findViewById(R.id.feedetail_topline);
				View feedetail_bottomline = view_item
						.findViewById(R.id.feedetail_bottomline);
				TextView tv_feedetail_item_name = (TextView) view_item
						.findViewById(R.id.tv_feedetail_item_name);
				TextView tv_feedetail_item_progress = (TextView) view_item
						.findViewById(R.id.tv_feedetail_item_progress);
				TextView tv_feedetail_item_used = (TextView) view_item
						.findViewById(R.id.tv_feedetail_item_used);
				TextView tv_feedetail_item_usedUnit = (TextView) view_item
						.findViewById(R.id.tv_feedetail_item_usedUnit);
				TextView tv_feedetail_item_amount = (TextView) view_item
						.findViewById(R.id.tv_feedetail_item_amount);
				TextView tv_feedetail_item_amountUnit = (TextView) view_item
						.findViewById(R.id.tv_feedetail_item_amountUnit);

				// Hides the connector line above the first row and below the last row; a single
				// row hides both.
				if (i == 0) {
					feedetail_topline.setVisibility(View.INVISIBLE);
					if (UserInfoFourteenProvinceDao.flowList.size() == 1) {
						feedetail_bottomline.setVisibility(View.INVISIBLE);
					}
				} else if (i == UserInfoFourteenProvinceDao.flowList.size() - 1) {
					feedetail_bottomline.setVisibility(View.INVISIBLE);
				}
				tv_feedetail_item_usedUnit.setText("MB");
				tv_feedetail_item_amountUnit.setText("MB");
				tv_feedetail_item_name.setText(packageItem.getAccuRscName());
				DecimalFormat df1 = new DecimalFormat("0.0");
				tv_feedetail_item_used.setText(df1.format(used));
				if (total == 0) {
					tv_feedetail_item_amount.setText(0 + "");
				} else {
					tv_feedetail_item_amount.setText(total + "");
				}

				// Zero or negative usage gets a zero-width bar in the default colour. Any positive
				// usage, including a full one, is drawn orange at the computed width.
				if (percent <= 0) {
					tv_feedetail_item_progress
							.setLayoutParams(new LinearLayout.LayoutParams(0, height));
				} else if (percent < 1) {
					tv_feedetail_item_progress
							.setLayoutParams(new LinearLayout.LayoutParams(width, height));
					tv_feedetail_item_progress.setBackgroundColor(getResources()
							.getColor(R.color.inland_orange));
					tv_feedetail_item_used.setTextColor(getResources()
							.getColor(R.color.inland_orange));
				} else {
					tv_feedetail_item_progress
							.setLayoutParams(new LinearLayout.LayoutParams(width, height));
					tv_feedetail_item_progress.setBackgroundColor(getResources()
							.getColor(R.color.inland_orange));
					tv_feedetail_item_used.setTextColor(getResources()
							.getColor(R.color.inland_orange));
				}

				ll_feedetail_item.addView(view_item);

				ll_feedetail.addView(view);
			}
			ll_feedetail.setVisibility(View.VISIBLE);
		} else {
			mHandler.sendEmptyMessage(34567);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Opens another app's recharge screen by explicit component, asking for page 1. The visit
		// is logged only if startActivity did not throw; a missing target throws and is only
		// printed.
		case R.id.now_chongzhi:
			try {
				Intent mintent = new Intent();
				ComponentName comp = new ComponentName("com.ct.client",
						"com.ct.client.recharge.ReChargeMainActivity");
				mintent.setComponent(comp);
				Bundle bundle = new Bundle();
				bundle.putInt("page", 1);
				mintent.putExtras(bundle);
				mContext.startActivity(mintent);
				new JumpVisitorLogs(mContext, "04501", "1", "", "当前流量-"
						+ GlobalVar.Province + GlobalVar.userName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_contactUs:
			ActToolsUtil.JumpOnlineServiceActivity(this, actHeaderTitle, true, getPackageName());
			break;
		// Package detail opens inside the plugin host via HGIntent.
		case R.id.now_xiangqing:
			HGIntent intent = new HGIntent(getPackageName(), PackageDetailInfo_14Activity.class);
			startPluginActivity(intent);
			break;
		case R.id.now_history:
			// GlobalVar.list_query_type is set to "4" before the external auth screen is launched
			// with this app's UserListQueryActivity as its destination page.
			GlobalVar.list_query_type = "4";
			try {
				Intent mintent = new Intent();
				ComponentName comp = new ComponentName("com.ct.client",
						"com.ct.client.KFAuthActivity");
				mintent.setComponent(comp);
				Bundle bundle = new Bundle();
				bundle.putString("destinationpage",
						"com.lanvadex.kefu.activity.UserListQueryActivity");
				// Builds the JSON text {"AppID":"053","ObjID":"",...}, with every field after
				// AppID empty, and passes it as the JUMPPARAMETER extra.
				String JUMPPARAMETER = '{' + "\"AppID\":" + '"' + "053" + '"'
						+ "," + "\"ObjID\":" + '"' + "" + '"' + ","
						+ "\"Webcontent\":" + '"' + "" + '"' + ","
						+ "\"TransferCode\":" + '"' + "" + '"' + ","
						+ "\"PerParameter\":" + '"' + "" + '"' + ","
						+ "\"ThirdParameter\":" + '"' + "" + '"' + '}';
				ULog.d("JUMPPARAMETER", JUMPPARAMETER);
				mintent.putExtras(bundle);
				mintent.putExtra("JUMPPARAMETER", JUMPPARAMETER);
				mContext.startActivity(mintent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/** 进行余额刷新 */
	private void coinRequest() {
		// Fetches the coin balance on a new thread using the current GlobalVar.Token, and posts
		// the raw result to mHandler as MSG_user_coin.
		new Thread() {
			public void run() {
				String result = GetPostRequestAutoRefreshUtil
						.HttpGetRequest(SurfingConstant.getGetUserCoin(GlobalVar.Token), mContext);
				Message message_coin = new Message();
				message_coin.what = MSG_user_coin;
				message_coin.obj = result;
				mHandler.sendMessage(message_coin);
			};
		}.start();
	}
	
	/**
	 * Handles codes from loadList and RequestRefreshUtil. Code 200 reads an app list from the
	 * message data and calls JumpTo, while 1000 and 123321 show toasts. Any other code, such as
	 * the 404 that loadList sends without network, is ignored.
	 */
	Handler Newhandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 200){
				@SuppressWarnings("unchecked")
				ArrayList<MyAppInfo>  list_AppInfo = (ArrayList<MyAppInfo>) msg.getData().getSerializable("list");
				JumpTo(mContext, clickView, list_AppInfo);
				}else if(msg.what == 1000)
					ToolsUtil.ShowToast_short(mContext, "数据异常");
				else if(msg.what == 123321) {
					ToolsUtil.ShowToast_short(mContext, "暂无数据，请稍候再试！");
				}
		}
	};
	View clickView = null;
    /**
     * Receives the first app entry from the coin-exchange lookup. It always closes the loading
     * dialog, and does nothing more when the entry or its web address is missing, empty, "null" or
     * "NULL".
     */
    Handler pointhandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			PromptManager.closeLoddingDialog();
			MyAppInfo myAppInfo = (MyAppInfo) msg.obj;
			if(myAppInfo != null && !TextUtil.isEmpty(myAppInfo.getChildappWapaddr()) && !"null".equals(myAppInfo.getChildappWapaddr()) && !"NULL".equals(myAppInfo.getChildappWapaddr())){
				//正常跳转应用
				String url = myAppInfo.getChildappWapaddr();
				try {
					StringBuffer jumpWebUrl = new StringBuffer();
					jumpWebUrl.append(url);
					// ReqParam is joined with '?' or '&' depending on whether the address already
					// has a query, e.g. page becomes page?ReqParam= and page?x=1 becomes
					// page?x=1&ReqParam=.
					if(!url.contains("?")){
						jumpWebUrl.append("?ReqParam=");
					}else {
						jumpWebUrl.append("&ReqParam=");
					}
					// 获取第三方需要的参数
					String intentParamStr = ToolsUtil.getThirdAppParams(mContext);
					
					// 先获取init中的加密参数
					String encryptType = "";
					String skey = "";
					String ivstr = "";
					String appId = myAppInfo.getAppId();
					ULog.d("yyf", "appId--->"+appId);
					InitParam initParam = myAppInfo.getInitParam();
					// Without initParam, encryptType stays empty and the parameters are appended
					// unencrypted.
					if (initParam != null) {
							encryptType = myAppInfo.getInitParam().getEncryptType();
							skey = myAppInfo.getInitParam().getSkey();
							ivstr = myAppInfo.getInitParam().getIvstr();
						ULog.d("yyf", "encryptType--->"+encryptType);
					}else {
						ULog.d("yyf", "initParam==null");
					}

					// 对第三方应用需要的参数进行加密
					if ("1".equals(encryptType)
							&& !TextUtils.isEmpty(intentParamStr)) {
						intentParamStr = EncryptUtil.encrypt(intentParamStr);
					} else if ("2".equals(encryptType)
							&& !TextUtils.isEmpty(intentParamStr)) {
						try {
							ULog.d("chenggs", "DES3工具类加密前：" + intentParamStr);
							intentParamStr = DES3.encrypt(intentParamStr, skey,
									ivstr);
							ULog.d("chenggs", "DES3工具类加密后：" + intentParamStr);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					jumpWebUrl.append(intentParamStr);
					ULog.d("chenggs", "加密后完整URL:" + jumpWebUrl);
					HGIntent intent_ = new HGIntent(getPackageName(), ActivityWebContentActivity.class);
					intent_.putExtra("HTMLURL",jumpWebUrl.toString());
					intent_.putExtra("HEADNAME", myAppInfo.getName());
					intent_.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
					new JumpVisitorLogs(mContext, "1412993", "0", "", "流量币兑换"+ GlobalVar.Province);
					startPluginActivity(intent_);
				} catch (ActivityNotFoundException e) {
					ToolsUtil.ShowToast_short(mContext, "地址异常");
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
    	
    };
	/**
	 * Opens the first entry's web address only for childappType "2". Unlike pointhandler, it
	 * appends ReqParam without encryption and starts the page through mContext rather than
	 * startPluginActivity. A null list, an empty list or another type shows a toast, and an empty
	 * or "null" address shows the wait string.
	 */
	public void JumpTo(Context mContext, View view,
	ArrayList<MyAppInfo> AppInfos) {
		
		if (AppInfos != null && AppInfos.size() > 0) {
			MyAppInfo myAppInfo = AppInfos.get(0);
			ULog.d(TAG, "跳转类型：" + myAppInfo.getChildappType());
			if ("2".equals(myAppInfo.getChildappType())) {
				// 打开WEB页面
				String url = myAppInfo.getChildappWapaddr();
				
				if(TextUtils.isEmpty(url) || "null".equals(url)){
					ToolsUtil.ShowToast_short(mContext, mContext.getResources().getString(R.string.wait));
					return;
				}
				
				ULog.d(mContext.getClass().getName(), "跳转网页WEB应用"
						+ myAppInfo.getName());
				ULog.d(mContext.getClass().getName(), "跳转网页WEB应用" + url);
				
				try {
					StringBuffer jumpWebUrl = new StringBuffer();
					jumpWebUrl.append(url);
					if(!url.contains("?")){
						jumpWebUrl.append("?ReqParam=");
					}else {
						jumpWebUrl.append("&ReqParam=");
					}
					// 获取第三方需要的参数
					String intentParamStr = ToolsUtil.getThirdAppParams(mContext);
					jumpWebUrl.append(intentParamStr);
					HGIntent intent = new HGIntent(getPackageName(),ActivityWebContentActivity.class);
					ULog.d(mContext.getClass().getName(),"jumpWebUrl.toString():"+ jumpWebUrl.toString());
					intent.putExtra("HTMLURL", jumpWebUrl.toString());
					intent.putExtra("HEADNAME", myAppInfo.getName());
					intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					ToolsUtil.ShowToast_short(mContext, "地址异常");
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToolsUtil.ShowToast_short(mContext, "数据异常,类型错误");
			}
		} else {
			ToolsUtil.ShowToast_short(mContext, "数据异常");
		}
	}
	
	/**
	 * Blocking lookup, called here from a background thread. It returns null without network
	 * (after sending 404 to Newhandler), on an empty response, on a resCode other than "200", or
	 * on any exception. An empty items array returns an empty list and sends 123321.
	 */
	public static ArrayList<MyAppInfo> loadList(Context context, String appid, Handler Newhandler) {
		ArrayList<MyAppInfo> hotList = null;
		
		if(!Tools.isNetworkAvailable(context)) {
			Newhandler.sendEmptyMessage(404);
		}else {
			
		String token = GlobalVar.Token;
		String url = SurfingConstant.getURL_GetAppInfo(token, appid);
		ULog.d("NowPageFlow", "应用详情查询url：" + url);
		String result = "";
		try {
			 result = RequestRefreshUtil.HttpGetRequest(url,context,Newhandler,REQUEST_SUCESS,REQUEST_FAIL);
			ULog.d("NowPageFlow", "应用详情查询：" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				if (json.get("resCode").equals("200")&& json.get("items")!=null) {
					hotList = new ArrayList<MyAppInfo>();
					
					JSONArray jsonArr = new JSONArray(json.getString("items"));
					ULog.d("NowPageFlow", "items" + json.getString("items"));
					ULog.d("NowPageFlow", "jsonArr:" + jsonArr);
					ULog.d("NowPageFlow", "jsonArr:length" + jsonArr.length());
					if(jsonArr.length() == 0) {
						ULog.d("NowPageFlow",  "jsonArr为空");
						Message msg  = new Message();
						msg.what = 123321;
						Newhandler.sendMessage(msg);
					}
					for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
						JSONObject jsonObject = jsonArr.getJSONObject(i);
						MyAppInfo mMyAppInfo = new MyAppInfo();
						mMyAppInfo.setId(new StringBuilder().append(jsonObject.getString("id")).toString());
						mMyAppInfo.setName(new StringBuilder().append(jsonObject.getString("name")).toString());
						mMyAppInfo.setAppId(new StringBuilder().append(jsonObject.getString("appId")).toString());
						String imgAddr = new StringBuilder().append(jsonObject.getString("imgAddress")).toString();
						mMyAppInfo.setImgAddress(imgAddr);
						mMyAppInfo.setVersion(new StringBuilder().append(jsonObject.getString("version")).toString());
						mMyAppInfo.setVersionUpdateTime(new StringBuilder().append(jsonObject.getString("versionUpdateTime")).toString());
						String down_url = new StringBuilder().append(jsonObject.getString("downAddress")).toString();
						mMyAppInfo.setDownAddress(down_url);
						mMyAppInfo.setApplyTypeId(new StringBuilder().append(jsonObject.getString("applyTypeId")).toString());
						
						String appsize = new StringBuilder().append(jsonObject.getString("appSize")).toString();
						if (TextUtils.isEmpty(appsize) || !"null".equals(appsize)) {
							mMyAppInfo.setAppSize(FileUtil.FormatFileSize(Long.parseLong("0")));
						}
						mMyAppInfo.setAppEntry(new StringBuilder().append(jsonObject.getString("appEntry")).toString());
						String appEntry = new StringBuilder().append(jsonObject.getString("appEntry")).toString();
						mMyAppInfo.setAppPackageName(appEntry);
						// An optional key is read only when its name appears anywhere in the whole
						// response text. So if one item has a key and another lacks it, getString
						// throws on the second item and the catch returns null for the whole list.
						if (result.contains("appClassName")) {
							mMyAppInfo.setAppClassName(new StringBuilder().append(jsonObject.getString("appClassName")).toString());
						}
						if (result.contains("appApk")) {
							mMyAppInfo.setAppApk(new StringBuilder().append(jsonObject.getString("appApk")).toString());
						}
						if (result.contains("childappShowType")) {
							mMyAppInfo.setChildappShowType(new StringBuilder().append(jsonObject.getString("childappShowType")).toString());
							
						}
						if (result.contains("childappType")) {
							mMyAppInfo.setChildappType(new StringBuilder().append(jsonObject.getString("childappType")).toString());	
						}
						if (result.contains("childappWapaddr")) {
							mMyAppInfo.setChildappWapaddr(new StringBuilder().append(jsonObject.getString("childappWapaddr")).toString());	
						}
						if (result.contains("childappKey")) {
							mMyAppInfo.setChildappKey(new StringBuilder().append(jsonObject.getString("childappKey")).toString());	
						}
						if (result.contains("childappChannel")) {
							mMyAppInfo.setChildappChannel(new StringBuilder().append(jsonObject.getString("childappChannel")).toString());	
						}
						if (result.contains("updateIconAddr")) {
							mMyAppInfo.setUpdateIconAddr(new StringBuilder().append(jsonObject.getString("updateIconAddr")).toString());	
						}
						if (result.contains("uninstIconAddr")) {
							mMyAppInfo.setUninstIconAddr(new StringBuilder().append(jsonObject.getString("uninstIconAddr")).toString());	
						}
						if (result.contains("configurable")) {
							mMyAppInfo.setConfigurable(new StringBuilder().append(jsonObject.getString("configurable")).toString());	
						}
						if (result.contains("province")) {
							mMyAppInfo.setProvince(new StringBuilder().append(jsonObject.getString("province")).toString());	
						}
						// initParam is re-parsed from its string form. encryptType, ivstr, skey
						// and subjoinParam must all be present, since getString throws on a
						// missing key; these values feed pointhandler's encryption.
						if (result.contains("initParam") && jsonObject.get("initParam")!=null) {
							JSONObject init = new JSONObject(jsonObject.get("initParam").toString());
							InitParam initParam = new InitParam();
							if (init.getString("encryptType")!=null) {
								initParam.setEncryptType(new StringBuilder().append(init.getString("encryptType")).toString());
							}
							if (init.getString("ivstr")!=null) {
								initParam.setIvstr(new StringBuilder().append(init.getString("ivstr")).toString());
							}
							if (init.getString("skey")!=null) {
								initParam.setSkey(new StringBuilder().append(init.getString("skey")).toString());
							}
							if (init.getString("subjoinParam")!=null) {
								initParam.setSubjoinParam(new StringBuilder().append(init.getString("subjoinParam")).toString());
							}
							mMyAppInfo.setInitParam(initParam);
						}
						hotList.add(mMyAppInfo);
					}
					ULog.d("NowPageFlow", "detailList:" + hotList);
				}
			}
		} catch (Exception e) {
			// Any request or parse error discards partial results, so the caller gets null.
			e.printStackTrace();
			hotList = null;
		}
		
		}
		return hotList;
	}
	
}

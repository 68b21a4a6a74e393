/*
 * Shows the current month's SMS package usage for the number in GlobalVar.userName. onCreate
 * either passes the JUMPPARAMETER extra and mHandler to InitUtils.init, or posts message 9765,
 * which runs initStart. initStart uses a 60-second throttle on GlobalVar.sms14Time to choose
 * between a background requestInfo call and a rebuild from the cached
 * UserInfoFourteenProvinceDao.smsList. All results come back as mHandler messages, whose codes
 * switch between the item list and an error panel with a retry button. Click handlers open
 * recharge, online service, detail, history and retry actions, and isOver silences the handler
 * once the activity is destroyed.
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
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.bean.UserInfoFourteenProvinceItem;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.dao.UserInfoFourteenProvinceDao;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DensitydiUtil;
import com.lanvadex.kefu.util.FormatTools;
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

public class NowPageSms14Activity extends HGBasePluginActivity implements View.OnClickListener {

	private static final String TAG = "NowPageSms14Activity";

	/**
	 * Set to the activity's `that` in onCreate, and used for dialogs, DAO calls and starting
	 * external activities.
	 */
	private Context mContext;
	
	// 当前月标题控件
	private TextView numText, dateText;

	// 当前月成员控件
	private TextView tv_contactUs;
	private Button refreshButton;
	private TextView now_tips;
	
	private LinearLayout now_chongzhi;// 充值

	private RelativeLayout now_xiangqing, now_history;// 其它
	
	private LinearLayout refresh_page_sub_life;
	
	/**
	 * Passed to ToolsUtil.tips. The handler does nothing for the success code, and the fail code
	 * falls into the default branch, which shows the error panel.
	 */
	private final int REQUEST_SUCESS = -20140311, REQUEST_FAIL = -20140310;
	
	/**
	 * Used both as the header title and as the source title passed to the online service jump.
	 */
	private final String actHeaderTitle = "当前短信";

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Set after destruction so that queued or delayed messages, such as the retry countdown or
		// results from the request thread, return early instead of touching views that are gone.
		isOver = true;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = that;

		View view = LayoutInflater.from(that).inflate(R.layout.nowpagesms, null);
		setContentView(view);// 设置当前界面
		
		CommonView.headView(that,view,actHeaderTitle);

		initViews();

		// Starts empty, so a missing extra or a failing getIntent falls through to the 9765 path;
		// TextUtils.isEmpty treats null and "" alike.
		String jumpParameter = "";
		try {
			Intent intent = getIntent();
			jumpParameter = intent.getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
		}

		if (!TextUtils.isEmpty(jumpParameter)) {
			// In this branch, 9765 is not posted here, so loading goes on only through messages
			// that InitUtils.init sends to mHandler.
			InitUtils.init(jumpParameter, mHandler, mContext);
		} else {
			mHandler.sendEmptyMessage(9765);
		}
		
		// ---------------标题----------------
		SimpleDateFormat df = new SimpleDateFormat(
				"yyyy年MM月dd日 HH:mm");

		// 按照格式显示日期
		String dateString = df.format(new Date());
		// If userName is empty, initStart does nothing, and only the header and loading dialog
		// appear.
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：" + dateString);
		// ---------------标题----------------

		PromptManager.showLoddingDialog(mContext);

		// 客户关怀埋点日志
		new JumpVisitorLogs(mContext, "046", "1", "", "当前短信"+"-"+GlobalVar.Province);
	}

	/***
	 * 初始化控件
	 * */
	private void initViews() {

		// 当前月标题控件
		numText = ((TextView) findViewById(R.id.numText));
		dateText = ((TextView) findViewById(R.id.dateText));
		
		// 初始化UI
		
		// 当前月成员控件
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		refreshButton = (Button) findViewById(R.id.refreshButton);
		
		now_tips = (TextView) findViewById(R.id.now_tips);
		
		now_chongzhi = ((LinearLayout) findViewById(R.id.now_chongzhi));// 充值
		
		refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
		
		now_xiangqing = ((RelativeLayout) findViewById(R.id.now_xiangqing));// 其它
		now_history = ((RelativeLayout) findViewById(R.id.now_history));// 其它
		// initViews runs before any message is posted in onCreate, which matters because the
		// handler cases dereference these views without null checks.
		sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);
		// 设置点击事件
		
		// 当前月成员控件
		now_chongzhi.setOnClickListener(this);// 充值
		refreshButton.setOnClickListener(this);
		
		now_xiangqing.setOnClickListener(this);// 详情
		now_history.setOnClickListener(this);// 历史短信

		tv_contactUs.setOnClickListener(this);

		ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);
	}

	private MyScrollView sv_feedetail;
	private LinearLayout ll_feedetail;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * messages from the request thread are handled on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (isOver) {
				return;
			}
			switch (msg.what) {
			case 9765:
				initStart();
				break;
			// Hides the error panel, shows the scroll view, and rebuilds the rows from whatever
			// smsList currently holds.
			case 25667:
				// 数据请求成功
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.GONE);
				sv_feedetail.setVisibility(View.VISIBLE);
				initdate();
				break;
			// Retry countdown: 1289 shows two seconds, 2289 follows after one second, and 34570
			// follows after another second to re-enable the button.
			case 1289:
				// 重试按钮倒计时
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
			// canRequest only becomes true here, so the retry button ignores clicks until the
			// countdown finishes.
			case 34570:
				refreshButton
						.setBackgroundResource(R.drawable.cx_btn_enable);
				refreshButton.setText("再试");
				canRequest = true;
				break;
			// This case and the next two close the dialog and show the error panel. Note that
			// 25668 passes 34568, not its own code, to RefreshViewUtil.init.
			case 34567:
				// 数据请求刷新
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				sv_feedetail.setVisibility(View.GONE);
				RefreshViewUtil.init(34567,
						refresh_page_sub_life, mHandler);
				break;
			case 25668:
				// 数据请求刷新
				PromptManager.closeLoddingDialog();
				sv_feedetail.setVisibility(View.GONE);
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				RefreshViewUtil.init(34568,
						refresh_page_sub_life, mHandler);
				break;
			case 34569:
				// 数据请求刷新
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				sv_feedetail.setVisibility(View.GONE);
				RefreshViewUtil.init(34569,
						refresh_page_sub_life, mHandler);
				break;
			case REQUEST_SUCESS:
				break;
			// Fills now_tips from the Tips object; a null object or empty content shows the
			// no-data text instead.
			case 17:
				// 获取赠送短信成功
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
				// 获取赠送短信失败
				now_tips.setText("暂无数据");
				PromptManager.closeLoddingDialog();
				break;
			// Any other code, including REQUEST_FAIL, shows the error panel without calling
			// RefreshViewUtil.
			default:
				// 数据请求刷新
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				sv_feedetail.setVisibility(View.GONE);
				PromptManager.closeLoddingDialog();
				break;
			}
		}
	};

	private boolean isOver = false, canRequest = false;

	/**
	 * Decides whether to fetch fresh data or redraw from the cache. Whichever path it takes, it
	 * ends by sending a handler message or starting requestInfo.
	 */
	private void initStart() {

		if (!TextUtils.isEmpty(GlobalVar.userName)) {

			// 判断是否需要请求新接口
			boolean load = false;
			long now = System.currentTimeMillis();
			// No timestamp or no cached list means load is true even when offline; the timestamp
			// is stamped only when the network is up.
			if (GlobalVar.sms14Time == 0
					|| UserInfoFourteenProvinceDao.smsList == null) {
				// 如果无历史记录 则判断是否有网络
				// 有网络时，初始化当前时间，返回true
				// 无网络，返回true
				if (Tools.isNetworkAvailable(that)) {
					GlobalVar.sms14Time = now;
				}
				load = true;
			} else {
				// 若有历史记录 则判断历史时间与当前时间差是否大于60秒
				// 若大于则判断是否有网络
				// 有网络时，初始化当前时间，返回true
				// 无网络，返回false
				ULog.e(TAG, "14省当前短信：now:"+now+" sms14Time:"+GlobalVar.sms14Time);
				long dif = now - GlobalVar.sms14Time;
				ULog.e(TAG, "时间差是："+dif);
				// Example: sms14Time 100000 and now 150000 give dif 50000, which is within 60000,
				// so load is false and cached data is shown. With now 170000, dif is 70000, so
				// load is true and sms14Time becomes 170000, but only if the network is available.
				if (dif > 60*1000) {
					if (Tools.isNetworkAvailable(that)) {
						GlobalVar.sms14Time = now;
						load = true;
					} else {
						load = false;
					}
				} else {
					load = false;
				}
			}
			
			// The network is checked again here and wins over load: offline always shows the error
			// panel, even on a first load.
			if (!Tools.isNetworkAvailable(mContext)) {
				// 没有网络 请求错误，重新请求
				// 获取数据
				mHandler.sendEmptyMessage(34569);
			} else {
				if (load) {
					// 有网络 且不在1分钟范围内可以请求新数据
					ULog.e("jwj test", "123321");
					// 获取数据
					requestInfo();
				} else {
					// 不在可刷新范围内，初始化当前界面数据
					mHandler.sendEmptyMessage(25667);
				}
			}
		}
	}

	public void initdate() {

		addItemLayout();

	}

	/**
	 * 请求短信数据
	 */
	private void requestInfo() {
		// Runs the token fetch, then the user info request, then the tips request in order on one
		// thread. The handler is passed in so that results arrive as messages.
		new Thread() {
			@Override
			public void run() {
					TokenDao.getTokenParameter(mContext,
							GlobalVar.appVersionCode);
					
					UserInfoFourteenProvinceDao.getUserInfo(mContext, mHandler, "1");
					
					ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS, REQUEST_FAIL, 21);
			}
		}.start();

	}

	/**
	 * 创建动态布局
	 * */
	private void addItemLayout() {
		// 添加子描述项前判断当前是否添加过子项，若添加过先删除布局
		if (ll_feedetail.getChildCount() > 0) {
			ll_feedetail.removeAllViews();
		}
		
		// 添加子节点布局
		if (UserInfoFourteenProvinceDao.smsList != null
				&& UserInfoFourteenProvinceDao.smsList.size() > 0) {
			ULog.e(TAG, "共有Item数："+UserInfoFourteenProvinceDao.smsList.size());
			// Pixel width of a fully used progress bar; each bar is scaled from it.
			int totalWidth = getResources().getDimensionPixelSize(
					R.dimen.width_38_80);

			// Bar height of 10dp, converted to pixels.
			int heigth = DensitydiUtil.dip2px(mContext, 10);

			for (int i = 0; i < UserInfoFourteenProvinceDao.smsList.size(); i++) {
				UserInfoFourteenProvinceItem packageItem = UserInfoFourteenProvinceDao.smsList
						.get(i);
				
				View childview = LayoutInflater.from(this).inflate(
						R.layout.user_feedetail_item, null);// 动态加入一级节点布局
				
				LinearLayout ll_feedetail_item = (LinearLayout) childview
						.findViewById(R.id.ll_feedetail_item);

				TextView tv_feedetail_item = (TextView) childview
						.findViewById(R.id.tv_feedetail_item);

				// Only the first row carries the section heading.
				if (i == 0) {
					tv_feedetail_item.setText("套餐内短/彩信");
					tv_feedetail_item.setVisibility(View.VISIBLE);
				} else {
					tv_feedetail_item.setVisibility(View.GONE);
				}

				// Example: an accAmount of "100" and a balanceAmount of "30" give used 70, percent
				// 0.7, and a bar width of 0.7 × totalWidth. Both values must parse as numbers, or
				// parseDouble throws.
				double dayUsed = Double.parseDouble(packageItem
						.getBalanceAmount());
				double dayAmount = Double.parseDouble(packageItem
						.getAccAmount());
				
				// 已使用量
				dayUsed = dayAmount - dayUsed;

				double percent = dayUsed / dayAmount;

				ULog.d(TAG, "percent:" + percent);

				// Clamped so the bar never exceeds totalWidth. A negative percent is left as is
				// and is drawn as zero width further down.
				if (percent > 1) {
					percent = 1;
				}

				int width = (int) (totalWidth * percent);
				
				View itemview = LayoutInflater.from(this).inflate(
						R.layout.user_feedetailline_item, null);// 动态加入套餐信息节点布局
				
				View feedetail_topline = itemview
						.findViewById(R.id.feedetail_topline);
				
				View feedetail_bottomline = itemview
						.findViewById(R.id.feedetail_bottomline);

				TextView tv_feedetail_item_name = (TextView) itemview
						.findViewById(R.id.tv_feedetail_item_name);

				TextView tv_feedetail_item_progress = (TextView) itemview
						.findViewById(R.id.tv_feedetail_item_progress);

				TextView tv_feedetail_item_used = (TextView) itemview
						.findViewById(R.id.tv_feedetail_item_used);
				
				TextView tv_feedetail_item_usedUnit = (TextView) itemview
						.findViewById(R.id.tv_feedetail_item_usedUnit);
				
				TextView tv_feedetail_item_amount = (TextView) itemview
						.findViewById(R.id.tv_feedetail_item_amount);

				TextView tv_feedetail_item_amountUnit = (TextView) itemview
						.findViewById(R.id.tv_feedetail_item_amountUnit);
				// Hides the outer separators: the top line on the first row, the bottom line on
				// the last row, and both when there is only one row.
				if (i == 0) {
					feedetail_topline.setVisibility(View.INVISIBLE);
					if (UserInfoFourteenProvinceDao.smsList.size() == 1) {
						feedetail_bottomline.setVisibility(View.INVISIBLE);
					}
				} else if (i == UserInfoFourteenProvinceDao.smsList.size() - 1) {
					feedetail_bottomline.setVisibility(View.INVISIBLE);
				}

				tv_feedetail_item_usedUnit.setText("条");
				tv_feedetail_item_amountUnit.setText("条");
				
				tv_feedetail_item_name.setText(packageItem.getAccuRscName());
				tv_feedetail_item_used.setText(FormatTools.numberFormat(dayUsed,0));
				tv_feedetail_item_amount.setText(FormatTools.numberFormat(dayAmount,0));

				// With nothing used, or a negative result, the bar gets zero width and keeps its
				// layout colour.
				if (percent <= 0) {
					tv_feedetail_item_progress
							.setLayoutParams(new LinearLayout.LayoutParams(0, heigth));
				} else if (percent < 1) {

					tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(
							width, heigth));
					tv_feedetail_item_progress
							.setBackgroundColor(getResources().getColor(
									R.color.inland_orange));
					tv_feedetail_item_used.setTextColor(getResources()
							.getColor(R.color.inland_orange));
				} else {
					tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(
							width, heigth));
					tv_feedetail_item_progress
							.setBackgroundColor(getResources().getColor(
									R.color.inland_orange));
					tv_feedetail_item_used.setTextColor(getResources()
							.getColor(R.color.inland_orange));

				}

				ll_feedetail_item.addView(itemview);
				ll_feedetail.addView(childview);
			}
		} else {
			// A null or empty list shows the error panel through message 34567.
			mHandler.sendEmptyMessage(34567);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.now_chongzhi:// 充值
			
			// Launches an activity in another package by explicit component. A failure is caught
			// so the click does not crash, and in that case the visitor log is skipped.
			try {
				Intent mintent = new Intent();
				ComponentName comp = new ComponentName("com.ct.client",
						"com.ct.client.recharge.ReChargeMainActivity");
				mintent.setComponent(comp);
	            Bundle bundle = new Bundle();
	            bundle.putInt("page", 0);
	            mintent.putExtras(bundle);
				mContext.startActivity(mintent);
				
				//客户关怀埋点日志
				new JumpVisitorLogs(mContext, "04601", "1", "", "当前短信"+"-"+GlobalVar.Province+GlobalVar.userName);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.tv_contactUs:

			ActToolsUtil.JumpOnlineServiceActivity(this, actHeaderTitle, true,getPackageName());

			break;
		case R.id.now_xiangqing:// 查看详单
			HGIntent intent = new HGIntent(getPackageName(),
					PackageDetailInfo_14Activity.class);
					startPluginActivity(intent);


			break;
		case R.id.now_history:// 查看历史短信
			// Set before the launch attempt, so it stays "2" even if the launch throws.
			GlobalVar.list_query_type = "2";
			try {
				Intent intent_ = new Intent();
				ComponentName comp_ = new ComponentName("com.ct.client",
						"com.ct.client.KFAuthActivity");
				intent_.setComponent(comp_);
				Bundle bundle = new Bundle();
				bundle.putString("destinationpage",
						"com.lanvadex.kefu.activity.UserListQueryActivity");
				// Sent under the same JUMPPARAMETER key that onCreate reads.
				String JUMPPARAMETER = "{\"AppID\":\"054\",\"ObjID\":\"\",\"Webcontent\":\"\",\"TransferCode\":\"\",\"PerParameter\":\"\",\"ThirdParameter\":\"\"}";
				ULog.d("JUMPPARAMETER", JUMPPARAMETER);
				intent_.putExtras(bundle);
				intent_.putExtra("JUMPPARAMETER", JUMPPARAMETER);
				mContext.startActivity(intent_);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case R.id.refreshButton:
			// When offline, it returns with canRequest still true, so the user can tap again. Once
			// a request starts, canRequest stays false until the next countdown reaches 34570.
			if (canRequest) {
				PromptManager.showLoddingDialog(mContext);
				if (!Tools.isNetworkAvailable(mContext)) {
					mHandler.sendEmptyMessage(34569);
					return;
				} else {
					requestInfo();
					canRequest = false;
				}
			}
			break;

		default:
			break;
		}
	}
}

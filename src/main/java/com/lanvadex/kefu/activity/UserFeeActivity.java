/*
 * Shows the logged-in user's current charges: used fee, balance and arrears, a per-item package
 * usage list, a histogram of past monthly fees and a table of payment records. onStart uses a
 * shared timestamp to decide whether to fetch again. getAllMessage starts background DAO loads
 * that report back through mHandler, and each message code selects which section to rebuild from
 * the DAOs' static lists and the SurfingConstant fields. Each section collapses and expands
 * through its title, arrow and icon views, and the isClick and show_arrow flags decide whether a
 * rebuild re-expands a section or shows its collapse arrow. Manual refreshes are throttled to one
 * per intervalTime milliseconds.
 */
package com.lanvadex.kefu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.bean.UserFeeChargingInfo;
import com.lanvadex.kefu.bean.UserFeeHistoryItem;
import com.lanvadex.kefu.bean.UserPackage;
import com.lanvadex.kefu.bean.UserPackageFlowItem;
import com.lanvadex.kefu.bean.UserPackageItem;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.UserExpensesDao;
import com.lanvadex.kefu.dao.UserFeeDao;
import com.lanvadex.kefu.dao.UserPackageDao;
import com.lanvadex.kefu.frame.FrameLayoutZt;
import com.lanvadex.kefu.index.IndexJumpUtils;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.HistogramView;
import com.lanvadex.kefu.view.NoniusProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 当前资费的界面
 * 
 */
public class UserFeeActivity extends MyBaseActivity {

	private static final String TAG = "UserFeeActivity";
	private String date;
	/**
	 * Package usage rows built by refreshMapInfo and drawn by addViews; created empty in
	 * initVariable, and replaced by the cached SurfingConstant.flowItems2 list when onStart skips
	 * a refresh.
	 */
	private List<UserPackageFlowItem> flowItems;

	private LinearLayout ll_fee_c;
	private TextView hTotalText; // 已使用话费
	private TextView hBalanceText; // 剩余话费

	private TextView tv_fee_desc; // 当前话费标题
	private TextView tv_fee_date; // 查询日期

	private LinearLayout tv_chong_zhi; // 点击充值

	/**
	 * Read from the launching intent (default true); when false, neither the login redirect nor
	 * onCreate records the page jump.
	 */
	private boolean isJumpVisitorLog = true;

	private LinearLayout mFeeInfoLinearLayout;
	private LinearLayout ll_histogramView; // 曲线图

	private TextView tv_hint;
	/**
	 * Static, so the last month-start hint outlives this activity and is put back into tv_hint by
	 * initViews on the next creation.
	 */
	private static String fEEString = "";

	private HistogramView histogramView;
	private List<UserFeeHistoryItem> historyList;

	private TextView nTitleTextView; // 历史话费使用记录标题
	private TextView tv_packageDetail; // 点击查看套餐使用详情
	/**
	 * Set once setChargingLog has built at least one record row; message 259 uses it to choose
	 * between expanding the table and showing a toast.
	 */
	private boolean isChargingLog = false; // 是否已有缴费记录

	private boolean isScroll = false;

	/**
	 * Time of the last getAllMessage call; the two refresh click handlers refuse a new load until
	 * more than intervalTime (10000 ms) has passed since it.
	 */
	private long clickRefrashTime = 0;
	private long intervalTime = 10000;
	private String refrashInfo = "请稍后查询";

	private boolean isClickUser = false; // 刷新用户时，点击某部分要显示

	private boolean isClickPackg = false; // 刷新套餐详情时，点击某部分要显示

	/**
	 * Cleared by the manual refresh clicks so a rebuilt section does not show its collapse arrow;
	 * set again when the user opens the package detail or the payment records.
	 */
	private boolean show_arrow_packageDetail = true;
	private boolean show_arrow_payment_records = true;

	/**
	 * Runs on the UI thread and receives the results of the background loads, dispatching on
	 * msg.what to the method that redraws the matching section.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Every message ends any loading dialog first, whichever section it concerns.
			PromptManager.closeLoddingDialog();
			if (msg.what == 3) {
				// 上月话费使用记录无数据
				ULog.d(TAG, "上月话费使用记录无数据");
				Calendar c = Calendar.getInstance();
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				// On days 1 to 3 of the month the hint warns that last month's bill is still being
				// settled; from day 4 it is cleared. Codes 3 and 4 apply the same rule.
				if (mDay <= 3) {
					fEEString = "温馨提示：上月账单正在出帐中，请以实际账单为准。";
					tv_hint.setText(fEEString);
				} else if (mDay > 3) {
					fEEString = "";
					tv_hint.setText(fEEString);
				}
			} else if (msg.what == 4) {
				// 上月话费使用记录有数据
				ULog.d(TAG, "上月话费使用记录有数据");
				Calendar c = Calendar.getInstance();
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				if (mDay <= 3) {
					fEEString = "温馨提示：上月账单正在出帐中，请以实际账单为准。";
					tv_hint.setText(fEEString);
				} else if (mDay > 3) {
					fEEString = "";
					tv_hint.setText(fEEString);
				}
			} else if (msg.what == 5) {
				refreshMapInfo(); // 刷新资费数据
			} else if (msg.what == 7) {
				ToolsUtil.ShowToast_short(UserFeeActivity.this, refrashInfo);
				// 缴费返回
			} else if (msg.what == 8) {
				itemMainLayout.setVisibility(View.VISIBLE);
				arrowImage.setVisibility(View.INVISIBLE);

				if (show_arrow_payment_records) {
					rl_arrow_payment_records.setVisibility(View.VISIBLE);
				}
				// Code 150 invalidates the package container and clears isScroll.
				mHandler.sendEmptyMessage(150);
			} else if (msg.what == 259) {

				// Rebuilds the payment table from UserFeeDao.chargingList. If it holds rows, the
				// table is expanded; otherwise the arrow is reset and the wait toast is shown.
				setChargingLog();

				if (isChargingLog) {
					itemMainLayout.setVisibility(View.VISIBLE);
					if (show_arrow_payment_records) {
						rl_arrow_payment_records.setVisibility(View.VISIBLE);
					}
					arrowImage.setVisibility(View.INVISIBLE);
					mHandler.sendEmptyMessage(150);
				} else {
					arrowImage.setImageResource(R.drawable.arrow_down_white);
					ToolsUtil.ShowToast_short(UserFeeActivity.this, refrashInfo);
				}
			} else if (msg.what == 1) {
				try {
					refreshMapInfo(); // 刷新套餐详情
				} catch (Exception e) {
					e.printStackTrace();
					ULog.i("话费界面使用详情异常", e + "");
				}

			} else {
				// Code 150 needs no else branch of its own; after handling it, the switch below
				// falls to its default.
				if (msg.what == 150) {
					ll_fee_c.invalidate();
					isScroll = false;
				}

				switch (msg.what) {
				case 256: // 历史话费
					setHistogramView();
					break;

				case 257: // 缴费记录
					setChargingLog();
					break;

				case 258:
					setHistogramView();
					setChargingLog();
					break;

				case 355:

					// Code 355 shows the user's expenses, copying each value into the matching
					// _two field so that code 500 can later redraw it without a new load.
					GlobalVar.isFromFee_Flow_Point = true;

					if (!TextUtils.isEmpty(SurfingConstant.userExpenses_fee)) {
						SurfingConstant.userExpenses_fee_two = SurfingConstant.userExpenses_fee;
						String str = SurfingConstant.userExpenses_fee + "元";
						hTotalText.setText(TextUtil.StrFormatSize(str, "#444444"));
					}
					if (!TextUtils.isEmpty(SurfingConstant.userExpenses_balance)) {
						SurfingConstant.userExpenses_balance_two = SurfingConstant.userExpenses_balance;
						String str = SurfingConstant.userExpenses_balance + "元";
						hBalanceText.setText(TextUtil.StrFormatSize(str, "#444444"));
					}

					// 欠费有 则显示 欠费
					if (!TextUtils.isEmpty(SurfingConstant.userExpenses_arrearage)) {
						SurfingConstant.userExpenses_arrearage_two = SurfingConstant.userExpenses_arrearage;
						String str = SurfingConstant.userExpenses_arrearage + "元";
						tv_arrearagefee.setText(TextUtil.StrFormatSize(str, "#444444"));
					} else {
						tv_arrearagefee.setVisibility(View.INVISIBLE);
						findViewById(R.id.tv_nofee).setVisibility(View.VISIBLE);
					}

					break;
				// Code 500 redraws the expense figures from the _two copies; onStart posts it when
				// it skips a refresh.
				case 500:
					if (!TextUtils.isEmpty(SurfingConstant.userExpenses_fee_two)) {

						String str = SurfingConstant.userExpenses_fee_two + "元";
						hTotalText.setText(TextUtil.StrFormatSize(str, "#444444"));
					}
					if (!TextUtils.isEmpty(SurfingConstant.userExpenses_balance_two)) {

						String str = SurfingConstant.userExpenses_balance_two + "元";
						hBalanceText.setText(TextUtil.StrFormatSize(str, "#444444"));
					}

					// 欠费有 则显示 欠费
					if (!TextUtils.isEmpty(SurfingConstant.userExpenses_arrearage_two)) {
						String str = SurfingConstant.userExpenses_arrearage_two + "元";
						tv_arrearagefee.setText(TextUtil.StrFormatSize(str, "#444444"));
					} else {
						tv_arrearagefee.setVisibility(View.INVISIBLE);
						findViewById(R.id.tv_nofee).setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * 刷新套餐详情 组装数据 方法
	 */
	private void refreshMapInfo() {
		// Turns UserPackageDao.mapList into display rows: one row per item whose type is not 3,
		// titled only on the first kept item of each package, then hands the rows to addViews.
		ULog.d(TAG, "---刷新套餐使用详情数据---");
		List<UserPackage> result = UserPackageDao.mapList;
		if (result == null || "".equals(result)) {
			// 没有数据
		} else {
			if (result.size() > 0) {
				ULog.d(TAG, "获取到消息");

				// The list is cleared in place rather than replaced, so a list shared through
				// SurfingConstant.flowItems2 is emptied as well.
				if (flowItems != null) {
					flowItems.clear();
				}

				// 组装数据
				for (int i = 0; i < result.size(); i++) {
					// Counts kept items in this package so only the first one carries the package
					// title.
					int count = 0;

					UserPackage pf = result.get(i);

					String title = pf.getItem();

					List<UserPackageItem> items = pf.getList();

					for (int j = 0; j < items.size(); j++) {
						UserPackageItem pfi = items.get(j);
						// Items of type 3 produce no row.
						if (pfi.getType() == 3) {
							ULog.d(TAG, "pfi.type = " + pfi.getType());
							// 不处理该类型
						} else {

							UserPackageFlowItem upfItem = new UserPackageFlowItem();

							// Type 1 is shown in minutes, type 2 in messages, and every other type
							// in yuan.
							if (count == 0) {
								upfItem.setTitle(title);
								count++;
							}

							if (pfi.getType() == 1) {
								upfItem.setUnit(" 分钟");
							} else if (pfi.getType() == 2) {
								upfItem.setUnit(" 条");
							} else {
								upfItem.setUnit(" 元");
							}

							upfItem.setContent(pfi.getItemName());

							// Total and balance are parsed as floats. Example: total 10000 and
							// balance 2500 give used 7500 and percent 75. A total of 0 makes the
							// division NaN or infinite, and the int cast turns NaN into 0.
							Float total = Float.valueOf(pfi.getTotal()); // 额度值
							Float used = total - Float.valueOf(pfi.getBalance());
							int percent = (int) (used / total * 100); // 比例

							Float remain = Float.valueOf(pfi.getBalance());
							// The remaining balance is spread over the days left in the month,
							// today included, so the divisor is at least 1. A negative result is
							// shown as 0.
							float average = remain / getResidueMonthDays();
							if (average < 0) {
								average = 0;
							}
							String averageString = "";
							String usedString = "";
							String totalString = "";

							// Type 0 amounts are in fen and divided by 100. Example: a remaining
							// 2500 over 10 days gives "2.50", and the used and total shown are
							// "75.00 元 / 100.00 元". Other types are rounded to whole units.
							if (pfi.getType() == 0) { // 金额以分为单位，换算成元
								DecimalFormat fnum = new DecimalFormat("##0.00");
								averageString = fnum.format(average / 100); // 平均每天
								usedString = fnum.format(used / 100); // 已使用
								totalString = fnum.format(total / 100); // 共计
							} else {
								DecimalFormat fnum = new DecimalFormat("##0");
								averageString = fnum.format(average);
								usedString = fnum.format(used);
								totalString = fnum.format(total);
							}

							upfItem.setContent1(usedString + upfItem.getUnit() + " / " + totalString + upfItem.getUnit()); // 已使用 / 共计
							upfItem.setContent2(averageString + upfItem.getUnit()); // 平均每天
							upfItem.setPercent(percent);

							flowItems.add(upfItem);

						}
					}
				}

				// The rows are cached for onStart to redraw without reloading. With no kept rows,
				// the old views and the cache stay as they were.
				if (flowItems.size() > 0) {
					SurfingConstant.flowItems2 = flowItems;
					addViews();
				}
			}
		}
	}

	private ImageView arrowImage; // 箭头图片
	private LinearLayout itemMainLayout; // 布局

	private RelativeLayout rl_arrow_payment_records; // 查询缴费记录

	private ImageView iv_packageDetail;

	private RelativeLayout rl_payment_records; // 缴费记录标题

	private TextView mHistroyTextView;
	private ImageView mHistroyImageView;

	private TextView tv_packageDetailRefresh; // 查询套餐详情
	private TextView tv_arrearagefee; // 用户欠费

	private LinearLayout btnPackAgeFlow; // 流量查询按钮
	private LinearLayout btnUserPoint; // 积分查询按钮

	private RelativeLayout rl_arrow_packageDetail;
	private RelativeLayout rl_arrow_feeHistory;

	/**
	 * The login check comes before any layout is set. A user without a network-confirmed user name
	 * is redirected to login, and the fields stay unset.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before content is set, so this call sits ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		isJumpVisitorLog = getIntent().getBooleanExtra("isJumpVisitorLog", true);
		if ((TextUtils.isEmpty(GlobalVar.userName)) || (!GlobalVar.isUserNameFromNet)) {
			// 重定向到登录界面--重新登录，把自己传到登陆界面里面
			ToolsUtil.redirectLoginActivity(UserFeeActivity.this, FrameLayoutZt.class.getName(), 1, true,
					isJumpVisitorLog);
		} else {
			View view = LayoutInflater.from(UserFeeActivity.this).inflate(R.layout.ztpackagefee, null);
			setContentView(view);
			// The order matters: initVariable prepares flowItems and the date string, initViews
			// binds the fields that initValues and initListener then use.
			initVariable();
			initViews();
			initValues();
			initListener();

			// 跳转动画
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			if (isJumpVisitorLog) {
				/**
				 * 收集用户轨迹
				 */
				new JumpVisitorLogs(this, "http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump", 21);
			}
		}
	}

	/**
	 * 显示时判断是否需要自动刷新数据
	 */
	@Override
	protected void onStart() {
		// Runs on every show. The page refreshes when over 60 seconds have passed since
		// GlobalVar.feeActivityTime and a network is present, or on the first visit. Otherwise it
		// redraws every section from cached data.
		if ((TextUtils.isEmpty(GlobalVar.userName)) || (!GlobalVar.isUserNameFromNet)) {
			// 未登录时不刷新
		} else {

			DateUtil.getCurrentDate("yyyy年MM月dd日 HH:mm");
			long now = System.currentTimeMillis();
			if (0 != GlobalVar.feeActivityTime) {
				ULog.e(TAG, "话费是否需要刷新时间：now:" + now + " feeActivityTime:" + GlobalVar.feeActivityTime);
				// Milliseconds since the last recorded refresh; for example 75000 is over the 60 *
				// 1000 limit and triggers a reload.
				long lastTime = now - GlobalVar.feeActivityTime; // 后台存在的最后时间

				ULog.e(TAG, "时间差是：" + lastTime);

				// 是否大于60秒
				if (lastTime > 60 * 1000 && (Tools.isNetworkAvailable(UserFeeActivity.this))) {
					DateUtil.getCurrentDate("yyyy年MM月dd日 HH:mm");
					GlobalVar.feeActivityTime = now;
					// 需要自动刷新
					SurfingConstant.needRefreshFee = true;
				} else {
					// 不需要自动刷新
					SurfingConstant.needRefreshFee = false;
					// The cached package rows, fee history and payment records are drawn as they
					// are. Code 500, delayed by 500 ms, redraws the expense figures.
					if (SurfingConstant.flowItems2 != null) { // 刷新套餐详情数据
						flowItems = SurfingConstant.flowItems2;
						addViews();
					}
					setHistogramView();
					setChargingLog();
					mHandler.sendEmptyMessageDelayed(500, 500);
				}

			} else {
				// Without a network the time is not recorded, so the next onStart still counts as
				// a first visit and tries again.
				if (Tools.isNetworkAvailable(UserFeeActivity.this)) {
					// 判断网络，有网络设置最后时间 否则，不设置时间
					GlobalVar.feeActivityTime = now;
				}

				SurfingConstant.needRefreshFee = true;
			}

			ULog.e(TAG, "话费界面是否需要刷新：" + SurfingConstant.needRefreshFee);
			if (SurfingConstant.needRefreshFee) {

				ULog.d(TAG, "---需要自动刷新---");
				getAllMessage();

			}

		}
		super.onStart();
	}

	/**
	 * 获取所有的消息--进入页面或者刷新时，都要发送
	 */
	private void getAllMessage() {
		// Starts a fresh load of every section and logs the page visit. The expenses thread starts
		// even before the login check below.
		ULog.d(TAG, "---获取该界面所有的数据---");
		// Stamps the start time that the manual refresh clicks compare against intervalTime.
		clickRefrashTime = System.currentTimeMillis();
		getUserExpenses();
		// 当前话费查询页
		String strJumpId = "020";
		String subJumpId;
		String jumpTitle = "当前话费查询";
		String searchFlag = "1";
		// 话费查询页面点击量日志
		new JumpVisitorLogs(UserFeeActivity.this, strJumpId, searchFlag, null, jumpTitle);
		if ((TextUtils.isEmpty(GlobalVar.userName)) || (!GlobalVar.isUserNameFromNet)) {
			// 未登录时不查询
		} else {
			tv_fee_date.setText("查询日期：" + date);

			// With a network, both package usage (type 1) and fee history (type 2) loads start.
			// Without one, only a toast appears, and the expenses load started above still runs.
			if (Tools.isNetworkAvailable(UserFeeActivity.this)) {
				startZtThread(1); // 套餐详情
				// 我的套餐详情
				subJumpId = "3";
				jumpTitle = "套餐使用详情";
				new JumpVisitorLogs(UserFeeActivity.this, strJumpId, subJumpId, null, jumpTitle);
				startZtThread(2); // 历史使用详情和缴费记录
				// 历史话费使用记录
				subJumpId = "4";
				jumpTitle = "历史话费使用记录";
				new JumpVisitorLogs(UserFeeActivity.this, strJumpId, subJumpId, null, jumpTitle);
			} else {
				ToolsUtil.ShowToast_short(UserFeeActivity.this, "网络异常");
			}
		}
	}

	/**
	 * 让套餐详情数据在布局中显示
	 */
	private void addViews() {

		// Replaces every child of ll_fee_c with one inflated row per flowItems entry, with a
		// divider between rows. The container is made visible only when the user has opened the
		// package section.
		if (ll_fee_c != null) {
			if (ll_fee_c.getChildCount() > 0) {
				ll_fee_c.removeAllViews();
			}

			if (isClickPackg) {
				ll_fee_c.setVisibility(View.VISIBLE);
			}

			ULog.e(TAG, "共有Item数：" + flowItems.size());
			// 根据list创建item
			for (int i = 0; i < flowItems.size(); i++) {
				UserPackageFlowItem item = flowItems.get(i);
				View view = LayoutInflater.from(UserFeeActivity.this).inflate(R.layout.user_packageflow_item, null);
				TextView titleText = (TextView) view.findViewById(R.id.titleText);
				TextView contentText = (TextView) view.findViewById(R.id.contentText);
				TextView label1Text = (TextView) view.findViewById(R.id.label1Text);
				TextView label2Text = (TextView) view.findViewById(R.id.label2Text);
				TextView content1Text = (TextView) view.findViewById(R.id.content1Text);
				TextView content2Text = (TextView) view.findViewById(R.id.content2Text);
				NoniusProgressBar progressBar = (NoniusProgressBar) view.findViewById(R.id.noniusProgressBar);
				LinearLayout textLayout = (LinearLayout) view.findViewById(R.id.textLayout);

				// An empty title hides the title view. A null title would throw here.
				if (item.getTitle().equals("")) {
					titleText.setText(item.getTitle());
					titleText.setVisibility(View.GONE);
				} else {
					titleText.setText(item.getTitle());
					titleText.setVisibility(View.VISIBLE);
				}
				contentText.setText(item.getContent());
				label1Text.setText(item.getLabel1());
				label2Text.setText(item.getLabel2());
				textLayout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				content1Text.setText(item.getContent1());
				content2Text.setText(item.getContent2());
				progressBar.setProgress(item.getPercent());

				ll_fee_c.addView(view);

				if (i != flowItems.size() - 1) {
					// 循环但不是最后一个添加分隔线
					View divider = new View(UserFeeActivity.this);
					divider.setBackgroundResource(R.drawable.userpackageflow_divider);
					ll_fee_c.addView(divider);
				}

			}
		}

		// The collapse arrow reappears unless a manual refresh cleared show_arrow_packageDetail.
		if (show_arrow_packageDetail) {
			rl_arrow_packageDetail.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The query date is fixed at creation and reused by getAllMessage, so it does not advance on
	 * later refreshes.
	 */
	private void initVariable() {
		flowItems = new ArrayList<UserPackageFlowItem>();
		date = DateUtil.getCurrentDate("yyyy年MM月dd日 HH:mm");
	}

	private void initViews() {
		// 套餐详情
		tv_packageDetailRefresh = (TextView) findViewById(R.id.tv_packageDetailRefresh);// 刷新按钮
		tv_packageDetail = (TextView) findViewById(R.id.tv_packageDetail);// 套餐详情文本框
		ll_fee_c = (LinearLayout) findViewById(R.id.ll_fee_c);
		// 标题
		hTotalText = (TextView) findViewById(R.id.tv_usedfee);
		hBalanceText = (TextView) findViewById(R.id.tv_balancefee);
		tv_fee_desc = (TextView) findViewById(R.id.tv_fee_desc);
		tv_fee_date = (TextView) findViewById(R.id.tv_fee_date);

		tv_chong_zhi = (LinearLayout) findViewById(R.id.tv_chong_zhi);
		// 点击充值
		tv_chong_zhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The clicked view is remembered so Newhandler can pass it to the jump once the
				// app info list arrives.
				clickView = tv_chong_zhi;
				NewIndexActivity.GetAppInfo(UserFeeActivity.this, Newhandler, "023");
			}
		});

		histogramView = (HistogramView) findViewById(R.id.histogramView1);
		// The histogram and the flow info block start hidden; setHistogramView shows the histogram
		// only when some month has a non-zero fee.
		histogramView.setVisibility(View.GONE);
		mFeeInfoLinearLayout = (LinearLayout) findViewById(R.id.flowInfoLinearLayout);
		mFeeInfoLinearLayout.setVisibility(View.GONE);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_hint.setText(fEEString);

		rl_arrow_packageDetail = (RelativeLayout) findViewById(R.id.rl_arrow_packageDetail);
		rl_arrow_feeHistory = (RelativeLayout) findViewById(R.id.rl_arrow_feeHistory);

		rl_arrow_payment_records = (RelativeLayout) findViewById(R.id.rl_arrow_payment_records);

		// 缴费资费容器
		chargingMainLayout = (LinearLayout) findViewById(R.id.chargingMainLayout);
		chargingMainLayout.setVisibility(View.VISIBLE);
		historyProgress = (ProgressBar) findViewById(R.id.historyProgress);
		chargingProgress = (ProgressBar) findViewById(R.id.chargingProgress);

		mHistroyTextView = (TextView) findViewById(R.id.histroyTextView);
		mHistroyImageView = (ImageView) findViewById(R.id.histroyImageView);

		iv_packageDetail = (ImageView) findViewById(R.id.iv_packageDetail);

		tv_arrearagefee = (TextView) findViewById(R.id.tv_arrearagefee);

		rl_payment_records = (RelativeLayout) findViewById(R.id.rl_payment_records);
		arrowImage = (ImageView) findViewById(R.id.imageArrow);
		itemMainLayout = (LinearLayout) findViewById(R.id.itemLayout);
		ll_histogramView = (LinearLayout) findViewById(R.id.ll_histogramView);
		// The payment table starts collapsed; it is expanded by the payment-title click path or by
		// handler codes 8 and 259.
		itemMainLayout.setVisibility(View.GONE);
		// 标题栏
		nTitleTextView = (TextView) findViewById(R.id.titleText);
		tv_packageDetail = (TextView) findViewById(R.id.tv_packageDetail);

		btnPackAgeFlow = (LinearLayout) findViewById(R.id.btn_user_flow_fee);
		btnUserPoint = (LinearLayout) findViewById(R.id.btn_user_point_fee);

	}

	private void initValues() {
		tv_fee_date.setText("查询日期：" + date);
		nTitleTextView.setText("历史话费使用记录");
	}

	private void getUserExpenses() {
		ULog.d(TAG, "开始获取流量话费积分信息");
		// The DAO does its work in its constructor, given mHandler to report back on, so it runs
		// on a plain background thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				new UserExpensesDao(getApplicationContext(), mHandler);
			}
		}).start();
	}

	/**
	 * Binds every toggle and refresh control. Collapse arrows hide a section and its arrow, icons
	 * and titles re-open it, and the refresh texts reload every section, subject to the time
	 * limit.
	 */
	private void initListener() {
		btnPackAgeFlow.setOnClickListener(new MyOnClickListener());
		btnUserPoint.setOnClickListener(new MyOnClickListener());

		// 套餐详情
		tv_packageDetailRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A manual refresh suppresses both collapse arrows on the coming rebuild.
				show_arrow_packageDetail = false;
				show_arrow_payment_records = false;
				long now = System.currentTimeMillis();
				// Allowed only after more than intervalTime since the last load and with a
				// network. Otherwise the same "please wait" toast is shown whatever the reason.
				if (now - clickRefrashTime > intervalTime && Tools.isNetworkAvailable(UserFeeActivity.this)) {
					PromptManager.showLoddingDialog(getParent());
					isClickPackg = true;
					getAllMessage();
				} else {
					ULog.d(TAG, "---未超过20秒---");
					ToolsUtil.ShowToast_short(UserFeeActivity.this, refrashInfo);
				}
			}
		});

		rl_arrow_payment_records.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				arrowImage.setImageResource(R.drawable.arrow_down_white);
				arrowImage.setVisibility(View.VISIBLE);
				itemMainLayout.setVisibility(View.GONE);

				rl_arrow_payment_records.setVisibility(View.GONE);
			}
		});

		rl_arrow_feeHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Collapsing the history section clears isClickUser, so a later setHistogramView
				// leaves it closed.
				isClickUser = false;
				mHistroyImageView.setVisibility(View.VISIBLE);
				mHistroyTextView.setVisibility(View.GONE);
				ll_histogramView.setVisibility(View.GONE);
				tv_hint.setVisibility(View.GONE);

				rl_arrow_feeHistory.setVisibility(View.GONE);
			}
		});

		mHistroyImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isClickUser = true;
				mHistroyImageView.setVisibility(View.GONE);
				mHistroyTextView.setVisibility(View.VISIBLE);
				ll_histogramView.setVisibility(View.VISIBLE);
				tv_hint.setVisibility(View.VISIBLE);

				rl_arrow_feeHistory.setVisibility(View.VISIBLE);
			}
		});

		nTitleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title only opens the history section; when it is already open, the click
				// does nothing.
				if (ll_histogramView.getVisibility() == View.GONE) {
					isClickUser = true;
					mHistroyImageView.setVisibility(View.GONE);
					mHistroyTextView.setVisibility(View.VISIBLE);

					ll_histogramView.setVisibility(View.VISIBLE);
					tv_hint.setVisibility(View.VISIBLE);

					rl_arrow_feeHistory.setVisibility(View.VISIBLE);
				}
			}
		});

		rl_arrow_packageDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing isClickPackg keeps addViews from re-showing the package rows after a
				// later reload.
				isClickPackg = false;
				iv_packageDetail.setVisibility(View.VISIBLE);
				tv_packageDetailRefresh.setVisibility(View.GONE);

				ll_fee_c.setVisibility(View.GONE);
				rl_arrow_packageDetail.setVisibility(View.GONE);
			}
		});

		iv_packageDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isClickPackg = true;
				iv_packageDetail.setVisibility(View.GONE);
				tv_packageDetailRefresh.setVisibility(View.VISIBLE);

				ll_fee_c.setVisibility(View.VISIBLE);
				rl_arrow_packageDetail.setVisibility(View.VISIBLE);
			}
		});

		mHistroyTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				show_arrow_packageDetail = false;
				show_arrow_payment_records = false;
				long now = System.currentTimeMillis();
				if (now - clickRefrashTime > intervalTime && Tools.isNetworkAvailable(UserFeeActivity.this)) {
					PromptManager.showLoddingDialog(getParent());
					isClickUser = true;
					getAllMessage();
				} else {
					ToolsUtil.ShowToast_short(UserFeeActivity.this, refrashInfo);
				}
			}
		});

		// 查询缴费记录
		rl_payment_records.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loads payment records only while the table is collapsed. The load runs off the
				// UI thread, and its result reaches mHandler.
				if (itemMainLayout.getVisibility() == View.GONE) {
					// Lets the handler show the collapse arrow once the records arrive.
					show_arrow_payment_records = true;
					PromptManager.showLoddingDialog(getParent());
					new Thread(new Runnable() {
						@Override
						public void run() {
							UserFeeDao.setChargingMessage(UserFeeActivity.this, mHandler);
						}
					}).start();

					/**
					 * 进入缴费记录界面
					 */
					String strJumpId = "020";
					String subJumpId = "2";
					String jumpTitle = "缴费记录";
					new JumpVisitorLogs(UserFeeActivity.this, strJumpId, subJumpId, null, jumpTitle);
				}
			}
		});

		tv_packageDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the package section only when it is hidden, re-enabling its collapse arrow
				// for later rebuilds.
				if (ll_fee_c.getVisibility() == View.GONE) {
					isClickPackg = true;
					iv_packageDetail.setVisibility(View.GONE);
					tv_packageDetailRefresh.setVisibility(View.VISIBLE);
					ll_fee_c.setVisibility(View.VISIBLE);
					rl_arrow_packageDetail.setVisibility(View.VISIBLE);

					show_arrow_packageDetail = true;

				}

			}
		});
	}

	/**
	 * 获取当月剩余天数 （包括今天）
	 */
	private int getResidueMonthDays() {

		// Example: on day 28 of a 30-day month this returns 30 - 28 + 1 = 3. On the last day it
		// returns 1, so it never returns 0.
		Time currentTime = new Time();
		currentTime.setToNow();
		int year = currentTime.year;
		int month = currentTime.month;
		int date = currentTime.monthDay;

		Calendar time = Calendar.getInstance();

		// The cleared calendar holds only year and month, so getActualMaximum gives that month's
		// length, leap Februaries included. Time.month and Calendar.MONTH both count from 0.
		time.clear();

		time.set(Calendar.YEAR, year);

		time.set(Calendar.MONTH, month);

		int day = time.getActualMaximum(Calendar.DAY_OF_MONTH);// 本月的天数

		int residue = day - date; // 减去当前已过去的天数

		// 剩下的天数多1天(包含今天)，所以+1
		return residue + 1;
	}

	/**
	 * 激活业务线程
	 * 
	 * @param type
	 *            --> 1:查询套餐详情 2:查询历史话费使用
	 */
	private void startZtThread(int type) {

		// Only the package load opens a loading dialog, on the activity group context. A failure
		// to show it is printed and ignored, and the thread starts anyway.
		if (type == 1) {
			try {
				PromptManager.showLoddingDialog(GlobalVar.activityGroupContext);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// run switches on the thread's type field: 1 loads package usage, 2 loads fee history and
		// payment records, and any other value does nothing. Both DAOs report back through
		// mHandler.
		new ThreadEx() {
			@Override
			public void run() {
				super.run();

				switch (this.type) {
				case 1:
					// 获取用户套餐使用详情
					UserPackageDao.getUserPackage(UserFeeActivity.this, mHandler);
					break;
				case 2:
					// 获取历史应收费用
					UserFeeDao.getIntegral(UserFeeActivity.this, mHandler);
					break;
				default:
					break;
				}

			}

		}.start(type);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any loading dialog still open so it does not outlive this screen.
		PromptManager.closeLoddingDialog();
	}

	/**
	 * 历史使用话费
	 */
	private void setHistogramView() {
		// Draws the histogram and total and average labels from UserFeeDao.mapList, keyed by
		// day-of-date number. An empty or missing list hides the whole section.
		ULog.d(TAG, "---setHistogramView设置历史使用记录---");
		historyList = UserFeeDao.mapList;
		if (null != historyList && historyList.size() > 0) {

			float sum = 0; // 实际计算总值
			float average = 0; // 实际计算平均数
			HashMap<String, Float> flows = new HashMap<String, Float>();

			// 为空或为0的个数 与 list 大小相等的时候 不显示图形
			int zeroCount = 0;
			// Months whose fee is empty or parses to 0 are counted; if that covers every month,
			// nothing is drawn and the section keeps its current state.
			for (int z = 0; z < historyList.size(); z++) {
				if (TextUtils.isEmpty(historyList.get(z).getFee())) {
					// 满足条件 为空的时候 累加
					zeroCount++;
				} else {
					if (Float.valueOf(historyList.get(z).getFee()) == 0) {
						zeroCount++;
					}
				}
			}

			// If the list has data but every month is empty or zero, nothing is redrawn, and only
			// the progress bar below is hidden.
			if (zeroCount < historyList.size()) {
				mFeeInfoLinearLayout.setVisibility(View.GONE);
				histogramView.setVisibility(View.VISIBLE);

				// 计算总值
				for (int j = 0; j < historyList.size(); j++) {
					// 当 字符为空时

					if (historyList.get(j).getFee() != null && !historyList.get(j).getFee().equals("")) {

						float value = Float.valueOf(historyList.get(j).getFee());

						sum += value;
						// The last two characters of the date become the key, with leading zeros
						// dropped: "…09" becomes "9". An empty fee is stored as a null value under
						// its key.
						String dateString = historyList.get(j).getDate()
								.substring(historyList.get(j).getDate().length() - 2, historyList.get(j).getDate().length());
						dateString = "" + Integer.valueOf(dateString);
						ULog.d(TAG, "value = " + value + " date = " + dateString);
						flows.put(dateString, value);

					} else {
						// 以 date为键 添加 一个 空值
						String dateString = historyList.get(j).getDate()
								.substring(historyList.get(j).getDate().length() - 2, historyList.get(j).getDate().length());
						dateString = "" + Integer.valueOf(dateString);
						flows.put(dateString, null); // 当为空的时候
					}
				}

				// 在此处 计算 平均值
				int denominator = historyList.size();
				// Empty fees are left out of the average but zero fees are not. Example: fees "",
				// "30", "0" give sum 30 and denominator 2, so the average is 15.00.
				for (int i = 0; i < historyList.size(); i++) {
					if (TextUtils.isEmpty(historyList.get(i).getFee())) {
						// 为空的月份不计入平均值
						denominator--;
					}
				}

				// If every fee were empty the denominator would be 0, and the average then stays
				// 0.
				if (denominator > 0) {
					average = sum / denominator;
				}

				TextView totalText = (TextView) findViewById(R.id.textTotal);
				TextView averageText = (TextView) findViewById(R.id.textAverage);

				TextView totalLabelText = (TextView) findViewById(R.id.textTotalLabel);
				TextView averageLabelText = (TextView) findViewById(R.id.textAverageLabel);
				TextView totalUnitText = (TextView) findViewById(R.id.textTotalUnit);
				TextView averageUnitText = (TextView) findViewById(R.id.textAverageUnit);

				totalUnitText.setText(" 元");
				averageUnitText.setText(" 元");

				DecimalFormat fnum = new DecimalFormat("##0.00");

				String sumString = fnum.format(sum);
				String averageString = fnum.format(average);

				totalText.setText(sumString);
				averageText.setText(averageString);

				totalLabelText.setText("总消费：");
				averageLabelText.setText("月均消费：");

				// 将值放进容器中 即可
				histogramView.setFlowsMap(flows);
				histogramView.setUnit(" 元");
				if (isClickUser) {

					ll_histogramView.setVisibility(View.VISIBLE);
					tv_hint.setVisibility(View.VISIBLE);
					rl_arrow_feeHistory.setVisibility(View.VISIBLE);
				}

			}

		} else {
			ll_histogramView.setVisibility(View.GONE);
			tv_hint.setVisibility(View.GONE);
			rl_arrow_feeHistory.setVisibility(View.GONE);
		}

		historyProgress.setVisibility(View.GONE);
	}

	/**
	 * 设置缴费记录
	 */
	private void setChargingLog() {
		// Rebuilds the payment table from UserFeeDao.chargingList: a header row, then one row per
		// record with a usable amount, rows shaded alternately.
		ULog.d(TAG, "---setChargingLog设置缴费记录---");
		List<UserFeeChargingInfo> list = UserFeeDao.chargingList;

		if (null != list && list.size() > 0) {
			ULog.d(TAG, "list.size() = " + list.size());
			// Old rows are removed only when new data exists; with an empty list the previous
			// table stays.
			itemMainLayout.removeAllViews();

			isChargingLog = true;

			int rowCount = 0;

			// The loop runs one step past the list size because index 0 is the header and record i
			// - 1 fills row i.
			for (int i = 0; i < list.size() + 1; i++) {
				LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.user_history_item, null);
				TextView textLeft = (TextView) itemLayout.findViewById(R.id.textLeft);
				TextView textRight = (TextView) itemLayout.findViewById(R.id.textRight);

				if (i == 0) {
					// 第一行显示类目
					textLeft.setText("缴费日期");
					textRight.setText("缴费金额（元）");
				} else {
					try {
						UserFeeChargingInfo ufci = list.get(i - 1);

						// Records whose amount is empty or the text "null" add no row, and the
						// continue skips the shading count as well.
						if (!TextUtils.isEmpty(ufci.getAmount()) && !ufci.getAmount().equals("null")) {
							ULog.d(TAG, "123333" + ufci.getAmount());
							if (!TextUtils.isEmpty(ufci.getTime())) {
								String date = ufci.getTime();
								// The compact time string is split 4-2-2-2-2-2 with '.', '.', ' ',
								// ':', ':'. A string shorter than 16 characters throws from
								// insert, and the catch below fills the row with "暂无信息".
								StringBuffer sb_ = new StringBuffer(date);
								sb_.insert(4, '.');
								sb_.insert(7, '.');
								sb_.insert(10, ' ');
								sb_.insert(13, ':');
								sb_.insert(16, ':');
								textLeft.setText(sb_.toString()); // 设置时间
							} else {
								textLeft.setText(ufci.getTime()); // 设置时间
							}

							// The amount is in fen; dividing by 100 and formatting with two
							// decimals turns 12345 into "123.45".
							Float value = Float.valueOf(ufci.getAmount());
							value = value / 100; // 分转换为元

							// 两位小数
							DecimalFormat fnum = new DecimalFormat("##0.00");
							String valueString = fnum.format(value);
							textRight.setText(valueString);
						} else {
							ULog.d(TAG, "123");
							continue;
						}
					} catch (Exception e) {
						// Any parse or format failure still adds the row, showing the placeholder
						// in both columns.
						e.printStackTrace();
						textLeft.setText("暂无信息");
						textRight.setText("暂无信息");
					}
					textLeft.setTextColor(this.getResources().getColor(R.color.darkGray));
					textRight.setTextColor(this.getResources().getColor(R.color.darkGray));
				}

				// rowCount counts only rows actually added, so the header and every second added
				// row get the light blue background even when records are skipped.
				if (rowCount % 2 == 0) {
					itemLayout.setBackgroundColor(this.getResources().getColor(R.color.lightBlue));
				}

				rowCount++;
				itemMainLayout.addView(itemLayout);
			}
		}

		chargingProgress.setVisibility(View.GONE);
	}

	private LinearLayout chargingMainLayout; // 底层布局
	private ProgressBar historyProgress;
	private ProgressBar chargingProgress;

	@Override
	protected void onResume() {
		super.onResume();
	}

	android.view.View clickView = null;
	/**
	 * Receives the app info lookup started by the recharge click. Code 200 carries the list under
	 * "list" and jumps using the stored clickView; code 1000 shows a data error toast.
	 */
	Handler Newhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				ArrayList<MyAppInfo> list = (ArrayList<MyAppInfo>) msg
						.getData().getSerializable("list");
				IndexJumpUtils.getInstance().JumpTo(UserFeeActivity.this,
						clickView, list);
			} else if (msg.what == 1000) {
				ToolsUtil.ShowToast_short(UserFeeActivity.this, "数据异常");
			}
		}

	};

	/**
	 * 点击事件
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// One instance type serves both query buttons, choosing the point or flow query by the
			// clicked view's id.
			switch (v.getId()) {

			case R.id.btn_user_point_fee: // 积分查询
				ActToolsUtil.QueryPoint(UserFeeActivity.this, true);
				break;

			case R.id.btn_user_flow_fee: // 流量查询
				ActToolsUtil.QueryFlow(UserFeeActivity.this, true);
				break;
			default:
				break;
			}
		}
	}
}

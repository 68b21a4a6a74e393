/*
 * Shows a signed-in user's usage for the current month: data allowances, other allowances
 * (minutes, message counts, money), a daily usage chart, and a usage-ranking dial with stars.
 * onStart either redraws from results cached in static fields of SurfingConstant, UserPackageDao
 * and GlobalVar, or calls getAllMessage to fetch again. getAllMessage starts three background
 * jobs. UserPackageDao posts to mHandler, which drives refreshMapInfo/addViews and
 * refreshHistroyInfo. UserExpensesDao posts to mHandlerDao, which drives
 * initFlowInfo/initData/setFlowInfo. A ranking request posts to mHandler, which calls
 * setFlowPercents. The handlers are created on the main thread, so every view update runs there,
 * while the expanded-state flags decide which rebuilt sections become visible.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.FlowPercentage;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.bean.UserFlowHistoryItem;
import com.lanvadex.kefu.bean.UserPackage;
import com.lanvadex.kefu.bean.UserPackageFlowItem;
import com.lanvadex.kefu.bean.UserPackageItem;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.UserExpensesDao;
import com.lanvadex.kefu.dao.UserPackageDao;
import com.lanvadex.kefu.frame.FrameLayoutZt;
import com.lanvadex.kefu.index.IndexJumpUtils;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.FileUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.AlwaysMarqueeTextView;
import com.lanvadex.kefu.view.HistogramView;
import com.lanvadex.kefu.view.NoniusProgressBar;
import com.lanvadex.kefu.view.ProgressWheel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 中途会员当月套餐使用情况
 */
public class UserPackageFlowActivity extends MyBaseActivity {
	/**
	 * Message codes posted by the worker thread in getFlowPercent; of the two, only the success
	 * code has a branch in mHandler.
	 */
	private static final int GET_FLOW_PERCENTAGE_SUCCESS = 1001;
	private static final int GET_FLOW_PERCENTAGE_FAIL = 1002;
	private static final String TAG = "UserPackageFlowActivity";
	private Context mContext;
	/**
	 * Static, so every instance shares it; onCreate copies it into the footer hint text.
	 */
	static String flowString = "";
	private ScrollView scrollView;
	private LinearLayout ll_flow_c;
	private TextView textTotal, textAverage, tv_flow_desc;
	private TextView textTotalUnit, textAverageUnit;
	private String mPercent;
	private LinearLayout footerView;
	private TextView mhistroyTextView;
	private LinearLayout mflowInfoLinearLayout;
	private LinearLayout ll_fee_c;
	private LinearLayout ll_userflow_foot_hv;
	private TextView tv_userFlow_foot_title;
	private ProgressBar historyProgress;
	private ProgressBar chargingProgress;
	private HistogramView histogramView;
	/**
	 * Rows for data allowances (item type 3), built by refreshMapInfo and also published to
	 * SurfingConstant.flowItems for reuse by a later onStart.
	 */
	private List<UserPackageFlowItem> flowItems;
	/**
	 * Rows for every other allowance type, built alongside flowItems and published to
	 * SurfingConstant.flowItems2.
	 */
	private List<UserPackageFlowItem> flowItems2;
	private ImageView mhistroyImageView;
	private RelativeLayout rl_arrow_flowuseDetail;
	// 历史消费
	private RelativeLayout rl_arrow_payment_records;
	// 套餐使用详情
	private RelativeLayout rl_arrowCurrentPackageUse;
	// 当月套餐和本月消费
	private LinearLayout lay_header_flow;
	private TextView textUsedFlowUnit;
	private ImageView imageView_flowuseDetail, iv_currentPackage;
	private TextView textView_flowuseDetailRefresh, tv_currentPackage_Refresh, tv_currentPackage_title;
	private LinearLayout zt_businessLayout;
	/**
	 * Refresh throttle: the refresh buttons start a new fetch only when more than intervalTime
	 * (10000 ms) has passed since getAllMessage last stored clickRefrashTime.
	 */
	private long clickRefrashTime = 0, intervalTime = 10000;
	/**
	 * Toast text shown when a refresh click is refused by the throttle or by a missing network.
	 */
	private String refrashInfo = "请稍后查询";
	/**
	 * show_arrow_flowuseDetail lets addViews re-show the collapse arrow of the data section. The
	 * three click flags record whether the data, package and history sections are expanded, so
	 * rebuilt content is only made visible in open sections.
	 */
	private boolean show_arrow_flowuseDetail = true, isFlowInfoClick = false, isFlowPacg = false, isFlowUserClick = false;
	/* 用户流量信息 */
	private LinearLayout ll_totalFlow;
	/**
	 * Kept as numeric strings in MB (the unit label is set to "M"); both are parsed as doubles in
	 * the click handler and in initData.
	 */
	private String countflow;// 总流量
	private String currentflow;// 已使用流量
	/**
	 * Set by initData to floor(total - used); it only decides whether the used amount or the "no
	 * information" text is shown.
	 */
	private String surplusflow;
	private TextView textTotalFlow;
	private TextView unitTotalFlow;
	private TextView textUsedlFlow;
	private TextView unitUsedlFlow;
	private TextView tv_flow_date, tv_whereflowgone, tv_whereflowtogo;
	private ProgressWheel pb_mypw; // 仪表盘
	private RatingBar rb_mypb; // 星星
	private TextView tv_flow_percentage_num, tv_flow_percentage_desc; // 百分比数量，百分比描述信息
	private UserExpensesDao mUserExpensesDao;
	/**
	 * Whole-number percentage used*100/total from setFlowInfo; it picks the hint text and the
	 * number of dial steps.
	 */
	private int tempDivision = 0;
	private AlwaysMarqueeTextView textView_flowuseDetail;
	private LinearLayout ll_saveflow;
	private View view_this;
	/**
	 * Read from the intent extra (default true); it gates the creation-time visit log and is
	 * passed on to the login redirect.
	 */
	private boolean isJumpVisitorLog = true;
	private TextView tv_hint;
	private LinearLayout btnUserFee; // 查询当月话费
	private LinearLayout btnUserPoint; // 查询用户积分
	/** 仪表盘流量百分比bean */
	private FlowPercentage fp;

	/**
	 * Dispatches on msg.what. 150 scrolls to the bottom so an expanded history chart is in view. 5
	 * refreshes the package rows and the history. 6 refreshes the history only. 7 shows the
	 * throttle toast. GET_FLOW_PERCENTAGE_SUCCESS caches and draws the ranking. 1 closes the
	 * loading dialog and refreshes both.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 150) {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);

			} else if (msg.what == 5) {
				// The package refresh is wrapped separately so that a parse failure there still
				// lets the history refresh run.
				try {
					refreshMapInfo();
				} catch (Exception e) {
					e.printStackTrace();
					ULog.i("流量异常", "" + e);
				}
				refreshHistroyInfo();

			} else if (msg.what == 6) {
				refreshHistroyInfo();

			} else if (msg.what == 7) {
				Toast.makeText(mContext, refrashInfo, 0).show();

			} else if (msg.what == GET_FLOW_PERCENTAGE_SUCCESS) {
				ULog.e(TAG, "是否需要刷新，获取流量百分比成功");
				// Cached statically so that an onStart within a minute can redraw the dial without
				// a new request.
				SurfingConstant.fp = fp;
				setFlowPercents();
			} else if (msg.what == 1) {
				try {
					// Closes the dialog opened by startZtThread before the rows are rebuilt.
					PromptManager.closeLoddingDialog();
					refreshMapInfo();
					refreshHistroyInfo();
				} catch (Exception e) {
					e.printStackTrace();
					ULog.i("流量异常", "" + e);
				}

			}
		};
	};
	/**
	 * Handed to UserExpensesDao in getExpenses. On each message it copies the used and total MB
	 * strings from the dao and redraws the header. If mUserExpensesDao is still null, countflow
	 * and currentflow keep their earlier values and initData falls back to the cached ..._two
	 * strings.
	 */
	private Handler mHandlerDao = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (mUserExpensesDao != null) {
				GlobalVar.isFromFee_Flow_Point = true;
				currentflow = mUserExpensesDao.getUsedFlow();
				countflow = mUserExpensesDao.getTotalFlow();
			}
			// 初始化各视图的状态
			initFlowInfo();
		}

	};

	/**
	 * The window feature has to be requested before any content is set, hence the first call.
	 * Users without a network-confirmed name are redirected to login and no views are bound;
	 * onStart checks the same condition and returns early, because every view field would be null.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		mContext = this;
		isJumpVisitorLog = getIntent().getBooleanExtra("isJumpVisitorLog", true);
		if (TextUtils.isEmpty(GlobalVar.userName) || !GlobalVar.isUserNameFromNet) {
			ToolsUtil.redirectLoginActivity(this, FrameLayoutZt.class.getName(), 0, true, isJumpVisitorLog);
		} else {
			view_this = LayoutInflater.from(this).inflate(R.layout.ztpackageflow, null);
			setContentView(view_this);
			textView_flowuseDetail = (AlwaysMarqueeTextView) findViewById(R.id.textView_flowuseDetail);
			textView_flowuseDetailRefresh = (TextView) findViewById(R.id.textView_flowuseDetailRefresh);
			imageView_flowuseDetail = (ImageView) findViewById(R.id.imageView_flowuseDetail);
			tv_currentPackage_Refresh = (TextView) findViewById(R.id.tv_currentPackage_Refresh);
			iv_currentPackage = (ImageView) findViewById(R.id.iv_currentPackage);
			tv_currentPackage_title = (TextView) findViewById(R.id.tv_currentPackage_title);

			zt_businessLayout = (LinearLayout) findViewById(R.id.zt_businessLayout);

			// The footer is inflated and appended to zt_businessLayout before the lookups. After
			// it is attached, the activity-level findViewById calls (histroyImageView,
			// tv_flow_desc) also reach its views.
			footerView = (LinearLayout) getLayoutInflater().inflate(R.layout.user_footerview, null);
			zt_businessLayout.addView(footerView);
			historyProgress = (ProgressBar) footerView.findViewById(R.id.historyProgress);
			chargingProgress = (ProgressBar) footerView.findViewById(R.id.chargingProgress);
			mflowInfoLinearLayout = (LinearLayout) footerView.findViewById(R.id.flowInfoLinearLayout);
			// The chart, progress bars and info block start hidden; refreshHistroyInfo shows them
			// only when there is non-zero history and the section is expanded.
			mflowInfoLinearLayout.setVisibility(View.GONE);
			mhistroyTextView = (TextView) footerView.findViewById(R.id.histroyTextView);
			mhistroyImageView = (ImageView) findViewById(R.id.histroyImageView);
			historyProgress.setVisibility(View.GONE);
			chargingProgress.setVisibility(View.GONE);
			// 历史消费记录布局和图表的引用
			LinearLayout historyMainLayout = (LinearLayout) footerView.findViewById(R.id.feeHistoryMainLayout);
			historyMainLayout.setVisibility(View.VISIBLE);
			textTotal = (TextView) footerView.findViewById(R.id.textTotal); // 总流量
			textAverage = (TextView) footerView.findViewById(R.id.textAverage);// 日均流量
			tv_flow_desc = (TextView) findViewById(R.id.tv_flow_desc);
			textTotalUnit = (TextView) footerView.findViewById(R.id.textTotalUnit);
			textAverageUnit = (TextView) footerView.findViewById(R.id.textAverageUnit);
			histogramView = (HistogramView) footerView.findViewById(R.id.histogramView1);
			histogramView.setVisibility(View.GONE);
			tv_hint = (TextView) footerView.findViewById(R.id.tv_hint);// 底部提示
			tv_userFlow_foot_title = (TextView) footerView.findViewById(R.id.titleText);// 底部标题
			// Sets the footer hint from the static flowString.
			tv_hint.setText(flowString);

			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			ll_flow_c = (LinearLayout) view_this.findViewById(R.id.ll_flow_c);
			// 增加历史消费布局
			ll_fee_c = (LinearLayout) findViewById(R.id.ll_fee_c);
			rl_arrow_flowuseDetail = (RelativeLayout) findViewById(R.id.rl_arrow_flowuseDetail);
			rl_arrowCurrentPackageUse = (RelativeLayout) findViewById(R.id.rl_arrowCurrentPackageUse);
			rl_arrow_payment_records = (RelativeLayout) findViewById(R.id.rl_arrow_feeHistory);
			ll_userflow_foot_hv = (LinearLayout) findViewById(R.id.ll_histogramView);
			// 当月可用流量布局
			textTotalFlow = (TextView) view_this.findViewById(R.id.textTotalFlow);
			unitTotalFlow = (TextView) view_this.findViewById(R.id.unitTotalFlow);
			textUsedlFlow = (TextView) view_this.findViewById(R.id.textUsedlFlow);
			unitUsedlFlow = (TextView) view_this.findViewById(R.id.unitUsedlFlow);
			lay_header_flow = (LinearLayout) view_this.findViewById(R.id.lay_header_flow);
			tv_flow_percentage_num = (TextView) view_this.findViewById(R.id.tv_flow_percentage_num);
			tv_flow_percentage_desc = (TextView) view_this.findViewById(R.id.tv_flow_percentage_desc);
			pb_mypw = (ProgressWheel) view_this.findViewById(R.id.pb_mypw);
			rb_mypb = (RatingBar) view_this.findViewById(R.id.rb_mypb);
			tv_whereflowgone = (TextView) view_this.findViewById(R.id.tv_whereflowgone);
			tv_whereflowtogo = (TextView) view_this.findViewById(R.id.tv_whereflowtogo);
			tv_flow_date = (TextView) view_this.findViewById(R.id.tv_flow_date);// 查询时间

			btnUserFee = (LinearLayout) findViewById(R.id.btn_fee_flow);
			btnUserPoint = (LinearLayout) findViewById(R.id.btn_user_point_flow);

			ll_saveflow = (LinearLayout) findViewById(R.id.ll_saveflow);
			// Each view gets its own MyOnClickLinstner instance, and all of them dispatch on the
			// view id.
			ll_saveflow.setOnClickListener(new MyOnClickLinstner());

			ll_totalFlow = (LinearLayout) findViewById(R.id.ll_totalFlow);
			ll_totalFlow.setOnClickListener(new MyOnClickLinstner());
			btnUserFee.setOnClickListener(new MyOnClickLinstner());
			btnUserPoint.setOnClickListener(new MyOnClickLinstner());
			tv_whereflowtogo.setOnClickListener(new MyOnClickLinstner());
			tv_whereflowgone.setOnClickListener(new MyOnClickLinstner());

			scrollView = (ScrollView) findViewById(R.id.scrollView);
			lay_header_flow.setVisibility(View.VISIBLE);
			flowItems = new ArrayList<UserPackageFlowItem>();
			flowItems2 = new ArrayList<UserPackageFlowItem>();
			// The creation-time visit log is posted once per onCreate, unless the intent disabled
			// it.
			if (isJumpVisitorLog)
				new JumpVisitorLogs(mContext, "http://api.example:8004/clientuni/services/ClientAction/PostJump", 23);
		}
	}

	/**
	 * A shared click handler for the save, "where did it go", "where can it go", total-flow, fee
	 * and points views, chosen by view id.
	 */
	private class MyOnClickLinstner implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.ll_saveflow:
				Intent intent1 = new Intent(mContext, ActivitySaveFlow.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				break;
			case R.id.tv_whereflowgone:
				Intent it1 = new Intent(mContext, FlowManageActivity.class);
				it1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it1.putExtra("flowStatistics", true);
				startActivity(it1);
				new JumpVisitorLogs(mContext, "022", "1", null, "流量去哪儿了");
				break;
			case R.id.tv_whereflowtogo:
				Intent it2 = new Intent(mContext, FlowManageActivity.class);
				it2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it2.putExtra("flowStatistics", false);
				// The remaining amount is passed only when both strings are present; both must
				// parse as numbers. For example, "1024" and "300.5" give 723.5 MB as the
				// "surplusflow" extra.
				if (!TextUtils.isEmpty(countflow) && !TextUtils.isEmpty(currentflow)) {
					double totalFlow = Double.parseDouble(countflow);
					double usedFlow = Double.parseDouble(currentflow);
					double leftFlow = totalFlow - usedFlow;
					ULog.e(TAG, "剩余的流量是：" + leftFlow);
					it2.putExtra("surplusflow", leftFlow);
				}
				startActivity(it2);
				new JumpVisitorLogs(mContext, "022", "2", null, "流量能去哪儿");
				break;
			case R.id.ll_totalFlow:
				clickView = ll_totalFlow;
				// clickView must be set before the request, because Newhandler reads it when the
				// app list comes back.
				NewIndexActivity.GetAppInfo(UserPackageFlowActivity.this, Newhandler, "035");
				break;
			case R.id.btn_fee_flow:
				ActToolsUtil.QueryFee(mContext, true);
				break;
			case R.id.btn_user_point_flow:
				ActToolsUtil.QueryPoint(mContext, true);
				break;
			}

		}
	}

	/**
	 * Remembers which view started the app-info request, so Newhandler can hand it to
	 * IndexJumpUtils.
	 */
	View clickView = null;

	/**
	 * Receives the app-info result: 200 carries an ArrayList of MyAppInfo under the "list" key and
	 * triggers the jump; 1000 shows a data-error toast.
	 */
	Handler Newhandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				ArrayList<MyAppInfo> list = (ArrayList<MyAppInfo>) msg.getData().getSerializable("list");
				IndexJumpUtils.getInstance().JumpTo(UserPackageFlowActivity.this, clickView, list);
			} else if (msg.what == 1000) {
				ToolsUtil.ShowToast_short(UserPackageFlowActivity.this, "数据异常");
			}
		}
	};

	/**
	 * 刷新当月套餐使用情况
	 */
	private void refreshMapInfo() {
		// Reads the package list that UserPackageDao holds statically and splits each package's
		// items into data rows and other rows; values reach this method as numeric strings.
		List<UserPackage> result = UserPackageDao.mapList;

		// A null or empty list returns without touching the existing rows, so the views from the
		// last successful load stay on screen.
		if (result != null && !"".equals(result) && result.size() > 0) {
			ULog.d(TAG, "获取到消息");
			// The lists are cleared in place. Because SurfingConstant holds these same list
			// objects after a publish or an onStart reuse, clearing them also empties the cached
			// copies.
			if (flowItems != null) {
				flowItems.clear();
			}
			if (flowItems2 != null) {
				flowItems2.clear();
			}
			// Each package takes two passes over its items: data items first, then all others. num
			// is shared by both passes, so only the first row built for a package carries its
			// title.
			for (int i = 0; i < result.size(); i++) {
				int num = 0;
				UserPackage pf = result.get(i);
				String title = pf.getItem();
				List<UserPackageItem> items = pf.getList();
				for (int k = 0; k < items.size(); k++) {
					UserPackageItem pfi = items.get(k);
					// The first pass keeps only type 3 items, whose totals and balances are in KB.
					if (pfi.getType() != 3) {
						ULog.d(TAG, "pfi.type = " + pfi.getType());
						continue;
					}
					UserPackageFlowItem upfItem = new UserPackageFlowItem();
					if (num == 0) {
						upfItem.setTitle(title);
						num++;
					}
					upfItem.setUnit(" MB");
					upfItem.setContent(pfi.getItemName());
					// used = total - balance, and percent is truncated to an int. For example,
					// total 102400 KB with balance 51200 gives used 51200 and percent 50.
					Float total = Float.valueOf(pfi.getTotal());
					Float used = total - Float.valueOf(pfi.getBalance());
					int percent = (int) ((used / total) * 100);
					Float remain = Float.valueOf(pfi.getBalance());
					// The daily allowance spreads the balance over the days left including today,
					// and getResidueMonthDays returns at least 1. For example, 3072 KB over 10
					// days gives 307.2, shown as "307 KB". A negative balance is clamped to 0.
					float average = remain / getResidueMonthDays();
					if (average < 0) {
						average = 0;
					}

					// "##0" rounds to a whole number with no decimals.
					DecimalFormat fnum = new DecimalFormat("##0");
					String curB = fnum.format(used);
					String curTt = fnum.format(total);
					// 每日平均流量
					String daverageString;
					// 达到1024KB时换算为MB显示
					if (average >= 1024) {
						daverageString = FileUtil.FormatKb2Mb(average) + upfItem.getUnit();
					} else {
						daverageString = fnum.format(average) + " KB";
					}
					// 累计流量
					String totalString;
					if (total >= 1024) {
						totalString = FileUtil.FormatKb2Mb(total) + upfItem.getUnit();
					} else {
						totalString = fnum.format(total) + " KB";
					}
					// 已使用流量
					String usedString;
					if (used >= 1024) {
						usedString = FileUtil.FormatKb2Mb(used) + upfItem.getUnit();
					} else {
						usedString = fnum.format(used) + " KB";
					}

					// Stored as "used / total", for example "500 KB / 2 MB" style text, with the
					// daily allowance as the second line.
					upfItem.setContent1(usedString + " / " + totalString);
					upfItem.setContent2(daverageString);
					upfItem.setPercent(percent);
					if (flowItems != null) {
						flowItems.add(upfItem);
					}
				}
				// The second pass handles every non-data item, so a package with mixed items
				// produces rows in both lists.
				for (int m = 0; m < items.size(); m++) {
					UserPackageItem pfi = items.get(m);
					if (pfi.getType() == 3) {
						ULog.d(TAG, "pfi.type = " + pfi.getType());
						continue;
					}
					UserPackageFlowItem upfItem = new UserPackageFlowItem();
					if (num == 0) {
						upfItem.setTitle(title);
						num++;
					}
					// Unit by type: 1 gives 分钟, 2 gives 条, and any other type (including 0) gives
					// 元.
					if (pfi.getType() == 1) {
						upfItem.setUnit(" 分钟");
					} else if (pfi.getType() == 2) {
						upfItem.setUnit(" 条");
					} else {
						upfItem.setUnit(" 元");
					}
					upfItem.setContent(pfi.getItemName());
					Float total = Float.valueOf(pfi.getTotal());
					Float used = total - Float.valueOf(pfi.getBalance());
					int percent = (int) ((used / total) * 100);
					Float remain = Float.valueOf(pfi.getBalance());
					float average = remain / getResidueMonthDays();
					if (average < 0) {
						average = 0;
					}
					String curB, curTt, daverageString;
					// Types 1 and 2 are shown as whole numbers. Type 0 values are divided by 100
					// and shown with two decimals; for example, total 5000 and balance 1250 give
					// "37.50 元 / 50.00 元".
					if (pfi.getType() != 0) {
						DecimalFormat fnum = new DecimalFormat("##0");
						daverageString = fnum.format(average);
						curB = fnum.format(used);
						curTt = fnum.format(total);
					} else {
						DecimalFormat fnum = new DecimalFormat("##0.00");
						daverageString = fnum.format(average / 100);
						curB = fnum.format(used / 100);
						curTt = fnum.format(total / 100);
					}
					upfItem.setContent1(curB + upfItem.getUnit() + " / " + curTt + upfItem.getUnit());
					upfItem.setContent2(daverageString + upfItem.getUnit());

					upfItem.setPercent(percent);
					if (flowItems2 != null) {
						flowItems2.add(upfItem);
					}
				}
			}
			// The lists are published and the views rebuilt only when at least one list has rows.
			if ((flowItems != null && flowItems.size() > 0) || (flowItems2 != null && flowItems2.size() > 0)) {
				SurfingConstant.flowItems = flowItems;
				SurfingConstant.flowItems2 = flowItems2;
				addViews();
			}
		}
	}

	/**
	 * 显示流量进度条
	 */
	private void addViews() {
		// Rebuilds both sections from flowItems and flowItems2. The old children are removed first
		// so that repeated refreshes do not stack duplicate rows.
		if (ll_flow_c != null) { // 本月可用流量
			if (ll_flow_c.getChildCount() > 0) {
				ll_flow_c.removeAllViews();
			}
			if (flowItems != null && flowItems.size() > 0) {
				ULog.e(TAG, "共有流量套餐Item数：" + flowItems.size());
				for (int i = 0; i < flowItems.size(); i++) {
					// The container is forced visible only when the data section is expanded;
					// otherwise its current visibility is left alone.
					if (isFlowInfoClick)
						ll_flow_c.setVisibility(View.VISIBLE);
					UserPackageFlowItem item = flowItems.get(i);
					View view = LayoutInflater.from(mContext).inflate(R.layout.user_packageflow_item, null);
					TextView titleText = (TextView) view.findViewById(R.id.titleText);
					TextView contentText = (TextView) view.findViewById(R.id.contentText);
					TextView label1Text = (TextView) view.findViewById(R.id.label1Text);
					TextView label2Text = (TextView) view.findViewById(R.id.label2Text);
					TextView content1Text = (TextView) view.findViewById(R.id.content1Text);
					TextView content2Text = (TextView) view.findViewById(R.id.content2Text);
					NoniusProgressBar progressBar = (NoniusProgressBar) view.findViewById(R.id.noniusProgressBar);
					LinearLayout textLayout = (LinearLayout) view.findViewById(R.id.textLayout);

					// An empty title hides the heading, so within a package only the row that got
					// the title shows one.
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
					ULog.d(TAG, "进度条进度" + item + "：" + item.getPercent());
					// The integer percent from refreshMapInfo drives the NoniusProgressBar;
					// used/total = 0.5 gives progress 50.
					progressBar.setProgress(item.getPercent());
					// 将新创建的View添加到容纳Item的布局中
					ll_flow_c.addView(view);
					// 如果不是最后一个Item，则需要在下面添加一根分割线
					if (i != flowItems.size() - 1) {
						// A divider goes between rows but not after the last one, so n rows add n
						// - 1 dividers.
						View divider = new View(mContext);
						divider.setBackgroundResource(R.drawable.userpackageflow_divider);
						ll_flow_c.addView(divider);
					}
					ll_flow_c.invalidate();
				}
				// 套餐详情右侧箭头出现
				if (show_arrow_flowuseDetail) {
					// Skipped when the last refresh came from the package or history section,
					// which set show_arrow_flowuseDetail to false.
					rl_arrow_flowuseDetail.setVisibility(View.VISIBLE);
				}
			}
		}
		// The package-usage section follows the same pattern, gated by isFlowPacg instead of
		// isFlowInfoClick.
		if (ll_fee_c != null) { // 当月套餐使用详情
			if (ll_fee_c.getChildCount() > 0) {
				ll_fee_c.removeAllViews();
			}
			if (flowItems2 != null && flowItems2.size() > 0) {
				ULog.e(TAG, "共有话费套餐Item数：" + flowItems2.size());
				for (int i = 0; i < flowItems2.size(); i++) {
					if (isFlowPacg)
						ll_fee_c.setVisibility(View.VISIBLE);
					UserPackageFlowItem item = flowItems2.get(i);
					View view = LayoutInflater.from(this).inflate(R.layout.user_packageflow_item, null);
					TextView titleText = (TextView) view.findViewById(R.id.titleText);
					TextView contentText = (TextView) view.findViewById(R.id.contentText);
					TextView label1Text = (TextView) view.findViewById(R.id.label1Text);
					TextView label2Text = (TextView) view.findViewById(R.id.label2Text);
					TextView content1Text = (TextView) view.findViewById(R.id.content1Text);
					TextView content2Text = (TextView) view.findViewById(R.id.content2Text);
					NoniusProgressBar progressBar = (NoniusProgressBar) view.findViewById(R.id.noniusProgressBar);
					LinearLayout textLayout = (LinearLayout) view.findViewById(R.id.textLayout);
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
					// 设置进度
					progressBar.setProgress(item.getPercent());
					// 将新创建的View添加到容纳Item的布局中
					ll_fee_c.addView(view);
					// 如果不是最后一个Item，则需要在下面添加一根分割线
					if (i != flowItems2.size() - 1) {
						View divider = new View(this);
						divider.setBackgroundResource(R.drawable.userpackageflow_divider);
						ll_fee_c.addView(divider);
					}

				}
			}
		}

	}

	/**
	 * Builds the daily history chart from UserPackageDao.historyList. Each entry has a date string
	 * whose last two characters are the day of the month, and a usage string in MB.
	 */
	private void refreshHistroyInfo() {
		ULog.d(TAG, "---refreshHistroyInfo---");
		List<UserFlowHistoryItem> hisResult = UserPackageDao.historyList;

		float value = 0;
		float flow = 0;
		HashMap<String, Float> flows;

		LinearLayout layout = (LinearLayout) findViewById(R.id.zt_businessLayout);
		// Without any history entries, every part of the history section is hidden and nothing
		// else is computed.
		if (hisResult == null || hisResult.size() == 0) {
			ULog.d(TAG, "---refreshHistroyInfo hisResult空---");
			ll_userflow_foot_hv.setVisibility(View.GONE);
			rl_arrow_payment_records.setVisibility(View.GONE);
			tv_hint.setVisibility(View.GONE);
			histogramView.setVisibility(View.GONE);
			return;
		}

		flows = new HashMap<String, Float>();
		// 判断数据是否都为0
		int zeroCount = 0;
		// Empty and zero values are counted together; when every entry is empty or zero, the else
		// branch hides the chart instead of drawing a flat one.
		for (int i = 0; i < hisResult.size(); i++) {
			if (TextUtils.isEmpty(hisResult.get(i).getFlow())) {
				zeroCount++;
			} else {
				if (Float.valueOf(hisResult.get(i).getFlow()) != 0) {
				} else {
					zeroCount++;
				}
			}
		}
		if (zeroCount < hisResult.size()) {
			for (int i = 0; i < hisResult.size(); i++) {
				if (hisResult.get(i).getFlow() == null || hisResult.get(i).getFlow().equals("")) {
					// The day key is the last two characters of the date, parsed to an int to drop
					// a leading zero (for example "...05" becomes "5"). A later entry for the same
					// day overwrites an earlier one in the map.
					String date = hisResult.get(i).getDate().substring(hisResult.get(i).getDate().length() - 2, hisResult.get(i).getDate().length());
					String date1 = String.valueOf(Integer.valueOf(date));
					// An empty value is stored as null for its day and adds nothing to the total.
					flows.put(date1, null);
				} else {
					value = Float.valueOf(hisResult.get(i).getFlow());
					flow += value;
					String date = hisResult.get(i).getDate().substring(hisResult.get(i).getDate().length() - 2, hisResult.get(i).getDate().length());
					String date1 = String.valueOf(Integer.valueOf(date));
					ULog.d(TAG, "value = " + value + " date = " + date1);
					flows.put(date1, value);
				}

			}
			// The average divides the total by all entries, empty ones included. For example,
			// values 100, "" and 200 give a total of 300 and an average of 100.0.
			float flow2 = 0;
			if (hisResult.size() != 0) {
				flow2 = flow / hisResult.size();
			}
			DecimalFormat fnum = new DecimalFormat("##0.0");
			String totalFlow2, averageFlow2;
			// 1024 MB or more is converted with FileUtil.FormatMb2Gb and labelled " GB"; otherwise
			// one decimal in MB.
			if (flow >= 1024) {
				totalFlow2 = FileUtil.FormatMb2Gb(flow);
				textTotalUnit.setText(" GB");
			} else {
				totalFlow2 = fnum.format(flow);
				textTotalUnit.setText(" MB");
			}
			if (flow2 >= 1024) {
				averageFlow2 = FileUtil.FormatMb2Gb(flow2);
				textAverageUnit.setText(" GB");
			} else {
				averageFlow2 = fnum.format(flow2);
				textAverageUnit.setText(" MB");
			}
			textTotal.setText(totalFlow2 + "");
			textAverage.setText(averageFlow2 + "");
			histogramView.setFlowsMap(flows);
			histogramView.setUnit(" MB");

			int errorCount = 0;
			for (int k = 0; k < hisResult.size(); k++) {
				if (hisResult.get(k).getFlow() == null) {
					errorCount++;
				}
			}
			// The chart is revealed only when the history section is expanded; message 150 then
			// scrolls it into view.
			if (isFlowUserClick) {
				ll_userflow_foot_hv.setVisibility(View.VISIBLE);
				rl_arrow_payment_records.setVisibility(View.VISIBLE);
				tv_hint.setVisibility(View.VISIBLE);
				histogramView.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessage(150);
			}

		} else {
			ULog.d(TAG, "---refreshHistroyInfo数据都为0或空---");
			ll_userflow_foot_hv.setVisibility(View.GONE);
			rl_arrow_payment_records.setVisibility(View.GONE);
			tv_hint.setVisibility(View.GONE);
			histogramView.setVisibility(View.GONE);
		}
	}

	/**
	 * On a first visit, or one more than 60000 ms after the last fetch with network available,
	 * onStart fetches again. Otherwise it redraws everything from the static caches.
	 */
	@Override
	protected void onStart() {
		if (TextUtils.isEmpty(GlobalVar.userName) || !GlobalVar.isUserNameFromNet) {
			super.onStart();
			return;
		}
		String date = DateUtil.getCurrentDate("yyyy年MM月dd日 HH:mm");
		long now = System.currentTimeMillis();// 毫秒
		long lastTime, time;

		// GlobalVar.flowActivityTime is the static time of the last fetch, and 0 means none yet.
		if (GlobalVar.flowActivityTime != 0) {
			ULog.e(TAG, "是否需要刷新时间：now:" + now + " flowActivityTime:" + GlobalVar.flowActivityTime);
			time = 60000;// 1分钟
			lastTime = now - GlobalVar.flowActivityTime;
			ULog.e(TAG, "时间差是：" + lastTime);
			// For example, with a last fetch at t, reopening at t+30000 reuses the caches while
			// reopening at t+90000 refetches. Without network, the cached path is always taken.
			if (lastTime > time && Tools.isNetworkAvailable(UserPackageFlowActivity.this)) {
				date = DateUtil.getCurrentDate("yyyy年MM月dd日 HH:mm");
				GlobalVar.flowActivityTime = now;
				SurfingConstant.needRefresh = true;
			} else {
				SurfingConstant.needRefresh = false;
				// The cached path redraws the dial, rows, header and history without starting any
				// background work.
				fp = SurfingConstant.fp;
				if (fp != null) {
					setFlowPercents();
				}
				// The cached lists are adopted by reference, so this instance and SurfingConstant
				// share the same list objects from here on.
				flowItems = SurfingConstant.flowItems;
				flowItems2 = SurfingConstant.flowItems2;
				if (flowItems != null || flowItems2 != null) {
					addViews();
				}
				try {
					initData();
					refreshHistroyInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// On a first visit the timestamp is recorded only with network, yet a fetch is always
			// attempted.
			if (Tools.isNetworkAvailable(UserPackageFlowActivity.this)) {
				GlobalVar.flowActivityTime = now;
			}
			SurfingConstant.needRefresh = true;
		}

		ULog.e(TAG, "是否需要刷新：" + SurfingConstant.needRefresh);
		// The label shows the time of this onStart even when cached data is displayed.
		tv_flow_date.setText("查询日期：" + date);

		// When no fetch is started, a loading dialog left open from an earlier screen is closed
		// here.
		if (SurfingConstant.needRefresh) {
			getAllMessage();
		} else {
			PromptManager.closeLoddingDialog();
		}
		super.onStart();
	}

	/**
	 * 查询所有接口
	 */
	private void getAllMessage() {
		// Starts every fetch. clickRefrashTime is updated first so that the refresh buttons'
		// 10-second throttle counts from this call.
		if (TextUtils.isEmpty(GlobalVar.userName) || !GlobalVar.isUserNameFromNet) {
			return;
		}
		clickRefrashTime = System.currentTimeMillis();
		// 获取套餐使用情况
		startZtThread(1);
		// 记录访问日志
		new JumpVisitorLogs(mContext, "022", "3", null, "流量使用详情");
		new JumpVisitorLogs(mContext, "022", "4", null, "当月套餐使用详情");
		new JumpVisitorLogs(mContext, "022", "5", null, "套餐流量使用记录");

		// getFlowPercent runs just after getExpenses starts its thread, so it reads whatever
		// SurfingConstant.userExpenses_usedFlow holds at that moment rather than waiting for this
		// fetch.
		getExpenses();

		// 获取仪表盘流量百分比
		getFlowPercent();
	}

	/**
	 * 获取消费信息，同本月流量信息
	 */
	private void getExpenses() {
		// UserExpensesDao is constructed on a ThreadEx worker with mHandlerDao; its results come
		// back through that handler on the main thread.
		ULog.d(TAG, "开始获取流量积分话费信息");
		new ThreadEx() {

			@Override
			public void run() {
				super.run();
				mUserExpensesDao = new UserExpensesDao(mContext, mHandlerDao);
			}
		}.start();
	}

	/**
	 * 同步流量数据后初始化显示
	 */
	private void initFlowInfo() {
		// The ..._two copies are overwritten only with non-empty values, so an empty result keeps
		// the last known totals for initData and setFlowInfo.
		if (!TextUtils.isEmpty(SurfingConstant.userExpenses_totalFlow)) {
			SurfingConstant.userExpenses_totalFlow_two = SurfingConstant.userExpenses_totalFlow;
		}
		if (!TextUtils.isEmpty(SurfingConstant.userExpenses_usedFlow)) {
			SurfingConstant.userExpenses_usedFlow_two = SurfingConstant.userExpenses_usedFlow;
		}
		initData();
	}

	/**
	 * 初始化
	 */
	private void initData() {
		// 总流量赋值
		if (TextUtils.isEmpty(countflow)) {
			// An empty countflow falls back to the cached total; with no cached total, the "no
			// information" string is shown.
			if (!TextUtils.isEmpty(SurfingConstant.userExpenses_totalFlow_two)) {
				countflow = SurfingConstant.userExpenses_totalFlow_two;
				textTotalFlow.setText(countflow);
			} else {
				textTotalFlow.setText(mContext.getString(R.string.alertnoinformation));
			}
		} else {
			textTotalFlow.setText(countflow);
			unitTotalFlow.setText("M");
		}

		// 已使用流量赋值
		if (TextUtils.isEmpty(currentflow)) {
			if (!TextUtils.isEmpty(SurfingConstant.userExpenses_usedFlow_two)) {
				currentflow = SurfingConstant.userExpenses_usedFlow_two;
			}
		}

		// For example, total "1024" and used "300.5" give floor(723.5) = 723, stored as "723".
		if (!TextUtils.isEmpty(countflow) && !TextUtils.isEmpty(currentflow)) {
			surplusflow = (int) Math.floor(Double.parseDouble(countflow) - Double.parseDouble(currentflow) + 0) + "";
		}

		// surplusflow is a field, so a value computed on an earlier call still counts here.
		if (TextUtils.isEmpty(surplusflow)) {
			textUsedlFlow.setText(mContext.getString(R.string.alertnoinformation));
		} else {
			textUsedlFlow.setText(currentflow);
			unitUsedlFlow.setText("M");
		}
		// Listeners are attached here rather than in onCreate, so the section toggles and refresh
		// buttons respond only after initData has run once. Each call replaces the previous
		// listeners on the same views.
		initListener();
		// 从接口中设置流量
		setFlowInfo();
	}

	/**
	 * 添加监听
	 */
	private void initListener() {
		// 流量使用详情 刷新
		textView_flowuseDetailRefresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				show_arrow_flowuseDetail = true;
				long now = System.currentTimeMillis();// 毫秒
				// A refresh is allowed when more than 10000 ms have passed since the last
				// getAllMessage and the network is available. For example, a click 5 s after a
				// fetch only shows the toast.
				if (now - clickRefrashTime > intervalTime && Tools.isNetworkAvailable(UserPackageFlowActivity.this)) {
					isFlowInfoClick = true;
					getAllMessage();
				} else {
					ULog.d(TAG, "---未超过20秒---");
					ToolsUtil.ShowToast_short(UserPackageFlowActivity.this, refrashInfo);
				}
			}
		});
		// 流量使用详情
		textView_flowuseDetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the title expands the section only when it is collapsed; tapping the
				// icon below expands it unconditionally.
				if (ll_flow_c.getVisibility() != View.VISIBLE) {
					isFlowInfoClick = true;
					textView_flowuseDetailRefresh.setVisibility(View.VISIBLE);
					imageView_flowuseDetail.setVisibility(View.GONE);
					ll_flow_c.setVisibility(View.VISIBLE);
					rl_arrow_flowuseDetail.setVisibility(View.VISIBLE);
					show_arrow_flowuseDetail = true;
				}
			}
		});
		imageView_flowuseDetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isFlowInfoClick = true;
				textView_flowuseDetailRefresh.setVisibility(View.VISIBLE);
				imageView_flowuseDetail.setVisibility(View.GONE);
				ll_flow_c.setVisibility(View.VISIBLE);
				rl_arrow_flowuseDetail.setVisibility(View.VISIBLE);
			}
		});
		// The arrow collapses the data section and clears its flag, so later rebuilds in addViews
		// leave it hidden.
		rl_arrow_flowuseDetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isFlowInfoClick = false;
				textView_flowuseDetailRefresh.setVisibility(View.GONE);
				imageView_flowuseDetail.setVisibility(View.VISIBLE);
				ll_flow_c.setVisibility(View.GONE);
				rl_arrow_flowuseDetail.setVisibility(View.GONE);
			}
		});

		// 当月套餐使用详情 刷新
		tv_currentPackage_Refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing show_arrow_flowuseDetail stops the rebuild triggered here from
				// re-showing the data section's arrow.
				show_arrow_flowuseDetail = false;
				long now = System.currentTimeMillis();// 毫秒
				if (now - clickRefrashTime > intervalTime && Tools.isNetworkAvailable(UserPackageFlowActivity.this)) {
					isFlowPacg = true;
					getAllMessage();
				} else {
					ULog.d(TAG, "---未超过20秒---");
					ToolsUtil.ShowToast_short(UserPackageFlowActivity.this, refrashInfo);
				}
			}
		});
		// 当月套餐使用详情
		tv_currentPackage_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same expand and collapse scheme as the data section, tracked by isFlowPacg.
				if (ll_fee_c.getVisibility() != View.VISIBLE) {
					isFlowPacg = true;
					iv_currentPackage.setVisibility(View.GONE);
					tv_currentPackage_Refresh.setVisibility(View.VISIBLE);
					ll_fee_c.setVisibility(View.VISIBLE);
					rl_arrowCurrentPackageUse.setVisibility(View.VISIBLE);
				}
			}
		});
		rl_arrowCurrentPackageUse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isFlowPacg = false;
				iv_currentPackage.setVisibility(View.VISIBLE);
				tv_currentPackage_Refresh.setVisibility(View.GONE);
				ll_fee_c.setVisibility(View.GONE);
				rl_arrowCurrentPackageUse.setVisibility(View.GONE);
			}
		});
		iv_currentPackage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isFlowPacg = true;
				iv_currentPackage.setVisibility(View.GONE);
				tv_currentPackage_Refresh.setVisibility(View.VISIBLE);
				ll_fee_c.setVisibility(View.VISIBLE);
				rl_arrowCurrentPackageUse.setVisibility(View.VISIBLE);
			}
		});

		// 历史消费 刷新
		mhistroyTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				show_arrow_flowuseDetail = false;
				long now = System.currentTimeMillis();// 毫秒
				if (now - clickRefrashTime > intervalTime && Tools.isNetworkAvailable(UserPackageFlowActivity.this)) {
					isFlowUserClick = true;
					getAllMessage();
				} else {
					ULog.d(TAG, "---未超过20秒---");
					ToolsUtil.ShowToast_short(UserPackageFlowActivity.this, refrashInfo);
				}
			}
		});
		// 历史消费
		tv_userFlow_foot_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The history expands only when UserPackageDao already holds entries, then message
				// 150 scrolls it into view.
				if (ll_userflow_foot_hv.getVisibility() != View.VISIBLE) {
					if (UserPackageDao.historyList != null && UserPackageDao.historyList.size() > 0) {
						isFlowUserClick = true;
						mhistroyImageView.setVisibility(View.GONE);
						mhistroyTextView.setVisibility(View.VISIBLE);
						ll_userflow_foot_hv.setVisibility(View.VISIBLE);
						tv_hint.setVisibility(View.VISIBLE);
						histogramView.setVisibility(View.VISIBLE);
						rl_arrow_payment_records.setVisibility(View.VISIBLE);
						mHandler.sendEmptyMessage(150);
					}
				}
			}
		});
		mhistroyImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserPackageDao.historyList != null && UserPackageDao.historyList.size() > 0) {
					isFlowUserClick = true;
					mhistroyImageView.setVisibility(View.GONE);
					mhistroyTextView.setVisibility(View.VISIBLE);
					ll_userflow_foot_hv.setVisibility(View.VISIBLE);
					tv_hint.setVisibility(View.VISIBLE);
					histogramView.setVisibility(View.VISIBLE);
					rl_arrow_payment_records.setVisibility(View.VISIBLE);
					mHandler.sendEmptyMessage(150);
				}
			}
		});
		// Collapsing clears isFlowUserClick, so a later refreshHistroyInfo keeps the chart hidden.
		rl_arrow_payment_records.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isFlowUserClick = false;
				mhistroyImageView.setVisibility(View.VISIBLE);
				mhistroyTextView.setVisibility(View.GONE);
				ll_userflow_foot_hv.setVisibility(View.GONE);
				rl_arrow_payment_records.setVisibility(View.GONE);
				tv_hint.setVisibility(View.GONE);
				histogramView.setVisibility(View.GONE);

			}
		});
	};

	/**
	 * The ranking request is sent only when both a used-flow value and a login token exist;
	 * otherwise nothing is requested and the dial text keeps its previous state.
	 */
	private void getFlowPercent() {
		String token = MyApp.getInstance().getToken();

		if (!TextUtils.isEmpty(SurfingConstant.userExpenses_usedFlow) && !TextUtils.isEmpty(token)) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			ULog.e(TAG, "已使用流量是：" + SurfingConstant.userExpenses_usedFlow);
			ULog.e(TAG, "token是否为空：" + TextUtils.isEmpty(token));
			map.put("flow", SurfingConstant.userExpenses_usedFlow);
			map.put("token", token);
			new Thread() {

				public void run() {

					// Runs on a plain Thread. The map of used flow and token goes to
					// RequestRefreshUtil together with mHandler and the codes 222/333, which have
					// no branch in mHandler.
					String sss = RequestRefreshUtil.HttpGetRequest("http://api.example:8004/clientuni/services/allLindsOf/flowPercentage?reqParam=", map, UserPackageFlowActivity.this, mHandler,
							222, 333);
					ULog.e(TAG, "流量排名百分比请求成功！！具体json是：" + sss);
					if (!TextUtils.isEmpty(sss)) {
						try {
							// The JSON body is parsed into FlowPercentage; only resCode "200"
							// counts as success. An empty response sends no message at all.
							fp = new JSONUtil<FlowPercentage>().JsonStrToObject(sss, FlowPercentage.class);
							ULog.e(TAG, "fp：" + fp + "");
							if (fp == null || "error".equals(fp) || !"200".equals(fp.getResCode())) {
								mHandler.sendEmptyMessage(GET_FLOW_PERCENTAGE_FAIL);
							} else {
								mHandler.sendEmptyMessage(GET_FLOW_PERCENTAGE_SUCCESS);
							}
						} catch (Exception e) {
							mHandler.sendEmptyMessage(GET_FLOW_PERCENTAGE_FAIL);
						}

					}
				};
			}.start();
			// The ranking visit is logged whenever the request thread is started.
			new JumpVisitorLogs(mContext, "022", "6", null, "流量使用排名");
		}
	}

	/**
	 * Draws the used-percentage text, the hint and the dial from the cached ..._two strings.
	 * Integer.parseInt requires whole-number strings here.
	 */
	@SuppressWarnings("deprecation")
	private void setFlowInfo() {
		if (!TextUtils.isEmpty(SurfingConstant.userExpenses_usedFlow_two) && !TextUtils.isEmpty(SurfingConstant.userExpenses_totalFlow_two)) {
			// A total of 0 skips the division: it shows the second hint and leaves mPercent and
			// tempDivision at their earlier values.
			if (Integer.parseInt(SurfingConstant.userExpenses_totalFlow_two) == 0) {
				tv_flow_desc.setText(mContext.getResources().getString(R.string.flow_hint2));
			} else {
				// For example, used 300 and total 1024 give tempDivision 29 (integer division) and
				// a display percent of 29.296...
				tempDivision = (Integer.parseInt(SurfingConstant.userExpenses_usedFlow_two) * 100) / Integer.parseInt(SurfingConstant.userExpenses_totalFlow_two);
				Double percent = (Double.parseDouble(SurfingConstant.userExpenses_usedFlow_two) * 100) / Double.parseDouble(SurfingConstant.userExpenses_totalFlow_two);
				// Display format: under 0.05 shows "0", above 0.05 and below 9.94 shows one
				// decimal (used 50 of 1024 gives "4.9"), and anything else, including exactly
				// 0.05, shows a whole number.
				if (percent < 0.05) {
					mPercent = "0";
				} else {
					if (percent < 9.94 && percent > 0.05) {
						DecimalFormat f = new DecimalFormat("#,#0.0");
						mPercent = f.format(percent);

						ULog.d("devuser", "mPercent==" + mPercent);
					} else {
						DecimalFormat f = new DecimalFormat("#0");
						mPercent = f.format(percent);
						ULog.d("devuser", "mPercent==" + mPercent);
					}
				}
				if (percent > 100) {
					percent = 100.0;
				}
				// Hints by whole percent: up to 80 gives hint1, 81–100 gives hint2, above 100
				// gives hint3.
				if (tempDivision <= 80) {
					tv_flow_desc.setText(mContext.getResources().getString(R.string.flow_hint1));
				} else {
					if (tempDivision > 80 && tempDivision <= 100) {
						tv_flow_desc.setText(mContext.getResources().getString(R.string.flow_hint2));
					} else {
						if (tempDivision > 100) {
							tv_flow_desc.setText(mContext.getResources().getString(R.string.flow_hint3));
						}
					}
				}
			}
		}
		pb_mypw.resetCount();
		tv_flow_percentage_num.setText(mPercent);
		new Thread(new Runnable() {
			public void run() {
				// The dial advances one step every 5 ms, tempDivision*360/100 steps in all. For
				// example, 29% gives 104 steps, about half a second.
				int y = tempDivision * 360 / 100;
				int z = 0;
				while (z < y) {
					pb_mypw.incrementProgress();
					z = z + 1;
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	private void startZtThread(int type) {

		// The loading dialog is attached to the parent activity and is closed by mHandler's
		// message 1, by the cached onStart path, or by onDestroy.
		PromptManager.showLoddingDialog(getParent());
		new ThreadEx() {

			@Override
			public void run() {
				super.run();
				switch (type) {
				case 1:
					// Only type 1 does any work: it loads the package data, which reports back
					// through mHandler.
					UserPackageDao.getUserPackage(UserPackageFlowActivity.this, mHandler);
					break;
				default:
					break;
				}
			}

		}.start(type);
	}

	/**
	 * Counts the days left in the current month, today included, so it is never below 1. For
	 * example, the 21st of a 30-day month gives 10 and the last day gives 1.
	 */
	public static int getResidueMonthDays() {
		Time currentTime = new Time();
		currentTime.setToNow(); // 取得系统当前时间。
		int year = currentTime.year; // 取得年份
		int month = currentTime.month; // 取得月份
		int date = currentTime.monthDay; // 取得天数
		Calendar time = Calendar.getInstance(); // 获得一个日历对象
		// The calendar is cleared before the year and month are set, so getActualMaximum measures
		// that month. Time.month and Calendar.MONTH are both 0-based, so the value passes across
		// directly.
		time.clear(); // 清除所有设置
		time.set(Calendar.YEAR, year); // 设置年的值
		time.set(Calendar.MONTH, month); // 设置月的值
		int day = time.getActualMaximum(Calendar.DAY_OF_MONTH);
		int residue = day - date;
		return residue + 1; // 获得实际需要返回的值

	}

	/**
	 * Closes any loading dialog still open so it does not outlive the screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PromptManager.closeLoddingDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/* 设置仪表盘流量百分比 */
	private void setFlowPercents() {
		// Colours the number inside the ranking description and sets the star rating. index ends
		// on the first digit of the description, or stays 0 when there is none.
		String describe = fp.getDescribe();
		int index = 0;
		if (!TextUtils.isEmpty(describe)) {
			loop: for (int i = 0; i < describe.length(); i++) {
				if (describe.charAt(i) >= '0' && describe.charAt(i) <= '9') {
					index = i;
					break loop;
				}
			}
		}
		String num2 = fp.getNum();
		if (!TextUtils.isEmpty(num2)) {
			GlobalVar.flow = num2;
			int num = Integer.parseInt(num2);
			// A two-digit or larger num colours three characters starting at index; a single digit
			// colours two. Either way the span covers the digits and the character after them.
			SpannableString ss = new SpannableString(describe);
			if (num >= 10)
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A7E5")), index, index + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			else
				ss.setSpan(new ForegroundColorSpan(Color.RED), index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_flow_percentage_desc.setText(ss);

			// 设置星星个数
			double x = num / 100.0;
			// Maps num/100 onto half-star steps of a 10-star bar: exact tenths give whole stars
			// (num 30 gives 3), values between tenths give the lower tenth plus 0.5 (num 35 gives
			// 3.5), num 100 or more gives 10, and 0 or less gives 0.
			float y = 0;

			if (x < 0.1 && x > 0)
				y = (float) 0.5;
			else if (x == 0.1)
				y = (float) 1;
			else if (x > 0.1 && x < 0.2)
				y = (float) 1.5;
			else if (x == 0.2)
				y = (float) 2;

			else if (x > 0.2 && x < 0.3)
				y = (float) 2.5;
			else if (x == 0.3)
				y = (float) 3;
			else if (x > 0.3 && x < 0.4)
				y = (float) 3.5;
			else if (x == 0.4)
				y = (float) 4;
			else if (x > 0.4 && x < 0.5)
				y = (float) 4.5;
			else if (x == 0.5)
				y = (float) 5;
			else if (x > 0.5 && x < 0.6)
				y = (float) 5.5;
			else if (x == 0.6)
				y = (float) 6;
			else if (x > 0.6 && x < 0.7)
				y = (float) 6.5;
			else if (x == 0.7)
				y = (float) 7;
			else if (x > 0.7 && x < 0.8)
				y = (float) 7.5;
			else if (x == 0.8)
				y = (float) 8;
			else if (x > 0.8 && x < 0.9)
				y = (float) 8.5;
			else if (x == 0.9)
				y = (float) 9;
			else if (x > 0.9 && x < 1)
				y = (float) 9.5;
			else if (x >= 1)
				y = (float) 10;

			rb_mypb.setRating(y);
		}
	}

}

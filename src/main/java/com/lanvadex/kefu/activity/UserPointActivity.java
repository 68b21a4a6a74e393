/*
 * Shows the signed-in user's points: the current balance, points about to expire, a pie chart of
 * how points were used, a bar chart of newly added points, and a table of points redeemed.
 * onCreate and onStart start background fetches through UserPointDao, UserExpensesDao and a direct
 * HTTP request. Results come back as Message codes to mHandler, mHandlerDao or Newhandler, which
 * run on the main thread and redraw views from static lists held by UserPointDao and cached
 * strings in SurfingConstant. onStart reuses those cached values when the page was last refreshed
 * within a minute. Collapsible sections are toggled by a shared click listener and kept in step by
 * boolean flags.
 */
package com.lanvadex.kefu.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.bean.UserPoint;
import com.lanvadex.kefu.bean.UserPointCosumeInfo;
import com.lanvadex.kefu.bean.UserPointNewHistoryInfo;
import com.lanvadex.kefu.bean.UserVouchersInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.UserExpensesDao;
import com.lanvadex.kefu.dao.UserPointDao;
import com.lanvadex.kefu.frame.FrameLayoutZt;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.HistogramView;
import com.lanvadex.kefu.view.PieChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分兑换查询
 */
public class UserPointActivity extends MyBaseActivity {

	private static final String TAG = "UserPointActivity";
	private View view;
	private Context mContext;

	private List<UserPoint> upList; // 积分使用情况列表
	private List<UserPointNewHistoryInfo> pointNewList; // 积分新增历史记录
	private ArrayList<Float> percents; // 百分比

	private Button mTextNewLableButton; /*标签按钮*/
	private ImageView iv_arrow_downNewPoints; /*标签箭头按钮*/
	private Button mTextView2Button; /*新增积分记录更多按钮*/
	private ImageView iv_arrow_downNewPointsRecords; /*新增积分记录箭头按钮*/
	private TextView textBalance; /*当前积分*/
	private TextView textDeadline; /*即将过期积分*/

	private TextView textNew; /* 积分新增 */
	private TextView textNewUnit;
	private TextView textBalanceUnit; /*当前积分单位*/
	private TextView textDeadlineUnit; /*积分有效截止日期积分单位*/

	private TextView textBlue; /*积分使用情况文本*/
	private TextView textYellow; /*积分使用情况文本*/
	private TextView textOrange; /*积分使用情况文本*/
	private TextView textGreen; /*积分使用情况文本*/

	private LinearLayout pieLayout; /*积分使用情况*/
	private RelativeLayout rl_arrow_iteratedintegral; /*收取积分使用情况按钮*/
	private RelativeLayout rl_newPointsRecord; /*新增积分布局*/
	private RelativeLayout rl_iteratedintegral; /*已累计积分布局*/
	private RelativeLayout rl_arrow_iteratedintegralRecord; /*累计积分布局记录布局*/
	private RelativeLayout rl_arrow_historyRecord; /*积分兑换历史记录按钮*/
	private ImageView iv_arrow_PointHistoricalChangeRecords; /*积分兑换记录按钮*/
	private PieChartView pieView;

	private LinearLayout historyTableLayout; /*积分兑换记录布局*/
	private LinearLayout chargePointButton; /*积分兑换按钮*/
	private RelativeLayout historyTitleLayout; /*历史记录*/
	private ScrollView scrollView;
	/**
	 * Read from the launching Intent in onCreate and defaults to true; when false, the jump log is
	 * not posted and the flag is also passed on if the user is sent to the login screen.
	 */
	private boolean isJumpVisitorLog = true;
	private LinearLayout btnUserFee;
	private LinearLayout btnUserFlow;
	/**
	 * Both flags become true only after chart data has been drawn. The expand handlers check them,
	 * so an empty chart can never be opened.
	 */
	private boolean showHistogramView;
	private boolean showPieLayout;
	private TextView tv_hint;
	private String apkSavePath = ""; // apk的存放路径
	private String mToken = "";

	/**
	 * Handed to RequestRefreshUtil.HttpGetRequest as the success and failure message codes,
	 * together with mHandlerDao.
	 */
	private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;

	private HistogramView histogramView;
	private TextView CurrentVouchers; // 当月积分
	private TextView pointv; // 当月积分
	private TextView TvCurrentVoucher;
	/**
	 * Set on the worker thread in Pointvouchers and read on the main thread when mHandlerDao
	 * handles message 600, which is only sent after this field is non-null.
	 */
	private UserVouchersInfo vouchersinfo;
	/**
	 * Becomes true once refreshPonitPaymentResult has built the redemption table. Message 7 then
	 * flips the arrow up and scrolls back to the top.
	 */
	private boolean isPointPayment = false;
	/**
	 * Stamped by startZtThread each time a point query starts, including the one onStart makes.
	 * The two refresh buttons compare against it with intervalTime, so the first tap within 10
	 * seconds of any query start only shows refrashInfo.
	 */
	private long clickRefrashTime = 0; // 上次开始查询积分的时间
	private long intervalTime = 10 * 1000; // 两次刷新间隔10秒
	private String refrashInfo = "请稍后查询";
	/**
	 * Set by either refresh button before a query. When the new-points data arrives,
	 * refreshPointHistory opens the bar chart instead of leaving it collapsed, then clears the
	 * flag.
	 */
	private boolean isRefrashClick = false;
	/**
	 * Set only when the user taps the redemption-history title. Until then,
	 * refreshPonitPaymentResult builds the table but keeps it hidden.
	 */
	private boolean isClickForPay = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android needs window features requested before any content is set, so this call comes
		// before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = this;
		isJumpVisitorLog = this.getIntent().getBooleanExtra("isJumpVisitorLog", true);
		// The page is only built for a user whose name came from the network. Otherwise init never
		// runs and the view fields stay null, which is why onStart repeats the same check before
		// touching any view.
		if (!TextUtils.isEmpty(GlobalVar.userName) && GlobalVar.isUserNameFromNet) {
			view = LayoutInflater.from(UserPointActivity.this).inflate(R.layout.ztpoint, null);
			setContentView(view);
			init();
			if (isJumpVisitorLog) {
				new JumpVisitorLogs(mContext, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 22);
			}
		} else {
			// Sends the user to login with FrameLayoutZt as the target to return to, and passes
			// isJumpVisitorLog through.
			ToolsUtil.redirectLoginActivity(UserPointActivity.this, FrameLayoutZt.class.getName(), 2, true, isJumpVisitorLog);
		}
	}

	@Override
	protected void onStart() {
		// GlobalVar.pointActivityTime is shared across instances and holds when points were last
		// fetched for real. It decides between a new fetch and redrawing cached data.
		if (!TextUtils.isEmpty(GlobalVar.userName) && GlobalVar.isUserNameFromNet) {
			String date = DateUtil.getCurrentDate("yyyy年MM月dd日 HH:mm");
			long now = System.currentTimeMillis();
			if (GlobalVar.pointActivityTime != 0) {
				ULog.e(TAG, "积分是否需要刷新时间：now:" + now + " pointActivityTime:" + GlobalVar.pointActivityTime);
				long lastTime = now - GlobalVar.pointActivityTime;
				ULog.e(TAG, "时间差是：" + lastTime);
				// A fetch is made only after more than 60000 ms and with a network. For example, a
				// revisit 45 s after the last fetch takes the else branch and shows cached data. A
				// revisit after 90 s with a network restamps the time and refetches.
				if (lastTime > 60000 && Tools.isNetworkAvailable(this)) {
					date = DateUtil.getCurrentDate("yyyy年MM月dd日 HH:mm");
					GlobalVar.pointActivityTime = now;
					SurfingConstant.needRefreshPoint = true;
				} else {
					// Cached path: message 500 redraws the balance from the _two copies after 500
					// ms. The pie and bar charts are rebuilt from UserPointDao's static lists.
					// Passing false to refreshPonitPaymentResult clears the redemption list, so
					// that table starts collapsed.
					mHandlerDao.sendEmptyMessageDelayed(500, 500);
					SurfingConstant.needRefreshPoint = false;
					refreshPointInfo(true);
					refreshPointHistory(true);
					refreshPonitPaymentResult(false);
				}
			} else {
				// On the first visit the timestamp is stored only when a network is present, so a
				// first visit while offline still counts as first next time. needRefreshPoint is
				// set either way.
				if (Tools.isNetworkAvailable(this)) {
					GlobalVar.pointActivityTime = now;
				}
				SurfingConstant.needRefreshPoint = true;
			}
			ULog.e(TAG, "积分界面是否需要刷新：" + SurfingConstant.needRefreshPoint);
			tv_point_date.setText("查询日期：" + date);
			// A refetch queries balance and expiry through getUserExpenses and usage and new
			// points through startZtThread(1). Redemption history is fetched only when its title
			// is tapped.
			if (SurfingConstant.needRefreshPoint && !TextUtils.isEmpty(GlobalVar.userName) && GlobalVar.isUserNameFromNet) {
				getUserExpenses();
				startZtThread(1);
			}
		}
		super.onStart();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The token is read from MyApp once here. Pointvouchers reads it again on its own thread.
		mToken = ((MyApp) UserPointActivity.this.getApplicationContext()).getToken();
		percents = new ArrayList<Float>();
		apkSavePath = Tools.APKdownPath;
		mTextNewLableButton = (Button) findViewById(R.id.textNewLabelButton);
		iv_arrow_downNewPoints = (ImageView) findViewById(R.id.iv_arrow_downNewPoints);
		mTextView2Button = (Button) findViewById(R.id.textView2Button);
		iv_arrow_downNewPointsRecords = (ImageView) findViewById(R.id.iv_arrow_downNewPointsRecords);
		pieLayout = (LinearLayout) findViewById(R.id.pieLayout);
		rl_arrow_iteratedintegral = (RelativeLayout) findViewById(R.id.rl_arrow_iteratedintegral);
		textBalance = (TextView) findViewById(R.id.textBalance);
		textDeadline = (TextView) findViewById(R.id.textDeadline);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		textBlue = (TextView) findViewById(R.id.textViewBlue);
		textOrange = (TextView) findViewById(R.id.textViewOrange);
		textGreen = (TextView) findViewById(R.id.textViewGreen);
		textYellow = (TextView) findViewById(R.id.textViewYellow);
		textNew = (TextView) findViewById(R.id.textNew);
		textNewUnit = (TextView) findViewById(R.id.textNewUnit);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		historyTitleLayout = (RelativeLayout) findViewById(R.id.historyTitleLayout);
		historyTableLayout = (LinearLayout) findViewById(R.id.historyTableLayout);
		CurrentVouchers = (TextView) findViewById(R.id.CurrentVouchers);//当月积分
		pointv = (TextView) findViewById(R.id.pointv); //当月积分
		TvCurrentVoucher = (TextView) findViewById(R.id.CurrentVoucher);//文本 当月积分
		histogramView = (HistogramView) findViewById(R.id.histogramView1);
		rl_arrow_iteratedintegralRecord = (RelativeLayout) findViewById(R.id.rl_arrow_iteratedintegralRecord);
		rl_arrow_historyRecord = (RelativeLayout) findViewById(R.id.rl_arrow_historyRecord);
		iv_arrow_PointHistoricalChangeRecords = (ImageView) findViewById(R.id.iv_arrow_PointHistoricalChangeRecords);
		chargePointButton = (LinearLayout) findViewById(R.id.chargePointButton);
		textDeadlineUnit = (TextView) findViewById(R.id.textDeadlineUnit);
		textBalanceUnit = (TextView) findViewById(R.id.textBalanceUnit);
		tv_point_desc = (TextView) findViewById(R.id.tv_point_desc);
		tv_point_date = (TextView) findViewById(R.id.tv_point_date);
		rl_iteratedintegral = (RelativeLayout) findViewById(R.id.rl_iteratedintegral);
		rl_newPointsRecord = (RelativeLayout) findViewById(R.id.rl_newPointsRecord);
		String date = DateUtil.getCurrentDate("yyyy年MM月dd日 HH:mm");
		tv_point_date.setText("查询日期：" + date);
		btnUserFee = (LinearLayout) findViewById(R.id.btn_user_fee_point);
		btnUserFlow = (LinearLayout) findViewById(R.id.btn_user_flow_point);
		pieView = (PieChartView) findViewById(R.id.pieView1);
		pieView.setVisibility(View.VISIBLE);
		// Starts the monthly-voucher request once per onCreate. Unlike the other data, this is not
		// refreshed in onStart.
		Pointvouchers();
		initListener();
	}

	/**
	 * 查询话费/流量/积分
	 */
	private void getUserExpenses() {
		ULog.d(TAG, "开始查询流量积分话费数据");
		// Does nothing offline. UserExpensesDao gets mHandlerDao, which was built on the main
		// thread, so any reply it posts is handled there and can update views.
		if (Tools.isNetworkAvailable(this)) {
			new ThreadEx() {
				public void run() {
					super.run();
					new UserExpensesDao(getApplicationContext(), mHandlerDao);

				};
			}.start();
			new JumpVisitorLogs(mContext, "021", "1", null, "当前积分使用情况");
		}
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		// Each of these views gets its own MyOnclickLisntner, and the listener chooses what to do
		// by the clicked view's id.
		rl_iteratedintegral.setOnClickListener(new MyOnclickLisntner());
		rl_arrow_iteratedintegral.setOnClickListener(new MyOnclickLisntner());
		rl_newPointsRecord.setOnClickListener(new MyOnclickLisntner());
		rl_arrow_iteratedintegralRecord.setOnClickListener(new MyOnclickLisntner());
		btnUserFee.setOnClickListener(new MyOnclickLisntner());
		btnUserFlow.setOnClickListener(new MyOnclickLisntner());
		historyTitleLayout.setOnClickListener(new MyOnclickLisntner());
		rl_arrow_historyRecord.setOnClickListener(new MyOnclickLisntner());
		//兑换积分-先查询跳转目标类型，再进行页面跳转
		chargePointButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new JumpVisitorLogs(mContext, "204", "5", null, "兑积分");
				NewIndexActivity.GetAppInfo(mContext, Newhandler, "204");
			}
		});

		// 点击箭头下拉，显示积分使用详情
		iv_arrow_downNewPoints.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Opens the usage section without checking showPieLayout, unlike the
				// rl_iteratedintegral case in MyOnclickLisntner.
				pieLayout.setVisibility(View.VISIBLE);
				iv_arrow_downNewPoints.setVisibility(View.GONE);
				mTextNewLableButton.setVisibility(View.VISIBLE);
				rl_arrow_iteratedintegral.setVisibility(View.VISIBLE);
			}
		});

		// 功能标签按钮
		mTextNewLableButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// 刷新查询积分历史
				long now = System.currentTimeMillis();
				// Both conditions must hold. For example, with clickRefrashTime 8 s ago, 8000 is
				// not greater than intervalTime (10000), so the user sees refrashInfo and no query
				// is sent. isRefrashClick is set before the query so the bar chart opens on the
				// reply.
				if ((now - clickRefrashTime) > intervalTime && Tools.isNetworkAvailable(mContext)) {
					isRefrashClick = true;
					startZtThread(1);
				} else {
					ULog.d(TAG, "---未超过20秒---");
					ToolsUtil.ShowToast_short(mContext, refrashInfo);
				}
			}
		});

		// 点击箭头下拉，显示新增积分详情
		iv_arrow_downNewPointsRecords.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showNewPointsRecordsInfo();
			}
		});

		/**
		 * 新增积分-最近记录按钮
		 */
		mTextView2Button.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// 刷新新增积分数据
				long now = System.currentTimeMillis();
				// Same throttle as the label button: it shares clickRefrashTime and intervalTime,
				// so a tap on either button blocks both for 10 s.
				if ((now - clickRefrashTime) > intervalTime && Tools.isNetworkAvailable(mContext)) {
					isRefrashClick = true;
					startZtThread(1);
				} else {
					ULog.d(TAG, "---未超过20秒---");
					ToolsUtil.ShowToast_short(mContext, refrashInfo);
				}
			}
		});
	}

	/**
	 * 计算积分所占比例
	 *
	 * @param percent1
	 *            积分的数量
	 * @param percent2
	 *            积分的总数
	 */

	private float getPercent(float percent1, float percent2) {
		// Returns percent1 / percent2 as a fraction, not times 100, and 0 when the total is 0. For
		// example, 30 of 40 gives 0.75, and any value over a zero total gives 0, so the pie never
		// divides by zero.
		float p = 0f;
		if (percent2 != 0) {
			float f1 = percent1;
			float f2 = percent2;
			p = f1 / f2;
		}

		return p;
	}

	private void getPointPayment() {
		ULog.d(TAG, "开始查询积分兑换记录");
		// The loading dialog opened here is closed by mHandler on its first message, whatever the
		// message code.
		PromptManager.showLoddingDialog(this.getParent());
		new Thread(new Runnable() {
			public void run() {

				UserPointDao.setPonitPaymentResult(UserPointActivity.this, mHandler);

			}
		}).start();
		new JumpVisitorLogs(mContext, "021", "4", null, "历史兑换记录");
	}

	/**
	 * Runs on a new thread and reports to mHandlerDao: 600 when the reply parses into
	 * UserVouchersInfo, 601 when it is null or anything throws.
	 */
	public void Pointvouchers() {
		new Thread(new Runnable() {
			public void run() {

				String token = ((MyApp) UserPointActivity.this.getApplicationContext()).getToken();
				String url = SurfingConstant.getURL_GetPointsInfo(token);
				// 请求数据
				try {
					String result = RequestRefreshUtil.HttpGetRequest(url, UserPointActivity.this, mHandlerDao, REQUEST_SUCESS, REQUEST_FAIL);
					if (!TextUtils.isEmpty(result)) {
						// One pair of outer brackets is removed so a single-element array can
						// parse as an object. For example, "[{...}]" becomes "{...}". Only the
						// first and last brackets are removed, so a longer array stays a
						// comma-separated list.
						if (result.startsWith("[") && result.endsWith("]")) {
							result = result.substring(1, result.lastIndexOf("]"));
						}
					}
					vouchersinfo = new JSONUtil<UserVouchersInfo>().JsonStrToObject(result, UserVouchersInfo.class);
					if (vouchersinfo != null) {
						mHandlerDao.sendEmptyMessage(600);
					} else {
						mHandlerDao.sendEmptyMessage(601);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandlerDao.sendEmptyMessage(601);
				}
			}

		}).start();
	}

	private void startZtThread(int cmdCode) {
		ULog.d(TAG, "开始查询积分累计及新增积分记录数据");
		// The timestamp is taken before the thread starts, so the throttle counts from the start
		// of the query, not from the reply.
		clickRefrashTime = System.currentTimeMillis();
		PromptManager.showLoddingDialog(this.getParent());
		new ThreadEx() {
			public void run() {
				super.run();
				// Only command 1 does any work: UserPointDao.setPoint, which is given mHandler for
				// its replies. Any other code starts a thread that returns at once.
				switch (cmdCode) {
				case 1:
					UserPointDao.setPoint(UserPointActivity.this, mHandler);
					break;
				default:
					break;
				}
			};
		}.start(cmdCode);
		new JumpVisitorLogs(mContext, "021", "2", null, "当月新增积分");
		new JumpVisitorLogs(mContext, "021", "3", null, "新增积分记录");
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		PromptManager.closeLoddingDialog();
	}

	private TextView tv_point_desc;
	private TextView tv_point_date;

	private class MyOnclickLisntner implements OnClickListener {

		@Override
		public void onClick(View v) {

			// Items are matched by view id. Each expand case shows the section and its collapse
			// bar and hides the down arrow, and each collapse case does the reverse.
			switch (v.getId()) {
			case R.id.btn_user_fee_point: // 查话费
				ActToolsUtil.QueryFee(mContext,true);
				break;
			case R.id.btn_user_flow_point:// 查流量
				ActToolsUtil.QueryFlow(mContext,true);
				break;
			case R.id.rl_iteratedintegral:
				// This opens the pie only after data has been drawn (showPieLayout) and while it
				// is closed, so repeat taps do nothing.
				if (showPieLayout && pieLayout.getVisibility() == View.GONE) {
					iv_arrow_downNewPoints.setVisibility(View.GONE);
					mTextNewLableButton.setVisibility(View.VISIBLE);
					pieLayout.setVisibility(View.VISIBLE);
					rl_arrow_iteratedintegral.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.rl_arrow_iteratedintegral:
				pieLayout.setVisibility(View.GONE);
				iv_arrow_downNewPoints.setVisibility(View.VISIBLE);
				mTextNewLableButton.setVisibility(View.GONE);
				rl_arrow_iteratedintegral.setVisibility(View.GONE);
				break;
			case R.id.rl_newPointsRecord:
				showNewPointsRecordsInfo();
				break;
			case R.id.rl_arrow_iteratedintegralRecord:
				iv_arrow_downNewPointsRecords.setVisibility(View.VISIBLE);
				mTextView2Button.setVisibility(View.GONE);
				histogramView.setVisibility(View.GONE);
				tv_hint.setVisibility(View.GONE);
				rl_arrow_iteratedintegralRecord.setVisibility(View.GONE);
				break;
			case R.id.historyTitleLayout:
				// Each tap on the closed history table fetches again. The table opens from
				// mHandler once refreshPonitPaymentResult sees isClickForPay.
				if (historyTableLayout.getVisibility() == View.GONE) {//弹出积分兑换记录
					isClickForPay = true;
					getPointPayment();
				}
				break;
			case R.id.rl_arrow_historyRecord:// 关闭积分兑换记录
				// Closing only hides the rows. isClickForPay stays true, so later refreshes
				// rebuild the table as visible.
				historyTableLayout.setVisibility(View.GONE);
				iv_arrow_PointHistoricalChangeRecords.setImageResource(R.drawable.arrow_down_white);
				rl_arrow_historyRecord.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 更新积分使用情况
	 */
	private void refreshPointInfo(boolean isLoadData) {
		// 积分使用情况显示
		if (isLoadData) {
			// With true, the chart uses UserPointDao.mapList as it stands. With false, upList is
			// null and the method changes nothing on screen.
			upList = UserPointDao.mapList;
		} else {
			upList = null;
		}
		float sum = 0;
		Resources mResources = getResources();
		LinearLayout percentLayout1 = (LinearLayout) findViewById(R.id.percentLayout1);
		LinearLayout percentLayout2 = (LinearLayout) findViewById(R.id.percentLayout2);
		LinearLayout percentLayout3 = (LinearLayout) findViewById(R.id.percentLayout3);
		LinearLayout percentLayout4 = (LinearLayout) findViewById(R.id.percentLayout4);
		// percents is cleared and refilled on every call, so a redraw never keeps slices from the
		// previous data.
		if (percents != null) {
			percents.clear();
		}
		if (upList != null && upList.size() > 0) {

			ULog.d(TAG, "upList.size = " + upList.size());
			int colors[] = new int[] { mResources.getColor(R.color.color_jf1), mResources.getColor(R.color.color_jf2), mResources.getColor(R.color.color_jf3), mResources.getColor(R.color.color_jf4) };
			int[] trans_colors = new int[]{Color.rgb(0x97, 0xd8, 0xec), Color.rgb(0xcb, 0xb1, 0x3f), Color.rgb(0x88, 0xbb, 0x52), Color.rgb(0xd3, 0xdb, 0x49)};
			// Legend rows 1–4 are shown to match the item count. With more than four items, the
			// default case leaves their visibility as it was, and the loops below use only the
			// first four.
			switch (upList.size()) {
			case 1:
				percentLayout1.setVisibility(View.VISIBLE);
				percentLayout2.setVisibility(View.GONE);
				percentLayout3.setVisibility(View.GONE);
				percentLayout4.setVisibility(View.GONE);
				break;
			case 2:
				percentLayout1.setVisibility(View.VISIBLE);
				percentLayout2.setVisibility(View.VISIBLE);
				percentLayout3.setVisibility(View.GONE);
				percentLayout4.setVisibility(View.GONE);
				break;
			case 3:
				percentLayout1.setVisibility(View.VISIBLE);
				percentLayout2.setVisibility(View.VISIBLE);
				percentLayout3.setVisibility(View.VISIBLE);
				percentLayout4.setVisibility(View.GONE);
				break;
			case 4:
				percentLayout1.setVisibility(View.VISIBLE);
				percentLayout2.setVisibility(View.VISIBLE);
				percentLayout3.setVisibility(View.VISIBLE);
				percentLayout4.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			// 计算总和
			for (int i = 0; i < upList.size(); i++) {
				sum += Float.valueOf(upList.get(i).getPointItemValue());
				if (i == 3) {
					break;
				}
			}
			// 设置各项文本并计算所占比例
			for (int i = 0; i < upList.size(); i++) {
				// Each item's value is parsed again here to work out its share of the sum computed
				// above.
				float dealNum = Float.valueOf(upList.get(i).getPointItemValue());
				switch (i) {
				case 0:
					textBlue.setText(upList.get(i).getPointItemName() + " : " + upList.get(i).getPointItemValue() + " 分");
					break;

				case 1:
					textOrange.setText(upList.get(i).getPointItemName() + " : " + upList.get(i).getPointItemValue() + " 分");
					break;

				case 2:
					textGreen.setText(upList.get(i).getPointItemName() + " : " + upList.get(i).getPointItemValue() + " 分");
					break;

				case 3:
					textYellow.setText(upList.get(i).getPointItemName() + " : " + upList.get(i).getPointItemValue() + " 分");
					break;
				default:
					break;
				}

				// Slices are fractions of the sum. For example, values 30, 6 and 4 give a sum of
				// 40 and slices 0.75, 0.15 and 0.10. The pie is then drawn from these fractions.
				Float angle = getPercent(dealNum, sum);
				percents.add(angle);
				if (i == 3) {
					break;
				}
			}
			// The total shown is the float sum cast to int, so any fractional part is dropped.
			textNew.setText("" + (int) sum);
			if (TextUtils.isEmpty(textNew.getText().toString())) {
				textNewUnit.setText("");
			} else {
				textNewUnit.setText(" 分");
			}
			pieView.drawPie(percents);
			pieLayout.setVisibility(View.VISIBLE);
			rl_arrow_iteratedintegral.setVisibility(View.VISIBLE);
			// showPieLayout becomes true only here, after a non-empty list has been drawn. This
			// allows rl_iteratedintegral to reopen the pie later.
			showPieLayout = true;
		}
	}

	/**
	 * 更新新增积分历史记录
	 */
	private void refreshPointHistory(boolean isLoadData) {
		if (isLoadData) {
			// This reads UserPointDao's static list, shared by every instance, as refreshPointInfo
			// does.
			pointNewList = UserPointDao.pointNewHistoryList;
		} else {
			pointNewList = null;
		}
		if (pointNewList != null && pointNewList.size() > 0) {
			// An entry counts as zero when its value is empty or parses to 0.
			int zeroCount = 0;
			for (int i = 0; i < pointNewList.size(); i++) {
				if (!TextUtils.isEmpty(pointNewList.get(i).getValue())) {
					if (Float.valueOf(pointNewList.get(i).getValue()) == 0) {
						zeroCount++;
					}
				} else {
					zeroCount++;
				}

			}

			ULog.i(TAG, "zeroCount = " + zeroCount + " pointNewList.size() = " + pointNewList.size());
			// The bar chart is set up only when at least one entry is non-zero. For example, three
			// entries "0", "" and "12" give zeroCount 2, which is less than 3, so the chart is
			// built.
			if (zeroCount < pointNewList.size()) {
				showHistogramView = true;
				// A reply that was not started by a refresh button leaves the chart collapsed. A
				// button-started reply opens it and clears isRefrashClick, so the next automatic
				// load collapses it again.
				if (!isRefrashClick) {
					histogramView.setVisibility(View.GONE);
					tv_hint.setVisibility(View.GONE);
					rl_arrow_iteratedintegralRecord.setVisibility(View.GONE);
				} else {
					isRefrashClick = false;
					histogramView.setVisibility(View.VISIBLE);
					tv_hint.setVisibility(View.VISIBLE);
					iv_arrow_downNewPoints.setVisibility(View.GONE);
					rl_arrow_iteratedintegralRecord.setVisibility(View.VISIBLE);
				}

				// 这里用map传递数据
				HashMap<String, Float> flows = new HashMap<String, Float>();

				for (int i = 0; i < pointNewList.size(); i++) {

					String date;
					if (pointNewList.get(i).getValue() != null && !pointNewList.get(i).getValue().equals("")) {
						float value = Float.valueOf(pointNewList.get(i).getValue());
						// The key is the last two characters of the time, parsed as an int to drop
						// the leading zero. For example, a time ending in "05" gives the key "5".
						// Two entries that end with the same two digits share one key, and the
						// later one overwrites the earlier.
						date = pointNewList.get(i).getTime().substring(pointNewList.get(i).getTime().length() - 2, pointNewList.get(i).getTime().length());
						String trueDate = Integer.valueOf(date).toString();
						ULog.d(TAG, "value = " + value + " date = " + trueDate);
						flows.put(trueDate, value);
					} else {
						date = pointNewList.get(i).getTime().substring(pointNewList.get(i).getTime().length() - 2, pointNewList.get(i).getTime().length());
						String trueDate = Integer.valueOf(date).toString();
						// Entries with an empty value are still added with a null value, so their
						// day keeps its place in the chart.
						flows.put(trueDate, null);
					}
				}
				histogramView.setFlowsMap(flows);
				histogramView.setUnit(" 分");
			}

		}
	}

	/**
	 * 更新积分兑换记录
	 */
	private void refreshPonitPaymentResult(boolean isLoadData) {
		ULog.d(TAG, "---refreshPonitPaymentResult---");
		// With false, the shared static list in UserPointDao is cleared, so the else branch resets
		// the arrow and hides the collapse bar.
		if (!isLoadData) {
			UserPointDao.pointCosumeList = null;
		}
		if (UserPointDao.pointCosumeList != null && UserPointDao.pointCosumeList.size() > 0) {
			ULog.d(TAG, "UserPointDao.pointCosumeList.size():" + UserPointDao.pointCosumeList.size());
			// Whether the table opens depends only on isClickForPay, so data that comes from an
			// automatic load stays hidden.
			if (isClickForPay) {
				historyTableLayout.setVisibility(View.VISIBLE);
				rl_arrow_historyRecord.setVisibility(View.VISIBLE);
			} else {
				historyTableLayout.setVisibility(View.GONE);
				rl_arrow_historyRecord.setVisibility(View.GONE);
			}

			// rowCount counts rows that were actually added. Rows skipped by continue do not
			// count, so the stripes keep alternating over the rows that are shown.
			int rowCount = 0;
			// Old rows are removed first, because each call rebuilds the whole table.
			historyTableLayout.removeAllViews();
			isPointPayment = true;
			// The loop runs one more time than there are records: pass 0 is the header row, and
			// pass i shows record i - 1.
			for (int i = 0; i < UserPointDao.pointCosumeList.size() + 1; i++) {

				LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.user_history_item, null);
				TextView textLeft = (TextView) itemLayout.findViewById(R.id.textLeft);
				TextView textRight = (TextView) itemLayout.findViewById(R.id.textRight);

				if (i == 0) {
					textLeft.setText("积分消费日期");
					textRight.setText("消费积分");
				} else {
					try {
						UserPointCosumeInfo upci = UserPointDao.pointCosumeList.get(i - 1);
						// A record whose point value is empty or the text "null" gets no row at
						// all.
						if (TextUtils.isEmpty(upci.getPoint()) || upci.getPoint().equals("null")) {

							ULog.d(TAG, "123");
							continue;
						}
						// Separators are inserted at growing offsets into a 14-digit
						// yyyyMMddHHmmss string, giving yyyy.MM.dd HH:mm:ss. Each insert shifts
						// the later positions by one, which is why the offsets are 4, 7, 10, 13
						// and 16. A shorter string makes insert throw, and the catch below then
						// fills the row with "暂无信息".
						if (!TextUtils.isEmpty(upci.getPointCosumeTime())) {
							String date = upci.getPointCosumeTime();
							StringBuffer sb = new StringBuffer(date);
							sb.insert(4, '.');
							sb.insert(7, '.');
							sb.insert(10, ' ');
							sb.insert(13, ':');
							sb.insert(16, ':');
							textLeft.setText(sb.toString());
						} else {
							textLeft.setText(upci.getPointCosumeTime());
						}
						textRight.setText(upci.getPoint());
						textLeft.setTextColor(getResources().getColor(R.color.darkGray));
						textRight.setTextColor(getResources().getColor(R.color.darkGray));
					} catch (Exception e) {
						e.printStackTrace();
						textLeft.setText("暂无信息");
						textRight.setText("暂无信息");
					}
				}
				// The header (rowCount 0) and every second row after it get the light-blue
				// background.
				if (rowCount % 2 == 0) {
					itemLayout.setBackgroundColor(getResources().getColor(R.color.lightBlue));
				}
				rowCount++;
				historyTableLayout.addView(itemLayout);
			}
		} else {
			iv_arrow_PointHistoricalChangeRecords.setImageResource(R.drawable.arrow_down_white);
			rl_arrow_historyRecord.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理后台返回的数据
	 */
	private Handler mHandlerDao = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Copies the new balance into userExpenses_currentPoint_two, the cache that message
			// 500 reads on later visits within a minute. The same is done for the expiring points.
			case 355:
				if (!TextUtils.isEmpty(SurfingConstant.userExpenses_currentPoint)) {
					SurfingConstant.userExpenses_currentPoint_two = SurfingConstant.userExpenses_currentPoint;
					GlobalVar.isFromFee_Flow_Point = true;
					textBalanceUnit.setVisibility(View.GONE);
					String strNewPoint = SurfingConstant.userExpenses_currentPoint_two + "分";
					textBalance.setText(TextUtil.StrFormatSize(strNewPoint, "#444444"));
					// The hint depends on the parsed balance. For example, 1500 is above 1000 and
					// adds a prompt to go and redeem, 0 says there are no usable points, and 300
					// just states the balance.
					int showPoint = Integer.parseInt(SurfingConstant.userExpenses_currentPoint_two);
					if (showPoint > 1000) {
						tv_point_desc.setText("您的可用积分为" + SurfingConstant.userExpenses_currentPoint_two + "分，快去兑换哦");
					} else if (showPoint == 0) {
						tv_point_desc.setText("您当前尚无可用积分");
					} else {
						tv_point_desc.setText("您的可用积分为" + SurfingConstant.userExpenses_currentPoint_two + "分");
					}
				} else {
					tv_point_desc.setText("暂无您的积分信息");
				}

				if (!TextUtils.isEmpty(SurfingConstant.userExpenses_expirePoint)) {
					SurfingConstant.userExpenses_expirePoint_two = SurfingConstant.userExpenses_expirePoint;
					textDeadlineUnit.setVisibility(View.GONE);
					String strExpirePoint = SurfingConstant.userExpenses_expirePoint_two + "分";
					textDeadline.setText(TextUtil.StrFormatSize(strExpirePoint, "#444444"));
				}

				break;
			// Draws the same balance and expiry views as case 355, but from the cached _two values
			// without updating them. onStart posts this with a 500 ms delay.
			case 500:
				// 使用上次保存的积分数据
				if (!TextUtils.isEmpty(SurfingConstant.userExpenses_currentPoint_two)) {
					GlobalVar.isFromFee_Flow_Point = true;
					textBalanceUnit.setVisibility(View.GONE);
					String strNewPoint = SurfingConstant.userExpenses_currentPoint_two + "分";
					textBalance.setText(TextUtil.StrFormatSize(strNewPoint, "#444444"));
					int showPoint = Integer.parseInt(SurfingConstant.userExpenses_currentPoint_two);
					if (showPoint > 1000) {
						tv_point_desc.setText("您的可用积分为" + SurfingConstant.userExpenses_currentPoint_two + "分，快去兑换哦");
					} else if (showPoint == 0) {
						tv_point_desc.setText("您当前尚无可用积分");
					} else {
						tv_point_desc.setText("您的可用积分为" + SurfingConstant.userExpenses_currentPoint_two + "分");
					}
				} else {
					tv_point_desc.setText("暂无您的积分信息");
				}

				if (!TextUtils.isEmpty(SurfingConstant.userExpenses_expirePoint_two)) {
					textDeadlineUnit.setVisibility(View.GONE);
					String strExpirePoint = SurfingConstant.userExpenses_expirePoint_two + "分";
					textDeadline.setText(TextUtil.StrFormatSize(strExpirePoint, "#444444"));
				}

				break;
			// The voucher is shown only when the reply's result code is "200". Any other code
			// leaves the view as it was.
			case 600:
				// 当月已累计积分
				if ("200".equals(vouchersinfo.getResCode())) {
					CurrentVouchers.setText(vouchersinfo.getVoucher());
				}
				break;
			// Replaces the monthly-voucher label with "暂无信息" and empties the value.
			case 601:
				TvCurrentVoucher.setText("暂无信息");
				pointv.setText("");
				break;
			}
		}
	};

	/**
	 * 积分使用情况，新增积分，积分兑换记录：采用统一Handler处理
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is closed before the code is checked, so every reply, including
			// errors, dismisses it.
			PromptManager.closeLoddingDialog();
			if (msg.what == 1) { // 更新积分使用情况
				refreshPointInfo(true);
				refreshPointHistory(true);
			} else if (msg.what == 150) { // 显示积分兑换记录
				scrollView.fullScroll(ScrollView.FOCUS_UP); // 回到顶部
				refreshPonitPaymentResult(true);
			} else if (msg.what == 5) {
				refreshPointInfo(true);
			} else if (msg.what == 6) {
				refreshPointHistory(true);
			} else if (msg.what == 7) {
				ULog.d(TAG, "---msg.what == 7");
				refreshPonitPaymentResult(true);
				if (isPointPayment) {
					iv_arrow_PointHistoricalChangeRecords.setImageResource(R.drawable.arrow_up_white);
					mHandler.sendEmptyMessage(150);
				} else {
					iv_arrow_PointHistoricalChangeRecords.setImageResource(R.drawable.arrow_down_white);
				}
			}
			else if (msg.what == 8) {
				iv_arrow_PointHistoricalChangeRecords.setImageResource(R.drawable.arrow_up_white);
				mHandler.sendEmptyMessage(150);

			} else if (msg.what == 10) {
				ToolsUtil.ShowToast_short(mContext, refrashInfo);
			} else if (msg.what == 151) {
				if (msg.obj != null) {
					ToolsUtil.ShowToast_short(mContext, msg.obj.toString());
				}

			}
		}
	};

	/**
	 * Opens the new-points chart only after data has been drawn (showHistogramView) and while it
	 * is closed. Both the arrow and the record row call it.
	 */
	private void showNewPointsRecordsInfo() {
		if (showHistogramView && histogramView.getVisibility() == View.GONE) {
			iv_arrow_downNewPointsRecords.setVisibility(View.GONE);
			mTextView2Button.setVisibility(View.VISIBLE);
			histogramView.setVisibility(View.VISIBLE);
			tv_hint.setVisibility(View.VISIBLE);
			rl_arrow_iteratedintegralRecord.setVisibility(View.VISIBLE);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 积分兑换跳转
	 */
	Handler Newhandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				List<MyAppInfo> list = (ArrayList<MyAppInfo>) msg.getData().getSerializable("list");
				if (list != null && list.size() > 0) {
					MyAppInfo myAppInfo = list.get(0);
					ULog.d("兑积分跳转类型：", myAppInfo.getChildappType());
					String encryptType = myAppInfo.getInitParam().getEncryptType();
					String skey = myAppInfo.getInitParam().getSkey();
					String ivstr = myAppInfo.getInitParam().getIvstr();
					ULog.d("devtag", "加密类型encryptType：" + encryptType);
					// The download address is stored in AppUpdateType.jf10000_downurl before the
					// prompt is shown. A type "1" entry with an empty address falls through to the
					// type-error toast.
					if ("1".equals(myAppInfo.getChildappType()) && !TextUtil.isEmpty(myAppInfo.getDownAddress())) {//点击下载更新
						AppUpdateType.jf10000_downurl = myAppInfo.getDownAddress();
						// 弹出升级提示框提示用户确认升级
						ActToolsUtil.Act2DuiJiFen(UserPointActivity.this, chargePointButton, null);
					} else if ("2".equals(myAppInfo.getChildappType())) {// 跳转网页WEB应用
						String appURL = myAppInfo.getChildappWapaddr();
						// A blank address or the text "null" does nothing: no page opens and no
						// toast is shown.
						if (!TextUtils.isEmpty(appURL) && !"null".equals(appURL)) {
							ULog.d(TAG, "跳转网页WEB应用" + myAppInfo.getName());
							ULog.d(TAG, "跳转网页WEB应用" + appURL);
							try {
								StringBuffer jumpWebUrl = new StringBuffer();
								jumpWebUrl.append(appURL);
								// The parameter is joined with "?" when the address has no query
								// string yet, and with "&" otherwise. For example, ".../a" becomes
								// ".../a?ReqParam=..." and ".../a?x=1" becomes
								// ".../a?x=1&ReqParam=...".
								if (!appURL.contains("?")) {
									jumpWebUrl.append("?ReqParam=");
								} else {
									jumpWebUrl.append("&ReqParam=");
								}

								// A JSON object built by joining strings: the user's mobile
								// number, token, login state, province, names, level, type,
								// channel id and app id.
								String intentParamStr = "{\"mobile\":\"" + ((MyApp) mContext.getApplicationContext()).getUserName() + "\"," + "\"token\":\""
										+ ((MyApp) mContext.getApplicationContext()).getToken() + "\"," + "\"loginType\":\"" + SurfingConstant.loginType + "\","
										+ "\"isLogin\":\"" + SurfingConstant.isLogin + "\",\"province\":\"" + GlobalVar.Province + "\","
										+ "\"userName\":\"" + GlobalVar.user + "\",\"userLevel\":\"" + GlobalVar.custLevel + "\","
										+ "\"userType\":\"" + GlobalVar.userLevel + "\",\"channel\":\"" + ToolsUtil.getInstance().getChannelId(mContext) + "\","
										+ "\"appId\":\"YOUR_APP_ID\"}";
								// Encryption type "1" only writes a log line, so the JSON is added
								// to the address as it is, just as it is for any type other than
								// "2".
								if ("1".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) {// 加密方式1
									ULog.d("devtag", "加密方式1");
								} else if ("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) {// 走DES3工具类加密
									try {
										// For type "2", the JSON is DES3-encrypted with the skey
										// and ivstr from the reply. If encryption throws, the
										// unencrypted JSON is added instead.
										intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
										ULog.d("devtag", "DES3工具类加密后：" + intentParamStr);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								jumpWebUrl.append(intentParamStr);

								Intent intent = new Intent(UserPointActivity.this.mContext, ActivityWebContentActivity.class);
								intent.putExtra("HTMLURL", jumpWebUrl.toString());
								intent.putExtra("HEADNAME", myAppInfo.getName());
								UserPointActivity.this.mContext.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								ToolsUtil.ShowToast_short(UserPointActivity.this.mContext, "地址异常");
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						ToolsUtil.ShowToast_short(UserPointActivity.this.mContext, "数据异常,类型错误");
					}
				} else {
					ToolsUtil.ShowToast_short(UserPointActivity.this.mContext, "数据异常");
				}
			} else if (msg.what == 1000) {
				ToolsUtil.ShowToast_short(UserPointActivity.this, "数据异常");
			}
		}
	};
}

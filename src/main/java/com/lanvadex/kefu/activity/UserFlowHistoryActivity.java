/*
 * Shows a logged-in user's daily data-usage history as a bar chart, and sends anyone else to the
 * login screen. onCreate builds the screen and fetches a tip text on a worker thread. onStart
 * compares a shared timestamp in GlobalVar to decide whether to refetch the history on a worker
 * thread or redraw from the list already held in UserPackageDao.historyList. Worker results come
 * back through mHandler: code 1 redraws the chart with refreshHistroyInfo, 200 shows the tip, and
 * 404 switches to the failure panel.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.bean.UserFlowHistoryItem;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.UserPackageDao;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.HistogramView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 流量历史记录
 * 
 */
public class UserFlowHistoryActivity extends Activity {

	private static String TAG = "UserFeeHistoryActivity";
	/**
	 * Passed as the last argument of redirectLoginActivity in onCreate.
	 */
	private boolean isJumpVisitorLog = true;// 是否跳到不注册页面
	// ---------------------------------------参数声明-----------------------------------

	private String actHeaderTitle = "流量历史记录";

	// ---------------------------------------控件声明----------------------------------------
	private HistogramView histogramView;// 柱状图
	private Context mContext;
	private LinearLayout page_lianxius;// 联系我们
	private LinearLayout refresh_page_sub_life, ll_pointnewly_time;// 刷新界面
	private TextView tv_refresh_hint, tv_fee_recharge, tv_feedetail_prompt,
			tv_NoData;// 刷新提示
	private TextView tv_contactUs;// 如有问题，联系我们
	private TextView tv_pointnewly_username;// 用户名
	private TextView tv_pointnewly_time;// 查询时间

	// --------------------------------------------网络请求-------------------------------
	private Handler mHandler = new Handler() {
		// The handler is created with the activity on the main thread, so these view updates run
		// there even when worker threads post the messages.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 获取流量历史数据完成
				refreshHistroyInfo();
				break;
			// A null tip or empty tip content shows the placeholder; only a non-empty tip also
			// reveals the contact row.
			case 200:
				// 获取提示信息成功
				Tips tips = (Tips) msg.obj;
				if (tips == null) {
					tv_feedetail_prompt.setText("暂无数据！");
				} else {
					String hintInfo = tips.getTipscontent();
					if (!TextUtils.isEmpty(hintInfo)) {
						tv_feedetail_prompt.setText("" + hintInfo);
						page_lianxius.setVisibility(View.VISIBLE);
					} else {
						tv_feedetail_prompt.setText("暂无数据！");
					}
				}
				break;
			// The failure state hides the chart, recharge button, time row and no-data text,
			// leaves only the retry panel, and closes the loading dialog opened by getFeeHistory.
			case 404:
				// 接口请求失败
				PromptManager.closeLoddingDialog();
				histogramView.setVisibility(View.GONE);
				tv_fee_recharge.setVisibility(View.GONE);
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				ll_pointnewly_time.setVisibility(View.GONE);
				tv_NoData.setVisibility(View.GONE);
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {

		// Must run before setContentView, which is why it comes ahead of the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mContext = this;
		// All three conditions must hold; otherwise the user is redirected and the layout and
		// views are never set up.
		if (!TextUtils.isEmpty(GlobalVar.userName) && GlobalVar.isUserNameFromNet  &&
				"0".equals(SurfingConstant.isLogin)) {
			//如果已经登录
			View view = LayoutInflater.from(this).inflate(
					R.layout.userfeehistory, null);
			setContentView(view);
			CommonView.headView(this, view, actHeaderTitle);
			initViews();
			getHintInfo();
		} else {
			ToolsUtil.redirectLoginActivity(this,
					UserFlowHistoryActivity.class.getName(), 1, true, isJumpVisitorLog);
		}
	}


	@Override
	protected void onStart() {
		if (!TextUtils.isEmpty(GlobalVar.userName) && GlobalVar.isUserNameFromNet) {
			//如果是匹配到本机号码
			long now = System.currentTimeMillis();
			// A zero timestamp means no fetch time has been recorded yet, so the else branch
			// treats this as a first visit.
			if (GlobalVar.userFlowHistoryTime != 0) {
				ULog.e(TAG,
						"流量历史使用记录是否需要刷新时间：now:" + now
								+ " userFlowHistoryTime:"
								+ GlobalVar.userFlowHistoryTime);
				long lastTime = now - GlobalVar.userFlowHistoryTime;
				ULog.e(TAG, "时间差是：" + lastTime);
				// The threshold is 60,000 ms. For example, a stored time of 1,000,000 and a now of
				// 1,045,000 give 45,000, which is not over the threshold, so the cached list is
				// redrawn instead of refetched. A refetch also requires a network connection.
				if (lastTime > 1 * 60 * 1000 && Tools.isNetworkAvailable(this)) {
					// 超过1分钟就刷新  ， 网络可用的情况下
					GlobalVar.userFlowHistoryTime = now;
					// 需要刷新
					SurfingConstant.needRefreshFlowHistory = true;
				} else {
					// 不需要刷新
					SurfingConstant.needRefreshFlowHistory = false;
					refreshHistroyInfo();
					mHandler.sendEmptyMessageDelayed(500, 500);
				}
			} else {
				// 只有网络可用是才记录启进本界面的当前刷新时间
				if (Tools.isNetworkAvailable(this)) {
					// The time is stored only when online, so an offline first visit leaves it at
					// zero and the next onStart is again treated as a first visit.
					GlobalVar.userFlowHistoryTime = now;
				}
				// 需要刷新
				SurfingConstant.needRefreshFlowHistory = true;
			}

			ULog.e(TAG,
					"话费历史使用记录界面是否需要刷新：" + SurfingConstant.needRefreshFeeHistory);
			// Even when a refresh is flagged, nothing is fetched or drawn while offline.
			if (SurfingConstant.needRefreshFlowHistory) {
				ULog.d(TAG, "---需要自动刷新---");
				// 需要刷新
				if (Tools.isNetworkAvailable(this)) {
					getFeeHistory();
				}
			}

		}
		super.onStart();
	}
	
	/** 初始化控件 */
	private void initViews() {
		refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
		ll_pointnewly_time = (LinearLayout) findViewById(R.id.ll_pointnewly_time);
		tv_refresh_hint = (TextView) findViewById(R.id.tv_refresh_hint);// 提示
		tv_fee_recharge = (TextView) findViewById(R.id.tv_fee_recharge);// 文字
		tv_feedetail_prompt = (TextView) findViewById(R.id.tv_feedetail_prompt);// 请求失败界面提示
		tv_NoData = (TextView) findViewById(R.id.tv_NoData);// 流量统计数据为空的情况
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);// 如有问题，请联系我们
		page_lianxius = (LinearLayout) findViewById(R.id.page_lianxius);
		tv_pointnewly_username = (TextView) findViewById(R.id.tv_pointnewly_username);// 用户名
		tv_pointnewly_time = (TextView) findViewById(R.id.tv_pointnewly_time);// 查询时间
		histogramView = (HistogramView) findViewById(R.id.histogramView1);

		tv_fee_recharge.setText("流量充值");// 充值
		tv_refresh_hint.setText("数据请求失败哦，请稍后再试");
		tv_fee_recharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到流量充值
				ActToolsUtil.AddFlow(mContext, true);
			}
		});

		tv_contactUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActToolsUtil.JumpOnlineServiceActivity(mContext,
						actHeaderTitle);
			}
		});
	}

	/**
	 * 获取流量使用记录
	 */
	private void getFeeHistory() {

		// The dialog is closed later by refreshHistroyInfo or by the 404 branch of mHandler.
		PromptManager.showLoddingDialog(mContext);
		new Thread() {
			public void run() {
				super.run();

				// 获取用户使用记录信息
				UserPackageDao.getOnlyUserFlowHistory(UserFlowHistoryActivity.this,
						mHandler);
			};
		}.start();
	}

	/**
	 * 获取温馨提示语
	 */
	private void getHintInfo() {
		new Thread(new Runnable() {// 获取提示信息

					@Override
					public void run() {
						// The handler and code 200 are passed in as well; the returned tip is then
						// posted explicitly under code 200, where a null result shows the
						// placeholder.
						Tips tips = ToolsUtil.tips(mContext, mHandler, 200,
								1002, 7);
						Message message = new Message();
						message.what = 200;
						message.obj = tips;
						mHandler.sendMessage(message);
					}
				}).start();
	}

	/**
	 * 刷新使用历史记录
	 */
	private void refreshHistroyInfo() {
		PromptManager.closeLoddingDialog();
		// The displayed time is taken when the chart is drawn, including redraws from the cached
		// list, not when the data was fetched.
		String date = DateUtil.getRefrashTime();
		tv_pointnewly_time.setText("" + date);
		tv_pointnewly_username.setText(""
				+ GlobalVar.userName);
		ULog.d(TAG, "---refreshHistroyInfo---");
		// This is the list shared with UserPackageDao; a null or empty list shows the no-data text
		// instead of the chart.
		List<UserFlowHistoryItem> hisResult = UserPackageDao.historyList;
		if (hisResult == null || hisResult.size() <= 0) { // 为空的情况

			ULog.d(TAG, "---refreshHistroyInfo hisResult空---");
			histogramView.setVisibility(View.GONE);
			tv_fee_recharge.setVisibility(View.GONE);
			refresh_page_sub_life.setVisibility(View.GONE);
			ll_pointnewly_time.setVisibility(View.VISIBLE);
			tv_NoData.setVisibility(View.VISIBLE);
		} else {
			histogramView.setVisibility(View.VISIBLE);
			tv_fee_recharge.setVisibility(View.VISIBLE);
			refresh_page_sub_life.setVisibility(View.GONE);
			ll_pointnewly_time.setVisibility(View.VISIBLE);
			tv_NoData.setVisibility(View.GONE);

			HashMap<String, Float> flows = new HashMap<String, Float>();
			float sum = 0;
			for (int i = 0; i < hisResult.size(); i++) {
				if (hisResult.get(i).getFlow() == null ||
						hisResult.get(i).getFlow().equals("")) {

					// The day is taken from the last two characters of the date, and
					// Integer.valueOf drops a leading zero, so a date ending in "05" becomes key
					// "5". A date shorter than two characters or with non-digit endings throws.
					// Entries with the same day overwrite earlier ones.
					String dateString = hisResult.get(i).getDate()
							                     .substring(hisResult.get(i).getDate().length() - 2,
									                            hisResult.get(i).getDate().length());
					String trueDateString = "" + Integer.valueOf(dateString);
					// A null value keeps the day on the chart's key set while marking it as having
					// no flow; it adds nothing to sum.
					flows.put(trueDateString, null);
				} else {
					// A non-numeric flow string makes Float.valueOf throw NumberFormatException.
					float value = Float.valueOf(hisResult.get(i).getFlow());
					sum += value;
					String dateString = hisResult.get(i).getDate()
							                     .substring(hisResult.get(i).getDate().length() - 2,
									                            hisResult.get(i).getDate().length());
					String trueDateString = "" + Integer.valueOf(dateString);
					ULog.d(TAG, "value = " + value + " date = "
							+ trueDateString);
					flows.put(trueDateString, value);
				}
				
			}
			float average = sum / hisResult.size();
			DecimalFormat df = new DecimalFormat("##0.0");
			// The chart gets one value per day, keyed by day number, and shows them with the " MB"
			// unit.
			histogramView.setFlowsMap(flows);
			histogramView.setUnit(" MB");
		}
	}



	/**
	 * Adds no behaviour beyond the default; the refresh decision happens in onStart, which runs
	 * before each onResume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

}

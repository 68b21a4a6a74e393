/*
 * Shows the signed-in user's accumulated points as a per-day histogram, with a hint panel and an
 * exchange button that opens either an app flow or a web page. onCreate builds the screen only for
 * a network-sourced username whose SurfingConstant.isLogin is "0"; otherwise it redirects to
 * login. onStart uses the GlobalVar.pointAddActivityTime timestamp to decide between fetching on a
 * worker thread through UserPointDao and redrawing from UserPointDao.pointNewHistoryList. Worker
 * threads report back through mHandler (hint, redraw, failure) and Newhandler (exchange lookup),
 * which update views on the thread that created them.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.bean.UserPointNewHistoryInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.UserPointDao;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.HistogramView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserPointAddUpActivity extends Activity {

	private static String TAG = "UserPointNewlyActivity";
	private Context mContext;
	private LinearLayout refresh_page_sub_life;
	private LinearLayout ll_pointnewly_time;
	private TextView tv_refresh_hint;
	private TextView tv_point_exchange;
	private List<UserPointNewHistoryInfo> pointNewList;
	private TextView tv_pointnewly_time;
	private TextView tv_pointnewly_username;
	private HistogramView histogramView;
	private TextView tv_NoData;
	private TextView tv_feedetail_prompt;
	private LinearLayout page_lianxius;
	private TextView tv_contactUs;
	/**
	 * Passed unchanged to the login redirect in onCreate; nothing in this class assigns it again.
	 */
	private boolean isJumpVisitorLog = true;

	/**
	 * Used both as the header title and as the title handed to the online service screen.
	 */
	private String actHeaderTitle = "\u79ef\u5206\u7d2f\u8ba1";

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch views that initViews bound.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A Tips result from getHintInfo. The contact panel page_lianxius is shown only when
			// the tip text is non-empty; a null tip or empty text sets the fixed fallback text and
			// leaves the panel's visibility unchanged.
			case 200:
				Tips tips = (Tips) msg.obj;
				if (tips != null) {
					String hintInfo = tips.getTipscontent();
					if (!TextUtils.isEmpty(hintInfo)) {
						tv_feedetail_prompt.setText("" + hintInfo);
						page_lianxius.setVisibility(View.VISIBLE);
					} else
						tv_feedetail_prompt.setText("\u6682\u65e0\u6570\u636e\uff01");
				} else
					tv_feedetail_prompt.setText("\u6682\u65e0\u6570\u636e\uff01");
				break;

			// Redraws from whatever list UserPointDao currently holds, with no network call.
			case 1:
				refreshPointHistory(true);
				break;

			// Failure state: only the refresh panel stays visible, showing the text set in
			// initViews; the chart, exchange button, time row and no-data view are all hidden.
			case 404:
				PromptManager.closeLoddingDialog();
				histogramView.setVisibility(View.GONE);
				tv_point_exchange.setVisibility(View.GONE);
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				ll_pointnewly_time.setVisibility(View.GONE);
				tv_NoData.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, or Android throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mContext = UserPointAddUpActivity.this;
		// All three conditions must hold to build the screen; otherwise the user is sent to login
		// with this class name so the flow can return here.
		if (!TextUtils.isEmpty(GlobalVar.userName)
				&& GlobalVar.isUserNameFromNet
				&& "0".equals(SurfingConstant.isLogin)) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.userpointaddup, null);
			setContentView(view);
			CommonView.headView(this, view, actHeaderTitle);
			// initViews must run before getHintInfo because the hint result writes to
			// tv_feedetail_prompt.
			initViews();
			getHintInfo();
		} else
			ToolsUtil.redirectLoginActivity(this,
					UserPointAddUpActivity.class.getName(), 1, true,
					isJumpVisitorLog);

	}

	@Override
	protected void onStart() {
		if (!TextUtils.isEmpty(GlobalVar.userName)
				&& GlobalVar.isUserNameFromNet) {
			long now = System.currentTimeMillis();
			// Worked example: last refresh at 1,000,000 ms and now 1,045,000 gives 45,000, so the
			// cached list is redrawn; at 1,070,000 the gap is 70,000 and, if online, a fetch
			// starts. With the gap over a minute but no network, the cached list is still redrawn.
			if (GlobalVar.pointAddActivityTime != 0) {
				ULog.e(TAG, "\u79ef\u5206\u7d2f\u8ba1\u662f\u5426\u9700\u8981\u5237\u65b0\u65f6\u95f4\uff1anow:" + now
						+ " pointAddActivityTime:"
						+ GlobalVar.pointAddActivityTime);
				long between = now - GlobalVar.pointAddActivityTime;
				ULog.e(TAG, "\u65f6\u95f4\u5dee\u662f\uff1a"
						+ between);
				// refresh from the network at most once per minute
				if (between > 60000L
						&& Tools.isNetworkAvailable(this)) {
					// The timestamp moves before the fetch finishes, so the next minute redraws
					// from cache whatever the fetch's outcome.
					GlobalVar.pointAddActivityTime = now;
					SurfingConstant.needRefreshPoint = true;
				} else {
					SurfingConstant.needRefreshPoint = false;
					refreshPointHistory(true);
				}
			} else {
				// First visit: offline, the timestamp stays 0, so the next onStart takes this
				// branch again and still asks for a fetch.
				if (Tools.isNetworkAvailable(this)) {
					GlobalVar.pointAddActivityTime = now;
				}
				SurfingConstant.needRefreshPoint = true;
			}
			// needRefreshPoint is static shared state, assigned on every path above before it is
			// read here.
			if (SurfingConstant.needRefreshPoint) {
				ULog.d(TAG, "---\u79ef\u5206\u7d2f\u8ba1\u5f00\u59cb\u81ea\u52a8\u5237\u65b0---");
				if (!TextUtils.isEmpty(GlobalVar.userName)
						&& GlobalVar.isUserNameFromNet)
					getPointNewly();
			} else
				ULog.d(TAG, "---\u79ef\u5206\u7d2f\u8ba1\u5f00\u59cb\u672a\u81ea\u52a8\u5237\u65b0---");
		}
		super.onStart();
	}

	private void initViews() {
		refresh_page_sub_life = (LinearLayout) this
				.findViewById(R.id.refresh_page_sub_life);
		ll_pointnewly_time = (LinearLayout) this
				.findViewById(R.id.ll_pointnewly_time);
		tv_refresh_hint = (TextView) this.findViewById(R.id.tv_refresh_hint);
		tv_point_exchange = (TextView) this
				.findViewById(R.id.tv_point_exchange);
		tv_feedetail_prompt = (TextView) this
				.findViewById(R.id.tv_feedetail_prompt);
		tv_contactUs = (TextView) this.findViewById(R.id.tv_contactUs);
		page_lianxius = (LinearLayout) this.findViewById(R.id.page_lianxius);
		tv_pointnewly_username = (TextView) this
				.findViewById(R.id.tv_pointnewly_username);
		tv_NoData = (TextView) this.findViewById(R.id.tv_NoData);
		tv_pointnewly_time = (TextView) this
				.findViewById(R.id.tv_pointnewly_time);
		histogramView = (HistogramView) this.findViewById(R.id.histogramView1);
		// Set once so that the failure panel shown by what 404 carries this text.
		tv_refresh_hint.setText("\u6570\u636e\u8bf7\u6c42\u5931\u8d25\u54e6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");

		tv_point_exchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs the tap, then looks up the app registered under code "204"; the answer
				// arrives on Newhandler.
				new JumpVisitorLogs(mContext, "204", "5", null, "\u5151\u79ef\u5206");
				NewIndexActivity.GetAppInfo(mContext, Newhandler, "204");
			}
		});

		tv_contactUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ActToolsUtil.JumpOnlineServiceActivity(mContext,
						actHeaderTitle);
			}
		});

	}

	/**
	 * The loading dialog opens here and is closed by refreshPointHistory or by the 404 case. The
	 * DAO call gets mHandler so it can post its result; the visitor log is created at once on the
	 * calling thread, whatever the fetch's outcome.
	 */
	private void getPointNewly() {
		PromptManager.showLoddingDialog(mContext);
		new Thread() {
			@Override
			public void run() {
				super.run();
				UserPointDao.getPointOnlyAddUp(UserPointAddUpActivity.this,
						mHandler);
			}
		}.start();
		new JumpVisitorLogs(mContext, "021", "2", null, "\u5f53\u6708\u65b0\u589e\u79ef\u5206");
	}

	private void getHintInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// ToolsUtil.tips is given mHandler and what 200 itself, and this thread then sends
				// its own 200 message, so the handler may see more than one 200 message; a null
				// tip is handled there.
				Tips tips = ToolsUtil.tips(mContext, mHandler, 200, 1002, 10);
				Message message = new Message();
				message.what = 200;
				message.obj = tips;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Passing false forces the empty state whatever the DAO holds. Every call closes the dialog
	 * and restamps the refresh time and username.
	 */
	private void refreshPointHistory(boolean istrue) {
		PromptManager.closeLoddingDialog();
		String date = DateUtil.getRefrashTime();
		tv_pointnewly_time.setText(date + "");
		tv_pointnewly_username.setText("" + GlobalVar.userName);
		if (istrue) {
			pointNewList = UserPointDao.pointNewHistoryList;
		} else {
			pointNewList = null;
		}
		UserPointNewHistoryInfo mPointNewHistoryInfo = null;
		if (pointNewList != null && pointNewList.size() > 0) {
			histogramView.setVisibility(View.VISIBLE);
			tv_point_exchange.setVisibility(View.VISIBLE);
			refresh_page_sub_life.setVisibility(View.GONE);
			ll_pointnewly_time.setVisibility(View.VISIBLE);
			tv_NoData.setVisibility(View.GONE);
			int zeroCount = 0;
			ULog.i(TAG, "zeroCount = " + zeroCount + " pointNewList.size() = "
					+ pointNewList.size());
			if (zeroCount < pointNewList.size()) {
				int j;
				float value;
				String time;
				// Precondition: each time string must end in two digits. The key drops a leading
				// zero, so a time ending "07" becomes key "7" and one ending "15" stays "15".
				// Entries whose last two digits match overwrite earlier ones.
				HashMap<String, Float> flows = new HashMap<String, Float>();
				for (j = 0; j < pointNewList.size(); j++) {
					mPointNewHistoryInfo = pointNewList.get(j);
					if (mPointNewHistoryInfo.getValue() != null
							&& !mPointNewHistoryInfo.getValue().equals("")) {
						// Float.valueOf is given the non-empty raw value; a non-numeric value
						// throws NumberFormatException out of this method.
						value = Float.valueOf(pointNewList.get(j).getValue());
						String date2 = pointNewList
								.get(j)
								.getTime()
								.substring(
										pointNewList.get(j).getTime().length() - 2,
										pointNewList.get(j).getTime().length());
						time = date2 + "";
						int dateInt = Integer.valueOf(time);
						time = dateInt + "";
						ULog.d(TAG, "value = " + value + " date = " + time);
						flows.put(time, value);
					} else {
						String date2 = pointNewList
								.get(j)
								.getTime()
								.substring(
										pointNewList.get(j).getTime().length() - 2,
										pointNewList.get(j).getTime().length());
						time = date2 + "";
						int dateInt = Integer.valueOf(time);
						time = dateInt + "";
						flows.put(time, null);
					}
				}
				histogramView.setFlowsMap(flows);
				histogramView.setUnit(" \u5206");
			}
		} else {
			// A null or empty list shows the no-data view and also hides the failure panel.
			histogramView.setVisibility(View.GONE);
			tv_point_exchange.setVisibility(View.GONE);
			ll_pointnewly_time.setVisibility(View.GONE);
			refresh_page_sub_life.setVisibility(View.GONE);
			tv_NoData.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	/**
	 * Handles the reply to GetAppInfo: what 200 carries a serialized "list" whose first entry
	 * alone is used, what 1000 shows a toast, and any other code is ignored.
	 */
	Handler Newhandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 200) {

				@SuppressWarnings("unchecked")
				List<MyAppInfo> list = (ArrayList<MyAppInfo>) msg.getData()
						.getSerializable("list");
				if (list != null && list.size() > 0) {
					MyAppInfo mMyAppInfo = list.get(0);
					ULog.d("\u5151\u79ef\u5206\u8df3\u8f6c\u7c7b\u578b\uff1a",mMyAppInfo.getChildappType());
					// getInitParam is dereferenced before the type is checked, so every returned
					// entry needs one.
					String encryptType = mMyAppInfo.getInitParam().getEncryptType();
					String skey = mMyAppInfo.getInitParam().getSkey();
					String ivstr = mMyAppInfo.getInitParam().getIvstr();
					ULog.d("chenggs", "\u52a0\u5bc6\u7c7b\u578bencryptType\uff1a"+encryptType);
					// Type "1" also needs a download address, which is stored in
					// AppUpdateType.jf10000_downurl before the exchange flow starts; type "1"
					// without an address falls through to the type-error toast.
					if ("1".equals(mMyAppInfo.getChildappType())
							&& !TextUtil.isEmpty(mMyAppInfo.getDownAddress())) {
						AppUpdateType.jf10000_downurl = mMyAppInfo
								.getDownAddress();
						ActToolsUtil.Act2DuiJiFen(UserPointAddUpActivity.this, tv_point_exchange,
								null);
					} else if ("2".equals(mMyAppInfo.getChildappType())) {

						String childappWapaddr = mMyAppInfo
								.getChildappWapaddr();
						// Both an empty address and the literal text "null" are rejected, and then
						// nothing happens.
						if (!TextUtils.isEmpty(childappWapaddr)
								&& !"null".equals(childappWapaddr)) {
							ULog.d(TAG, "\u8df3\u8f6c\u7f51\u9875WEB\u5e94\u7528" + mMyAppInfo.getName());
							ULog.d(TAG, "\u8df3\u8f6c\u7f51\u9875WEB\u5e94\u7528" + childappWapaddr);
							try {

								// user info is passed to the web app as the ReqParam query value
								StringBuffer jumpWebUrl = new StringBuffer();
								jumpWebUrl.append(childappWapaddr);
								// The separator depends on an existing query: "page" becomes
								// "page?ReqParam=..." while "page?a=1" becomes
								// "page?a=1&ReqParam=...".
								if(!childappWapaddr.contains("?"))
								{
									jumpWebUrl.append("?ReqParam=");
								}else
								{
									jumpWebUrl.append("&ReqParam=");
								}
								// The JSON string is built by concatenation with a fixed key order
								// and a constant appId. If the application context is not MyApp,
								// the ClassCastException reaches the generic catch below and no
								// page opens.
								String intentParamStr = "{\"mobile\":\""
										+ ((MyApp) mContext
												.getApplicationContext())
												.getUserName()
										+ "\",\"token\":\""
										+ ((MyApp) mContext
												.getApplicationContext())
												.getToken()
										+ "\",\"loginType\":\""
										+ SurfingConstant.loginType
										+ "\",\"isLogin\":\""
										+ SurfingConstant.isLogin
										+ "\",\"province\":\""
										+ GlobalVar.Province
										+ "\",\"userName\":\""
										+ GlobalVar.user
										+ "\",\"userLevel\":\""
										+ GlobalVar.custLevel
										+ "\",\"userType\":\""
										+ GlobalVar.userLevel
										+ "\",\"channel\":\""
										+ ToolsUtil.getInstance().getChannelId(mContext)
										+ "\",\"appId\":\"tykf\"}";

								// Type "1" leaves the string as it is and only logs; type "2"
								// replaces it with the DES3 result from skey and ivstr only when
								// encrypt returns; any other type appends it unchanged.
								if ("1".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) {
									ULog.d("chenggs", "\u52a0\u5bc6\u65b9\u5f0f1");
								} else if ("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)){
									try {
										intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
										ULog.d("chenggs", "DES3\u5de5\u5177\u7c7b\u52a0\u5bc6\u540e\uff1a"+intentParamStr);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
								jumpWebUrl.append(intentParamStr);
								// The target page reads the URL from "HTMLURL" and its title from
								// "HEADNAME".
								Intent intent = new Intent(mContext,
										ActivityWebContentActivity.class);
								intent.putExtra("HTMLURL",
										jumpWebUrl.toString());
								intent.putExtra("HEADNAME",
										mMyAppInfo.getName());
								mContext.startActivity(intent);
								

							} catch (ActivityNotFoundException e) {
								ToolsUtil.ShowToast_short(mContext, "\u5730\u5740\u5f02\u5e38");
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					} else {
						ToolsUtil.ShowToast_short(mContext, "\u6570\u636e\u5f02\u5e38,\u7c7b\u578b\u9519\u8bef");
					}
				} else {
					ToolsUtil.ShowToast_short(mContext, "\u6570\u636e\u5f02\u5e38");
				}
			} else if (msg.what == 1000) {
				ToolsUtil.ShowToast_short(UserPointAddUpActivity.this, "\u6570\u636e\u5f02\u5e38");
			}
		}
	};
}

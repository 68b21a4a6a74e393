/*
 * Shows a user's package usage as one block per package, with a row per allowance (voice, SMS,
 * data or money) giving used and total amounts and a progress bar, plus a tips panel and recharge
 * shortcuts. Background threads fill the shared static UserPackageDao.infoList and post integer
 * codes to mHandler, and the views change in response to those codes on the main thread. onCreate
 * takes one of two routes: with no JUMPPARAMETER extra it queries at once, otherwise it passes the
 * data to InitUtils and carries on through initStart when code 9765 arrives. Code 1 builds the
 * rows from infoList in addViews; other codes show error pages or run the retry countdown.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.hg.activity.HGBasePluginActivity;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.bean.UserPackageDetailInfo;
import com.lanvadex.kefu.bean.UserPackageDetailInfoItem;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.dao.UserPackageDao;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.DensitydiUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.InitUtils;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RefreshViewUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.MyScrollView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 14省套餐使用详情页面
 *
 */
public class PackageDetailInfo_14Activity extends HGBasePluginActivity {
	
	/**
	 * Log tag used by the ULog calls in this activity.
	 */
	private static String TAG = "PackageDetailInfo_14Activity";
	
	/**
	 * 话费余额查询、流量、明细滚动视图
	 */
	private MyScrollView sv_feedetail;
	
	/**
	 * 刷新显示界面
	 */
	private LinearLayout refresh_page_sub_life;
	
	/**
	 * 刷新界面，“再试”按钮
	 */
	private Button refreshButton;

	/**
	 * 查询时间
	 */
	private TextView tv_feedetail_time;
	
	/**
	 * 用户信息
	 */
	private TextView tv_feedetail_username;
	
	/**
	 * 话费充值
	 */
	private LinearLayout tv_feerecharge;

	/**
	 * 流量充值
	 */
	private LinearLayout tv_flowRecharge;
	
	
	/**
	 * 温馨提示
	 */
	private TextView tv_feedetail_prompt;

	/**
	 * Link in the tips panel that opens the online service page.
	 */
	private TextView tv_contactUs;
	/**
	 * 温馨提示布局
	 */
	private LinearLayout page_lianxius;
	
	/**
	 * 套内使用明细布局
	 */
	private LinearLayout ll_feedetail;
	
	/**
	 * 外层滚动视图
	 */
	private ScrollView mScrollView;
	/**
	 * Passed unchanged to ActToolsUtil.JumpOnlineServiceActivity when the contact link is tapped.
	 */
	private boolean isJumpVisitorLog = true;
	/**
	 * 当前页的上下文
	 */
	private Context mContext;
	
	/**
	 * 当前页title
	 */
	private String actHeaderTitle = "套餐用量";
	
	/**
	 * 标志activity是否销毁
	 */
	private boolean isOver = false;
	
	
	/**
	 * Sets isOver after the base teardown so that mHandler ignores any result that worker threads
	 * post after the activity is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isOver = true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Later calls use mContext for dialogs, network checks, the DAO calls and the recharge
		// intents.
		mContext = that;
		
		View view = LayoutInflater.from(that).inflate(R.layout.userfeedetail, null);
		
		this.setContentView(view);
		
		//初始化页头
		CommonView.headView(that, view, actHeaderTitle);
		
		// Starts as an empty string and stays empty if reading the extra throws. TextUtils.isEmpty
		// also treats a null extra as empty, so a missing extra takes the direct-query route.
		String jumpData = "";
		try {
			jumpData = this.getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e1) {
		}
		
		// Opened before either route starts. The handler closes it on codes 1, 404, 34567, 34569
		// and 9766.
		PromptManager.showLoddingDialog(mContext);
		// Direct route: the package query and the tips query start on their own threads right
		// away.
		if(TextUtils.isEmpty(jumpData)){
			getUserFeeDetailInfo();
			getHintInfo();
		}else{
			// Jump route: the handler answers 9765 by calling initStart and 9766 by showing a
			// failure toast.
			InitUtils.init(jumpData, mHandler, mContext);
		}
		
		//初始化页面控件
		initViews();
		
		
		//获取刷新时间
		String refrashTime = DateUtil.getRefrashTime();
		
		// The header text is set once here and is not updated after a later refresh.
		tv_feedetail_time.setText("查询时间：" + refrashTime);
		tv_feedetail_username.setText("查询号码：" + GlobalVar.userName);
		
		//温馨提示
		if (!TextUtils.isEmpty(jumpData)) {
		// Only the jump route fetches tips here. The direct route has already done so through
		// getHintInfo. Both post code 2 with the Tips object, which may be null.
		new Thread() {
			public void run() {
				//获取温馨提示
				Tips tips = ToolsUtil.tips(mContext, mHandler, 200, 1002, 14);
				
				Message msg = new Message();
				msg.what = 2;
				msg.obj = tips;
				
				mHandler.sendMessage(msg);
			}
		}.start();
		}
		
		//记录日志
		new JumpVisitorLogs(mContext, "042", 
				"1", "", "套餐内使用详情" + "-" + GlobalVar.Province);
	}
	
	/**
	 * Looks up every view and attaches the click listeners. It runs after the worker threads
	 * start, but mHandler runs on the main thread, so it handles no message before onCreate
	 * returns and the fields are filled by then.
	 */
	private void initViews() {
		sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);
		refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
		
		refreshButton = (Button) findViewById(R.id.refreshButton);
		// Retry only works while canRequest is true. Code 34570 sets it at the end of the
		// countdown. Without a network the flag stays true and code 34569 shows the offline page,
		// so the user can tap again.
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 倒计时结束后才允许再次请求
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
		
		tv_feedetail_username = (TextView) findViewById(R.id.numText);
		tv_feedetail_time = (TextView) findViewById(R.id.dateText);
		tv_feerecharge = (LinearLayout) findViewById(R.id.now_chongzhi);
		tv_flowRecharge = (LinearLayout) findViewById(R.id.now_chongzhi_flow);
		tv_feedetail_prompt = (TextView) findViewById(R.id.tv_feedetail_prompt);
		
		//为提示添加“联系人工”点击事件
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		
		page_lianxius = (LinearLayout) findViewById(R.id.page_lianxius);
		ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);
		mScrollView = (ScrollView) findViewById(R.id.userfeeScroll);
		// Gives the inner scroll view a reference to the outer one.
		sv_feedetail.parentScrollView = mScrollView;
		
		// Opens an external app's recharge screen by explicit component name. The extra "page" 0
		// selects the fee tab. If the target app is missing, startActivity throws
		// ActivityNotFoundException; the catch prints the trace and the tap does nothing.
		tv_feerecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent mIntent = new Intent();
					ComponentName comp = new ComponentName("com.ct.client",
							"com.ct.client.recharge.ReChargeMainActivity");

					mIntent.setComponent(comp);
					Bundle bundle = new Bundle();
					bundle.putInt("page", 0);// 话费充值
					mIntent.putExtras(bundle);
					mContext.startActivity(mIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		// Same target as the fee button, but "page" 1 opens the data recharge tab.
		tv_flowRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent mIntent = new Intent();
					ComponentName comp = new ComponentName("com.ct.client",
							"com.ct.client.recharge.ReChargeMainActivity");

					mIntent.setComponent(comp);
					Bundle bundle = new Bundle();
					bundle.putInt("page", 1);// 流量充值
					mIntent.putExtras(bundle);
					mContext.startActivity(mIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		tv_contactUs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActToolsUtil.JumpOnlineServiceActivity(PackageDetailInfo_14Activity.this, actHeaderTitle, isJumpVisitorLog, getPackageName());
			}
		});
	}
	
	/**
	 * Starts false, becomes true only on code 34570, and goes back to false as soon as a retry
	 * request is sent.
	 */
	private boolean canRequest = false;
	
	/**
	 * Created on the main thread, so every case below runs there and can touch views. Messages
	 * that arrive after onDestroy are dropped by the isOver check.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (!isOver) {
				super.handleMessage(msg);
				switch (msg.what) {
					// Query finished. A non-empty infoList shows the details and builds the rows.
					// A null or empty list takes the same path as code 34567.
					case 1:
						PromptManager.closeLoddingDialog();
						
						//查询成功且有数据的时候
						if (UserPackageDao.infoList != null && UserPackageDao.infoList.size() > 0) {
							sv_feedetail.setVisibility(View.VISIBLE);
							tv_feerecharge.setVisibility(View.VISIBLE);
							tv_flowRecharge.setVisibility(View.VISIBLE);
							refresh_page_sub_life.setVisibility(View.GONE);
							addViews();
							
						} else {
							if (UserPackageDao.infoList != null && UserPackageDao.infoList.size() == 0) {
								mHandler.sendEmptyMessage(34567);
							} else {
								mHandler.sendEmptyMessage(34567);
							}
						}
						
						break;
					// Shows the refresh page, set up by RefreshViewUtil with code 34568.
					case 404:
						PromptManager.closeLoddingDialog();
						sv_feedetail.setVisibility(View.GONE);
						tv_feerecharge.setVisibility(View.GONE);
						tv_flowRecharge.setVisibility(View.GONE);
						refresh_page_sub_life.setVisibility(View.VISIBLE);
						RefreshViewUtil.init(34568, refresh_page_sub_life, mHandler);
						
						break;
						
					// Last step of the countdown: enables the retry button.
					case 34570:
						canRequest = true;
						refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
						refreshButton.setText("再试");
						break;
						
					// Second countdown step: after one more second it posts 34570.
					case 2289:
						if (refreshButton != null) {
							refreshButton.setText("1秒后重试");
							mHandler.sendEmptyMessageDelayed(34570, 1000);
						}
						break;
						
					// First countdown step: shows two seconds, then posts 2289 one second later.
					// Example: 1289 at t=0, 2289 at t=1s, 34570 at t=2s.
					case 1289:
						if (refreshButton != null) {
							refreshButton.setText("2秒后重试");
							mHandler.sendEmptyMessageDelayed(2289, 1000);
						}
						break;
						
					// Tips result. The panel is made visible only when the content is not empty. A
					// null Tips or empty content only changes the text to a no-data message.
					case 2:
						Tips tips = (Tips) msg.obj;
						if (tips != null) {
							String hintInfo = tips.getTipscontent();
							if (!TextUtils.isEmpty(hintInfo)) {
								tv_feedetail_prompt.setText("" + hintInfo);
								page_lianxius.setVisibility(View.VISIBLE);
							} else {
								tv_feedetail_prompt.setText("暂无数据！");
							}
							
						} else {
							tv_feedetail_prompt.setText("暂无数据！");
						}
						break;
						
					// Empty or failed result: hides the details and recharge buttons and shows the
					// refresh page with code 34567.
					case 34567:
						PromptManager.closeLoddingDialog();
						
						sv_feedetail.setVisibility(View.GONE);
						tv_feerecharge.setVisibility(View.GONE);
						tv_flowRecharge.setVisibility(View.GONE);
						refresh_page_sub_life.setVisibility(View.VISIBLE);
						//输出错误提示语
						RefreshViewUtil.init(34567, refresh_page_sub_life, mHandler);
						break;
						
					// No network: the same layout as 34567, but the refresh page gets code 34569.
					case 34569:
						PromptManager.closeLoddingDialog();
						sv_feedetail.setVisibility(View.GONE);
						tv_feerecharge.setVisibility(View.GONE);
						tv_flowRecharge.setVisibility(View.GONE);
						refresh_page_sub_life.setVisibility(View.VISIBLE);
						RefreshViewUtil.init(34569, refresh_page_sub_life, mHandler);
						break;
						
					// Jump-route initialisation finished; decide whether to query again or reuse
					// the cached list.
					case 9765:
						initStart();
						break;
						
					// Jump-route initialisation failed: closes the dialog and shows a toast
					// without changing the layout.
					case 9766:
						PromptManager.closeLoddingDialog();
						ToolsUtil.ShowToast_short(mContext, "数据初始化失败");
						break;
				}
			}
		}
	};
	
	/**
	 * start Init
	 */
	private void initStart() {
		
		// With an empty user name the method does nothing and posts no message.
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			boolean isRefresh = false;
			//距上次请求超过一分钟且有网络时重新请求，否则使用本地数据
			long nowTime = System.currentTimeMillis();
			
			// Reuse case: a stored timestamp and a non-null list exist. A new query happens only
			// if more than 60000 ms have passed and a network is available, and only then does the
			// timestamp move forward. Example: a query 30 s ago keeps isRefresh false, so code 1
			// shows the cached infoList.
			if (GlobalVar.packageDetail14Time != 0 && UserPackageDao.infoList != null) {
				ULog.e(TAG, "14省套餐详情：now:" + nowTime + " packageDetail14Time:" + GlobalVar.packageDetail14Time);	
				long elapsed = nowTime - GlobalVar.packageDetail14Time;
				ULog.e("jwj test", "时间差是：" + elapsed);	
					if (elapsed > 60000) {
						if (Tools.isNetworkAvailable(that)) {
							GlobalVar.packageDetail14Time = nowTime;
							isRefresh = true;
						}
						
				}
			} else {
				// No usable cache: always refresh. The timestamp is only recorded when a network
				// is present.
				if (Tools.isNetworkAvailable(that)) {
					GlobalVar.packageDetail14Time = nowTime;
				}
				isRefresh = true;
			}
			// With no network, code 34569 wins whatever isRefresh says. With a network, the stale
			// or missing cache is queried again, and otherwise code 1 shows the cached list.
			if(!Tools.isNetworkAvailable(mContext)){
				mHandler.sendEmptyMessage(34569);
			}else{
				if (isRefresh) {
					requestInfo();
				} else {
					mHandler.sendEmptyMessage(1);
				}
			}
		}
		
	}
	
	/**
	 * 重新请求接口
	 */
	private void requestInfo() {
		// Fetches token parameters first and then queries the package detail on the same worker
		// thread, so the query starts only after the token call returns. The DAO reports back
		// through mHandler.
		new Thread() {
			@Override
			public void run() {
				//获取token参数
				TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
				
				//获取套餐使用详情
				UserPackageDao.getOnlyUserPackage_14(mContext, mHandler);				
			}
		}.start();
	}
	
	
	/**
	 * 获取用户套餐使用详情
	 */
	private void getUserFeeDetailInfo() {
		// Used by the direct route. It queries without the token step and opens the loading dialog
		// again, which onCreate has already shown.
		PromptManager.showLoddingDialog(mContext);
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserPackageDao.getOnlyUserPackage_14(mContext, mHandler);
			}
		}).start();
	}

	/**
	 * 获取温馨提示
	 */
	private void getHintInfo() {
		// The arguments 200, 1002 and 14 are passed unchanged to ToolsUtil.tips. The result, null
		// or not, is posted as code 2.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取温馨提示
				Tips tips = ToolsUtil.tips(mContext, mHandler, 200, 1002, 14);
				
				Message msg = new Message();
				msg.what = 2;
				msg.obj = tips;
				
				mHandler.sendMessage(msg);
			}
		})
		.start();

	}
	
	/**
	 * 添加动态布局：套内使用明细
	 */
	private void addViews() {
		// Empties the container first, so that a second code 1 (for example after a retry)
		// replaces the rows instead of adding them twice. Each element of infoList becomes one
		// inflated block.
		if (ll_feedetail != null) {
			if (ll_feedetail.getChildCount() > 0) {
				ll_feedetail.removeAllViews();
			}
			
			ULog.e(TAG, "共有Item数：" + UserPackageDao.infoList.size());
			
			// progressW is the bar width in pixels for 100 % usage. progressH is a fixed 10 dp
			// height.
			int progressW = (int)this.getResources().getDimensionPixelSize(R.dimen.width_38_80);
			int progressH = DensitydiUtil.dip2px(mContext, 10);
			
			for (int i = 0; i < UserPackageDao.infoList.size(); i++) {

				UserPackageDetailInfo item = UserPackageDao.infoList.get(i);
				
				View view = LayoutInflater.from(this).inflate(R.layout.user_feedetail_item, null);
				
				LinearLayout ll_feedetail_item = (LinearLayout) view.findViewById(R.id.ll_feedetail_item);
				
				List<UserPackageDetailInfoItem> userPackageItem = item.getItemList();
				
				// A package with a null or empty item list still adds its block, but with no rows.
				if (userPackageItem != null && userPackageItem.size() > 0) {
					userPackageItem.size();
					
					for (int j = 0, size = userPackageItem.size(); j < size; j++) {
						String title = item.getProdOfferName(); // 产品名称
						UserPackageDetailInfoItem packageItem = userPackageItem.get(j);
						
						// The title shows the product name only if the first item's AccAmount is
						// not empty. It is set only when j is 0, so later items never change it.
						TextView tv_feedetail_item = (TextView) view.findViewById(R.id.tv_feedetail_item);
						
						if (j == 0) {
							if (packageItem.getAccAmount().equals("")) {
								tv_feedetail_item.setVisibility(View.GONE);
							} else {
								tv_feedetail_item.setText(title);
								tv_feedetail_item.setVisibility(View.VISIBLE);
							}
							
						}
						
						// Integer.valueOf throws NumberFormatException on a non-numeric id, and
						// nothing catches it here. Ids outside 1–5 add no row.
						int type = Integer.valueOf(packageItem.getUnitTypeId());
						
						// Voice-style types 1 and 4: the total is truncated to int and the used
						// amount is truncated too. Example: amount 100, balance 37.5 gives used 62
						// and percent 0.62, so the bar is 62 % of progressW.
						if (type == 1 || type == 4) {
							String temp = packageItem.getAccuRscName().replace("（", "(");
							String itemName = temp.replace("）", ")");
							double balance = Double.parseDouble(packageItem.getBalanceAmount());
							double amount = Double.parseDouble(packageItem.getAccAmount());
							
							int amount1 = (int)amount;								// 总量
							int used = (int)(amount1 - balance);					// 已使用量
							double percent = (double) used / amount1;				// 百分比
							
							ULog.d(TAG, "percent:" + percent);
							
							// A balance below zero pushes usage past the total. Capping at 1 keeps
							// the bar no wider than progressW.
							if (percent > 1) {
								percent = 1;
							}
							
							int w = (int) (progressW * percent);
							
							View view_item = LayoutInflater.from(this).inflate(R.layout.user_feedetailline_item, null);
							View feedetail_topline = view_item.findViewById(R.id.feedetail_topline);
							View feedetail_bottomline = view_item.findViewById(R.id.feedetail_bottomline);
							
							TextView tv_feedetail_item_name = (TextView) view_item.findViewById(R.id.tv_feedetail_item_name);
							TextView tv_feedetail_item_progress = (TextView) view_item.findViewById(R.id.tv_feedetail_item_progress);
							
							TextView tv_feedetail_item_used = (TextView) view_item.findViewById(R.id.tv_feedetail_item_used);
							TextView tv_feedetail_item_usedUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_usedUnit);
							
							TextView tv_feedetail_item_amount = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amount);
							TextView tv_feedetail_item_amountUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amountUnit);
							//根据循环实际情况，设置top和bottom横线是否显示
							if (j == 0) {
								feedetail_topline.setVisibility(View.INVISIBLE);
								if (size == 1) {
									feedetail_bottomline.setVisibility(View.INVISIBLE);
								}
							} else if (j == size - 1) {
								feedetail_bottomline.setVisibility(View.INVISIBLE);
							} 
							
							//类型：1语音、2短信、3流量、4网内分钟花费、5元
							tv_feedetail_item_usedUnit.setText("分钟");
							tv_feedetail_item_amountUnit.setText("分钟");
							tv_feedetail_item_name.setText(itemName);
							tv_feedetail_item_used.setText(used+"");
							tv_feedetail_item_amount.setText(amount1+"");
							
							// Zero or negative usage gives a zero-width bar. Any other percent
							// uses width w, and the bar and the used text are coloured orange.
							if (percent <= 0) {
								tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(0, progressH));
							} else if (percent < 1) {
								tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(w, progressH));
								tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
								tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
							} else {
								tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(w, progressH));
								tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
								tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
							}
							
							ll_feedetail_item.addView(view_item);
						}
						// Types 2 (SMS) and 5 (money): percent divides by the untruncated amount.
						// The total label shows the raw AccAmount string, not a rounded number.
						if (type == 2 || type == 5) {
							String temp = packageItem.getAccuRscName().replace("（", "(");
							String itemName = temp.replace("）", ")");
							double balance = Double.parseDouble(packageItem.getBalanceAmount());
							double amount = Double.parseDouble(packageItem.getAccAmount());
							
							int used = (int)(amount - balance);					// 已使用量
							double percent = used / amount;						// 百分比
							
							
							ULog.d(TAG, "percent:" + percent);
							
							if (percent > 1) {
								percent = 1;
							}
							
							int w = (int) (progressW * percent);
							
							View view_item = LayoutInflater.from(this).inflate(R.layout.user_feedetailline_item, null);
							View feedetail_topline = view_item.findViewById(R.id.feedetail_topline);
							View feedetail_bottomline = view_item.findViewById(R.id.feedetail_bottomline);
							
							TextView tv_feedetail_item_name = (TextView) view_item.findViewById(R.id.tv_feedetail_item_name);
							TextView tv_feedetail_item_progress = (TextView) view_item.findViewById(R.id.tv_feedetail_item_progress);
							
							TextView tv_feedetail_item_used = (TextView) view_item.findViewById(R.id.tv_feedetail_item_used);
							TextView tv_feedetail_item_usedUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_usedUnit);
							
							TextView tv_feedetail_item_amount = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amount);
							TextView tv_feedetail_item_amountUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amountUnit);
							//根据循环实际情况，设置top和bottom横线是否显示
							if (j == 0) {
								feedetail_topline.setVisibility(View.INVISIBLE);
								if (size == 1) {
									feedetail_bottomline.setVisibility(View.INVISIBLE);
								}
							} else if (j == size - 1) {
								feedetail_bottomline.setVisibility(View.INVISIBLE);
							} 
							
							//类型：1语音、2短信、3流量、4网内分钟花费、5元
							String unitname = "";
							// Only the type 2 and type 5 branches can run here: type 2 shows the
							// SMS unit and type 5 shows the money unit.
							if(type == 1){
								unitname = "分钟";
							}else if(type == 2){
								unitname = "条";
							}else if(type == 4){
								unitname = "分钟";
							}else if(type == 5){
								unitname = "元";
							}
							tv_feedetail_item_usedUnit.setText(unitname);
							tv_feedetail_item_amountUnit.setText(unitname);
							tv_feedetail_item_name.setText(itemName);
							tv_feedetail_item_used.setText(used+"");
							tv_feedetail_item_amount.setText(packageItem.getAccAmount());
							
							
							
							if (percent <= 0) {
								tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(0, progressH));
							} else if (percent < 1) {
								tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(w, progressH));
								tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
								tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
							} else {
								tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(w, progressH));
								tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
								tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
							}
							ll_feedetail_item.addView(view_item);
						}
						
						// Data, type 3: the raw amounts are divided by 1024 to give the MB shown
						// by the labels, and the total is truncated after that. Example: amount
						// 2048 and balance 512 give total 2, used 1.5 and percent 0.75.
						if (type == 3) {
							String temp = packageItem.getAccuRscName().replace("（", "(");
							String itemName = temp.replace("）", ")");
							double balance = Double.parseDouble(packageItem.getBalanceAmount());
							double amount = Double.parseDouble(packageItem.getAccAmount());
							
							balance = balance / 1024;
							int amount1 = (int) (amount / 1024);					// 总量
							double used = (amount1 - balance);					// 已使用量
							double percent = used / amount1;						// 百分比
							
							ULog.d(TAG, "percent:" + percent);
							
							if (percent > 1) {
								percent = 1;
							}
							
							int w = (int) (progressW * percent);
							
							View view_item = LayoutInflater.from(this).inflate(R.layout.user_feedetailline_item, null);
							View feedetail_topline = view_item.findViewById(R.id.feedetail_topline);
							View feedetail_bottomline = view_item.findViewById(R.id.feedetail_bottomline);
							
							TextView tv_feedetail_item_name = (TextView) view_item.findViewById(R.id.tv_feedetail_item_name);
							TextView tv_feedetail_item_progress = (TextView) view_item.findViewById(R.id.tv_feedetail_item_progress);
							
							TextView tv_feedetail_item_used = (TextView) view_item.findViewById(R.id.tv_feedetail_item_used);
							TextView tv_feedetail_item_usedUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_usedUnit);
							
							TextView tv_feedetail_item_amount = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amount);
							TextView tv_feedetail_item_amountUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amountUnit);
							//根据循环实际情况，设置top和bottom横线是否显示
							if (j == 0) {
								feedetail_topline.setVisibility(View.INVISIBLE);
								if (size == 1) {
									feedetail_bottomline.setVisibility(View.INVISIBLE);
								}
							} else if (j == size - 1) {
								feedetail_bottomline.setVisibility(View.INVISIBLE);
							} 
							
							//类型：1语音、2短信、3流量、4网内分钟花费、5元
							tv_feedetail_item_usedUnit.setText("MB");
							tv_feedetail_item_amountUnit.setText("MB");
							tv_feedetail_item_name.setText(itemName);
							// The pattern "0.0" shows used data with one decimal place, for
							// example 1.5; the total is shown as a whole number.
							DecimalFormat df1 = new DecimalFormat("0.0");
							tv_feedetail_item_used.setText(df1.format(used));
							tv_feedetail_item_amount.setText(amount1+"");
							
							if (percent <= 0) {
								tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(0, progressH));
							} else if (percent < 1) {
								tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(w, progressH));
								tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
								tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
							} else {
								tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(w, progressH));
								tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
								tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
							}
							
							ll_feedetail_item.addView(view_item);
						}
					}
				}
				// Each package block is added even when it got no rows, for example when every
				// type id is outside 1–5.
				ll_feedetail.addView(view);
			}
		}
	}
	
}

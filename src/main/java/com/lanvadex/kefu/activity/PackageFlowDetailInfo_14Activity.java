/*
 * Shows the in-package data usage of the current user's plan as one block per plan, with a
 * progress bar for each usage entry. onCreate fills the header, asks for tip text on a worker
 * thread, then either runs InitUtils with the jump parameter or posts message 9765 so that
 * initStart runs. initStart decides whether to reuse the plan list cached in
 * UserPackageDao.infoList or fetch it again. Worker threads report back only through mHandler.
 * mHandler updates views, drives the retry countdown and calls addViews once the list is ready.
 * The isOver and canRequest flags gate which messages and clicks still take effect.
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
 * 套餐内流量使用详情三级页面
 */
public class PackageFlowDetailInfo_14Activity extends HGBasePluginActivity{
	
	/**
	 * Log tag; it is also used for the plan item count and percent debug output in addViews.
	 */
	private static String TAG = PackageFlowDetailInfo_14Activity.class.getSimpleName();
	//统计页面是否跳转
	private boolean isJumpVisitorLog = true;
	//滚动条
	private ScrollView mScrollView;

	/**
	 * Container made visible only when the tip request returns non-empty content (handler case 2).
	 */
	private LinearLayout page_lianxius;

	private LinearLayout ll_feedetail;
	private Context mContext;

	//特殊滚动条
	private MyScrollView sv_feedetail;
	
	//列表拼装
	private LinearLayout refresh_page_sub_life;
	/**
	 * Shows the query time taken from DateUtil when the page is created.
	 */
	private TextView tv_feedetail_time;
	/**
	 * Hidden in initViews and again on message 404, so only the data recharge entry stays visible.
	 */
	private LinearLayout tv_feerecharge;//立即充值
	private LinearLayout tv_flowRecharge;//流量充值
	private TextView tv_feedetail_prompt;
	private TextView tv_feedetail_username;
	private TextView tv_contactUs;
	
	private Button refreshButton;
	private String actHeaderTitle = "套餐内流量";
	/**
	 * Set in onDestroy; once true, mHandler drops every message, so late worker results never
	 * touch views that are gone.
	 */
	private boolean isOver = false;
	//是否能够请求数据
	private boolean canRequest = false;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isOver=true;
	}

	
	/**
	 * With an empty user name nothing is requested and the loading dialog shown by onCreate stays
	 * open. Otherwise a fetch is needed when no cached list exists or more than 60000 ms have
	 * passed since the last one. Example: last fetch at 100000 and now 170000 gives a gap of
	 * 70000, so it refetches; a gap of 30000 reuses the cache through message 1.
	 */
	private void initStart(){
		if (TextUtils.isEmpty(GlobalVar.userName)){
		}
		else {
			boolean flag = false;
			long now = System.currentTimeMillis();
			// A zero timestamp or null list means nothing was fetched yet, so the else branch
			// always requests.
			if(GlobalVar.packageFlowDetail14Time !=0 && UserPackageDao.infoList!=null){
				ULog.e(TAG, "14省套餐内流量详情：now:"+now+" packageFlowDetail14Time:"+GlobalVar.packageFlowDetail14Time);
				long dValue = now-GlobalVar.packageFlowDetail14Time;
				ULog.e("jwj test", "时间差是："+dValue);
				if(dValue>60000 && Tools.isNetworkAvailable(that)){
					// The timestamp is moved only when a fetch will really start, so an offline
					// visit does not restart the 60-second window.
					GlobalVar.packageFlowDetail14Time = now;
					flag = true;
				}else{
					flag = false;
				}
				
			}else{
				flag = true;
				if(Tools.isNetworkAvailable(that)){
					GlobalVar.packageFlowDetail14Time = now;
				}
			}
			// The network check comes after the cache decision, so with no network the offline
			// refresh page (34569) is shown even when a cached list exists.
			if(!Tools.isNetworkAvailable(mContext)){
				mHandler.sendEmptyMessage(34569);
			}else{
				if(flag){
					requestInfo();
				}else{
					mHandler.sendEmptyMessage(1);
				}
			}	
		}
	}
	
	/**
	 * 请求服务
	 */
	private void requestInfo() {
		// Runs the token request before the plan request on one worker thread, so the plan call
		// follows the token step; results come back only through mHandler.
		new Thread() {
			public void run() {
				TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
				UserPackageDao.getOnlyUserPackage_14(mContext,mHandler);
			};
		}.start();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext and that refer to the same activity, and later code uses either one.
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.userfeedetail,
				null);
		setContentView(view);
		CommonView.headView(that, view, actHeaderTitle);
		String jumpParameter = "";
		try {
			// Wrapped in try because the intent extras may be missing; jumpParameter then stays
			// empty and the page starts through message 9765.
			jumpParameter = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
		}
		if(!TextUtils.isEmpty(jumpParameter)){
			InitUtils.init(jumpParameter, mHandler,mContext);
		}else {
			mHandler.sendEmptyMessage(9765);
		}
		
		initViews();
		String date = DateUtil.getRefrashTime();
		tv_feedetail_time.setText("查询时间："+date);
		//显示号码
		tv_feedetail_username.setText("查询号码："+GlobalVar.userName);
		// The loading dialog stays up until a handler case that closes it runs (1, 404, 9766,
		// 34567 or 34569).
		PromptManager.showLoddingDialog(mContext);
		new Thread(){
			@Override
			public void run() {
				// Runs off the main thread; the Tips result, which may be null, is handed to
				// handler case 2 to fill the prompt text.
				Tips tips = ToolsUtil.tips(mContext,mHandler,200, 1002, 15);
				Message msg = new Message();
				msg.what = 2;
				msg.obj= tips;
				mHandler.sendMessage(msg);
			}
		}.start();
		
		// Records a visit log entry that carries the page title and GlobalVar.Province.
		new JumpVisitorLogs(mContext, "043", "1", "",actHeaderTitle+"使用详情-"+GlobalVar.Province);
	}

	/**
	 *  初始化界面
	 */

	private void initViews() {
		sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);
		refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
		//显示查询号码
		tv_feedetail_username = (TextView) findViewById(R.id.numText);
		//刷新按钮
		refreshButton = (Button) findViewById(R.id.refreshButton);
		//刷新页面--重试按钮
		refreshButton.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				// canRequest is true only after the countdown reaches message 34570, so taps
				// during the countdown do nothing.
				if(canRequest){
					PromptManager.showLoddingDialog(mContext);
					//网络可用
					if(Tools.isNetworkAvailable(mContext)){
						requestInfo();
						// Cleared only when a request starts; when offline, canRequest stays true
						// and the next tap can retry at once.
						canRequest =false;
					}
					//网络不可用
					else{
						mHandler.sendEmptyMessage(34569);
					}
				}
			}
		});
		//显示查询时间
		tv_feedetail_time = (TextView) findViewById(R.id.dateText);
		tv_feerecharge = (LinearLayout) findViewById(R.id.now_chongzhi);
		tv_flowRecharge = (LinearLayout) findViewById(R.id.now_chongzhi_flow);
		tv_feerecharge.setVisibility(View.GONE);
		tv_feedetail_prompt = (TextView) findViewById(R.id.tv_feedetail_prompt);
	
		// Margins derive from one base unit u: left 4u, top 3u, right 4u, bottom 0. The value
		// named bottom goes into the top slot of setMargins.
		int recharge_dim_height = mContext.getResources().getDimensionPixelSize(R.dimen.width_9_80);
		int recharge_dim_margin_top = mContext.getResources().getDimensionPixelSize(R.dimen.width_1_80);
		int recharge_dim_margin_left = recharge_dim_margin_top*4;
		int recharge_dim_margin_bottom =recharge_dim_margin_top*3;
		int recharge_dim_margin_right = recharge_dim_margin_top*4;
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, recharge_dim_height);
		parms.setMargins(recharge_dim_margin_left, recharge_dim_margin_bottom, recharge_dim_margin_right, 0);
	
		tv_flowRecharge.setLayoutParams(parms);
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		page_lianxius = (LinearLayout) findViewById(R.id.page_lianxius);
		ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);
		mScrollView = (ScrollView) findViewById(R.id.userfeeScroll);
		// Hands the outer ScrollView reference to the inner MyScrollView.
		sv_feedetail.parentScrollView = mScrollView;
		tv_feerecharge.setOnClickListener(new View.OnClickListener() {//立即充值
			@Override
			public void onClick(View v) {
				try {
					Intent mIntent = new Intent();
					// Opens a recharge activity in another app package by explicit component; the
					// int extra "page" picks 0 here and 1 for data recharge.
					ComponentName comp = new ComponentName("com.ct.client","com.ct.client.recharge.ReChargeMainActivity");
					mIntent.setComponent(comp);
					Bundle bundle =new Bundle();
					bundle.putInt("page", 0);
					mIntent.putExtras(bundle);
					mContext.startActivity(mIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		tv_flowRecharge.setOnClickListener(new View.OnClickListener() {//流量充值
			@Override
			public void onClick(View v) {
				try {
					Intent mIntent = new Intent();
					ComponentName comp = new ComponentName("com.ct.client","com.ct.client.recharge.ReChargeMainActivity");
					mIntent.setComponent(comp);
					Bundle bundle =new Bundle();
					bundle.putInt("page", 1);
					mIntent.putExtras(bundle);
					mContext.startActivity(mIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		tv_contactUs.setOnClickListener(new View.OnClickListener() {//联系在线客服
			@Override
			public void onClick(View v) {
				ActToolsUtil.JumpOnlineServiceActivity(PackageFlowDetailInfo_14Activity.this,actHeaderTitle,true,getPackageName());
		   }
		});
	}
	
	/**
	 * Every branch runs on the main thread, which is why worker threads never touch views
	 * directly.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(!isOver){
				switch (msg.what) {
				// 无数据时隐藏父布局，显示刷新页面
				case 34567:
					// Cases 34567, 34569 and 404 all swap the content for the refresh page and
					// hand the handler to RefreshViewUtil with a code; 404 passes 34568.
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					sv_feedetail.setVisibility(View.GONE);
					RefreshViewUtil.init(34567, refresh_page_sub_life, mHandler);
					break;
					
				case 34569:
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					sv_feedetail.setVisibility(View.GONE);
					RefreshViewUtil.init(34569, refresh_page_sub_life, mHandler);
					break;
				case 404:
					PromptManager.closeLoddingDialog();
					sv_feedetail.setVisibility(View.GONE);
					tv_feerecharge.setVisibility(View.GONE);
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					RefreshViewUtil.init(34568, refresh_page_sub_life, mHandler);
					break;
				// Posted from onCreate when no jump parameter exists, so the start logic runs
				// after onCreate has finished initViews.
				case 9765:
					initStart();
					break;
				case 9766:
					PromptManager.closeLoddingDialog();
					ToolsUtil.ShowToast_short(mContext, "数据初始化失败");
					break;
				case 1:
					// Any result other than a non-empty list, whether null or empty, ends on the
					// 34567 refresh page.
					PromptManager.closeLoddingDialog();
					//判断有无数据，如果有数据就显示，没有数据显示刷新页面
					if (UserPackageDao.infoList!=null&&UserPackageDao.infoList.size()>0) {
							sv_feedetail.setVisibility(View.VISIBLE);
							refresh_page_sub_life.setVisibility(View.GONE);
							// Views are made visible before addViews, which may still post 34567
							// if no plan has a type "3" entry.
							addViews();
					} else if(UserPackageDao.infoList!=null&&UserPackageDao.infoList.size()==0){
						//没有套餐内流量
						mHandler.sendEmptyMessage(34567);
					}else{
						mHandler.sendEmptyMessage(34567);
					}
					break;
				case 2:
					Tips tempTip = (Tips)msg.obj;
					if(tempTip != null){
						String hintInfo = tempTip.getTipscontent();
						if(!TextUtils.isEmpty(hintInfo)){
							// Prepending "" turns the tip content into a plain string.
							tv_feedetail_prompt.setText(""+hintInfo);
							page_lianxius.setVisibility(View.VISIBLE);

						}else{
							tv_feedetail_prompt.setText("暂无数据！");
						}
					}else{
						tv_feedetail_prompt.setText("暂无数据！");
					}
					break;
					//刷新计时器开启
				case 1289:
					// Countdown chain: 1289 shows two seconds, posts 2289 after 1000 ms, which
					// shows one second and posts 34570 after another 1000 ms. That last message
					// re-enables the button and sets canRequest.
					if(refreshButton !=null){
						refreshButton.setText("2秒后重试");
						mHandler.sendEmptyMessageDelayed(2289, 1000);
					}
					break;
				case 2289:
					if(refreshButton !=null){
						refreshButton.setText("1秒后重试");
						mHandler.sendEmptyMessageDelayed(34570, 1000);
					}
					break;
				case 34570:
					refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
					refreshButton.setText("再试");
					canRequest =true;
					break;
				default:
					break;
				}
			}
			
		}
	};
	
	
	/**
	 * 加载套餐详情数据
	 */

	private void getUserFeeDetailInfo() {
		PromptManager.showLoddingDialog(mContext);
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserPackageDao.getOnlyUserPackage_14(mContext,mHandler);
			}
		}).start();

	}

	
	/*
	 * 将套餐数据加入到linearlayout中
	 */

	private void addViews() {
		// Counts plans holding at least one type "3" entry; zero at the end sends the refresh page
		// (34567).
		int countTemp = 0;
			if(ll_feedetail==null){
				return;
			}
			// Clears rows from an earlier render so a second call to addViews does not duplicate
			// plans.
			if (ll_feedetail.getChildCount()>0) {
				ll_feedetail.removeAllViews();
			}
			ULog.e(TAG, "共有Item数："+UserPackageDao.infoList.size());
			// Full bar width in pixels; each bar is this width times its used fraction.
			int widthTest = getResources().getDimensionPixelSize(R.dimen.width_38_80);
			int userfeeheight = DensitydiUtil.dip2px(mContext, 10);
			for(int i=0;i<UserPackageDao.infoList.size();i++) {
				UserPackageDetailInfo item = UserPackageDao.infoList.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.user_feedetail_item, null);
				//套餐模块
				LinearLayout ll_feedetail_item = (LinearLayout) view.findViewById(R.id.ll_feedetail_item);
				List<UserPackageDetailInfoItem> itemList = item.getItemList();
				
				// Plans with no type "3" entry are skipped entirely; plans that have one are
				// reduced to their type "3" entries.
				if(itemList !=null && itemList.size() >0){
					boolean isContent = false;
					for(int ik =0;ik < itemList.size(); ik++){
						UserPackageDetailInfoItem temp = itemList.get(ik);
						if(temp.getUnitTypeId().equalsIgnoreCase("3")){//显示流量
							countTemp++;
							isContent = true;
							break;
						}
					}
					if(isContent){
						// The index steps back after each removal and then forward, so the element
						// that shifted into the freed slot is checked too. Example: for types
						// [1,3,2] the entry at 0 is removed, then 3 stays at 0, then 2 is removed
						// at 1, leaving [3].
						for(int in =0;in < itemList.size();){
							UserPackageDetailInfoItem temp = itemList.get(in);
							if(!temp.getUnitTypeId().equalsIgnoreCase("3")){//显示流量
								//去掉不是流量的项
								ULog.d("jwj test2", "remove +"+temp.getAccuRscName());
								// Removes from the list returned by getItemList, so the filtered
								// list is what the row loop below sees.
								itemList.remove(in);
								in--;
							}
							in++;
						}
					}else{
						//不含流量的套餐不显示
						continue;
					}

				}
				//详细
				if(itemList.size()>0){
					// Fixed before the rows are built; it decides which row hides its top or
					// bottom connector line.
					int length = itemList.size();
					for(int j=0;j<itemList.size();j++){
						//由套餐名和项目组成
						String total = item.getProdOfferName();
						final UserPackageDetailInfoItem itemTemp = itemList.get(j);
						
						final TextView tv_feedetail_item = (TextView) view.findViewById(R.id.tv_feedetail_item);
						// The plan name heading is set once, from the first entry, and hidden when
						// that entry has an empty total.
						if(j == 0){
							if(itemTemp.getAccAmount().equals("")){
								tv_feedetail_item.setVisibility(View.GONE);
							}else{
								tv_feedetail_item.setText(total);
								tv_feedetail_item.setVisibility(View.VISIBLE);
							}
						}
						
						//根据type显示界面
						int i1= Integer.valueOf(itemTemp.getUnitTypeId());
						// Type ids 1, 2, 4 and 5 show raw amounts. Used equals total minus
						// balance, and percent equals used divided by total. Example: total 100
						// and balance 30 give used 70 and percent 0.7.
						if(i1 ==1||i1 ==2||i1 ==4||i1 ==5){
							//资费名称
							String accuRscName = itemTemp.getAccuRscName();//全角改半角，然后替换字段
							accuRscName = accuRscName.replace("（", "(");
							accuRscName = accuRscName.replace("）", ")");
							//剩余量
							double unUsed = Double.parseDouble(itemTemp.getBalanceAmount());
							//总量
							double used = Double.parseDouble(itemTemp.getAccAmount());
							//总量减掉剩余量得到已用量，再除以总量获取百分比
							used = used-unUsed;
							double percent = used / Double.parseDouble(itemTemp.getAccAmount());
							ULog.d(TAG, "percent:"+percent);
							// Caps overuse at a full bar. Example: total 100 and balance -20 give
							// used 120, percent 1.2, clamped to 1.
							if(percent>1){
								//重置100%
								percent = 1;
							}
							DecimalFormat df = new DecimalFormat("0.0");
							// Truncates to whole pixels. Example: widthTest 380 and percent 0.7
							// give 266.
							int width = (int) (widthTest*percent);
							int heightTest = userfeeheight;
							
							View lineView = LayoutInflater.from(this).inflate(R.layout.user_feedetailline_item, null);
							
							//控制线头线尾
							View feedetail_topline = lineView.findViewById(R.id.feedetail_topline);
							View feedetail_bottomline = lineView.findViewById(R.id.feedetail_bottomline);
							//资费
							TextView item_name = (TextView) lineView.findViewById(R.id.tv_feedetail_item_name);
							//进度条
							TextView tv_feedetail_item_progress = (TextView) lineView.findViewById(R.id.tv_feedetail_item_progress);
							//已经用
							TextView item_used  = (TextView) lineView.findViewById(R.id.tv_feedetail_item_used);
							//已经用单位
							TextView item_used_unit = (TextView) lineView.findViewById(R.id.tv_feedetail_item_usedUnit);
							TextView item_amount = (TextView) lineView.findViewById(R.id.tv_feedetail_item_amount);
							TextView item_amount_unit = (TextView) lineView.findViewById(R.id.tv_feedetail_item_amountUnit);
							
							//set 控制高亮线段
							if(j == 0){
								feedetail_topline.setVisibility(View.INVISIBLE);
								if(length ==1){
									feedetail_bottomline.setVisibility(View.INVISIBLE);
								}
							}else if(j == (length-1)){
								feedetail_bottomline.setVisibility(View.INVISIBLE);
							}
							
							if(i1==5){
								item_used_unit.setText("元");
								item_amount_unit.setText("元");
							}else{
								// Type 5 was handled above; here 1 and 4 get the minutes label, 2
								// gets the message count label, and any other id gets none.
								item_used_unit.setText(i1 ==1?"分钟":i1==2?"条":i1==4?"分钟":"");
								item_amount_unit.setText(i1 ==1?"分钟":i1==2?"条":i1==4?"分钟":"");
							}
							
							item_name.setText(accuRscName);
							//设置已经用了的和单位
							item_used.setText(df.format(used)+"");
							//设置一共的和单位
							item_amount.setText(itemTemp.getAccAmount());
							
							//进度条的变化
							if(percent <=0){
								tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(0, heightTest));
							}
							else if(percent<1){
								tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width, heightTest));
								tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
								item_used.setTextColor(getResources().getColor(R.color.inland_orange));
							}
							else{
								tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width, heightTest));
								tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
								item_used.setTextColor(getResources().getColor(R.color.inland_orange));
							}
		           
							ll_feedetail_item.addView(lineView);
						}
						
						// Type "3" entries with an empty total produce no row, though the plan
						// block is still added.
						if(i1 == 3 && !itemTemp.getAccAmount().equals("")){
							
							//资费名称
							String accuRscName = itemTemp.getAccuRscName();//全角改半角，然后替换字段
							accuRscName = accuRscName.replace("（", "(");
							accuRscName = accuRscName.replace("）", ")");
							//剩余量(MB)
							double unUsed = Double.parseDouble(itemTemp.getBalanceAmount())/1024;
							//总量(MB)
							double used = (int)(Double.parseDouble(itemTemp.getAccAmount())/1024);
							//总量减掉剩余量得到已用量，再除以总量获取百分比
							used = used-unUsed;
							// Example: total 2048 and balance 512 give a total of 2 and unused
							// 0.5, so used is 1.5 and percent 0.75. A total of 3000 truncates to
							// 2, so the bar uses that truncated total.
							double percent = used / (int)(Double.parseDouble(itemTemp.getAccAmount())/1024);
							ULog.d(TAG, "percent:"+percent);
							if(percent>1){
								//重置100%
								percent = 1;
							}
							
							int width = (int) (widthTest*percent);
							int heightTest = userfeeheight;
							
							View lineView = LayoutInflater.from(this).inflate(R.layout.user_feedetailline_item, null);
							
							//控制线头线尾
							View feedetail_topline = lineView.findViewById(R.id.feedetail_topline);
							View feedetail_bottomline = lineView.findViewById(R.id.feedetail_bottomline);
							//资费
							TextView item_name = (TextView) lineView.findViewById(R.id.tv_feedetail_item_name);
							//进度条
							TextView tv_feedetail_item_progress = (TextView) lineView.findViewById(R.id.tv_feedetail_item_progress);
							//已经用
							TextView item_used  = (TextView) lineView.findViewById(R.id.tv_feedetail_item_used);
							//已经用单位
							TextView item_used_unit = (TextView) lineView.findViewById(R.id.tv_feedetail_item_usedUnit);
							TextView item_amount = (TextView) lineView.findViewById(R.id.tv_feedetail_item_amount);
							TextView item_amount_unit = (TextView) lineView.findViewById(R.id.tv_feedetail_item_amountUnit);
							
							//set 控制高亮线段
							if(j == 0){
								feedetail_topline.setVisibility(View.INVISIBLE);
								if(length ==1){
									feedetail_bottomline.setVisibility(View.INVISIBLE);
								}
							}else if(j == (length-1)){
								feedetail_bottomline.setVisibility(View.INVISIBLE);
							}
							
							item_used_unit.setText("MB");
							item_amount_unit.setText("MB");
							
							item_name.setText(accuRscName);
							//设置已经用了的和单位
							DecimalFormat df = new DecimalFormat("0.0");
							String str = df.format(used);
							item_used.setText(str);
							//设置一共的和单位
							item_amount.setText((int)(Double.parseDouble(itemTemp.getAccAmount())/1024)+"");
							
							//进度条的变化
							if(percent <=0){
								tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(0, heightTest));
							}
							else if(percent<1){
								tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width, heightTest));
								tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
								item_used.setTextColor(getResources().getColor(R.color.inland_orange));
							}
							else{
								tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width, heightTest));
								tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
								item_used.setTextColor(getResources().getColor(R.color.inland_orange));
							}
		           
							ll_feedetail_item.addView(lineView);
						
						}
					}
					
				}
				// Each plan block that passed the filter is added, even one whose entries produced
				// no rows.
				ll_feedetail.addView(view);
			}
			// Runs after all plans are processed, so a list with no type "3" plan shows the
			// refresh page (34567) in place of an empty scroll view.
			if(countTemp==0){
				mHandler.sendEmptyMessage(34567);
			}
		}
	
}

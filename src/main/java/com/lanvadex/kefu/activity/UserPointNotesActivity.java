/*
 * Shows the point-exchange records and a tips line for the number in GlobalVar.userName. onCreate
 * builds the views, then either passes an incoming jump parameter to InitUtils with mHandler, or
 * posts message 9765 so initStart runs. initStart uses GlobalVar.userPointNotesTime and the shared
 * UserPointDao.pointCosumeList to choose between fetching again on background threads and
 * redrawing the cached list. Results return as message codes on mHandler, which switches between
 * the list, a no-data text and a refresh area that has a three-second retry countdown. Newhandler
 * turns an app-info list into a download jump or a web page that carries a possibly encrypted
 * parameter.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.ideal.util.EncryptUtil;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.bean.UserPointCosumeInfo;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.UserPointDao;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.DateUtil;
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
import com.lanvadex.kefu.view.ParentScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换记录
 */
public class UserPointNotesActivity extends HGBasePluginActivity implements
		OnClickListener {
	private static String TAG = "UserPointNotesActivity";
	Context mContext;
	private TextView tv_tel, tv_time, tv_tip, tv_contactUs, tv_NoData, tv_btn;// 查询号码,时间
																				// ,tips,线上客服

	private ParentScrollListView lv_point;
	private ListAdapter adpter;
	private LinearLayout point_exchange;

	/**
	 * Selectors for startThread. They are also used as switch case labels, so they must stay final
	 * with constant initializers.
	 */
	final int GET_PointNotes = 1, GET_Tip = 2;
	
	/**
	 * Handed to RequestRefreshUtil.HttpGetRequest together with mHandler as the success and
	 * failure codes for the tips request.
	 */
	private final int REQUEST_SUCESS = -20140311,REQUEST_FAIL = -20140310;
	private String actHeaderTitle = "积分兑换记录";// 页面标题文字
	private ScrollView mScroll;
	/**
	 * Set in onDestroy. Once true, mHandler drops every message, so a background thread that
	 * finishes after the page closes no longer touches its views.
	 */
	private boolean isOver = false;

	@Override
	public void onDestroy() {
		// 页面销毁后不再处理消息
		super.onDestroy();
		isOver=true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater mInflater = getLayoutInflater();
		View view = mInflater.inflate(R.layout.pointnotes, null);
		setContentView(view);
		// The context comes from the base class field that. Newhandler later casts it to Activity.
		mContext = that;// 获取上下文信息
		CommonView.headView(mContext, view, actHeaderTitle);// 标题

		initView();
		//如果接口有传入参数取出参数进行初始化
		String JUMPPARAMETER = "";
		// A missing extra gives null, which the isEmpty check below handles. The catch keeps the
		// empty default if reading the intent throws.
		try {
			JUMPPARAMETER = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
		}
		// When there is no parameter, 9765 is queued instead of calling initStart directly.
		// initStart then runs on the main thread after onCreate returns, which is after initValues
		// and after the loading dialog is shown.
		if(!TextUtils.isEmpty(JUMPPARAMETER)){
			InitUtils.init(JUMPPARAMETER, mHandler, mContext);
		}else{
			mHandler.sendEmptyMessage(9765);	
		}
		initValues();
		// 显示提示框
		PromptManager.showLoddingDialog(mContext);

		// 记录页面进入日志
		new JumpVisitorLogs(mContext, "02102",
				"0", "", "兑换记录" + GlobalVar.Province);
	}

	private LinearLayout refresh_page_sub_life;
	private Button refreshButton;
	private TextView tv_title;
	private LinearLayout ll_line;

	private void initView() {
		ll_line = (LinearLayout) findViewById(R.id.ll_line);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("积分兑换记录");
		mScroll = (ScrollView) findViewById(R.id.scroll);
		tv_btn = (TextView) findViewById(R.id.tv_exchange);
		tv_btn.setText("积分兑换");
		tv_tel = (TextView) findViewById(R.id.numText);
		tv_time = (TextView) findViewById(R.id.dateText);
		tv_tip = (TextView) findViewById(R.id.now_tips);
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		lv_point = (ParentScrollListView) findViewById(R.id.lv_pointnotes);
		tv_NoData = (TextView) findViewById(R.id.tv_NoData);
		refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
		point_exchange = (LinearLayout) findViewById(R.id.point_exchange);
		point_exchange.setOnClickListener(this);
		// Links the list to the outer ScrollView it is nested in.
		lv_point.setParentScrollView(mScroll);
		refreshButton = (Button) findViewById(R.id.refreshButton);
		refreshButton.setOnClickListener(new OnClickListener() { // 异常页面刷新
					@Override
					public void onClick(View v) {
						// second is 0 before any countdown and again once the countdown reaches 0,
						// so clicks during the countdown do nothing. This retry fetches only the
						// records, not the tips.
						if (second == 0) {
							PromptManager.showLoddingDialog(mContext);
							if (Tools.isNetworkAvailable(mContext)) {
								startThread(GET_PointNotes);
								setNumberAndTime();
								canRequest = false;
							} else {
								mHandler.sendEmptyMessage(34569);
							}
						}
					}
				});
		tv_contactUs.setOnClickListener(new OnClickListener() { // 跳转至在线服务页面

					@Override
					public void onClick(View v) {
						ActToolsUtil.JumpOnlineServiceActivity(
								UserPointNotesActivity.this, actHeaderTitle,
								true, getPackageName());

					}
				});
	}

	/**
	 * 初始化界面元素值
	 */
	private void initValues() {
		tv_tel.setText("查询号码：" + GlobalVar.userName);
		String time =  DateUtil.getRefrashTime();
		tv_time.setText("查询时间：" + time);

	}

	// 分发Start事件
	private void initStart() {
		// With an empty user name nothing is requested.
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			long now = System.currentTimeMillis();
			boolean isGetData = false;
			// Cache check. Example: a previous fetch 30000 ms ago gives test 30000, which is not
			// above 60000, so isGetData stays false and message 20 redraws the cached list. At
			// 90000 ms with a network, the timestamp is reset and both fetches start. With no
			// earlier time or no cached list, a fetch is always wanted, but the timestamp is only
			// stamped when a network is available.
			if(GlobalVar.userPointNotesTime!=0&&UserPointDao.pointCosumeList!=null){
				ULog.e(TAG, "话费详情：now:"+now+" userPointNotesTime:"+GlobalVar.userPointNotesTime);
				long test = (now - GlobalVar.userPointNotesTime);
				ULog.e("jwj test","时间差是："+test);
				if (test > 60 * 1000 && Tools.isNetworkAvailable(that)) { //时间戳(1分钟（60000））
					GlobalVar.userPointNotesTime = now;
					isGetData = true;
				}
			}else{
				//如果为第一次请求有网络时加载数据
				if (Tools.isNetworkAvailable(that)) {
					GlobalVar.userPointNotesTime = now;
				}
				isGetData = true;
			}
		
			// Without a network, 34569 shows the refresh area whatever isGetData is.
			if (!Tools.isNetworkAvailable(mContext)) {
				mHandler.sendEmptyMessage(34569);
			} else {
				if(isGetData){
					startThread(GET_PointNotes);
					startThread(GET_Tip);
				}else{
					mHandler.sendEmptyMessage(20);
				}
			}
		}
	}

	/**
	 * 异步线程
	 * 
	 * @param type 请求类型：1 兑换记录，2 tips
	 */
	private void startThread(final int type) {
		// Each call starts a new thread. Type 1 delegates the request to UserPointDao, which
		// reports back through mHandler. Type 2 fetches and parses the tips here and sends 17 with
		// the Tips object, or 18.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				switch (type) {
				case GET_PointNotes: // 获取积分兑换记录
					UserPointDao.getPonitNotes(mContext,
							mHandler);
					break;
				case GET_Tip:// 获取tips
					Message msg = new Message();
					try {
						String murl = SurfingConstant.getURL_tips(
								GlobalVar.Province, 11);
						// 请求的Url
						String result = RequestRefreshUtil.HttpGetRequest(murl, mContext, mHandler, REQUEST_SUCESS, REQUEST_FAIL);
						
						if (!TextUtils.isEmpty(result)) {
							// A response wrapped as a one-element JSON array has its brackets
							// removed so it parses as a single object. For example, "[{...}]"
							// becomes "{...}".
							if (result.startsWith("[") && result.endsWith("]")) {
								result = result.substring(1,
										result.lastIndexOf("]"));
							}
							JSONUtil<Tips> jsGet = new JSONUtil<Tips>();
							Tips tips = (Tips) jsGet.JsonStrToObject(result,
									Tips.class);
							// A failed parse, an empty response and any exception all send 18.
							// Only a parsed Tips sends 17.
							if (tips == null) {
								msg.what = 18;
								mHandler.sendMessage(msg);
							} else {
								msg.obj = tips;
								msg.what = 17;
								mHandler.sendMessage(msg);
							}
						} else {
							msg.what = 18;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						msg.what = 18;
						mHandler.sendMessage(msg);
					}
					break;
			}
			}
		});
		thread.start();
	}

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread and the runOnUiThread
	 * blocks below run at once. Message 9765 starts loading, 17 and 18 set the tips text, 19, 20
	 * and 21 set the list state, and 404, 8, 34570, 34567 and 34569 drive the refresh area.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(!isOver){
			switch (msg.what) {
			case 17:
				// tips获取成功
				if (msg.obj != null) {
					Tips tips = (Tips) msg.obj;
					if (!TextUtils.isEmpty(tips.getTipscontent())) {
						tv_tip.setText(tips.getTipscontent());
					} else {
						// The two different placeholder texts tell empty tip content (here) apart
						// from a failed tips request (message 18).
						tv_tip.setText("暂无数据1");
					}
				}

				break;

			case 18:
				tv_tip.setText("暂无数据3");
				break;
			case 9765:
				initStart();

				break;
			// Hides the list and shows the no-data text, stamping the query time.
			case 19:
				runOnUiThread(new Runnable() {
					public void run() {
						PromptManager.closeLoddingDialog();
						lv_point.setVisibility(View.GONE);
						tv_NoData.setVisibility(View.VISIBLE);
						// 记录刷新时间
						String time = DateUtil.getRefrashTime();
						tv_time.setText("查询时间：" + time);
					}
				});

				
				break;
			// Rebuilds the adapter over the shared static list only when it has entries. With an
			// empty or null list the previous adapter stays in place. The refresh area is hidden
			// and the exchange entry is shown.
			case 20:
				// 显示兑换记录
				lv_point.setVisibility(View.VISIBLE);
				runOnUiThread(new Runnable() {
					public void run() {

						PromptManager.closeLoddingDialog();
						if (UserPointDao.pointCosumeList != null
								&& UserPointDao.pointCosumeList.size() > 0) {
							adpter = new ListAdapter(mContext,
									UserPointDao.pointCosumeList);
							lv_point.setAdapter(adpter);
							ULog.d(TAG, "lv_point.setAdapter(adpter);");
						}
						// 记录刷新时间
						String time = DateUtil.getRefrashTime();
						tv_time.setText("查询时间：" + time);
						ll_line.setVisibility(View.VISIBLE);
						refresh_page_sub_life.setVisibility(View.GONE);
						point_exchange.setVisibility(View.VISIBLE);
						
					}
				});

				
				break;

			// Hides everything except the refresh area, including the title.
			case 21:
				runOnUiThread(new Runnable() {
					public void run() {
						PromptManager.closeLoddingDialog();
						refresh_page_sub_life.setVisibility(View.VISIBLE);
						lv_point.setVisibility(View.GONE);
						tv_title.setVisibility(View.GONE);
						point_exchange.setVisibility(View.GONE);
						ll_line.setVisibility(View.GONE);
					}
				});
				
				break;

			// Registers the refresh area with RefreshViewUtil under 34568, then starts the
			// countdown, which drives message 8.
			case 404: // 请求失败后，显示刷新区域并开始倒计时
				PromptManager.closeLoddingDialog();
				// 做倒计时
				lv_point.setVisibility(View.GONE);
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				point_exchange.setVisibility(View.GONE);
				RefreshViewUtil.init(34568,
						refresh_page_sub_life, mHandler);

				countdown();
				break;

			// The countdown values arrive as 3, 2, 1, 0 about one second apart. Storing them in
			// second blocks the retry button until 0, when the button is re-enabled.
			case 8: // 倒计时中
				ULog.d("UserBillDetailActivity", msg.obj + "秒后再试");
				second = (Integer) (msg.obj);
				if (second == 0) {
					refreshButton
							.setBackgroundResource(R.drawable.cx_btn_enable);
					refreshButton.setText("再试");
				} else {
					refreshButton.setText(msg.obj + "秒后再试");
				}
				break;
			// Re-enables the retry button and refreshes the shown number and time.
			case 34570:// 倒计时结束，刷新button可用
				refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
				refreshButton.setText("再试");
				setNumberAndTime();
				canRequest = true;
			 break;

			// Same refresh-area layout as 34569, registered with RefreshViewUtil under this code.
			case 34567:
				PromptManager.closeLoddingDialog();
				point_exchange.setVisibility(View.GONE);
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				lv_point.setVisibility(View.GONE);
				setNumberAndTime();
				RefreshViewUtil.init(34567,
						refresh_page_sub_life, mHandler);

				break;

			case 34569:// 可先查看其它，主动刷新本div
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				lv_point.setVisibility(View.GONE);
				point_exchange.setVisibility(View.GONE);
				setNumberAndTime();
				RefreshViewUtil.init(
						34569,
						refresh_page_sub_life, mHandler);
				
				break;
			}
			}
		}
	};

	/**
	 * second is written by message 8 and read by the retry button; 0 means a retry is allowed.
	 */
	private boolean canRequest = false;
	private int second = 0;

	// 点击事件
	@Override
	public void onClick(View v) {
		// A tap on the refresh area hides it and fetches the records again. Tips are not
		// refetched.
		switch (v.getId()) {
		case R.id.refresh_page_sub_life: // 点击刷新
			refresh_page_sub_life.setVisibility(View.GONE);
			PromptManager.showLoddingDialog(mContext);
			// 查询数据
			startThread(GET_PointNotes);
			
			break;
		case R.id.point_exchange:// 点击积分兑换
			ULog.d("yyf", "R.id.now_chongzhi:");
			// GlobalVar.appId is written before CommonWebViewLoadActivity is started through the
			// base class's startPluginActivity.
			HGIntent intent = new HGIntent(getPackageName(), CommonWebViewLoadActivity.class);	
			GlobalVar.appId = "204";
			ULog.d("yyf", "R.id.now_chongzhi");
			startPluginActivity(intent);
			
			break;
		}
	}

	// 记活
	@Override
	public void onStart() {
		super.onStart();
		// Reports the page start to MonitoringUtil under the activity's class name.
		MonitoringUtil.firstPoint(that, that.getClass().getName());
	}

	// 活跃
	@Override
	public void onResume() {
		super.onResume();
		// Logs each resume to MonitoringUtil under the class name.
		MonitoringUtil.addLog(that, that.getClass().getName(),
				"1", null);
	}

	/**
	 * 请求失败后会出现刷新div，此时更新时间和号码
	 */
	private void setNumberAndTime() {
		// 记录刷新时间
		tv_time.setText("查询时间：" + DateUtil.getRefrashTime());
		tv_tel.setText("查询号码：" + GlobalVar.userName);
	}

	/**
	 * 倒计时
	 */
	private void countdown() {
		ULog.d("UserBillDetailActivity", "开始执行倒计时方法.........");
		final int secondTime = 3;
		// Starts four threads for x from 3 down to 0. Each sleeps (3 - x) seconds, then sends
		// message 8 with x. So 3 is sent at once, 2 after 1 s, 1 after 2 s and 0 after 3 s.
		for (int i = 3; i >= 0; i--) {
			final int x = i;
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.obj = x;
					msg.what = 8;
					try {
						Thread.sleep((secondTime - x) * 1000);
						mHandler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			});
			thread.start();
		}

	}

	/**
	 * listAdadpter内部类
	 * 
	 */
	class ListAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;
		Context mContext;
		List<UserPointCosumeInfo> list;

		public ListAdapter(Context context, List<UserPointCosumeInfo> usern) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
			this.list = usern;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCache viewCache = null;
			// The standard view-holder reuse. A new row is inflated once and its child views are
			// cached in the tag. A recycled row reads them back from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.pointnotes_item, null);
				viewCache = new ViewCache();
				viewCache.lin_view = (LinearLayout) convertView
						.findViewById(R.id.lin_view);
				viewCache.tv_day = (TextView) convertView
						.findViewById(R.id.tv_day);
				viewCache.tv_point = (TextView) convertView
						.findViewById(R.id.tv_point);
				viewCache.tv_item_time = (TextView) convertView
						.findViewById(R.id.tv_item_time);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) convertView.getTag();
			}
			// Expects a time string of at least 14 characters. "AAAABBCCDDEEFF" shows as day
			// "AAAA.BB.CC" and time "DD:EE:FF". Empty values and the text "null" are skipped.
			if (!TextUtil.isEmpty(list.get(position).getPointCosumeTime())
					&& !"null".equals(list.get(position).getPointCosumeTime())) {
				viewCache.tv_day.setText(list.get(position).getPointCosumeTime().substring(0, 4)+"."
						+ list.get(position).getPointCosumeTime().substring(4, 6)+"."+list.get(position).getPointCosumeTime().substring(6, 8));
				viewCache.tv_item_time.setText(list.get(position).getPointCosumeTime().substring(8, 10) + ":"
						+ list.get(position).getPointCosumeTime().substring(10, 12) + ":"+
						list.get(position).getPointCosumeTime().substring(12, 14));
				viewCache.tv_point.setText(list.get(position).getPoint() + "分");
			}
			// Rows alternate colours. Position 0 gives (0 + 1) % 2 = 1, so it is light gray;
			// position 1 is dark gray, and so on.
			if ((position + 1) % 2 != 0) {
				viewCache.lin_view.setBackgroundColor(getResources().getColor(
						R.color.citychange_list_lightgray));
			} else {
				viewCache.lin_view.setBackgroundColor(getResources().getColor(
						R.color.citychange_list_darkgray));
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's child views so getView does not call findViewById again for recycled rows.
	 */
	static class ViewCache {
		LinearLayout lin_view;
		TextView tv_day;
		TextView tv_item_time;
		TextView tv_point;
	}

	/**
	 * Handles message 200 by reading the "list" serializable from the bundle and acting only on
	 * its first MyAppInfo. Message 1000 only shows a toast.
	 */
	Handler Newhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				Bundle bundle = msg.getData();
				List<MyAppInfo> list = (ArrayList<MyAppInfo>) bundle
						.getSerializable("list");
				if (list != null && list.size() > 0) {

					MyAppInfo appinfo = list.get(0);
					ULog.d("兑积分跳转类型：", appinfo.getChildappType());
					// These encryption settings are read from getInitParam before the type is
					// checked, whatever the type turns out to be.
					String encryptType = appinfo.getInitParam().getEncryptType();
					String skey = appinfo.getInitParam().getSkey();
					String ivstr = appinfo.getInitParam().getIvstr();
					ULog.d("chenggs", "加密类型encryptType："+encryptType);
					// Type "1" with a download address stores that address in
					// AppUpdateType.jf10000_downurl before calling Act2DuiJiFen. Type "2" opens a
					// web page. Any other type shows an error toast.
					if ("1".equals(appinfo.getChildappType())
							&& !TextUtil.isEmpty(appinfo.getDownAddress())) {
						// 跳转从市场下载单独兑积分应用
						AppUpdateType.jf10000_downurl = appinfo
								.getDownAddress();
						ActToolsUtil.Act2DuiJiFen(mContext, point_exchange,
								null);

					} else if ("2".equals(appinfo.getChildappType())) {
						// 跳转网页web
						String jumpWebUrl = appinfo.getChildappWapaddr();
						if(!TextUtils.isEmpty(jumpWebUrl)&&!"null".equals(jumpWebUrl)) {
							ULog.d("yyf","跳转网页WEB应用"+appinfo.getName());
							ULog.d("yyf","跳转网页WEB应用"+jumpWebUrl);
							
							try {
			        				StringBuffer strbuf = new StringBuffer();
			        				strbuf.append(jumpWebUrl);
			        				// ReqParam starts the query with '?' when the URL has none,
			        				// and is appended with '&' otherwise.
			        				if(!jumpWebUrl.contains("?")){
			        					strbuf.append("?ReqParam=");
			        				}else{
			        					strbuf.append("&ReqParam=");
			        				}
									//产生拼接参数
									String entity = ToolsUtil.getThirdAppParams(mContext);
									//加密
									if("1".equals(encryptType)&&!TextUtils.isEmpty(entity)){
										ULog.d("chenggs", "加密方式1");
										entity = EncryptUtil.encrypt(entity);
									}else if("2".equals(encryptType)&&!TextUtils.isEmpty(entity)){
										try {
			        						entity = DES3.encrypt(entity, skey, ivstr);
			        						ULog.d("chenggs", "DES3工具类加密后："+entity);
										} catch (Exception e) {
											e.printStackTrace();
										}			        					
									}
			        				strbuf.append(entity);
			        				Intent intent = new Intent(mContext,ActivityWebContentActivity.class);
									ULog.d("yyf","jumpWebUrl.toString():"+strbuf.toString());
		        					intent.putExtra("HTMLURL", strbuf.toString());
		        					intent.putExtra("HEADNAME", appinfo.getName());
		        					// Passes the running activity name as the source; this cast
		        					// requires mContext to be an Activity.
		        					intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
		        					mContext.startActivity(intent);
			        			} catch (ActivityNotFoundException e) {
		        					ToolsUtil.ShowToast_short(mContext, "地址异常");
			        				e.printStackTrace();
			        			} catch (Exception e) {
			        				e.printStackTrace();
			        			}
						}

					} else {
						ToolsUtil.ShowToast_short(mContext, "数据异常,类型错误");
					}

				} else {

					ToolsUtil.ShowToast_short(mContext, "数据异常");
				}

			} else if (msg.what == 1000) {
				ToolsUtil.ShowToast_short(mContext, "数据异常");
			}
		};
	};

}

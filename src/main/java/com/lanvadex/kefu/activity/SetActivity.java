/*
 * Drives a reminder settings screen whose on/off switch, hour window and 0–31 day interval are
 * saved in two SharedPreferences files. Turning the switch may send the user's phone, province and
 * device model to a server URL on a worker thread, and the response code returns through handler
 * messages SWITCHCODE or SWITCHCODE+1. When that code is not "200", the handler posts message 16
 * or 17 to flip the switch back. The isRequestSuccess flags make the listener apply that reverse
 * flip only on the device, with no second request. A background parameter query fills GlobalVar
 * URLs before the switch request or the reminder web page can use them.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.SetActivitySpinnerAdapter;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.ParamQueryItems;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.JpushTimeSetDialog;
import com.lanvadex.kefu.view.SwitchButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SetActivity extends MyBaseActivity implements View.OnClickListener {

	private static String TAG = "SetActivity";
	private RelativeLayout pushBtn;
	private SwitchButton switchButton;
	private SharedPreferences more_time = null;
	private boolean defaultOpenStatus = true;
	/**
	 * Weekday set: filled with 0..6 whenever reminders are switched on and cleared when they are
	 * switched off.
	 */
	private Set<Integer> days = new HashSet<Integer>();
	/**
	 * Message codes for the worker threads. PARAMQUERY ends by opening the reminder page,
	 * PARAMQUERYALL only prepares switchCodeUrl, and SWITCHCODE+1 (21) carries the answer to a
	 * switch-off request.
	 */
	private static final int PARAMQUERY = 18;
	private static final int PARAMQUERYALL = 19;
	private static final int SWITCHCODE = 20;
	private TextView tv_myRemindSet = null;
	/**
	 * Default hour window 0 to 23, which shows as "00:00-23:59" when nothing is stored yet.
	 */
	public static int defaultStartHour = 0, defaultEndHour = 23;
	/**
	 * Screen size in pixels, captured in onCreate and used to place the time dialog a quarter of
	 * the way down the screen.
	 */
	public static int height = 0,width = 0;
	private Context mContext;
	private LinearLayout set_ll_web;
	private WebView set_webview;
	private LinearLayout ll_myRemindSet;
	/**
	 * Created in a field initializer while the activity is built, so messages posted from worker
	 * threads are handled on that thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case PARAMQUERY:
				IndexDaoNew indexDaoNew = IndexDaoNew.getInstance();
				indexDaoNew.dataProcessing(paramQueryItems);
				PromptManager.closeLoddingDialog();
				jump2Activity();
				break;

			// Runs after startThread(PARAMQUERYALL). Once the DAO has processed the items, a
			// non-empty GlobalVar.myremind_switch becomes the base of switchCodeUrl.
			case PARAMQUERYALL:
				IndexDaoNew indexDaoNew1 = IndexDaoNew.getInstance();
				indexDaoNew1.dataProcessing(paramQueryItems);
				PromptManager.closeLoddingDialog();
				if (!TextUtils.isEmpty(GlobalVar.myremind_switch)) {
					ULog.d(TAG, "switchCodeUrl:" + switchCodeUrl);
					switchCodeUrl = GlobalVar.myremind_switch;
					String intentParamStr = "";
					intentParamStr = intentParamStr + "?userinfo=";
					// Status "0" is sent for a checked switch and "1" otherwise. The userinfo
					// value is plain JSON appended to the URL without encoding.
					if(switchButton.isChecked()){
						intentParamStr = intentParamStr + "{\"Phone\":\"" + (((MyApp) mContext
								.getApplicationContext()).getUserName()) + "\",\"Status\":\""+"0" + "\",\"Province\":\"" + GlobalVar.Province + "\",\"Model\":\"" +Build.MODEL+"\"}";
					}else{
						intentParamStr = intentParamStr + "{\"Phone\":\"" + (((MyApp) mContext
								.getApplicationContext()).getUserName()) + "\",\"Status\":\""+"1" + "\",\"Province\":\"" + GlobalVar.Province + "\",\"Model\":\"" +Build.MODEL+"\"}";
					}
					switchCodeUrl = switchCodeUrl + intentParamStr;
					ULog.d(TAG, "switchCodeUrl:" + switchCodeUrl);
				}
				break;
				
			// Messages 16 and 17 force the switch off or on. They are posted after a failed
			// request, with both request flags already true so the listener only updates local
			// state.
			case 16:
				switchButton.setChecked(false);
				break;

			case 17:
				switchButton.setChecked(true);
				break;
				
			// The switch-on answer arrives here. "200" keeps the switch on and shows the time
			// rows, and any other code, "500" included, flips the switch back off.
			case SWITCHCODE:
			
				PromptManager.closeLoddingDialog();
				String respCode = (String) msg.obj;
				if ("200".equals(respCode)) {//接口调用返回的处理
					isRequestSuccess_sub = false;
					isRequestSuccess_cancel = false;
					days.clear();
					days.add(0);
					days.add(1);
					days.add(2);
					days.add(3);
					days.add(4);
					days.add(5);
					days.add(6);
					editor.putBoolean("openStatus", true);
					editor.commit();
					findViewById(R.id.more_time).setVisibility(View.VISIBLE);
					findViewById(R.id.set_time_line).setVisibility(View.VISIBLE);
					startHour = more_time.getInt("startHour", defaultStartHour);
					endHour = more_time.getInt("endHour", defaultEndHour);
				} else if ("500".equals(respCode)) {
					isRequestSuccess_sub = true;
					isRequestSuccess_cancel = true;
					handler.sendEmptyMessage(16);
				} else {
					isRequestSuccess_sub = true;
					isRequestSuccess_cancel = true;
					handler.sendEmptyMessage(16);
				}
				break;

			// Switch-off answer: "200" hides the time rows and stores openStatus false, and any
			// other code flips the switch back on.
			case SWITCHCODE+1:
				PromptManager.closeLoddingDialog();
				String respCode1 = (String) msg.obj;
				if ("200".equals(respCode1)) {
					isRequestSuccess_sub = false;
					isRequestSuccess_cancel = false;
					days.clear();
					editor.putBoolean("openStatus", false);
					editor.commit();
					findViewById(R.id.more_time).setVisibility(View.GONE);
					findViewById(R.id.set_time_line).setVisibility(View.GONE);
					startHour = more_time.getInt("startHour", defaultStartHour);
					endHour = more_time.getInt("endHour", defaultEndHour);
				} else if ("500".equals(respCode1)) {
					isRequestSuccess_cancel = true;
					isRequestSuccess_sub = true;
					handler.sendEmptyMessage(17);
				} else {
					isRequestSuccess_cancel = true;
					isRequestSuccess_sub = true;
					handler.sendEmptyMessage(17);
				}
				break;

			default:
				break;
			}

		}
	};
	private List<ParamQueryItems> paramQueryItems = null;
	boolean isOK = false;
	/**
	 * Shows nothing beyond logging: MSG_Have sets isOK, which makes later switch changes call the
	 * server, and every message closes the loading dialog.
	 */
	private Handler mHandler_Notices = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_Have:
				
				isOK = true;
				ULog.d("jsonParam", "我的提醒(宽带报障接口)请求成功，上线状态");
				webview();
				break;
			}
			PromptManager.closeLoddingDialog();
		}

	};
	private static final int MSG_Have = -2014090216;
	private static final int errorcode = -2014090215;
	private ArrayList<String> dayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext = this;
		SurfingConstant.Cur_className = TAG;
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		LayoutInflater factory = LayoutInflater.from(this);
		// The layout is inflated into a View first because CommonView.headView and footView take
		// that root view.
		final View view = factory.inflate(R.layout.set, null);
		this.setContentView(view);

		GlobalVar.footer_index = 1;
		String title = getIntent().getStringExtra("title");
		// A caller-supplied "title" extra replaces the default heading.
		if (!TextUtils.isEmpty(title)) {
			CommonView.headView(this, view, title);

		} else {
			CommonView.headView(this, view, "我的提醒设置");
		}

		CommonView.footView(SetActivity.this, view);

		more_time = getSharedPreferences("more_time", 0);
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;

		days.clear();
		days.add(0);
		days.add(1);
		days.add(2);
		days.add(3);
		days.add(4);
		days.add(5);
		days.add(6);

		new Thread(new Runnable() {

			@Override
			public void run() {
			}
		}).start();
		
		initView();
		// The parameter query runs only when the switch URL is still unknown. Its loading dialog
		// is closed by the PARAMQUERYALL case.
		if(TextUtils.isEmpty(GlobalVar.myremind_switch)){
			PromptManager.showLoddingDialog(mContext);
			startThread(PARAMQUERYALL);
		}
		// initValues must follow initView, because it uses sp_dayset, which initView looks up.
		initValues();
	}

	SharedPreferences spf_JpushSet;
	SharedPreferences.Editor editorJpush;
	private Spinner sp_dayset;
	private String daySelect = "0";
	private void initValues() {
		spf_JpushSet = getSharedPreferences("spf_userInfos", Context.MODE_PRIVATE);
		editorJpush = spf_JpushSet.edit();
		// The interval is stored as a string. A non-numeric stored value would make parseInt throw
		// here.
		int daysNum = Integer.parseInt(spf_JpushSet.getString("dayset", "0"));
		
		dayList = new ArrayList<String>();
		// The list holds 32 entries, "0" to "31", so a spinner position equals its day count; a
		// stored 7 selects position 7.
		for (int i = 0; i <= 31; i++) {
			dayList.add(i + "");
		}
		SetActivitySpinnerAdapter activitySpinnerAdapter = new SetActivitySpinnerAdapter(mContext, dayList);
		sp_dayset.setAdapter(activitySpinnerAdapter);
		// Out-of-range stored values fall back to position 0.
		if(daysNum >= 0 && daysNum <= 31){
			sp_dayset.setSelection(daysNum);
		}else{
			sp_dayset.setSelection(0);
		}
		
		sp_dayset.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Every selection, including the first one after setSelection, is saved
				// immediately under "dayset" as the chosen string.
				if (dayList != null && dayList.size() >= arg2) {
					daySelect = dayList.get(arg2);
					ULog.d("setdebug", "daySelect:" + daySelect);
					editorJpush.putString("dayset", daySelect);
					editorJpush.commit();
					//获取消息时间
					String startdate = spf_JpushSet.getString("startData", "");
					String current = DateUtil.getCurrentDate("yyyyMMdd");
					ULog.d(TAG, "startdate:" + startdate);
					ULog.d(TAG, "current:" + current);
					if(TextUtils.isEmpty(startdate) || TextUtils.isEmpty(current)){
						ULog.d(TAG, "startdate没有初始时间");
					}else{
						// daySelect always comes from dayList, so it parses as 0–31. The
						// comparison result is only logged.
						if(DateUtil.checkComparDate(startdate,current, Integer.parseInt(daySelect))){
							//大于等于设置间隔天数
							ULog.d(TAG, "大于等于设置间隔天数");
						}else{
							//小于设置间隔天数
							ULog.d(TAG, "小于设置间隔天数");
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
	}

	
	private void setDayNum(){
		
	}
	private void initView() {

		sp_dayset = (Spinner) findViewById(R.id.sp_dayset);
		set_ll_web = (LinearLayout) findViewById(R.id.set_ll_web);
		set_webview = (WebView) findViewById(R.id.set_webview);
		WebSettings webSettings = set_webview.getSettings();
		// JavaScript and DOM storage are on, and saved passwords and form data are off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(true);// 是否支持页面放大、缩小
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存级别
		// 设置应用缓存大小
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		// 设置应用缓存路径
		webSettings.setAppCachePath(appCachePath);
		// 允许访问文件
		webSettings.setAllowFileAccess(true);
		// 开启应用缓存功能
		webSettings.setAppCacheEnabled(true);
		
		// The editor is created before the listener is attached, because the listener commits
		// openStatus through it.
		editor = more_time.edit();
		ll_myRemindSet = (LinearLayout) findViewById(R.id.ll_myRemindSet);
		pushBtn = (RelativeLayout) findViewById(R.id.more_time);
		switchButton = (SwitchButton) findViewById(R.id.setting_switchbutton);
		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean CheckState) {
				ULog.d("setdebug", "CheckState:" + CheckState);
				ULog.d("setdebug", "isRequestSuccess_sub:" + isRequestSuccess_sub);
				ULog.d("setdebug", "isRequestSuccess_cancel:" + isRequestSuccess_cancel);
				if (CheckState) {
					ULog.d("setdebug", "---开始转换为开启状态---");
					findViewById(R.id.set_ll_web).setVisibility(View.VISIBLE);
					String respCode;
					// The flag is true only during a reverse flip posted after a failed request.
					// That path resets both flags and applies the state without calling the server
					// again.
					if (!isRequestSuccess_sub) {
						if (isOK) {
							if (!TextUtils.isEmpty(GlobalVar.userName)) {
								switchCodeUrl = GlobalVar.myremind_switch;
								switchCodeUrl = switchCodeUrl + "?userinfo=";
								switchCodeUrl = switchCodeUrl + "{\"Phone\":\"" + (((MyApp) mContext
										.getApplicationContext()).getUserName()) + "\",\"Status\":\""+"0" + "\",\"Province\":\"" + GlobalVar.Province + "\",\"Model\":\"" +Build.MODEL+"\"}";
								// The early return leaves the rest of the state change to the
								// handler's SWITCHCODE case, once the server answers.
								startThread(true,switchCodeUrl);
								return;
							} else {
								// With no logged-in user the change counts as failed, so message
								// 16 turns the switch back off.
								respCode = "500";
							}
						} else {
							respCode = "200";
						}
						
						ULog.d("setdebug", "respCode:" + respCode);
						if ("200".equals(respCode)) {
							isRequestSuccess_sub = false;
							isRequestSuccess_cancel = false;
							days.clear();
							days.add(0);
							days.add(1);
							days.add(2);
							days.add(3);
							days.add(4);
							days.add(5);
							days.add(6);
							editor.putBoolean("openStatus", true);
							editor.commit();
							findViewById(R.id.more_time).setVisibility(View.VISIBLE);
							findViewById(R.id.set_time_line).setVisibility(View.VISIBLE);
							startHour = more_time.getInt("startHour", defaultStartHour);
							endHour = more_time.getInt("endHour", defaultEndHour);
						} else if ("500".equals(respCode)) {
							isRequestSuccess_sub = true;
							isRequestSuccess_cancel = true;
							handler.sendEmptyMessage(16);
						} else {
							isRequestSuccess_sub = true;
							isRequestSuccess_cancel = true;
							handler.sendEmptyMessage(16);
						}
					} else {
						isRequestSuccess_sub = false;
						isRequestSuccess_cancel = false;
						days.clear();
						days.add(0);
						days.add(1);
						days.add(2);
						days.add(3);
						days.add(4);
						days.add(5);
						days.add(6);
						editor.putBoolean("openStatus", true);
						editor.commit();
						findViewById(R.id.more_time).setVisibility(View.VISIBLE);
						findViewById(R.id.set_time_line).setVisibility(View.VISIBLE);
						startHour = more_time.getInt("startHour", defaultStartHour);
						endHour = more_time.getInt("endHour", defaultEndHour);
					}
				} else {
					findViewById(R.id.set_ll_web).setVisibility(View.GONE);
					ULog.d("setdebug", "---开始转换为关闭状态---");
					String respCode;
					if (!isRequestSuccess_cancel) {
						if (isOK) {
							if (!TextUtils.isEmpty(GlobalVar.userName)) {
								switchCodeUrl = GlobalVar.myremind_switch;
								switchCodeUrl = switchCodeUrl + "?userinfo=";
								switchCodeUrl = switchCodeUrl + "{\"Phone\":\"" + (((MyApp) mContext
										.getApplicationContext()).getUserName()) + "\",\"Status\":\""+"1" + "\",\"Province\":\"" + GlobalVar.Province + "\",\"Model\":\"" +Build.MODEL+"\"}";
								// Same as the switch-on path, but with Status "1". The handler's
								// SWITCHCODE+1 case finishes the change.
								startThread(false,switchCodeUrl);
								return;
							} else {
								// Without a user name, message 17 turns the switch back on.
								respCode = "500";
							}
						} else {
							respCode = "200";
						}
						
						ULog.d("setdebug", "respCode:" + respCode);
						if ("200".equals(respCode)) {
							isRequestSuccess_sub = false;
							isRequestSuccess_cancel = false;
							days.clear();
							editor.putBoolean("openStatus", false);
							editor.commit();
							findViewById(R.id.more_time).setVisibility(View.GONE);
							findViewById(R.id.set_time_line).setVisibility(View.GONE);
							startHour = more_time.getInt("startHour", defaultStartHour);
							endHour = more_time.getInt("endHour", defaultEndHour);
						} else if ("500".equals(respCode)) {
							isRequestSuccess_cancel = true;
							isRequestSuccess_sub = true;
							handler.sendEmptyMessage(17);
						} else {
							isRequestSuccess_cancel = true;
							isRequestSuccess_sub = true;
							handler.sendEmptyMessage(17);
						}
					} else {
						isRequestSuccess_sub = false;
						isRequestSuccess_cancel = false;
						days.clear();
						editor.putBoolean("openStatus", false);
						editor.commit();
						findViewById(R.id.more_time).setVisibility(View.GONE);
						findViewById(R.id.set_time_line).setVisibility(View.GONE);
						startHour = more_time.getInt("startHour", defaultStartHour);
						endHour = more_time.getInt("endHour", defaultEndHour);
					}
				}
			}
		});

		// Restores the saved state, and an unsaved state defaults to on. The listener is attached
		// first, so any change event it raises goes through the logic above.
		switchButton.setChecked(more_time.getBoolean("openStatus", defaultOpenStatus));
		if (more_time.getBoolean("openStatus", defaultOpenStatus)) {
			findViewById(R.id.set_time_line).setVisibility(View.VISIBLE);
		}
		pushBtn.setOnClickListener(this);
		ll_myRemindSet.setOnClickListener(this);

		tv_days = (TextView) findViewById(R.id.setting_list_item_arrow01);
		tv_myRemindSet = (TextView) findViewById(R.id.tv_myRemindSet);

		startHour = more_time.getInt("startHour", defaultStartHour);
		endHour = more_time.getInt("endHour", defaultEndHour);
		// Hours below 10 get a leading zero. For example, startHour 9 and endHour 23 take the
		// outer else branch and show "09:00-23:59".
		if (startHour >= 10) {
			if (endHour >= 10) {
				tv_days.setText(startHour + ":00-" + endHour + ":59");
			} else {
				tv_days.setText(startHour + ":00-" + "0" + endHour + ":59");
			}
		} else {
			if (endHour >= 10) {
				tv_days.setText("0" + startHour + ":00-" + endHour + ":59");
			} else {
				tv_days.setText("0" + startHour + ":00-0" + endHour + ":59");
			}

		}

		// The time row is hidden and the weekdays cleared when reminders are saved as off.
		if (!more_time.getBoolean("openStatus", defaultOpenStatus)) {
			findViewById(R.id.more_time).setVisibility(View.GONE);
			days.clear();
		}

	}

	SharedPreferences.Editor editor;
	/**
	 * Static hour window, shared through the class so the stored values and the confirm handler of
	 * the time dialog read the same fields.
	 */
	public static int startHour;
	public static int endHour;
	private TextView tv_days;
	/**
	 * Set to true after a failed request so the reverse flip that follows skips the network. Any
	 * completed state change resets them to false.
	 */
	private boolean isRequestSuccess_sub = false;
	private boolean isRequestSuccess_cancel = false;
	/**
	 * Rebuilt on every request from GlobalVar.myremind_switch plus the userinfo JSON.
	 */
	private String switchCodeUrl = "";

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Needs a logged-in user. A known base URL opens the page right away; otherwise the
		// parameter query runs first and the PARAMQUERY case opens it.
		case R.id.ll_myRemindSet:
			if(!TextUtils.isEmpty(GlobalVar.userName)){
				ULog.d(TAG, "点击时GlobalVar.myremind_base："+GlobalVar.myremind_base);
			if (!TextUtils.isEmpty(GlobalVar.myremind_base)) {
				jump2Activity();
			} else {
				//查询
				PromptManager.showLoddingDialog(mContext);
				startThread(PARAMQUERY);
			}
			}else{
				ToolsUtil.ShowToast_short(mContext, "请登录后查询!");
			}
			break;

		case R.id.more_time:

			JpushTimeSetDialog.Builder builder2 = new JpushTimeSetDialog.Builder(this);
			JpushTimeSetDialog bDialog = builder2.setTitle("设置时段").setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.cancel();
				}
			}).setNegativeButton("确认", new DialogInterface.OnClickListener() {
				// On confirm, whatever startHour and endHour hold is written under its key, read
				// back, and formatted with the same zero-padding rule as initView.
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
					
					more_time.edit().putInt("startHour", startHour).commit();
					more_time.edit().putInt("endHour", endHour).commit();
					startHour = more_time.getInt("startHour", defaultStartHour);
					endHour = more_time.getInt("endHour", defaultEndHour);

					if (startHour < 10) {
						if (endHour >= 10) {
							tv_days.setText("0" + startHour + ":00-" + endHour + ":59");
						} else {
							tv_days.setText("0" + startHour + ":00-0" + endHour + ":59");
						}

					} else {
						if (endHour >= 10) {
							tv_days.setText(startHour + ":00-" + endHour + ":59");
						} else {
							tv_days.setText(startHour + ":00-" + "0" + endHour + ":59");
						}
					}
				}
			}).create();
			
			Window dialogWindow = bDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The dialog is centred horizontally and anchored to the top. A 1920-pixel-tall screen
			// gives lp.y = 480.
			dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
			lp.y = height/4;
			bDialog.show();

			break;
			
		default:
			break;
		}

	}

	/**
	 * Runs the blocking parameter query off the main thread. It stores the list in paramQueryItems
	 * before posting, so the handler reads the finished result.
	 */
	private void startThread(final int type) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				switch (type) {
				case PARAMQUERY:
					paramQueryItems = IndexDaoNew.getInstance().getParamQuery(mContext);
					handler.sendEmptyMessage(PARAMQUERY);
					break;
				case PARAMQUERYALL:
					paramQueryItems = IndexDaoNew.getInstance().getParamQuery(mContext);
					handler.sendEmptyMessage(PARAMQUERYALL);
					break;
				default:
					break;
				}
			}

		}).start();
	}
	
	/**
	 * The loading dialog is shown on the calling thread, the request runs in the background, and
	 * isCheck picks which handler case interprets the response code. The switchCodeUrl parameter
	 * shadows the field.
	 */
	private void startThread(final boolean isCheck, final String switchCodeUrl) {
		PromptManager.showLoddingDialog(mContext);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String respCode = IndexDaoNew.getInstance().getSwitchCode(mContext,switchCodeUrl);
				Message message = new Message();
				if(isCheck){
					message.what = SWITCHCODE;
					message.obj = respCode;
					handler.sendMessage(message);
				}else{
					message.what = SWITCHCODE+1;
					message.obj = respCode;
					handler.sendMessage(message);
				}
			}

		}).start();
	}

	/**
	 * Appends the user name as a phone parameter, using "?" when the base URL has no query yet and
	 * "&" otherwise. A null base URL ends in the NullPointerException branch and shows a "no data"
	 * toast.
	 */
	private void jump2Activity() {
		try{
			String jumpWebUrl ="";
		if(!GlobalVar.myremind_base.contains("?")){
			jumpWebUrl = GlobalVar.myremind_base + "?phone=" + GlobalVar.userName;
		}else{
			jumpWebUrl = GlobalVar.myremind_base + "&phone=" + GlobalVar.userName;
		}
		Intent intent = new Intent(SetActivity.this, ActivityWebContentActivity.class);
		intent.putExtra("HTMLURL", jumpWebUrl);
		intent.putExtra("HEADNAME","我的提醒设置");
		startActivity(intent);
		}catch (NullPointerException e) {
			ToolsUtil.ShowToast_short(mContext, "暂无数据");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Only logs the base URL for a logged-in user, or asks the user to log in.
	 */
	private void webview() {
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			ULog.d(TAG, "登录时GlobalVar.myremind_base："+GlobalVar.myremind_base);
		}else{
			ToolsUtil.ShowToast_short(mContext, "请登录后查询!");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}

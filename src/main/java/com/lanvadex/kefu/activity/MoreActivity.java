/*
 * Drives the "more" settings screen: a list of rows whose taps all pass through one onClick switch
 * and open another screen, a web page, a login redirect, the QR scanner or the update dialog.
 * onCreate logs a visit, inflates the layout, wires the rows in initView and starts a background
 * thread that fills mUrl and updateContent, which the update dialog reads later. Login state comes
 * from static fields in GlobalVar and SurfingConstant. Logging out runs clearAllLoginData, which
 * blanks those statics, the DAO caches and the stored preferences. Three handlers bring results
 * back to the UI thread: app info for web pages, the user name for the QR dialog, and the server
 * reply to a scanned code.
 */
package com.lanvadex.kefu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.dao.UserFeeDao;
import com.lanvadex.kefu.dao.UserPackageDao;
import com.lanvadex.kefu.dao.UserPointDao;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.inland_roaming.InlandMessagePushConfigActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.AppsJumpUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ShareEvent;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.SimpleBlueDialog;
import com.lanvadex.kefu.view.MyCustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends MyBaseActivity implements OnClickListener {

	private Context mContext;
	private RelativeLayout resetPasswordBtn;// 重置密码
	private RelativeLayout contentUsBtn;// 联系我们
	private RelativeLayout OnlineBtn;// 在线研究
	private RelativeLayout setBtn;// 字体设置
	private RelativeLayout serviceItemBtn;// 服务条款
	private RelativeLayout loginOutBtn;// 登录退出

	private RelativeLayout checkUpdateBtn;// 更新
	private RelativeLayout shareBtn;// 分享
	private RelativeLayout aboutUsBtn;// 关于我们

	private RelativeLayout invitecode;// 邀请码
	private RelativeLayout more_scan; // 二维码扫描
	private RelativeLayout userManual;//使用指南
	
		private View lxwm_redPoint;
		
		private RelativeLayout inland_pushConfig_item;//国内漫游 推送设置

	private RelativeLayout BgView;
	private static String TAG = "MoreActivity";
	private ImageView popCancel;// 退出

	private Dialog loadingDialog;
	/**
	 * Created on the first tap of the update row and reused after that; the back key cancels it if
	 * it exists.
	 */
	private MyCustomDialog mDialog = null;

	/**
	 * Download address taken from the version response; written on the background thread by
	 * getUpdateContent.
	 */
	String mUrl = null;

	private String token;

	private SharedPreferences spf_userInfo;
	private SharedPreferences spf_showuserInfo;
	/**
	 * Upgrade text from the same response, shown as the message of the update dialog when a new
	 * version is known.
	 */
	String updateContent;
	private String mDesc = "" ;
	/**
	 * Gets the reply to a scanned promotion code (onActivityResult hands this handler to
	 * JumpVisitorLogs) and shows its description, or a thank-you text when the description is
	 * empty.
	 */
	private Handler mDescHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			 switch (msg.what) {
			case SCAN:
				mDesc = (String) msg.obj;
				if(!TextUtils.isEmpty(mDesc)){
					showResultDialog4Self(mDesc);
				}else{
					showResultDialog4Self("谢谢使用") ;
				}
				break;
				// Code 18 always shows the thank-you text without reading msg.obj.
				case 18:
					showResultDialog4Self("谢谢使用") ;
					break;

			}
		};
	};
	/**
	 * 0X11 is 17, so it cannot clash with the 18 case handled next to it.
	 */
	private static final int SCAN = 0X11 ; 
	/**
	 * On code 40089007 it copies GlobalVar.user into username_scan, using "" when the user is
	 * empty; onResume sends this code and also passes this handler to IndexDaoNew.getUserShowInfo.
	 */
	private Handler MoreHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 40089007:
				// * 字段名 返回值类型 备注
				// * user String 号码
				// * custLevel String 集团等级

				if (TextUtils.isEmpty(GlobalVar.user)) {
					username_scan = "" ;
				} else {
					username_scan = GlobalVar.user;
				}
				break;
			}
		}
	};

	
	View clickView = null;
	
	/**
	 * Gets the reply from NewIndexActivity.GetAppInfo: 200 carries a serializable "list" of
	 * MyAppInfo and opens its web address, 1000 only shows a data-error toast.
	 */
	Handler Newhandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 200){//返回
				Bundle bundle = msg.getData();
				@SuppressWarnings("unchecked")
				ArrayList<MyAppInfo> appInfoList = (ArrayList<MyAppInfo>) bundle.getSerializable("list");
				// The list needs at least one entry; only the first one is used.
				MyAppInfo myAppInfo = appInfoList.get(0);
				String url = myAppInfo.getChildappWapaddr();
				// Both an empty address and the literal text "null" are skipped, so no page opens
				// in either case.
				if(!TextUtils.isEmpty(url) && !"null".equals(url)){
					ULog.d(TAG, "跳转网页WEB应用" + myAppInfo.getName());
					ULog.d(TAG, "跳转网页WEB应用" + url);
					try {   
						 StringBuffer jumpWebUrl = new StringBuffer();
						 jumpWebUrl.append(url);
						 // Picks the separator from the URL: "a" becomes "a?ReqParam=..." while
						 // "a?x=1" becomes "a?x=1&ReqParam=...".
						 if(!url.contains("?")){
							 jumpWebUrl.append("?ReqParam=");
						 }else{
							 jumpWebUrl.append("&ReqParam=");
						 }
	                   
	                   // Sends user name, token, login type and state, province, user, level
	                   // fields, channel id and a fixed appId as one JSON text. The text is built
	                   // by string concatenation and appended straight after ReqParam=.
	                   String intentParamStr = "{\"mobile\":\"" + ((MyApp) mContext.getApplicationContext()).getUserName() + "\","
												+ "\"token\":\"" + ((MyApp) mContext.getApplicationContext()).getToken() + "\","
												+ "\"loginType\":\"" +SurfingConstant.loginType +"\","
												+ "\"isLogin\":\"" +SurfingConstant.isLogin + "\","
												+ "\"province\":\"" +GlobalVar.Province + "\","
												+ "\"userName\":\"" +GlobalVar.user + "\","
												+ "\"userLevel\":\"" +GlobalVar.custLevel + "\","
												+ "\"userType\":\"" +GlobalVar.userLevel + "\","
												+ "\"channel\":\"" + ToolsUtil.getInstance().getChannelId(mContext) + "\",\"appId\":\"tykf\"}";
						 jumpWebUrl.append(intentParamStr);
						 Intent intent = new Intent(mContext,ActivityWebContentActivityMore.class);
						 ULog.d(TAG, "jumpWebUrl.toString():" + jumpWebUrl.toString());
						 intent.putExtra("HTMLURL",jumpWebUrl.toString());
						 intent.putExtra("HEADNAME", myAppInfo.getName());
						 mContext.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						ToolsUtil.ShowToast_short(mContext, "地址异常");
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else if(msg.what == 1000){
				ToolsUtil.ShowToast_short(mContext, "数据异常");
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must be set before the visit log below and the handlers use it.
		mContext = this;
		// Stores the current screen name in a shared static.
		SurfingConstant.Cur_className = TAG;
		new JumpVisitorLogs(mContext, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 19 );
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		View view = LayoutInflater.from(this).inflate(R.layout.main_tab_setting_new, null);
		setContentView(view);
		// Footer index 5 is set before CommonView.footView builds the footer.
		GlobalVar.footer_index = 5;
		CommonView.headView(this, view, "更多");
		CommonView.footView(this, view);

		// Both preference files are loaded here because clearAllLoginData writes to them later.
		spf_userInfo = getSharedPreferences("spf_userInfos", MODE_PRIVATE);
		spf_showuserInfo = getSharedPreferences("spf_showuserInfos",MODE_PRIVATE);

		initView();
		// Runs after initView, so the version request starts only once the screen is wired.
		startThread(); // 检查版本
	}

	@Override
	protected void onStart() {
		super.onStart();
		initData();
		 
	}// onstart end
	
	
	private void initData(){
		// INVISIBLE keeps the dot's layout space, whereas GONE would shift the row.
		lxwm_redPoint.setVisibility(View.INVISIBLE);
	}

	private void initView() {
		BgView=(RelativeLayout) findViewById(R.id.changeskin);
		// The overlay consumes every touch so rows beneath it get no taps while it shows;
		// popCancel hides it again.
		BgView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}

		});
		popCancel = (ImageView) findViewById(R.id.more_pop_cancel);
		popCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BgView.setVisibility(View.GONE);
			}

		});
		resetPasswordBtn = (RelativeLayout) findViewById(R.id.more_reset_password);
		contentUsBtn = (RelativeLayout) findViewById(R.id.more_content_us);
		OnlineBtn = (RelativeLayout) findViewById(R.id.more_online_research);
		setBtn = (RelativeLayout) findViewById(R.id.more_Set);
		serviceItemBtn = (RelativeLayout) findViewById(R.id.more_server_item);
		userManual = (RelativeLayout) findViewById(R.id.user_manual);
		inland_pushConfig_item = (RelativeLayout) findViewById(R.id.inland_pushConfig_item);	

		aboutUsBtn = (RelativeLayout) findViewById(R.id.more_about_us);
		invitecode = (RelativeLayout) findViewById(R.id.invitation_code);
		more_scan = (RelativeLayout) findViewById(R.id.more_scan);
		shareBtn = (RelativeLayout) findViewById(R.id.more_share);
		checkUpdateBtn = (RelativeLayout) findViewById(R.id.more_check_update);
		loginOutBtn = (RelativeLayout) findViewById(R.id.more_login_out);
		
				// Must be looked up here because onStart calls initData, which uses it right after
				// onCreate.
				lxwm_redPoint = findViewById(R.id.setting_list_item_lxwm_point);
		resetPasswordBtn.setOnClickListener(this);
		contentUsBtn.setOnClickListener(this);
		OnlineBtn.setOnClickListener(this);
		serviceItemBtn.setOnClickListener(this);
		setBtn.setOnClickListener(this);
		aboutUsBtn.setOnClickListener(this);
		invitecode.setOnClickListener(this);
		more_scan.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		checkUpdateBtn.setOnClickListener(this);
		loginOutBtn.setOnClickListener(this);// （进入）登录退出 扁平化 按钮
		
		inland_pushConfig_item.setOnClickListener(this);
		// The login/logout row's text and action are chosen once, from the state at creation; they
		// are not updated in onStart or onResume.
		userManual.setOnClickListener(this);

		// * 登录或退出 扁平化
		shouldLoginOrOut(loginOutBtn);

	}

	// * 如果戳的是需要登录才能使用的功能 且此时没有登录，那么需要判断，跳转到登录界面
	public void redirectLoginActivity(String className) {
		// Closes this screen first and passes className as "sourceActivity", so LoginActivity
		// receives the screen the user asked for; CLEAR_TOP drops any activities above an existing
		// login screen.
		Intent intent = new Intent();
		finish();// 先把自己关闭起来
		intent.setClass(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("sourceActivity", className);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果Task栈里存在同样的一个activity，则在该activity之上的所有activity将会被清除。
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeDialog();
		BgView.removeAllViews();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the update dialog if one was created, then still falls through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mDialog != null) {
				mDialog.cancel();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void startThread() {
		// The version request does network I/O, so it runs on a ThreadEx; it starts from onCreate
		// and again from the update row.
		new ThreadEx() {

			@Override
			public void run() {
				super.run();
				getUpdateContent();
			}

		}.start();
	}

	/**
	 * 查询检查更新
	 */

	private void getUpdateContent() {
		// Sends app id "0", the client version, the token and the channel id as request
		// parameters.
		String _url = "http://app.service.example:8004/clientuni/services/AppManage/GetAppVersion?reqParam=".toString();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", "0");// 应用ID
		map.put("version", ((MyApp) getApplicationContext()).getClientVersion());
		map.put("token", ((MyApp) mContext.getApplicationContext()).getToken());//获取用户token
		map.put("channel", ToolsUtil.getInstance().getChannelId(this));

		String _content = "";
		if (_url != null) {
			_content = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, map,mContext);
			// Wraps the reply only when it neither starts with "[" nor ends with "]":
			// {"version":...} becomes [{"version":...}], while [...] is left alone.
			if (!_content.startsWith("[") && !_content.endsWith("]")) {
				_content = "[" + _content + "]";
			}
			ULog.i(TAG, _content);
			if (!TextUtils.isEmpty(_content)) {
				String _upgradeContent = "";
				try {
					JSONArray jsonArr = new JSONArray(_content);
					// Nothing is parsed unless the text holds "version"; for each array entry, url
					// and upgradeContent overwrite the fields, so the last entry wins.
					if (_content.contains("version")) {// json
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject _jsonObject = jsonArr.getJSONObject(i);
							if (_content.contains("upgradeContent")) {
								_upgradeContent = _jsonObject.getString("upgradeContent") + "";
							}

							// getString throws JSONException when "url" is missing; the catch
							// below then keeps whatever values earlier entries set.
							String _url1 = _jsonObject.getString("url") + "";
							updateContent = _upgradeContent;
							mUrl = _url1;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/********************************* 关闭DIALOG *****************************/

	private void closeDialog() {
		// Dismisses only a dialog that exists and is showing.
		if (null != loadingDialog)
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
	}

	/**
	 * Logs the user out locally. isLogin becomes "1", and since the scan and invite rows need "0",
	 * they then redirect to login.
	 */
	public void clearAllLoginData() {
		SurfingConstant.isLogin = "1";
		// Blanks the stored login names and the shown user info; commit writes them synchronously.
		Editor editor = spf_userInfo.edit();
		editor.putString("_userName", "");
		editor.putString("_user", "");
		editor.commit();
		Editor editor_show = spf_showuserInfo.edit();
		editor_show.putString("showuserInfo", "");
		editor_show.commit();
		// * 清除 GlobalVar V2 中需要登录成功才有的一些数据
		// 清除 用户套餐、订单变更历史
		UserPackageDao.mapList = null;
		// Each list is cleared before being set to null, so any other holder of the same list
		// object also sees it empty.
		if ( null != UserPackageDao.historyList) {
			UserPackageDao.historyList.clear();
			UserPackageDao.historyList = null;
		}

		// 清除 余额、历史消费
		// 余额信息
		
		UserFeeDao.Fee = "";
		if(null != UserFeeDao.mapList){
			UserFeeDao.mapList.clear();
			UserFeeDao.mapList = null;
		}
		if (null != UserFeeDao.chargingList) {
			UserFeeDao.chargingList.clear();
			UserFeeDao.chargingList = null;
		}
		UserFeeDao.setArrearage("");
		UserFeeDao.setBalance("");
		UserFeeDao.setFee("");
		
		// 清除 积分信息、积分历史记录
		UserPointDao.Point = "";
		if (null != UserPointDao.mapList) {
			UserPointDao.mapList.clear();
			UserPointDao.mapList = null;
		}
		
		if (null != UserPointDao.pointCosumeList) {
			UserPointDao.pointCosumeList.clear();
			UserPointDao.pointCosumeList = null;
		}
		
		if (null != UserPointDao.pointNewHistoryList) {
			UserPointDao.pointNewHistoryList.clear();
			UserPointDao.pointNewHistoryList = null;
		}
		
		// 年积分清空
		UserPointDao.setPointTime("");
		UserPointDao.setPointType("");
		UserPointDao.setPointValue("");
		UserPointDao.setPointValueEndOfYear("");
		UserPointDao.setPointValueSum("");
		UserPointDao.setAirVipResidue("");
		UserPointDao.setAirVipTotal("");
		UserPointDao.setTrainVipResidue("");
		UserPointDao.setTrainVipTotal("");
		UserPointDao.setUserLevel("");
		UserPointDao.setUserName("");
		
		/**
		 * 邀请码清空
		 */
		GlobalVar.inviteCode = "";
		
	// ** 清除 流量信息 （移动套餐）
		GlobalVar.curflow = "";
		GlobalVar.countflow = "";
		GlobalVar.result_zt = "";
		GlobalVar.userName = "";
		GlobalVar.userLevel = "";
		GlobalVar.user = "";
		GlobalVar.custLevel = "";
		((MyApp) getApplicationContext()).setUserName("");
		((MyApp) getApplicationContext()).setUser("");
		((MyApp) getApplicationContext()).setToken("");
		GlobalVar.Province = "";
		GlobalVar.City = "";
		GlobalVar.Area = "";
		GlobalVar.AreaCode = "";
		
		/** 清空用户消费数据 */
		SurfingConstant.userExpenses_balance = "";
		SurfingConstant.userExpenses_currentPoint = "";
		SurfingConstant.userExpenses_expirePoint = "";
		SurfingConstant.userExpenses_fee = "";
		SurfingConstant.userExpenses_totalFlow = "";					
		SurfingConstant.userExpenses_usedFlow = "";
		SurfingConstant.userExpenses_arrearage = "";
		
		//添加失败存储
    	SurfingConstant.userExpenses_fee_two = "";
    	SurfingConstant.userExpenses_balance_two= "";
    	SurfingConstant.userExpenses_totalFlow_two = "";
    	SurfingConstant.userExpenses_usedFlow_two = "";
    	SurfingConstant.userExpenses_currentPoint_two = "";
    	SurfingConstant.userExpenses_expirePoint_two = "";
    	SurfingConstant.userExpenses_arrearage_two = "";
		
		// needRefresh, set just after, asks the main page to reload.
		SurfingConstant.flowItems = null;
		
		// 设置主页面 刷新更新
		SurfingConstant.needRefresh = true;
		
		// 重置 上次获取各接口时间
		GlobalVar.flowActivityTime = 0;					// 上次获取流量详情时间
		GlobalVar.userPackageTime = 0;					// 上次获取用户当前套餐时间
		GlobalVar.userFeeHistoryTime = 0;				// 上次获取用户历史消费时间
		GlobalVar.userFlowHistoryTime = 0;				// 上次获取用户流量历史记录时间
		GlobalVar.pointAddActivityTime = 0;				// 上次获取积分获得明细时间
		GlobalVar.pointActivityTime = 0;				// 上次获取积分使用明细时间
	}

	// * 登录或退出 扁平化 按钮方法
	private void shouldLoginOrOut(View view) {
		// Counts as logged in only when userName is non-empty and isUserNameFromNet is set;
		// otherwise the row becomes a login button.
		TextView btn = (TextView) view.findViewById(R.id.login_out_btn);
		if (!TextUtils.isEmpty(GlobalVar.userName) && GlobalVar.isUserNameFromNet) {
			btn.setText("退出当前账户");
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					 new JumpVisitorLogs(mContext,"014", "2", null,"退出当前用户");
					 
					new SimpleBlueDialog.Builder(MoreActivity.this).setMessage("是否要退出当前账户？")
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int id) {
									// userName is cleared before clearAllLoginData, which clears
									// it again along with the rest.
									GlobalVar.userName = "";
									clearAllLoginData();
									//退出用户后，重新获取tokenId
									Intent intent = new Intent();
									GlobalVar.myFag = false;
									// reGetToken tells the index screen to fetch a new token;
									// NEW_TASK starts it while this activity is left in place.
									GlobalVar.reGetToken = true;
									intent.setClass(mContext, NewIndexActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									

								}
							}).create().show();
				}
			});
		} else {
			btn.setText("登       录");
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					 new JumpVisitorLogs(mContext,"014", "7", null,"登录");
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果Task栈里存在同样的一个activity，则在该activity之上的所有activity将会被清除。
					mContext.startActivity(intent);
				}
			});
		}
	}
	
	
	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent();
		// The network check runs on every tap, but only the contact-us branch reads it.
		boolean res = Tools.isNetworkAvailable(MoreActivity.this);
		switch (v.getId()) {
		case R.id.user_manual://使用指南
			// The reply for app code "205" arrives in Newhandler, which opens its web page.
			NewIndexActivity.GetAppInfo(mContext, Newhandler, "205");
			new JumpVisitorLogs(mContext,"014", "1", null,"使用指南");
				break ;
		case R.id.more_reset_password:// 重置密码
			// * 重置密码 现在亦不需要登录
			mIntent.setClass(MoreActivity.this, PasswordResetActivity.class);
			 mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //  // 如果Task栈里存在同样的一个activity，则在该activity之上的所有activity将会被清除。
			startActivity(mIntent);
			break;
		case R.id.more_Set:// 字体设置
			// Font settings need only a non-empty userName, while contact-us and scan also need
			// isUserNameFromNet.
			if (!TextUtils.isEmpty(GlobalVar.userName)) {
				mIntent.setClass(MoreActivity.this, SetActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果Task栈里存在同样的一个activity，则在该activity之上的所有activity将会被清除。
				startActivity(mIntent);
			} else {
				// * 此处修改为跳转到login页面,待登录成功后，进入该策略文件
				redirectLoginActivity("com.lanvadex.kefu.activity.MoreActivity");
			}
			break;
		case R.id.more_content_us:// 联系我们
			Intent intent2 = new Intent();
			String userName = GlobalVar.userName;
			// * 联系我们，需要用户登录
			if (res) {// 当前网络可用，则进入相应页面
				if (!TextUtils.isEmpty(userName) && GlobalVar.isUserNameFromNet) {
					
					intent2.setClass(mContext, FeedBackActivity.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果Task栈里存在同样的一个activity，则在该activity之上的所有activity将会被清除。
					startActivity(intent2);
				} else {
					redirectLoginActivity("com.lanvadex.kefu.activity.FeedBackActivity");
				}
			} else {
				ToolsUtil.ShowToast_short(MoreActivity.this, getResources().getString(R.string.showToast_error));
				return;
			}
			break;
		case R.id.more_online_research:// 在线调研
			// * 将此策略修改为需要判断 号码以及省份
			// 如果手机号，省份均不为空 则跳转调研
			new JumpVisitorLogs(mContext,"http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 37);
			// Online research needs both the user name and the province; nMoreFlag=1 marks the
			// request as coming from this screen and code "031" is looked up through Newhandler.
			if (!TextUtils.isEmpty(GlobalVar.userName) && !TextUtils.isEmpty(GlobalVar.Province) ) {	
				SurfingConstant.nMoreFlag = 1;
				clickView = OnlineBtn;
				NewIndexActivity.GetAppInfo(mContext, Newhandler,"031");
			} else {
				redirectLoginActivity("com.lanvadex.kefu.activity.MoreActivity");
			}
			break;
		case R.id.more_server_item:// 服务条款
			 new JumpVisitorLogs(mContext,"014", "3", null,"服务条款");
			String htmlUrl = "http://content.service.example:8005/serviceClause.htm";
			mIntent.setClass(MoreActivity.this, ActivityWebContentActivity.class);
			mIntent.putExtra("HEADNAME", "服务条款");
			mIntent.putExtra("HTMLURL", htmlUrl);
			ULog.d("tester_b", "服务条款URL:" + htmlUrl);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果Task栈里存在同样的一个activity，则在该activity之上的所有activity将会被清除。
			startActivity(mIntent);
			break;
		case R.id.inland_pushConfig_item:
			mIntent.setClass(MoreActivity.this, InlandMessagePushConfigActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果Task栈里存在同样的一个activity，则在该activity之上的所有activity将会被清除。
			startActivity(mIntent);
			break;
		case R.id.more_about_us:// 关于我们
			 new JumpVisitorLogs(mContext,"014", "4", null,"关于我们");
			mIntent.setClass(MoreActivity.this, AboutActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果Task栈里存在同样的一个activity，则在该activity之上的所有activity将会被清除。
			startActivity(mIntent);
			
			break;
		case R.id.more_scan://二维码入口
			try{
				// Scanning needs isLogin "0" and a network-confirmed user name; otherwise it
				// redirects to login with the class name to return to.
				if ("0".equals(SurfingConstant.isLogin)) {
//4G登录
					Intent openCameraIntent = new Intent(mContext, CaptureActivity.class);
					if (!TextUtils.isEmpty(GlobalVar.userName) && GlobalVar.isUserNameFromNet) {
						startActivityForResult(openCameraIntent, 1001);
					} else {
						redirectLoginActivity("com.lanvadex.kefu.activity.CaptureActivity");
					}
				} else {
//非4G登录
					redirectLoginActivity("com.lanvadex.kefu.activity.MoreActivity");
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.invitation_code:
			try {
				if ("0".equals(SurfingConstant.isLogin)) {//4G登录
					mIntent.setClass(MoreActivity.this, InviteCodeActivity.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果Task栈里存在同样的一个activity，则在该activity之上的所有activity将会被清除。
					startActivity(mIntent);
				} else {//非4G登录
					redirectLoginActivity("com.lanvadex.kefu.activity.MoreActivity");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.more_share:// 分享给好友
			 new JumpVisitorLogs(mContext,"014", "5", null,"分享给好友");
			
			// Sharing only logs the tap and shows a toast; share2Friend is not called from here.
			Toast.makeText(mContext, "分享功能暂时无法使用", Toast.LENGTH_LONG).show();
			break;
		case R.id.more_check_update://版本更新
			new JumpVisitorLogs(mContext,"014", "6", null,"检查版本更新");
			if (mDialog == null) {
				// mUrl is read only when the dialog is first built, so a later value from a new
				// version request does not reach it.
				mDialog = new MyCustomDialog(mContext, R.style.MyCustomdialog_theme, mUrl,"", Tools.APKdownPath, "update");

			}
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(false);
			if (!isFinishing() && !mDialog.isShowing()) {
				mDialog.show();
			}
			// An empty ClientNewVersion is taken as up to date: the version request runs again and
			// the dialog says the current version needs no update.
			if (TextUtils.isEmpty(AppUpdateType.ClientNewVersion)) {
				startThread();
				if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
					mDialog.setTitle(getResources().getString(R.string.unupdate));
					mDialog.setMessage("        您的当前版本号是：" + Tools.getClientVersion(mContext) + "，已是最新版本，"
							+ "无需更新！");
					mDialog.setButton();
				}					
			} else {
				if (!isFinishing() && !mDialog.isShowing()) {
					mDialog.show();
				}
				// With a known new version the message is updateContent, which stays null if the
				// request has not finished or parsed nothing.
				mDialog.setTitle(getResources().getString(R.string.update));
				mDialog.setMessage(updateContent);
				
			}
			break;
		}
	}
	/**
	 * Filled by MoreHandler from GlobalVar.user; showEWMDialog reads it for the name label.
	 */
	private String username_scan ;
	/**
	 * Shows the code text with a fixed avatar; the name is set only when username_scan is
	 * non-empty and the QR image only when qrCodeBitmap is not null.
	 */
	public void showEWMDialog(String ewm){
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
    	dialog.setContentView(R.layout.ewm_dialog);
    	
    	TextView tv = (TextView) dialog.findViewById(R.id.more_tv_personal_ewm4dialog_name);
    	TextView tv_code = (TextView) dialog.findViewById(R.id.more_tv_data);
    	ImageView iv = (ImageView) dialog.findViewById(R.id.more_iv_personal_ewm4dialog);
    	ImageView iv_personal_ewm = (ImageView) dialog.findViewById(R.id.more_iv_personal_ewm);
    	ImageView iv_close = (ImageView) dialog.findViewById(R.id.more_ewm_close);
    	
    	String user = username_scan;
		if (!TextUtils.isEmpty(user)) {
			tv.setText(user);
		}
		tv_code.setText(ewm);
		iv.setImageResource(R.drawable.touxiang);
		if (qrCodeBitmap != null) {
			iv_personal_ewm.setImageBitmap(qrCodeBitmap);
		}
		
		dialog.setCanceledOnTouchOutside(true);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		iv_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	// * 分享功能，判断当前网络联通状态
	public static void share2Friend(Context context, boolean isMains) {
		String mName = "我在使用中国电信【天翼客服】享受贴身贴心的客户服务：话费查询，流量管理，积分兑换，网点查询......，安卓手机下载地址 ： http://service.example/yaIv63";
		ShareEvent sEvent = new ShareEvent();
		if( isMains ){
			sEvent.shareForResult(context, mName);
		}else{
			sEvent.share(context, mName);
			//库房管理
			AppsJumpUtil.insertStoreroomManage(context, "0", "0", "0", "天翼客服", DateUtil.FormatDate("yyyy-MM-dd HH:mm:ss"), "无");
		}
	}

	@Override
	protected void onResume() {
		ULog.d(TAG, "---onResume---");
		super.onResume();
		// Copies the current user into username_scan right away; when user is empty but userName
		// is known, user info is also fetched on a new thread with MoreHandler as the callback.
		MoreHandler.sendEmptyMessage(40089007); 
		if(TextUtils.isEmpty(GlobalVar.user) && !TextUtils.isEmpty(GlobalVar.userName)){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					IndexDaoNew.getUserShowInfo(mContext, MoreActivity.this.MoreHandler);
				}
			}).start();
			
		}
	}
	
	/**
	 * Shown in the QR dialog only when not null.
	 */
	private Bitmap qrCodeBitmap;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		 super.onActivityResult(requestCode, resultCode, intent);
		 // Any RESULT_OK is handled whatever the request code, and the text is read from the
		 // "result" extra.
		 if(resultCode==RESULT_OK){		
			 Bundle bundle = intent.getExtras();  
			 String scanResult = bundle.getString("result");
			 ULog.e("EWM", "二维码入库扫描结果是：" + scanResult);
			 // 扫描到推广链接时，以其参数中的活动ID调用积分领取接口
			
		try {
				 // Only a result with the promotion prefix and a query part is sent to the server,
				 // and only when both token and user name are set; in that case nothing is shown.
				 // Any other text goes to the open-link dialog.
				 if(scanResult.startsWith("http://service.example/yaIv63")){
						 String ss [] = scanResult.split("\\?");
						 if(ss.length>1){
							 if (TextUtils.isEmpty(((MyApp) getApplicationContext()).getToken())
										|| TextUtils.isEmpty(((MyApp) getApplicationContext()).getUserName())) {
									
								} else {
									ULog.e("EWM", "二维码入库，请求地址是：http://app.service.example:8004/clientuni/services/APPTutorials/qrCodeInfo");
									// Drops the first four characters of the query, so "act=123"
									// gives "123"; a query shorter than four throws, and the catch
									// shows the open-link dialog.
									String tempStr = ss[1].subSequence(4, ss[1].length()).toString();
									ULog.i("tester_a", "二维码--->"+tempStr);
						          	  new JumpVisitorLogs(MoreActivity.this, "http://app.service.example:8004/clientuni/services/APPTutorials/qrCodeInfo", 27,tempStr,mDescHandler);
								}
						 }else{
							 showResultDialog4Other(scanResult);  
						 } 
					 }else{
						 showResultDialog4Other(scanResult);  
					 }
			} catch (Exception e) {
				showResultDialog4Other(scanResult);
			}
		 }   	
	}
	
	/*扫描到其他信息后的处理*/
	public void showResultDialog4Other(final String str){
		// Asks before opening the scanned text with ACTION_VIEW; a parse or launch failure shows a
		// hint toast instead.
		new SimpleBlueDialog.Builder(mContext)    
		  .setTitle("扫描结果")    
		  .setMessage("扫描到一个地址："+str+",是否打开此链接？")    
		  .setPositiveButton("是", new DialogInterface.OnClickListener() {    
		         
		     @Override   
		     public void onClick(DialogInterface dialog, int which) {  
		      try {
			    	   Uri uri = Uri.parse(str);
			    	   Intent i =new Intent(Intent.ACTION_VIEW, uri);
			    	   mContext.startActivity(i);
		         } catch (Exception e) {		        	
		        	 e.printStackTrace();
		        	 ToolsUtil.ShowToast_short(MoreActivity.this, "温馨提示：请扫描正确的二维码");
		        }
		     } 
	      })
		 .setNegativeButton("否", null)   
		  .create().show();
		
	}
	/**
	 * Shows the server's description in a plain dialog that only has a confirm button.
	 */
	public void showResultDialog4Self( String desc){
		ULog.i("tester_a", "REV_resDesc--->"+desc);
		new AlertDialog.Builder(mContext)    
	  .setTitle("扫描结果")    
	  .setMessage(desc)    
	  .setNegativeButton("确定",null).show();
	}
	
}

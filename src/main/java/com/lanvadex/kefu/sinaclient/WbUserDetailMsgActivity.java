/*
 * Shows the profile of a Weibo user. On creation it starts a background thread that, if
 * credentials are stored, puts an access token on the shared Weibo singleton and asks WeiboUtil
 * for the details of WeiboUtil.userScreen_name, with mHandler as the reply target. Message 9
 * carries the response string, which is parsed into a WeiboUsersDetailInfo and written into the
 * text views on the main thread. With no token and no secret stored, the thread starts
 * authorization instead.
 */
package com.lanvadex.kefu.sinaclient;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.WeiboUsersDetailInfo;
import com.lanvadex.kefu.sina.AccessToken;
import com.lanvadex.kefu.sina.AuthoSharePreference_1;
import com.lanvadex.kefu.sina.Oauth2AccessTokenHeader;
import com.lanvadex.kefu.sina.Utility;
import com.lanvadex.kefu.sina.Weibo;
import com.lanvadex.kefu.util.AllAndroidMethod;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.MonitoringUtil;
import com.lanvadex.kefu.util.WeiboUtil;

import java.util.ArrayList;
import java.util.List;

public class WbUserDetailMsgActivity extends Activity {
	private Context mContext;// 上下文对象
	List<WeiboUsersDetailInfo> lists;
	private WeiboUsersDetailInfo userInfo;
	// 头部标题
	private TextView txtHeadTitle = null;
	private Thread mThread = null;
	/**
	 * Read only once at the start of each run, so clearing it in onDestroy prevents only requests
	 * that have not yet begun.
	 */
	private boolean isRun = true;// 线程开关

	private TextView txtSinaAuthentication;
	private TextView txtNickname;
	private TextView txtGender;
	private TextView txtLocation;
	private TextView txtDescription;
	private TextView txtWeiboUrl;
	private TextView txtCompany;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = LayoutInflater.from(this).inflate(R.layout.weibopersonaldetail, null);
		setContentView(rootView);
		mContext = this;
		// Views are bound before initData starts the request whose result later fills them.
		initFindViews();
		CommonView.headView(this, rootView, "微博客服");
		initData();
		initListener();
	}

	private void initFindViews() {
		txtHeadTitle = (TextView) findViewById(R.id.tv_title);// 标题
		txtSinaAuthentication = (TextView) findViewById(R.id.txtSinaAuthentication);
		txtNickname = (TextView) findViewById(R.id.txtNickname);
		txtGender = (TextView) findViewById(R.id.txtGender);
		txtLocation = (TextView) findViewById(R.id.txtLocation);
		txtDescription = (TextView) findViewById(R.id.txtDescription);
		txtWeiboUrl = (TextView) findViewById(R.id.txtWeiboUrl);
		txtCompany = (TextView) findViewById(R.id.txtCompany);
	}

	private void initData() {
		txtHeadTitle.setText("微博客服");
		threadRequestData();
	}

	/**
	 * Each call starts a new thread running UsersInfoRunnable; dropping the old reference does not
	 * stop a thread that is already running.
	 */
	private void threadRequestData() {
		if (mThread != null) {
			mThread = null;
		}
		mThread = new Thread(UsersInfoRunnable);
		mThread.start();
	}

	private void initListener() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRun = false;
		mHandler.removeCallbacks(UsersInfoRunnable);
		mHandler.removeCallbacks(mThread);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9:
				// 微博用户详细信息
				String resData_usersInfo = msg.getData().getString("resData");
				// An empty or missing "resData" leaves the views unchanged.
				if (!TextUtils.isEmpty(resData_usersInfo)) {
					userInfo = WeiboUtil.parseUsersInfo(resData_usersInfo);
					showUserInfo(userInfo);
				}
				break;
			default:
				break;
			}
		}

		private void showUserInfo(WeiboUsersDetailInfo userInfo) {
			txtSinaAuthentication.setText(userInfo.getUser_verified_reason());
			txtNickname.setText(userInfo.getUserScreen_name());
			String user_gender = "";
			// Only "f" maps to 女; any other value, including an empty string, shows 男.
			if (userInfo.getUser_gender().equals("f")) {
				user_gender = "女";
			} else {
				user_gender = "男";
			}
			txtGender.setText(user_gender);
			txtLocation.setText(userInfo.getUserLocation());
			txtDescription.setText(userInfo.getUserDescription());
			txtWeiboUrl.setText(userInfo.getUser_wb_url());
		}
	};

	/**
	 * 获取微博用户信息显示
	 */
	private Runnable UsersInfoRunnable = new Runnable() {
		@Override
		public void run() {
			if (isRun) {
				Weibo weibo = Weibo.getInstance();
				// Authorization, with a type list of "5", runs only when token and secret are both
				// empty, and it is called from the worker thread.
				if (TextUtils.isEmpty(AuthoSharePreference_1.getToken(mContext))
						&& TextUtils.isEmpty(AuthoSharePreference_1.getSecret(mContext))) {
					// 授权
					List<String> typeList = new ArrayList<String>();
					typeList.add("5");
					new AllAndroidMethod().bundlerWeibo(mContext, typeList);
				} else {
					Utility.setAuthorization(new Oauth2AccessTokenHeader());
					String token = AuthoSharePreference_1.getToken(mContext);
					AccessToken accessToken = new AccessToken(token, "YOUR_APP_SECRET");
					weibo.setAccessToken(accessToken);
					Weibo.getInstance().setAccessToken(accessToken);
					// The screen name comes from a static WeiboUtil field, so it must be set
					// before this activity starts.
					WeiboUtil.getUserDetailMsg(mContext, weibo, accessToken.getToken(), WeiboUtil.userScreen_name, "uid",
							mHandler);
				}
			}
		}
	};

	/** 页面统计，添加第一个页面统计点 */
	@Override
	protected void onStart() {
		super.onStart();
		// Records the first page-statistics point under this class's full name on every start.
		MonitoringUtil.firstPoint(this, getClass().getName());// 添加第一个页面统计点
	}

	/** 页面统计 */
	@Override
	protected void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, getClass().getName(), "1", null);
	}

}

/*
 * Shows the signed-in user's points: current and year-end expiring points from static
 * SurfingConstant values, plus a voucher figure fetched over HTTP on a worker thread. Like
 * NowPageFlow, onCreate builds the page only for a network-confirmed user name and otherwise
 * redirects to login and finishes. initviews fills the static rows, then starts two background
 * jobs: tips, answered on mHandler, and Pointvouchers, answered on mHandlerDao, which owns the
 * loading dialog. The exchange button asks NewIndexActivity.GetAppInfo for app "204"; Newhandler
 * then either calls Act2DuiJiFen or opens a web page whose ReqParam carries user data as JSON,
 * DES3-encrypted when the server asks for it.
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
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.bean.UserVouchersInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;

public class NowPagePoint extends Activity implements View.OnClickListener {
	Context mContext;
	/** 服务器返回成功失败标识 */
	private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;
	private RelativeLayout now_xiangqing;
	private LinearLayout now_chongzhi;
	private boolean isJumpVisitorLog = false;
	private String actHeaderTitle = "当前积分";
	/** 当前可用积分值 */
	private TextView now_huafei;
	/** 年底到期积分值 */
	private TextView now_zhanghu;
	/** 积分抵用券值 */
	private TextView now_qianfei;
	/** 当前可用积分标签 */
	private TextView now_one;
	/** 年底到期积分标签 */
	private TextView now_two;
	/** 积分抵用券标签 */
	private TextView now_three;
	/** 积分兑换 */
	private TextView tv_chongzhi;
	/** 贴士内容 */
	private TextView now_tips;
	/**
	 * Written by the worker thread in Pointvouchers and read by mHandlerDao only after message
	 * 600, which is sent only when it is non-null.
	 */
	private UserVouchersInfo vouchersinfo;
	/** 接入平台操作控件 */
	private TextView tv_contactUs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		if (!TextUtils.isEmpty(GlobalVar.userName)
				&& GlobalVar.isUserNameFromNet) {
			View view = LayoutInflater.from(this).inflate(R.layout.nowpage,
					null);
			setContentView(view);
			CommonView.headView(this, view, actHeaderTitle);
			initviews();
		} else {
			redirectLoginActivity(NewIndexActivity.class.getName());
		}
		
	}

	public void initviews() {
		/***************************** 接入平台操作方法 （开始） ******************************/
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		tv_contactUs.setOnClickListener(this);
		/*****************************  操作方法 （结束）******************************/
		now_huafei = (TextView) findViewById(R.id.now_huafei);
		now_zhanghu = (TextView) findViewById(R.id.now_zhanghu);
		now_qianfei = (TextView) findViewById(R.id.now_qianfei);
		now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
		now_xiangqing.setOnClickListener(this);
		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		now_chongzhi.setOnClickListener(this);
		// The detail row is hidden here, and onClick has no case for it.
		now_xiangqing.setVisibility(View.GONE);
		now_one = (TextView) findViewById(R.id.now_one);
		now_two = (TextView) findViewById(R.id.now_two);
		now_three = (TextView) findViewById(R.id.now_three);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		now_tips = (TextView) findViewById(R.id.now_tips);
		now_tips.setMovementMethod(ScrollingMovementMethod.getInstance());
		initdate();
		tips();
		// Called after tips(); the loading dialog it opens is closed only by mHandlerDao, not by
		// the tip handler.
		Pointvouchers();

	}

	/**
	 * 初始化当前积分界面数据
	 */
	public void initdate() {
		now_one.setText("当前可用积分：");
		now_two.setText("年底到期积分：");
		now_three.setText("积分抵用券：");
		tv_chongzhi.setText("积分兑换");
		/******************** 关键数据 （开始）内容设置 ************************/
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_currentPoint)) {
			now_huafei.setText(SurfingConstant.userExpenses_currentPoint
					+ "分");
		} else {
			now_huafei.setText("暂无数据");
		}
		// The voucher row is not set here; it stays empty until mHandlerDao answers.
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_expirePoint)) {
			now_zhanghu.setText(SurfingConstant.userExpenses_expirePoint
					+ "分");
		} else {
			now_zhanghu.setText("暂无数据");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/***************************** 接入平台操作方法 （开始） ******************************/
			case R.id.tv_contactUs: //联系我们
				ActToolsUtil.JumpOnlineServiceActivity(mContext,actHeaderTitle);
				break;
		/***************************** 操作方法 （结束）******************************/	
		case R.id.now_chongzhi:
			ULog.d("yyf","R.id.now_chongzhi:");
			// Logs the visit with code "204" before the app info request, so it is logged even
			// when the request later fails.
			new JumpVisitorLogs(mContext, "204", "5", null, "兑积分");
			/* 进入积分兑换 */
			NewIndexActivity.GetAppInfo(mContext, Newhandler, "204");
			break;
		}
	}

	/**
	 * Only codes 200 and 1000 are handled; any other code is ignored with no message to the user.
	 */
	Handler Newhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				Bundle b = msg.getData();
				ArrayList<MyAppInfo> appList = (ArrayList<MyAppInfo>) b
						.getSerializable("list");
				// Only the first app in the list is used; a missing or empty list shows the
				// data-error toast.
				if (null != appList && appList.size() > 0) {
					MyAppInfo data = appList.get(0);
					
					ULog.d("兑积分跳转类型：", data.getChildappType());
					String encryptType = data.getInitParam().getEncryptType();
					String skey = data.getInitParam().getSkey();
					String ivstr = data.getInitParam().getIvstr();
					ULog.d("chenggs", "加密类型encryptType："
							+ encryptType);
					/* 编辑积分兑换类型 */
					if ("1".equals(data.getChildappType())
							&& !TextUtil.isEmpty(data.getDownAddress())) {
						// The address is stored in the static field before Act2DuiJiFen is called.
						AppUpdateType.jf10000_downurl = data.getDownAddress();
						ActToolsUtil.Act2DuiJiFen(NowPagePoint.this,
								now_chongzhi, null);
					} else if (("2").equals(data.getChildappType())) {
						String jumpWebUrl = data
								.getChildappWapaddr();
						// An empty address or the literal string "null" does nothing: no page
						// opens and no toast appears.
						if (TextUtils.isEmpty(jumpWebUrl)
								|| "null".equals(jumpWebUrl)) {
							
						} else {
							ULog.d("yyf", "跳转网页WEB应用" + data.getName());
							ULog.d("yyf", "跳转网页WEB应用" + jumpWebUrl);
							/* 跳转网页H5，参数以Json形式拼接在 ReqParam 后 */
							try {
								StringBuffer jumpUrlParamsJson = new StringBuffer();
								jumpUrlParamsJson.append(jumpWebUrl);
								// A URL without '?' gets "?ReqParam=" and one that already has a
								// query gets "&ReqParam=", so the parameter always follows a valid
								// separator.
								if (!jumpWebUrl.contains("?")) {
									jumpUrlParamsJson.append("?ReqParam=");
								} else {
									jumpUrlParamsJson.append("&ReqParam=");
								}
								// The object carries mobile, token, loginType, isLogin, province,
								// userName, userLevel, userType, channel and a fixed appId. Note
								// that the userLevel key takes GlobalVar.custLevel and the
								// userType key takes GlobalVar.userLevel.
								StringBuffer paramsJson = new StringBuffer()
										.append("{").append("\"mobile\":")
										.append("\"")
										.append(((MyApp) mContext.getApplicationContext()).getUserName())
										.append("\"")
										.append(",")
										.append("\"token\":")
										.append("\"")
										.append(((MyApp) mContext.getApplicationContext()).getToken())
										.append("\"")
										.append(",")
										.append("\"loginType\":")
										.append("\"")
										.append(SurfingConstant.loginType)
										.append("\"").append(",")
										.append("\"isLogin\":")
										.append("\"")
										.append(SurfingConstant.isLogin)
										.append("\"").append(",")
										.append("\"province\":")
										.append("\"")
										.append(GlobalVar.Province)
										.append("\"").append(",")
										.append("\"userName\":")
										.append("\"").append(GlobalVar.user)
										.append("\"").append(",")
										.append("\"userLevel\":")
										.append("\"")
										.append(GlobalVar.custLevel)
										.append("\"").append(",")
										.append("\"userType\":")
										.append("\"")
										.append(GlobalVar.userLevel)
										.append("\"").append(",")
										.append("\"channel\":")
										.append("\"").append(ToolsUtil.getInstance().getChannelId(mContext)).append("\"").append(",")
										.append("\"appId\":")
										.append("\"tykf\"").append("}");
								

								String jsonKey = paramsJson.toString();
								/* 3、Key加密转成密文Key */
								if("1".equals(encryptType)&& !TextUtils.isEmpty(jsonKey)){//模拟
									ULog.d("chenggs", "加密方式1");
								}else if("2".equals(encryptType)&& !TextUtils.isEmpty(jsonKey)){//真实DES3算法
									String afterDES3jsonKey = DES3
											.encrypt(jsonKey, skey, ivstr);
									jsonKey = afterDES3jsonKey;
								}

								paramsJson = new StringBuffer();
								paramsJson.append(jsonKey);
								String token = paramsJson.toString();
								// The JSON or ciphertext is appended as it is, after "ReqParam=".
								jumpUrlParamsJson.append(token);

								Intent intent = new Intent(mContext,
										ActivityWebContentActivity.class);
								intent.putExtra("HTMLURL",
										jumpUrlParamsJson.toString());
								intent.putExtra("HEADNAME", data.getName());
								mContext.startActivity(intent);

							} catch (ActivityNotFoundException e) {
								ToolsUtil.ShowToast_short(mContext, "地址异常");
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						ToolsUtil.ShowToast_short(mContext,
								"数据异常,类型错误");
					}
				} else {
					ToolsUtil.ShowToast_short(mContext, "数据异常");
				}
			} else if (msg.what == 1000) {
				ToolsUtil.ShowToast_short(NowPagePoint.this, "数据异常");
			}

		}
	};

	/**
	 * 跳转到登陆界面
	 * 
	 * @param className
	 */
	public void redirectLoginActivity(String className) {
		// Unlike NowPageFlow, no CLEAR_TOP flag is set, so an existing LoginActivity is not
		// brought forward and a new one is started.
		Intent intent = new Intent(mContext,LoginActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("sourceActivity", className);
		intent.putExtras(mBundle);
		mContext.startActivity(intent);
		this.finish();
	}

	/***
	 * 获取贴士消息
	 */
	public void tips() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Same tip fetch as NowPageFlow, but with type 2, and this handler does not close
				// any dialog.
				ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS, REQUEST_FAIL,2);
			}
		}).start();
	}

	/**
	 * 获取贴士消息的Handler
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 17:
				if (msg.obj != null) {
					final Tips tip = (Tips) msg.obj;
					if (!TextUtils.isEmpty(tip.getTipscontent())) {
						now_tips.setText(tip.getTipscontent());
					} else {
						now_tips.setText("暂无数据");
					}
				} else {
					now_tips.setText("暂无数据");
				}
				break;
			case 18:
				now_tips.setText("暂无数据");
				break;
			default:
				now_tips.setText("暂无数据");
				break;
			}
		}
	};

	/**
	 * 初始化当前积分
	 */
	public void Pointvouchers() {
		// Shown before the thread starts; mHandlerDao closes it on 600 or 601.
		PromptManager.showLoddingDialog(mContext);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 取得Application
				MyApp mApp = (MyApp) getApplicationContext();
				// 取得 token
				String token = mApp.getToken();
				// The token from the application object is built into the points URL.
				String JiFenUrl = SurfingConstant.getURL_GetPointsInfo(token);
				/** 将请求结果字符串 解析成bean */
				String jsonBean = "";
				try {
					// mHandlerDao and the request codes are passed along, but mHandlerDao acts
					// only on 600 and 601, so other codes change nothing on screen.
					jsonBean = RequestRefreshUtil.HttpGetRequest(JiFenUrl,
							NowPagePoint.this, mHandlerDao, REQUEST_SUCESS,
							REQUEST_FAIL);

					/** 返回结果为数组时去掉外层括号 */
					if (!TextUtils.isEmpty(jsonBean)
							&& jsonBean.startsWith("[")
							&& jsonBean.endsWith("]")) {
						// Strips a one-element array wrapper, e.g. "[{...}]" becomes "{...}", so
						// the text parses as a single object.
						jsonBean = jsonBean.substring(1,
								jsonBean.lastIndexOf("]"));
					}
					vouchersinfo = new JSONUtil<UserVouchersInfo>()
							.JsonStrToObject(jsonBean, UserVouchersInfo.class);
					// 600：解析成功，601：失败
					if (vouchersinfo != null) {
						mHandlerDao.sendEmptyMessage(600);
					} else {
						mHandlerDao.sendEmptyMessage(601);
					}
				} catch (Exception e) {

					e.printStackTrace();
					// Any failure, parsing included, still sends 601, so the dialog closes and the
					// voucher row shows no-data.
					mHandlerDao.sendEmptyMessage(601);
				}
			}
		}).start();
	}

	private Handler mHandlerDao = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 600:
				// A parsed response whose resCode is not "200" also shows the no-data text.
				if ("200".equals(vouchersinfo
						.getResCode())) {
					now_qianfei.setText(vouchersinfo.getVoucher() + "分");
				} else {
					now_qianfei.setText("暂无数据");
				}
				ULog.w("yyf", "1");
				PromptManager.closeLoddingDialog();
				break;
			case 601:
				now_qianfei.setText("暂无数据");
				ULog.w("yyf", "2");
				PromptManager.closeLoddingDialog();
				break;
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

/*
 * Shows the user's voice-minute package usage (total, used and remaining minutes) with a
 * scrollable tips text, plus buttons for customer service, recharge and usage details. Startup
 * goes through mHandler: when the JUMPPARAMETER extra is present it is handed to InitUtils.init
 * along with the handler, otherwise message 9765 is posted directly, and 9765 runs initStart.
 * initStart reads the shared GlobalVar.callTime and the cached SurfingConstant call values. It
 * then either starts a background refresh through tips() or redraws the cache through message 781.
 * All view updates happen in mHandler on the main thread.
 */
package com.lanvadex.kefu.activity;

import android.content.ComponentName;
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

import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.dao.UserFeeDao;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.InitUtils;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NowPageCallActivity extends HGBasePluginActivity implements View.OnClickListener {

	private Context mContext;
	
	public static final String TAG = "NowPageCallActivity";

	private TextView now_huafei;// 总时长
	private TextView now_zhanghu;// 已使用时长
	private TextView now_qianfei;// 剩余时长
	
	private RelativeLayout now_xiangqing;// 详情
	private LinearLayout now_chongzhi;// 充值
	
	private TextView now_tips;// tips
		
	private TextView tv_chongzhi;// 充值
	private TextView now_one;// 总时长
	private TextView now_two;// 已使用时长
	private TextView now_three;// 剩余时长
	
	private TextView numText;
	private TextView dateText;
	
	/**
	 * Both codes are passed to ToolsUtil.tips; no case in mHandler matches either value, so a
	 * message carrying one of them falls through to the default branch.
	 */
	private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;
	
	private TextView tv_contactUs; //客户服务
	private String actHeaderTitle = "当前语音"; //标题
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		String parameterFromWT="";
		// A missing extra gives null and a thrown exception leaves the empty string;
		// TextUtils.isEmpty treats both as empty, so either way the direct 9765 path is taken.
		try {
			parameterFromWT = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
		}
		if(!TextUtils.isEmpty(parameterFromWT)){
			InitUtils.init(parameterFromWT, mHandler,mContext);
		}else{
			// The message is queued rather than handled at once, so initStart runs only after
			// onCreate returns and initviews has bound the views that initdate and the tips cases
			// write to.
			mHandler.sendEmptyMessage(9765);
		}
		View v = LayoutInflater.from(that).inflate(R.layout.nowpage, null);
		setContentView(v);
		CommonView.headView(that, v, actHeaderTitle);
		initviews();
		
		//网络检查
		ToolsUtil.isNetworkError(mContext);
		
		//访问日志记录
 		new JumpVisitorLogs(mContext,"044","2","","当前语音-"+GlobalVar.Province);
	}

	public void initviews() {
		tv_contactUs = (TextView)findViewById(R.id.tv_contactUs);
		tv_contactUs.setOnClickListener(this);  //设置点击事件
		
		now_huafei = (TextView) findViewById(R.id.now_huafei);
		now_zhanghu = (TextView) findViewById(R.id.now_zhanghu);
		now_qianfei = (TextView) findViewById(R.id.now_qianfei);
		now_history = (RelativeLayout) findViewById(R.id.now_history);
		// INVISIBLE rather than GONE keeps the history row's space in the shared layout; this
		// screen registers no click listener on it.
		now_history.setVisibility(View.INVISIBLE);
		
		numText = (TextView) findViewById(R.id.numText);
		dateText = (TextView) findViewById(R.id.dateText);

		now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
		now_xiangqing.setOnClickListener(this);
		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		now_chongzhi.setOnClickListener(this);

		now_xiangqing.setVisibility(View.VISIBLE);

		now_one = (TextView) findViewById(R.id.now_one);
		now_two = (TextView) findViewById(R.id.now_two);
		now_three = (TextView) findViewById(R.id.now_three);
		
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		
		now_tips = (TextView) findViewById(R.id.now_tips);
		now_tips.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		
		now_one.setText("套餐语音总时长：");
		now_two.setText("套餐已使用语音时长：");
		now_three.setText("套餐剩余语音时长：");
		tv_chongzhi.setText("充值缴费");
		// The query time is captured once, when the views are set up; later refreshes through
		// mHandler do not update it.
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String dateString = df.format(new Date());
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：" + dateString);
		
	}

	
	/**
	 * Renders the cached call strings with 分钟 appended, falling back to 暂无数据 when TextUtil.isEmpty
	 * reports a value empty.
	 */
	public void initdate(){
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_totalCall)) {
			now_huafei.setText(SurfingConstant.userExpenses_totalCall + "分钟");
		} else {
			now_huafei.setText("暂无数据");
		}
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_usedCall)) {
			now_zhanghu.setText(SurfingConstant.userExpenses_usedCall+"分钟");
		} else {
			now_zhanghu.setText("暂无数据");
		}
		// Remaining minutes are derived only when both values parse as int: total "300" and used
		// "120" give "180分钟", while a value such as "120.5" throws NumberFormatException and shows
		// 暂无数据. If used exceeds total, the negative difference is shown as is.
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_totalCall) && !TextUtil.isEmpty(SurfingConstant.userExpenses_usedCall)) {
			try {
				int total = Integer.valueOf(SurfingConstant.userExpenses_totalCall);
				int used = Integer.valueOf(SurfingConstant.userExpenses_usedCall);
				int balance = total-used;
				now_qianfei.setText(balance+"分钟");
			} catch (NumberFormatException e) {
				now_qianfei.setText("暂无数据");
			}
		} else {
			now_qianfei.setText("暂无数据");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_contactUs:
			ActToolsUtil.JumpOnlineServiceActivity(this, actHeaderTitle,true,getPackageName());
			break;
		case R.id.now_chongzhi:
			 		// The explicit component targets another application's recharge screen; if
			 		// that screen cannot be started, startActivity throws and the exception is
			 		// caught here. Because the throw skips the next lines, the visit log is
			 		// written only after a successful launch.
			 		try {
				Intent mIntent = new  Intent();
				ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.recharge.ReChargeMainActivity");
				mIntent.setComponent(comp);
				Bundle bundle = new Bundle();
				bundle.putInt("page", 0);
				mIntent.putExtras(bundle);
				mContext.startActivity(mIntent);
				//跳转日志记录
		 		new JumpVisitorLogs(mContext,"04401","2","","当前语音-"+GlobalVar.Province+GlobalVar.userName);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
			case R.id.now_xiangqing:
				//套餐使用详情
				{
					// A plugin-framework intent built from this package name, opened with
					// startPluginActivity rather than startActivity.
					HGIntent intent = new HGIntent(getPackageName(),UserFeeDetailActivity.class);
					startPluginActivity(intent);
				}
				break;
		}
	}

    private RelativeLayout now_history;
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it, here the main
	 * thread, so the worker thread in tips() can post to it and still have views updated safely.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Case 17 expects a Tips object in msg.obj; a null object or empty content both show
			// 暂无数据, and the loading dialog opened by tips() is closed either way.
			case 17:
				//提示信息
				if(null != msg.obj){
					Tips mTips = (Tips)msg.obj;
					if (!TextUtils.isEmpty(mTips.getTipscontent())) {
						now_tips.setText(mTips.getTipscontent());
					}else{
						now_tips.setText("暂无数据");
					}
				}else{
					now_tips.setText("暂无数据");
				}
        		PromptManager.closeLoddingDialog();
				break;	
			case 18:
				now_tips.setText("暂无数据");
        		PromptManager.closeLoddingDialog();
				break;
			// Codes 781 and 782 both just redraw the cached values; 781 is what initStart posts
			// when no refresh is needed, and neither case closes the loading dialog.
			case 781:
				initdate();
				break;
			case 782:
				initdate();
				break;
				case 9765:
					initStart();
					break;
					
				// Code 9766 only shows a toast; it calls neither initStart nor initdate, so the
				// value rows keep their layout defaults.
				case 9766:
					ToolsUtil.ShowToast_short(mContext,
							"数据初始化失败，请重试");
					break;
			default:
				now_tips.setText("暂无数据");
        		PromptManager.closeLoddingDialog();
				break;
			}
		}
	};


	/**
	 * Does nothing when GlobalVar.userName is empty. A refresh is forced when there is no earlier
	 * timestamp or either cached value is empty; otherwise refreshes are limited to one per 60 s.
	 * For example, callTime 1,000,000 and now 1,070,000 give a gap of 70,000 > 60,000, so a
	 * refresh is made.
	 */
	private void initStart(){
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			boolean isRequest = false;
			long now = System.currentTimeMillis();
			if (0 != GlobalVar.callTime && 
					!TextUtils.isEmpty(SurfingConstant.userExpenses_totalCall)
					&& !TextUtils.isEmpty(SurfingConstant.userExpenses_usedCall)) {
				ULog.e(TAG, "当前通话：now:" + now + " callTime:"
						+ GlobalVar.callTime);
				long count = now - GlobalVar.callTime;
				ULog.e(TAG, "时间差是：" + count);
				// 时间差超过60s进行一次请求
				if (count > 1 * 60 * 1000) {
					// Offline, isRequest stays false and callTime is left unchanged, so the
					// existing cache is redrawn through 781 and the next visit tries again.
					if (Tools.isNetworkAvailable(that)) {
						GlobalVar.callTime = now;
						isRequest = true;
					}
				}
			} else {
				// In the forced branch the request is made even offline, but the timestamp
				// advances only when the network is available.
				if (Tools.isNetworkAvailable(that)) {
					GlobalVar.callTime = now;
				}
				isRequest = true;
			}
			// 判断是否需要请求
			if (isRequest) {
				tips();
			} else {
				mHandler.sendEmptyMessage(781);
			}
		}
	}
    
 
    /**
     * Shows the loading dialog unless the activity is finishing, then on a worker thread fetches
     * token parameters, the current call data and the tips, in that order. The last two calls
     * receive mHandler, whose cases 17, 18 and default close the dialog.
     */
    public void tips(){
		if(!isFinishing()){
			PromptManager.showLoddingDialog(mContext);
		}
		new Thread(){
			public void run() {
				TokenDao.getTokenParameter(mContext,GlobalVar.appVersionCode);
				UserFeeDao.getCurrentCall(mContext, mHandler);
				ToolsUtil.tips(mContext, mHandler,REQUEST_SUCESS,REQUEST_FAIL,16);
			}
		}.start();
    }
    
}

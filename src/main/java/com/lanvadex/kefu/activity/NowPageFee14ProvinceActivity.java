/*
 * Shows the user's current phone bill, account balance and arrears with a scrollable tips text,
 * plus buttons for package details, bill history, recharge and customer service. Startup follows
 * one path: the JUMPPARAMETER extra goes to InitUtils.init with mHandler, otherwise message 9765
 * is posted to run initStart. initStart uses the shared GlobalVar.feeActivityTime and the cached
 * SurfingConstant fee and balance to choose between a background refresh through tips() and a
 * redraw of the cache through message 781. All view changes are made in mHandler on the main
 * thread.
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

public class NowPageFee14ProvinceActivity extends HGBasePluginActivity implements View.OnClickListener {

	
	private Context mContext;
	
	private TextView now_huafei;// 话费
	private TextView now_zhanghu;// 账户余额
	private TextView now_qianfei;// 欠费金额
	
	private RelativeLayout now_xiangqing;// 详情
	private LinearLayout now_chongzhi;// 充值
	private RelativeLayout now_history;// 历史
	
	private TextView now_tips;// tips
		
	private TextView tv_chongzhi;// 充值
	private TextView now_one;// 话费
	private TextView now_two;// 账户余额
	private TextView now_three;// 欠费金额
	
	private TextView numText;// 用户名
	
	private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;
	
	 private boolean isJumpVisitorLog=false;
	
	private TextView tv_contactUs; //客户服务
	private String actHeaderTitle = "当前话费"; //标题
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		String parameterFromWT="";
		try {
			// A missing extra (null) or a thrown exception (empty string) both count as empty
			// below, so message 9765 is posted instead.
			parameterFromWT = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
		}
		if(!TextUtils.isEmpty(parameterFromWT)){
			InitUtils.init(parameterFromWT, mHandler,mContext);
		}else{
			// Queued, so initStart runs only after onCreate has finished binding the views in
			// initviews.
			mHandler.sendEmptyMessage(9765);
		}
		View v = LayoutInflater.from(that).inflate(R.layout.nowpage, null);
		setContentView(v);
		CommonView.headView(that, v, actHeaderTitle);
		initviews();
		
		//网络检查
		ToolsUtil.isNetworkError(mContext);
		
		// 访问日志记录
		new JumpVisitorLogs(mContext,"020","1","","当前话费-"+GlobalVar.Province);
	}
	
	
	/**
	 * Only fee and balance are checked for a usable cache; an empty arrears value alone does not
	 * force a refresh. For example, feeActivityTime 5,000,000 and now 5,030,000 give a gap of
	 * 30,000, which is not over 60,000, so the cache is redrawn through 781.
	 */
	private void initStart(){
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			
			boolean isRequest = false;
			long now = System.currentTimeMillis();
			if (0 != GlobalVar.feeActivityTime
					&& !TextUtils.isEmpty(SurfingConstant.userExpenses_fee)
					&& !TextUtils.isEmpty(SurfingConstant.userExpenses_balance)) {
				ULog.e("jwj test", "当前话费：now:" + now + " feeActivityTime:"
						+ GlobalVar.feeActivityTime);
				long count = now - GlobalVar.feeActivityTime;
				ULog.e("jwj test", "时间差是：" + count);
				// 时间差超过60s进行一次请求
				if (count > 1 * 60 * 1000) {
					if (Tools.isNetworkAvailable(that)) {
						GlobalVar.feeActivityTime = now;
						isRequest = true;
					}
				}
			} else {
				// The request is forced even offline, but feeActivityTime advances only when the
				// network is available.
				if (Tools.isNetworkAvailable(that)) {
					GlobalVar.feeActivityTime = now;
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
	 
	public void initviews() {
		tv_contactUs = (TextView)findViewById(R.id.tv_contactUs);
		tv_contactUs.setOnClickListener(this);  
		
		now_huafei = (TextView) findViewById(R.id.now_huafei);
		now_zhanghu = (TextView) findViewById(R.id.now_zhanghu);
		now_qianfei = (TextView) findViewById(R.id.now_qianfei);
		now_history = (RelativeLayout) findViewById(R.id.now_history);
		
		numText = (TextView) findViewById(R.id.numText);
		dateText = (TextView) findViewById(R.id.dateText);

		now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
		now_xiangqing.setOnClickListener(this);
		// Unlike the voice screen, the history row stays visible here and opens the bill history
		// on click.
		now_history.setOnClickListener(this);
		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		now_chongzhi.setOnClickListener(this);

		now_xiangqing.setVisibility(View.VISIBLE);

		now_one = (TextView) findViewById(R.id.now_one);
		now_two = (TextView) findViewById(R.id.now_two);
		now_three = (TextView) findViewById(R.id.now_three);
		
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		
		now_tips = (TextView) findViewById(R.id.now_tips);
		now_tips.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		now_one.setText("当前话费：");
		now_two.setText("账户余额：");
		now_three.setText("欠费金额：");
		tv_chongzhi.setText("话费充值");
		
		 
		// Captured once at setup, so the shown query time marks when the screen opened, not when
		// the data last refreshed.
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String dateString = df.format(new Date());
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：" + dateString);
		
	}
	
	private TextView dateText;
	
	/**
	 * Each cached value is shown verbatim with 元 appended, with no parsing, so "12.50" becomes
	 * "12.50元"; values that TextUtil.isEmpty reports empty show 暂无数据.
	 */
	public void initdate(){
		if(!TextUtil.isEmpty(SurfingConstant.userExpenses_fee)){
			now_huafei.setText(SurfingConstant.userExpenses_fee+"元");
		}else{
			now_huafei.setText("暂无数据");
		}
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_balance)) {
			now_zhanghu.setText(SurfingConstant.userExpenses_balance+"元");
		} else {
			now_zhanghu.setText("暂无数据");
		}
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_arrearage)) {
			now_qianfei.setText(SurfingConstant.userExpenses_arrearage+"元");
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
	 		// Opens another application's recharge screen by explicit component; a failed launch
	 		// is caught and only printed. No visit log is written on this path.
	 		try {
				Intent mIntent = new  Intent();
				ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.recharge.ReChargeMainActivity");
				mIntent.setComponent(comp);
				Bundle bundle = new Bundle();
				bundle.putInt("page", 0);
				mIntent.putExtras(bundle);
				mContext.startActivity(mIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
			case R.id.now_xiangqing:
				// Package details open as a plugin activity through HGIntent and
				// startPluginActivity.
				HGIntent intent = new HGIntent(getPackageName(),PackageDetailInfo_14Activity.class);
				startPluginActivity(intent);
				break;
			case R.id.now_history:
				{
					HGIntent mintent = new HGIntent(getPackageName(),UserFeeHistoryActivity.class);
					startPluginActivity(mintent);	
				}
				break;
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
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
			case 781:
				initdate();
				break;
				case 9765:
					initStart();
					break;
					
				// Here 9766 redraws whatever the cache holds instead of showing a toast, so rows
				// show cached values or 暂无数据.
				case 9766:
					initdate();
					break;
			default:
				now_tips.setText("暂无数据");
        		PromptManager.closeLoddingDialog();
				break;
			}
		}
	};
	
    /**
     * Same sequence on a worker thread: token parameters, then the current fee data, then the
     * tips, with both later calls reporting back through mHandler, which closes the dialog in
     * cases 17, 18 and default.
     */
    public void tips(){
		if(!isFinishing()){
			PromptManager.showLoddingDialog(mContext);
		}
		new Thread(){
			public void run() {
				TokenDao.getTokenParameter(mContext,GlobalVar.appVersionCode);
				UserFeeDao.getCurrentFee(mContext, mHandler);
				ToolsUtil.tips(mContext, mHandler,REQUEST_SUCESS,REQUEST_FAIL,3);
			}
		}.start();
    }

}

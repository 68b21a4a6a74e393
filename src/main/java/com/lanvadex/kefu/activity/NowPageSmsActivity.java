/*
 * Shows the user's SMS package figures (total, used and remaining messages) and a scrolling tips
 * text, and offers buttons for online service, a fee detail screen and an outside recharge screen.
 * If the intent carries a jump parameter, onCreate hands it and mHandler to InitUtils; otherwise
 * it posts message 9765, which runs initStart. initStart checks GlobalVar.smsTime and the counts
 * cached in SurfingConstant, then either starts a background fetch through tips() or posts 781 to
 * show the cached counts. Every result comes back through mHandler, which updates the views on the
 * main thread.
 */
package com.lanvadex.kefu.activity;

import android.content.ComponentName;
import android.content.Context;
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

public class NowPageSmsActivity extends HGBasePluginActivity implements View.OnClickListener {
	/**
	 * These codes go to ToolsUtil.tips together with mHandler, but mHandler has no case for either
	 * value, so a message carrying one reaches the default branch.
	 */
	private final int REQUEST_SUCESS = -20140311,REQUEST_FAIL =-20140310;
	private Context mContext;
	private TextView numText;
	private TextView dateText;
	private TextView now_huafei,now_zhanghu,now_qianfei,
	now_one,now_two,now_three,now_tips,tv_contactUs;
	private TextView tv_chongzhi;
	private RelativeLayout now_history;
	private RelativeLayout now_xiangqing;
	private LinearLayout now_chongzhi;
	private String actHeaderTitle="当前短信";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext=that;
		String jumpstr="";
		try{
			// If this throws, the exception is swallowed and jumpstr stays empty.
			// TextUtils.isEmpty below also treats a null extra as empty.
			jumpstr = getIntent().getStringExtra("JUMPPARAMETER");
		}catch(Exception e){}
		if(!TextUtils.isEmpty(jumpstr)){
			InitUtils.init(jumpstr,mHandler,mContext);
		}else{
			mHandler.sendEmptyMessage(9765);
		}
		// The posted 9765 message waits in this thread's queue until onCreate returns, so
		// initviews has already filled the view fields by the time initStart and initdate use
		// them.
		View view = LayoutInflater.from(that).inflate(R.layout.nowpage, null);
		setContentView(view);
		CommonView.headView(that,view,actHeaderTitle);
		initviews();
		ToolsUtil.isNetworkError(mContext);
		new JumpVisitorLogs(mContext, "046", "2","",actHeaderTitle+"-"+GlobalVar.Province);
	}

	public void initviews(){
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		tv_contactUs.setOnClickListener(this);
		now_huafei = (TextView) findViewById(R.id.now_huafei);
		now_zhanghu = (TextView) findViewById(R.id.now_zhanghu);
		now_qianfei = (TextView) findViewById(R.id.now_qianfei);
		now_history = (RelativeLayout) findViewById(R.id.now_history);
		// INVISIBLE hides the history row but keeps its space in the layout.
		now_history.setVisibility(View.INVISIBLE);
		numText=(TextView) findViewById(R.id.numText);
		dateText=(TextView) findViewById(R.id.dateText);
		now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
		now_xiangqing.setOnClickListener(this);
		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		now_chongzhi.setOnClickListener(this);
		now_xiangqing.setVisibility(View.VISIBLE);
		now_one=(TextView) findViewById(R.id.now_one);
		now_two=(TextView) findViewById(R.id.now_two);
		now_three=(TextView) findViewById(R.id.now_three);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		now_tips=(TextView) findViewById(R.id.now_tips);
		// This lets a long tips text scroll inside its view instead of being cut off.
		now_tips.setMovementMethod(ScrollingMovementMethod.getInstance());
		now_one.setText("套餐短信总数：");
		now_two.setText("套餐使用短信数：");
		now_three.setText("套餐剩余短信数：");
		tv_chongzhi.setText("充值缴费");
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String dateString = df.format(new Date());
		numText.setText("查询号码："+GlobalVar.userName);
		dateText.setText("查询时间："+dateString);
	}

	private void initStart(){
		if(!TextUtils.isEmpty(GlobalVar.userName)){
			long now = System.currentTimeMillis();
			boolean needRefresh = false;
			// A refresh is needed on first use (smsTime 0) or when either cached count is empty.
			// The time is stamped only when the network is up, so an offline try leaves smsTime at
			// 0 and the next visit tries again.
			if (GlobalVar.smsTime == 0l || TextUtils.isEmpty(SurfingConstant.userExpenses_totalSms) || TextUtils.isEmpty(SurfingConstant.userExpenses_usedSms)) {
				needRefresh = true;
				if (Tools.isNetworkAvailable(that)) {
					GlobalVar.smsTime = now;
				}
			} else {
				ULog.e("jwj test", "当前短信：now:" + now + " smsTime:" + GlobalVar.smsTime);
				// For example, with smsTime at 10:00:00 and now at 10:01:30, len is 90000, which
				// is over 60000, so a refresh happens if the network is up. When offline,
				// needRefresh stays false and the older cached counts are shown.
				long len = now- GlobalVar.smsTime;
				ULog.e("jwj test", "时间差是：" + len);
				// cached data is reused for up to one minute
				if (len > 1000 * 60) {
					if (Tools.isNetworkAvailable(that)) {
						GlobalVar.smsTime = now;
						needRefresh = true;
					}
				}
			}
			if(needRefresh){
				tips();
			}else{
				mHandler.sendEmptyMessage(781);
			}
		}
	}

	public void initdate(){
		if(!TextUtil.isEmpty(SurfingConstant.userExpenses_totalSms)){
			now_huafei.setText(SurfingConstant.userExpenses_totalSms+"条");
		}else{
			now_huafei.setText("暂无数据");
		}
		if(!TextUtil.isEmpty(SurfingConstant.userExpenses_usedSms)){
			now_zhanghu.setText(SurfingConstant.userExpenses_usedSms+"条");
		}else{
			now_zhanghu.setText("暂无数据");
		}
		// The remaining count is total minus used. For example, "100" and "37" show "63条". A value
		// that will not parse as an int, such as "10.5", shows 暂无数据. If used is larger than total,
		// the negative result is shown as it is.
		if(!TextUtil.isEmpty(SurfingConstant.userExpenses_totalSms) && !TextUtil.isEmpty(SurfingConstant.userExpenses_usedSms)){
			try{
				int TotalSms = Integer.valueOf(SurfingConstant.userExpenses_totalSms);
				int UsedMins = Integer.valueOf(SurfingConstant.userExpenses_usedSms);
				int Balance = TotalSms - UsedMins;
				now_qianfei.setText(Balance + "条");
			}catch (NumberFormatException e){
				now_qianfei.setText("暂无数据");
			}
		}else{
			now_qianfei.setText("暂无数据");
		}
	}
	
	/**
	 * The Handler is built without a Looper argument, so it runs on the thread that creates the
	 * activity. That lets the worker thread in tips() post results that then touch views safely.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 9765:
				initStart();
				break;
			case 17:
				if (msg.obj != null) {
					Tips tip = (Tips) msg.obj;
					if (!TextUtils.isEmpty(tip.getTipscontent())) {
						now_tips.setText(tip.getTipscontent());
					} else {
						now_tips.setText("暂无数据");
					}
				} else {
					now_tips.setText("暂无数据");
				}
				// Only 17, 18 and the default branch close the dialog opened in tips(); 781 and
				// 782 leave it open.
				PromptManager.closeLoddingDialog();
				break;
			case 18:
				now_tips.setText("暂无数据");
				PromptManager.closeLoddingDialog();
				break;
			case 781:
				initdate();
				break;
			case 782:
				ULog.d("jwj test2", "sms failure");
				// Even after a failure, whatever counts are cached are still shown, or 暂无数据 if
				// there are none.
				initdate();
				break;
			default:
				now_tips.setText("暂无数据");
				PromptManager.closeLoddingDialog();
				break;
			}

		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_contactUs:
			ActToolsUtil.JumpOnlineServiceActivity(NowPageSmsActivity.this, actHeaderTitle,true,getPackageName());
			break;
		case R.id.now_xiangqing:
			HGIntent intent = new HGIntent(getPackageName(), UserFeeDetailActivity.class);
			startPluginActivity(intent);
			break;
		case R.id.now_chongzhi:
			try{
				HGIntent mIntent = new HGIntent();
				// The component is named explicitly in another package. If it cannot be started,
				// the exception is caught and printed, and because the visit log comes after
				// startActivity, no log is recorded.
				ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.recharge.ReChargeMainActivity");
				mIntent.setComponent(comp);
				Bundle bundle = new Bundle();
				bundle.putInt("page", 0);
				mIntent.putExtras(bundle);
				mContext.startActivity(mIntent);
				new JumpVisitorLogs(mContext, "04601", "2","",actHeaderTitle+"-"+GlobalVar.Province+GlobalVar.userName);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		}
	}
	public void tips(){
		// The loading dialog is skipped while the activity is finishing, but the fetch still runs.
		if(!this.isFinishing()){
			PromptManager.showLoddingDialog(mContext);
		}
		new Thread() {
			public void run() {
				// These three calls run one after another on this worker thread, so the token
				// request finishes before the SMS and tips requests begin.
				TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
				UserFeeDao.getCurrentSms(mContext, mHandler);
				ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS, REQUEST_FAIL,20);
			};
		}.start();
	}
}

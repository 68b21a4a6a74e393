/*
 * Shows a plugin screen with three query choices and prepares data behind a loading dialog. On
 * creation it passes the JUMPPARAMETER extra to InitUtils.init when one is present; otherwise it
 * fetches token parameters on a background thread. Messages to mHandler close the dialog, or show
 * a failure toast on 9766. Tapping a choice stores its type code in the shared
 * GlobalVar.list_query_type, then opens UserListQueryActivity.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.InitUtils;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ToolsUtil;

public class UserListQuerySelectActivity extends HGBasePluginActivity implements View.OnClickListener {
	
	private Context mContext;
	private LinearLayout ll_call, ll_sms, ll_flow;
	private TextView tv_call, tv_sms, tv_flow;
	
	private String queryType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.activity_userlistqueryselect, null);
		setContentView(view);
		ll_call = (LinearLayout)findViewById(R.id.ll_call);
		ll_sms = (LinearLayout)findViewById(R.id.ll_sms);
		ll_flow = (LinearLayout)findViewById(R.id.ll_flow);
		ll_call.setOnClickListener(this);
		ll_sms.setOnClickListener(this);
		ll_flow.setOnClickListener(this);
		String jumpParameterStr = "";
		try{
			// getStringExtra can return null, and TextUtils.isEmpty treats null and "" alike.
			jumpParameterStr = getIntent().getStringExtra("JUMPPARAMETER");
		}catch(Exception e) {
			jumpParameterStr = "";
		}
		if(!TextUtils.isEmpty(jumpParameterStr)) {
			InitUtils.init(jumpParameterStr, mHandler, mContext);//初始化
		}else {
			// With no parameter, the token-fetch path runs through the handler.
			mHandler.sendEmptyMessage(9765);
		}
		// Sent messages are handled only after onCreate returns, so the dialog is shown before 136
		// or 9766 closes it.
		PromptManager.showLoddingDialog(mContext);
	}
	
	Handler mHandler = new  Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 9765:
					// TokenDao runs off the UI thread, and 136 is posted back to close the dialog
					// once it returns.
					new Thread(){
						@Override
						public void run() {
							TokenDao.getTokenParameter(mContext,GlobalVar.appVersionCode);
							mHandler.sendEmptyMessage(136);
						}
					}.start();
					break;
				case 136:
					PromptManager.closeLoddingDialog();
					break;
				case 9766:
					PromptManager.closeLoddingDialog();
					ToolsUtil.ShowToast_short(mContext, "数据初始化失败");
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.ll_call:
				// Each row sets its own code ("1", "2" or "4") before navigating.
				queryType = "1";
				GlobalVar.list_query_type = queryType;
				goIn();
				break;
			case R.id.ll_sms:
				queryType = "2";
				GlobalVar.list_query_type = queryType;
				goIn();
				break;
			case R.id.ll_flow:
				queryType = "4";
				GlobalVar.list_query_type = queryType;
				goIn();
				break;
		}
	}
	
	private void goIn() {
		HGIntent intent  = new HGIntent(mContext.getPackageName(),UserListQueryActivity.class);
		startPluginActivity(intent);
	}
}

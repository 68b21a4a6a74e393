/*
 * Shows one of three information panels under a header titled with the MESSAGETYPE extra. onCreate
 * reads the extras before building the layout, then initViews binds the panels and initValues
 * picks which one is visible.
 */
package com.lanvadex.kefu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.TextUtil;

public class HintMessageActivity extends MyBaseActivity {

	private LinearLayout ll_kefuinfo;//联系国漫客服 的信息
	private LinearLayout ll_zifeiinfo;//资费及信号问题的信息
	private LinearLayout ll_embassyinfo;//驻外使馆 的信息
	
	private TextView tv_kefuinfo;//国漫客服 的信息内容
	private TextView tv_embassyinfo;//驻外使馆 的信息内容
	
	private String kefuInfo;//国漫客服 的信息内容
	private String EmbassyINFO;//驻外使馆 的信息内容
	private boolean isGSMNET;//是否GSM网络
	private String messageType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 按消息类型读取要显示的信息
		Intent intent = getIntent();
		// Only the extra matching the type is read; any other type, or a missing one, reads
		// EmbassyINFO.
		messageType = intent.getStringExtra("MESSAGETYPE");
		if ("如何联系国漫客服".equals(messageType)) {
			kefuInfo = intent.getStringExtra("KEFUINFO");
		}else if ("资费及信号问题".equals(messageType)) {
			// Defaults to true when the extra is absent.
			isGSMNET = intent.getBooleanExtra("isGSMNET",true);
		}else {//驻外使馆等
			EmbassyINFO = intent.getStringExtra("EmbassyINFO");
		}
		View view = LayoutInflater.from(this).inflate(R.layout.hintmessage, null);
		setContentView(view);
		// With an empty or missing type, the header title is left unset.
		if (!TextUtil.isEmpty(messageType)) {
			CommonView.headView(this, view, messageType);
		}
		GlobalVar.footer_index = 1;
		CommonView.footView(this, view);

		// initViews must run first, because initValues uses the view fields it assigns.
		initViews();
		initValues();
	}

	private void initViews() {
		ll_kefuinfo = (LinearLayout) findViewById(R.id.ll_kefuinfo);
		ll_zifeiinfo = (LinearLayout) findViewById(R.id.ll_zifeiinfo);
		ll_embassyinfo = (LinearLayout) findViewById(R.id.ll_embassyinfo);
		
		tv_kefuinfo = (TextView) findViewById(R.id.tv_kefuinfo);
		tv_embassyinfo = (TextView) findViewById(R.id.tv_embassyinfo);
		
	}

	private void initValues() {
		// Panels are picked by which value is non-empty, not by messageType: the customer-service
		// text comes first, then the embassy text. If neither is set, both remaining branches show
		// only the tariff panel; for example, the customer-service type with an empty KEFUINFO
		// extra ends up there.
		if (!TextUtil.isEmpty(kefuInfo)) {
			tv_kefuinfo.setText(kefuInfo);
			ll_kefuinfo.setVisibility(View.VISIBLE);
			ll_zifeiinfo.setVisibility(View.GONE);
			ll_embassyinfo.setVisibility(View.GONE);
		}else if (!TextUtil.isEmpty(EmbassyINFO)) {
			tv_embassyinfo.setText(EmbassyINFO);
			ll_kefuinfo.setVisibility(View.GONE);
			ll_zifeiinfo.setVisibility(View.GONE);
			ll_embassyinfo.setVisibility(View.VISIBLE);
		}else if (isGSMNET) {
			ll_kefuinfo.setVisibility(View.GONE);
			ll_zifeiinfo.setVisibility(View.VISIBLE);
			ll_embassyinfo.setVisibility(View.GONE);
		}else {
			ll_kefuinfo.setVisibility(View.GONE);
			ll_zifeiinfo.setVisibility(View.VISIBLE);
			ll_embassyinfo.setVisibility(View.GONE);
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

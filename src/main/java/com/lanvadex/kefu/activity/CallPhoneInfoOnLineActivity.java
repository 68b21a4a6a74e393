/*
 * Shows instructions for calling or texting, chosen by the messageType extra. "call" shows the
 * call section, filled with the fixed-line description, example and number from the intent extras;
 * any other non-empty value shows the SMS section. The header title follows the same choice, and a
 * null or empty messageType sets neither the header nor the sections. In call mode,
 * SurfingConstant.networkModel decides which of the two fixed-line blocks is visible, and tapping
 * the country-code entry opens CountryCodeActivity.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.TextUtil;

/**
 * 如何打电话界面
 */
public class CallPhoneInfoOnLineActivity extends MyBaseActivity {
	private LinearLayout ll_fixed1,ll_fixed2;
	private TextView tv_fixed_line2,tv_fixed_example2,tv_countryCode,tv_fixedPhone2,tv_countrycode;
	String tv_fixed_line,tv_fixedPhone,tv_fixed_example,messageType;
	private LinearLayout ll_howcallphone,ll_howsendsms;
	private boolean mGsmNet = false;
	private Context mContext = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		messageType=intent.getStringExtra("messageType");
		tv_fixed_line=intent.getStringExtra("tv_fixed_line");
		tv_fixed_example=intent.getStringExtra("tv_fixed_example");
		tv_fixedPhone=intent.getStringExtra("tv_fixedPhone");
		// gsm_net defaults to false when the extra is absent.
		mGsmNet=intent.getBooleanExtra("gsm_net",false);
		
		View view = LayoutInflater.from(this).inflate(R.layout.callphoneinfo,
				null);
		setContentView(view);

		if (!TextUtil.isEmpty(messageType)) {
			if ("call".equals(messageType)) {
				CommonView.headView(this, view, "如何打电话");
			} else {
				CommonView.headView(this, view, "如何发短信");
			}
		}
		// footer_index is set to 1 before CommonView.footView builds the footer on the next line.
		GlobalVar.footer_index = 1;
		CommonView.footView(this, view);

		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		//如何打电话界面布局
		ll_howcallphone = (LinearLayout)findViewById(R.id.ll_howcallphone);
		//如何发短信界面布局
		ll_howsendsms = (LinearLayout)findViewById(R.id.ll_howsendsms);
		//固话描述
		tv_fixed_line2 = (TextView)findViewById(R.id.tv_fixed_line2);
		//固话示例
		tv_fixed_example2 = (TextView)findViewById(R.id.tv_fixed_example2);
		// 点击更改固话国家区号入口
		tv_countryCode = (TextView)findViewById(R.id.tv_countryCode);
		tv_fixedPhone2 = (TextView)findViewById(R.id.tv_fixedPhone2);
		ll_fixed1 = (LinearLayout)findViewById(R.id.ll_fixed1);
		ll_fixed2 = (LinearLayout)findViewById(R.id.ll_fixed2);
		tv_countrycode = (TextView)findViewById(R.id.tv_countrycode);
	}

	/**
	* 根据消息类型显示打电话或发短信说明
	*/
	private void initValues() {
		if (!TextUtil.isEmpty(messageType)) {
			if ("call".equals(messageType)) {
				ll_howcallphone.setVisibility(View.VISIBLE);
				ll_howsendsms.setVisibility(View.GONE);
				tv_fixed_line2.setText(tv_fixed_line);
				tv_fixed_example2.setText(tv_fixed_example);
				tv_fixedPhone2.setText(tv_fixedPhone);
				tv_countrycode.setText("将拨打大陆电话方式中，86更换为该国/地区的国家代码即可。");
				//根据当前网络模式显示对应的电话号码信息
				if("G".equals(SurfingConstant.networkModel)){
					ll_fixed1.setVisibility(View.VISIBLE);
					ll_fixed2.setVisibility(View.GONE);
				} else if("C".equals(SurfingConstant.networkModel)){
					ll_fixed2.setVisibility(View.VISIBLE);
					ll_fixed1.setVisibility(View.GONE);
				} else if("G+C".equals(SurfingConstant.networkModel)){
					ll_fixed1.setVisibility(View.VISIBLE);
					ll_fixed2.setVisibility(View.VISIBLE);
				} else{
					ll_fixed1.setVisibility(View.VISIBLE);
					ll_fixed2.setVisibility(View.VISIBLE);
				}
				
			} else {
				ll_howcallphone.setVisibility(View.GONE);
				ll_howsendsms.setVisibility(View.VISIBLE);
			}
		}
		
	}
	/**
	* 点击国家区号跳转到国家代码界面
	*/
	private void initListener() {
		tv_countryCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, CountryCodeActivity.class);
				// CLEAR_TOP returns to an existing CountryCodeActivity in the task, closing the
				// activities above it, instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});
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

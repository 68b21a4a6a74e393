/*
 * Shows one of two help layouts under the shared header and footer, chosen by the "layout" extra
 * with the calling layout as default. On the calling layout one button toggles a panel of access
 * codes and another opens CountryCodeActivity. On the SMS layout a single button opens
 * CountryCodeActivity.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;

/**
 * 此类主要是实现常见问题-语音与短信发送国家代码
 */
public class HowSendSmsActivity extends MyBaseActivity {
	private Context mContext = null;
	private Button btn_showAccessCode_ut_call;
	private Button btn_common_countrycode_call;
	private Button btn_common_countrycode_sms;
	private LinearLayout lay_common_countrycode;
	/**
	 * One Intent is reused for every country-code click; each click sets the same class and flags
	 * again before starting it.
	 */
	private Intent intent_cur;
	private static final String TAG = "HowSendSmsActivity";
	/**
	 * Tracks the panel state set by the last click; it starts false, so the first click shows the
	 * panel.
	 */
	private boolean isShow = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfingConstant.Cur_className = TAG;
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = this;
		intent_cur = new Intent();
		Intent intent = getIntent();
		
		// Any other layout id is inflated too but gets no button listeners, since neither branch
		// below matches it.
		int layout = intent.getIntExtra("layout", R.layout.how_callphone);
		String titlename = intent.getStringExtra("titlename");
		View leftView = LayoutInflater.from(this).inflate(layout, null);
		setContentView(leftView);
		GlobalVar.footer_index = 1;
		CommonView.headView(mContext, leftView, titlename);
		CommonView.footView(mContext, leftView);
		
		if(layout==R.layout.how_callphone){
			btn_showAccessCode_ut_call = (Button) leftView
				.findViewById(R.id.btn_showAccessCode_ut_call);
			btn_common_countrycode_call = (Button) leftView.findViewById(R.id.btn_common_countrycode_call);
			lay_common_countrycode = (LinearLayout) leftView
				.findViewById(R.id.layout_showAccessCode_ut_call1);
			btn_showAccessCode_ut_call.setOnClickListener(ClickLister);
			btn_common_countrycode_call.setOnClickListener(ClickLister);
		}else if(layout==R.layout.how_sendsms){
			btn_common_countrycode_sms = (Button) leftView.findViewById(R.id.btn_common_countrycode_sms);
			btn_common_countrycode_sms.setOnClickListener(ClickLister);
		}
		
	}

	

	
	

	/**
	 * 添加按钮监听器
	 */
	private View.OnClickListener ClickLister = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_showAccessCode_ut_call:

				if (isShow) {
					lay_common_countrycode.setVisibility(View.GONE);
					isShow = false;
				} else {
					lay_common_countrycode.setVisibility(View.VISIBLE);
					isShow = true;
				}
				break;
			case R.id.btn_common_countrycode_call:
			case R.id.btn_common_countrycode_sms:
				intent_cur.setClass(mContext, CountryCodeActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings back an existing CountryCodeActivity in the task
				// and closes the activities above it, instead of stacking another.
				intent_cur.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent_cur);
			default:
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

/*
 * Shows a list of recommended phones. The header and title text depend on whether
 * SurfingConstant.networkModel is "G" (GSM) or anything else (triband). The intent extra
 * modelTypeCheck chooses between the CDMA views, for "C", and the GSM views, for any other value.
 * initViews must run before initValues, since initValues uses the views it looks up.
 */
package com.lanvadex.kefu.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;

/**
 * 手机推荐三频手机GSM
 */
public class TribandPhoneActivity extends MyBaseActivity{
	private TextView tv_tribandCDMA1,tv_tribandCDMA2,tv_tribandtitle;
	private TextView tv_GSMName,tv_GSMName2;
	private String modelTypeCheck;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the extra is absent, which initValues treats like any value other than "C".
		modelTypeCheck = getIntent().getStringExtra("modelTypeCheck");
		View view = LayoutInflater.from(this).inflate(R.layout.tribandphone, null);
		setContentView(view);	
		if("G".equals(SurfingConstant.networkModel)){//GSM
			CommonView.headView(this, view, "GSM手机推荐");
		}else{//默认三频
			CommonView.headView(this, view, "三频手机推荐");
		}
		
		CommonView.footView(this, view);
		 
		initViews();
		initValues();
	}

	private void initViews() {
		tv_tribandCDMA1= (TextView)findViewById(R.id.tv_tribandCDMA1);
		tv_tribandCDMA2= (TextView)findViewById(R.id.tv_tribandCDMA2);
		tv_tribandtitle= (TextView)findViewById(R.id.tv_tribandtitle);
		tv_GSMName= (TextView)findViewById(R.id.tv_GSMName);
		tv_GSMName2= (TextView)findViewById(R.id.tv_GSMName2);
	}
	
	private void initValues() {
		// The constant comes first so a null modelTypeCheck falls to the else branch instead of
		// throwing.
		if("C".equals(modelTypeCheck)){
			tv_tribandCDMA1.setVisibility(View.VISIBLE);
			tv_tribandCDMA2.setVisibility(View.VISIBLE);
			tv_GSMName.setVisibility(View.GONE);
			tv_GSMName2.setVisibility(View.GONE);
			tv_tribandtitle.setText("部分热门CDMA三频手机");
		}else{
			tv_tribandCDMA1.setVisibility(View.GONE);
			tv_tribandCDMA2.setVisibility(View.GONE);
			tv_GSMName.setVisibility(View.VISIBLE);
			tv_GSMName2.setVisibility(View.VISIBLE);
			// Same networkModel test as the header, so the title matches the header: "G" gets the
			// GSM wording, anything else the triband wording.
			if("G".equals(SurfingConstant.networkModel)){//GSM
				tv_tribandtitle.setText("部分热门GSM手机");
			}else{//默认三频
				tv_tribandtitle.setText("部分热门GSM三频手机");
			}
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

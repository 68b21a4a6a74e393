/*
 * Shows the tariff screen for one country or area. It reads the countryID and countryName extras,
 * records TAG in SurfingConstant.Cur_className, sets footer_index to 1, and inflates the layout
 * with the shared header and footer.
 */
package com.lanvadex.kefu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;

public class ZiFeiFourAreaActivity extends MyBaseActivity {
	private static String TAG="ZiFeiFourAreaActivity";
	private TextView tv_zifeifourarea;
	private String countryID;
	private String countryName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		SurfingConstant.Cur_className=TAG;
		GlobalVar.footer_index=1;
		// getStringExtra returns null when the caller omits an extra, so either field may be null.
		countryID = intent.getStringExtra("countryID");
		countryName = intent.getStringExtra("countryName");
		View view = LayoutInflater.from(this).inflate(R.layout.zifeifourarea, null);
		setContentView(view);
		CommonView.headView(this, view, "资费说明");
		CommonView.footView(this, view);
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

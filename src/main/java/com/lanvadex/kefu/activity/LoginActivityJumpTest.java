/*
 * Shows one button that opens a login activity by explicit class name; if starting it throws, a
 * second explicit class name is tried instead.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.lanvadex.kefu.R;

/**
 * 跳转登录页测试
 */
public class LoginActivityJumpTest extends HGBasePluginActivity{
	
	HGIntent hgIntent ;
	private Context mContext;
	
	private Button btn_jumphuango ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(that).inflate(R.layout.loginjumptest, null);
		setContentView(view);
		mContext = that;
		
		btn_jumphuango = (Button) findViewById(R.id.btn_jumphuango);
		btn_jumphuango.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// An exception from this start, such as no activity matching the class name,
					// sends control to the catch block's fallback target.
					Intent i = new Intent();
					i.setClassName("com.lanvadex.kefu", "com.lanvadex.kefu.mainhost.LoginActivity");
					mContext.startActivity(i);
				} catch (Exception e) {
					Intent i = new Intent();
					i.setClassName("com.example.activity", "com.example.activity.LoginActivity");
					mContext.startActivity(i);
					e.printStackTrace();
				}
			}
		});
		
	}


}

/*
 * Receiver that takes the extras bundle of every intent it gets and passes it to getValues, which
 * builds a StringBuilder and returns without reading the bundle.
 */
package com.lanvadex.kefu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvadex.kefu.bean.JpushBean;
import com.lanvadex.kefu.bean.JumpOtherApp;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {

	private static final String TAG = "MyReceiver";
	
	private JumpOtherApp jumpOtherApp;
	private JpushBean bean;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
 
		getValues(bundle);
		
	}
	
	private void getValues(Bundle bundle) {
		new StringBuilder();
	}
}

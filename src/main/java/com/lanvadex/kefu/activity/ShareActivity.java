/*
 * Shows a share screen that only reuses the user-manual layout, sets the common header titled 分享
 * through CommonView, and shows a long toast saying sharing is temporarily unavailable; onStart
 * and onResume just call through to the superclass.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.CommonView;

public class ShareActivity extends Activity {
	private static String TAG = "ShareActivity";
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		View view = LayoutInflater.from(this).inflate(R.layout.usermanual, null);
		setContentView(view);
		CommonView.headView(this, view, "分享");
		Toast.makeText(mContext, "分享功能暂时无法使用", Toast.LENGTH_LONG).show();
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

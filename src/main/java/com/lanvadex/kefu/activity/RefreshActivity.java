/*
 * Shows a retry screen for the activity named in the sourceActivity extra. Tapping the refresh
 * button starts that activity with GlobalVar.webType as its url extra, finishes this screen and
 * broadcasts the ACTIVITYFINISH action.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;

/**
 * 刷新提示
 * 
 * 
 */
public class RefreshActivity extends Activity {
	private Context context;
	/**
	 * Public and static, so it is read without an instance; reset to false on each create and set
	 * true only by the refresh button.
	 */
	public static boolean isRefresh = false;
	private String className;
	Class clazz = null;

	private ImageView refreshBtn, returnBtn;
	private boolean isSendBoradCast = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		setContentView(R.layout.refresh_crrent);
		context = this;
		isRefresh = false;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Only ClassNotFoundException is caught; in that case clazz stays null.
		try {
			className = bundle.getString("sourceActivity");
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		refreshBtn = (ImageView) findViewById(R.id.refresh_btn);
		refreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isRefresh = true;
				Intent intent = new Intent();
				intent.putExtra("url", GlobalVar.webType);
				intent.setClass(RefreshActivity.this, clazz);
				startActivity(intent);
				RefreshActivity.this.finish();
				context.sendBroadcast(new Intent(
						"com.lanvadex.kefu.action.ACTIVITYFINISH"));
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			PromptManager.closeLoddingDialog();
		}

		// Returns false for every key, including Back after finish, so the event is not consumed
		// here.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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

/*
 * Shows the about screen. It inflates the about_detail layout, adds the shared header and footer,
 * and records itself as the current screen and footer tab. It then fills in the app version and a
 * fixed marquee title. The back key closes the screen before the default key handling runs.
 */
package com.lanvadex.kefu.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.view.AlwaysMarqueeTextView;

public class AboutActivity extends MyBaseActivity {
	private static String TAG = "AboutActivity";
	private AlwaysMarqueeTextView detailInfo;
	private AlwaysMarqueeTextView detialTitle ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.about_detail, null);
		setContentView(v);
		GlobalVar.footer_index=5;
		CommonView.headView(this, v, "关于我们");
		CommonView.footView(this, v);
		// Shared static name of the current screen; the other screens here also write their own
		// TAG into it on create.
		SurfingConstant.Cur_className = AboutActivity.TAG;
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
		TextView about_version = (TextView)this.findViewById(R.id.about_version);
		// The version name gets a label prefix; for example, a version name of 2.1 is shown as
		// 版本号:2.1.
		String versionName = Tools.getClientVersion(this);
		about_version.setText("版本号:"+versionName);
		getAboutInfo();
		
		detialTitle = (AlwaysMarqueeTextView)this.findViewById(R.id.tv_about_detail_title);
		detialTitle.setText("天翼客服");
		
	}

	private String getAboutInfo(){
		String ret = "        欢迎您使用天翼手机客户端软件，您可以通过本软件查询各类电信相关服务业务，例如：电信营业厅基本信息、电信服务热线、手机厂商服务热线。通过本客户端您可以通过电话、短信、微博、微信等应用直接和客服人员直接沟通。电信用户还能得到特别的尊享服务，如本机操作宝典，玩家攻略，各类应用使用宝典。";
		return ret;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
			// Back finishes the activity, then still hands the event to the superclass and returns
			// its result.
			case KeyEvent.KEYCODE_BACK:
				this.finish();
				break;
		}
		return super.onKeyDown(keyCode, event);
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

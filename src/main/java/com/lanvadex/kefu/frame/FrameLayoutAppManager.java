/*
 * Shows two child activities, one for installed apps and one for installable apps, as tabs inside
 * one ActivityGroup screen. onCreate reads an optional starting tab and download URL from the
 * launch intent. initViews then builds the tab header and calls jump2TargetActivity, which slides
 * the selection image, logs the visit and calls createView. createView fills the shared intent,
 * restyles the headers and starts the child through the LocalActivityManager, storing its decor
 * view in mActivityView. mActivityView stays null until createView has run once, so initViews and
 * the click listener attach it only after that call.
 */
package com.lanvadex.kefu.frame;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.AppInstallableActivity;
import com.lanvadex.kefu.activity.NetworkAppInstalledActivity;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DensitydiUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ImageAnimatioin;
import com.lanvadex.kefu.util.ULog;

import java.util.List;

/**
 * @Description: 应用管理界面(已安装和未安装用framelayout加载)
 */


public class FrameLayoutAppManager extends ActivityGroup{
	
	private final String TAG = "FrameLayoutAppManager";
	private Context mContext;
	private View mViewGroup;
	/**
	 * Raw tab index from the launch intent; it keeps values that setCurrIndex rejects, and
	 * createView compares it with the tab being opened. It stays 1 when the intent carries neither
	 * extra.
	 */
	private int indexTemp = 1;
	private ImageView ivSelectedItem = null;
	private RelativeLayout rlFooter = null;
	private LinearLayout rlMainView = null;
	
	private RelativeLayout.LayoutParams params = null;
	private RelativeLayout rllayout_left;
	private RelativeLayout rllayout_right;
	private TextView tvleft;
	private TextView tvright;
	private ImageView ivleft;
	private ImageView ivright;
	private ImageView iconleft;
	private ImageView iconright;
	
	List<PackageInfo> packages;
	private int itemWidth = 0; // 每个Item宽度  
	private int startX = 0;

	/**
	 * One Intent reused for every tab switch, so an extra put for one tab stays on it for later
	 * switches until overwritten.
	 */
	private Intent intent = null;
	private View mActivityView = null;
	
	private int currIndex = 0;
	
	/**
	 * Handed to the first child started and then emptied by createView.
	 */
	private String downloadUrl = "";
	
	/**
	 * Accepts only 0 or 1; any other value leaves currIndex at 0, so an extra of 5 opens tab 0
	 * while indexTemp still holds 5.
	 */
	private void setCurrIndex(int currIndex) {
		if (currIndex == 1||currIndex == 0) {
			this.currIndex = currIndex;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
		mContext = this;
		
		GlobalVar.footer_index = 1;
		
		//访问应用管理界面日志
		new JumpVisitorLogs(mContext, "http://service.example:8004/clientuni/services/ClientAction/PostJump", 13);
		
		SurfingConstant.Cur_className = "FrameLayoutAppManager";
		mViewGroup = getLayoutInflater().inflate(R.layout.myappframe, null);
		setContentView(mViewGroup);
		CommonView.headView(mContext, mViewGroup, mContext.getResources()
				.getString(R.string.act_titlename_myact_titlemanage));
		CommonView.footView(mContext, mViewGroup);
		
		Intent intent = getIntent();
		if (intent != null) {
			// appManagerActivityIndex wins over FROMNOTICE when both are present, and only it
			// brings a download URL.
			if(intent.hasExtra("appManagerActivityIndex")) {
				indexTemp = intent.getIntExtra("appManagerActivityIndex", 0);
				setCurrIndex(indexTemp);
				downloadUrl = intent.getStringExtra("appManagerActivityUrl");
				
				ULog.d(TAG, "downloadUrl = " + downloadUrl);
			}else if(intent.hasExtra("FROMNOTICE")) {
				indexTemp = intent.getIntExtra("FROMNOTICE", 0);
				setCurrIndex(indexTemp);
			}
		}
		initViews();
		
	}

	private void initViews() {
		rllayout_left = (RelativeLayout) findViewById(R.id.rllayout_left);
		rllayout_right = (RelativeLayout) findViewById(R.id.rllayout_right);
		
		tvleft = (TextView)findViewById(R.id.tabTextViewleft);
		tvright = (TextView)findViewById(R.id.tabTextViewright);
		
		ivleft=(ImageView)findViewById(R.id.tabImageViewleft);
		ivright=(ImageView)findViewById(R.id.tabImageViewright);
		
		iconleft = (ImageView)findViewById(R.id.iconleft);
		iconright = (ImageView)findViewById(R.id.iconright);
		
		rllayout_left.setOnClickListener(new ItemOnclickListener());
		rllayout_right.setOnClickListener(new ItemOnclickListener());
		
		tvright.setTextColor(Color.parseColor("#000000"));
		ivright.setBackgroundResource(R.drawable.line_w);
		
		tvleft.setTextColor(Color.parseColor("#f5a214"));
		ivleft.setBackgroundResource(R.drawable.line_a);
		
		rllayout_left.setTag(0);
		
		// Integer half of the returnDspW value gives each tab's width, e.g. 720 gives 360, and the
		// selection image below is that wide.
		itemWidth = DensitydiUtil.returnDspW(this) / 2;
		
		// Seeding startX with the target offset makes the first jump2TargetActivity call pass
		// equal start and end offsets, e.g. 360 and 360 for tab 1.
		startX = itemWidth * currIndex;
		ivSelectedItem = new ImageView(this);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				itemWidth, RelativeLayout.LayoutParams.FILL_PARENT);
		rlFooter = (RelativeLayout) findViewById(R.id.layout_myappfooter_bar);
		rlFooter.addView(ivSelectedItem, param);

		intent = new Intent();
		// Must run before the addView below, since it is what sets mActivityView.
		jump2TargetActivity(currIndex);
		
		params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			rlMainView = (LinearLayout) findViewById(R.id.layout_myappfooter_bar_main);
		//获取第一个界面加载
			rlMainView.addView(mActivityView, params);
	}


	private int getScreenWidth() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		return screenWidth;
	}

	private void jump2TargetActivity(int index) {
		ULog.d(TAG, "index:"+index);
		// Passes the previous tab's offset and the new one's, then keeps the new offset as the
		// start for the next switch.
		ImageAnimatioin.SetImageSlide(ivSelectedItem, startX, itemWidth * index, 0, 0);
		startX = itemWidth * index;

		Class<?> cls;
		// Indices other than 0 and 1 match no case, so createView is not called and mActivityView
		// is left unchanged.
		switch (index) {
		case 0:
			cls = NetworkAppInstalledActivity.class;
			createView(index, cls);
			//已安装应用管理界面日志
			new JumpVisitorLogs(mContext,"016","1",null,"已安装应用");
			break;
		case 1:
			cls =  AppInstallableActivity.class;
			createView(index, cls);
			//未安装应用管理界面日志
			new JumpVisitorLogs(mContext,"016","2",null,"未安装应用");
			break;
		}

	}

	private void createView(int index, Class<?> cls) {
		intent.setClass(mContext, cls);
		// A non-empty URL is copied into the extra and the field cleared, so only the first child
		// started receives it; launched on tab 1 with a URL, the installable tab gets it and a
		// later switch does not resend it.
		if(downloadUrl!=null&&!downloadUrl.equals("")){
			String str = new String(downloadUrl);
			downloadUrl = "";
			ULog.d(TAG, "str = " + str +" " + "downloadUrl = " + downloadUrl);
			intent.putExtra("appManagerActivityUrl", str);
		}
		// By here downloadUrl is always null or empty, so the checks below depend on indexTemp
		// alone; with no launch extras indexTemp is 1, so opening tab 0 puts an empty URL extra on
		// the shared intent.
		if(index == 0){
			if(indexTemp !=0 && TextUtils.isEmpty(downloadUrl)){
				intent.putExtra("appManagerActivityUrl", "");
			}
			GlobalVar.activityId = "NetworkAppInstalledActivity";
			intent.setClass(mContext, NetworkAppInstalledActivity.class);
			tvright.setTextColor(Color.parseColor("#000000"));
			ivright.setBackgroundResource(R.drawable.line_w);
			
			tvleft.setTextColor(Color.parseColor("#f5a214"));
			ivleft.setBackgroundResource(R.drawable.line_a);

			iconleft.setBackgroundResource(R.drawable.iv_appinstalled_selexted);
			iconright.setBackgroundResource(R.drawable.iv_appinstallable_unselexted);
		}else {
			if(indexTemp !=1 && TextUtils.isEmpty(downloadUrl)){
				intent.putExtra("appManagerActivityUrl", "");
			}
			tvright.setTextColor(Color.parseColor("#f5a214"));
			ivright.setBackgroundResource(R.drawable.line_a);
			tvleft.setTextColor(Color.parseColor("#000000"));
			ivleft.setBackgroundResource(R.drawable.line_w);
			
			iconleft.setBackgroundResource(R.drawable.iv_appinstalled_unselexted);
			iconright.setBackgroundResource(R.drawable.iv_appinstallable_selexted);
			
			GlobalVar.activityId = "NetworkAppInstallableActivity";
		}
		
		/*
		   * 用id区分上述两个activity，activitygroup按id管理其中activity的状态，
		   *	切换到其它activity后，之前的activity仍保存在内存中。
		   */
		mActivityView  =getLocalActivityManager().startActivity(
				GlobalVar.activityId,  
				this.intent).getDecorView();// Window
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/* 监听事件 */
	private class ItemOnclickListener implements View.OnClickListener {
		
		
		@Override
		public void onClick(View v) {
		
			// Only the two tab containers register this listener, so the switch sees just their
			// ids.
			switch (v.getId()) {
			case R.id.rllayout_left:
				jump2TargetActivity(0);
				break;
			case R.id.rllayout_right:
				jump2TargetActivity(1);
				break;
			}

			// 让ll加载新的view 添加view
			rlMainView.removeAllViews();
			// The container was emptied just before, so the decor view has no parent when added,
			// even when the same tab is tapped again; addView throws for a view that is still
			// attached.
			rlMainView.addView(FrameLayoutAppManager.this.mActivityView, params);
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

/*
 * Hosts three child activities inside one screen through ActivityGroup's local activity manager,
 * and switches between them with three tab images. onCreate reads the header name, starting index
 * and tab-bar visibility from the intent. Depending on an extra, it also creates a
 * JumpVisitorLogs. initViews then starts the chosen child and puts its decor view in the
 * layout_main container. Each tab click goes through intoActivity to createView, which shows only
 * the selected tab's indicator, records the index and id in GlobalVar, and starts the child under
 * that id; the listener then swaps the child's view into the container.
 */
package com.lanvadex.kefu.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ULog;

/**
 * 
 * @Description: 热线主页面，在三个子页面之间切换
 */
public class HotlineMainActivity extends ActivityGroup {

	Context mContext;
	private ViewGroup mViewGroup;

	/**
	 * Defaults to true; the "isJumpVisitorLog" extra can turn it off.
	 */
	private boolean isJumpVisitorLog = true;
	
	String TAG = "HotlineMainActivity";

	ImageView iv_layout_ct;

	ImageView iv_ct;

	ImageView iv_layout_manufacturer;

	ImageView iv_manufacturer;

	ImageView iv_layout_life;

	ImageView iv_life;
	private LinearLayout tab_layout;
	View line;

	private RelativeLayout.LayoutParams params = null;

	private LinearLayout rlMainView;
	/**
	 * These indices choose the child in intoActivity and match the "index" extra.
	 */
	private final int itemLeft = 0;
	private final int itemCenter = 1;
	private final int itemRight = 2;
	private Intent intent = null;
	// 缓存activity
	private View mActivityView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = HotlineMainActivity.this;
		this.intent = new Intent();
		mViewGroup = (ViewGroup) getLayoutInflater().inflate(
				R.layout.hotline_activity_main, null);
		setContentView(mViewGroup);
		
		 isJumpVisitorLog = getIntent().getBooleanExtra("isJumpVisitorLog", true);
		 if(isJumpVisitorLog){
		     new JumpVisitorLogs(mContext, "http://service.example:8004/clientuni/services/ClientAction/PostJump",7);
		 }
		Intent intent = getIntent();
		String headName = intent.getStringExtra("HEADNAME");
		// currIndex and isShowTop must be set here, before initViews reads them.
		currIndex=intent.getIntExtra("index",0);
		isShowTop = intent.getBooleanExtra("isShowTop",true);

		String headnameString =headName;
		// Falls back to the title resource when no header name is passed.
		if(TextUtil.isEmpty(headName)){
			headnameString=mContext.getResources().getString(R.string.act_titlename_hotline);
		}
		CommonView.headView(mContext, mViewGroup,
				headnameString);
		initViews();
	}
	
	/**
	 * 页面初始化方法initView()
	 */
	private void initViews() {
		tab_layout=(LinearLayout) findViewById(R.id.tab_layout);
		line=(View)findViewById(R.id.line);
		if(!isShowTop){
			tab_layout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}

		iv_layout_ct = (ImageView) findViewById(R.id.iv_layout_ct);
		iv_ct = (ImageView) findViewById(R.id.iv_ct);
		iv_layout_manufacturer = (ImageView) findViewById(R.id.iv_layout_manufacturer);
		iv_manufacturer = (ImageView) findViewById(R.id.iv_manufacturer);
		iv_layout_life = (ImageView) findViewById(R.id.iv_layout_life);
		iv_life = (ImageView) findViewById(R.id.iv_life);

		iv_layout_ct.setOnClickListener(new ItemOnclickListener());
		iv_layout_manufacturer.setOnClickListener(new ItemOnclickListener());
		iv_layout_life.setOnClickListener(new ItemOnclickListener());

		// 子页面的布局参数
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rlMainView = (LinearLayout) findViewById(R.id.layout_main);
		// 默认进入的界面

		intoActivity(currIndex);
		// intoActivity must run first so mActivityView holds the child's view; clearing the
		// container keeps only one child visible.
		rlMainView.removeAllViews();
		rlMainView.addView(mActivityView, params);

	}
	int currIndex;
	boolean isShowTop=true;
	/**
	 * 获取要打开的activity的Class对象，
	 * 
	 * @param goTo 页面下标
	 */
	private void intoActivity(int goTo) {
		Class<?> goPage = null;
		// Indices outside 0..2 match no case, so no child is started.
		switch (goTo) {
		case itemLeft:
			goPage = HotlineMainCtActivity.class;
			createView(goTo, goPage);
			break;

		case itemCenter:
			goPage = HotlineMainManufacturerActivity.class;
			createView(goTo, goPage);
			break;

		case itemRight:
			goPage = HotlineMainLifeActivity.class;
			createView(goTo, goPage);
			break;

		}

	}

	/**
	 * All three indicators are hidden first so that only the selected one ends up visible; any
	 * goTo other than left or center takes the right branch.
	 */
	private void createView(int goTo, Class<?> aimPage) {
		ULog.i(TAG, "要打开的activity是："+aimPage.getSimpleName());
		this.intent.setClass(mContext, aimPage);
		iv_ct.setVisibility(View.INVISIBLE);
		iv_manufacturer.setVisibility(View.INVISIBLE);
		iv_life.setVisibility(View.INVISIBLE);

		if (goTo == itemLeft) {
			GlobalVar.hotlineIndex = itemLeft;
			GlobalVar.activityId = "ActivityLeft";

			iv_ct.setVisibility(View.VISIBLE);

		} else if (itemCenter == goTo) {
			GlobalVar.hotlineIndex = itemCenter;
			GlobalVar.activityId = "ActivityCenter";

			iv_manufacturer.setVisibility(View.VISIBLE);
		} else {
			GlobalVar.hotlineIndex = itemRight;
			GlobalVar.activityId = "ActivityRight";

			iv_life.setVisibility(View.VISIBLE);
		}

		// Each tab uses its own fixed id with the local activity manager; the child's window decor
		// view is what gets displayed.
		mActivityView = getLocalActivityManager().startActivity(
				GlobalVar.activityId, intent).getDecorView();
	}

	/**
	 * ImageView的点击响应方法类。
	 */
	private class ItemOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// A click on any other view matches no case, and the current child's view is simply
			// re-added below.
			switch (view.getId()) {
			case R.id.iv_layout_ct:
				intoActivity(itemLeft);
				break;

			case R.id.iv_layout_manufacturer:
				intoActivity(itemCenter);
				break;

			case R.id.iv_layout_life:
				intoActivity(itemRight);
				break;

			}
			// Replaces the shown child with the view just produced by intoActivity.
			rlMainView.removeAllViews();
			rlMainView.addView(mActivityView, params);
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

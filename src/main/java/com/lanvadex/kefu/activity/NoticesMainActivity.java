/*
 * Hosts one of two child activities inside layout_main as an ActivityGroup: the business screen
 * when the NTYPE extra is "-3", otherwise the news screen. initViews picks the starting child, and
 * each tab click repeats the same steps. intoActivity maps the position to a class, and createView
 * restyles both tabs, swaps the header, starts the child through the local activity manager and
 * stores its window's view in mActivityView. The caller then replaces layout_main's content with
 * that view. The tab bar is hidden when GlobalVar holds no user name.
 */
package com.lanvadex.kefu.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ULog;

public class NoticesMainActivity extends ActivityGroup implements View.OnClickListener{
	public static final String TAG = "NoticesMainActivity";
	public static int currIndex = 0;
	
	/**
	 * Set to "0" in the constructor, so an absent or empty NTYPE extra opens the news tab.
	 */
	String client_ntype ;// NTYPE为"-3"时打开个人业务
	private Context mContext;
	private ViewGroup mViewGroup;// 主布局
	/**navigation布局**/
	RelativeLayout header_layout,header_notice;
	/**
	 * Fill-parent layout used each time a child's view is added to rlMainView.
	 */
	private RelativeLayout.LayoutParams params = null;
	
	private TextView tv_tab_left = null;// 导航左边
	private TextView tv_tab_right = null;// 导航的右边

	/**tab切换**/
	private LinearLayout tab_item = null;
	private LinearLayout rlMainView;
	private final int itemLeft = 0;
	private final int itemRight = 1;
	/**
	 * Reused for every child launch; createView changes only its target class.
	 */
	private Intent intent = null;
	/**
	 * Set by createView. It must be set before rlMainView.addView, so intoActivity always runs
	 * first.
	 */
	private View mActivityView = null;
	TextView tv_goback_notice,tv_jump_index_notice;//返回，跳转首页
	
	public NoticesMainActivity() {
		client_ntype = "0";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 软键盘：调整布局并默认隐藏
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = NoticesMainActivity.this;
		intent = new Intent();
		mViewGroup = (ViewGroup) getLayoutInflater().inflate(
				R.layout.frame_noticesmain, null);
		this.setContentView(mViewGroup);
		CommonView.headView(NoticesMainActivity.this,mViewGroup,"消息提醒");
		initViews();
	}
	/**初始化界面**/
	private void initViews(){
		//navigation
		header_layout = (RelativeLayout) findViewById(R.id.header_layout);
		header_notice = (RelativeLayout) findViewById(R.id.header_notice);
		tv_goback_notice = (TextView) findViewById(R.id.tv_goback_notice);//返回
		tv_goback_notice.setOnClickListener(this);
		tv_jump_index_notice = (TextView) findViewById(R.id.tv_jump_index_notice);//跳转首页
		tv_jump_index_notice.setOnClickListener(this);
		
		tab_item = (LinearLayout) findViewById(R.id.tab_item);
		tv_tab_left = (TextView) findViewById(R.id.tab_notices_my);
		tv_tab_right = (TextView) findViewById(R.id.tab_notices_new);
		tv_tab_left.setOnClickListener(new ItemOnclickListener());
		tv_tab_right.setOnClickListener(new ItemOnclickListener());
		/**初始化Tab**/
		tv_tab_left.setTextColor(getResources().getColor(android.R.color.white));
		tv_tab_left.setBackgroundResource(R.drawable.tab_left_pressed);
		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		rlMainView = (LinearLayout) findViewById(R.id.layout_main);
		
		if(TextUtil.isEmpty(GlobalVar.userName)){//未登录时隐藏tab
			tab_item.setVisibility(View.GONE);
		}else{
			tab_item.setVisibility(View.VISIBLE);
		}
		// This local intent is the one that launched the group, not the field used to start
		// children.
		Intent intent = getIntent();
		if(!TextUtils.isEmpty(intent.getStringExtra("NTYPE"))){
			client_ntype = intent.getStringExtra("NTYPE");
		}
		// client_ntype cannot be null here: it is either the constructor's "0" or a non-empty
		// extra.
		if(client_ntype.equals("-3")){
			intoActivity(itemLeft);
		}else{
			intoActivity(itemRight);
		}
		
		// Earlier views are dropped before the new one is added, so layout_main holds one child
		// view at a time.
		rlMainView.removeAllViews(); // 清空所有View
		rlMainView.addView(mActivityView, params);
	}
	private void intoActivity(int position) {
		Class<?> classActivity = null;
		switch (position) {
		// Any position other than itemLeft or itemRight leaves mActivityView unchanged.
		case itemLeft:
			classActivity = NoticesMainBusinessActivity.class;
			createView(position, classActivity);
			break;
		case itemRight:
			classActivity = NoticesMainNewsActivity.class;
			createView(position, classActivity);
			break;
		}
	}
	private class ItemOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tab_notices_my:// 个人业务
				intoActivity(itemLeft);
				break;
			case R.id.tab_notices_new:// 公共消息
				intoActivity(itemRight);
				break;
			}
			// The view is re-added after every tab click, so layout_main shows the child just
			// started.
			rlMainView.removeAllViews(); // 清空所有View
			rlMainView.addView(mActivityView, params);
		}
	}
	private void createView(int position, Class<?> activityClass) {
		ULog.i(TAG,"要打开的activity是："+activityClass.getSimpleName());
		
		intent.setClass(mContext, activityClass);
		if (position == 0) {// 个人业务0
			// The id set here, also kept in GlobalVar, is the key passed to the local activity
			// manager below, so each tab has one fixed id.
			GlobalVar.activityId = "ActivityLeft";
			tv_tab_right.setTextColor(getResources().getColor(android.R.color.black));
			tv_tab_right.setBackgroundResource(R.drawable.tab_right_normal);
			tv_tab_left.setTextColor(getResources().getColor(android.R.color.white));
			tv_tab_left.setBackgroundResource(R.drawable.tab_left_pressed);
			
			// The business tab swaps the shared header for header_notice, which has its own back
			// and home buttons; the news tab shows header_layout instead.
			header_layout.setVisibility(View.GONE);
			header_notice.setVisibility(View.VISIBLE);
		} else {// public公共消息
			GlobalVar.activityId = "ActivityRight";
			tv_tab_left.setTextColor(getResources().getColor(android.R.color.black));
			tv_tab_left.setBackgroundResource(R.drawable.tab_left_normal);
			tv_tab_right.setTextColor(getResources().getColor(android.R.color.white));
			tv_tab_right.setBackgroundResource(R.drawable.tab_right_pressed);
			
			header_layout.setVisibility(View.VISIBLE);
			header_notice.setVisibility(View.GONE);
		}
		// The started child's window view is what gets placed in layout_main.
		mActivityView = getLocalActivityManager().startActivity(GlobalVar.activityId, intent).getDecorView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goback_notice://返回
			// Back closes the group itself rather than switching tabs.
			finish();
			break;
		case R.id.tv_jump_index_notice://跳转首页
			// Home opens NewIndexActivity without finishing this group.
			Intent intent = new Intent(mContext,NewIndexActivity.class);
			startActivity(intent);
			break;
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

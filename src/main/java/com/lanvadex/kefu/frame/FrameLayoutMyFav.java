/*
 * Shows a favorites screen that embeds child activities as tabs inside one ActivityGroup, with
 * three tab headers above one content LinearLayout. initViews reads the starting tab from the
 * "currIndex" extra, sizes a selection image to a third of the width and calls
 * jump2TargetActivity. jump2TargetActivity slides that image and hands index 0 or 1 to createView.
 * createView restyles the headers, starts the child under the id in GlobalVar.activityId and keeps
 * its decor view in mActivityView. initViews and the click listener then place that view in the
 * content area.
 */
package com.lanvadex.kefu.frame;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.MyFav_PlayerStrategy;
import com.lanvadex.kefu.activity.MyFavoriteAppClassRoom;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DensitydiUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ImageAnimatioin;
import com.lanvadex.kefu.util.ULog;

/**
 * @Description: 我的收藏
 */

public class FrameLayoutMyFav extends ActivityGroup{
	
	public static final String TAG = "FrameLayoutMyFav";
	
	private Context mContext;
	private ViewGroup mViewGroup;
	
	private ImageView ivSelectedItem = null;
	private RelativeLayout rlFooter = null;
	private LinearLayout rlMainView = null;
	
	private RelativeLayout.LayoutParams params = null;
	private RelativeLayout rllayout1;
	private RelativeLayout rllayout2;
	private RelativeLayout rllayout3=null;
	private TextView tvleft;
	private TextView tvmid;
	private TextView tvright=null;
	private ImageView ivleft;
	private ImageView ivmid;
	private ImageView ivright=null ;
	
	private int itemWidth = 0; // 每个Item宽度  
	private int startX = 0;

	private Intent intent = null;
	private View mActivityView = null;
	private int currIndex = 0;
	
	String resCode = null;
	String cmd_reminder = "cmd:showMessageBox(网络异常，请稍后重试！)" ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
		mContext = this;
		SurfingConstant.Cur_className = "FrameLayoutMyFav";
		GlobalVar.footer_index = 3;
		
		mViewGroup = (ViewGroup)getLayoutInflater().inflate(R.layout.frame_myfav,null);
		setContentView(mViewGroup);
		CommonView.headView(mContext, mViewGroup, mContext.getResources().getString(R.string.act_titlename_myfav));
		CommonView.footView(mContext, mViewGroup);
		initViews();
	}
	private void initViews() {
		rllayout1 = (RelativeLayout) findViewById(R.id.rllayout1);
		rllayout2 = (RelativeLayout) findViewById(R.id.rllayout2);
		rllayout3 = (RelativeLayout) findViewById(R.id.rllayout3);
		tvleft = (TextView)findViewById(R.id.tabTextViewleft);
		tvmid = (TextView) findViewById(R.id.tabTextViewmid);
		tvright = (TextView)findViewById(R.id.tabTextViewright);
		ivleft=(ImageView)findViewById(R.id.tabImageViewleft);
		ivmid = (ImageView)findViewById(R.id.tabImageViewmid);
		ivright=(ImageView)findViewById(R.id.tabImageViewright);
		rllayout1.setOnClickListener(new ItemOnclickListener());
		rllayout2.setOnClickListener(new ItemOnclickListener());
		rllayout3.setOnClickListener(new ItemOnclickListener());
		
		tvright.setTextColor(Color.parseColor("#000000"));
		ivright.setBackgroundResource(R.drawable.line_w);
		
		tvmid.setTextColor(Color.parseColor("#000000"));
		ivmid.setBackgroundResource(R.drawable.line_w);
		
		tvleft.setTextColor(Color.parseColor("#f5a214"));
		ivleft.setBackgroundResource(R.drawable.line_a);
		
		rllayout1.setTag(0);
		
		// Integer third of the returnDspW value, e.g. 720 gives 240 per tab; tab n starts at n
		// times itemWidth.
		itemWidth = DensitydiUtil.returnDspW(this) / 3;
		try {
			// The extra is taken without a range check, so a value of 2 puts startX at 480 when
			// tabs are 240 wide.
			currIndex = getIntent().getIntExtra("currIndex", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// As the first call then reuses this offset as its target, the start and end offsets
		// passed to SetImageSlide are equal.
		startX = itemWidth * currIndex;
		
		ivSelectedItem = new ImageView(this);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.FILL_PARENT);
		rlFooter = (RelativeLayout) findViewById(R.id.layout_footer_bar);
		rlFooter.addView(ivSelectedItem, param);
		intent = new Intent();
		// Must come before the addView below because it sets mActivityView.
		jump2TargetActivity(currIndex);
		params = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		rlMainView = (LinearLayout) findViewById(R.id.layout_main);
		rlMainView.addView(mActivityView, params);
	}


	private int getScreenWidth() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		return screenWidth;
	}

	private void jump2TargetActivity(int index) {
		// Moves from the previous tab's offset to the new one and records the new offset as the
		// start for the next switch.
		ImageAnimatioin.SetImageSlide(ivSelectedItem, startX, itemWidth * index, 0, 0);
		startX = itemWidth * index;
		Class<?> cls;
		// Only indices 0 and 1 lead to createView; for any other index mActivityView keeps its
		// earlier value.
		switch (index) {
		case 0:
        	cls = MyFavoriteAppClassRoom.class;
			createView(index, cls);
   			break;
   		case 1:
   			cls = MyFav_PlayerStrategy.class;
			createView(index, cls);
   			break;
		}

	}

	private void createView(int index, Class<?> cls) {
		// Logs the simple name of the child about to start, at error level through ULog.e.
		ULog.e(TAG, "要打开的activity是："+cls.getSimpleName());
		intent.setClass(mContext, cls);
		// Each branch gives one header the accent colour and line_a and resets the other two to
		// black and line_w. The activity id chosen here keys the child in the
		// LocalActivityManager, so reopening a tab starts it under the same id as before.
		if(index==0){
			GlobalVar.activityId = "MyFavorite";
			tvright.setTextColor(Color.parseColor("#000000"));
			ivright.setBackgroundResource(R.drawable.line_w);
			
			tvmid.setTextColor(Color.parseColor("#000000"));
			ivmid.setBackgroundResource(R.drawable.line_w);
			
			tvleft.setTextColor(Color.parseColor("#f5a214"));
			ivleft.setBackgroundResource(R.drawable.line_a);
			
		}else if(1==index){
			tvright.setTextColor(Color.parseColor("#000000"));
			ivright.setBackgroundResource(R.drawable.line_w);
			tvleft.setTextColor(Color.parseColor("#000000"));
			ivleft.setBackgroundResource(R.drawable.line_w);
			
			tvmid.setTextColor(Color.parseColor("#f5a214"));
			ivmid.setBackgroundResource(R.drawable.line_a);
			
			GlobalVar.activityId = "MyFav_PlayerStrategy";
		}else{
			tvleft.setTextColor(Color.parseColor("#000000"));
			ivleft.setBackgroundResource(R.drawable.line_w);
			tvmid.setTextColor(Color.parseColor("#000000"));
			ivmid.setBackgroundResource(R.drawable.line_w);
			
			tvright.setTextColor(Color.parseColor("#f5a214"));
			ivright.setBackgroundResource(R.drawable.line_a);
			
			GlobalVar.activityId = "MyFav_Questions";
		}
		mActivityView = getLocalActivityManager().startActivity(
				GlobalVar.activityId, 
				this.intent).getDecorView();// Window

	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	//监听事件
	private class ItemOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The three header containers map to indices 0, 1 and 2; any other clicked id skips
			// the switch but still re-adds the current mActivityView.
			switch (v.getId()) {
			case R.id.rllayout1:
                jump2TargetActivity(0);
                break;
            case R.id.rllayout2:
            	jump2TargetActivity(1);
                break;
            case R.id.rllayout3:
            	jump2TargetActivity(2);
                break;
			}
			// 让ll加载新的view 添加view
			rlMainView.removeAllViews();
			// Same remove-then-add order as the other tab screen: the container is emptied first
			// so the decor view has no parent when it is added.
			rlMainView.addView(FrameLayoutMyFav.this.mActivityView, params);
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

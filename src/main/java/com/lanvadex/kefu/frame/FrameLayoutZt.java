/*
 * Hosts one of three status-query screens (data usage, call fee or points) inside this activity
 * group, chosen by the CURRINDEX intent extra. onCreate registers this instance in
 * GlobalVar.activityGroupContext, builds the header and footer, and reads the flow values and the
 * visit-log flag from the launching intent. initViews then starts the chosen child through the
 * LocalActivityManager and attaches its window view to the layout_zt container. Each child
 * receives the isJumpVisitorLog flag, and only the data-usage child also receives currentflow and
 * countflow.
 */
package com.lanvadex.kefu.frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.MyBaseActivityGroup;
import com.lanvadex.kefu.activity.UserFeeActivity;
import com.lanvadex.kefu.activity.UserPackageFlowActivity;
import com.lanvadex.kefu.activity.UserPointActivity;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ULog;

/**
 * 类名 描述：主框架，本类包含 状态查询的状态查询类： 包含有 流量查询，话费查询，积分查询
 * 
 */
public class FrameLayoutZt extends MyBaseActivityGroup {

	public static final String TAG = "FrameLayoutZt";

	/**
	 * Intent extra key the launcher uses to select the child: 0 data usage, 1 call fee, 2 points,
	 * defaulting to 0 when absent.
	 */
	public static String CURRINDEX = "currIndex";

	private LinearLayout rlMainView = null;

	private RelativeLayout.LayoutParams params = null;

	private Context mContext;

	private Intent intent = null;
	private View mActivityView = null;

	private int currIndex = 0;

	private ViewGroup mViewGroup;

	private String currentflow;

	private String countflow;

	/**
	 * Defaults to true when the launching intent lacks the extra, and is forwarded unchanged to
	 * whichever child is started.
	 */
	private boolean isJumpVisitorLog = true;
	String resCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = this;
		// Published globally so other code can reach this group instance as a context.
		GlobalVar.activityGroupContext = this;
		SurfingConstant.Cur_className = FrameLayoutZt.TAG;

		GlobalVar.footer_index = 1;

		mViewGroup = (ViewGroup) getLayoutInflater().inflate(
				R.layout.frame_zt, null);
		setContentView(mViewGroup);
		
		// Starts with the data-usage title; createView replaces it with the selected child's title
		// before the child is shown.
		CommonView.headView(mContext, mViewGroup, "流量查询");

		CommonView.footView(mContext, mViewGroup);
		
		Intent intent = getIntent();

		currentflow = intent.getStringExtra("currentflow");
		countflow = intent.getStringExtra("countflow");

		isJumpVisitorLog = intent.getBooleanExtra("isJumpVisitorLog", true);

		initViews();
	}

	// 初始化View
	private void initViews() {

		try {

			currIndex = getIntent().getIntExtra(CURRINDEX, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		intent = new Intent();
		// Assigns mActivityView, which must happen before it is added to rlMainView below.
		jump2TargetActivity(currIndex);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rlMainView = (LinearLayout) findViewById(R.id.layout_zt);
		rlMainView.addView(mActivityView, params);

	}

	/**
	 * Maps the index to a child class; values outside 0–2 start no child and leave mActivityView
	 * unchanged.
	 */
	private void jump2TargetActivity(int tag) {
		Class<?> newActivity = null;
		switch (tag) {
		case 0:
			newActivity = UserPackageFlowActivity.class;

			createView(tag, newActivity);
			break;
		case 1:
			newActivity = UserFeeActivity.class;

			createView(tag, newActivity);
			break;
		case 2:
			newActivity = UserPointActivity.class;

			createView(tag, newActivity);
			break;
		default:
			break;
		}

	}

	/**
	 * The shared intent carries the visit-log flag for every child, while only tag 0 gets the flow
	 * extras; the activity id doubles as the LocalActivityManager key for the started child.
	 */
	private void createView(int tag, Class<?> newActivity) {
		ULog.e(TAG, "要打开的activity是：" + newActivity.getSimpleName());
		intent.setClass(mContext, newActivity);
		
		intent.putExtra("isJumpVisitorLog", isJumpVisitorLog);
		
		if (tag == 0) {
			GlobalVar.activityId = "ZtPackageFlowActivity";
			intent.setClass(mContext, UserPackageFlowActivity.class);

			intent.putExtra("currentflow", currentflow);
			intent.putExtra("countflow", countflow);
			CommonView.headView(mContext, mViewGroup, "流量查询");

		} else if (1 == tag) {
			GlobalVar.activityId = "ZtFeeActivity";
			CommonView.headView(mContext, mViewGroup, "话费查询");

		} else {
			GlobalVar.activityId = "ZtPointActivity";
			CommonView.headView(mContext, mViewGroup, "积分查询");
		}
		mActivityView = getLocalActivityManager().startActivity(
				GlobalVar.activityId, intent).getDecorView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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

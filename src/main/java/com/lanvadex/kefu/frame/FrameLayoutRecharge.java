/*
 * Shows a two-tab top-up screen that embeds either the call-fee or the data top-up activity inside
 * this activity group and swaps them when a tab is tapped. On create it either redirects to login
 * or inflates the layout, then initViews starts a background discount query and embeds the child
 * for the current tab. The background thread posts its result to mHandler, which updates the
 * notice text and the activityUrl opened when the notice is tapped. The static getParamQueryItems
 * runs a separate price-list query and posts MSG_PARAMQUERY to whichever handler the caller
 * supplies.
 */
package com.lanvadex.kefu.frame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ActivityWebContentActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.MyBaseActivityGroup;
import com.lanvadex.kefu.activity.RechargeFeeActivity;
import com.lanvadex.kefu.activity.RechargeFlowActivity;
import com.lanvadex.kefu.bean.DiscountInfo;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.ParamQuery;
import com.lanvadex.kefu.bean.ParamQueryItems;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DensitydiUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ImageAnimatioin;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类名 描述：充值界面，包含有话费充值和流量充值两个选择项
 * 
 */
public class FrameLayoutRecharge extends MyBaseActivityGroup implements
		View.OnClickListener {
	/**
	 * 当前类的Tag LOG
	 */
	public static final String TAG = "FrameLayoutRecharge";

	/**
	 * Base for the discount message codes: success is sent as 1 + 16 = 17 and failure as 1 + 17 =
	 * 18, which keeps both apart from MSG_PARAMQUERY.
	 */
	private final int MSG_TYPE_CHARGENOTICE = 1;

	/**
	 * Codes handed to RequestRefreshUtil.HttpGetRequest together with mHandler; mHandler has no
	 * case for either, so if one arrives it falls to the default branch and hides the notice.
	 */
	private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;

	private Context mContext;

	private ImageView ivSelectedItem = null;
	private RelativeLayout rlFooter = null;
	private LinearLayout rlMainView = null;

	private RelativeLayout.LayoutParams params = null;

	private RelativeLayout rl_feeRecharge;
	private RelativeLayout rl_flowRecharge;
	private TextView tv_feeRecharge;
	private TextView tv_flowRecharge;
	private ImageView iv_feeRecharge;
	private ImageView iv_flowRecharge;

	private TextView tv_chargeNotice;

	private int itemWidth = 0;
	private int startX = 0;
	/**
	 * Static, so the tab index survives across instances; initViews uses it to pick the first
	 * embedded child and the indicator's starting offset.
	 */
	public static int currIndex = 0;

	private ViewGroup mViewGroup;

	private Intent intent = null;
	private View mActivityView = null;

	public static String disDesc = "";
	private DiscountInfo discountInfo;

	private String activityUrl = "";
	private String token = "";
	public static String discount = "";

	public static final String RECHARGERTYPE = "rechargertype";

	/**
	 * 查询充流量,充话费价格列表信息req
	 */
	public static final int MSG_PARAMQUERY = 2014091401;
	
	/**
	 * Filled by mHandler when a MSG_PARAMQUERY message with a non-null list arrives; otherwise it
	 * keeps its previous contents.
	 */
	public static List<ParamQueryItems> paramQueryItems = new ArrayList<ParamQueryItems>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalVar.footer_index = 1;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = this;
		SurfingConstant.Cur_className = FrameLayoutRecharge.TAG;
		/**
		 * 需要登录时进登录页面
		 */
		if ("1".equals(SurfingConstant.isLogin)) {
			// 启动登录页面
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);

			// 用Bundle携带数据
			Bundle bundle = new Bundle();
			// 传递来源页面的类名
			bundle.putString("sourceActivity",
					FrameLayoutRecharge.class.getName());

			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			this.finish();
		}
		/**
		 * 否则显示充值界面
		 */
		else {

			mViewGroup = (ViewGroup) getLayoutInflater().inflate(
					R.layout.frame_recharge, null);
			setContentView(mViewGroup);

			Intent recharge = getIntent();
			// Callers can hide the shared header by passing showHeader=false; when the extra is
			// absent the header is shown.
			boolean showHeader = recharge.getBooleanExtra("showHeader", true);
			if (showHeader) {
				CommonView.headView(mContext, mViewGroup, getResources()
						.getString(R.string.act_titlename_recharge));
			} else {
				findViewById(R.id.header_layout).setVisibility(View.GONE);
			}
			initViews();

		}
	}

	// 初始化View
	private void initViews() {

		// Started first, but its result is handled on the UI thread only after initViews returns,
		// so tv_chargeNotice is already assigned when mHandler touches it.
		discountInfo();
		rl_feeRecharge = (RelativeLayout) findViewById(R.id.rl_feeRecharge);
		rl_flowRecharge = (RelativeLayout) findViewById(R.id.rl_flowRecharge);
		tv_feeRecharge = (TextView) findViewById(R.id.tv_feeRecharge);
		tv_flowRecharge = (TextView) findViewById(R.id.tv_flowRecharge);

		tv_chargeNotice = (TextView) findViewById(R.id.tv_chargeNotice);
		tv_chargeNotice.setOnClickListener(this);

		iv_feeRecharge = (ImageView) findViewById(R.id.iv_feeRecharge);
		iv_flowRecharge = (ImageView) findViewById(R.id.iv_flowRecharge);

		rl_feeRecharge.setOnClickListener(new ItemOnclickListener());
		rl_flowRecharge.setOnClickListener(new ItemOnclickListener());

		/**
		 * 首先是话费界面
		 * */
		tv_flowRecharge.setTextColor(Color.parseColor("#959595"));
		iv_flowRecharge.setBackgroundResource(R.drawable.line_gray);

		tv_feeRecharge.setTextColor(Color.parseColor("#00a7e5"));
		iv_feeRecharge.setBackgroundResource(R.drawable.line_blue);

		rl_feeRecharge.setTag(0);

		// A discount description kept in the static field from earlier is shown at once, before
		// the fresh query finishes.
		if (!TextUtils.isEmpty(disDesc)) {
			tv_chargeNotice.setText(disDesc);
			tv_chargeNotice.setVisibility(View.VISIBLE);
		}

		// Each tab takes half the display width, e.g. 1080 px gives itemWidth 540, and with
		// currIndex 1 the indicator starts at x = 540.
		itemWidth = DensitydiUtil.returnDspW(this) / 2;
		startX = itemWidth * currIndex;
		ivSelectedItem = new ImageView(this);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(itemWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		rlFooter = (RelativeLayout) findViewById(R.id.layout_footer_bar);
		rlFooter.addView(ivSelectedItem, param);

		intent = new Intent();
		// Must run before rlMainView.addView because it is what assigns mActivityView.
		jump2TargetActivity(currIndex);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rlMainView = (LinearLayout) findViewById(R.id.layout_main);
		rlMainView.addView(mActivityView, params);

	}

	/**
	 * 
	 * 类名 描述：点击事件监听
	 * 
	 */
	private class ItemOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_feeRecharge:
				jump2TargetActivity(0);
				break;
			case R.id.rl_flowRecharge:
				jump2TargetActivity(1);
				break;
			default:
				break;
			}

			// Clears the previous child's window view before adding the one just started; if an
			// unknown view id reaches this listener, the current view is simply removed and added
			// again.
			rlMainView.removeAllViews();
			rlMainView.addView(mActivityView, params);
		}

	}

	/**
	 * Slides the indicator from its old offset to itemWidth * tag, records the new offset, then
	 * starts the matching child and logs the visit; tags other than 0 and 1 only move the
	 * indicator.
	 */
	private void jump2TargetActivity(int tag) {
		Class<?> newActivity = null;

		ImageAnimatioin.SetImageSlide(ivSelectedItem, startX,
				itemWidth * tag, 0, 0);

		startX = itemWidth * tag;
		switch (tag) {
		case 0:
			newActivity = RechargeFeeActivity.class;
			createView(tag, newActivity);
			/**
			 * 访客行为记录 话费充值
			 * */
			new JumpVisitorLogs(mContext, "023", "1", null, "话费充值");
			break;
		case 1:
			newActivity = RechargeFlowActivity.class;
			createView(tag, newActivity);
			/**
			 * 访客行为记录 流量充值
			 * */
			new JumpVisitorLogs(mContext, "023", "2", null, "流量充值");
			break;
		default:
			break;
		}

	}

	/**
	 * Recolours both tab labels and underlines for the chosen tab, sets GlobalVar.activityId, and
	 * starts the child under that id through the group's LocalActivityManager, keeping its decor
	 * view as mActivityView for the caller to attach.
	 */
	private void createView(int tag, Class<?> newActivity) {
		ULog.i(TAG, "要打开的activity是：" + newActivity.getSimpleName());
		intent.setClass(mContext, newActivity);
		if (tag == 0) {
			GlobalVar.activityId = "RechargeFeeActivity";
			intent.setClass(mContext, RechargeFeeActivity.class);

			tv_flowRecharge.setTextColor(Color.parseColor("#959595"));
			iv_flowRecharge.setBackgroundResource(R.drawable.line_gray);

			tv_feeRecharge.setTextColor(Color.parseColor("#00a7e5"));
			iv_feeRecharge.setBackgroundResource(R.drawable.line_blue);

		} else {
			tv_feeRecharge.setTextColor(Color.parseColor("#959595"));
			iv_flowRecharge.setBackgroundResource(R.drawable.line_blue);

			tv_flowRecharge.setTextColor(Color.parseColor("#00a7e5"));
			iv_feeRecharge.setBackgroundResource(R.drawable.line_gray);
			GlobalVar.activityId = "RechargeFlowActivity";
		}
		mActivityView = getLocalActivityManager().startActivity(
				GlobalVar.activityId, intent).getDecorView();
	}

	// 查询后台折扣信息
	public void discountInfo() {
		// Runs the network call off the UI thread; every path, including exceptions, posts exactly
		// one message to mHandler.
		new ThreadEx() {
			public void run() {
				super.run();
				Message msg = new Message();
				try {
					// Stored in the field so mHandler can later append the same token to
					// activityUrl.
					token = ((MyApp) mContext.getApplicationContext())
							.getToken();
					ToolsUtil.getInstance().getChannelId(mContext);
					String murl = SurfingConstant.getURL_DiscountInfo(token);
					ULog.i(TAG, "murl--->" + murl);
					String result = RequestRefreshUtil.HttpGetRequest(murl,
							FrameLayoutRecharge.this, mHandler, REQUEST_SUCESS,
							REQUEST_FAIL);
					if (!TextUtils.isEmpty(result)) {
						// A reply wrapped in a JSON array such as [{...}] is reduced to its
						// first-level contents {...} so it can be parsed as a single DiscountInfo
						// object.
						if (result.startsWith("[") && result.endsWith("]")) {
							result = result.substring(1,
									result.lastIndexOf("]"));
						}

						DiscountInfo dis = (DiscountInfo) new JSONUtil<DiscountInfo>()
								.JsonStrToObject(result, DiscountInfo.class);

						ULog.d(TAG, "TIPSCONTENT--->" + dis.getDisDesc());

						msg.obj = dis;
						msg.what = MSG_TYPE_CHARGENOTICE + 16;
						mHandler.sendMessage(msg);
					} else {
						msg.what = MSG_TYPE_CHARGENOTICE + 17;
						mHandler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					msg.what = MSG_TYPE_CHARGENOTICE + 17;
					mHandler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * Created when the activity is constructed, so its messages are handled on the UI thread,
	 * where touching the views is allowed.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_TYPE_CHARGENOTICE + 16:
				if (msg.obj != null) {
					discountInfo = (DiscountInfo) msg.obj;
					if (discountInfo != null) {
						if (!TextUtils.isEmpty(discountInfo.getDisDesc())) {
							tv_chargeNotice.setVisibility(View.VISIBLE);
							tv_chargeNotice.setText(discountInfo.getDisDesc());
						} else {
							tv_chargeNotice.setVisibility(View.GONE);
						}

						// An empty discount leaves the previous static value in place rather than
						// clearing it.
						if (!TextUtils.isEmpty(discountInfo.getDiscount())) {
							discount = discountInfo.getDiscount();
						}
						activityUrl = discountInfo.getActivityUrl();
						ULog.i("yyf", "activityUrl--->" + activityUrl);
						// 没有活动地址时保持为空，点击时提示暂无数据
						if (!TextUtils.isEmpty(activityUrl)) {
							activityUrl = activityUrl
									+ "&token="
									+ token
									+ "&channel="
									+ ToolsUtil.getInstance().getChannelId(mContext);
						}
					}
				}

				break;
			case MSG_TYPE_CHARGENOTICE + 17:
				tv_chargeNotice.setVisibility(View.GONE);
				break;
			case MSG_PARAMQUERY:
				if (msg.obj != null) {
					paramQueryItems = (List<ParamQueryItems>) msg.obj;
				}
				break;
			default:
				tv_chargeNotice.setVisibility(View.GONE);
				break;
			}
		};
	};
	
	/**
	 * Static so other screens can request the price list; the handler receives MSG_PARAMQUERY with
	 * obj set to the item list, or null when the reply is empty, the query fails, or getItems
	 * returns null.
	 */
	public static void getParamQueryItems(final Context context,final Handler handler){
		
		ULog.d(TAG, "----获取充流量充话费价格列表线程----");
		
		new ThreadEx(){
			public void run() {
				super.run();
				MyApp app = (MyApp)context.getApplicationContext();
				String token = app.getToken();
				Message msg = new Message();
				Map<String, Object> HttpRequestParams = new HashMap<String, Object>();
				// Starts as an empty list, so a reply that parses to no ParamQuery still delivers
				// an empty list rather than null.
				List<ParamQueryItems> dataArrayList = new ArrayList<ParamQueryItems>();
				try {
					// The token goes both into the request parameters and into the URL built by
					// getURL_ParamQuery.
					HttpRequestParams.put("token", token);
					String murl = SurfingConstant.getURL_ParamQuery(token);
					String result = GetPostRequestAutoRefreshUtil
							.HttpGetRequest(murl, HttpRequestParams, context);
					if (!TextUtils.isEmpty(result)) {
						if (result.startsWith("[") && result.endsWith("]")) {
							result = result.substring(1,
									result.lastIndexOf("]"));
						}

						ParamQuery paramQuery = (ParamQuery) new JSONUtil<ParamQuery>()
								.JsonStrToObject(result, ParamQuery.class);
						if (paramQuery != null) {
							dataArrayList = paramQuery.getItems();
						}
						if (dataArrayList != null && dataArrayList.size() >= 0) {
							msg.obj = dataArrayList;
						}
						msg.what = MSG_PARAMQUERY;
						handler.sendMessage(msg);
					}else{
						msg.what = MSG_PARAMQUERY;
						handler.sendMessage(msg);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = MSG_PARAMQUERY;
					handler.sendMessage(msg);
				}

			};
		}.start();
		
	}

	@Override
	public void onClick(View view) {
		int tag = view.getId();

		Intent it;
		switch (tag) {
		case R.id.tv_chargeNotice:

			// activityUrl is only filled in by mHandler after a successful discount reply, so
			// before that a tap shows the toast.
			if (!TextUtils.isEmpty(activityUrl)) {
				it = new Intent(mContext, ActivityWebContentActivity.class);
				it.putExtra("HEADNAME",
						mContext.getResources().getString(
								R.string.act_titlename_noticedetail));
				it.putExtra("HTMLURL", activityUrl);
				// This second HEADNAME extra replaces the resource string put just above, so the
				// web page receives the literal title.
				it.putExtra("HEADNAME", "折扣优惠");
				ULog.e(TAG, "open activityUrl");
				mContext.startActivity(it);
			} else {
				Toast.makeText(mContext, "暂无数据！", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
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

/*
 * Shows the bill breakdown for one of six months, chosen by swiping a ViewPager or by tapping the
 * neighbouring-month labels. onCreate builds an eight-entry month table, and the static month_type
 * (1 to 6) indexes both that table and the pager (page = month_type - 1). Each selection fetches
 * the bill on a worker thread. The reply comes back to mHandler tagged with a request number, so
 * only the latest reply is parsed. mHandler then switches between the item list and totals, the
 * empty, error and offline pages, a global tip line and a three-second retry countdown.
 */
package com.lanvadex.kefu.activity;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.BillDetailListViewAdapter;
import com.lanvadex.kefu.adpter.BillDetailPagerAdapter;
import com.lanvadex.kefu.bean.BillCharge;
import com.lanvadex.kefu.bean.BillChargeItem;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.InitUtils;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RefreshViewUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
* @Description: 账单明细页面
*/
public class UserBillDetailActivity extends HGBasePluginActivity implements View.OnClickListener {
	
	private Context mContext;
	
	private ViewPager vPager;
    private List<View> monthViews;
    private BillDetailPagerAdapter pagerAdapter;
    private MyOnPageChangeListener pageListener;
    
    private Button refreshButton;
    private LinearLayout refresh_page_sub_life, ll_listContainer, now_chongzhi, ll_before, ll_after;
    private TextView tv_1,tv_2,tv_3,tv_4,tv_title,tv_contactUs, tv_before, tv_after, tv_goback, now_tips;
    /**
     * Static, so every instance shares it. Index 7 holds the month from DateUtil.getCurrYM() and
     * each lower index one month earlier, in the form four-digit year, 年, two-digit month, 月.
     */
    private static String[] month = new String[8];
    /**
     * Same entries with the year and 年 cut off by substring(5); used as the labels of the before
     * and after buttons.
     */
    private static String[] month_btn = new String[8];
    /**
     * Selected month, 1 to 6: month[month_type] is the month requested and pager page month_type -
     * 1 shows it. Because it is static, onCreate resets it to 6.
     */
    public static int month_type = 6;
    
    private String url;
    private BillCharge billCharge;
    /**
     * Passed together with REQUEST_FAIL and 30 to ToolsUtil.tips when the tip line is loaded.
     */
    private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;
	/**
	 * Set in onDestroy; once it is true mHandler ignores every message, so late replies from
	 * worker threads no longer touch the views.
	 */
	private boolean isOver=false;
	private boolean canRequest=false;
	/**
	 * Last value delivered by the retry countdown; the refresh button only acts while it is 0.
	 */
	private int second=0;
	/**
	 * Incremented on the main thread for every request. A reply whose arg1 differs from it is
	 * dropped, so after quick month switches only the last reply is parsed.
	 */
	private int requestId=0;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isOver=true;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		mContext = that;
    	View view = LayoutInflater.from(mContext).inflate(R.layout.activity_billdetails, null);
		setContentView(view);
    	//初始化控件ID
    	initView();
    	//获取月份数组
		getMonthArray();
		// Set after getMonthArray and before initMonthButton, which reads month_btn[month_type ±
		// 1]; 6 corresponds to pager page 5.
		month_type = 6;
		//初始化月份控件
		initMonthButton();
    	//初始化viewpager
		initViewPager();
		//解析跳转参数
		String jumpParameterStr = "";
		try{
			jumpParameterStr = getIntent().getStringExtra("JUMPPARAMETER");
		}catch(Exception e){
			jumpParameterStr = "";
		}
		//通过传入参数来进行初始化
		if(!TextUtils.isEmpty(jumpParameterStr)){
			InitUtils.init(jumpParameterStr, mHandler, mContext);//初始化
		}else{
			mHandler.sendEmptyMessage(9765);
		}
		//页面上报
		new JumpVisitorLogs(mContext, "055", "1", "", "账单明细" + GlobalVar.Province);
    }
    
    private void initView() {
    	tv_1 = (TextView)findViewById(R.id.tv_1);
    	tv_2 = (TextView)findViewById(R.id.tv_2);
    	tv_3 = (TextView)findViewById(R.id.tv_3);
    	tv_4 = (TextView)findViewById(R.id.tv_4);
    	ll_listContainer = (LinearLayout)findViewById(R.id.ll_listContainer);
    	tv_title = (TextView)findViewById(R.id.tv_title);
    	tv_title.setText("账单明细");
    	refresh_page_sub_life = (LinearLayout)findViewById(R.id.refresh_page_sub_life);
    	tv_before = (TextView)findViewById(R.id.tv_before);
    	tv_after = (TextView)findViewById(R.id.tv_after);
    	ll_before = (LinearLayout)findViewById(R.id.ll_before);
    	ll_after = (LinearLayout)findViewById(R.id.ll_after);
    	now_tips = (TextView)findViewById(R.id.now_tips);
    	refreshButton = (Button)findViewById(R.id.refreshButton);
    	tv_contactUs = (TextView)findViewById(R.id.tv_contactUs);
    	tv_contactUs.setOnClickListener(this);
    	tv_goback = (TextView)findViewById(R.id.tv_goback);
    	tv_goback.setOnClickListener(this);
    	now_chongzhi = (LinearLayout)findViewById(R.id.now_chongzhi);
    	now_chongzhi.setOnClickListener(this);
    	tv_after.setOnClickListener(this);
    	tv_before.setOnClickListener(this);
    	refreshButton.setOnClickListener(this);
    }
    
    private void setChargeInfo() {
    	// Reads billCharge, so it must only run after getBillChargeList has parsed a response, as
    	// in message 16.
    	tv_1.setText(billCharge.getChargeShouldpay());
    	tv_2.setText(billCharge.getChargeAll());
    	tv_3.setText(billCharge.getChargeDiscount());
    	tv_4.setText(billCharge.getChargePaid());
    }
    
    private void initMonthButton() {
    	for(int i=0; i<month.length; i++) {
    		// substring(5) drops the four year digits and 年, leaving the two-digit month and 月.
    		month_btn[i] = month[i].substring(5);
    	}
    	// month_type stays within 1..6, so both neighbour indexes stay within 0..7; month_type 6,
    	// for example, shows month_btn[5] and month_btn[7].
    	tv_before.setText(month_btn[month_type - 1]);
    	tv_after.setText(month_btn[month_type + 1]);
    	// At 6 and at 1 only one side gets the _1 background; any other value sets both sides to
    	// the plain backgrounds.
    	if(month_type == 6) {
    		ll_after.setBackgroundResource(R.drawable.semicircle_orange_right_1);
    	} else if(month_type == 1) {
    		ll_before.setBackgroundResource(R.drawable.semicircle_orange_left_1);
    	} else {
    		ll_after.setBackgroundResource(R.drawable.semicircle_orange_right);
    		ll_before.setBackgroundResource(R.drawable.semicircle_orange_left);
    	}
    }
    
    private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 7dp at density 1.5 gives 10.5 + 0.5 = 11, and at density 2
		// gives 14.5, truncated to 14.
		return (int) (dpValue * scale + 0.5f);
	}
    
    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        monthViews = new ArrayList<View>();
        vPager=(ViewPager)findViewById(R.id.vPager);
        //要滑动的txt
        for (int i = 1; i < 7; i++) {
            View view = getLayoutInflater().inflate(R.layout.viewpager_item, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_year_month);   
            tv.setText(month[i]);
            ULog.d("UserBillDetailActivity", "month:" + month[i]);
            monthViews.add(view);
        }
        //pagerAdapter相当于listview中的listAdapter适配器
        pagerAdapter = new BillDetailPagerAdapter(monthViews, mContext);
        vPager.setAdapter(pagerAdapter);
        //默认定位到最后一页（当前月份）
        vPager.setCurrentItem(5);
        //拖动滑块事件监听
        pageListener=new MyOnPageChangeListener();
        vPager.setOnPageChangeListener(pageListener);
    }
    
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
			PromptManager.showLoddingDialog(mContext);
			// Converts the 0-based page to month_type. Clicks on tv_before and tv_after also end
			// up here, because they call setCurrentItem.
			month_type = arg0 + 1;
			initMonthButton();
			// Message 19 calls getUserBillDetailInfo, which shows the loading dialog again and
			// starts the fetch.
			mHandler.sendEmptyMessage(19);
        }
    }
    
    private void getUrl() {
    	// Takes characters 0 to 3 (the year) and 5 to 6 (the month), skipping 年, so an entry of
    	// the form YYYY年MM月 becomes YYYYMM.
    	String starttime = month[month_type].substring(0, 4) + month[month_type].substring(5, 7);
    	url = SurfingConstant.getUserBillDetailURL(GlobalVar.Token, starttime);
    	ULog.d("UserBillDetailActivity", starttime);
    	ULog.d("UserBillDetailActivity", "url:" + url);
    }
    
    /**
	 * 请求网络数据-在用户信息展示页面展示数据——传参数-传入参数。
	 */
    private void getUserBillDetailInfo() {
		PromptManager.showLoddingDialog(mContext);
		// Captured before the thread starts; the reply carries it in arg1 for the staleness check
		// in case 9.
		final int reqId = ++requestId;
		new Thread() { // 开启线程
			public void run() {
				// Loads a token first when the global one is empty, because getUrl builds the URL
				// from GlobalVar.Token.
				if(TextUtils.isEmpty(GlobalVar.Token)) {
					TokenDao.getTokenParameter(mContext,GlobalVar.appVersionCode);
				}
				String reqUrl;
				// getUrl writes the shared url field, so the call runs under the activity's lock
				// and the value is copied into a local before use.
				synchronized (UserBillDetailActivity.this) {
					getUrl();
					reqUrl = url;
				}
				String response = GetPostRequestAutoRefreshUtil.HttpGetRequest(reqUrl, mContext);
				// The raw response is also kept in a static field of SurfingConstant.
				SurfingConstant.userUserBillDetailInfo = response;
				//send hander message
				ULog.d("UserBillDetailActivity", "response:" + response);
				mHandler.sendMessage(mHandler.obtainMessage(9, reqId, 0, response));
			}
		}.start();
	}
    
    private void addView() {
    	// Views from the previously shown month are removed before the new ones are built.
    	if(ll_listContainer.getChildCount() > 0) {
    		ll_listContainer.removeAllViews();
    	}
    	// Each item gets a title, a fixed-height list whose adapter receives the whole billCharge
    	// plus index i, and then a separator.
    	for(int i=0; i<billCharge.getItem().size(); i++) {
    		BillDetailListViewAdapter adapter = new BillDetailListViewAdapter(mContext, billCharge, i);
    		TextView titleText = new TextView(mContext);
    		LinearLayout.LayoutParams titleTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		titleTvParams.setMargins((int)getResources().getDimension(R.dimen.width_5_80), (int)getResources().getDimension(R.dimen.width_2_80), (int)getResources().getDimension(R.dimen.width_1_80), 0);
    		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
    		titleText.setTextColor(getResources().getColor(R.color.text_black));
    		titleText.setText(((BillChargeItem) billCharge.getItem().get(i)).getChargeDisname());
    		ll_listContainer.addView(titleText, titleTvParams);
    		ListViewForScrollView lv = new ListViewForScrollView(mContext);
    		LinearLayout.LayoutParams lvParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, (int)getResources().getDimension(R.dimen.height_30_80));
    		lv.setDivider(null);
    		lv.setAdapter(adapter);
    		ll_listContainer.addView(lv, lvParams);
    		//如果长度-1等于位置，也就是最后一项，就不需要画线
    		if (i!= (billCharge.getItem().size() - 1)) {
    			LinearLayout lineLinearLayout = new LinearLayout(mContext);
     			android.widget.LinearLayout.LayoutParams lineTvParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, dip2px(mContext, 1));
    			lineLinearLayout.setBackgroundColor(getResources().getColor(R.color.citychange_list_darkgray));
    			lineTvParams.setMargins(dip2px(mContext, 7), dip2px(mContext, 3), dip2px(mContext, 7), dip2px(mContext, 3));
    			ll_listContainer.addView(lineLinearLayout, lineTvParams);
    		}
    	}
    }
    
    private void getTipsInfo() {
    	// 获取全局tip信息
		new Thread() {
			@Override
			public void run() {
				// Runs on its own thread and hands ToolsUtil.tips mHandler, both request codes and
				// 30.
				ToolsUtil.tips(mContext, mHandler,REQUEST_SUCESS,REQUEST_FAIL,30);
			}
		}.start();
    }
    
    /**
     * @Method: getMonthArray
     * @Description: 获取当月前8个月份数组
     */
    private void getMonthArray() {
    	// The string is read as four year digits followed by the month number, which is parsed
    	// from substring(4).
    	String date = DateUtil.getCurrYM();
    	int y = Integer.parseInt(date.substring(0, 4));
    	int m = Integer.parseInt(date.substring(4));
    	String M = "";
    	// Fills the table from index 7 down to 0, one month back per step. When m reaches 0, the
    	// year drops by one and m restarts at 12. Starting from month 2, for example, indexes 7, 6
    	// and 5 get month 2, month 1 and month 12 of the previous year.
    	for(int i=7; i>=0; i--) {
    		if(m > 0) {
    			// Months below 10 get a leading zero, so every entry has the same layout that the
    			// fixed substrings in getUrl and initMonthButton depend on.
    			if(m < 10) {
        			M = "0" + m;
        		} else {
        			M = "" + m;
        		}
    		} else {
    			y = y - 1;
                m = 12;
                if(m < 10) {
        			M = "0" + m;
        		} else {
        			M = "" + m;
        		}
    		}  		
    		month[i] = y + "年" + M + "月";
    		m = m - 1;
    	}
    }
    
    private void getBillChargeList(String billChargeResponse) {
		// Runs on the main thread from case 9. An offline device, an empty body or the
		// interface_fault marker all lead to the offline page (34569).
		if (Tools.isNetworkAvailable(mContext) && !"".equals(billChargeResponse)
				&& !"interface_fault".equals(billChargeResponse)) {
			try {
				billCharge = new JSONUtil<BillCharge>().JsonStrToObject(billChargeResponse, BillCharge.class);
				// Code 200 with items shows the list (16), and 200 without items shows the empty
				// page (34567). Any other code, or a parse exception, shows the error page (404).
				if ("200".equals(billCharge.getResCode())) {
					if(billCharge.getItem() != null && billCharge.getItem().size() > 0) {
						Message message = new Message();
						message.what = 16;
						// The refresh page is hidden here, because case 16 only makes the list
						// visible.
						refresh_page_sub_life.setVisibility(View.GONE);
						mHandler.sendMessage(message);
					} else {
						mHandler.sendEmptyMessage(34567);
					}
				} else {
					mHandler.sendEmptyMessage(404);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(404);
			}
		} else {
			mHandler.sendEmptyMessage(34569);
		}
	}
    
	/**
	 * handler回调。
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isOver) {
				ULog.d("UserBillDetailActivity", "msg.what:" + msg.what);
				switch (msg.what) {
				case 9765:
					ULog.e("jwj test4","init");
					getUserBillDetailInfo();
					getTipsInfo();//获取全局Tip
					break;
					
				case 9:
					ULog.e("jwj test4","0x09");
					// Replies from earlier requests are ignored; see requestId.
					if (msg.arg1 == requestId) {
						getBillChargeList((String) msg.obj);
					}
					break;
				case 16:
					ULog.e("jwj test4","0x10");
					addView();
					setChargeInfo();
					ll_listContainer.setVisibility(View.VISIBLE);
					PromptManager.closeLoddingDialog();
					break;
				case 17:// 全部tip信息
					Tips rt = (Tips) msg.obj;
					if(rt!=null){
						if(!TextUtils.isEmpty(rt.getTipscontent())){
							now_tips.setText(rt.getTipscontent());
						}else{
							now_tips.setText("暂无数据");
						}
					}else{
						now_tips.setText("暂无数据");
					}
					break;
				case 18:// 获取全部Tip过程失败
					now_tips.setText("暂无数据");
					break;
				// Unlike 34567 and 34569, the error page also starts the retry countdown, which
				// holds the refresh button inactive until the countdown reaches 0.
				case 404: // 服务端数据异常，提示刷新页面
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					ll_listContainer.setVisibility(View.GONE);
					RefreshViewUtil.init(34568, refresh_page_sub_life, mHandler);
					countdown();
					break;
				case 34567: // 服务端数据为空，提示空页面
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					ll_listContainer.setVisibility(View.GONE);
					RefreshViewUtil.init(34567, refresh_page_sub_life, mHandler);
					break;
				case 34569: // 无网络，提示缺省页
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					ll_listContainer.setVisibility(View.GONE);
					RefreshViewUtil.init(34569, refresh_page_sub_life, mHandler);
					break;
				case 34570:
			    	refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
			    	refreshButton.setText("再试");
			    	canRequest=true;
					break;
				case 8:
					// Countdown ticks carry 3, 2, 1 and 0; at 0 the button reads 再试 again and
					// onClick accepts the tap.
					second=(Integer)(msg.obj);
					ULog.d("UserBillDetailActivity", second+"秒后再试");
					if (second == 0) {
						refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
						refreshButton.setText("再试");
					}else{
						refreshButton.setText(second+"秒后再试");
					}
					break;
				case 19:
	            	ULog.e("jwj test4","0x13");
					getUserBillDetailInfo();
	            	break;
				default:
					break;
				}
			}
		}
	};
    
    /**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goback:
			finish();
			break;
		case R.id.tv_before:
			// The 1..6 bound keeps the pager page (month_type - 1) within 0..5. setCurrentItem
			// then triggers onPageSelected, which loads that month.
			if (month_type >1) {
				month_type -=1;
				vPager.setCurrentItem(month_type-1);
			}
			break;
		case R.id.tv_after:
			if (month_type <6) {
				month_type +=1;
				vPager.setCurrentItem(month_type-1);
			}
			break;
		case R.id.now_chongzhi:
			try {
				HGIntent mIntent = new HGIntent();
	    	    // Explicit component in another app's package, with page 0 in the extras; a failed
	    	    // launch is caught and only printed.
	    	    ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.recharge.ReChargeMainActivity");
	    	    mIntent.setComponent(comp);
	    	    Bundle bundle = new Bundle();
	    	    bundle.putInt("page", 0);
	    	    mIntent.putExtras(bundle);
	    	    mContext.startActivity(mIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_contactUs:
			// 跳转至在线客服
			ActToolsUtil.JumpOnlineServiceActivity(this, "账单明细", true,getPackageName());
			break;
		case R.id.refreshButton:
			// Ignored while the countdown runs. Without a network connection, the offline page is
			// shown instead of sending a request.
			if (second == 0) {
				PromptManager.showLoddingDialog(mContext);
				if (Tools.isNetworkAvailable(mContext)) {
					getUserBillDetailInfo();
					canRequest=false;
				} else {
					mHandler.sendEmptyMessage(34569);
				}
			}
		}
 	}
	
	private void countdown(){
		ULog.d("UserBillDetailActivity", "开始执行倒计时方法.........");
		// Starts four threads, and thread x sleeps (3 - x) seconds before sending message 8. The
		// button therefore gets 3 at once, then 2, 1 and 0 about one second apart.
		for(int i = 3 ;i>=0;i--){
			final int x = i;
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.obj = x;
					msg.what = 8;
					try {
						Thread.sleep((3-x) * 1000);
						mHandler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

	}
}

/*
 * Shows the logged-in user's data-usage breakdown, one card per package with a progress row for
 * each of its type-3 items. onCreate either sends the user to login or inflates the layout, binds
 * the views, and then starts two background threads: one loads packages (or reuses the cached
 * SurfingConstant.packageList when it is fresh) and one fetches the hint text. Both report back
 * through mHandler on the main thread. Message 1 reads the shared package list and picks one of
 * three panels, 404 shows the failure panel, and 2 fills in the hint. addViews rebuilds the card
 * list from feeDetailList whenever message 1 finds data.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.bean.UserPackage;
import com.lanvadex.kefu.bean.UserPackageItem;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.UserPackageDao;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.DensitydiUtil;
import com.lanvadex.kefu.util.FormatTools;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

public class UserFlowDetailActivity extends Activity {

    private MyScrollView sv_feedetail;
    private LinearLayout refresh_page_sub_life, ll_pointnewly_time;
    private static String TAG = "UserFlowDetailActivity";
    private Context mContext;
    private TextView tv_refresh_hint;
    private TextView tv_feedetail_username;
    private TextView tv_feedetail_time;
    private TextView tv_NoData;
    private LinearLayout page_lianxius;
    private TextView tv_feedetail_prompt,tv_contactUs;
    private LinearLayout ll_feedetail;
    /**
     * Filled only in mHandler's case 1, from the shared SurfingConstant.packageList, and read by
     * addViews right after, so it is non-null and non-empty whenever addViews runs.
     */
    List<UserPackage> feeDetailList;
    private ScrollView mScrollView;
	private TextView tv_flowrecharge;
	/**
	 * Passed unchanged to the login redirect in onCreate.
	 */
	private boolean isJumpVisitorLog = true;
	/**
	 * Used both as the header title and as the source label handed to the online-service screen.
	 */
	private String actHeaderTitle = "流量使用详情";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Must run before setContentView, which is why it comes ahead of the inflate in the else
    	// branch below.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        // 未登录时跳转登录页面
		if (TextUtils.isEmpty(GlobalVar.userName)
				|| !GlobalVar.isUserNameFromNet
				|| !"0".equals(SurfingConstant.isLogin)) {
			 // In this branch no layout is set and no views are bound, so none of the view fields
			 // or loaders below are used for this instance.
			 ToolsUtil.redirectLoginActivity(this, UserFlowDetailActivity.class.getName(),1,true,isJumpVisitorLog);
        } else {
			// Only reached when a user name is set, came from the network, and
			// SurfingConstant.isLogin equals "0".
			View view = LayoutInflater.from(UserFlowDetailActivity.this)
					.inflate(R.layout.userflowdetail, null);
			setContentView(view);
			CommonView.headView(this, view, actHeaderTitle);
			initViews();
			// Both loaders start here, after initViews, because their results land in mHandler,
			// and that code dereferences the view fields bound above.
			getUserFeeDetailInfo();
			getHintInfo();
		}
	}

	private void initViews() {
        sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);
        refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
        ll_pointnewly_time = (LinearLayout) findViewById(R.id.ll_pointnewly_time);
        tv_refresh_hint = (TextView) findViewById(R.id.tv_refresh_hint);
        tv_feedetail_username = (TextView) findViewById(R.id.tv_feedetail_username);
        tv_feedetail_time = (TextView) findViewById(R.id.tv_feedetail_time);
        tv_NoData = (TextView) findViewById(R.id.tv_NoData);
        tv_flowrecharge = (TextView) findViewById(R.id.tv_flowrecharge);
        tv_feedetail_prompt = (TextView) findViewById(R.id.tv_feedetail_prompt);
        tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
        page_lianxius = (LinearLayout) findViewById(R.id.page_lianxius);
        ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);
        tv_feedetail_username.setText(GlobalVar.userName);
        // 数据加载失败，重新获取数据
        tv_refresh_hint.setText("数据请求失败哦，请稍后再试");

        mScrollView = (ScrollView) findViewById(R.id.userflowScroll);
        // Hands the outer ScrollView to the custom inner scroll view through its public field.
        sv_feedetail.parentScrollView = mScrollView;
		tv_flowrecharge.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActToolsUtil.AddFlow(mContext,true);
			}
		});
		tv_contactUs.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActToolsUtil.JumpOnlineServiceActivity(mContext,actHeaderTitle);
			}
		});
    }

    /**
     * Chooses between a fresh network load and redisplaying the cached list, based on
     * GlobalVar.userPackageTime, where 0 means no load has been recorded yet.
     */
    private void getUserFeeDetailInfo() {
        long now = System.currentTimeMillis();
        long userPackageTime = GlobalVar.userPackageTime;
        if (userPackageTime == 0) {
            // 首次进入网格费用详情页面
            PromptManager.showLoddingDialog(mContext);
            // The load runs off the main thread and is given mHandler, so the UI work happens only
            // in the handler's case 1 or 404 branches.
            new Thread(new Runnable() {
                public void run() {
                    UserPackageDao.getOnlyUserPackage(mContext, mHandler);
                }
            }).start();
        } else {
            long lastTime = now - userPackageTime;
            ULog.e(TAG, "套餐详情是否需要刷新时间：" + "now:" + now + " userPackageTime:"
                    + userPackageTime);
            ULog.e(TAG, "时间差是：" + lastTime);
            // Reloads when more than 60,000 ms have passed or the cached list is null or empty.
            // For example, a 45,000 ms gap with two cached packages skips the load and goes
            // straight to message 1.
            if (lastTime > 60 * 1000 || SurfingConstant.packageList == null
                    || (SurfingConstant.packageList != null && SurfingConstant.packageList.size() == 0)) {
                PromptManager.showLoddingDialog(mContext);
                new Thread(new Runnable() {
                    public void run() {
                        UserPackageDao.getOnlyUserPackage(mContext, mHandler);
                    }
                }).start();
            } else {
                // 重新显示
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    private void getHintInfo() {
        // 提示信息
        new Thread(new Runnable() {
            public void run() {
                // The call blocks on this worker thread; its result is always posted as message 2,
                // even when null, so the handler can fall back to placeholder text.
                Tips tips = ToolsUtil.tips(mContext, mHandler, 200,1002,8);
                // The Message is built here and handled on the thread that owns mHandler, which
                // keeps TextView updates off this worker thread.
                Message msg = new Message();
                msg.what = 2;// 编号2
                msg.obj = tips;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    // 添加显示Item
    private void addViews() {
        if (ll_feedetail != null) {

            if (ll_feedetail.getChildCount() > 0) {
                // Clears earlier cards so that a second case-1 message rebuilds the list instead
                // of appending duplicates.
                ll_feedetail.removeAllViews();
            }
            ULog.e(TAG, "共有Item数：" + feeDetailList.size());

            // The full bar width in pixels; each row's bar is this width scaled by its used
            // fraction.
            int progressWidth = this.getResources().getDimensionPixelSize(
                    com.lanvadex.kefu.R.dimen.width_38_80);
            int progressHeight = DensitydiUtil.dip2px(mContext, 10);

            // 首次进来显示套餐
            // 多个套餐情况
            for (int i = 0; i < feeDetailList.size(); i++) {

            	UserPackage item =feeDetailList.get(i);
                View viewPackageItem = LayoutInflater.from(
                        UserFlowDetailActivity.this).inflate(
                        R.layout.user_feedetail_item, null);
                LinearLayout ll_feedetail_item = (LinearLayout) viewPackageItem
                        .findViewById(R.id.ll_feedetail_item);
                
                // 对Items进行过滤，仅显示Type为3的Item
                List<UserPackageItem> tempList =item.getList();
                List<UserPackageItem> userPackageItem =new ArrayList<UserPackageItem>();
                if(null!=tempList&&tempList.size()>0){
                	  for(int k=0;k<tempList.size();k++){
                      	// Only type-3 items are kept; every other type is dropped before any row
                      	// is built.
                      	if(tempList.get(k).getType()==3){
                      		userPackageItem.add(tempList.get(k));
                      	}
                      }
                }
                
                if (userPackageItem != null && !userPackageItem.isEmpty()) {
                    int size = userPackageItem.size();

                    // 根据每个流量对象的数量创建相应的UI，并添加到ll_feedetail_item中
                    for (int j = 0; j < size; j++) {
                        // 套餐字段用于区分是否是套餐,可有可无
                        int k = 0;
                    	String title=item.getItem();
                        // The header TextView's visibility and text are decided from this freshly
                        // built object carrying the package title, before subInfo is reassigned to
                        // the real item below.
                        UserPackageItem subInfo = new UserPackageItem();
                        if (k == 0) {
                            subInfo.setTitle(title);
                            k++;
                        }
                        TextView tv_feedetail_item = (TextView) viewPackageItem.findViewById(R.id.tv_feedetail_item);
                        if (subInfo.getTotal().equals("")) {
                            tv_feedetail_item.setVisibility(View.GONE);
                        } else {
                            tv_feedetail_item.setText(subInfo.getTitle());
                            tv_feedetail_item.setVisibility(View.VISIBLE);
                        }
                        // From here subInfo is the filtered type-3 item at index j, which feeds
                        // the row's name, numbers and bar.
                        subInfo = userPackageItem.get(j);
                        // 根据类型判断，设置界面
                        int itemType = subInfo.getType();
                        switch (itemType) {
                            case 3:// 第三类是剩余流量
                                ULog.d(TAG,
                                        "itemName:" + subInfo.getItemName());
                                ULog.d(TAG,
                                        "itemBalance:" + subInfo.getBalance());
                                ULog.d(TAG,
                                        "itemTotal:" + subInfo.getTotal());
                                ULog.d(TAG,
                                        "itemType:" + subInfo.getType());
                                // Full-width parentheses in the item name are turned into ASCII
                                // ones before display.
                                String itemName = subInfo.getItemName()
                                        .replace("（", "(");

                                itemName = itemName.replace("）", ")");

                                // Balance and total are parsed as decimal strings and divided by
                                // 1024 before being shown with an MB label; a non-numeric string
                                // makes parseDouble throw NumberFormatException.
                                double balance = Double.parseDouble(subInfo
                                        .getBalance())/1024;

                                double total = Double
                                        .parseDouble(subInfo.getTotal())/1024;
                                // 此处通过总量和余额算得使用量
                                double surplus = total - balance;
                                double percentSurplus = surplus / total;
                                ULog.d(TAG,
                                        "percent:" + percentSurplus);
                                // Caps the fraction at 1 so the bar never grows wider than
                                // progressWidth when usage exceeds the total.
                                percentSurplus = percentSurplus > 1 ? 1
                                        : percentSurplus;
                                // Continuing the example, a fraction of 0.75 makes the bar three
                                // quarters of progressWidth, truncated to an int.
                                int width = (int) (progressWidth * percentSurplus);

                                View viewLineItem = LayoutInflater.from(
                                        UserFlowDetailActivity.this).inflate(
                                        R.layout.user_feedetailline_item, null);
                                View vLineTop = viewLineItem
                                        .findViewById(R.id.feedetail_topline);
                                View vLineButtom = viewLineItem
                                        .findViewById(R.id.feedetail_bottomline);
                                TextView tv_feedetail_item_name = (TextView) viewLineItem
                                        .findViewById(R.id.tv_feedetail_item_name);
                                TextView tv_feedetail_item_progress = (TextView) viewLineItem
                                        .findViewById(R.id.tv_feedetail_item_progress);
                                TextView tv_feedetail_item_used = (TextView) viewLineItem
                                        .findViewById(R.id.tv_feedetail_item_used);
                                TextView tv_feedetail_item_usedUnit = (TextView) viewLineItem
                                        .findViewById(R.id.tv_feedetail_item_usedUnit);
                                TextView tv_feedetail_item_amount = (TextView) viewLineItem
                                        .findViewById(R.id.tv_feedetail_item_amount);
                                TextView tv_feedetail_item_amountUnit = (TextView) viewLineItem
                                        .findViewById(R.id.tv_feedetail_item_amountUnit);

                                // Hides divider ends at the list edges. With size 3, row 0 hides
                                // its top line, row 1 shows both, and row 2 hides its bottom line;
                                // a single row hides both.
                                if (j == 0) {
                                    vLineTop.setVisibility(View.INVISIBLE);
                                    if (size == 1) {
                                        vLineButtom
                                                .setVisibility(View.INVISIBLE);
                                    }
                                } else if (j == (size - 1)) {
                                    vLineButtom.setVisibility(View.INVISIBLE);
                                }

                                tv_feedetail_item_usedUnit.setText("MB");
                                tv_feedetail_item_amountUnit.setText("MB");
                                tv_feedetail_item_name.setText(itemName);
                                // 使用值和总量
                                tv_feedetail_item_used.setText(FormatTools
                                        .numberFormat(surplus, 1));
                                tv_feedetail_item_amount.setText(FormatTools
                                        .numberFormat(total, 1));
                                // Zero or negative usage collapses the bar to zero width with no
                                // color set, usage below the total draws green, and the capped
                                // value 1 (used at or over the total) draws orange.
                                if (percentSurplus <= 0) {
                                    tv_feedetail_item_progress
                                            .setLayoutParams(new LinearLayout.LayoutParams(
                                                    0,
                                                    progressHeight));
                                } else if (percentSurplus < 1) {
                                    tv_feedetail_item_progress
                                            .setLayoutParams(new LinearLayout.LayoutParams(
                                                    width,
                                                    progressHeight));
                                    tv_feedetail_item_progress
                                            .setBackgroundColor(getResources()
                                                    .getColor(R.color.green_line));
                                    tv_feedetail_item_used
                                            .setTextColor(getResources()
                                                    .getColor(R.color.green_line));
                                } else {
                                    tv_feedetail_item_progress
                                            .setLayoutParams(new LinearLayout.LayoutParams(
                                                    width,
                                                    progressHeight));
                                    tv_feedetail_item_progress
                                            .setBackgroundColor(getResources()
                                                    .getColor(R.color.orange));
                                    tv_feedetail_item_used
                                            .setTextColor(getResources()
                                                    .getColor(R.color.orange));
                                }
                                ll_feedetail_item.addView(viewLineItem);
                                break;
                        }

                    }
                }
                // The card goes in after all its rows are added, so rows keep the filtered list's
                // order.
                ll_feedetail.addView(viewPackageItem);
            }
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

    /**
     * Created as a field on the main thread, so handleMessage runs there and can touch views
     * posted to from the worker threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    PromptManager.closeLoddingDialog();
                    // 关闭等待框
                    feeDetailList = SurfingConstant.packageList;
                    // Three outcomes: a non-empty list shows the cards and recharge button, an
                    // empty list shows only the no-data text, and a null list shows the failure
                    // panel just like case 404.
                    if (feeDetailList != null && feeDetailList.size() > 0) {
                        String date = DateUtil.getRefrashTime();
                        tv_feedetail_time.setText(date + "");
                        sv_feedetail.setVisibility(View.VISIBLE);
                        tv_flowrecharge.setVisibility(View.VISIBLE);
                        refresh_page_sub_life.setVisibility(View.GONE);
                        ll_pointnewly_time.setVisibility(View.VISIBLE);
                        tv_NoData.setVisibility(View.GONE);
                        // 显示
                        addViews();
                    } else if (feeDetailList != null
                            && feeDetailList.size() == 0) {
                        String date = DateUtil.getRefrashTime();
                        tv_feedetail_time.setText(date + "");
                        sv_feedetail.setVisibility(View.GONE);
                        tv_flowrecharge.setVisibility(View.GONE);
                        refresh_page_sub_life.setVisibility(View.GONE);
                        ll_pointnewly_time.setVisibility(View.GONE);
                        tv_NoData.setVisibility(View.VISIBLE);
                    } else {
                        sv_feedetail.setVisibility(View.GONE);
                        tv_flowrecharge.setVisibility(View.GONE);
                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        ll_pointnewly_time.setVisibility(View.GONE);
                        tv_NoData.setVisibility(View.GONE);
                    }
                    break;
                // Failure result: closes the loading dialog and shows only the retry panel, hiding
                // cards, timestamp, recharge button and no-data text.
                case 404:
                    PromptManager.closeLoddingDialog();
                    sv_feedetail.setVisibility(View.GONE);
                    tv_flowrecharge.setVisibility(View.GONE);
                    refresh_page_sub_life.setVisibility(View.VISIBLE);
                    ll_pointnewly_time.setVisibility(View.GONE);
                    tv_NoData.setVisibility(View.GONE);
                    break;
                case 2:
                    // msg.obj may be null when the tips call returned nothing, and that case falls
                    // through to the same placeholder as empty content.
                    Tips tips = (Tips) msg.obj;
                    if (tips != null) {
                        String hintInfo = tips.getTipscontent();
                        if (!TextUtils.isEmpty(hintInfo)) {
                            tv_feedetail_prompt.setText(hintInfo + "");
                            // The contact panel is made visible only when real hint text arrives;
                            // the placeholder branches leave its visibility unchanged.
                            page_lianxius.setVisibility(View.VISIBLE);
                        } else {
                            tv_feedetail_prompt.setText("暂无数据！");
                        }
                    } else {
                        tv_feedetail_prompt.setText("暂无数据！");
                    }
                    break;
            }
        }
    };

}

/*
 * Shows the user's current voice-minute usage. onCreate either passes a JUMPPARAMETER extra to
 * InitUtils or posts 9765 to start loading. initStart uses the shared timestamp
 * GlobalVar.call14Time and the cached UserInfoFourteenProvinceDao.callList to choose between a
 * background fetch and drawing from the cache. Results come back as messages to mHandler, which
 * swaps between the refresh view and the scroll view and builds one progress row per list entry.
 * Clicks open recharge, online service, package detail or the call list, or retry loading once the
 * countdown has set canRequest.
 */
package com.lanvadex.kefu.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.bean.UserInfoFourteenProvinceItem;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.dao.UserInfoFourteenProvinceDao;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DensitydiUtil;
import com.lanvadex.kefu.util.FormatTools;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.InitUtils;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RefreshViewUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.MyScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles its own clicks; the five listeners are registered in initViews.
 */
public class NowPageCall14Activity extends HGBasePluginActivity implements View.OnClickListener
{
    private static final String TAG="NowPageCall14Activity";


    /**
     * Both are passed to ToolsUtil.tips as message codes. The REQUEST_SUCESS case does nothing,
     * and REQUEST_FAIL has no case, so it falls through to the default branch and shows the
     * refresh page.
     */
    private final int REQUEST_SUCESS = -20140311;// 查询标志
    private final int REQUEST_FAIL = -20140310;


    private final String actHeaderTitle = "当前语音";
    private Context mContext;
    private TextView numText;//手机号码
    private TextView dateText;
    private LinearLayout ll_feedetail;
    private TextView now_historyText;
    private TextView now_xiangqingText;
    private TextView now_tips;

    private TextView tv_contactUs;//联系我们
    private TextView tv_chongzhi;
    private MyScrollView sv_feedetail;
    private RelativeLayout now_xiangqing;//语音详单
    private RelativeLayout now_history;
    private LinearLayout now_chongzhi;
    private LinearLayout refresh_page_sub_life;//刷新页面
    private Button refreshButton;
    /**
     * Set only in onDestroy; once true, mHandler drops every message, including delayed countdown
     * ones still in the queue.
     */
    private boolean isOver = false;
    /**
     * Gates the refresh button: set true only by message 34570, and cleared only after a retry
     * actually starts a request.
     */
    private boolean canRequest = false;


    /**
     * 用于网络请求的线程处理
     */
    private Handler mHandler = new Handler()
    {

        public void handleMessage(Message msg)
        {

            // Messages can arrive from the worker thread or from delayed sends after the activity
            // is destroyed, so every case is skipped once isOver is set.
            if (!isOver)
            {
                switch (msg.what)
                {
                    // onCreate posts this when it gets no jump parameter; any sender of 9765
                    // re-runs the freshness check in initStart.
                    case 9765:
                        //点击刷新后重新开始
                        initStart();

                        break;
                    case REQUEST_SUCESS:

                        break;

                    // initStart posts this when the cached list is still fresh; whoever sends it,
                    // the page is redrawn from UserInfoFourteenProvinceDao.callList.
                    case 25667:
                        //开始赋值
                        refresh_page_sub_life.setVisibility(View.GONE);
                        sv_feedetail.setVisibility(View.VISIBLE);
                        //停止进度条
                        PromptManager.closeLoddingDialog();
                        //赋值页面
                        initdate();
                        break;
                    case 25668:
                        //返回失败

                        //停止进度条
                        PromptManager.closeLoddingDialog();
                        //打开刷新页面
                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        sv_feedetail.setVisibility(View.GONE);
                        //启动刷新页面
                        RefreshViewUtil.init(34568, refresh_page_sub_life, mHandler);
                        break;
                    case 34567://没有数据
                        //停止进度条
                        PromptManager.closeLoddingDialog();
                        //打开刷新页面
                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        sv_feedetail.setVisibility(View.GONE);
                        //启动刷新页面
                        RefreshViewUtil.init(34567, refresh_page_sub_life, mHandler);
                        break;
                    case 34569://网络错误
                        //停止进度条
                        PromptManager.closeLoddingDialog();
                        //打开刷新页面
                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        sv_feedetail.setVisibility(View.GONE);
                        //启动刷新页面
                        RefreshViewUtil.init(34569, refresh_page_sub_life, mHandler);
                        break;
                    case 34570://再试
                        refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);//确定按钮
                        refreshButton.setText("再试");
                        canRequest = true;
                        break;
                    // Countdown chain: 1289 shows the 2-second text and queues 2289 one second
                    // later, 2289 shows the 1-second text and queues 3289, and 3289 queues 34570.
                    // The retry button is therefore enabled about three seconds after 1289
                    // arrives.
                    case 1289:
                        if (refreshButton != null) {
                            refreshButton.setText("2秒后重试");
                            mHandler.sendEmptyMessageDelayed(2289, 1000);
                        }

                        break;
                    case 2289:
                        if (refreshButton != null) {

                            refreshButton.setText("1秒后重试");
                            mHandler.sendEmptyMessageDelayed(3289, 1000);
                        }
                        break;
                    case 3289:
                        if (mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(34570, 1000);
                        }
                        break;
                    // 17 is the success code requestInfo hands to ToolsUtil.tips, so msg.obj is
                    // cast to Tips; a null object or empty content both show the placeholder text.
                    case 17:
                        if (msg.obj != null) {
                            Tips tip = (Tips) msg.obj;
                            if (!TextUtils.isEmpty(tip.getTipscontent())) {
                                now_tips.setText(tip.getTipscontent());
                            } else {
                                now_tips.setText("暂无数据");
                            }
                        } else {
                            now_tips.setText("暂无数据");
                        }
                        PromptManager.closeLoddingDialog();
                        break;
                    case 18:
                        //如果返回失败,把tips提示文字恢复成什么也没有的样式
                        now_tips.setText("暂无数据");
                        PromptManager.closeLoddingDialog();
                        break;
                    // Catches every unlisted code, REQUEST_FAIL included, and leaves the user on
                    // the refresh page.
                    default:

                        //停止进度条
                        PromptManager.closeLoddingDialog();
                        //打开刷新页面
                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        sv_feedetail.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Set after super.onDestroy so that messages already queued or delayed are ignored rather
        // than touching views.
        isOver = true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // mContext is used later from the background thread and the click handlers, so it is
        // captured once here.
        mContext = that;
        View view = LayoutInflater.from(that).inflate(R.layout.nowpagesms, null);
        setContentView(view);
        CommonView.headView(that, view, actHeaderTitle);

        //初始化模板
        initViews();

        //查看是否有初始化信息
        String info = "";
        try {
            // If reading the extra throws, info stays "", and TextUtils.isEmpty also treats a null
            // extra as empty, so both cases take the 9765 path.
            info = getIntent().getStringExtra("JUMPPARAMETER");
        } catch (Exception e) {

        }

        if (!TextUtils.isEmpty(info)) {
            //如果是有初始化接口，进行初始化工具类
            InitUtils.init(info, mHandler, mContext);
        } else {
            // Queued rather than called directly, so initStart runs after onCreate returns and
            // after the loading dialog below is shown.
            mHandler.sendEmptyMessage(9765);
        }

		// The pattern gives year, month and day plus 24-hour time; the page shows when the query
		// was made, not when the data was fetched.
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");//设置日期格式
		String dateString = df.format(new Date());
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：" + dateString);
		// Shown here and closed by whichever handler case finishes the load.
		PromptManager.showLoddingDialog(mContext);
        new JumpVisitorLogs(mContext, "044", "1", "", actHeaderTitle + "-" + GlobalVar.Province);

    }

    /**
     * Must run before any message is handled, because the handler cases dereference these fields.
     */
    private void initViews() {

        numText = (TextView) this.findViewById(R.id.numText);
        dateText = (TextView) this.findViewById(R.id.dateText);
        now_tips = (TextView) this.findViewById(R.id.now_tips);
        tv_chongzhi = (TextView) this.findViewById(R.id.tv_chongzhi);
        sv_feedetail = (MyScrollView) this.findViewById(R.id.sv_feedetail);
        tv_contactUs = (TextView) this.findViewById(R.id.tv_contactUs);
        refreshButton = (Button) this.findViewById(R.id.refreshButton);
        now_xiangqingText = (TextView) this.findViewById(R.id.now_xiangqingText);
        now_historyText = (TextView) this.findViewById(R.id.now_historyText);
        now_chongzhi = (LinearLayout) this.findViewById(R.id.now_chongzhi);
        refresh_page_sub_life = (LinearLayout) this.findViewById(R.id.refresh_page_sub_life);
        now_xiangqing = (RelativeLayout) this.findViewById(R.id.now_xiangqing);
        now_history = (RelativeLayout) this.findViewById(R.id.now_history);
        tv_chongzhi.setText("充值缴费");
        now_historyText.setText("语音详单");

        now_chongzhi.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        now_xiangqing.setOnClickListener(this);
        now_history.setOnClickListener(this);
        tv_contactUs.setOnClickListener(this);

        ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);
    }

    /**
     * 初始化数据
     */
    public void initdate() {
        //添加条目
        addItemLayout();
    }
    /**
     * 开始请求数据
     */
    private void requestInfo() {

        // Runs the network calls off the main thread. The token is fetched first and user info
        // second; the DAO and ToolsUtil report back through mHandler, so views are only touched in
        // handleMessage.
        new Thread() {
            @Override
            public void run() {
                TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
                UserInfoFourteenProvinceDao.getUserInfo(mContext, mHandler, "2");
                //请求tips提示内容
                ToolsUtil.tips(mContext, mHandler,
                        REQUEST_SUCESS, REQUEST_FAIL, 17);
            }

        }.start();
    }

    /**
     * Does nothing when GlobalVar.userName is empty. Example: with a cached list and call14Time
     * set 30 s ago, result is 30000 and not above 60000, so flushData stays false and 25667
     * redraws from the cache. At 90 s with network, the timestamp is reset to now and a fetch
     * starts.
     */
    private void initStart() {
        //检查是否需要登录即号码是否为空
        if (!TextUtils.isEmpty(GlobalVar.userName)) {
            //登录后判断是否需要刷新数据
            //如果基本信息有数据，判断是否大于1分钟，1分钟以内不刷新，1分钟以上需要重新刷新；
            //如果基本信息为空，查询并添加上刷新时间
            boolean flushData = false;//需要请求数据
            long now = System.currentTimeMillis();
            // First load, or no cached list: always fetch. The timestamp is recorded only when
            // online, so an offline attempt does not mark the data as fresh.
            if (GlobalVar.call14Time == 0|| UserInfoFourteenProvinceDao.callList == null) {
                if (Tools.isNetworkAvailable(that)) {
                    GlobalVar.call14Time = now;
                }
                flushData = true;
            } else {
                ULog.e(TAG, "14省当前通话：now:" + now + " call14Time:" + GlobalVar.call14Time);
                long result = now - GlobalVar.call14Time;
                ULog.e(TAG, "时间差是：" + result);
                if (result > 60 * 1000 && Tools.isNetworkAvailable(that)) {
                    //超过1分钟，重新刷新数据
                    GlobalVar.call14Time = now;
                    flushData = true;
                }
            }

            //判断是否有网络
            if (!Tools.isNetworkAvailable(mContext)) {
                //打开刷新页面
                mHandler.sendEmptyMessage(34569);//网络错误
            } else {
                // Reached only with network available; offline, 34569 shows the error page even
                // when fresh cached data exists.
                if (flushData) {
                    requestInfo();
                } else {
                    //从单例里面读取数据 开始赋值
                    mHandler.sendEmptyMessage(25667);
                }
            }

        }
    }

    /**
     * 添加item的布局
     */
    private void addItemLayout() {
        //先移除所有的子view
        if (ll_feedetail.getChildCount() > 0) {
            // Cleared first so that redraws after a retry or a cache hit do not stack duplicate
            // rows.
            ll_feedetail.removeAllViews();
        }
        // A null or empty list shows the no-data refresh page through 34567.
        if (UserInfoFourteenProvinceDao.callList != null && UserInfoFourteenProvinceDao.callList.size() > 0) {
            ULog.e(TAG, "共有Item数：" + UserInfoFourteenProvinceDao.callList.size());
            //进度条的宽度
            int progressWidth = getResources().getDimensionPixelSize(R.dimen.width_38_80);
            //进度条的高度
            int progressHeight = DensitydiUtil.dip2px(mContext, 10);
            for (int i = 0; i < UserInfoFourteenProvinceDao.callList.size(); i++) {
                UserInfoFourteenProvinceItem packageItem = UserInfoFourteenProvinceDao.callList.get(i);
                View packageitemView = LayoutInflater.from(this).inflate(R.layout.user_feedetail_item, null);
                LinearLayout ll_feedetail_item = (LinearLayout) packageitemView.findViewById(R.id.ll_feedetail_item);
                TextView tv_feedetail_item = (TextView) packageitemView.findViewById(R.id.tv_feedetail_item);
                // Only the first row shows the section title; the others hide it, so the title
                // appears once above the list.
                if (i == 0) {
                    tv_feedetail_item.setText("套餐内语音");
                    tv_feedetail_item.setVisibility(View.VISIBLE);
                } else {
                    tv_feedetail_item.setVisibility(View.GONE);
                }

                //计算占比
                double balance = Double.parseDouble(packageItem.getBalanceAmount());
                double total = Double.parseDouble(packageItem.getAccAmount());
                double used = total - balance;
                // Example: accAmount 500 and balanceAmount 200 give used 300 and ratio 0.6; with a
                // progressWidth of 380 px the bar is 228 px wide. Both strings are parsed with
                // Double.parseDouble.
                double ratio = used / total;
                ULog.d(TAG, "percent:" + ratio);
                // Over-use makes the balance negative: total 100 and balance -20 give used 120 and
                // ratio 1.2, clamped to 1 so the bar never exceeds progressWidth.
                if (ratio > 1) {
                    ratio = 1;
                }
                //此进度条的宽度计算
                int progressCount = (int) (progressWidth * ratio);

                View packagelineView = LayoutInflater.from(this).inflate(R.layout.user_feedetailline_item, null);
                View feedetail_topline = packagelineView.findViewById(R.id.feedetail_topline);
                View feedetail_bottomline = packagelineView.findViewById(R.id.feedetail_bottomline);

                TextView tv_feedetail_item_name = (TextView) packagelineView.findViewById(R.id.tv_feedetail_item_name);
                TextView tv_feedetail_item_progress = (TextView) packagelineView.findViewById(R.id.tv_feedetail_item_progress);
                TextView tv_feedetail_item_used = (TextView) packagelineView.findViewById(R.id.tv_feedetail_item_used);
                TextView tv_feedetail_item_usedUnit = (TextView) packagelineView.findViewById(R.id.tv_feedetail_item_usedUnit);
                TextView tv_feedetail_item_amount = (TextView) packagelineView.findViewById(R.id.tv_feedetail_item_amount);
                TextView tv_feedetail_item_amountUnit = (TextView) packagelineView.findViewById(R.id.tv_feedetail_item_amountUnit);

                // Connector lines: the first row hides its top line and the last row its bottom
                // line, so a single row hides both.
                if (i == 0) {
                    feedetail_topline.setVisibility(View.INVISIBLE);
                    if (UserInfoFourteenProvinceDao.callList.size() == 1) {
                        feedetail_bottomline.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (i == UserInfoFourteenProvinceDao.callList.size() - 1) {
                        feedetail_bottomline.setVisibility(View.INVISIBLE);
                    }
                }
                tv_feedetail_item_usedUnit.setText("分钟");
                tv_feedetail_item_amountUnit.setText("分钟");
                tv_feedetail_item_name.setText(packageItem.getAccuRscName());
                //赋值
                tv_feedetail_item_used.setText(FormatTools.numberFormat(used, 0));
                tv_feedetail_item_amount.setText(FormatTools.numberFormat(total, 0));
                // A ratio of zero or below (balance at or above total) gives a zero-width bar with
                // no colour change. Any positive ratio colours both the bar and the used figure
                // orange.
                if (ratio <= 0) {
                    tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(0, progressHeight));
                } else if (ratio < 1) {
                    tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(progressCount, progressHeight));
                    tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
                    tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));

                } else {
                    tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(progressCount, progressHeight));
                    tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
                    tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
                }

                // The line view goes into the item's inner container, and then the item goes into
                // the list, once per entry.
                ll_feedetail_item.addView(packagelineView);
                ll_feedetail.addView(packageitemView);
            }
            ll_feedetail.setVisibility(View.VISIBLE);
        } else {
            //没有数据
            mHandler.sendEmptyMessage(34567);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.now_chongzhi:
                try {
                    Intent mintent = new Intent();
                    // Launches an activity in another app's package by explicit component. If that
                    // app is missing, startActivity throws and the catch swallows it, which also
                    // skips the visitor log below.
                    ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.recharge.ReChargeMainActivity");
                    mintent.setComponent(comp);
                    Bundle bundle = new Bundle();
                    bundle.putInt("page", 0);
                    mintent.putExtras(bundle);
                    mContext.startActivity(mintent);
                    new JumpVisitorLogs(mContext, "04401", "1", "", actHeaderTitle + "-" + GlobalVar.Province + GlobalVar.userName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_contactUs://联系我们
                final String title = actHeaderTitle;//当前页面的标题
                // Passes the page title so the online service screen knows which page it was
                // opened from.
                ActToolsUtil.JumpOnlineServiceActivity(this, title, true, getPackageName());
                break;
            case R.id.now_xiangqing://套餐内明细
                // HGIntent with startPluginActivity opens a page inside the plugin host rather
                // than through a normal Intent.
                HGIntent intent = new HGIntent(getPackageName(), PackageDetailInfo_14Activity.class);
                startPluginActivity(intent);
                break;
            case R.id.now_history:
                // Written to shared global state before launching the call-list flow.
                GlobalVar.list_query_type = "1";
                try {
                    Intent intent_ = new Intent();
                    // Goes through another app's auth activity. The destinationpage names this
                    // package's UserListQueryActivity, and the JUMPPARAMETER extra uses the same
                    // key this activity reads in onCreate.
                    ComponentName comp_ = new ComponentName("com.ct.client", "com.ct.client.KFAuthActivity");
                    intent_.setComponent(comp_);
                    Bundle bundle_ = new Bundle();
                    bundle_.putString("destinationpage", "com.lanvadex.kefu.activity.UserListQueryActivity");
                    String JUMPPARAMETER = "{\"AppID\":\"052\",\"ObjID\":\"\",\"Webcontent\":\"\",\"TransferCode\":\"\",\"PerParameter\":\"\",\"ThirdParameter\":\"\"}";
                    ULog.d("JUMPPARAMETER", JUMPPARAMETER);
                    intent_.putExtras(bundle_);
                    intent_.putExtra("JUMPPARAMETER", JUMPPARAMETER);
                    mContext.startActivity(intent_);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.refreshButton://刷新
                // Ignored until the countdown enables retry. If the device is offline, canRequest
                // stays true, so the user can press again without waiting for another countdown.
                if (canRequest) {
                    PromptManager.showLoddingDialog(mContext);
                    if (!Tools.isNetworkAvailable(mContext)) {
                        mHandler.sendEmptyMessage(34569);
                    } else {
                        requestInfo();
                        canRequest = false;
                    }

                }

                break;

        }
    }
}

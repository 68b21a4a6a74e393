/*
 * Shows the user's call-fee history as a bar chart keyed by day of month. onCreate either sends
 * the user to login or inflates the layout, binds views and starts a background fetch of a hint
 * text. onStart then uses GlobalVar.userFeeHistoryTime and network availability to decide between
 * requesting fresh data through UserFeeDao and redrawing from the list already held in
 * UserFeeDao.mapList. Results arrive as messages on mHandler: 200 fills the hint, 404 shows the
 * retry panel and 256 redraws the chart. The refresh timestamp and refresh flag are static fields
 * shared through GlobalVar and SurfingConstant.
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
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.bean.UserFeeHistoryItem;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.UserFeeDao;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.HistogramView;

import java.util.HashMap;
import java.util.List;

/**
 * 话费历史记录
 *
 */
public class UserFeeHistoryActivity extends Activity {
    private static String TAG = UserFeeHistoryActivity.class.getSimpleName();
    /** 是否跳转访客记录*/
    private boolean isJumpVisitorLog = true;
    private LinearLayout refresh_page_sub_life;
    private LinearLayout ll_pointnewly_time;
    private TextView tv_fee_recharge, tv_NoData, tv_refresh_hint,
            tv_feedetail_prompt;
    private TextView tv_contactUs;
    private LinearLayout page_lianxius;
    private TextView tv_pointnewly_username;
    private TextView tv_pointnewly_time;
    private String actHeaderTitle = "话费历史记录";

    private Context mContext;
    private HistogramView histogramView;
    private List<UserFeeHistoryItem> historyList;

    /** 处理接口返回处理 */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created as an instance field on the main thread, so results posted
            // from worker threads update views only on that thread.
            switch (msg.what) {
                // 获得提示信息
                case 200:
                    // A null Tips and empty content both fall back to the no-data text. Only
                    // non-empty content reveals the contact panel.
                    Tips getTips = (Tips) msg.obj;
                    if (getTips != null) {
                        String hintInfo = getTips.getTipscontent();
                        if (!TextUtils.isEmpty(hintInfo)) {
                            tv_feedetail_prompt.setText("" + hintInfo);
                            page_lianxius.setVisibility(View.VISIBLE);
                        } else {
                            tv_feedetail_prompt.setText("暂无数据！");
                        }
                    } else {
                        tv_feedetail_prompt.setText("暂无数据！");
                    }
                    break;
                case 404:
                    // A failed request closes the dialog opened by getFeeHistory and leaves only
                    // the refresh panel visible, hiding the chart, recharge button, timestamp row
                    // and no-data text.
                    PromptManager.closeLoddingDialog();
                    histogramView.setVisibility(View.GONE);
                    tv_fee_recharge.setVisibility(View.GONE);
                    refresh_page_sub_life.setVisibility(View.VISIBLE);
                    ll_pointnewly_time.setVisibility(View.GONE);
                    tv_NoData.setVisibility(View.GONE);
                    break;

                case 256:
                    setHistogramView();
                    break;

                default:
                    break;
            }
        }

    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        // An empty user name, a name not obtained from the network, or a SurfingConstant.isLogin
        // other than "0" leads to the login redirect, and no views are built.
        if (TextUtils.isEmpty(GlobalVar.userName) || !GlobalVar.isUserNameFromNet || !"0".equals(SurfingConstant.isLogin)) {
            ToolsUtil.redirectLoginActivity(UserFeeHistoryActivity.this, UserFeeHistoryActivity.class.getName(), 1, true, isJumpVisitorLog);
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.userfeehistory, null);
            setContentView(view);
            CommonView.headView(this, view, actHeaderTitle);
            initViews();
            // Runs after initViews because the 200 reply writes to tv_feedetail_prompt and
            // page_lianxius.
            getHintInfo();
        }
    }

    @Override
    protected void onStart() {
        //当用户名不为空,并且为网络登录的时候
        if (!TextUtils.isEmpty(GlobalVar.userName) && GlobalVar.isUserNameFromNet) {
            long now = System.currentTimeMillis();
            // If the last fetch was 90 s ago, temp is 90000, which exceeds 60000, so with a
            // network the timestamp moves to now and a refresh is requested. At 30 s the cached
            // list is redrawn instead.
            if(GlobalVar.userFeeHistoryTime!=0){
                ULog.e(TAG,"话费历史使用记录是否需要刷新时间：now:"+now+" userFeeHistoryTime:"+GlobalVar.userFeeHistoryTime);
                long temp = now-GlobalVar.userFeeHistoryTime;
                ULog.e(TAG,"时间差是："+temp);
                if(temp>(1000*60)&&Tools.isNetworkAvailable(UserFeeHistoryActivity.this)){
                    GlobalVar.userFeeHistoryTime = now;
                    SurfingConstant.needRefreshFeeHistory = true;
                }else{
                    SurfingConstant.needRefreshFeeHistory = false;
                    setHistogramView();
                    mHandler.sendEmptyMessageDelayed(500, 500);
                }
            }else {
                // On the first visit the refresh flag is always set, but the timestamp is recorded
                // only when a network exists, so an offline first visit stays in this branch next
                // time.
                if(Tools.isNetworkAvailable(UserFeeHistoryActivity.this)){
                    GlobalVar.userFeeHistoryTime = now;
                }
                SurfingConstant.needRefreshFeeHistory = true;
            }
            ULog.e(TAG,"话费历史使用记录界面是否需要刷新："+SurfingConstant.needRefreshFeeHistory);
            if (SurfingConstant.needRefreshFeeHistory) {
                ULog.d(TAG, "---需要自动刷新---");
                // Even with the flag set, no request is made offline, and the screen keeps its
                // current state.
                if(Tools.isNetworkAvailable(UserFeeHistoryActivity.this)){
                    getFeeHistory();
                }
            }
        }
        super.onStart();
    }

    /**
     *  初始化控件
     * */
    private void initViews() {
        refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
        ll_pointnewly_time = (LinearLayout) findViewById(R.id.ll_pointnewly_time);
        tv_fee_recharge = (TextView) findViewById(R.id.tv_fee_recharge);
        tv_NoData = (TextView) findViewById(R.id.tv_NoData);
        tv_refresh_hint = (TextView) findViewById(R.id.tv_refresh_hint);
        tv_feedetail_prompt = (TextView) findViewById(R.id.tv_feedetail_prompt);
        tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
        page_lianxius = (LinearLayout) findViewById(R.id.page_lianxius);
        tv_pointnewly_username = (TextView) findViewById(R.id.tv_pointnewly_username);
        tv_pointnewly_time = (TextView) findViewById(R.id.tv_pointnewly_time);

        histogramView = (HistogramView) findViewById(R.id.histogramView1);
        // Preset text for the retry panel that the 404 case reveals.
        tv_refresh_hint.setText("数据请求失败哦，请稍后再试");

        tv_fee_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActToolsUtil.AddFee(mContext, true);
            }
        });

        tv_contactUs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActToolsUtil.JumpOnlineServiceActivity(UserFeeHistoryActivity.this, actHeaderTitle);
            }
        });
    }

    private void getFeeHistory() {
        // The loading dialog is closed either by the 404 case or at the start of setHistogramView.
        PromptManager.showLoddingDialog(mContext);
        UserFeeDao.getIntegral(this, mHandler);
    }

    /**
     * 获取提示信息
     */
    private void getHintInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking lookup runs off the main thread. A null result is still posted as
                // 200, and the handler shows the no-data text for it.
                Tips tips = ToolsUtil.tips(mContext, mHandler, 200, 1002, 5); // 获得提示信息
                Message message = new Message();
                message.what = 200;
                message.obj = tips;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     *    设置柱形图
     * */
    private void setHistogramView() {
        float flows_average = 0;// 平均值
        // Closes the dialog here because a 256 reply after getFeeHistory lands in this method.
        PromptManager.closeLoddingDialog();

        String date = DateUtil.getRefrashTime();
        tv_pointnewly_time.setText("" + date);
        tv_pointnewly_username.setText("" + GlobalVar.userName);

        ULog.d(TAG, "---setHistogramView设置历史使用记录---");
        // Reads the static list filled by UserFeeDao. A null or empty list shows the no-data text
        // with the timestamp row and returns before any chart work.
        historyList = UserFeeDao.mapList;
        if(historyList != null && historyList.size() > 0){
            histogramView.setVisibility(View.VISIBLE);
            tv_fee_recharge.setVisibility(View.VISIBLE);
            refresh_page_sub_life.setVisibility(View.GONE);
            ll_pointnewly_time.setVisibility(View.VISIBLE);
            tv_NoData.setVisibility(View.GONE);
        }else{
            histogramView.setVisibility(View.GONE);
            tv_fee_recharge.setVisibility(View.GONE);
            refresh_page_sub_life.setVisibility(View.GONE);
            ll_pointnewly_time.setVisibility(View.VISIBLE);
            tv_NoData.setVisibility(View.VISIBLE);
            return;
        }

        float all_consume = 0.00f; // 总消费
        float flow = 0.00f;// 每项话费
        HashMap<String, Float> flows = new HashMap<String, Float>();
        int i = 0;

            // i is 0 and the list is non-empty at this point, so this block runs whenever the
            // method gets this far.
            if(i < historyList.size()){
                histogramView.setVisibility(View.VISIBLE);

                for (int j = 0; j < historyList.size();j++) {
                    if(historyList.get(j).getFee()!= null && !historyList.get(j).getFee().equals("")){
                        // Float.valueOf throws NumberFormatException if the fee text is not
                        // numeric, which would abort the redraw.
                        flow = Float.valueOf(historyList.get(j).getFee());
                        all_consume += flow;
                        // The chart key is the last two characters of the date, parsed as an
                        // integer to drop a leading zero, so a date ending in "07" gives key "7".
                        // A date shorter than two characters makes substring throw.
                        String date_value = historyList.get(j).getDate().substring(historyList.get(j).getDate().length() - 2,
                                historyList.get(j).getDate().length());
                        date_value = "" + Integer.valueOf(date_value);
                        ULog.d(TAG, "value = "+flow+" date = "+date_value);
                        // Entries sharing the last two date digits overwrite each other in the
                        // map, although every fee is still added to all_consume.
                        flows.put(date_value, flow);
                    }else{
                        String date_value = historyList.get(j).getDate().substring(historyList.get(j).getDate().length() - 2,
                                historyList.get(j).getDate().length());
                        date_value = "" + Integer.valueOf(date_value);
                        // Days without a fee keep their key with a null value, so they still
                        // appear in the map handed to the chart.
                        flows.put(date_value, null);
                    }
                }
                // Only days with a fee count toward the average. Fees "10.5", "" and "4.5" give a
                // total of 15 over 2 days, which is 7.5. The usedDay > 0 check prevents division
                // by zero when every fee is empty.
                int usedDay = historyList.size();
                for (int m = 0; m < historyList.size(); m++) {
                    if(TextUtils.isEmpty(historyList.get(m).getFee())){
                        usedDay--;
                    }
                }
                if(usedDay>0){
                    flows_average = all_consume / usedDay;// 总消费除以天数
                }
                // The chart receives the map of day keys to fees, with " 元" as its value unit.
                histogramView.setFlowsMap(flows);
                histogramView.setUnit(" 元");
            }
    }






    @Override
    protected void onResume() {
        super.onResume();
    }

}

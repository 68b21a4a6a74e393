/*
 * Shows the signed-in user's newly added points for the current month as a pie chart with up to
 * four labelled, colour-coded items, and links to point redemption and online service. Without a
 * login, onCreate sends the user to the login screen instead of building the page. onStart
 * refetches at most once a minute through a worker thread and UserPointDao, and otherwise redraws
 * from UserPointDao.mapList. Worker threads post their results to mHandler, which updates views on
 * the main thread. Tapping the exchange button fetches app info into Newhandler, which opens a
 * download flow or a web page whose URL carries the user's JSON parameters, encrypted with DES3
 * when requested.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.bean.UserPoint;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.UserPointDao;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.PieChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every view field below stays null until initViews runs, and initViews only runs on the signed-in
 * branch of onCreate.
 */
public class UserPointNewlyActivity extends Activity {
    private Context mContext;
    private TextView tv_refresh_hint;
    private TextView tv_point_exchange;
    private TextView tv_contactUs;				//联系我们
    private static String TAG = "UserPointNewlyActivity";
    private LinearLayout page_lianxius;

    /**
     * Passed to the login redirect so that screen can also record the visit.
     */
    private boolean isJumpVisitorLog = true;
    private String actHeaderTitle = "当月新增积分";
    /**
     * Points at the shared UserPointDao.mapList rather than a copy, or is null when no data is to
     * be shown.
     */
    private List<UserPoint> upList;			//定义一个积分数据列表对象
    private LinearLayout ll_currentmonth;
    private LinearLayout ll_pointnewly_time;
    private LinearLayout pieLayout;
    private PieChartView pieView;
    /**
     * Reused across refreshes; refreshPointInfo clears it before adding each item's share of the
     * total.
     */
    private ArrayList<Float> percents;
    private TextView textBlue;
    private TextView textOrange;
    private TextView textGreen;
    private TextView textYellow;
    private TextView tv_currentPoint;		//当月新增积分
    private TextView tv_pointnewly_username;
    private TextView tv_pointnewly_time;	//更新时间
    private TextView tv_NoData;
    private LinearLayout refresh_page_sub_life;

    private ImageView iv_userpointimageView1;
    private ImageView iv_userpointimageView2;
    private ImageView iv_userpointimageView3;
    private ImageView iv_userpointimageView4;
    private TextView tv_feedetail_prompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because a window feature cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        //登录后的情况
        if(!TextUtils.isEmpty(GlobalVar.userName) && GlobalVar.isUserNameFromNet &&
                "0".equals(SurfingConstant.isLogin)){
            // Reached only when a user name exists, came from the network, and
            // SurfingConstant.isLogin is "0"; the header and views are built only here.
            View view = LayoutInflater.from(this).inflate(R.layout.userpointnewly, null);
            this.setContentView(view);

            //初始化头
            CommonView.headView(this, view, actHeaderTitle);

            initViews();

            getHintInfo();
        }else{
            ToolsUtil.redirectLoginActivity(this, UserPointNewlyActivity.class.getName(), 1, true, isJumpVisitorLog);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        // The refresh decision uses GlobalVar.pointActivityTime, shared by every instance, so a
        // fetch on one visit throttles later visits.
        if(!TextUtils.isEmpty(GlobalVar.userName) && GlobalVar.isUserNameFromNet){
            long now = System.currentTimeMillis();
            long dTime = 0;
            // A zero timestamp means no fetch has been timed yet, so the else branch always asks
            // for a fetch.
            if( GlobalVar.pointActivityTime != 0){
                ULog.e(TAG,"积分是否需要刷新时间：" + "now:" + now + " pointActivityTime:" + GlobalVar.pointActivityTime);
                dTime = now - GlobalVar.pointActivityTime;
                ULog.e(TAG, "时间差是：" + dTime);
                // Example: opened 45000 ms after the last fetch, dTime is 45000, not above 60000,
                // so no request is made and the chart is redrawn from the cached DAO list; the
                // same happens at any age when the network is down.
                if(dTime > 60000L && Tools.isNetworkAvailable(this)){		// 大于一分钟,更新时间
                    GlobalVar.pointActivityTime = now;
                    SurfingConstant.needRefreshPoint = true;
                }else{
                    // The timestamp is not touched here, so the next start still measures from the
                    // last real fetch.
                    SurfingConstant.needRefreshPoint = false;
                    //刷新界面的初始化积分数值，不需要网络请求
                    refreshPointInfo(true);
                }
            }else{		// 第一次进,更新时间
                // The timestamp is set only when a network is present, so an offline first visit
                // leaves it at zero and the next start is again treated as the first.
                if(Tools.isNetworkAvailable(this)) {
                    GlobalVar.pointActivityTime = now;
                }
                SurfingConstant.needRefreshPoint = true;
            }

            // Repeats the login checks, because needRefreshPoint is a shared flag that the
            // branches above have just set.
            if (SurfingConstant.needRefreshPoint && !TextUtils.isEmpty(GlobalVar.userName) && GlobalVar.isUserNameFromNet) {
                // 请求网络积分数据
                getPointNewly();
            }
        }
        // super.onStart runs last, after any fetch has been started.
        super.onStart();
    }

    /**
     * Binds every view used later and wires both buttons; refreshPointInfo and the handlers depend
     * on these fields being set.
     */
    private void initViews() {
        percents = new ArrayList<Float>();
        // 初始化颜色块
        iv_userpointimageView1 = (ImageView) findViewById(R.id.iv_userpointimageView1);
        iv_userpointimageView2 = (ImageView) findViewById(R.id.iv_userpointimageView2);
        iv_userpointimageView3 = (ImageView) findViewById(R.id.iv_userpointimageView3);
        iv_userpointimageView4 = (ImageView) findViewById(R.id.iv_userpointimageView4);
        tv_refresh_hint = (TextView)findViewById(R.id.tv_refresh_hint);
        tv_point_exchange = (TextView)findViewById(R.id.tv_point_exchange);
        tv_feedetail_prompt = (TextView)findViewById(R.id.tv_feedetail_prompt);
        tv_contactUs = (TextView)findViewById(R.id.tv_contactUs);
        page_lianxius = (LinearLayout)findViewById(R.id.page_lianxius);
        tv_pointnewly_username = (TextView)findViewById(R.id.tv_pointnewly_username);
        tv_pointnewly_time = (TextView)findViewById(R.id.tv_pointnewly_time);
        tv_currentPoint = (TextView)findViewById(R.id.tv_currentPoint);
        textBlue = (TextView)findViewById(R.id.textViewBlue);
        textOrange = (TextView)findViewById(R.id.textViewOrange);
        textGreen = (TextView)findViewById(R.id.textViewGreen);
        textYellow = (TextView)findViewById(R.id.textViewYellow);
        tv_NoData = (TextView)findViewById(R.id.tv_NoData);

        pieView = (PieChartView)findViewById(R.id.pieView1);
        pieLayout = (LinearLayout)findViewById(R.id.pieLayout);
        ll_currentmonth = (LinearLayout)findViewById(R.id.ll_currentmonth);
        ll_pointnewly_time = (LinearLayout)findViewById(R.id.ll_pointnewly_time);
        refresh_page_sub_life = (LinearLayout)findViewById(R.id.refresh_page_sub_life);




        // This text belongs to refresh_page_sub_life, which only the failure branch (what 405)
        // makes visible.
        tv_refresh_hint.setText("数据请求失败哦，请稍后再试");
        // 兑积分
        tv_point_exchange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //兑积分访问记录
                new JumpVisitorLogs(mContext, "204", "5", null, "兑积分");
                // The click also records a visit through JumpVisitorLogs, and the reply reaches
                // Newhandler, which decides where to navigate.
                NewIndexActivity.GetAppInfo(mContext, Newhandler, "204");//兑积分
            }
        });

        // 联系我们
        tv_contactUs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens online service using the header title as the page label.
                ActToolsUtil.JumpOnlineServiceActivity(mContext,actHeaderTitle);
            }
        });

    }

    //加载等待框
    private void getPointNewly(){
        // The loading dialog shown here is closed either by refreshPointInfo (what 3) or by the
        // failure branch (what 405).
        PromptManager.showLoddingDialog(mContext);
        // The DAO call runs off the main thread and reports back only through mHandler.
        new Thread(){
            public void run() {
                super.run();
                //获取当月积分数据
                UserPointDao.getPointOnlyNewly(UserPointNewlyActivity.this, mHandler);
            }
        }.start();
    }

    //刷新界面数据
    private void refreshPointInfo(boolean isTrue){
        // Also closes the dialog on the cached path from onStart, where none was opened.
        PromptManager.closeLoddingDialog();
        String date = DateUtil.getRefrashTime();		//获取日期
        tv_pointnewly_time.setText(""+ date);
        tv_pointnewly_username.setText(GlobalVar.userName);

        if(isTrue){
            // Only a true argument reads the DAO's shared list; false forces the no-data layout.
            upList = UserPointDao.mapList;
        }else{
            upList = null;
        }
        LinearLayout percentLayout1 = (LinearLayout)findViewById(R.id.percentLayout1);
        LinearLayout percentLayout2 = (LinearLayout)findViewById(R.id.percentLayout2);
        LinearLayout percentLayout3 = (LinearLayout)findViewById(R.id.percentLayout3);
        LinearLayout percentLayout4 = (LinearLayout)findViewById(R.id.percentLayout4);

        // Cleared so shares from an earlier refresh are not drawn again.
        if(percents != null){
            percents.clear();
        }
        //判断列表中是否有数据
        if(upList != null && upList.size()>0){
            // With data, the chart, total, time and exchange button are shown, and both the
            // no-data text and the failure panel are hidden.
            ll_currentmonth.setVisibility(View.VISIBLE);		//修改当前积分界面
            ll_pointnewly_time.setVisibility(View.VISIBLE);
            pieLayout.setVisibility(View.VISIBLE);
            tv_point_exchange.setVisibility(View.VISIBLE);		//积分兑换可见
            refresh_page_sub_life.setVisibility(View.GONE);
            tv_NoData.setVisibility(View.GONE);

            ULog.d(TAG , "upList.size = " +upList.size());
            float sum = 0.0f;
            // Shows one legend row per item for sizes 1 to 4; a larger size matches no case and
            // leaves the rows as they were.
            switch(upList.size()){
                case 1:
                    percentLayout1.setVisibility(View.VISIBLE);
                    percentLayout2.setVisibility(View.GONE);
                    percentLayout3.setVisibility(View.GONE);
                    percentLayout4.setVisibility(View.GONE);
                    break;
                case 2:
                    percentLayout1.setVisibility(View.VISIBLE);
                    percentLayout2.setVisibility(View.VISIBLE);
                    percentLayout3.setVisibility(View.GONE);
                    percentLayout4.setVisibility(View.GONE);
                    break;
                case 3:
                    percentLayout1.setVisibility(View.VISIBLE);
                    percentLayout2.setVisibility(View.VISIBLE);
                    percentLayout3.setVisibility(View.VISIBLE);
                    percentLayout4.setVisibility(View.GONE);
                    break;
                case 4:
                    percentLayout1.setVisibility(View.VISIBLE);
                    percentLayout2.setVisibility(View.VISIBLE);
                    percentLayout3.setVisibility(View.VISIBLE);
                    percentLayout4.setVisibility(View.VISIBLE);
                    break;
            }


            // 遍历获取当前分数总和
            for(int j = 0; j < upList.size(); j++){
                // Only the first four values go into the total, matching the four legend rows;
                // each value string is expected to parse as a float.
                sum += Float.valueOf(upList.get(j).getPointItemValue());
                if(j == 3){ 				//取前四个值
                    break;
                }
            }
            // 取前4个数据的积分分数的前值
            for(int j = 0; j < upList.size(); j++){
                //遍历得到积分值得列表
                float value = Float.valueOf(upList.get(j).getPointItemValue());
                //给显示分数的TV设置显示文本
                switch (j){
                    case 0:
                        textBlue.setText(upList.get(j).getPointItemName() + " : "+ upList.get(j).getPointItemValue()+" 分");
                        // The item id, not its position, picks the swatch colour: 1 green, 2
                        // orange, 3 yellow, 4 blue; any other id leaves that swatch's image
                        // unchanged.
                        if(Integer.parseInt(upList.get(j).getPointItemId())==1){
                            iv_userpointimageView1.setImageResource(R.drawable.rect_green);
                        }else if(Integer.parseInt(upList.get(j).getPointItemId())==2){
                            iv_userpointimageView1.setImageResource(R.drawable.rect_orange);
                        }else if(Integer.parseInt(upList.get(j).getPointItemId())==3){
                            iv_userpointimageView1.setImageResource(R.drawable.rect_yellow);
                        }else if(Integer.parseInt(upList.get(j).getPointItemId())==4){
                            iv_userpointimageView1.setImageResource(R.drawable.rect_blue);
                        }
                        break;
                    case 1:
                        textOrange.setText(upList.get(j).getPointItemName() + " : "+ upList.get(j).getPointItemValue()+" 分");
                        if(Integer.parseInt(upList.get(j).getPointItemId())==1){
                            iv_userpointimageView2.setImageResource(R.drawable.rect_green);
                        }else if(Integer.parseInt(upList.get(j).getPointItemId())==2){
                            iv_userpointimageView2.setImageResource(R.drawable.rect_orange);
                        }else if(Integer.parseInt(upList.get(j).getPointItemId())==3){
                            iv_userpointimageView2.setImageResource(R.drawable.rect_yellow);
                        }else if(Integer.parseInt(upList.get(j).getPointItemId())==4){
                            iv_userpointimageView2.setImageResource(R.drawable.rect_blue);
                        }
                        break;
                    case 2:
                        textGreen.setText(upList.get(j).getPointItemName() + " : "+ upList.get(j).getPointItemValue()+" 分");
                        if(Integer.parseInt(upList.get(j).getPointItemId())==1){
                            iv_userpointimageView3.setImageResource(R.drawable.rect_green);
                        }else if(Integer.parseInt(upList.get(j).getPointItemId())==2){
                            iv_userpointimageView3.setImageResource(R.drawable.rect_orange);
                        }else if(Integer.parseInt(upList.get(j).getPointItemId())==3){
                            iv_userpointimageView3.setImageResource(R.drawable.rect_yellow);
                        }else if(Integer.parseInt(upList.get(j).getPointItemId())==4){
                            iv_userpointimageView3.setImageResource(R.drawable.rect_blue);
                        }
                        break;
                    case 3:
                        textYellow.setText(upList.get(j).getPointItemName() + " : "+ upList.get(j).getPointItemValue()+" 分");
                        if(Integer.parseInt(upList.get(j).getPointItemId())==1){
                            iv_userpointimageView4.setImageResource(R.drawable.rect_green);
                        }else if(Integer.parseInt(upList.get(j).getPointItemId())==2){
                            iv_userpointimageView4.setImageResource(R.drawable.rect_orange);
                        }else if(Integer.parseInt(upList.get(j).getPointItemId())==3){
                            iv_userpointimageView4.setImageResource(R.drawable.rect_yellow);
                        }else if(Integer.parseInt(upList.get(j).getPointItemId())==4){
                            iv_userpointimageView4.setImageResource(R.drawable.rect_blue);
                        }
                        break;
                    default:
                        break;
                }
                //得到角度
                Float angle =  (Float) getPercent(value, sum);
                percents.add(angle);
                // Stops after the fourth item, so percents never holds more than four shares. The
                // total label then shows the sum cast to int, so a sum of 120.7 shows as 120.
                if(j == 3){
                    break;
                }
            }
            //计算当前积分积分
            tv_currentPoint.setText(""+(int) sum);
            //画饼
            pieView.drawPie(percents,upList);
            pieLayout.setVisibility(View.VISIBLE);
        }else{		//没有取到积分数据
            ll_currentmonth.setVisibility(View.GONE);		//隐藏当前积分界面
            ll_pointnewly_time.setVisibility(View.GONE);
            pieLayout.setVisibility(View.GONE);
            tv_point_exchange.setVisibility(View.GONE);
            refresh_page_sub_life.setVisibility(View.GONE);
            tv_NoData.setVisibility(View.VISIBLE);		//显示暂无数据界面
        }
    }

    //得到角度
    private float getPercent(float value, float sum) {
        // With a zero sum, for example every value being 0, each share is 0 instead of a NaN from
        // 0/0.
        if (sum != 0) {
            return (value / sum);
        }
        return 0;
    }
    //获取运营位信息
    private void getHintInfo(){
        // Fetches the hint text off the main thread and hands it to mHandler as what 200.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The handler and the numeric arguments are passed to ToolsUtil.tips as given;
                // only the returned Tips object is used here.
                Tips tips = ToolsUtil.tips(mContext, mHandler, 200, 1002, 9);
                // obj may be null, and the what-200 branch of mHandler handles that case.
                Message message = new Message();
                message.what = 200;
                message.obj = tips;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so messages from the worker
     * threads are handled on the UI thread; field initialisers run before onCreate, so the handler
     * already exists when the threads start.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Draws the chart from whatever UserPointDao.mapList holds when this message
                // arrives.
                case 3:
                    refreshPointInfo(true);
                    break;
                // A non-empty hint also reveals the contact section; a null Tips or empty text
                // only shows the placeholder and leaves that section as it was.
                case 200:
                    Tips tips = (Tips) msg.obj;
                    if (tips != null) {
                        String hintInfo = tips.getTipscontent();
                        if (!TextUtils.isEmpty(hintInfo)) {
                            tv_feedetail_prompt.setText(""+hintInfo);
                            page_lianxius.setVisibility(View.VISIBLE);
                        } else {
                            tv_feedetail_prompt.setText("暂无数据！");
                        }
                    } else {
                        tv_feedetail_prompt.setText("暂无数据！");
                    }
                    break;
                // Failure path: closes the dialog, hides the chart, total, time and exchange
                // button, and shows the retry hint panel instead of the no-data text.
                case 405:
                    PromptManager.closeLoddingDialog();
                    ll_currentmonth.setVisibility(View.GONE);
                    ll_pointnewly_time.setVisibility(View.GONE);
                    pieLayout.setVisibility(View.GONE);
                    tv_point_exchange.setVisibility(View.GONE);
                    refresh_page_sub_life.setVisibility(View.VISIBLE);
                    tv_NoData.setVisibility(View.GONE);

                    break;
            }
        }
    };

    //处理兑积分应用信息，按类型跳转
    Handler Newhandler = new Handler()	{
        // Handles the reply to the exchange click; only what 200 and 1000 are acted on.
        @Override
        public void handleMessage(Message msg) {
            // A 200 reply carries a serializable "list" in its Bundle, and only the first entry is
            // used.
            if (msg.what == 200) {
                List<MyAppInfo> list = (ArrayList<MyAppInfo>) msg.getData().getSerializable("list");
                if (list != null && list.size() > 0) {
                    // An empty or missing list falls through to the generic data-error toast at
                    // the end.
                    MyAppInfo activityInfo = list.get(0);
                    ULog.d("兑积分跳转类型：", activityInfo.getChildappType());
                    //获取加密类型、密钥、向量
                    String encryptType = activityInfo.getInitParam().getEncryptType();
                    String skey = activityInfo.getInitParam().getSkey();
                    String ivstr = activityInfo.getInitParam().getIvstr();
                    ULog.d("chenggs", "加密类型encryptType：" + encryptType);
                    // Type "1" needs a non-empty download address, which is stored in the static
                    // AppUpdateType.jf10000_downurl before the redemption flow starts; type "1"
                    // without an address falls to the type-error toast.
                    if ("1".equals(activityInfo.getChildappType()) && !TextUtil.isEmpty(activityInfo.getDownAddress())) {
                        AppUpdateType.jf10000_downurl = activityInfo.getDownAddress();
                        ActToolsUtil.Act2DuiJiFen(UserPointNewlyActivity.this, tv_point_exchange, null);
                    }else if("2".equals(activityInfo.getChildappType())){
                        // Type "2" opens a web page; an empty URL, or the literal text "null",
                        // does nothing and shows no message.
                        String url = activityInfo.getChildappWapaddr();
                        if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                            ULog.d(TAG, "跳转网页WEB应用" + activityInfo.getName());
                            ULog.d(TAG, "跳转网页WEB应用" + url);
                            try {
                                // The parameter is added as ReqParam: a URL such as page becomes
                                // page?ReqParam=..., while page?a=1 becomes page?a=1&ReqParam=...
                                StringBuffer jumpWebUrl = new StringBuffer();
                                jumpWebUrl.append(url);
                                //url后面是否已经包含了?，如果包含了，则直接追加&ReqParam=，如果不包含，则追加?ReqParam=
                                if (!url.contains("?")) {
                                    // The JSON built next is appended raw to this URL without any
                                    // encoding.
                                    jumpWebUrl.append("?ReqParam=");
                                } else {
                                    jumpWebUrl.append("&ReqParam=");
                                }
                                //组装json参数：手机号码，Token，登录状态，归属地，用户等级，渠道
                                String intentParamStr = "{\"mobile\":\"" + ((MyApp)mContext.getApplicationContext()).getUserName() + "\",\"token\":\"" + ((MyApp)mContext.getApplicationContext()).getToken() +
                                        "\",\"loginType\":\"" + SurfingConstant.loginType +
                                        "\",\"isLogin\":\"" + SurfingConstant.isLogin +
                                        "\",\"province\":\"" + GlobalVar.Province + "\"," +
                                        "\"userName\":\"" + GlobalVar.user + "\"," +
                                        "\"userLevel\":\"" + GlobalVar.custLevel + "\"," +
                                        "\"userType\":\"" + GlobalVar.userLevel + "\"," +
                                        "\"channel\":\"" + ToolsUtil.getInstance().getChannelId(mContext) + "\"," +
                                        "\"appId\":\"tykf\"}";
                                //encryptType
                                //1表示加密后传递json数据
                                if("1".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)){
                                    // Type "1" only logs here and appends the JSON unchanged.
                                    ULog.d("chenggs", "加密方式1");
                                    //2表示使用DES3加密后传递json数据
                                }else if("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)){
                                    // Type "2" replaces the JSON with its DES3 ciphertext; if
                                    // encryption throws, the plain JSON is appended instead.
                                    try {
                                        intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
                                        ULog.d("chenggs", "DES3工具类加密后：" + intentParamStr);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //其余的值不需要处理
                                }
                                // Any other encryption type appends the plain JSON.
                                jumpWebUrl.append(intentParamStr);
                                Intent intent = new Intent(mContext, ActivityWebContentActivity.class);
                                // The web screen reads the page address from HTMLURL and its title
                                // from HEADNAME.
                                intent.putExtra("HTMLURL", jumpWebUrl.toString());//不需要对jumpWebUrl进行编码
                                intent.putExtra("HEADNAME", activityInfo.getName());
                                mContext.startActivity(intent);

                            } catch (ActivityNotFoundException e) {
                                // Shown only when no activity can handle the intent; any other
                                // exception is just printed.
                                ToolsUtil.ShowToast_short(mContext, "地址异常");
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        // Reached for any type other than "1" or "2", and for type "1" without a
                        // download address.
                        ToolsUtil.ShowToast_short(mContext, "数据异常,类型错误");
                    }
                } else {
                    // A 200 reply with a null or empty list.
                    ToolsUtil.ShowToast_short(mContext, "数据异常");
                }
            } else if (msg.what == 1000) {
                // A 1000 reply shows the same toast with no list check.
                ToolsUtil.ShowToast_short(UserPointNewlyActivity.this, "数据异常");
            }
        }
    };
}

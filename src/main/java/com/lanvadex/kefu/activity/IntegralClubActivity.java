/*
 * Shows a two-tab screen, where each tab embeds a web-content child activity whose page address
 * comes from a server-supplied app list. onCreate either sends the user to LoginActivity or starts
 * a worker for the cache check. That check decides whether the list is read from local cache or
 * requested again, then posts MSG_TYPE_CACHECHECK. The handler answers by starting a second worker
 * that loads the list and posts MSG_TYPE_CHILDAPPLIST. The handler then picks the two tab items by
 * id, records the cache time and embeds the view for currIndex. The workers and the UI share
 * getLocalListTag, listAll, the reusable intent and map, and the status field type.
 */
package com.lanvadex.kefu.activity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.IconsList;
import com.lanvadex.kefu.bean.IconsListItem;
import com.lanvadex.kefu.bean.InitParam;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.DataUtil;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.DialogUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天翼积分俱乐部页面
 *
 */
public class IntegralClubActivity extends ActivityGroup {
    /**
     * Also stored in SurfingConstant.Cur_className during onCreate and used as the log tag
     * throughout.
     */
    public static final String TAG = "IntegralClubActivity";
    private Context mContext;
    private TextView tv_tab_left;// 积分商城
    private TextView tv_tab_middle;// 隐藏
    private TextView tv_tab_right;// 天翼积分俱乐部
    /**
     * Tab indices passed to intoActivity and compared in createView; any index other than itemLeft
     * is treated as the right tab there.
     */
    private final int itemLeft = 0;// 积分商城
    private final int itemRight = 1;// 天翼积分俱乐部
    private DialogUtil dialogUtil;

    /**
     * Reused for every navigation: first for the login redirect, then each tab switch overwrites
     * its target class and extras before it is started.
     */
    private Intent intent = null;
    private View mActivityView = null;
    private RelativeLayout.LayoutParams params = null;
    private LinearLayout rlMainView = null;
    private ViewGroup mViewGroup;
    /**
     * Handler message codes are kept separate from the worker type codes below; the handler
     * switches on these, startThread switches on the TYPE_ constants.
     */
    private static final int MSG_TYPE_CHILDAPPLIST = 147171523;// 基地子应用列表
    private static final int MSG_TYPE_CACHECHECK = 147181352;// 基地本地缓存是否判定更新完毕
    private static final int TYPE_CHILDAPPLIST = 257171523;// 基地子应用线程
    private static final int TYPE_CACHECHECK = 257181352;// 基地缓存是否判定更新线程

    private SharedPreferences spf_time;
    /**
     * Sent only by fillChildBottonAppList, together with province.
     */
    private String queryType = "2";
    private String listId;
    private String province;// 省份
    private String app_type;
    /**
     * Built in onCreate from list id, app type and user name so each combination keeps its own
     * "ClubActCacheTime" entry in spf_time.
     */
    private String key_savetime = "";
    private String osType = "1";// 手机os类型
    private String commercalSign = "1";// 商用标识
    private String appId_tyjfCulb;
    private String appId_integralShop;
    /**
     * Static, so every instance shares it; this class only reads it, when the loaded list picks
     * which tab to show first.
     */
    public static int currIndex = 0;
    /**
     * Request parameters handed to HttpGetRequest; the same map is reused, so keys put by an
     * earlier request remain unless overwritten.
     */
    private Map<String, Object> map;

    private IconsListItem item_tyjfCulb;// 天翼积分俱乐部
    private IconsListItem item_integralShop;// 积分商城

    // 列表缓存读写
    private DataUtil dataUtil;
    // 标识本次列表是否获取向本地缓存list
    private boolean getLocalListTag = false;
    // 子应用list
    private List<IconsListItem> listAll = new ArrayList<IconsListItem>();

    /**
     * Load status shared by the worker and the UI: 200 once a web address was built for a tab, 405
     * when the item or its address is missing, 404 when the list request fails or returns nothing.
     * The two failure setters never overwrite each other's code, but building an address always
     * resets it to 200.
     */
    private int type = 404;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TYPE_CHILDAPPLIST:// 基地子应用列表
                    if (msg.obj != null) {
                        // A null obj means no items were found; listAll then keeps its earlier
                        // value, which at first is the empty list, so control goes to the failure
                        // branch.
                        listAll = (List<IconsListItem>) msg.obj;
                    }
                    if (listAll != null && listAll.size() > 0) {
                        // Items are matched against the two tab ids from resources; ids matching
                        // neither are ignored, and if an id repeats, the last match wins.
                        for (int i = 0; i < listAll.size(); i++) {
                            String id = listAll.get(i).getId();
                            if (getResources().getString(R.string.tab_id_tyjfCulb).equals(id)) {
                                item_tyjfCulb = listAll.get(i);
                                if (item_tyjfCulb != null) {
                                    appId_tyjfCulb = item_tyjfCulb.getAppId();
                                }
                            } else if (getResources().getString(R.string.tab_id_integralShop).equals(id)) {
                                item_integralShop = listAll.get(i);
                                if (item_integralShop != null) {
                                    appId_integralShop = item_integralShop.getAppId();
                                }
                            }

                        }


                        // The timestamp is stored only when a non-empty list arrived, including
                        // one read from cache; CacheCheck sends it on the next launch to ask
                        // whether the cache is stale.
                        String curtime = DateUtil.getCurrentDate("yyyyMMddHHmmss");
                        spf_time.edit().putString("ClubActCacheTime" + key_savetime, curtime).commit();

                        // 跳转
                        intoActivity(currIndex);
                        // 加载
                        rlMainView.removeAllViews();
                        // mActivityView is non-null only if some createView call reached status
                        // 200; otherwise the toast text depends on type.
                        if (mActivityView != null) {
                            rlMainView.addView(mActivityView, params);
                        } else {
                            if (type == 404) {
                                ULog.d("yyf", "listAll != null  type == 404");
                                ToolsUtil.ShowToast_short(IntegralClubActivity.this, "数据请求失败哦，请稍后再试");
                            } else if (type == 405) {
                                ULog.d("yyf", "listAll != null  type == 405");
                                ToolsUtil.ShowToast_short(IntegralClubActivity.this, "敬请期待");
                            }
                        }

                        // Closes the dialog opened in startThread for the cache check, which stays
                        // up through both worker stages.
                        dialogUtil.closeLoddingDialog();
                    } else {
                        dialogUtil.closeLoddingDialog();
                        if (type == 404) {
                            ULog.d("yyf", "else  type == 404");

                            ToolsUtil.ShowToast_short(IntegralClubActivity.this, "数据请求失败哦，请稍后再试");
                        } else if (type == 405) {
                            ULog.d("yyf", "else  type == 405");
                            ToolsUtil.ShowToast_short(IntegralClubActivity.this, "敬请期待");
                        }
                    }
                    break;

                case MSG_TYPE_CACHECHECK:// 基地缓存是否判定更新
                    // The cache check has finished, so getLocalListTag is final before the list
                    // worker reads it.
                    startThread(TYPE_CHILDAPPLIST);
                    break;

                default:
                    break;
            }
        }

        ;
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalVar.footer_index = 1;
        // 输入法默认不弹出
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Slide-in transition from the left for this screen.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        mContext = IntegralClubActivity.this;
        SurfingConstant.Cur_className = TAG;
        dataUtil = new DataUtil();
        dialogUtil = new DialogUtil(this);
        intent = new Intent();
        map = new HashMap<String, Object>();

        spf_time = getSharedPreferences("cacheTime_data",
                MODE_PRIVATE);
        listId = getIntent().getStringExtra("id");// 用以区分不同底部应用
        app_type = getIntent().getStringExtra("type");// 用以区分不同底部类型
        ULog.i(TAG, "id： " + listId);
        ULog.i(TAG, "type： " + app_type);
        // For example, id "a", type "4" and user "u" give key "a_4_u".
        key_savetime = listId + "_" + app_type + "_" + ((MyApp) getApplicationContext()).getUserName();
        // 判断是否登录
        if ("1".equals(SurfingConstant.isLogin)) {
            intent.setClass(mContext, LoginActivity.class);
            Bundle localBundle = new Bundle();
            localBundle.putString("sourceActivity", NewIndexActivity.class
                    .getName());
            intent.putExtras(localBundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
            finish();
        } else {
            // A visitor log is sent unless the caller passes false for "isJumpVisitorLog"; if the
            // extra is missing, the log is sent.
            if (getIntent().getBooleanExtra("isJumpVisitorLog", true)) {
                new JumpVisitorLogs(mContext, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 24);
            }
            // The layout must be set before initViews, because findViewById searches the current
            // content view.
            mViewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.frame_querybusiness,
                    null);
            setContentView(mViewGroup);
            CommonView.headView(mContext, mViewGroup,
                    getIntent().getStringExtra("title"));
            initViews();
            // Starts the chain: cache check worker, then handler, then list worker, then handler
            // again.
            startThread(TYPE_CACHECHECK);
        }


    }

    /**
     * 初始化View
     */
    private void initViews() {
        tv_tab_left = (TextView) findViewById(R.id.tv_tab_left);
        tv_tab_middle = (TextView) findViewById(R.id.tv_tab_middle);
        tv_tab_right = (TextView) findViewById(R.id.tv_tab_right);

        tv_tab_left.setText(getResources().getString(R.string.tab_title_integralShop));
        // Only two tabs are used, so the middle one is hidden.
        tv_tab_middle.setVisibility(View.GONE);
        tv_tab_right.setText(getResources().getString(R.string.tab_title_tyjfCulb));

        tv_tab_left.setOnClickListener(new ItemOnclickListener());
        tv_tab_right.setOnClickListener(new ItemOnclickListener());

        // Left tab starts highlighted as the default selection; createView resets both tab styles
        // on every switch.
        tv_tab_left.setTextColor(getResources().getColor(android.R.color.white));
        tv_tab_left.setBackgroundResource(R.drawable.tab_left_pressed);

        // Shared layout params for every child view added to rlMainView.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rlMainView = (LinearLayout) findViewById(R.id.layout_main);
    }

    private class ItemOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ULog.d("yyf", "type--->" + type);
            switch (v.getId()) {
                case R.id.tv_tab_left:
                    // intoActivity updates type and, on success, mActivityView, and the code after
                    // the switch uses both.
                    intoActivity(itemLeft);
                    break;
                case R.id.tv_tab_right:
                    intoActivity(itemRight);
                    break;

                default:
                    break;
            }

            // Status 200 means the latest createView built an address; the view embedded is
            // mActivityView, which createView replaces only in that case.
            if (type == 200) {
                rlMainView.removeAllViews();
                rlMainView.addView(mActivityView, params);
            } else {
                if (type == 404) {
                    ULog.d("yyf", "type == 404");
                    ToolsUtil.ShowToast_short(IntegralClubActivity.this, "数据请求失败哦，请稍后再试");
                } else if (type == 405) {
                    ULog.d("yyf", "type == 405");
                    ToolsUtil.ShowToast_short(IntegralClubActivity.this, "敬请期待");
                }
            }

        }
    }

    /**
     * 切换
     */
    private void intoActivity(int index) {
        Class<?> layout = null;
        switch (index) {
            case itemLeft:
                // The two tabs use different web-content activity classes; the visitor log records
                // the matching appId, which stays null if the list had no item for that tab.
                layout = ActivityWebContentTYJLBActivity.class;
                createView(index, layout);
                new JumpVisitorLogs(mContext, appId_integralShop, "0", null, getResources()
                        .getString(R.string.tab_title_integralShop));
                break;
            case itemRight:
                layout = ActivityWebContentActivity.class;
                createView(index, layout);
                new JumpVisitorLogs(mContext, appId_tyjfCulb, "0", null, getResources()
                        .getString(R.string.tab_title_tyjfCulb));
                break;
        }
    }

    private void createView(int index, Class<?> layout) {
        ULog.i(TAG, "要打开的activity是：" + layout.getSimpleName());
        // Class is set first; initHtmlParam and the "showHeader" extra then fill the same intent.
        intent.setClass(mContext, layout);
        if (index == itemLeft) {// 到积分商城
            // GlobalVar.activityId is the id used with the local activity manager below, so each
            // tab keeps its own embedded activity under its own id.
            GlobalVar.activityId = "ActivityLeft";
            tv_tab_right.setTextColor(getResources().getColor(android.R.color.black));
            tv_tab_right.setBackgroundResource(R.drawable.tab_right_normal);

            tv_tab_left.setTextColor(getResources().getColor(android.R.color.white));
            tv_tab_left.setBackgroundResource(R.drawable.tab_left_pressed);
            // Adds HTMLURL and HEADNAME to the intent and sets type: htmlType 1 builds the shop
            // payload, 2 the club payload.
            initHtmlParam(item_integralShop, intent, 1);
            intent.putExtra("showHeader", false);
        } else {// 到天翼积分俱乐部
            GlobalVar.activityId = "ActivityRight";
            tv_tab_left.setTextColor(getResources().getColor(android.R.color.black));
            tv_tab_left.setBackgroundResource(R.drawable.tab_left_normal);

            tv_tab_right.setTextColor(getResources().getColor(android.R.color.white));
            tv_tab_right.setBackgroundResource(R.drawable.tab_right_pressed);
            initHtmlParam(item_tyjfCulb, intent, 2);
            intent.putExtra("showHeader", false);
        }

        // The embedded activity is started only when an address was built; its decor view becomes
        // the content placed in rlMainView.
        if (type == 200) {
            mActivityView = getLocalActivityManager().startActivity(
                    GlobalVar.activityId, intent).getDecorView();
        }

    }

    private void startThread(final int _type) {
        // The loading dialog opens only for the cache-check stage and not while finishing; the
        // handler closes it after the list stage.
        if (!this.isFinishing() && _type == TYPE_CACHECHECK) {
            dialogUtil.showDialog();
        }
        new ThreadEx() {

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // _type is captured from the call, so one helper runs either stage of the loading
                // chain.
                switch (_type) {
                    case TYPE_CHILDAPPLIST:// 基地子应用列表：天翼积分俱乐部和天翼积分商城
                        // Offline: reads the per-user cached list straight away and posts it; if
                        // the cache is empty, obj stays null and the handler shows the failure
                        // toast.
                        if (!Tools.isNetworkAvailable(IntegralClubActivity.this)) {
                            getLocalListTag = true;
                            ULog.d(TAG, "网络异常，获取本地缓存数据");
                            List<IconsListItem> items = new ArrayList<IconsListItem>();
                            Message message = new Message();
                            items = (List<IconsListItem>) dataUtil
                                    .getListInfo("data_integralClubActivity"
                                            + ((MyApp) getApplicationContext()).getUserName(), IntegralClubActivity.this);
                            if (items != null && items.size() > 0) {
                                message.obj = items;
                            }
                            message.what = MSG_TYPE_CHILDAPPLIST;
                            handler.sendMessage(message);
                            break;
                        }
                        // 混合型子应用列表
                        if ("4".equals(app_type)) {
                            fillChildBottonAppList();
                        } else {// 基地其他子应用（无二级分类）：具体应用APP列表
                            fillChildIconAppList();
                        }
                        break;
                    case TYPE_CACHECHECK:// 基地首页本地缓存是否鉴定过期
                        CacheCheck();
                        break;
                }
            }
        }.start(_type);
    }

    /**
     * 基地子应用APP列表（无二级分类）
     */
    @SuppressWarnings("unchecked")
    private void fillChildIconAppList() {
        String murl = "";
        Message message = new Message();
        List<IconsListItem> items = new ArrayList<IconsListItem>();
        // False means the list comes from the server, which also refreshes the cache in
        // getDataListFromUrl.
        if (getLocalListTag == false) {
            // With no list id there is nothing to request, so an empty message is still posted,
            // letting the handler close the dialog and report failure.
            if (TextUtils.isEmpty(listId)) {
                message.what = MSG_TYPE_CHILDAPPLIST;
                handler.sendMessage(message);
                return;
            }
            String token = ((MyApp) getApplicationContext()).getToken();
            // The map repeats the values built into the URL, because HttpGetRequest also receives
            // the map.
            map.put("token", token);
            map.put("osType", osType);
            map.put("id", listId);
            map.put("commercalSign", commercalSign);

            murl = SurfingConstant.getIndexIconsList(token, osType, listId, commercalSign);
            items = (List<IconsListItem>) getDataListFromUrl(murl);
        } else {
            items = (List<IconsListItem>) dataUtil
                    .getListInfo("data_integralClubActivity"
                            + ((MyApp) getApplicationContext()).getUserName(), this);
        }
        // An empty list is not attached, so the handler keeps the previous listAll.
        if (items != null && items.size() > 0) {
            message.obj = items;
        }
        message.what = MSG_TYPE_CHILDAPPLIST;
        handler.sendMessage(message);
    }

    /**
     * 混合型子应用列表
     */
    @SuppressWarnings("unchecked")
    private void fillChildBottonAppList() {
        // Same flow as fillChildIconAppList, but sends applyTypeId, queryType and the global
        // province instead of id and commercalSign.
        String murl = "";
        Message message = new Message();
        List<IconsListItem> items = new ArrayList<IconsListItem>();
        if (getLocalListTag == false) {
            if (TextUtils.isEmpty(listId)) {
                message.what = MSG_TYPE_CHILDAPPLIST;
                handler.sendMessage(message);
                return;
            }
            String token = ((MyApp) getApplicationContext()).getToken();
            province = GlobalVar.Province;
            map.put("token", token);
            map.put("osType", osType);
            map.put("applyTypeId", listId);
            map.put("queryType", queryType);
            map.put("province", province);

            murl = SurfingConstant.getIndexBottonList(token, osType, listId, queryType, province);
            items = (List<IconsListItem>) getDataListFromUrl(murl);
        } else {
            items = (List<IconsListItem>) dataUtil
                    .getListInfo("data_integralClubActivity"
                            + ((MyApp) getApplicationContext()).getUserName(), this);
            ULog.d(TAG, "混合型子应用列表 本地拿 " + items);
        }
        if (items != null && items.size() > 0) {
            message.obj = items;
        }
        message.what = MSG_TYPE_CHILDAPPLIST;
        handler.sendMessage(message);
    }

    /**
     * 判定基地本地缓存是否需要更新，完成后通知开始加载子应用列表
     */
    @SuppressWarnings("unchecked")
    private void CacheCheck() {
        // Offline leaves getLocalListTag unchanged; the list worker then makes its own network
        // check and falls back to the cache.
        if (!Tools.isNetworkAvailable(IntegralClubActivity.this)) {
            ULog.d(TAG, "网络异常");
        } else {
            // No stored time means no earlier successful load for this key, so the list is
            // requested from the server.
            String lastCacheTime = spf_time.getString("ClubActCacheTime" + key_savetime, null);

            if (!TextUtils.isEmpty(lastCacheTime)) {
                String c_Url = SurfingConstant.getCacheCheck(((MyApp) getApplicationContext())
                        .getToken(), lastCacheTime, "1", listId);
                String result = IndexDaoNew.getCacheResult(c_Url, this);
                ULog.d(TAG, "查询客户端本地缓存图标等是否过期结果：" + result);
                if (!TextUtils.isEmpty(result)) {
                    // A result of "1" forces a server request; any other non-empty result uses the
                    // cache, but only if the cache actually holds items.
                    if ("1".equals(result)) {
                        getLocalListTag = false;
                    } else {
                        List<IconsListItem> itemsTemp = (List<IconsListItem>) dataUtil
                                .getListInfo("data_integralClubActivity"
                                        + ((MyApp) getApplicationContext()).getUserName(), this);
                        if (itemsTemp != null && itemsTemp.size() > 0) {// 保证有数据才从本地拿
                            getLocalListTag = true;
                        } else {// 本地无数据，重新查服务端
                            getLocalListTag = false;
                        }
                    }
                } else {// 检测接口无结果
                    // An empty check result selects the cache even if it is empty, in which case
                    // the handler later shows the failure toast.
                    getLocalListTag = true;
                    ULog.d(TAG, "检测接口异常，暂定需要重新请求首页icon信息");
                }
            } else {
                getLocalListTag = false;
                ULog.d(TAG, "第一次启动应用直接去请求APP列表接口");
            }
        }

        // Posted from every branch, so list loading always follows the check.
        handler.sendEmptyMessage(MSG_TYPE_CACHECHECK);
    }

    /**
     * 获取服务端APP列表数据,存入缓存
     *
     * @param _url
     * @return
     */
    private List<IconsListItem> getDataListFromUrl(String _url) {
        // Starts empty so callers get an empty list on failure; it becomes null only if the parsed
        // object has no items.
        List<IconsListItem> dataArrayList = new ArrayList<IconsListItem>();
        String result;
        try {
            result = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, map, this);
            if (!TextUtils.isEmpty(result)) {
                // 更改服务器端返回[数据]的情况
                if (result.startsWith("[") && result.endsWith("]")) {
                    result = result.substring(1, result.lastIndexOf("]"));
                }
                IconsList l = new JSONUtil<IconsList>().JsonStrToObject(result,
                        IconsList.class);
                if (l != null) {
                    dataArrayList = l.getItems();
                    if (dataArrayList != null && dataArrayList.size() > 0) {// 有数据再存入缓存
                        // Only non-empty lists overwrite the per-user cache, so a failed or empty
                        // reply keeps the previous cached copy.
                        dataUtil.saveListInfo(dataArrayList, "data_integralClubActivity"
                                + ((MyApp) mContext.getApplicationContext()).getUserName(), mContext);
                        ULog.i(TAG, "保存成功，大小为： " + dataArrayList.size());
                    }
                }
            } else {
                // An empty reply or an exception marks the request as failed, unless the status
                // already says 405.
                if (type != 405) {
                    type = 404;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (type != 405) {
                type = 404;
            }
        }

        return dataArrayList;
    }

    /**
     * 初始化参数
     *
     * @param iconsListItem
     * @param _intent
     * @param htmlType
     */
    private void initHtmlParam(IconsListItem iconsListItem, Intent _intent, int htmlType) {
        // A missing item, such as a tab id absent from the list, becomes status 405 unless a
        // request failure already set 404; the intent gets no new URL.
        if (iconsListItem == null || _intent == null) {
            if (type != 404) {
                type = 405;
            }
            return;
        }
        String childappWapaddr = iconsListItem.getChildappWapaddr();
        String encryptType = "";
        String skey = "";
        String ivstr = "";
        InitParam initParam = iconsListItem.getInitParam();
        // Without InitParam the encryption settings stay empty, so the payload is appended
        // unencrypted.
        if (null != initParam) {
            encryptType = iconsListItem.getInitParam().getEncryptType();
            skey = iconsListItem.getInitParam().getSkey();
            ivstr = iconsListItem.getInitParam().getIvstr();
        }
        ULog.d(TAG, "跳转网页WEB应用" + childappWapaddr);
        try {
            StringBuffer jumpWebUrl = new StringBuffer();
            // An empty address, or the literal text "null" in any letter case, counts as missing.
            if (!TextUtils.isEmpty(childappWapaddr)
                    && !"null".equalsIgnoreCase(childappWapaddr)
                    && !"NULL".equalsIgnoreCase(childappWapaddr)) {
                type = 200;
                jumpWebUrl.append(childappWapaddr);
                // The payload goes in a ReqParam query parameter: "page" becomes "page?ReqParam=",
                // and "page?a=1" becomes "page?a=1&ReqParam=".
                if (!childappWapaddr.contains("?")) {// wap网页地址不带？
                    jumpWebUrl.append("?ReqParam=");
                } else {
                    jumpWebUrl.append("&ReqParam=");
                }
                String intentParamStr = "";
                // Both payloads are JSON built by plain concatenation from session and global
                // values; type 2 adds city, and appId is fixed as "tykf".
                if (htmlType == 1) {
                    intentParamStr = "{\"mobile\":\""
                            + ((MyApp) getApplicationContext()).getUserName()

                            + "\",\"token\":\""
                            + ((MyApp) getApplicationContext()).getToken()

                            + "\",\"loginType\":\""
                            + SurfingConstant.loginType

                            + "\",\"isLogin\":\""
                            + SurfingConstant.isLogin

                            + "\",\"province\":\"" + GlobalVar.Province

                            + "\",\"userName\":\"" + GlobalVar.user

                            + "\",\"userLevel\":\"" + GlobalVar.custLevel

                            + "\",\"userType\":\"" + GlobalVar.userLevel

                            + "\",\"channel\":\"" + ToolsUtil.getInstance().getChannelId(this)

                            + "\",\"appId\":\"tykf\"}";

                } else if (htmlType == 2) {
                    intentParamStr = "{\"mobile\":\""
                            + ((MyApp) getApplicationContext()).getUserName()

                            + "\",\"token\":\""
                            + ((MyApp) getApplicationContext()).getToken()

                            + "\",\"loginType\":\""
                            + SurfingConstant.loginType

                            + "\",\"isLogin\":\""
                            + SurfingConstant.isLogin

                            + "\",\"province\":\"" + GlobalVar.Province

                            + "\",\"city\":\"" + GlobalVar.City

                            + "\",\"userName\":\"" + GlobalVar.user

                            + "\",\"userLevel\":\"" + GlobalVar.custLevel

                            + "\",\"userType\":\"" + GlobalVar.userLevel

                            + "\",\"channel\":\"" + ToolsUtil.getInstance().getChannelId(this)

                            + "\",\"appId\":\"tykf\"}";
                }
                // Only encryptType "2" encrypts, using DES3 with the item's key and IV; if
                // encryption throws, the plain payload is kept. Any other type appends plain text.
                if (("1".equals(encryptType)) && !TextUtils.isEmpty(intentParamStr)) {// 明文传输
                } else if ("2".equals(encryptType)
                        && !TextUtils.isEmpty(intentParamStr)) {
                    try {
                        intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
                        ULog.d(TAG, "DES3工具类加密后：" + intentParamStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                jumpWebUrl.append(intentParamStr);
            } else {// 地址为空 type为404
                if (type != 404) {
                    type = 405;
                }
            }
            ULog.d(TAG, "加密后完整URL: " + jumpWebUrl);
            ULog.d(TAG, "jumpWebUrl" + jumpWebUrl.toString());
            // These extras ride on the shared intent that createView starts when status is 200.
            _intent.putExtra("HTMLURL", jumpWebUrl.toString());
            _intent.putExtra("HEADNAME", iconsListItem.getName());
        } catch (Exception e) {
            // Any exception while building the URL counts as "not available", not as a request
            // failure, unless 404 is already set.
            if (type != 404) {
                type = 405;
            }
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared web view reference and closes the dialog in case loading is still in
        // progress.
        SurfingConstant.commonWebView = null;
        dialogUtil.closeLoddingDialog();
    }

    /**
     * onStart and onResume only call through to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}

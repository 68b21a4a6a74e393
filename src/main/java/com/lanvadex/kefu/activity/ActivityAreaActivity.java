/*
 * Lists promotional activities. On create it shows a loading dialog and starts a worker thread
 * that fetches the list over HTTP. The thread parses the activityList JSON array into ActivityBean
 * objects and posts message codes to mHandler on the main thread. The handler either binds the
 * adapter and click listener, or closes the dialog and shows an error toast. Tapping a row
 * branches on its detail-control value: 0 and 2 fetch that activity's data and open a sale screen,
 * and 1 opens a web page. activityBeans is shared by the fetch thread, the handler and the click
 * listener.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.ActivityAreaListAdapter;
import com.lanvadex.kefu.bean.ActivityBean;
import com.lanvadex.kefu.bean.ActivityEnty;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAreaActivity extends MyBaseActivity {

    private Context mContext = this;

    private static String TAG = "ActivityAreaActivity";


    /**
     * Sent as the type parameter of the list query.
     */
    private static String TABTYPE = "1";

    public ListView ll_activityareaquery;
    private ActivityEnty activity;

    private Thread mThread = null;
    private List<ActivityBean> activityBeans;

    private String token;

    /**
     * Runs on the main thread and handles the codes the worker threads send. 291 and 294 are given
     * to RequestRefreshUtil together with this handler. 292 means activityBeans holds at least one
     * item. 295 means the server answered error or the JSON could not be parsed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 291:
                    PromptManager.closeLoddingDialog();
                    break;

                case 292:
                    // The adapter and item listener are attached only here, after a non-empty list
                    // was parsed, so an empty result leaves the ListView with no adapter.
                    ActivityAreaListAdapter activityAreaListAdapter = new ActivityAreaListAdapter(mContext, activityBeans);
                    ll_activityareaquery.setAdapter(activityAreaListAdapter);
                    ll_activityareaquery.setOnItemClickListener(itemClickListener);
                    break;
                case 293:
                    PromptManager.closeLoddingDialog();
                    break;
                // 294 is the timeout code passed to HttpGetRequest.
                case 294:
                    PromptManager.closeLoddingDialog();
                    ToolsUtil.ShowToast_short(mContext, "连接超时，请稍候再试！");
                    break;
                case 295:
                    PromptManager.closeLoddingDialog();
                    ToolsUtil.ShowToast_short(mContext, "数据异常，请稍候再试！");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.activityarea, null);
        setContentView(v);
        GlobalVar.footer_index = 3;
        CommonView.headView(this, v, "特惠活动");
        CommonView.footView(this, v);
        SurfingConstant.Cur_className = ActivityAreaActivity.TAG;
        initView();
        // initValues starts the query, so initView must run first; the 292 handler needs
        // ll_activityareaquery to be set.
        initValues();

    }

    private void initView() {
        ll_activityareaquery = (ListView) findViewById(R.id.ll_activityareaquery);

    }

    private void initValues() {
        activityTest();

        token = ((MyApp) getApplicationContext()).getToken();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loading dialog still open from a pending request before the activity goes
        // away.
        PromptManager.closeLoddingDialog();
        super.onDestroy();
    }

    /**
     * 查询活动列表
     */
    private void activityTest() {

        PromptManager.showLoddingDialog(mContext);
        new Thread(new Runnable() {

            @Override
            public void run() {

                String url = "http://app.service.example:8004/ClientUniActivity/services/"
                        + "marketing/activityList"
                        + "?reqParam=";


                // Parameters are handed to HttpGetRequest apart from the base URL, which ends in
                // reqParam=.
                Map<String, Object> testMap = new HashMap<String, Object>();

                testMap.put("type", TABTYPE);
                testMap.put("token", ((MyApp) getApplicationContext()).getToken());
                testMap.put("channel", ToolsUtil.getInstance().getChannelId(ActivityAreaActivity.this));

                if (url == null) return;

                // Blocking request on the worker thread, with 291 and 294 as the codes it may
                // post.
                String jsonStr = RequestRefreshUtil.HttpGetRequest(url, testMap,
                        mContext, mHandler,
                        291, 294);

                ULog.d("devuser", "活动列表查询结果：" + jsonStr);


                // The literal result error becomes a data-error toast; an empty or null result
                // sends no message at all.
                if ("error".equals(jsonStr)) {

                    mHandler.sendEmptyMessage(295);
                } else if (!TextUtils.isEmpty(jsonStr) && jsonStr != null) {

                    try {
                        JSONObject object = new JSONObject(jsonStr);
                        // getString throws JSONException when activityList is missing, which lands
                        // in the data-error branch.
                        String arrListString = object.getString("activityList");
                        ULog.d("devuser", "活动列表查询结果arrListString：" + arrListString);
                        activityBeans = new JSONUtil<ActivityBean>().JsonStrToObjectList(arrListString, ActivityBean.class);
                        if (activityBeans != null && activityBeans.size() > 0) {
                            mHandler.sendEmptyMessage(292);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(295);
                    }
                }
            }
        }).start();

    }

    /**
     * Click positions index straight into activityBeans, the same list the adapter was given.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The detail-control string must parse as an integer; values other than 0, 1 and 2 do
            // nothing.
            switch (Integer.parseInt(activityBeans.get(position).getActivityDtlCtl())) {
                case 0:

                    if (!TextUtils.isEmpty(activityBeans.get(position).getActivityId())) {
                        initActivityData(activityBeans.get(position).getActivityId(), 0);
                    } else {

                        ToolsUtil.ShowToast_short(mContext, "数据异常，请刷新重试！");
                    }
                    break;
                case 1:
                    String url = activityBeans.get(position).getActivityDtlUrl();
                    if (!TextUtils.isEmpty(url)) {
                        String token = ((MyApp) getApplicationContext()).getToken();

                        // Parameters are joined with ? or & depending on whether the URL already
                        // has a query. For example, page becomes
                        // page?activityId=7&token=…&channel=…, while page?a=1 becomes
                        // page?a=1&activityId=7&token=….
                        if (!url.contains("?")) {
                            url = url + "?activityId=" + activityBeans.get(position).getActivityId() + "&token=" + token + "&channel=" + ToolsUtil.getInstance().getChannelId(ActivityAreaActivity.this);
                        } else {
                            url = url + "&activityId=" + activityBeans.get(position).getActivityId() + "&token=" + token + "&channel=" + ToolsUtil.getInstance().getChannelId(ActivityAreaActivity.this);
                        }
                        // Logs the URL as stored in the bean, without the appended parameters.
                        ULog.d(TAG, "跳转网页地址：" + activityBeans.get(position).getActivityDtlUrl());
                        Intent intent = new Intent(ActivityAreaActivity.this, ActivityWebContentActivity.class);
                        intent.putExtra("HTMLURL", url);
                        startActivity(intent);

                    } else {
                        ToolsUtil.ShowToast_short(mContext, "网页地址为空！");
                    }

                    break;
                case 2:

                    if (!TextUtils.isEmpty(activityBeans.get(position).getActivityId())) {
                        initActivityData(activityBeans.get(position).getActivityId(), 2);
                    } else {

                        ToolsUtil.ShowToast_short(mContext, "数据异常，请刷新重试！");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化活动页面组件数据
     */
    public void initActivityData(final String activityId, final int type) {
        // type is the row's detail-control value, 0 or 2, and picks SALEActivity or
        // SALENEWActivity.
        PromptManager.showLoddingDialog(mContext);
        new Thread(new Runnable() {
            String result = null;

            @Override
            public void run() {

                try {
                    // A Toast shown straight from this worker thread needs a Looper prepared on
                    // it.
                    Looper.prepare();

                    // Unlike the list query, the parameters go into the URL as a JSON string.
                    // String.format fills the three %s slots in order with token, channel and
                    // activityId.
                    String url = "http://app.service.example:8004/ClientUniActivity/services/marketing/indexPage"
                            + "?reqParam={\"token\":\"%s\",\"channel\":\"%s\",\"activityId\":\"%s\"}";

                    url = String.format(url, ((MyApp) mContext.getApplicationContext()).getToken(), ToolsUtil.getInstance().getChannelId(mContext), activityId);

                    result = RequestRefreshUtil.HttpGetRequest(url, mContext,
                            mHandler, 291, 294);

                    //将服务器返回值进行组装解析成类对象
                    activity = new JSONUtil<ActivityEnty>().JsonStrToObject(result, ActivityEnty.class);
                    // Closed here and again in finally, so the exception path also dismisses the
                    // dialog.
                    PromptManager.closeLoddingDialog();
                    if (activity != null) {
                        // resCode 200 with isStart 1 opens a screen, and 200 with any other
                        // isStart toasts that the activity has not started. 201, 202 and 203 toast
                        // a parameter, session or channel error, and any other code shows nothing.
                        if ("200".equals(activity.getResCode())) {//成功
                            if ("1".equals(activity.getIsStart())) {//活动已开始

                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Passing the parsed ActivityEnty as an extra requires it to be
                                // Serializable or Parcelable.
                                intent.putExtra("activity", activity);
                                intent.putExtra("ACTIVITYID", activityId);
                                if (type == 0) {

                                    intent.setClass(mContext, SALEActivity.class);
                                    mContext.startActivity(intent);
                                } else if (type == 2) {

                                    intent.setClass(mContext, SALENEWActivity.class);
                                    mContext.startActivity(intent);
                                }
                            } else {

                                ToolsUtil.ShowToast_short(mContext, "活动尚未开始");
                            }
                        } else if ("201".equals(activity.getResCode())) {
                            ToolsUtil.ShowToast_short(mContext, "请求参数错误");
                        } else if ("202".equals(activity.getResCode())) {
                            ToolsUtil.ShowToast_short(mContext, "会话失效，请重新登录");
                        } else if ("203".equals(activity.getResCode())) {
                            ToolsUtil.ShowToast_short(mContext, "当前渠道号不能参加活动");
                        }
                    } else {
                        // A null parse result is reported as no current activity.
                        ToolsUtil.ShowToast_short(mContext, "当前暂无活动");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // Any exception from the request, the parse or the screen start ends here as a
                    // toast.
                    ToolsUtil.ShowToast_short(mContext, "数据初始化异常，请稍后再试");
                } finally {
                    PromptManager.closeLoddingDialog();
                    Looper.loop();
                }
            }
        }).start();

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

/*
 * Shows a web page for a reminder feature, chosen from a list returned by a network service. On
 * activity creation it sets up a WebView and starts one request on a worker thread. The request
 * stores the response in the static jsonStr and reports its outcome to mHandler_Notices as message
 * codes. The handler parses the JSON and keeps the first item as the static broadband only when
 * its apply status is "2". It then builds a URL from that item's address and the user name,
 * encrypted by the item's rule, and loads it. Other outcomes become error dialogs, a toast or a
 * "not available" text.
 */
package com.lanvadex.kefu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ideal.util.EncryptUtil;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.BroadBandInfoItem;
import com.lanvadex.kefu.bean.InitParam;
import com.lanvadex.kefu.bean.ParamQueryItems;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.MonitoringUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.ErrorDialog;
import com.lanvadex.kefu.view.OnMyDialogCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBusiness extends FragmentBase {
    private final String TAG = "FragmentBusiness";

    private final int TYPE_NOTICES = 2014030615;

    /**
     * The only request type startThread acts on; the literal 2014090215 in the retry dialog's
     * confirm callback equals this value.
     */
    private final int TYPE_APP_ISHave = 2014090215;

    /**
     * REQUEST_SUCESS and REQUEST_FAIL are handed to RequestRefreshUtil.HttpPostRequest along with
     * the handler, and the handler below turns each into the matching UI step.
     */
    private static final int REQUEST_SUCESS = -20140311;

    private static final int REQUEST_FAIL = -20140310;

    private static final int REQUEST_FAIL2 = -20140309;

    private final int REQUEST_NOTDATA = -20140305;

    /**
     * Sent by the REQUEST_SUCESS branch only after broadband was set to an item whose apply status
     * is "2".
     */
    private static final int MSG_Have = -2014090216;

    /**
     * Sent when the response has no items or the first item's apply status is not "2"; the handler
     * then hides the list and shows the "not available" text.
     */
    private static final int errorcode = -2014090215;

    private static final int REQUEST_NETWORKERROR = -20140313;

    private List<ParamQueryItems> paramQueryItems = null;

    private static final int PARAMQUERY = 18;

    private LinearLayout ll_notices_list;

    private TextView tv_noDataSubLife;

    LinearLayout tab_item;

    private Context mContext;

    View view;

    /**
     * Static so the static getBaozhangURL can write it from the worker thread; the handler reads
     * it when REQUEST_SUCESS arrives.
     */
    public static String jsonStr = "";

    /**
     * Static, so a value kept by an earlier instance is still seen by initData of a new one.
     */
    static BroadBandInfoItem broadband;

    private String id;

    public static WebView web;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ULog.d("chenggs", "----FragmentBusiness  onCreateView----");
        // This local view is only returned; the view field is filled from getView() in
        // onActivityCreated.
        View view = inflater.inflate(R.layout.notices_main_business, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        ULog.d("chenggs", "----FragmentBusiness  onActivityCreated----");

        super.onActivityCreated(savedInstanceState);

        // mContext and view must be set before initView, which finds children in view and reads
        // the cache dir through mContext; initData comes last because it writes tv_noDataSubLife.
        mContext = getActivity();

        view = getView();

        initView();

        initData();
    }

    private void initView() {

        ll_notices_list = (LinearLayout) view.findViewById(R.id.ll_notices_list);

        tv_noDataSubLife = (TextView) view.findViewById(R.id.tv_NoData_sub_life);

        // web初始化
        web = (WebView) view.findViewById(R.id.web);

        WebSettings webSettings = web.getSettings();
        // JavaScript, DOM storage and file access are switched on for the loaded page, while
        // passwords and form data are not stored.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes normal loads skip the HTTP cache; the app cache below is capped at 8
        // * 1024 * 1024 = 8,388,608 bytes in the app's cache directory.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        // 埋点
        new JumpVisitorLogs(mContext, "038", "0", "0", "我的提醒");
    }

    /**
     * The request runs asynchronously, so the text chosen here reflects broadband as left by any
     * earlier load, not by this request.
     */
    private void initData() {
        startThread(TYPE_APP_ISHave);
        if (null != broadband) {
            tv_noDataSubLife.setText("暂无数据");
        } else {
            tv_noDataSubLife.setText("您所在的省暂未开通此项业务");
        }
    }

    /**
     * Created while the fragment is constructed, so it uses that thread's Looper; every view
     * update and dialog in handleMessage therefore runs on that thread even when the message comes
     * from the worker.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler_Notices = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_Have:
                MonitoringUtil.addLog((Activity) mContext, getClass().getName(), "1", null);
                // The empty check on the apply status guards a MSG_Have that arrives while
                // broadband is unset.
                if (null != broadband && !TextUtils.isEmpty(broadband.getApplyStatus())) {
                    ULog.d("jsonParam", "我的提醒(宽带报障接口)请求有数据,状态：" + broadband.getApplyStatus());
                    if (!TextUtils.isEmpty(broadband.getChildappWapaddr())) {
                        LoadURL(broadband.getChildappWapaddr());
                    } else {
                        ToolsUtil.ShowToast_short(mContext, "请配置跳转地址");
                    }
                }
                break;
            case errorcode:
                ll_notices_list.setVisibility(View.GONE);
                tv_noDataSubLife.setVisibility(View.VISIBLE);
                tv_noDataSubLife.setText("您所在的省暂未开通此项业务");
                break;
            // Example: {"resCode":"200","items":[{...,"applyStatus":"2"}]} keeps the first item
            // and sends MSG_Have. A numeric 200 is read back as an Integer, so equals("200") fails
            // and the -200 dialog appears.
            case REQUEST_SUCESS:
                PromptManager.closeLoddingDialog();
                if (!TextUtils.isEmpty(jsonStr) && !jsonStr.equals("error")) {
                    try {
                        if (new JSONObject(jsonStr).get("resCode").equals("200")) {

                            String arrListString = new JSONObject(jsonStr).getString("items");
                            ArrayList<BroadBandInfoItem> list = (ArrayList<BroadBandInfoItem>) new JSONUtil<BroadBandInfoItem>()
                                    .JsonStrToObjectList(arrListString, BroadBandInfoItem.class);
                            if (null != list && list.size() > 0) {
                                broadband = list.get(0);
                                if (null != broadband && !TextUtils.isEmpty(broadband.getApplyStatus())
                                        && broadband.getApplyStatus().equals("2")) {
                                    mHandler_Notices.sendEmptyMessage(MSG_Have);
                                } else {
                                    // Clearing broadband makes a later initData show the "not
                                    // available" text instead of "no data".
                                    broadband = null;
                                    ULog.w("yyf", "errorcode01");
                                    mHandler_Notices.sendEmptyMessage(errorcode);
                                }
                            } else {
                                ULog.w("yyf", "errorcode02");
                                mHandler_Notices.sendEmptyMessage(errorcode);
                            }
                        } else {
                            ULog.w("yyf", "REQUEST_FAIL01");
                            mHandler_Notices.sendEmptyMessage(-200);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ULog.w("yyf", "REQUEST_FAIL02");
                        // Malformed JSON is treated like a failed request and ends in the
                        // REQUEST_FAIL dialog.
                        mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
                    }
                } else {
                    mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
                }
                break;

            // The loading dialog is closed first and the error dialog is shown 500 ms later
            // through REQUEST_FAIL2.
            case REQUEST_FAIL:
                PromptManager.closeLoddingDialog();
                mHandler_Notices.sendEmptyMessageDelayed(REQUEST_FAIL2, 500);
                break;
            case REQUEST_FAIL2:
                final ErrorDialog errorDi = new ErrorDialog(mContext);
                errorDi.setMessage(getResources().getString(R.string.REQUEST_FAIL));
                errorDi.setHavaButton(false);
                errorDi.setOnCloseButtonCallback(new OnMyDialogCallback() {

                    @Override
                    public void onCallback() {
                        errorDi.dismiss();
                    }
                });
                errorDi.show();

                break;

            case REQUEST_NETWORKERROR:
                ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.network_isno));
                break;

            case REQUEST_NOTDATA:
                tv_noDataSubLife.setText("暂无数据");
                tv_noDataSubLife.setVisibility(View.VISIBLE);
                ll_notices_list.setVisibility(View.INVISIBLE);
                break;

            // Reached when the service answers with a resCode other than "200"; confirming reruns
            // the same request through startThread without dismissing this dialog.
            case -200:
                PromptManager.closeLoddingDialog();
                final ErrorDialog errorD = new ErrorDialog(mContext);
                errorD.setMessage(getResources().getString(R.string.NOT200));
                errorD.setHavaButton(true);
                errorD.setOnConfirmButtonCallback(new OnMyDialogCallback() {

                    @Override
                    public void onCallback() {
                        startThread(2014090215);
                    }
                });
                errorD.setOnCloseButtonCallback(new OnMyDialogCallback() {

                    @Override
                    public void onCallback() {
                        errorD.dismiss();
                    }
                });
                errorD.show();
                break;

            // Only makes the list visible.
            case 40089004:
                ll_notices_list.setVisibility(View.VISIBLE);
                break;

            default:
                break;
            }
            // Runs after every message, so the loading dialog is closed even by messages that only
            // queue a follow-up.
            PromptManager.closeLoddingDialog();
        }
    };

    /**
     * Without a network connection only REQUEST_NETWORKERROR is sent and no loading dialog
     * appears. Otherwise the dialog is shown before the thread starts. Types other than
     * TYPE_APP_ISHave do nothing on the thread.
     */
    private void startThread(final int type) {
        if (!Tools.isNetworkAvailable(mContext)) {
            mHandler_Notices.sendEmptyMessage(REQUEST_NETWORKERROR);
        } else {
            PromptManager.showLoddingDialog(mContext);
            new ThreadEx() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    super.run();

                    switch (type) {
                    case TYPE_APP_ISHave:
                        getBaozhangURL(mContext, "查询提醒", mHandler_Notices);
                        break;
                    default:
                        break;
                    }
                }
            }.start(type);
        }
    }

    public void LoadURL(String url) {
        String childappWapaddr = url;

        ULog.d("加密前childappWapaddr:", childappWapaddr);
        // 加密至url
        StringBuffer jumpWebUrl = new StringBuffer();
        jumpWebUrl.append(childappWapaddr);
        if (childappWapaddr.contains("?")) {
            jumpWebUrl.append("&phone=");
        } else {
            jumpWebUrl.append("?phone=");
        }

        // 加密至入参
        String intentParamStr = GlobalVar.userName;
        String encryptType = "";
        String skey = "";
        String ivstr = "";
        broadband.getApp_id();
        InitParam initParam = broadband.getInitParam();
        // Without InitParam all three stay empty, so no encryption branch matches and the plain
        // user name is appended.
        if (initParam != null) {
            // 加密规则
            encryptType = broadband.getInitParam().getEncryptType();
            // 秘钥
            skey = broadband.getInitParam().getSkey();
            // 向量偏移量
            ivstr = broadband.getInitParam().getIvstr();
        }
        // Rule "1" uses EncryptUtil, and rule "2" uses DES3 with the item's key and IV. Any other
        // rule, or an empty user name, leaves the value unchanged.
        if ("1".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) {
            // 加密至url
            intentParamStr = EncryptUtil.encrypt(intentParamStr);
        } else if ("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) {
            try {
                ULog.d("chenggs", "DES3工具类加密前：" + intentParamStr);
                intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
                ULog.d("chenggs", "DES3工具类加密后：" + intentParamStr);
            } catch (Exception e) {
                // If DES3 throws, intentParamStr keeps the unencrypted user name.
                e.printStackTrace();
            }
        }

        // StringBuffer.append of a null String writes the four characters "null".
        jumpWebUrl.append(intentParamStr);

        ULog.d("chenggs", "加密后完整URL:" + jumpWebUrl);

        ULog.d("我的提醒跳转", "跳转网页WEB应用" + jumpWebUrl);
        try {
            ULog.d("我的提醒转URL", "jumpWebUrl.toString():" + jumpWebUrl);
            // An empty buffer or one equal to "null" in any case shows the wait toast instead of
            // loading.
            if (!TextUtils.isEmpty(jumpWebUrl) && !"null".equalsIgnoreCase(jumpWebUrl.toString())
                    && !"NULL".equalsIgnoreCase(jumpWebUrl.toString())) {
                web.loadUrl(jumpWebUrl.toString());
                web.requestFocus(View.FOCUS_DOWN);
                // Installed right after loadUrl, so this client's callbacks govern the page load.
                // Each page start shows the loading dialog and each finish closes it.
                web.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // 证书无效时不加载页面
                        handler.cancel();
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        PromptManager.showLoddingDialog(mContext);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        PromptManager.closeLoddingDialog();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // Links with this fixed prefix are handed to another app through
                        // ACTION_VIEW, and all others load in the same WebView. Returning true
                        // means the WebView never navigates on its own.
                        if (url.startsWith("http://portal.example/")) {
                            Uri uri = Uri.parse(url);
                            Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                            mContext.startActivity(viewIntent);
                        } else {
                            view.loadUrl(url);
                        }
                        return true;
                    }

                    @Override
                    public void onFormResubmission(final WebView view, android.os.Message dontResend,
                            android.os.Message resend) {
                        // Resends form data at once without asking the user.
                        resend.sendToTarget();
                    }

                });
            } else {
                ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.wait));
            }
        } catch (android.content.ActivityNotFoundException e) {
            ToolsUtil.ShowToast_short(mContext, "地址异常");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and called on the worker thread. The body is built from the global token, the
     * province and typename, and posted to a fixed address. The result goes to jsonStr.
     * REQUEST_FAIL is sent for an empty result, for "error" or for an exception. Without a network
     * connection nothing is sent.
     */
    public static void getBaozhangURL(Context mContext, final String typename,
            final Handler mHandler_Notices) {
        String token = GlobalVar.Token;
        String url = "http://app.portal.example:8004/clientuni/services/appIndex/buttonList";
        try {
            if (Tools.isNetworkAvailable(mContext)) {
                String jsonParam = SurfingConstant.getURL_BROADBANDParam(token, GlobalVar.Province, typename);
                ULog.d("jsonParam", "我的提醒(宽带报障接口)请求jsonParam：" + jsonParam);
                jsonStr = RequestRefreshUtil.HttpPostRequest(url, jsonParam, mContext, mHandler_Notices,
                        REQUEST_SUCESS, REQUEST_FAIL);
                if (TextUtils.isEmpty(jsonStr) || jsonStr.equals("error")) {
                    mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
                }
            }

            ULog.d("url", "我的提醒(宽带报障接口)请求_url：" + url);
            ULog.d("url", "我的提醒(宽带报障接口)结果：" + jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the loading dialog from outliving the fragment.
        PromptManager.closeLoddingDialog();
    }

    // 第一个埋点
    @Override
    public void onStart() {
        super.onStart();
        // mContext is set in onActivityCreated, which runs before onStart, so the cast here sees
        // the attached activity.
        MonitoringUtil.firstPoint((Activity) mContext, this.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

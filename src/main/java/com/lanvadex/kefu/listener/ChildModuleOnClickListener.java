/*
 * Handles taps on a list of child-app icons: it reads the tapped IconsListItem, records its app id
 * on the MyApp instance, logs the visit through JumpVisitorLogs, then branches on the item's
 * childappType. Types "2" and "3" open ActivityWebContentActivity on the item's web address. Type
 * "2" adds the user context as one JSON ReqParam, DES3-encrypted when the item's InitParam asks
 * for it. Type "3" adds the same context as separate query parameters. Types "4" and "5" start a
 * native screen chosen by class name, or one of the ActToolsUtil query and recharge helpers. init
 * must run before any click, because context and list stay null until then.
 */
package com.lanvadex.kefu.listener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ActivityWebContentActivity;
import com.lanvadex.kefu.activity.RechargeFeeActivity;
import com.lanvadex.kefu.activity.RechargeFlowActivity;
import com.lanvadex.kefu.activity.UserFeeActivity;
import com.lanvadex.kefu.activity.UserPackageFlowActivity;
import com.lanvadex.kefu.activity.UserPointActivity;
import com.lanvadex.kefu.bean.IconsListItem;
import com.lanvadex.kefu.bean.InitParam;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.List;

/**
 * 子应用跳转事件
 */
public class ChildModuleOnClickListener implements AdapterView.OnItemClickListener {

    private static String TAG = "ChildModuleOnClickListener";

    /**
     * Set only by init; every click reads the tapped item from list by adapter position, so list
     * must match the adapter's order.
     */
    private Context context = null;
    private List<IconsListItem> list = null;
    /**
     * Visit-log flag, recomputed on every click, so a value from an earlier tap never leaks into
     * the next one.
     */
    private String jumpType;

    /**
     * Must be called before the listener is attached; it also resets jumpType to "0".
     */
    public void init(Context context, List<IconsListItem> list) {
        this.context = context;
        this.list = list;
        jumpType = "0";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String appId = list.get(position).getAppId();
        String appName = list.get(position).getName();
        // Items whose name equals this placeholder label do nothing at all: no app id is recorded,
        // no visit is logged and nothing opens.
        if (!"空白".equals(appName)) {
            String packagename = list.get(position).getAppEntry();
            String childappWapaddr = list.get(position).getChildappWapaddr();
            String tv_childappType = list.get(position).getChildappType();
            // These stay empty when the item has no InitParam, so the encryptType "2" check below
            // fails and type "2" items send plain JSON.
            String encryptType = "";
            String skey = "";
            String ivstr = "";
            InitParam initParam = list.get(position).getInitParam();
            if (initParam != null) {
                encryptType = list.get(position).getInitParam().getEncryptType();
                skey = list.get(position).getInitParam().getSkey();
                ivstr = list.get(position).getInitParam().getIvstr();
            }

            ULog.d(TAG, "encryptType " + " " + encryptType);
            ULog.i(TAG, "Item appId " + " " + appId);
            ULog.i(TAG, "Item appName " + " " + appName);
            ULog.i(TAG, "packagename " + " " + packagename);

            ((MyApp) context.getApplicationContext()).setApplyid(appId); // 记录应用ID

            // A name containing this keyword is logged with jumpType "1"; any other name, or a
            // null name, is logged with "0".
            if (appName != null && appName.contains("宽带报障")) {
                jumpType = "1";
            } else {
                jumpType = "0";
            }
            // Constructed only for its side effect; the reference is not kept.
            new JumpVisitorLogs(context, appId, jumpType, null, appName);

            if ("2".equals(tv_childappType)) { // 跳转网页WEB应用
                // An empty address, or the literal text "null", makes the tap do nothing, with no
                // toast.
                if (!(TextUtils.isEmpty(childappWapaddr)) && !("null".equals(childappWapaddr))) {
                    ULog.d(TAG, "跳转网页WEB应用 " + " " + appName);
                    ULog.d(TAG, "跳转网页WEB应用 " + " " + childappWapaddr);
                    Intent intent;
                    try {
                        StringBuffer jumpWebUrl = new StringBuffer();
                        jumpWebUrl.append(childappWapaddr);

                        // Picks the separator from whether a query string already exists: "page"
                        // becomes "page?ReqParam=", while "page?a=1" becomes "page?a=1&ReqParam=".
                        if (!childappWapaddr.contains("?")) {
                            jumpWebUrl.append("?ReqParam=");
                        } else {
                            jumpWebUrl.append("&ReqParam=");
                        }

                        // The JSON text is assembled by hand from MyApp's user name and token,
                        // static login flags, GlobalVar profile fields and the channel id; appId
                        // is always the fixed value "tykf".
                        String intentParamStr = "{" + "\"mobile\":\"" + ((MyApp) context.getApplicationContext()).getUserName() + "\",\"token\":\"" + ((MyApp) context.getApplicationContext()).getToken() + "\","  // 手机号码
                                + "\"loginType\":\"" + SurfingConstant.loginType
                                + "\",\"isLogin\":\"" + SurfingConstant.isLogin
                                + "\",\"province\":\"" + GlobalVar.Province // 省份
                                + "\",\"userName\":\"" + GlobalVar.user
                                + "\",\"userLevel\":\"" + GlobalVar.custLevel // 用户等级
                                + "\",\"userType\":\"" + GlobalVar.userLevel // 用户类型
                                + "\",\"channel\":\"" + ToolsUtil.getInstance().getChannelId(context) // 渠道编码
                                + "\",\"appId\":\"tykf" + "\"}";

                        // Only encryptType "2" encrypts, using the item's skey and ivstr. If
                        // DES3.encrypt throws, the exception is printed and the unencrypted JSON
                        // is appended instead.
                        if ("2".equals(encryptType)) { // DES3方式加密
                            if (!TextUtils.isEmpty(intentParamStr)) {
                                try {
                                    ULog.d("kfdev", "DES3工具类加密前：" + intentParamStr);
                                    intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
                                    ULog.d("kfdev", "DES3工具类加密后：" + intentParamStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The parameter text, plain or encrypted, goes straight after "ReqParam="
                        // with no further encoding.
                        jumpWebUrl.append(intentParamStr);
                        ULog.d("kfdev", "加密后完整URL:" + jumpWebUrl);
                        intent = new Intent(context, ActivityWebContentActivity.class);
                        ULog.d(TAG, "jumpWebUrl" + jumpWebUrl.toString());
                        intent.putExtra("HTMLURL", jumpWebUrl.toString());
                        intent.putExtra("HEADNAME", appName);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToolsUtil.ShowToast_short(context, "地址异常");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("3".equals(tv_childappType)) {
                if (!(TextUtils.isEmpty(childappWapaddr)) && !("null".equals(childappWapaddr))) {
                    ULog.d(TAG, "跳转网页WEB应用 " + " " + appName);
                    ULog.d(TAG, "跳转网页WEB应用 " + " " + childappWapaddr);
                    Intent intent;
                    try {
                        String htmlUrlString = childappWapaddr;

                        // Uses the same separator rule as type "2", but the values follow as plain
                        // name=value pairs, with no JSON and no encryption.
                        if (!htmlUrlString.contains("?")) {
                            htmlUrlString += "?";
                        } else {
                            htmlUrlString += "&";
                        }
                        htmlUrlString += "mobile="
                                + ((MyApp) context.getApplicationContext()).getUserName() + "&loginType=" + SurfingConstant.loginType + "&isLogin=" + SurfingConstant.isLogin + "&province=" + GlobalVar.Province // 省份
                                + "&appId=tykf" + "&token=" + ((MyApp) context.getApplicationContext()).getToken() + "&channel=" + ToolsUtil.getInstance().getChannelId(context);

                        intent = new Intent(context, ActivityWebContentActivity.class);
                        ULog.d(TAG, "htmlUrlString:" + htmlUrlString);
                        intent.putExtra("HTMLURL", htmlUrlString);
                        intent.putExtra("HEADNAME", appName);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToolsUtil.ShowToast_short(context, "地址异常");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("5".equals(tv_childappType) || "4".equals(tv_childappType)) {
                // A "4" or "5" item without a class name shows the R.string.wait toast.
                if (TextUtils.isEmpty(list.get(position).getAppClassName())) {
                    ToolsUtil.ShowToast_short(context, context.getString(R.string.wait));
                } else {
                    Class<?> classname = null;
                    try {
                        // If no class with the trimmed name exists, classname stays null. The five
                        // known screens below are matched by name first, so they still go through
                        // their ActToolsUtil helpers.
                        classname = Class.forName(list.get(position).getAppClassName().toString().trim());
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (UserPointActivity.class.getName().equals(list.get(position).getAppClassName())) {
                        ActToolsUtil.QueryPoint(context, false);
                    } else if (UserPackageFlowActivity.class.getName().equals(list.get(position).getAppClassName())) {
                        ActToolsUtil.QueryFlow(context, false);
                    } else if (UserFeeActivity.class.getName().equals(list.get(position).getAppClassName())) {
                        ActToolsUtil.QueryFee(context, false);
                    } else if (RechargeFeeActivity.class.getName().equals(list.get(position).getAppClassName())) {
                        ActToolsUtil.AddFee(context, false);
                    } else if (RechargeFlowActivity.class.getName().equals(list.get(position).getAppClassName())) {
                        ActToolsUtil.AddFlow(context, false);
                    } else if (classname != null) {
                        ULog.d(TAG, classname + "");
                        Intent intent = new Intent(context, classname);
                        intent.putExtra("id", list.get(position).getId());
                        intent.putExtra("title", list.get(position).getName());
                        intent.putExtra("type", list.get(position).getChildappType());
                        context.startActivity(intent);
                    } else {
                        // The class name could not be resolved, so the user gets the same wait
                        // toast as for a missing name.
                        ToolsUtil.ShowToast_short(context, context.getString(R.string.wait));
                    }
                }

            }
        }
    }
}

/*
 * Routes a tap on a child-app grid item to an action. In shake mode the tap may delete the icon.
 * Otherwise the item's type string decides what happens: type 1 launches or installs a native
 * package, type 2 opens a web page with a JSON parameter block, type 3 opens a web page with query
 * parameters, and types 4 and 5 start a local screen by class name. Item data comes both from
 * TextViews inside the tapped row and from the IconsListItem at the same position in the list
 * given to init, so init must run first. Many branches pass values on by writing static fields of
 * CallDcAppParam, AppUpdateType and GlobalVar rather than arguments.
 */
package com.lanvadex.kefu.listener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ActivityWebContentActivity;
import com.lanvadex.kefu.activity.CaptureActivity;
import com.lanvadex.kefu.activity.RechargeFeeActivity;
import com.lanvadex.kefu.activity.RechargeFlowActivity;
import com.lanvadex.kefu.activity.ShareActivity;
import com.lanvadex.kefu.activity.UserFeeActivity;
import com.lanvadex.kefu.activity.UserPackageFlowActivity;
import com.lanvadex.kefu.activity.UserPointActivity;
import com.lanvadex.kefu.adpter.ChildAppListAdapter;
import com.lanvadex.kefu.bean.CallDcAppParam;
import com.lanvadex.kefu.bean.IconsListItem;
import com.lanvadex.kefu.bean.InitParam;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.JumpConstants;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IconsListDao;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.network.download.FileService;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.ApkUpdater;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.FileUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.SimpleBlueDialog;
import com.lanvadex.kefu.view.MyShortEditGridView;

import java.io.File;
import java.util.List;

/**
 * 子应用列表 单击启动 子应用
 */
public class ChildAppOnClickListener implements AdapterView.OnItemClickListener {

    private static String TAG = "ChildAppOnClickListener";
    /**
     * Downloaded APKs are looked up in this directory. The file path below is built as this value
     * plus the file name, so it must end with a path separator.
     */
    private String apkSavePath = Tools.APKdownPath;
    private ChildAppListAdapter childAppListAdapter;
    private Context context;
    /**
     * Must be in the same order as the adapter's rows, because onItemClick reads
     * list.get(position) for the init parameters and the class name.
     */
    private List<IconsListItem> list;
    /**
     * Passed to IconsListDao.DeleteIcon together with the app name when an icon is deleted.
     */
    private String listId;
    private Handler handler;

    /**
     * All five fields stay null until this runs, and onItemClick uses context, list and the
     * adapter without null checks, so this must be called before the first tap.
     */
    public void init(Context context, ChildAppListAdapter childAppListAdapter, Handler handler, List<IconsListItem> list, String listId) {
        this.context = context;
        this.childAppListAdapter = childAppListAdapter;
        this.handler = handler;
        this.list = list;
        this.listId = listId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Most item data is read back as text from views in the tapped row. An empty view gives an
        // empty string, and a view missing from the row layout would throw NullPointerException
        // here.
        String appId = ((TextView) view.findViewById(R.id.tv_appId)).getText().toString();
        String appName = ((TextView) view.findViewById(R.id.tv_appName)).getText().toString();
        final String packagename = ((TextView) view.findViewById(R.id.tv_packageName)).getText().toString();
        String childappWapaddr = ((TextView) view.findViewById(R.id.webHtmlUrl)).getText().toString();
        String tv_childappType = ((TextView) view.findViewById(R.id.tv_childappType)).getText().toString();
        String chooseUpdateUrl = ((TextView) view.findViewById(R.id.chooseUpdateUrl)).getText().toString();
        String mChooseUpdate = ((TextView) view.findViewById(R.id.chooseUpdate)).getText().toString();
        // These default to empty strings. An item with no InitParam therefore matches neither
        // encryption branch below, and its type 2 parameters are sent as plain text.
        String encryptType = "";//加密类型
        String skey = "";//加密skey
        String ivstr = "";//加密ivstr
        InitParam initParam = list.get(position).getInitParam();
        if (initParam != null) {
            encryptType = list.get(position).getInitParam().getEncryptType();
            skey = list.get(position).getInitParam().getSkey();
            ivstr = list.get(position).getInitParam().getIvstr();
        }
        ULog.d(TAG, "encryptType  " + encryptType);
        // Only whether the key and IV are present is logged; their values are replaced by ***.
        ULog.d(TAG, "skey  " + (TextUtils.isEmpty(skey) ? "" : "***"));
        ULog.d(TAG, "ivstr  " + (TextUtils.isEmpty(ivstr) ? "" : "***"));


        ULog.i(TAG, "Item appId  " + appId);
        ULog.i(TAG, "Item appName  " + appName);
        ULog.i(TAG, "chooseUpdateUrl  " + chooseUpdateUrl);
        ULog.i(TAG, "packagename  " + packagename);

        ((MyApp) context.getApplicationContext()).setApplyid(appId);

        //加载访问记录队列
        String jump_type = null;
        // Names containing this fixed fragment are logged with jump type 1; all other names pass
        // null.
        if (appName != null && appName.contains("\u5bbd\u5e26\u62a5\u969c")) {
            jump_type = "1";
        }
        // A JumpVisitorLogs is constructed on every tap, shake mode included, and the instance is
        // not kept.
        new JumpVisitorLogs(context, appId, jump_type, null, appName);

        // In shake mode a tap never opens anything. It deletes the icon only when delete mode is
        // also on, and otherwise does nothing. Delete failures are printed and swallowed.
        if (childAppListAdapter.isShake()) {
            if (childAppListAdapter.isDeleteMode()) {
                try {
                    IconsListDao.DeleteIcon(appName, listId, context, childAppListAdapter, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // 根据子应用类型,,做如下处理
            if ("1".equals(tv_childappType)) {// 1: 原生应用
                // These are static fields, so values persist until the next native tap overwrites
                // them. The type and version set just below are only ever assigned here, never
                // cleared.
                CallDcAppParam.titleName = appName;
                // Empty values and the literal text "null" give an empty string. Any other value
                // goes through Double.valueOf, so "1.5" becomes 1.5 before FormatFileMb2Kb, while
                // non-numeric text throws NumberFormatException out of this method.
                if (!TextUtils.isEmpty(SurfingConstant.userExpenses_usedFlow) && !SurfingConstant.userExpenses_usedFlow.equals("null")) {
                    Double currentUsed = Double.valueOf(SurfingConstant.userExpenses_usedFlow);// 当前已使用流量
                    ULog.d(TAG, "currentUsed = " + currentUsed);
                    CallDcAppParam.curflow = FileUtil.FormatFileMb2Kb(currentUsed);
                } else CallDcAppParam.curflow = "";

                if (!TextUtils.isEmpty(SurfingConstant.userExpenses_totalFlow) && !SurfingConstant.userExpenses_totalFlow.equals("null")) {
                    Double currentCount = Double.valueOf(SurfingConstant.userExpenses_totalFlow); // 当前应用流量
                    ULog.d(TAG, "currentCount = " + currentCount);
                    CallDcAppParam.countflow = FileUtil.FormatFileMb2Kb(currentCount);
                } else CallDcAppParam.countflow = "";

                // Names containing this fixed fragment also set a type and the client version on
                // CallDcAppParam.
                if (appName.contains("\u641c\u641c\u95ee\u95ee")) {
                    CallDcAppParam.type = "xiaozhi";
                    CallDcAppParam.version = ((MyApp) context.getApplicationContext()).getClientVersion();
                }
                // An empty package name skips all native handling, so the item is neither launched
                // nor installed.
                if (packagename != null && !"".equals(packagename)) {
                    // Cleared on each native tap. The three resource-matched packages below set it
                    // back to true when they have a download URL, and the branch after them clears
                    // it again after launching.
                    GlobalVar.reGetToken = false;
                    if (!childAppListAdapter.isShake()) {
                        // Package names containing this fixed fragment are skipped entirely.
                        if (!TextUtils.isEmpty(packagename) && !packagename.contains("\u7a7a\u767d")) {
                            ULog.d(TAG, "packagename:" + packagename);
                            ULog.d(TAG, "chooseUpdateUrl:" + chooseUpdateUrl);

                            // 我的手机管家
                            if (packagename.equals(context.getResources().getString(R.string.myphone_packageName))) {
                                AppUpdateType.myPhone_downurl = (chooseUpdateUrl);
                                if (!TextUtils.isEmpty(AppUpdateType.myPhone_downurl)) {
                                    GlobalVar.toDc = true;
                                    GlobalVar.reGetToken = true;
                                    // Only "1" counts as an update. Any other value clears the
                                    // has-update flag and stores an empty force value, so flags
                                    // from an earlier tap do not carry over.
                                    if ("1".equals(mChooseUpdate)) {// 强制安装
                                        ULog.d("chenggs", "---\u6709\u66f4\u65b0---");
                                        AppUpdateType.myPhoneHasUpdate = true;
                                        AppUpdateType.myPhoneForceUpdate = mChooseUpdate;
                                    } else {
                                        ULog.d("chenggs", "---\u65e0\u66f4\u65b0---");
                                        AppUpdateType.myPhoneHasUpdate = false;
                                        AppUpdateType.myPhoneForceUpdate = "";
                                    }
                                    ActToolsUtil.Act2MyPhone(view, context, apkSavePath, false, false, "", "", "", "", "");
                                } else TokenDao.getTokenParameter(context, handler);
                            } else if (packagename.equals(context.getResources().getString(R.string.playerguide_packageName))) {
                                AppUpdateType.playerGuide_downurl = (chooseUpdateUrl);
                                if (!TextUtils.isEmpty(AppUpdateType.playerGuide_downurl)) {
                                    GlobalVar.toDc = true;
                                    GlobalVar.reGetToken = true;
                                    if ("1".equals(mChooseUpdate)) {// 强制安装
                                        ULog.d("chenggs", "---\u6709\u66f4\u65b0---");
                                        AppUpdateType.playerGuideHasUpdate = true;
                                        AppUpdateType.playerGuideForceUpdate = mChooseUpdate;
                                    } else {
                                        ULog.d("chenggs", "---\u65e0\u66f4\u65b0---");
                                        AppUpdateType.playerGuideHasUpdate = false;
                                        AppUpdateType.playerGuideForceUpdate = "";
                                    }
                                    ActToolsUtil.Act2PlayerGuide(view, false, context, apkSavePath, false, false, "", "", "", "");
                                } else TokenDao.getTokenParameter(context, handler);
                            } else if (packagename.equals(context.getResources().getString(R.string.appclassroom_packageName))) {
                                AppUpdateType.appClass_downurl = (chooseUpdateUrl);
                                if (!TextUtils.isEmpty(AppUpdateType.appClass_downurl)) {
                                    GlobalVar.toDc = true;
                                    GlobalVar.reGetToken = true;
                                    if ("1".equals(mChooseUpdate)) {// 强制安装
                                        ULog.d("chenggs", "---\u6709\u66f4\u65b0---");
                                        AppUpdateType.appClassHasUpdate = true;
                                        AppUpdateType.appClassForceUpdate = mChooseUpdate;
                                    } else {
                                        ULog.d("chenggs", "---\u65e0\u66f4\u65b0---");
                                        AppUpdateType.appClassHasUpdate = false;
                                        AppUpdateType.appClassForceUpdate = "";
                                    }
                                    ActToolsUtil.Act2ClassRoom(view, false, context, apkSavePath, false, false, "", "", "", "");
                                } else TokenDao.getTokenParameter(context, handler);
                            } else if (packagename.contains(context.getResources().getString(R.string.jf10000_packageName_old)) || packagename.contains(context.getResources().getString(R.string.jf10000_packageName))) {
                                if ("1".equals(mChooseUpdate)) {// 强制安装
                                    ULog.d("chenggs", "---\u6709\u66f4\u65b0---");
                                    AppUpdateType.jf10000HasUpdate = true;
                                    AppUpdateType.jf10000ForceUpdate = mChooseUpdate;
                                } else {
                                    ULog.d("chenggs", "---\u65e0\u66f4\u65b0---");
                                    AppUpdateType.jf10000HasUpdate = false;
                                    AppUpdateType.jf10000ForceUpdate = "";
                                }

                                if (!TextUtils.isEmpty(AppUpdateType.jf10000_downurl)) {
                                    // A SecurityException and any other exception end in the same
                                    // short toast. reGetToken is cleared afterwards whether or not
                                    // the launch succeeded.
                                    try {
                                        ActToolsUtil.Act2Jf100002(view, context, apkSavePath, ((MyApp) context.getApplicationContext()).getToken(), false, false);
                                    } catch (SecurityException e) {
                                        ULog.d(TAG, "\u8df3\u8f6c\u5e94\u7528\u65e0\u6743\u9650\u5f02\u5e38");
                                        ToolsUtil.ShowToast_short(context, "\u8bf7\u4e0b\u8f7d\u6700\u65b0\u7248\u672c\uff01");
                                    } catch (Exception e) {
                                        ULog.d(TAG, "\u8df3\u8f6c\u5e94\u7528\u5176\u4ed6\u5f02\u5e38");
                                        ToolsUtil.ShowToast_short(context, "\u8bf7\u4e0b\u8f7d\u6700\u65b0\u7248\u672c\uff01");
                                    }
                                    GlobalVar.reGetToken = false;
                                } else TokenDao.getTokenParameter(context, handler);
                            } else if ("1".equals(mChooseUpdate)) {// 强制安装
                            MyShortEditGridView.DownLoadApk(context, chooseUpdateUrl, appName, packagename, appId, false);
                        } else if (!TextUtils.isEmpty(chooseUpdateUrl)) {
                            List<File> apklist = ToolsUtil.getAllFiles(new File(apkSavePath));
                            // Takes the text after the last slash, so "a/b/app-2.apk" gives
                            // "app-2.apk". A URL with no slash gives the whole string, since
                            // lastIndexOf returns -1 and substring starts at 0.
                            String apkName = chooseUpdateUrl.substring(chooseUpdateUrl.lastIndexOf("/") + 1, chooseUpdateUrl.length()) + "";
                            boolean isInstallable = false;
                            if (ToolsUtil.ApkFileisExisted(apklist, apkName)) {
                                // isInstallable ends true only when the loop breaks: a file with
                                // the matching name exists at apkSavePath and its length equals
                                // the size FileService holds for this URL. A name match with a
                                // different size, such as a partly written file, leaves it false,
                                // and the loop goes on.
                                for (int i = 0; i < apklist.size(); i++) {
                                    if (apklist.get(i).getName().equals(apkName)) {

                                        long fileSize = 0;
                                        String filePath = apkSavePath + apkName;
                                        File file = new File(filePath);
                                        if (file.exists()) {
                                            fileSize = file.length();
                                        }
                                        // The stored int size is compared with the long file
                                        // length. For example, a stored 1048576 matches a
                                        // 1048576-byte file but not a 524288-byte partial one.
                                        int saveSize = FileService.getInstance(context).getComplex(chooseUpdateUrl);
                                        if (saveSize == fileSize) {
                                            isInstallable = true;
                                            break;
                                        }
                                    } else {
                                        isInstallable = false;
                                    }
                                }
                                if (isInstallable) {// 存在已下载完的安装包
                                    // Before display, the title replaces one fixed fragment of the
                                    // app name with another. Confirming installs the file already
                                    // on disk; cancelling closes the dialog and opens the
                                    // installed app by package name instead.
                                    new SimpleBlueDialog.Builder(context).setTitle("\u68c0\u6d4b\u5230\u201c" + appName.replaceAll("\u6d41\u91cf\u7ba1\u7406", "\u6211\u7684\u624b\u673a") + "\u201d\u6709\u66f4\u65b0\u7248\u672c!").setMessage("\u662f\u5426\u5b89\u88c5\uff1f").setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // apkName has no final modifier but is never
                                            // reassigned, so the anonymous listener can capture it
                                            // as effectively final.
                                            ApkUpdater.setupApk(context, apkName, apkSavePath);
                                        }
                                    }).setNegativeButton("\u53d6\u6d88", new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            MyShortEditGridView.openAppByPackageName(context, packagename, null);
                                        }
                                    }).create().show();
                                } else {// apk文件夹下不存在已下载完的安装包
                                    MyShortEditGridView.DownLoadApk(context, chooseUpdateUrl, appName, packagename, appId, false);
                                }

                            } else {
                                // No file with this name is on disk at all, so a download starts.
                                MyShortEditGridView.DownLoadApk(context, chooseUpdateUrl, appName, packagename, appId, false);
                            }
                        } else {// 无需安装直接启动
                            // With no update URL, the installed app is opened directly by package
                            // name.
                            MyShortEditGridView.openAppByPackageName_Index(context, packagename);
                        }
                        }
                    }
                }
            } else if ("2".equals(tv_childappType)) {// 2:带参数跳转网页
                // Empty addresses and the literal text "null" are ignored, so such an item does
                // nothing on tap.
                if (!TextUtils.isEmpty(childappWapaddr) && !"null".equals(childappWapaddr)) {
                    ULog.d(TAG, "\u8df3\u8f6c\u7f51\u9875WEB\u5e94\u7528  " + appName);
                    ULog.d(TAG, "\u8df3\u8f6c\u7f51\u9875WEB\u5e94\u7528  " + childappWapaddr);
                    try {
                        StringBuffer jumpWebUrl = new StringBuffer();
                        jumpWebUrl.append(childappWapaddr);
                        // ReqParam is joined with ? or & depending on whether the address already
                        // has a query. For example, "page.html" becomes "page.html?ReqParam=" and
                        // "page.html?a=1" becomes "page.html?a=1&ReqParam=", with the parameter
                        // block appended after that.
                        if (!childappWapaddr.contains("?")) {
                            jumpWebUrl.append("?ReqParam=");
                        } else {
                            jumpWebUrl.append("&ReqParam=");
                        }
                        // Built by concatenation, so a null value becomes the text null inside its
                        // quotes. The result is appended to the URL exactly as produced, with no
                        // URL encoding.
                        String intentParamStr = "{\"mobile\":\"" + ((MyApp) context.getApplicationContext()).getUserName()
                                + "\",\"token\":\"" + ((MyApp) context.getApplicationContext()).getToken()
                                + "\",\"loginType\":\"" + SurfingConstant.loginType
                                + "\",\"isLogin\":\"" + SurfingConstant.isLogin
                                + "\",\"province\":\"" + GlobalVar.Province
                                + "\",\"userName\":\"" + GlobalVar.user
                                + "\",\"userLevel\":\"" + GlobalVar.custLevel
                                + "\",\"userType\":\"" + GlobalVar.userLevel
                                + "\",\"channel\":\"" + ToolsUtil.getInstance().getChannelId(context) + "\",\"appId\":\"tykf" + "\"}";
                        // Only "2" encrypts the block, using DES3 with the item's skey and ivstr.
                        // "1" and every other value leave it as plain JSON. If encryption throws,
                        // the exception is printed and the plain JSON is sent instead.
                        if ("1".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) {
                            // 类型1不加密参数
                        } else if ("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) {// 2：DES3加密
                            try {
                                ULog.d("chenggs", "DES3\u5de5\u5177\u7c7b\u52a0\u5bc6skey\uff1a" + (TextUtils.isEmpty(skey) ? "" : "***"));
                                ULog.d("chenggs", "DES3\u5de5\u5177\u7c7b\u52a0\u5bc6ivstr\uff1a" + (TextUtils.isEmpty(ivstr) ? "" : "***"));
                                ULog.d("chenggs", "DES3\u5de5\u5177\u7c7b\u52a0\u5bc6\u524d\uff1a" + intentParamStr);
                                intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
                                ULog.d("chenggs", "DES3\u5de5\u5177\u7c7b\u52a0\u5bc6\u540e\uff1a" + intentParamStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        jumpWebUrl.append(intentParamStr);
                        ULog.d("chenggs", "\u52a0\u5bc6\u540e\u5b8c\u6574URL:" + jumpWebUrl);

                        // The web screen receives the full URL under HTMLURL and the app name
                        // under HEADNAME.
                        Intent intent = new Intent(context, ActivityWebContentActivity.class);
                        ULog.d(TAG, "jumpWebUrl" + jumpWebUrl.toString());
                        intent.putExtra("HTMLURL", jumpWebUrl.toString());
                        intent.putExtra("HEADNAME", appName);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToolsUtil.ShowToast_short(context, "\u5730\u5740\u5f02\u5e38");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("3".equals(tv_childappType)) {// 跳转内部浏览器
                if (!TextUtils.isEmpty(childappWapaddr) && !"null".equals(childappWapaddr)) {
                    ULog.d(TAG, "\u8df3\u8f6c\u7f51\u9875WEB\u5e94\u7528  " + appName);
                    ULog.d(TAG, "\u8df3\u8f6c\u7f51\u9875WEB\u5e94\u7528  " + childappWapaddr);
                    try {
                        String htmlUrlString = childappWapaddr;
                        // Chooses ? or & as in type 2, so the address may already carry a query.
                        if (!htmlUrlString.contains("?")) htmlUrlString += "?";
                        else htmlUrlString += "&";
                        htmlUrlString += "mobile=" + ((MyApp) context.getApplicationContext()).getUserName() +
                                "&loginType=" + SurfingConstant.loginType +
                                "&isLogin=" + SurfingConstant.isLogin +
                                "&province=" + GlobalVar.Province +
                                "&appId=" + "tykf" +
                                "&token=" + ((MyApp) context.getApplicationContext()).getToken() +
                                "&channel=" + ToolsUtil.getInstance().getChannelId(context);
                        Intent intent = new Intent(context, ActivityWebContentActivity.class);
                        ULog.d(TAG, "htmlUrlString:" + htmlUrlString);
                        intent.putExtra("HTMLURL", htmlUrlString);
                        intent.putExtra("HEADNAME", appName);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToolsUtil.ShowToast_short(context, "\u5730\u5740\u5f02\u5e38");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("5".equals(tv_childappType) || "4".equals(tv_childappType)) {// 4、5: 跳转本地界面
                // Types 4 and 5 need a class name on the list item; without one, a wait message is
                // shown.
                if (TextUtils.isEmpty(list.get(position).getAppClassName())) {
                    ToolsUtil.ShowToast_short(context, context.getString(R.string.wait));
                } else {
                    Intent intent;
                    Class classname = null;
                    try {
                        // The name is trimmed before loading, but the comparisons below use it
                        // untrimmed. If loading fails, classname stays null, and unless a named
                        // screen matches, the final branch shows the wait message.
                        classname = Class.forName(list.get(position).getAppClassName().toString().trim());
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Five account screens are reached through ActToolsUtil helpers, each called
                    // with false, rather than by starting the class directly.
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
                    } else if (CaptureActivity.class.getName().equals(list.get(position).getAppClassName())) {
                        // The scanner screen is started for a result with request code 1001. This
                        // requires context to be an Activity, or the cast throws
                        // ClassCastException.
                        intent = new Intent(context, classname);
                        ((Activity) context).startActivityForResult(intent, 1001);
                    } else if (classname != null) {
                        // Any other loadable class is started with the item's id, app id, name and
                        // type, and with isJumpVisitorLog set to false.
                        intent = new Intent(context, classname);
                        intent.putExtra("isJumpVisitorLog", false);
                        // For the share screen, the item's app id is also stored in a static field
                        // of JumpConstants.
                        if (ShareActivity.class.getName().equals(list.get(position).getAppClassName()))
                            JumpConstants.APPID_SHARE = list.get(position).getAppId();
                        intent.putExtra("id", list.get(position).getId());
                        intent.putExtra("appid", list.get(position).getAppId());
                        intent.putExtra("title", list.get(position).getName());
                        intent.putExtra("type", list.get(position).getChildappType());
                        context.startActivity(intent);
                    } else {
                        ToolsUtil.ShowToast_short(context, context.getString(R.string.wait));
                    }
                }
            }
        }
    }
}

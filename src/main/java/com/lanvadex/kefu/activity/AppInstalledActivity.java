/*
 * Shows the apps that a remote service lists for the user and that are also installed on the
 * device, and keeps that list current as packages are added or removed. On creation the activity
 * builds the request parameters and views, then starts a worker thread. That thread downloads the
 * service list, reads the device's packages, intersects the two and hands the result to the
 * adapter. The main-thread handler then binds the adapter and toggles the empty-state text.
 * Package broadcasts re-run only the intersection against the cached service list. They also clear
 * per-app update flags and post install or uninstall logs when this screen is the current one.
 */
package com.lanvadex.kefu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.InstalledAppAdapter;
import com.lanvadex.kefu.bean.InstalledApp;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInstallInfo;
import com.lanvadex.kefu.breakpoint.IntalledAppInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.AppVisitorLogs;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInstalledActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {

    private final String TAG ="AppInstalledActivity"; 
    
    private Context mContext = null;

    private ListView mListView = null;

    private InstalledAppAdapter mAdapter = null;

    /**
     * Query parameters sent with the list request; they carry the same page size, page index,
     * sequence and token that are passed to the URL builder for mUrl.
     */
    private Map<String, Object> map;

    private TextView textNotData = null;

    private List<PackageInfo> packageList = null;

    /**
     * Last list parsed from the service, kept so that package broadcasts can re-intersect without
     * a new network request.
     */
    private List<IntalledAppInfo> ListfromUrl = null;

    /**
     * Reassigned on worker threads and read by mHandler on the main thread.
     */
    private List<IntalledAppInfo> installedList = null; // 实际显示的内容

    private String mUrl = "";
    
    /**
     * Download address passed in by the launching screen; it is consumed once, by the first list
     * display that finds a matching item.
     */
    private String downloadUrl = "";
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.appinstall_lv);
        // Must be filled before fillData starts, because the worker thread sends this map with its
        // request.
        map = new HashMap<String, Object>();
        map.put("pageSize", 40);
        map.put("pageIndex", 1);
        map.put("sequences", 1);
        map.put("token", ((MyApp) getApplicationContext()).getToken());
        // Creates the lists, views and adapter that fillData's worker thread and mHandler use, so
        // it has to run before fillData.
        init();
        //注册广播，监听应用的安装状况
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI, so without this scheme the filter would
        // not match them.
        intentFilter.addDataScheme("package");
        registerReceiver(AppInstall1UnstallBroadcast, intentFilter);

        mUrl = SurfingConstant.getAppHasInstallUrl(40, 1, 1, ((MyApp) getApplicationContext()).getToken());
        Tools.initPath(mContext, "SurfingMSC", "SurfingDowns");
        fillData();
        IntentFilter filter=new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//添加监听网络状态改变的Action
        registerReceiver(mBroadcastReceiver, filter);//注册监听器
        initDownload();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reads the optional "appManagerActivityUrl" extra into downloadUrl; when the extra is absent,
     * downloadUrl keeps its empty default and no automatic download happens.
     */
    private void initDownload() {
        // 下载
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("appManagerActivityUrl")) {
                downloadUrl = intent.getExtras().getString("appManagerActivityUrl");
            }
            ULog.d(TAG, "downloadUrl = " + downloadUrl);
        }
    }

    /**
     * Shows a toast saying whether the active network is usable, then an extra toast for each of
     * the mobile and Wi-Fi networks that is connected, so one event can produce up to three
     * toasts.
     */
    private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //获取ConnectivityManager对象对应的NetworkInfo对象
            ConnectivityManager connManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            if(activeNetInfo != null) {
                boolean available=activeNetInfo.isAvailable();
                if(available){
                    ToolsUtil.ShowToast_short(context,"当前的网络连接可用");
                } else{
                    ToolsUtil.ShowToast_short(context,"当前的网络连接不可用");
                }
            } else {
                ToolsUtil.ShowToast_short(context,"当前的网络连接不可用");
            }
            
            //NERWORK_TYPE_MOBILE为3G网络
            NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(mobileInfo != null && NetworkInfo.State.CONNECTED == mobileInfo.getState()) {
                ToolsUtil.ShowToast_short(context,"3G网已连接");
            }
            
            //NERWORK_TYPE_WIFI为WIFI网络
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(wifiInfo != null && NetworkInfo.State.CONNECTED == wifiInfo.getState()) {
                ToolsUtil.ShowToast_short(context,"WIFI网络已连接");
            }
            

        }
    };
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Creates empty lists, so code that reads them before the first load finishes sees zero items
     * instead of null.
     */
    private void init() {
        packageList = new ArrayList<PackageInfo>();
        ListfromUrl = new ArrayList<IntalledAppInfo>();
        installedList = new ArrayList<IntalledAppInfo>();

        textNotData = (TextView) findViewById(R.id.textNotData);
        mListView = (ListView) findViewById(R.id.apphasinstall_listview);
        mListView.setOnItemClickListener(this);
        mAdapter = new InstalledAppAdapter(this, mListView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PromptManager.closeLoddingDialog();
        // Stops the adapter's downloads, and the receivers registered in onCreate are unregistered
        // so that the destroyed activity receives no more broadcasts.
        mAdapter.stopDownload();
        this.unregisterReceiver(AppInstall1UnstallBroadcast);
        this.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * ****************************************** 应用安装、卸载监听 刷新列表*
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 5:
                mListView.setAdapter(mAdapter);
                // Finds the first listed item whose down_url matches the requested address,
                // ignoring case, and starts its download. It then marks that item as downloading
                // and clears downloadUrl, so later refreshes do not start it again.
                if(downloadUrl != null && !downloadUrl.equals("")) {
                    for(int i = 0; i < installedList.size(); i ++) {
                        if(installedList.get(i).getDown_url().equalsIgnoreCase(downloadUrl)) {
                            mAdapter.getServiceBreakPoint().startDownload(null, installedList.get(i).getDown_url(), true);
                            mAdapter.setDownloadCount(1);
                            installedList.get(i).setDownloading(true);
                            downloadUrl = "";
                            break;
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 8:
                textNotData.setVisibility(View.VISIBLE);
                break;
            case 9:
                textNotData.setVisibility(View.GONE);
                break;
            default:
                break;
            }
            PromptManager.closeLoddingDialog();

        }
    };

    /**
     * ****************************************** 填充数据*
     */
    private void fillData() {
        PromptManager.showLoddingDialog(mContext);
        new Thread() {
            public void run() {
                ULog.i(TAG, "列表地址: " + mUrl);
                ListfromUrl = getInstalledListFromUrl(mUrl, mContext);
                packageList = getAllIntalledList();
                installedList = actuallyIntalledList(ListfromUrl, packageList);
                mAdapter.setData(installedList);
                ULog.i(TAG, "列表大小: " + installedList.size());
                mHandler.sendEmptyMessage(5);
            };
        }.start();
    }

    /**
     * Rebuilds the displayed list from the cached ListfromUrl and a fresh package scan, without
     * any network request; used after install and uninstall broadcasts.
     */
    private void refreshfillData() {

        new Thread() {
            public void run() {
                packageList = getAllIntalledList();
                installedList = actuallyIntalledList(ListfromUrl, packageList);
                mAdapter.setData(installedList);

                mHandler.sendEmptyMessage(5);
            }

        }.start();
    }

    /**
     * The flags value 0 asks only for basic package info; only packageName is read later.
     */
    public List<PackageInfo> getAllIntalledList() {
        // 获取系统中所有应用的信息
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        return packages;
    }

    /**
     * Returns an empty list when the request reports "request_fail", returns nothing, or throws. A
     * single JSON object is wrapped in brackets so that it parses as a one-element array.
     */
    public List<IntalledAppInfo> getInstalledListFromUrl(String _url, Context context) {
        List<IntalledAppInfo> list = new ArrayList<IntalledAppInfo>();
        try {
            // 获取数据的JSON串
            String result = "";
            result = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, map, context);
            if (result.equals("request_fail") || TextUtils.isEmpty(result)) {
                return list;
            }

            if (!result.startsWith("[") && !result.endsWith("]")) {
                result = "[" + result + "]";
            }
            // 解析
            List<InstalledApp> installAppList = new JSONUtil<InstalledApp>().JsonStrToObjectList(result, InstalledApp.class);

            // Each pass replaces list with that element's items, so the result is the items of the
            // last parsed element. Entries whose entry contains this app's own package prefix are
            // removed.
            for (int i = 0; i < installAppList.size(); i++) {
                list.clear();
                list = installAppList.get(i).getIntalledItems();
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getEntry().contains("com.lanvadex.kefu")) {
                        list.remove(j);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** ********************************* 从接口所得 已安装列表 和 实际已安装列表 取交集 ***************** */
    public List<IntalledAppInfo> actuallyIntalledList(List<IntalledAppInfo> fromUrlIntalledList, List<PackageInfo> packages) {
        // 从系统已安装列表取交集
        List<IntalledAppInfo> IntalledData = new ArrayList<IntalledAppInfo>();
        try {
            if (fromUrlIntalledList.size() <= packages.size()) {
                for (int i = 0; i < fromUrlIntalledList.size(); i++) {
                    for (int j = 0; j < packages.size(); j++) {
                        if (packages.get(j).packageName.equals(fromUrlIntalledList.get(i).getEntry())) {
                            IntalledData.add(fromUrlIntalledList.get(i));
                        }
                    }
                }
            } else if (fromUrlIntalledList.size() > packages.size()) {
                for (int j = 0; j < packages.size(); j++) {
                    for (int i = 0; i < fromUrlIntalledList.size(); i++) {
                        if (packages.get(j).packageName.equals(fromUrlIntalledList.get(i).getEntry())) {
                            IntalledData.add(fromUrlIntalledList.get(i));
                        }
                    }
                }
            }
            //空值提示
            if (IntalledData.size() == 0) {
                mHandler.sendEmptyMessage(8);
            } else {
                mHandler.sendEmptyMessage(9);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return IntalledData;
    }

    /** ******************************** 监听 应用安装、卸载 的 广播接收***************************************************** */

    private BroadcastReceiver AppInstall1UnstallBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName;
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                // The data string has the form "package:<name>", and the 8-character "package:"
                // prefix is dropped. For example, "package:com.example.app" becomes
                // "com.example.app".
                packageName = intent.getDataString().substring(8);
                // Installing one of the tracked packages clears its pending-update flag in
                // AppUpdateType. The know10000 entry is matched with contains rather than equals,
                // so any name containing that resource string also clears its flag.
                if (packageName.equals(context.getResources().getString(R.string.myphone_packageName))) {
                    if (AppUpdateType.myPhoneHasUpdate) {
                        AppUpdateType.myPhoneHasUpdate = false;
                    }
                }else if(packageName.equals(context.getResources().getString(R.string.appclassroom_packageName))){
                	if (AppUpdateType.appClassHasUpdate) {
                		AppUpdateType.appClassHasUpdate = false;
                    }
                }else if(packageName.equals(context.getResources().getString(R.string.playerguide_packageName))){
                	if (AppUpdateType.playerGuideHasUpdate) {
                		AppUpdateType.playerGuideHasUpdate = false;
                    }
                } else if (packageName.equals(context.getResources().getString(R.string.jf10000_packageName))) {
                    if (AppUpdateType.jf10000HasUpdate) {
                        AppUpdateType.jf10000HasUpdate = false;
                    }
                } else if (packageName.contains(context.getResources().getString(R.string.know10000_packageName))) {
                    if (AppUpdateType.know10000HasUpdate) {
                        AppUpdateType.know10000HasUpdate = false;
                    }
                } else {// 非已安装应用更新
                    // For any other package, a shortcut toast naming MyAppInstallInfo.appName is
                    // shown only while this screen is the current activity, the package is not
                    // this app, and a name has been set.
                    if(GlobalVar.activityId.contains("AppInstalledActivity")){
                    
                    if (!packageName.equals("com.lanvadex.kefu")) {
                        if (!TextUtils.isEmpty(MyAppInstallInfo.appName)) {
                            Toast.makeText(mContext, "已创建“" + MyAppInstallInfo.appName + "”快捷方式", Toast.LENGTH_SHORT).show();
                        }
                    }
                    }
                }
                // The install is logged only while this screen is current, but the list is
                // refreshed on every install broadcast.
                if (GlobalVar.activityId.contains("AppInstalledActivity")) {
                    ULog.i(TAG, "安装入库");
                    new AppVisitorLogs(mContext, "AppInstall", ((MyApp) mContext.getApplicationContext()).getApplyid(), "http://app.kefu.example:8004/clientuni/services/AppManage/PostAppInstall");
                }
                refreshfillData();
            }
            // 卸载
            if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                refreshfillData();
                if (GlobalVar.activityId.contains("AppInstalledActivity")) {
                    ULog.i(TAG, "卸载入库");

                    new AppVisitorLogs(mContext, "AppUninstall", ((MyApp) mContext.getApplicationContext()).getApplyid(), "http://app.kefu.example:8004/clientuni/services/AppManage/PostAppUninstall");
                }
            }
        }
    };

}

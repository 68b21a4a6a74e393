/*
 * Shows the server's catalogue of apps that are not yet installed on the device and keeps that
 * list current. onCreate builds the request parameters and registers a package add/remove
 * receiver. fillData then fetches the catalogue on a worker thread, removes installed non-system
 * packages through getCanIntallList and posts message 5 to mHandler, which binds the list on the
 * main thread. That message may also start the download whose URL the launching intent passed in.
 * Install and uninstall broadcasts clear update flags, log the event and rerun the filter through
 * refreshfillData.
 */
package com.lanvadex.kefu.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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
import com.lanvadex.kefu.adpter.InstallableAppAdapter;
import com.lanvadex.kefu.bean.InstallableApp;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInstallInfo;
import com.lanvadex.kefu.breakpoint.IntallableAppInfo;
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

/***
 * 未安装应用界面
 */
public class AppInstallableActivity extends MyBaseActivity implements AdapterView.OnItemClickListener{

	private final String TAG = "AppInstallableActivity";

	private Context mContext = null;
	private ListView mListView = null;
	private String downloadUrl = "";

	private InstallableAppAdapter mAdapter = null;//列表适配器
	private List<IntallableAppInfo> ListfromUrl = null;//从服务器获取到的列表
	private List<IntallableAppInfo> canInstallList = null;//可以安装应用列表
	private List<PackageInfo> packageList = null;//获取到所有已安装应用
	private TextView textNotData = null;//无数据提示
	/**
	 * Holds the same paging values that are baked into mUrl (40 per page, page 1, sequence 1,
	 * token) and is sent as the request parameters by getHasInstallListFromUrl.
	 */
	private Map<String, Object> map = null;

	private String mUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		setContentView(R.layout.appinstall_lv);
		SurfingConstant.Cur_className = AppInstallableActivity.class.getSimpleName();
		// init must run before fillData, because the worker thread reads map and the handler later
		// uses mAdapter, mListView and textNotData.
		init();

		//注册系统广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so without this scheme the filter would match
		// none of them.
		filter.addDataScheme("package");
		registerReceiver(AppInstallAndUnstalledBroad, filter);

		//构造URL,请求参数
		mUrl = SurfingConstant.getAppHasInstallUrl(40, 1, 1, ((MyApp) getApplicationContext()).getToken());
		Tools.initPath(AppInstallableActivity.this, "SurfingMSC", "SurfingDowns");//初始化下载路径
		fillData();//填充列表
		// downloadUrl is read only when message 5 is handled on the main thread, which cannot
		// happen before onCreate returns, so setting it after fillData still takes effect.
		initDownload();//初始化下载
		ToolsUtil.ShowToast_long(
				AppInstallableActivity.this, 
				"退出应用管理则所有下载任务会暂停，您可重新进入应用管理继续下载。");
	}

	/** 初始化下载 */
	private void initDownload(){
		Intent intent = this.getIntent();
		if(intent != null){
			if(intent.hasExtra("appManagerActivityUrl")){
				// Kept until message 5 finds a list entry with the same down_url, then cleared so
				// later refreshes do not start it again.
				downloadUrl = intent.getExtras().getString("appManagerActivityUrl");
			}
			ULog.d(TAG, "downloadUrl = " + downloadUrl);
		}
	}

	/** 初始化*/
	private void init() {
		ListfromUrl = new ArrayList<IntallableAppInfo>();
		canInstallList = new ArrayList<IntallableAppInfo>();
		packageList = new ArrayList<PackageInfo>();
		map = new HashMap<String, Object>();
		map.put("pageSize", 40);
		map.put("pageIndex", 1);
		map.put("sequences", 1);
		map.put("token", ((MyApp) getApplicationContext()).getToken());
		textNotData = (TextView) findViewById(R.id.textNotData);
		mListView = (ListView) findViewById(R.id.apphasinstall_listview);
		mListView.setOnItemClickListener(AppInstallableActivity.this);
		// The adapter is created here but attached to the list only when message 5 arrives.
		mAdapter = new InstallableAppAdapter(mContext, mListView);		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	//TODO 列表项点击
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	/** 中断线程 */
	public void CheckThreadIsNull(Thread mThread) {
		// interrupt only sets the thread's interrupt flag; the thread stops only if its own code
		// checks for it.
		if (mThread != null) {
			mThread.interrupt();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the screen stops the adapter's downloads, which is what the toast shown in
		// onCreate warns about.
		mAdapter.stopDownload();
		PromptManager.closeLoddingDialog();
		//解除绑定广播
		unregisterReceiver(AppInstallAndUnstalledBroad);
	}

	/** 填充列表*/
	private void fillData() {
		// Closed again by whichever of messages 5, 8, 9 or 10 is handled.
		PromptManager.showLoddingDialog(mContext);
		new Thread() {
			public void run() {
				ULog.i(TAG, "列表地址: " + mUrl);
				// These fields are written on the worker thread; message 5, sent afterwards, reads
				// canInstallList on the main thread.
				ListfromUrl = getHasInstallListFromUrl(mUrl,AppInstallableActivity.this);
				packageList = getAllIntalledList();
				canInstallList = getCanIntallList(ListfromUrl, packageList);
				mHandler.sendEmptyMessage(5);
			}
		}.start();
	}

	/** 刷新列表*/
	private void refreshfillData() {
		// Reuses the cached ListfromUrl and reloads only the installed packages, so a broadcast
		// triggers no network request.
		new Thread() {
			public void run() {
				packageList = getAllIntalledList();
				canInstallList = getCanIntallList(ListfromUrl, packageList);
				mHandler.sendEmptyMessage(5);
			}
		}.start();
	}

	/**
	 * 从服务器获取到的列表 
	 *	@param _url 请求地址
	 */
	public List<IntallableAppInfo> getHasInstallListFromUrl(
			String _url, Context context) {
		List<IntallableAppInfo> list = new ArrayList<IntallableAppInfo>();
		try {
			String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, map, context);
			// A "request_fail" or empty response gives an empty list. A null result throws in
			// equals, is caught below and also returns the empty list.
			if (result.equals("request_fail") || TextUtils.isEmpty(result)) {
				return list;
			} else {
				// Wraps a bare object so the parser always gets an array, e.g. {"x":1} becomes
				// [{"x":1}]. It wraps only when the text neither starts with [ nor ends with ].
				if (!result.startsWith("[") && !result.endsWith("]")) {
					result = "[" + result + "]";	
				}
				JSONUtil<InstallableApp> jsonUtil = new JSONUtil<InstallableApp>();
				List<InstallableApp> uninstalledAppList = jsonUtil.JsonStrToObjectList(result, InstallableApp.class);//转换数据
				// Each pass replaces list, so the returned list holds the getIntallableItems of
				// the last parsed element. An empty array leaves the fresh empty list.
				for (int i = 0; i < uninstalledAppList.size(); i++) {
					list.clear();
					list = uninstalledAppList.get(i).getIntallableItems();
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 获取手机所有的已安装应用*/
	public List<PackageInfo> getAllIntalledList() {
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);
		return packages;
	}

	/**
	 * 获取未安装列表
	 *	@param listfromUrlUnInstall 从服务器获取到的列表
	 *	@param packages 所有已安装应用
	 */
	public List<IntallableAppInfo> getCanIntallList(List<IntallableAppInfo> listfromUrlUnInstall,
			List<PackageInfo> packages) {
		List<IntallableAppInfo> listData = new ArrayList<IntallableAppInfo>();
		List<IntallableAppInfo> removeData = new ArrayList<IntallableAppInfo>();
		// Both branches perform the same match and differ only in loop order. A server entry is
		// dropped when its getEntry equals the packageName of an installed package without
		// FLAG_SYSTEM. For example, entries A, B, C with A installed as a user app and B as a
		// system app give B, C.
		if (listfromUrlUnInstall.size() <= packages.size()) { // 服务器列表不大于已安装列表
			for (int i = 0; i < listfromUrlUnInstall.size(); i++) {
				for (int j = 0; j < packages.size(); j++) {
					PackageInfo packageInfo = packages.get(j);
					if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						// 非系统应用
						if (packages.get(j).packageName.equals(listfromUrlUnInstall.get(i).getEntry())) {
							removeData.add(listfromUrlUnInstall.get(i));
						}
					}
				}
			}
		} else if (listfromUrlUnInstall.size() > packages.size()) {
			// 服务器列表大于已安装列表
			for (int j = 0; j < packages.size(); j++) {
				for (int i = 0; i < listfromUrlUnInstall.size(); i++) {
					PackageInfo packageInfo = packages.get(j);
					if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						// 非系统应用
						if (packages.get(j).packageName.equals(listfromUrlUnInstall.get(i).getEntry())) {
							removeData.add(listfromUrlUnInstall.get(i));

						}
					}
				}
			}
		}
		// contains relies on IntallableAppInfo equality, and an entry added to removeData twice
		// still drops it only once.
		for (int k = 0; k < listfromUrlUnInstall.size(); k++) {
			if (!removeData.contains(listfromUrlUnInstall.get(k))) {
				listData.add(listfromUrlUnInstall.get(k));
			}
		}
		// Posted from the worker thread before message 5, so the no-data text is already updated
		// when the list is bound.
		if (listData.size() == 0) {
			mHandler.sendEmptyMessage(8); //无APP可安装
		} else {
			mHandler.sendEmptyMessage(9); //有APP可安装
		}
		return listData;
	}

	//界面更新
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 5:
				// Runs on the main thread, so the adapter never sees the list while the worker is
				// building it.
				mAdapter.setData(canInstallList);// 在主线程换列表数据
				mListView.setAdapter(mAdapter);
				if (downloadUrl != null && !downloadUrl.equals("")) {
					for (int i = 0; i < canInstallList.size(); i++) {
						// Matching ignores case, and only the first match is started, with the
						// adapter's download count set to 1.
						if (canInstallList.get(i).getDown_url().equalsIgnoreCase(downloadUrl)) {
							mAdapter.getServiceBreakPoint().startDownload(null, canInstallList.get(i).getDown_url(), true);
							mAdapter.setDownloadCount(1);
							//设置正在下载
							canInstallList.get(i).setDownloading(true);
							downloadUrl = "";
							break;
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				PromptManager.closeLoddingDialog();
				break;
			case 8:
				textNotData.setVisibility(View.VISIBLE);
				PromptManager.closeLoddingDialog();
				break;
			case 9:
				textNotData.setVisibility(View.GONE);
				PromptManager.closeLoddingDialog();
				break;
			case 10:
				if(mListView != null && mAdapter != null){
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();	
					// Rebinding the adapter refreshes every row, and the shared downloaded flag is
					// reset so the same signal is not acted on twice.
					SurfingConstant.isDownloaded = false;
				}
				PromptManager.closeLoddingDialog();
				break;
			}
		};
	};

	private BroadcastReceiver AppInstallAndUnstalledBroad = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){ // 应用安装
				// Strips the 8-character "package:" prefix from the data URI, e.g. "package:a.b"
				// becomes "a.b".
				String packname = intent.getDataString().substring(8);
				// Checked in order, so the first resource name contained in the package name
				// decides which update flag is cleared.
				if (packname.contains(context.getResources().getString(R.string.myphone_packageName))) {
					if (AppUpdateType.myPhoneHasUpdate) {
						AppUpdateType.myPhoneHasUpdate = false;
					}
				} else if (packname.contains(context.getResources().getString(R.string.appclassroom_packageName))) {
					if (AppUpdateType.appClassHasUpdate) {
						AppUpdateType.appClassHasUpdate = false;
					}
				} else if (packname.contains(context.getResources().getString(R.string.playerguide_packageName))) {
					if (AppUpdateType.playerGuideHasUpdate) {
						AppUpdateType.playerGuideHasUpdate = false;
					}
				} else if (packname.contains(context.getResources().getString(R.string.jf10000_packageName))) {
					if (AppUpdateType.jf10000HasUpdate) {
						AppUpdateType.jf10000HasUpdate = false;
					}
				} else if (packname.contains(context.getResources().getString(R.string.know10000_packageName))) {
					if (AppUpdateType.know10000HasUpdate) {
						AppUpdateType.know10000HasUpdate = false;
					}
				}else{
					// The shortcut toast appears only while GlobalVar.activityId contains this
					// screen's name, the package is not this app's own, and
					// MyAppInstallInfo.appName is set.
					if(GlobalVar.activityId.contains(AppInstallableActivity.class.getSimpleName())){
						if(!packname.contains("com.lanvadex.kefu")){
							if(!TextUtils.isEmpty(MyAppInstallInfo.appName)){
								Toast.makeText(mContext, "已创建“" + MyAppInstallInfo.appName + "”快捷方式", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}

				//应用安装入库
				if(GlobalVar.activityId.contains(AppInstallableActivity.class.getSimpleName())){
					ULog.i(TAG, "安装入库");
					// Records the install under the application id from MyApp, only while this
					// screen is listed in GlobalVar.activityId.
					new AppVisitorLogs(
							mContext, "AppInstall", ((MyApp)
							mContext.getApplicationContext()).getApplyid(),
							"http://app.service-portal.example:8004/clientuni/services/AppManage/PostAppInstall");
				}
				// Any install refreshes the list, so an app that has just been installed drops out
				// of it.
				refreshfillData();
			}

			if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){ // 应用卸载
				// An uninstalled app that is in the server list appears again after this refresh.
				refreshfillData();

				//应用卸载入库
				if(GlobalVar.activityId.contains(AppInstallableActivity.class.getSimpleName())){
					ULog.i(TAG, "卸载入库");
					// Records the uninstall under the same condition as the install record above.
					new AppVisitorLogs(
							mContext, "AppUninstall", ((MyApp)
							mContext.getApplicationContext()).getApplyid(),
							"http://app.service-portal.example:8004/clientuni/services/AppManage/PostAppUninstall");
				}
			}

		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

}

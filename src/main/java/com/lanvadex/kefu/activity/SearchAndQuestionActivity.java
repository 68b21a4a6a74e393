/*
 * Shows a pull-to-refresh WebView page whose address is built only after a background thread
 * fetches the detail record for app id "202". The thread calls loadList, which parses the JSON
 * reply into MyAppInfo objects, stores the first one through AppInfoDao and saves the fetch time
 * in SharedPreferences. It then posts message 0x11 to a main-thread handler, which copies the
 * encryption settings from the record's InitParam and calls name(). name() appends a ReqParam JSON
 * of session fields, optionally DES3-encrypted, to the base address, and initValues configures the
 * WebView and loads the result. The static token must be set before loadList runs, and initView
 * must run before the handler fires, because both later steps use the WebView it looks up.
 */
package com.lanvadex.kefu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.InitParam;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.AppInfoDao;
import com.lanvadex.kefu.ui.PullToRefreshBase;
import com.lanvadex.kefu.ui.PullToRefreshWebView;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.FileUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 1.activity内网页下拉刷新的WebView
 * 2.下拉刷新时按网络是否可用切换缓存模式
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class SearchAndQuestionActivity extends Activity {
	/**
	 * Appended to getFilesDir() in initValues to form the WebView database and app cache
	 * directory.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache"; // web缓存目录
	/**
	 * Static because loadList is static and reads it to build the request URL; the worker thread
	 * writes it just before calling loadList.
	 */
	private static String token = "";
	private Context context;
	private static final int TYPE_APP = 2;// 应用
	private LinearLayout layout_activitywebview;
	private WebView wv_activitywebview;
	private TextView tv_goback;
	private static final String encoding = "utf-8";
	private Timer timer;
	private List<MyAppInfo> ListfromUrl = null;
	/**
	 * Base page address; name() appends "?ReqParam=" or "&ReqParam=" depending on whether it
	 * already holds a query.
	 */
	private String childappWapaddr = "http://m.zhidao.189.cn/v3/xiaozhi/";
	/**
	 * Filled by the handler from InitParam. "1" keeps the JSON plain, "2" encrypts it with DES3,
	 * and any other value, including this empty default, leaves it plain.
	 */
	String encryptType = "";
	String skey = "";
	String ivstr = "";
	private LinkedList<String> urls = new LinkedList<String>();
	// APP全局缓存路径
	private String cacheDirPath;
	/**
	 * Written by name() and read by initValues; if it is empty or the text "null", the page is not
	 * loaded.
	 */
	private String mUrlString = null;

	private PullToRefreshWebView mPullWebView;
	private long timeout = 5000;

	/**
	 * Pattern gives month-day hour:minute with no year, used for the refresh label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		View view = LayoutInflater.from(this).inflate(R.layout.activitywebviewrefresh, null);
		setContentView(view);
		CommonView.headView(this, view, "搜搜问问");
		// Runs before startThread so the WebView field exists by the time the handler calls name()
		// and initValues.
		initView();
		// Exceptions from starting the thread are only printed, which leaves the page blank.
		try {
			startThread(TYPE_APP);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ULog.d("yyf", "onCreate");

	}

	/**
	 * Builds the final URL and loads it. For a base with no "?", the result is base + "?ReqParam="
	 * + payload, where the payload is the JSON text or its DES3 ciphertext.
	 */
	public void name() {
		try {
			String intentParamStr = "";// url后的拼接参数
			StringBuffer jumpWebUrl = new StringBuffer();
			jumpWebUrl.append(childappWapaddr);
			if (!childappWapaddr.contains("?")) {
				jumpWebUrl.append("?ReqParam=");//跳转到webview类并将拼装地址传递过去
			} else {
				jumpWebUrl.append("&ReqParam=");
			}
			ULog.e("yyf", "getUserName--->"+ ((MyApp) context.getApplicationContext()).getUserName());
			// Mobile and token come from the MyApp session, and the other fields come from
			// GlobalVar and SurfingConstant; appId is fixed to "tykf".
			intentParamStr += "{\"mobile\":\"" + ((MyApp) context.getApplicationContext()).getUserName()
					+ "\",\"token\":\"" + ((MyApp) context.getApplicationContext()).getToken()
					+ "\",\"loginType\":\"" + SurfingConstant.loginType + "\",\"isLogin\":\""
					+ SurfingConstant.isLogin + "\",\"province\":\""
					+ GlobalVar.Province +"\",\"userName\":\""
					+ GlobalVar.user + "\",\"userLevel\":\""
					+ GlobalVar.custLevel + "\",\"userType\":\""
					+ GlobalVar.userLevel + "\",\"channel\":\""
					+ ToolsUtil.getInstance().getChannelId(context)
					+ "\",\"appId\":\"tykf\"}";
			// Only encryptType "2" triggers encryption, and only when the JSON is non-empty.
			if ("1".equals(encryptType)) {
				// 明文，不加密
			} else if (("2").equals(encryptType)) {
				// DES3工具类加密
				if (!TextUtils.isEmpty(intentParamStr)) {
					// If DES3 throws, the exception is printed and the unencrypted JSON is
					// appended instead.
					try {
						intentParamStr = DES3.encrypt(
								intentParamStr, skey, ivstr);
						ULog.d("chenggs", "DES3工具类加密后：" + intentParamStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			jumpWebUrl.append(intentParamStr);
			ULog.d("chenggs", "加密后完整URL:" + jumpWebUrl);
			mUrlString = jumpWebUrl.toString();
			// The URL must be stored in mUrlString first, because initValues reads it from there.
			initValues();
		} catch (ActivityNotFoundException e) {
			ToolsUtil.ShowToast_short(context, "地址异常");
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 取得应用详情并通知handler
	 */

	private void startThread(int type) throws Exception {

		ULog.d("yyf", "startThread");
		// Runs the blocking HTTP request off the main thread, since Android rejects network calls
		// made on the UI thread.
		new Thread() {
			public void run() {
			ULog.d("yyf", "run");
			// Must precede loadList, which builds its URL from the static token.
			token = MyApp.getInstance().getToken();
			ArrayList<MyAppInfo> list = loadList(context, "202", handler);
			// On a null or empty list nothing is posted, so no URL is built and no page loads.
			if (list == null || list.isEmpty())
				return;
			// Stored in the shared field so that handleMessage can read it after the message is
			// delivered.
			info = list.get(0);
			Message msg = new Message();
			msg.what = 0x11;
			msg.obj = info;
			handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Shared between the worker thread, which writes it, and the handler, which reads it.
	 */
	MyAppInfo info = null;
	/**
	 * Created on the main thread, so handleMessage runs on the UI thread where the WebView may be
	 * touched. Other codes, such as the 404 that loadList sends when offline, fall to the default
	 * branch.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0x11:
				ULog.d("yyf", "0x11");
				// Without InitParam the three settings keep their empty defaults, so name()
				// appends plain JSON.
				if (info.getInitParam() != null) {// 无初始化参数时按明文拼接
					encryptType = info.getInitParam().getEncryptType();
					skey = info.getInitParam().getSkey();
					ivstr = info.getInitParam().getIvstr();
				}
				name();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	private void initView() {

		layout_activitywebview = (LinearLayout) findViewById(R.id.layout_activitywebview);
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		mPullWebView = (PullToRefreshWebView) findViewById(R.id.pull_webview);
		// 下拉刷新view
		wv_activitywebview = mPullWebView.getRefreshableView();
		wv_activitywebview.setWebChromeClient(new WebChromeClient());
		// Consumes the back key only on key-down and only while the WebView has history; otherwise
		// it returns false, so normal back handling closes the activity.
		wv_activitywebview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean b = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& wv_activitywebview.canGoBack()) {
						wv_activitywebview.goBack();
						b = true;
					}
				}
				return b;
			}
		});

		mPullWebView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<WebView> refreshView) {
						// 用户下来刷新
						if (!isNetAvailable(context)) {
							wv_activitywebview.getSettings().setCacheMode(
									WebSettings.LOAD_CACHE_ELSE_NETWORK);
						}else {
							wv_activitywebview.getSettings().setCacheMode(
									WebSettings.LOAD_DEFAULT);
						}
						wv_activitywebview.reload();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<WebView> refreshView) {
						// 用户上拉
					}
				});

	}

	/**
	 * 判断网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection, so the method returns false.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	/***
	 * 初始化WebView参数控制
	 */
	private void initValues() {
		// Settings are applied before loadUrl so that they take effect for the first page.
		WebSettings webSetting = wv_activitywebview.getSettings();
		webSetting.setJavaScriptEnabled(true);
		// 设置不保存明文密码
		webSetting.setSavePassword(false);
		// 设置不保存表单内容
		webSetting.setSaveFormData(false);
		webSetting.setSupportZoom(true);
		// 支持js开启window打开操作
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置是否支持本地储存
		webSetting.setDomStorageEnabled(true);
		// 设置缓存模式
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 设置编码
		webSetting.setDefaultTextEncodingName(encoding);

		// 设置app缓存存储
		webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		webSetting.setAppCachePath(appCachePath);
		// 设置是否允许文件访问
		webSetting.setAllowFileAccess(true);
		// 设置app缓存可用
		webSetting.setAppCacheEnabled(true);

		// Sets the database path to files dir + "/webcache", and sets the app cache path again to
		// that same directory, after it was set to the cache dir above.
		cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME; // 设置webview缓存
		wv_activitywebview.getSettings().setDatabasePath(cacheDirPath);
		wv_activitywebview.getSettings().setAppCachePath(cacheDirPath);
		// 加载的URL
		if (TextUtils.isEmpty(mUrlString) || "null".equalsIgnoreCase(mUrlString)
				|| "NULL".equalsIgnoreCase(mUrlString)) {// 网络无法识别该url
			ToolsUtil.ShowToast_short(context,
					getResources().getString(R.string.wait));
		} else {
			wv_activitywebview.loadUrl(mUrlString);
		}
		// Registered only here, so the back text does nothing until a URL has been built. It steps
		// back through web history first and finishes the activity when there is none.
		tv_goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (wv_activitywebview != null && wv_activitywebview.canGoBack()) {
					wv_activitywebview.goBack(); // goBack()表示返回webView的上一页面
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * 设置更新时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullWebView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero timestamp gives an empty label instead of a formatted time.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**********************************
	 * @Function 取得应用详情
	 **********************************/
	public static ArrayList<MyAppInfo> loadList(Context context,
			String appid,Handler Newhandler) {
		// Returns null when offline (after sending 404 to the handler), when the reply is empty,
		// when resCode is not "200", when items is empty, or when any exception is thrown.
		ArrayList<MyAppInfo> list = null;
		if (!Tools.isNetworkAvailable(context)) {
			Newhandler.sendEmptyMessage(404);
		} else {
			String url = SurfingConstant.getURL_GetAppInfo(token, appid);
			ULog.d("应用详情查询url：", url);
			try {
				String result = RequestRefreshUtil.HttpGetRequest(url,
						context, Newhandler, -20140311,
						-20140310);// 接口调用

				if (!TextUtils.isEmpty(result)) {
					JSONObject object = new JSONObject(result);
					// The reply must carry resCode equal to the string "200" and a non-null items
					// entry.
					if (object.get("resCode").equals("200")
							&& (object.get("items") != null)) {
						list = new ArrayList<MyAppInfo>();
						JSONArray mJsonArray = new JSONArray(
								object.getString("items"));
						// Each item is read with getString, which throws on a missing key; the
						// catch below then discards the whole list.
						for (int i = 0; mJsonArray != null
								&& i < mJsonArray.length(); i++) {
							JSONObject mAppInfoJSONObject = mJsonArray
									.getJSONObject(i);
							MyAppInfo mMyAppInfo = new MyAppInfo();
							mMyAppInfo.setId(mAppInfoJSONObject
									.getString("id") + "");
							mMyAppInfo.setName(mAppInfoJSONObject
									.getString("name") + "");
							mMyAppInfo.setAppId(mAppInfoJSONObject
									.getString("appId") + "");
							String imgAddress = mAppInfoJSONObject
									.getString("imgAddress") + "";
							mMyAppInfo.setImgAddress(imgAddress);
							mMyAppInfo.setVersion(mAppInfoJSONObject
									.getString("version") + "");
							mMyAppInfo
									.setVersionUpdateTime(mAppInfoJSONObject
											.getString("versionUpdateTime")
											+ "");
							String down_url = mAppInfoJSONObject
									.getString("downAddress") + "";
							mMyAppInfo.setDownAddress(down_url);
							mMyAppInfo.setApplyTypeId(mAppInfoJSONObject
									.getString("applyTypeId") + "");
							String appsize = mAppInfoJSONObject
									.getString("appSize") + "";
							if (TextUtils.isEmpty(appsize)
									|| !"null".equals(appsize)) {
								mMyAppInfo.setAppSize(FileUtil
										.FormatFileSize(Long.parseLong("0")));
							}
							// 启动应用需要用到的筛选条件
							mMyAppInfo.setAppEntry(mAppInfoJSONObject
									.getString("appEntry") + "");

							 // The same appEntry value is stored both as the entry filter and as
							 // the package name.
							 String appEntry = mAppInfoJSONObject
							 .getString("appEntry") + "";
							 mMyAppInfo.setAppPackageName(appEntry);
							
							// These checks search the whole reply text, not the current item, so a
							// key found anywhere in the reply makes every item look it up.
							if (result.contains("appClassName")) {
								mMyAppInfo.setAppClassName(mAppInfoJSONObject
										.getString("appClassName") + "");
							}
							if (result.contains("appApk")) {
								mMyAppInfo.setAppApk(mAppInfoJSONObject
										.getString("appApk") + "");
							}
							if (result.contains("childappShowType")) {
								mMyAppInfo
										.setChildappShowType(mAppInfoJSONObject
												.getString("childappShowType")
												+ "");
							}
							if (result.contains("childappType")) {
								mMyAppInfo.setChildappType(mAppInfoJSONObject
										.getString("childappType") + "");
							}
							if (result.contains("childappWapaddr")) {
								mMyAppInfo
										.setChildappWapaddr(mAppInfoJSONObject
												.getString("childappWapaddr")
												+ "");
							}
							if (result.contains("childappKey")) {
								mMyAppInfo.setChildappKey(mAppInfoJSONObject
										.getString("childappKey") + "");
							}
							if (result.contains("childappChannel")) {
								mMyAppInfo
										.setChildappChannel(mAppInfoJSONObject
												.getString("childappChannel")
												+ "");
							}
							if (result.contains("updateIconAddr")) {
								mMyAppInfo.setUpdateIconAddr(mAppInfoJSONObject
										.getString("updateIconAddr") + "");
							}
							if (result.contains("uninstIconAddr")) {
								mMyAppInfo.setUninstIconAddr(mAppInfoJSONObject
										.getString("uninstIconAddr") + "");
							}
							if (result.contains("configurable")) {
								mMyAppInfo.setConfigurable(mAppInfoJSONObject
										.getString("configurable") + "");
							}
							if (result.contains("province")) {
								mMyAppInfo.setProvince(mAppInfoJSONObject
										.getString("province") + "");
							}
							// 添加所需initParam字段
							if (result.contains("initParam")
									&& (mAppInfoJSONObject.get("initParam") != null)) {
								JSONObject initParamObj = new JSONObject(
										mAppInfoJSONObject.get("initParam")
												.toString());
								InitParam initParam = new InitParam();
								if (initParamObj.getString("encryptType") != null) {
									initParam.setEncryptType(initParamObj
											.getString("encryptType") + "");
								}
								if (initParamObj.getString("ivstr") != null) {
									initParam.setIvstr(initParamObj
											.getString("ivstr") + "");
								}
								if (initParamObj.getString("skey") != null) {
									initParam.setSkey(initParamObj
											.getString("skey") + "");
								}
								if (initParamObj.getString("subjoinParam") != null) {
									initParam
											.setSubjoinParam(initParamObj
													.getString("subjoinParam")
													+ "");
								}
								mMyAppInfo.setInitParam(initParam);
							}
							list.add(mMyAppInfo);

						}
						// Only the first record is saved: an existing row with the same appId is
						// deleted before insert, so each appId keeps a single row.
						if (list != null && list.size() > 0) {
							ULog.d("NewIndexActivity", "应用详情使用网络数据");
							AppInfoDao dao = new AppInfoDao(context);
							if (dao.queryByAppId(list.get(0).getAppId()) != null) {
								ULog.d("NewIndexActivity", "本地已经存在，删除掉，重新保存");
								dao.delete(list.get(0).getAppId());
								dao.insert(list.get(0));
							} else {
								dao.insert(list.get(0));
								ULog.d("NewIndexActivity", "本地不存在,本地保存成功");
							}
							// Time is stored as yyyyMMddHHmmss under the key appid +
							// "cacheTime_detail" + user name; for appid "202" and user name U this
							// gives "202cacheTime_detailU". commit writes synchronously on this
							// worker thread.
							SharedPreferences spf_time = context
									.getSharedPreferences(
											"cacheTime_detail_data",
											Activity.MODE_PRIVATE);
							String curtime = DateUtil
									.getCurrentDate("yyyyMMddHHmmss");
							ULog.e("yyf", "getUserName--->"+ ((MyApp) context.getApplicationContext()).getUserName());
							spf_time.edit()
									.putString(
											appid
													+ "cacheTime_detail"
													+ ((MyApp) context
															.getApplicationContext())
															.getUserName(),
											curtime).commit();// 按映射重新存储
							ULog.d("NewIndexActivity",
									"保存缓存时间：" + appid
											+ "cacheTime_detail"
											+ ((MyApp) context
													.getApplicationContext())
													.getUserName());
						} else {
							list = null;
						}
					}

				}
			} catch (Exception e) {
				// Any failure, whether network, JSON or database, discards a partly built list and
				// returns null.
				e.printStackTrace();
				list = null;
			}
		}
		return list;
	}
}

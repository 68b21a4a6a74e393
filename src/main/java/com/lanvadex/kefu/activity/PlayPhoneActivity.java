/*
 * An Android screen that shows a short strategy list, a grouped list of app icons, a hotline row
 * for the phone brand, and reads bottom-bar parameters from a query. onCreate starts four
 * background jobs through startThread. Each job does its HTTP work on a ThreadEx and posts a
 * Message to handler, which updates the views on the main thread. The icon list runs in two steps:
 * CacheCheck first sets getLocalListTag, then its message starts the real fetch. Fresh lists are
 * saved through DataUtil, with a timestamp in SharedPreferences that the next cache check sends to
 * the server.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.PlayPhoneListViewFirstAdapter;
import com.lanvadex.kefu.adpter.PlayPhoneListViewSecondAdapter;
import com.lanvadex.kefu.bean.IconsList;
import com.lanvadex.kefu.bean.IconsListItem;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.ParamQuery;
import com.lanvadex.kefu.bean.ParamQueryItems;
import com.lanvadex.kefu.bean.RaidersData;
import com.lanvadex.kefu.bean.RaidersInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DataUtil;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.DialogUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.ChildModuleListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are written by worker threads through Message objects and read in handler, so view
 * updates stay on the main thread.
 */
public class PlayPhoneActivity extends MyBaseActivity {
	private static final String TAG = "PlayPhoneActivity";

	private ViewGroup mViewGroup;
	private TextView tv_strategyList, tv_lv_headerView, tv_lv_footerView, tv_HotlineNum;
	private ListView lv_playphoneFirst, lv_strategyList;
	private WebView wv_playphone;
	private ImageView image_netError;

	private PlayPhoneListViewFirstAdapter playPhoneListViewFirstAdapter;
	private PlayPhoneListViewSecondAdapter playPhoneListViewSecondAdapter;
	private RelativeLayout rl_playphone_hotlineNum, rl_callHotlineNum;
	private Bitmap bitmapDefault = null;
	private Bitmap bitmapCleanDefault = null;
	private List<IconsListItem> appsListAll = new ArrayList<IconsListItem>();
	private List<ChildModuleListItem> childModuleListItems = new ArrayList<ChildModuleListItem>();

	private List<RaidersInfo> raidersList = new ArrayList<RaidersInfo>();
	private List<ParamQueryItems> paramQueryItems = new ArrayList<ParamQueryItems>();
	private Context context;
	private Map<String, Object> map;
	/**
	 * tel is filled only by the MSG_HOTLINETEL branch and is read again by myOnClickListener when
	 * the hotline row is tapped.
	 */
	private String listId, province, appId,tel;
	private DataUtil dataUtil;
	/**
	 * Static, so it outlives this activity and is shared by every instance; getParamQuery skips
	 * the network while it holds at least one item.
	 */
	public static List<ParamQueryItems> paramQueryItemsCache = new ArrayList<ParamQueryItems>();
	/**
	 * MSG_RAIDERSLIST trims raidersList down to this many entries before it is shown.
	 */
	private final int raidersListCount = 1;// 攻略列表只显示前1项
	private DialogUtil dialogUtil, dialogUtil_RAIDERSLIST;
	private String osType = "1";
	private String commercalSign = "1";
	/**
	 * Suffix of the SharedPreferences key for the icon-list timestamp, built in onCreate as
	 * id_type_userName, for example "12_4_u1".
	 */
	private String key_savetime = "";
	/**
	 * queryType is sent only by fillChildBottonAppList.
	 */
	private String app_type, queryType = "2";
	private SharedPreferences spf_time;
	/**
	 * Each TYPE_ constant picks a job in startThread, and each MSG_ or REQUEST_ constant picks a
	 * branch in handler; the values only need to be distinct.
	 */
	private final int TYPE_RAIDERSLIST = 2014082009;
	private final int MSG_RAIDERSLIST = 2014082010;
	private final int TYPE_APPSLIST = 2014082111;
	private final int MSG_APPSLIST = 2014082112;
	private final int TYPE_APPSLIST_CACHECHECK = 247181352;
	private final int MSG_APPSLIST_CACHECHECK = 2014082113;
	private final int TYPE_HOTLINETEL = 2014083001;
	private final int MSG_HOTLINETEL = 2014083002;
	private final int TYPE_PARAMQUERY = 2014183011;
	private final int MSG_PARAMQUERY = 2014183012;
	private final int MSG_WEBVIEWLOAD = 2014092501;

	private final int webViewTimeOut = 10 * 1000;// 超时10秒
	private final int REQUEST_NETWORKERROR = -2014082012;// 网络异常提示
	private final int REQUEST_ERROR = -2014092301;// 后台数据异常提示
	/**
	 * When true, the icon-list job reads the DataUtil cache instead of the network, and
	 * MSG_APPSLIST skips saving and resets it to false. CacheCheck sets it, and so does
	 * TYPE_APPSLIST when offline.
	 */
	private boolean getLocalListTag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When SurfingConstant.isLogin is "1", the screen goes to LoginActivity with
		// NewIndexActivity as sourceActivity and finishes without building any views or threads.
		if ("1".equals(SurfingConstant.isLogin)) {
			Intent it = new Intent();
			it.setClass(this, LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("sourceActivity", NewIndexActivity.class.getName());
			it.putExtras(bundle);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
		} else {
			LayoutInflater lif = getLayoutInflater();
			context = this;
			mViewGroup = (ViewGroup) lif.inflate(R.layout.playphone_layout, null);
			setContentView(mViewGroup);
			// Holds only the last-save timestamps of the icon list, one per key_savetime.
			spf_time = getSharedPreferences("cacheTime_data", Context.MODE_PRIVATE);
			listId = getIntent().getStringExtra("id");
			appId = getIntent().getStringExtra("appid");
			dataUtil = new DataUtil();
			app_type = getIntent().getStringExtra("type");
			ULog.i(TAG, "id： " + listId);
			ULog.i(TAG, "type： " + app_type);
			// String.valueOf turns a missing id into the text "null", so the key is still built.
			key_savetime = new StringBuilder(String.valueOf(listId)).append("_").append(app_type).append("_")
					.append(((MyApp) getApplicationContext()).getUserName()).toString();
			CommonView.headView(this, mViewGroup, getIntent().getStringExtra("title"));
			bitmapDefault = Tools.readBitMap(this, R.drawable.img_default);
			dialogUtil = new DialogUtil(this);
			dialogUtil_RAIDERSLIST = new DialogUtil(this);
			map = new HashMap<String, Object>();
			// If either global URL is empty, the static parameter cache is dropped, which makes
			// getParamQuery go back to the network.
			if (TextUtils.isEmpty(GlobalVar.playPhoneClean_url) || TextUtils.isEmpty(GlobalVar.playPhone_url)) {
				paramQueryItemsCache = new ArrayList<ParamQueryItems>();
			} else {
				ULog.i(TAG, "清理URL网址 " + " " + GlobalVar.playPhoneClean_url);
				ULog.i(TAG, "攻略URL网址 " + " " + GlobalVar.playPhone_url);
			}
			// Views must be bound before the threads start, because handler branches touch them as
			// soon as the first message arrives.
			initView();
			// 获取攻略列表
			startThread(TYPE_RAIDERSLIST);
			// 获取底部栏参数信息
			startThread(TYPE_PARAMQUERY);
			// 本地缓存检测流程
			startThread(TYPE_APPSLIST_CACHECHECK);
			// 获取手机厂商热线
			startThread(TYPE_HOTLINETEL);
		}
	}

	private void initView() {
		lv_strategyList = (ListView) findViewById(R.id.lv_strategyList);
		lv_playphoneFirst = (ListView) findViewById(R.id.lv_playphoneFirst);
		wv_playphone = (WebView) findViewById(R.id.wv_playphone);
		// Colour 0 is fully transparent, so the layout behind the WebView shows through.
		wv_playphone.setBackgroundColor(0);
		image_netError = (ImageView) findViewById(R.id.image_netError);
		WebSettings webSettings = wv_playphone.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持js
		webSettings.setSavePassword(false);// 密码保存
		webSettings.setSaveFormData(false);// 表格保存
		webSettings.setSupportZoom(true);// 支持缩放
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小，我设的是8M
		String appCachePath = getFilesDir().getAbsolutePath();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// LOAD_CACHE_ELSE_NETWORK uses cached resources even when they are stale and goes to the
		// network only on a miss.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// The database and app-cache data both go into the app's private files directory.
		webSettings.setDatabasePath(appCachePath);
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAppCacheEnabled(true);
		tv_strategyList = (TextView) findViewById(R.id.tv_strategyList);
		tv_lv_headerView = (TextView) findViewById(R.id.tv_lv_headerView);
		tv_lv_footerView = (TextView) findViewById(R.id.tv_lv_footerView);
		tv_HotlineNum = (TextView) findViewById(R.id.tv_HotlineNum);
		rl_playphone_hotlineNum = (RelativeLayout) findViewById(R.id.rl_playphone_hotlineNum);
		rl_callHotlineNum = (RelativeLayout) findViewById(R.id.rl_callHotlineNum);
		image_netError.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * The loading dialogs are shown on the calling thread before the worker starts. The
	 * cache-check dialog stays up through the TYPE_APPSLIST job and is closed only in
	 * MSG_APPSLIST. TYPE_APPSLIST itself shows no dialog of its own.
	 */
	private void startThread(final int _type) {
		if (!isFinishing()) {
			if (_type == TYPE_APPSLIST_CACHECHECK && _type != TYPE_RAIDERSLIST) {
				dialogUtil.showLoddingDialog();
			} else if (_type == TYPE_RAIDERSLIST) {
				dialogUtil_RAIDERSLIST.showLoddingDialog();
			}
		}
		new ThreadEx() {
			public void run() {
				super.run();
				switch (_type) {
				// 获取攻略列表
				case TYPE_RAIDERSLIST:
					if (Tools.isNetworkAvailable(PlayPhoneActivity.this)) {
						fillRaidersList();
					} else {
						// Offline, the strategy job sends no data at all: the handler shows a
						// network toast and hides the strategy header and footer.
						handler.sendEmptyMessage(REQUEST_NETWORKERROR);
					}
					break;
				// 获取应用图标列表
				case TYPE_APPSLIST:
					// This offline branch repeats the cache read here and sets the flag, so
					// MSG_APPSLIST treats the result as cached and does not save it again.
					if (!Tools.isNetworkAvailable(PlayPhoneActivity.this)) {
						getLocalListTag = true;
						ULog.d(TAG, "网络异常，获取本地缓存数据");
						List<IconsListItem> tempIconList = new ArrayList<IconsListItem>();
						Message msg = new Message();
						tempIconList = (List<IconsListItem>) dataUtil.getListInfo("data_playphone"
								+ ((MyApp) getApplicationContext()).getUserName(), PlayPhoneActivity.this);
						// An empty cache leaves msg.obj null, so the handler keeps whatever
						// appsListAll already holds.
						if (null != tempIconList && tempIconList.size() > 0) {
							msg.obj = tempIconList;
						}
						msg.what = MSG_APPSLIST;
						handler.sendMessage(msg);

					} else {
						// Type "4" uses the bottom-list endpoint keyed by applyTypeId; any other
						// type, including null, uses the icon-list endpoint keyed by id.
						if ("4".equals(app_type)) {
							ULog.i(TAG, "混合型子应用列表");
							fillChildBottonAppList();
						} else {
							ULog.i(TAG, "二级页面icon列表");
							fillChildIconAppList();
						}

					}
					break;
				// 检测应用图标列表缓存
				case TYPE_APPSLIST_CACHECHECK:
					CacheCheck();
					break;
				// 获取手机厂商热线方式
				case TYPE_HOTLINETEL:
					// Offline, nothing is posted, so the hotline row keeps the visibility it has
					// in the layout.
					if (Tools.isNetworkAvailable(PlayPhoneActivity.this)) {
						String url = SurfingConstant.getURL_getHotlineService(android.os.Build.BRAND);

						getHotlineTel(url);
					}
					break;
				case TYPE_PARAMQUERY:
					// As with the hotline, no network means no MSG_PARAMQUERY and no toast.
					if (Tools.isNetworkAvailable(PlayPhoneActivity.this)) {
						String token = ((MyApp) getApplicationContext()).getToken();
						String url = SurfingConstant.getURL_ParamQuery(token);
						getParamQuery(url, token);
					}
					break;
				}
			}

		}.start(_type);
	}

	// 填充攻略列表
	private void fillRaidersList() {
		// Always posts MSG_RAIDERSLIST. It copies the fetched entries into a new list that the
		// handler then merges into raidersList.
		String murl = SurfingConstant.getURL_RaidersList(listId);
		List<RaidersInfo> listTemp = new ArrayList<RaidersInfo>(); // 根据指定的URL从服务器获取列表信息
		listTemp.addAll(getRaidersList(murl));
		Message msg = new Message();
		msg.obj = listTemp;
		msg.what = MSG_RAIDERSLIST;
		handler.sendMessage(msg);
	}

	// 获取攻略列表
	private List<RaidersInfo> getRaidersList(String _url) {
		List<RaidersInfo> list = new ArrayList<RaidersInfo>();
		try {
			String result = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(_url, this);
			ULog.d(TAG, "攻略列表url:" + _url);
			if (!TextUtils.isEmpty(result)) {
				// Strips one outer pair of brackets so the text can be parsed as one object, for
				// example "[{..}]" becomes "{..}"; text that is already an object is left alone.
				if (result.startsWith("[") && result.endsWith("]")) {
					result = result.substring(1, result.lastIndexOf("]"));
				}
				JSONUtil<RaidersData> jsonUtil = new JSONUtil<RaidersData>();
				RaidersData raidersData = (RaidersData) jsonUtil.JsonStrToObject(result, RaidersData.class);
				if (raidersData != null) {
					list = raidersData.getResInfo().getRaidersList();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	// 向服务端获取应用图标列表
	private List<IconsListItem> getAppsList(String _url) {
		List<IconsListItem> list = new ArrayList<IconsListItem>();
		try {
			String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, map, this);
			// resCode has to equal the String "200". Any other response, or an empty one, posts
			// REQUEST_ERROR (a toast) and returns the empty list.
			if (!TextUtils.isEmpty(result) && new JSONObject(result).get("resCode").equals("200")) {
				if (result.startsWith("[") && result.endsWith("]")) {
					result = result.substring(1, result.lastIndexOf("]"));
				}
				JSONUtil<IconsList> jsonUtil = new JSONUtil<IconsList>();
				IconsList iconsList = (IconsList) jsonUtil.JsonStrToObject(result, IconsList.class);
				if (iconsList != null) {
					list = iconsList.getItems();
				}
			} else {
				handler.sendEmptyMessage(REQUEST_ERROR);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	// 获取手机厂商的服务热线方式
	private void getHotlineTel(String _url) {
		// Every path that ends normally posts MSG_HOTLINETEL; msg.obj carries the number only when
		// serviceTEL was read. On an empty body or a JSONException it stays null, and the handler
		// then falls back to the tel it already has.
		Message msg = new Message();
		String tel = "";
		try {
			String result = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(_url, this);
			if (!TextUtils.isEmpty(result)) {
				if (result.startsWith("[") && result.endsWith("]")) {
					result = result.substring(1, result.lastIndexOf("]"));
				}
				JSONObject obj = new JSONObject(result);
				tel = obj.getString("serviceTEL");
				msg.obj = tel;
				msg.what = MSG_HOTLINETEL;
				handler.sendMessage(msg);
			} else {
				msg.what = MSG_HOTLINETEL;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = MSG_HOTLINETEL;
			handler.sendMessage(msg);
		}

	}

	// 底部栏参数查询接口
	private void getParamQuery(String _url, String token) {
		Message msg = new Message();
		List<ParamQueryItems> paramQueryItemsTemp = new ArrayList<ParamQueryItems>();
		try {
			// A non-empty static cache answers at once, without using the token or the network.
			if (paramQueryItemsCache != null && paramQueryItemsCache.size() > 0) {
				msg.obj = paramQueryItemsCache;
				msg.what = MSG_PARAMQUERY;
				handler.sendMessage(msg);
				ULog.i(TAG, "getParamQuery静态缓存");
			} else {
				ULog.i(TAG, "getParamQuery请求接口");
				map.put("token", token);
				String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, map, this);
				ULog.d("devlog", "result--->" + result);
				ULog.d("devlog", "_url--->" + _url);
				if (!TextUtils.isEmpty(result)) {
					if (result.startsWith("[") && result.endsWith("]")) {
						result = result.substring(1, result.lastIndexOf("]"));
					}
					JSONUtil<ParamQuery> jsonUtil = new JSONUtil<ParamQuery>();
					ParamQuery paramQuery = (ParamQuery) jsonUtil.JsonStrToObject(result, ParamQuery.class);
					if (paramQuery != null) {
						paramQueryItemsTemp = paramQuery.getItems();
					}
					// Only a non-empty result replaces the static cache. An empty or failed reply
					// still posts MSG_PARAMQUERY, with a null obj.
					if (paramQueryItemsTemp != null && paramQueryItemsTemp.size() > 0) {
						paramQueryItemsCache = paramQueryItemsTemp;
						msg.obj = paramQueryItemsTemp;
					}
					msg.what = MSG_PARAMQUERY;
					handler.sendMessage(msg);
				} else {
					msg.what = MSG_PARAMQUERY;
					handler.sendMessage(msg);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = MSG_PARAMQUERY;
			handler.sendMessage(msg);
		}
	}

	// 填充二级icon图标集合信息
	private void fillChildIconAppList() {
		Message msg = new Message();
		String murl = "";
		List<IconsListItem> listTemp = new ArrayList<IconsListItem>();

		// 初次联网请求
		if (getLocalListTag == false) {
			if (TextUtils.isEmpty(listId)) {
				msg.what = MSG_APPSLIST;
				handler.sendMessage(msg);
				return;
			}
			String token = ((MyApp) getApplicationContext()).getToken();
			// These entries go into the shared map, which getParamQuery and fillChildBottonAppList
			// also write, so keys from earlier requests stay in it.
			map.put("token", token);
			map.put("osType", osType);
			map.put("id", listId);
			map.put("commercalSign", commercalSign);
			murl = SurfingConstant.getIndexIconsList(token, osType, listId, commercalSign);
			listTemp = getAppsList(murl);
		} else {
			// 获取本地缓存

			listTemp = (List<IconsListItem>) dataUtil.getListInfo("data_playphone"
					+ ((MyApp) getApplicationContext()).getUserName(), this);
		}
		// The list is attached only when it has entries; otherwise the handler keeps its previous
		// appsListAll.
		if (listTemp != null && listTemp.size() > 0) {
			msg.obj = listTemp;
		}
		msg.what = MSG_APPSLIST;
		handler.sendMessage(msg);
	}

	/*
	 * 填充底部栏
	 */
	private void fillChildBottonAppList() {
		Message msg = new Message();
		String murl = "";
		List<IconsListItem> listTemp = new ArrayList<IconsListItem>();

		// 初次联网请求
		if (getLocalListTag == false) {
			if (TextUtils.isEmpty(listId)) {
				msg.what = MSG_APPSLIST;
				handler.sendMessage(msg);
				return;
			}
			String token = ((MyApp) getApplicationContext()).getToken();
			// Province comes from the global value at call time and is sent both in the map and in
			// the URL.
			province = GlobalVar.Province;
			map.put("token", token);
			map.put("osType", osType);
			map.put("applyTypeId", listId);
			map.put("queryType", queryType);
			map.put("province", province);
			murl = SurfingConstant.getIndexBottonList(token, osType, listId, queryType, province);
			listTemp = getAppsList(murl);
		} else {
			// 获取本地缓存

			listTemp = (List<IconsListItem>) dataUtil.getListInfo("data_playphone"
					+ ((MyApp) getApplicationContext()).getUserName(), this);
		}
		if (listTemp != null && listTemp.size() > 0) {
			msg.obj = listTemp;
		}
		msg.what = MSG_APPSLIST;
		handler.sendMessage(msg);
	}

	/*
	 * 查询本地缓存
	 */
	private void CacheCheck() {
		// Sets getLocalListTag for the fetch that follows. Offline leaves the flag unchanged. With
		// no stored time, or a reply of "1", the flag becomes false and the data is fetched. Any
		// other non-empty reply uses the local cache only if it has items. An empty reply forces
		// the cache. For example, stored time present, reply "0" and three cached items gives
		// true.
		if (!Tools.isNetworkAvailable(PlayPhoneActivity.this)) {
			ULog.d(TAG, "网络异常，查询客户端本地缓存");
		} else {
			// The key joins the fixed prefix with key_savetime, so each id, type and user pair
			// gets its own timestamp.
			String lastCacheTime = spf_time.getString("playPhoneActCacheTime" + key_savetime, null);
			if (!TextUtils.isEmpty(lastCacheTime)) {
				String c_Url = SurfingConstant.getCacheCheck(
						((MyApp) getApplicationContext()).getToken(), lastCacheTime, "1", listId);
				String result = IndexDaoNew.getCacheResult(c_Url, this);
				ULog.d(TAG, "查询客户端本地缓存图标等是否过期结果：" + result);
				if (!TextUtils.isEmpty(result)) {
					if ("1".equals(result)) {
						getLocalListTag = false;
					} else {
						List<IconsListItem> tempIconList = new ArrayList<IconsListItem>();
						tempIconList = (List<IconsListItem>) dataUtil.getListInfo("data_playphone"
								+ ((MyApp) getApplicationContext()).getUserName(), this);
						if (null != tempIconList && tempIconList.size() > 0) {
							getLocalListTag = true;
						} else {
							getLocalListTag = false;
						}
					}
				} else {
					getLocalListTag = true;
					ULog.d(TAG, "检测接口异常，暂定需要重新请求首页icon信息");
				}
			} else {
				getLocalListTag = false;
				ULog.d(TAG, "第一次启动应用直接去请求APP列表接口");
			}
		}
		// Posted on every path, so the icon-list fetch always runs after this decision and never
		// at the same time as it.
		handler.sendEmptyMessage(MSG_APPSLIST_CACHECHECK);
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_ERROR:
				ToolsUtil.ShowToast_short(PlayPhoneActivity.this, "数据请求失败哦，请稍后再试");
				break;
			case REQUEST_NETWORKERROR:
				// Hides only the strategy section; the icon list and hotline are handled by their
				// own messages.
				ToolsUtil.ShowToast_short(PlayPhoneActivity.this,
						PlayPhoneActivity.this.getResources().getString(R.string.network_isno));
				tv_strategyList.setVisibility(View.GONE);
				tv_lv_headerView.setVisibility(View.GONE);
				tv_lv_footerView.setVisibility(View.GONE);
				break;

			case MSG_HOTLINETEL:
				if (null != msg.obj) {
					tel = (String) msg.obj;
				}
				// Uses the field rather than msg.obj, so an empty reply keeps a number received
				// earlier on the screen.
				if (!TextUtils.isEmpty(tel)) {
					rl_playphone_hotlineNum.setVisibility(View.VISIBLE);
					tv_HotlineNum.setText("您的手机厂商热线: " + tel);
					rl_callHotlineNum.setOnClickListener(new PlayPhoneActivity.myOnClickListener());
				} else {
					rl_playphone_hotlineNum.setVisibility(View.GONE);
				}
				break;
			// Scans every item for the strategy-list parameter name; if there are several, the
			// last one's URL wins and is stored globally. A non-empty list with no match shows a
			// coming-soon toast, while an empty list does nothing.
			case MSG_PARAMQUERY:
				if (null != msg.obj) {
					paramQueryItems = (List<ParamQueryItems>) msg.obj;
				}
				String url = "";
				if (paramQueryItems != null && paramQueryItems.size() > 0) {
					for (int i = 0; i < paramQueryItems.size(); i++) {
						if ("攻略列表".equals(paramQueryItems.get(i).getParamName())) {
							url = paramQueryItems.get(i).getParamUrl();
							GlobalVar.playPhone_url = url;

						}
					}
					if (TextUtils.isEmpty(url)) {
						ToolsUtil.ShowToast_short(context, "敬请期待");
					}
				}
				break;
			case MSG_RAIDERSLIST:
				if (null != msg.obj) {
					// New entries are added to the existing list and then cut to raidersListCount,
					// for example three fetched entries become one.
					raidersList.addAll((List<RaidersInfo>) msg.obj);
				}

				if (raidersList != null && raidersList.size() > 0) {
					if (raidersList.size() > raidersListCount) {
						raidersList = raidersList.subList(0, raidersListCount);
					}
					// The adapter is built once; later messages only notify it of changes.
					if (playPhoneListViewSecondAdapter == null) {
						playPhoneListViewSecondAdapter = new PlayPhoneListViewSecondAdapter(PlayPhoneActivity.this,
								raidersList, bitmapDefault);
						lv_strategyList.setAdapter(playPhoneListViewSecondAdapter);
					} else {
						playPhoneListViewSecondAdapter.notifyDataSetChanged();
					}
					tv_strategyList.setVisibility(View.VISIBLE);
					tv_lv_headerView.setVisibility(View.VISIBLE);
					tv_lv_footerView.setVisibility(View.VISIBLE);
				} else {
					tv_strategyList.setVisibility(View.GONE);
					tv_lv_headerView.setVisibility(View.GONE);
					tv_lv_footerView.setVisibility(View.GONE);
				}
				dialogUtil_RAIDERSLIST.closeLoddingDialog();
				break;
			case MSG_APPSLIST:
				if (null != msg.obj) {
					appsListAll = (List<IconsListItem>) msg.obj;
				}
				if (appsListAll != null && appsListAll.size() > 0) {
					// Only data fetched from the network is written to the DataUtil cache. The
					// save also stamps the time as yyyyMMddHHmmss under the same key CacheCheck
					// reads.
					if (!getLocalListTag) {// 联网获取数据并写入缓存
						ULog.i(TAG, "接口拿数据： ");
						dataUtil.saveListInfo(appsListAll, "data_playphone"
								+ ((MyApp) getApplicationContext()).getUserName(), PlayPhoneActivity.this);
						ULog.i(TAG, "保存成功，大小为： " + appsListAll.size());
						String curtime = DateUtil.getCurrentDate("yyyyMMddHHmmss");
						spf_time.edit().putString("playPhoneActCacheTime" + key_savetime, curtime).commit();
					} else {
						ULog.i(TAG, "本地缓存拿数据： ");
						// Resets the flag so the next fetch goes back to the network unless a new
						// cache check sets it again.
						getLocalListTag = false;// 从本地缓存获取数据
					}

					int leng = appsListAll.size();
					for (int i = 0; i < leng; i++) {
						// Only groups with at least one child become rows. Each row gets its own
						// child adapter that shares bitmapDefault.
						if (appsListAll.get(i).getChildrenList().size() > 0) {
							ChildModuleListItem item = new ChildModuleListItem();
							item.title = appsListAll.get(i).getName();
							item.initAdapterPlayPhone(PlayPhoneActivity.this, appsListAll.get(i).getChildrenList(),
									bitmapDefault);
							childModuleListItems.add(item);
						}
					}
					// The first adapter is created only once. On later messages rows are still
					// appended to childModuleListItems, but no notify call is made.
					if (playPhoneListViewFirstAdapter == null) {
						playPhoneListViewFirstAdapter = new PlayPhoneListViewFirstAdapter(PlayPhoneActivity.this,
								childModuleListItems);
						lv_playphoneFirst.setAdapter(playPhoneListViewFirstAdapter);
					}
				}
				dialogUtil.closeLoddingDialog();
				break;
			// Chains the cache check to the actual fetch, so TYPE_APPSLIST sees the flag
			// CacheCheck just set.
			case MSG_APPSLIST_CACHECHECK:
				startThread(TYPE_APPSLIST);
				break;
			case MSG_WEBVIEWLOAD:
				// Replaces the WebView with the error image and stops any load that is still
				// running; the error bitmap is kept so onDestroy can recycle it.
				wv_playphone.clearCache(true);// 清除WebView缓存
				image_netError.setVisibility(View.VISIBLE);
				bitmapCleanDefault = Tools.readBitMap(PlayPhoneActivity.this, R.drawable.wb_clean_error);
				image_netError.setImageBitmap(bitmapCleanDefault);
				wv_playphone.setVisibility(View.GONE);
				wv_playphone.stopLoading();
				break;
			default:
				break;

			}
		};
	};

	/**
	 * Handles taps on the hotline row only. With a number present, it dials through ToolsUtil and
	 * records the visit with appId.
	 */
	private class myOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_callHotlineNum:
				if (!TextUtil.isEmpty(tel)) {
					ToolsUtil.CallPhoneCALL(PlayPhoneActivity.this, tel);
					new JumpVisitorLogs(PlayPhoneActivity.this, appId, "1", null, tel);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Closes both dialogs in case a worker's message never arrived, then recycles the bitmaps.
		// Adapters built with bitmapDefault must not draw after this point.
		super.onDestroy();
		if (dialogUtil != null) {
			dialogUtil.closeLoddingDialog();
		}
		if (dialogUtil_RAIDERSLIST != null) {
			dialogUtil_RAIDERSLIST.closeLoddingDialog();
		}
		if (null != bitmapDefault) {
			if (!bitmapDefault.isRecycled()) {
				bitmapDefault.recycle();
				ULog.d(TAG, "回收bitmap");
			}
		}
		if (null != bitmapCleanDefault) {
			if (!bitmapCleanDefault.isRecycled()) {
				bitmapCleanDefault.recycle();
				ULog.d(TAG, "回收bitmapCleanDefault");
			}
		}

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

/*
 * Builds the home screen: a main grid of up to twelve shortcut cells, paged grids for further
 * installed apps, a pull-down notice drawer with a looping image pager and a paged notice list,
 * and a header that greets the user and shows fee, points and a usage gauge. Worker threads fetch
 * data and write shared fields such as installedList, ListfromUrl, dataArrayLists and
 * mSysnoticeimgs. They then post integer codes to one of several main-thread Handlers, which
 * rebuild adapters and views from those fields. onCreate must bind the views (initView, findViews,
 * initLeftView, initSysNoticeView, initFooterView) and create the shared lists in initData and
 * initShortCutData before any of those messages can arrive. State shared with other screens
 * travels through the static GlobalVar, SurfingConstant and AppUpdateType fields and the token
 * held by MyApp, while a package install/remove receiver registered in onCreate keeps the shortcut
 * grids in step with the device until onDestroy unregisters it.
 */
package com.lanvadex.kefu.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.AboutActivity;
import com.lanvadex.kefu.activity.AppDetail_DcActivity;
import com.lanvadex.kefu.activity.CardRechargeActivity;
import com.lanvadex.kefu.activity.FeedBackActivity;
import com.lanvadex.kefu.activity.HotlineMainActivity;
import com.lanvadex.kefu.activity.InterRoamMainActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.MoreActivity;
import com.lanvadex.kefu.activity.Personal_Center;
import com.lanvadex.kefu.adpter.MainPageGridViewAdapter;
import com.lanvadex.kefu.adpter.SysNoticeAdapter;
import com.lanvadex.kefu.adpter.ViewPagerAdapter;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.MemberBaseInfo;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.bean.SysNotice;
import com.lanvadex.kefu.bean.SysNoticeImg;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDao;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.dao.UserExpensesDao;
import com.lanvadex.kefu.dao.UserFeeDao;
import com.lanvadex.kefu.dao.UserPackageDao;
import com.lanvadex.kefu.dao.UserPointDao;
import com.lanvadex.kefu.frame.FrameLayoutAppManager;
import com.lanvadex.kefu.frame.FrameLayoutServiceNet;
import com.lanvadex.kefu.frame.FrameLayoutZt;
import com.lanvadex.kefu.listener.FooterOnClickListener;
import com.lanvadex.kefu.listener.OnViewChangeListener;
import com.lanvadex.kefu.listener.SynthetizeInSilenceUtil;
import com.lanvadex.kefu.network.download.FileService;
import com.lanvadex.kefu.sina.AuthoSharePreference_1;
import com.lanvadex.kefu.sinaclient.SinaWebClientActivity;
import com.lanvadex.kefu.thread.AppUpdateTaskGet;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.ActivityTransferStation;
import com.lanvadex.kefu.util.AllAndroidMethod;
import com.lanvadex.kefu.util.ApkUpdater;
import com.lanvadex.kefu.util.AppOperateRecord;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.FileUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.MemberBaseUtil;
import com.lanvadex.kefu.util.PackageUpdateJudge;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.util.UpdateMemberDataUtil;
import com.lanvadex.kefu.view.AlwaysMarqueeTextView;
import com.lanvadex.kefu.view.MultiDirectionSlidingDrawer;
import com.lanvadex.kefu.view.MyShortEditGridView;
import com.lanvadex.kefu.view.PopupWindowGridViewHandler;
import com.lanvadex.kefu.view.ViewPopupWindow;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页面
 */
public class NewIndexActivity extends Activity implements View.OnClickListener {
	/** 首页图标是否仅用本地数据 */
	public static boolean isLocalData = false;
	/** 点击的入口，应用详情返回后据此跳转 */
	public static View clickView = null;
	/** 应用详情返回后跳转，msg.obj 为发起的上下文 */
	@SuppressLint("HandlerLeak")
	public static Handler Newhandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// Acts only on code 200 with a Context in obj, the exact shape GetAppInfo posts. The
			// app list is read back from the Bundle key "list". The static clickView is passed to
			// JumpTo as it is, so it must already hold the tapped entry. The handler is bound to
			// the main looper, so the jump runs on the UI thread even when the request was started
			// from a worker.
			if (msg.what == 200 && msg.obj instanceof Context) {
				@SuppressWarnings("unchecked")
				ArrayList<MyAppInfo> list = (ArrayList<MyAppInfo>) msg.getData()
						.getSerializable("list");
				IndexJumpUtils.getInstance().JumpTo((Context) msg.obj,
						clickView, list);
			}
		}
	};

	/** 查询应用详情（appId），结果以 200 消息发给 handler，Bundle 中 "list" 为应用列表 */
	public static void GetAppInfo(final Context context, final Handler handler,
			final String appId) {
		// The load runs on its own thread so the caller is not blocked. A message is sent only for
		// a non-null, non-empty list, so when the load fails or finds nothing the handler hears
		// nothing and the caller must not wait for a reply.
		new Thread() {
			public void run() {
				ArrayList<MyAppInfo> list = IndexDaoNew.loadList(context,
						appId, handler);
				if (list != null && list.size() > 0) {
					// obtainMessage(200, context) sets what to 200 and obj to the context, the two
					// values Newhandler checks before jumping.
					Message msg = handler.obtainMessage(200, context);
					Bundle bundle = new Bundle();
					bundle.putSerializable("list", list);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Number of indicator dots under the image pager. getSysNoticeImgs sets it to the image count
	 * minus two, because GuidePageChangeListener treats the first and last pager positions as
	 * wrap-around slots; five images give three dots. Being static, it keeps the value from an
	 * earlier load when a later load returns two images or fewer.
	 */
	private static int dotsCount = 0;
	/**
	 * One grid per extra shortcut page. Entry i is shown on ScrollLayout screen i + 1, because
	 * screen 0 always holds leftView.
	 */
	private List<MyShortEditGridView> shortCutViews = new ArrayList<MyShortEditGridView>();

	private ViewGroup top;
	private AlwaysMarqueeTextView showUserName;
	private Context mContext;
	private RelativeLayout z_integral_layout;
	private RelativeLayout c_telcharge_layout;

	private RelativeLayout mFlowlayout, integral_layout, telcharge_layout;
	private LinearLayout mLogin;
	private TextView mFlow_textview_left, mCurrent_textview, mExpire_integral;
	private TextView mSum_integral;
	private TextView mFlow_end_textview;
	private TextView mtop_bg_word;
	private TelephonyManager telephonyManager;
	private RelativeLayout bg_layout;
	private ListView mGongGaoListView;
	private SysNotice mSysNotice;
	private ImageView mView;
	private MultiDirectionSlidingDrawer mDrawer;
	private TextView mSysnotice_notdata;
	private LinearLayout mProgressBar;
	private RelativeLayout mProgressBarlay;
	private ImageView index_speak;
	private ImageView iv_xr01, iv_xr02, iv_xr03, iv_xr04, iv_xr05;
	private Intent intent;
	private SynthetizeInSilenceUtil synthetizeInSilenceUtil;
	private Button j_flow_button;
	private Button k_flow_button;
	private ViewPager mSysNoticeViewPager;
	private ViewGroup dotsContainer;
	private List<SysNoticeImg> mSysnoticeimgs;
	private List<MyAppInfo> noticeList_app;
	private JSONArray jsonArr;
	private JSONArray topjsonArr;
	private String[] titles;

	private LinearLayout bottom_voice_control, bottom_appmanager, bottom_more,
			bottom_bottom_feedback;

	/**
	 * Screen size in pixels, filled in onCreate from the default display's metrics and public so
	 * other classes can read it.
	 */
	public static int phoneWidth;
	public static int phoneHeight;
	private IWXAPI iwxapi;
	private ImageView iv_noticee_feekback;
	private boolean flag_userexpense = false;
	
	/**
	 * Total feedback count returned by the first feedback query; null means that query produced
	 * nothing, and getMaxTime is then not run.
	 */
	private Integer totalCount_feekback = null;
	private ImageView mFlowView;
	private ImageView mIntegralView;
	private ImageView tb_jll;
	private SharedPreferences sp_fillLocalData;
	private MemberBaseUtil memberservice;
	/**
	 * spf_userInfo caches the user's number and name, and spf_showuserInfo caches the last
	 * greeting markup; clearData blanks both when the screen is destroyed or the user exits.
	 */
	private SharedPreferences spf_userInfo, spf_showuserInfo, spf_feekback;
	private PopupWindowGridViewHandler mPop;
	/**
	 * Current notice page, 1-based. initSysNoticeData resets it to 1 each time the drawer opens,
	 * and the scroll listener advances it while it is below maxPage.
	 */
	private int mPage = 1;
	/**
	 * Notices gathered so far across pages. Worker threads assign or append to it, and
	 * mHandler_sysNotice reads it on the main thread after each 40089004 message.
	 */
	private ArrayList<SysNotice> dataArrayLists = null;

	/**
	 * Number of notices requested per page.
	 */
	private int amount = 4;
	private int totalCount = 0;
	/**
	 * Page total reported by the last notice request. It stays 0 until a request succeeds, and the
	 * scroll listener requests no further page while mPage is not below it.
	 */
	private int maxPage = 0;
	private SysNoticeAdapter mSysNoticeAdapter = null;
	private int reqcount = 0;
	/**
	 * Gates the spoken home-screen text in StartSpeakingIndex; onPause sets it to false.
	 */
	private boolean startVoice = true;
	private SharedPreferences skin_Settingindex;
	/**
	 * Touch positions recorded by the pager's touch listener, on ACTION_DOWN for x1 and y1 and on
	 * ACTION_UP for x2 and y2, used to detect an upward swipe.
	 */
	private float x1 = 0;
	private float x2 = 0;
	private float y1 = 0;
	private float y2 = 0;
	private final String TAG = "NewIndexActivity";
	/**
	 * Fee, points and usage values copied from the SurfingConstant.userExpenses_* statics by
	 * showUserExpenserInfo; mFee, mFlow and mPoint_speak are later joined into the spoken summary.
	 */
	private String mCurflow = "", mCountflow = "";
	private double currentUsed = 0, currentCount = 0;
	private String mFee = "";
	private String mPoint_speak = "";
	private String mFlow = "";
	private String mExpirePoint = "";
	private String mCurrentPoint = "";
	private String mBalance = "";
	/**
	 * Float so the page division below runs in floating point: 17 extra apps give 17 / 16 =
	 * 1.0625, which Math.ceil rounds up to 2 pages, where integer division would give 1.
	 */
	private final float PAGE_SIZE = 16;
	/**
	 * Number of extra shortcut pages from the last rebuild; it also bounds the page loops in the
	 * view-change listeners and in onKeyDown.
	 */
	private int PageCount;
	/**
	 * Horizontal pager of screens: child 0 is leftView with the main grid, followed by one
	 * MyShortEditGridView per extra page.
	 */
	private ScrollLayout curPage;
	public GridView leftGridView;
	private View leftView;
	/**
	 * Most recently created extra page. Non-null means pages were built before, which tells the
	 * rebuild code to strip the old pages first.
	 */
	private MyShortEditGridView shortCutView;
	private TimerTask advertStart;
	private int currentItem;
	Timer timer2;
	private int currentId;
	private MainPageGridViewAdapter mainPageGridViewAdapter;
	private List<PackageInfo> packageList = null;
	private List<MyAppInfo> ListfromUrl = null;
	private List<MyAppInfo> installedList = null;
	/**
	 * Server app list URL, set by fillShortCutData1View just before its thread reads it.
	 */
	private String mUrl = "";
	/**
	 * Client version from MyApp, filled in onStart and used by the self-update check and the token
	 * request; it is an empty string before the first onStart.
	 */
	private String version_app = "";
	/**
	 * Download folder from Tools.APKdownPath. File paths are formed by appending the file name
	 * directly, so the folder string has to end with a separator.
	 */
	private String apkSavePath = "";
	int oldIndex = 0;
	/**
	 * Shared request parameters. initShortCutData fills paging fields and the token for
	 * getListFromUrl, while each update check in mhandler_check replaces the map with a new one.
	 * getListFromUrl passes whatever map this field holds at the moment of the call.
	 */
	private Map<String, Object> map = null;
	private ViewPagerAdapter mSysPagerAdapter;
	private LinearLayout ll_nr_bg;
	private AtomicInteger what = new AtomicInteger(0);

	/**
	 * Background drawable id read from preferences in onStart. Only body_bg and bg_3 are accepted;
	 * anything else becomes bg_3.
	 */
	private int headIcon_indexbg;
	private boolean isContinue = true;

	private Handler mhandlerAnimation = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			RotateAnimation rotate = (RotateAnimation) msg.obj;
			mIntegralView.startAnimation(rotate);
		};
	};
	private String mIntegralResult;
	/**
	 * Double-press exit flag. The first back press sets it and mhandlerExit clears it 2000 ms
	 * later, so only a second press inside that window quits.
	 */
	private boolean isExit = false;
	private Handler mhandlerExit = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			isExit = false;
		};
	};
	/**
	 * Feedback timestamps kept per user number. maxDate is the newest feedback time seen, and
	 * FlagDate is the value maxDate had when the user last opened feedback; onCreate gives both a
	 * fixed early default when nothing is stored. The dot is shown when computeTime(maxDate,
	 * FlagDate) is positive.
	 */
	private static String FlagDate = "";
	private static String maxDate = "";
	private boolean flag = false;
	/**
	 * Background id last passed in through the "changeSkins_BG" extra in onNewIntent.
	 */
	private int skinIndex = R.drawable.bg_3;
	/**
	 * When true, closing the drawer also cancels the ad timer and clears the pager views, dots and
	 * image caches.
	 */
	private Boolean nflag = false;
	/**
	 * Counts onStart calls since onCreate set it to 0. From the second call on, onStart hides the
	 * feedback dot before checking again.
	 */
	private int tag = 0;

	@SuppressLint("HandlerLeak")
	private Handler mhandler_check = new Handler() {
		// Handles update checks and the feedback dot. Each update case reads the installed version
		// of one package (or the client's own version for 40089011), builds map with token, appId
		// and version, and starts AppUpdateTaskGet with the matching GetAppVersion URL and
		// mHandler. Codes 40089023 and 40089024 come from getMaxTime on a worker thread; they show
		// or hide the feedback dot here on the main thread.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 40089023:// 显示反馈提示
				iv_noticee_feekback.setVisibility(View.VISIBLE);
				break;
			case 40089024:// 隐藏反馈提示
				iv_noticee_feekback.setVisibility(View.INVISIBLE);
				break;
			case 40089008:
				// Each case puts the same appId string into map and into the URL; the id differs
				// per package.
				String version_myphone = Tools.getAppVersion(
						NewIndexActivity.this, getResources().getString(
								R.string.myphone_packageName));
				map = new HashMap<String, Object>();
				map.put("token", ((MyApp) getApplicationContext()).getToken());
				map.put("appId", "101");
				map.put("version", version_myphone);
				new AppUpdateTaskGet(mContext, getResources().getString(
						R.string.appname_myphone), version_myphone, map,
						apkSavePath, mHandler)
						.execute(SurfingConstant.GetAppVersion(
								((MyApp) getApplicationContext()).getToken(),
								"101", version_myphone));
				break;
			case 40089009:
				String version_playerguide = Tools
						.getAppVersion(NewIndexActivity.this, getResources()
								.getString(R.string.playerguide_packageName));
				map = new HashMap<String, Object>();
				map.put("token", ((MyApp) getApplicationContext()).getToken());
				map.put("appId", "102");
				map.put("version", version_playerguide);
				new AppUpdateTaskGet(mContext, getResources().getString(
						R.string.appname_playerguide), version_playerguide,
						map, apkSavePath, mHandler)
						.execute(SurfingConstant.GetAppVersion(
								((MyApp) getApplicationContext()).getToken(),
								"102", version_playerguide));
				break;
			case 40089010:
				String version_appclassroom = Tools
						.getAppVersion(NewIndexActivity.this, getResources()
								.getString(R.string.appclassroom_packageName));
				map = new HashMap<String, Object>();
				map.put("token", ((MyApp) getApplicationContext()).getToken());
				map.put("appId", "103");
				map.put("version", version_appclassroom);
				new AppUpdateTaskGet(mContext, getResources().getString(
						R.string.appname_appclassroom), version_appclassroom,
						map, apkSavePath, mHandler)
						.execute(SurfingConstant.GetAppVersion(
								((MyApp) getApplicationContext()).getToken(),
								"103", version_appclassroom));
				break;
			// Checks the client itself with version_app; the displayed name here is a literal,
			// while most other cases take it from string resources.
			case 40089011:
				map = new HashMap<String, Object>();
				map.put("token", ((MyApp) getApplicationContext()).getToken());
				map.put("appId", "0");
				map.put("version", version_app);
				new AppUpdateTaskGet(mContext, "应用大厅", version_app, map,
						apkSavePath, mHandler).execute(SurfingConstant
						.GetAppVersion(((MyApp) getApplicationContext())
								.getToken(), "0", version_app));
				break;
			case 40089013:
				String version_jf10000 = Tools.getAppVersion(NewIndexActivity.this,
						getResources().getString(R.string.jf10000_packageName));
				map = new HashMap<String, Object>();
				map.put("token", ((MyApp) getApplicationContext()).getToken());
				map.put("appId", "1308046");
				map.put("version", version_jf10000);
				new AppUpdateTaskGet(mContext, "天翼积分", version_jf10000,
						map, apkSavePath, mHandler).execute(SurfingConstant
						.GetAppVersion(((MyApp) getApplicationContext())
								.getToken(), "1308046", version_jf10000));
				break;
			case 40089020:
				String version_know10000 = Tools.getAppVersion(NewIndexActivity.this,
						getResources().getString(R.string.know10000_packageName));
				map = new HashMap<String, Object>();
				map.put("token", ((MyApp) getApplicationContext()).getToken());
				map.put("appId", "1308049");
				map.put("version", version_know10000);
				new AppUpdateTaskGet(mContext, "10000知道", version_know10000,
						map, apkSavePath, mHandler).execute(SurfingConstant
						.GetAppVersion(((MyApp) getApplicationContext())
								.getToken(), "1308049", version_know10000));
				break;
			default:
				break;
			}
		};
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler_shortCut = new Handler() {
		// Builds the extra shortcut pages. Code 5 follows the first server fill from
		// fillShortCutData1View; code 10 follows an install or removal via refreshShortCutGridView
		// and also rebuilds the main grid adapter. Both read installedList, which the posting
		// thread assigned just before sending.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 5:// 首次填充快捷图标分页
				// These branches only log how many companion apps were set aside; nothing else
				// depends on them.
				if (noticeList_app != null && noticeList_app.size() >= 1
						&& mainPageGridViewAdapter != null) {
					ULog.i(TAG, "可安装应用Size：    " + noticeList_app.size());
				} else if (noticeList_app != null && noticeList_app.size() <= 0
						&& mainPageGridViewAdapter != null) {
					ULog.i(TAG, "可安装应用Size：    " + noticeList_app.size());
				}
				// Everything after the first 12 entries of installedList goes to extra pages.
				// installedList already has the plus entry at index 11 when it holds 12 or more
				// items, so the plus entry never lands on an extra page. Example: 30 entries leave
				// an 18-item remainder, and ceil(18 / 16) = 2 pages. The remainder is a subList
				// view of installedList, not a copy.
				List<MyAppInfo> minstalledList0 = new ArrayList<MyAppInfo>();
				if (installedList.size() > 12) {
					minstalledList0 = installedList.subList(12,
							installedList.size());
				}
				PageCount = (int) Math.ceil(minstalledList0.size() / PAGE_SIZE);
				// Removing every page and re-adding leftView keeps screen 0 and drops the old
				// extra pages. Before the first build shortCutView is null, and leftView is
				// already the only child.
				if (shortCutView != null) {
					curPage.removeAllViews();
					curPage.addView(leftView);
				}
				for (int i = 0; i < PageCount; i++) {
					// Every page receives the whole remainder list together with its page index i
					// and a fresh installed-package list.
					shortCutView = new MyShortEditGridView(NewIndexActivity.this,
							apkSavePath, minstalledList0,
							getAllIntalledList(), i);
					shortCutViews.add(shortCutView);
					curPage.addView(shortCutView);
				}
				// When a page settles as the current screen, its grid (index view - 1) toggles
				// focusable and requests focus. Screen 0 maps to index -1, which matches no page,
				// so nothing happens there.
				curPage.SetOnViewChangeListener(new OnViewChangeListener() {
					public void OnViewChange(int view) {
						if (curPage.getmCurScreen() == view) {
							for (int i = 0; i < PageCount; i++) {
								if ((view - 1) == i) {
									if (shortCutViews.get(i).isFocused()) {
										shortCutViews.get(i).setFocusable(false);
									} else {
										shortCutViews.get(i).setFocusable(true);
									}
									shortCutViews.get(i).requestFocus();
								}
							}
						}
					}
				});
				break;
			case 10:// 安装或卸载后刷新快捷图标
				if (noticeList_app != null && noticeList_app.size() >= 1
						&& mainPageGridViewAdapter != null) {
					ULog.i(TAG, "可安装应用Size：    " + noticeList_app.size());
				} else if (noticeList_app != null && noticeList_app.size() <= 0
						&& mainPageGridViewAdapter != null) {
					ULog.i(TAG, "可安装应用Size：    " + noticeList_app.size());
				}
				List<MyAppInfo> _minstalledList = new ArrayList<MyAppInfo>();
				// The main grid shows the first 12 entries, or all of them when there are fewer.
				// With 12 or more, the plus entry sits at index 11, which is the last cell.
				if (installedList.size() >= 12) {
					_minstalledList = installedList.subList(0, 12);
				} else {
					_minstalledList = installedList;
				}
				// The adapter is rebuilt from scratch with the latest server list and then told
				// which packages are installed.
				mainPageGridViewAdapter = new MainPageGridViewAdapter(
						NewIndexActivity.this, _minstalledList, ListfromUrl);
				if (mainPageGridViewAdapter != null) {
					mainPageGridViewAdapter.setPackageList(getAllIntalledList());
				}
				leftGridView.setAdapter(mainPageGridViewAdapter);
				// Old page views are dropped from the list before new ones are added, keeping
				// index i in step with screen i + 1.
				if (shortCutViews != null) {
					shortCutViews.clear();
				}
				List<MyAppInfo> minstalledList1 = new ArrayList<MyAppInfo>();
				if (installedList.size() > 12) {
					minstalledList1 = installedList.subList(12,
							installedList.size());
				}
				PageCount = (int) Math.ceil(minstalledList1.size() / PAGE_SIZE);
				if (shortCutView != null) {
					curPage.removeAllViews();
					curPage.addView(leftView);
				}

				// Here the pages get packageList, which refreshShortCutGridView refreshed just
				// before posting, rather than a new query.
				for (int i = 0; i < PageCount; i++) {
					shortCutView = new MyShortEditGridView(NewIndexActivity.this,
							apkSavePath, minstalledList1, packageList, i);
					shortCutViews.add(shortCutView);
					curPage.addView(shortCutView);
				}
				// Jumps to the last child: the last extra page, or screen 0 when leftView is the
				// only child.
				int _page = curPage.getChildCount();
				if (_page > 0) {
					curPage.setmCurScreen(_page - 1);
				}
				curPage.SetOnViewChangeListener(new OnViewChangeListener() {
					public void OnViewChange(int view) {
						if (curPage.getmCurScreen() == view) {
							for (int i = 0; i < PageCount; i++) {
								if ((view - 1) == i) {
									if (shortCutViews.get(i).isFocused()) {
										shortCutViews.get(i).setFocusable(false);
									} else {
										shortCutViews.get(i).setFocusable(true);
									}
									shortCutViews.get(i).requestFocus();
								}
							}
						}
					}
				});
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mhandler_expense = new Handler() {
		// Code 355 is handled when it arrives from UserExpensesDao, which getUserExpense gives
		// this handler. The figures are read back from SurfingConstant statics rather than from
		// the message.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 355:// 用户费用信息已获取
				showUserExpenserInfo();
				break;

			default:
				break;
			}
		};
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler_sysNotice = new Handler() {
		// Runs after each notice page fetch. The adapter is created on the first non-empty result
		// and only updated afterwards, and an empty list switches to the no-data message. The
		// loading dialog is closed whatever the code.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 40089004:// 公告列表已加载
				// dataArrayLists is non-null here, because fillSysNoticeData either assigned it or
				// appended to an existing list before posting.
				if (dataArrayLists.size() > 0) {
					mGongGaoListView.setVisibility(View.VISIBLE);
					mProgressBarlay.setVisibility(View.GONE);
					if (mSysNoticeAdapter == null) {
						mSysNoticeAdapter = new SysNoticeAdapter(mContext,
								dataArrayLists);
						mGongGaoListView.setAdapter(mSysNoticeAdapter);
					} else {
						mSysNoticeAdapter.setmList(dataArrayLists);
						mSysNoticeAdapter.notifyDataSetChanged();
					}

				} else {
					mGongGaoListView.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.GONE);
					mProgressBarlay.setVisibility(View.VISIBLE);
					mSysnotice_notdata.setVisibility(View.VISIBLE);
					mSysnotice_notdata.setText(mContext.getResources()
							.getString(R.string.nodata));

				}
				break;
			default:
				break;
			}
			PromptManager.closeLoddingDialog();
		};
	};

	/** 关闭公告抽屉 */
	private final Handler advertHandler = new Handler() {
		// Posted by an upward swipe on the image pager; closing the drawer runs the onDrawerClosed
		// listener.
		public void handleMessage(android.os.Message msg) {
			mDrawer.close();
			super.handleMessage(msg);
		};
	};

	/** 广告图翻到下一页 */
	private final TimerTask sysadvertStart = new TimerTask() {
		@Override
		public void run() {
			currentItem = mSysNoticeViewPager.getCurrentItem();
			Message msg = viewHandler.obtainMessage(currentItem + 1, null);
			viewHandler.sendMessage(msg);
		}
	};

	private final Handler viewHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mSysNoticeViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		};
	};

	/**
	 * 首页应用展示
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Main-grid and header updates. -40089006 fills the grid from built-in items alone and
		// sets isLocalData. 40089006 and -282828 use installedList once server data is in.
		// 40089003 binds the ad images and dots, 40089007 builds the greeting, and 40089001
		// reports a missing network.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// onCreate posts this right away, so the grid shows built-in items before the server
			// list arrives. The plus entry is inserted at index 11 when there are 12 or more items
			// and appended otherwise; with 9 built-in items it becomes the tenth cell.
			case -40089006:// 仅用本地应用填充首页图标
				isLocalData = true;
				if (leftGridView != null) {
					List<MyAppInfo> intalledData = new ArrayList<MyAppInfo>();
					packageList = getAllIntalledList();
					fillLocalData(intalledData);
					if (intalledData != null) {
						int size = intalledData.size();
						if (size >= 12) {
							MyAppInfo myAppInfo1 = new MyAppInfo();
							myAppInfo1.setAppPackageName("Act2(加号)");
							intalledData.add(11, myAppInfo1);
							ULog.d(TAG, "获取size:" + intalledData.size());
						} else {
							MyAppInfo myAppInfo2 = new MyAppInfo();
							myAppInfo2.setAppPackageName("Act2(加号)");
							intalledData.add(myAppInfo2);
						}
						ULog.d(TAG, "intalledData size:" + intalledData.size());
					}
					mainPageGridViewAdapter = new MainPageGridViewAdapter(
							NewIndexActivity.this, intalledData, ListfromUrl);
					mainPageGridViewAdapter.setPackageList(packageList);
					leftGridView.setAdapter(mainPageGridViewAdapter);
					leftGridView.setOnItemClickListener(leftGridViewListener);
				}
				break;
			// Posted by fillShortCutData1View and refreshShortCutGridView after they assign
			// installedList. The adapter receives the first 12 entries and the server list.
			case -282828:
			case 40089006:// 用已安装应用填充首页图标
				isLocalData = false;
				if (leftGridView != null) {
					List<MyAppInfo> _minstalledList = new ArrayList<MyAppInfo>();
					if (installedList.size() >= 12) {
						_minstalledList = installedList.subList(0, 12);
					} else {
						_minstalledList = installedList;
					}
					mainPageGridViewAdapter = new MainPageGridViewAdapter(
							NewIndexActivity.this, _minstalledList, ListfromUrl);
					if (mainPageGridViewAdapter != null) {
						mainPageGridViewAdapter
								.setPackageList(getAllIntalledList());
					}
					leftGridView.setAdapter(mainPageGridViewAdapter);
					leftGridView.setOnItemClickListener(leftGridViewListener);
				}
				break;

			case 40089001:// 网络不可用
				ToolsUtil.CheckNetwork(NewIndexActivity.this);
				break;
			case 40089003:// 广告图已加载
				// mSysnoticeimgs was assigned by getSysNoticeImgs on the worker thread that posted
				// this code.
				mSysPagerAdapter = new ViewPagerAdapter(NewIndexActivity.this,
						mSysnoticeimgs);
				mSysNoticeViewPager.setAdapter(mSysPagerAdapter);
				// dotsContainer was emptied in onDrawerOpened before the fetch, so dots are not
				// doubled; the first dot starts highlighted.
				for (int i = 0; i < dotsCount; i++) {
					ImageView child = new ImageView(mContext);
					child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					if (i == 0) {
						child.setImageResource(R.drawable.fy_hover);
					} else {
						child.setImageResource(R.drawable.fy);
					}
					dotsContainer.addView(child, i);
				}

				break;
			// 展示用户信息
			case 40089007:
				// The name comes from the cached "_user" value in spf_userInfo and falls back to
				// MyApp.getUser_2(); a non-empty cached name wins.
				ULog.i(TAG, "姓名：" + ((MyApp) getApplicationContext()).getUser_2());
				String _userName = spf_userInfo.getString("_user",
						((MyApp) getApplicationContext()).getUser_2());
				String _showUserInfo = "";
				String showUserInfo = "";
				// Two layouts. With a MyApp name, the greeting uses the cached or MyApp name and
				// may carry a level badge. Otherwise it uses GlobalVar.userName with no badge.
				if (!((MyApp) getApplicationContext()).getUser_2().equals("")) {
					String user_Name = ((MyApp) getApplicationContext())
							.getUser_2();
					if (!TextUtils.isEmpty(_userName)) {
						user_Name = _userName;
					}
					StringBuilder sb = new StringBuilder();
					sb.append("<font color=\"#0A6292\">尊贵的</font>"
							+ "<b><font color=\"#0A6292\">" + user_Name
							+ "</font></b>");
					// The level label is added only when GlobalVar.userLevel is not blank. Each of
					// the three recognised labels adds an image tag and text, and any other
					// non-blank level adds only an image tag. The tags are resolved by the image
					// getter from ToolsUtil.Str1Image.
					if (!TextUtils.isEmpty(GlobalVar.userLevel.replaceAll(" ",
							"").trim())) {
						if (GlobalVar.userLevel.contains("金卡")) {
							sb.append("<img src=\"2130838085\">");
							sb.append("<font color=\"#0A6292\">金卡</font>");
						} else if (GlobalVar.userLevel.contains("银卡")) {
							sb.append("<img src=\"2130838098\">");
							sb.append("<font color=\"#0A6292\">银卡</font>");
						} else if (GlobalVar.userLevel.contains("钻卡")) {
							sb.append("<img src=\"2130838101\">");
							sb.append("<font color=\"#0A6292\">钻卡</font>");
						} else {
							sb.append("<img src=\"2130838101\">");

						}

					}

					sb.append("<font color=\"#0A6292\">用户</font>");
					sb.append("<font color=\"#0A6292\">，欢迎使用天翼客服</font>");

					_showUserInfo = sb.toString();
					// The stored form drops every closing font tag and the "暂无信息" text;
					// Html.fromHtml still renders what remains.
					showUserInfo = _showUserInfo.replaceAll("</font>", "")
							.replaceAll("暂无信息", "");
					// The greeting saved by the previous run takes precedence over the one just
					// built, and the new one is saved afterwards. A change of name therefore shows
					// up one run later: a first run with name A shows and stores A, and a later
					// run with name B shows A and stores B.
					_showUserInfo = spf_showuserInfo.getString("showuserInfo",
							showUserInfo);
					if (!TextUtils.isEmpty(_showUserInfo)) {
						showUserName.setText(Html.fromHtml(_showUserInfo,
								ToolsUtil.Str1Image(NewIndexActivity.this), null));
					} else {
						showUserName.setText(Html.fromHtml(showUserInfo,ToolsUtil.Str1Image(NewIndexActivity.this), null));
					}
					SharedPreferences.Editor editor_show = spf_showuserInfo.edit();
					editor_show.putString("showuserInfo", showUserInfo);
					editor_show.commit();
				} else {
					// Without a MyApp name, the greeting uses GlobalVar.userName, has no level
					// badge and is rendered without an image getter.
					_showUserInfo = "<font color=\"#0A6292\">尊贵的</font>"
							+ "<b><font color=\"#0A6292\">"
							+ GlobalVar.userName + "</font></b>";
					_showUserInfo = _showUserInfo
							+ "<font color=\"#0A6292\">用户</font>"
							+ "<font color=\"#0A6292\">，欢迎使用天翼客服</font>";
					showUserInfo = _showUserInfo.replaceAll("</font>", "")
							.replaceAll("暂无信息", "");
					_showUserInfo = spf_showuserInfo.getString("showuserInfo",
							showUserInfo);
					if (!TextUtils.isEmpty(_showUserInfo)) {
						showUserName.setText(Html.fromHtml(_showUserInfo));
					} else {
						showUserName.setText(Html.fromHtml(showUserInfo));
					}
					SharedPreferences.Editor editor_show = spf_showuserInfo.edit();
					editor_show.putString("showuserInfo", showUserInfo);
					editor_show.commit();
				}
				break;
			default:
				break;
			}
		};
	};

	// 获取姓名线程
	private Thread mthread_getMobile;
	/**
	 * Runs verifyIdentity off the main thread, since it goes through IndexDao and memberservice.
	 */
	private Runnable runnable_getMobile = new Runnable() {
		public void run() {
			verifyIdentity();// 获取手机号注册信息
		}
	};

	private Thread mthread_isNetwork;
	/**
	 * Only the no-network case does anything: it posts 40089001 so the warning is raised on the
	 * main thread.
	 */
	private Runnable runnable_isNetwork = new Runnable() {
		public void run() {
			if (Tools.isNetworkAvailable(NewIndexActivity.this)) {

			} else {
				Message message = new Message();
				message.what = 40089001;
				mHandler.sendMessage(message);
			}
		}
	};

	/** 整体布局渲染 */
	public void onCreate(Bundle savedInstanceState) {
		// Call order matters here. initView binds showUserName before initLeftView sets its
		// listener, and findViews binds curPage before initLeftView adds leftView to it. The
		// preference files must be open before showUserInfo's thread reads them, and
		// initShortCutData must create map and the lists before fillShortCutData1View starts its
		// thread.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mContext = NewIndexActivity.this;

		ULog.d("UserExpensesDao", "onCreate");

		// Screen metrics are read once per creation and stored in the static phoneWidth and
		// phoneHeight.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 得到宽度
		phoneWidth = dm.widthPixels;
		phoneHeight = dm.heightPixels;

		SurfingConstant.Cur_className = "NewIndexActivity";
		apkSavePath = Tools.APKdownPath; // 下载存放路径
		telephonyManager = (TelephonyManager) (mContext
				.getSystemService(Context.TELEPHONY_SERVICE));
		intent = new Intent();

		// Launch parameters from another app are kept in GlobalVar, with toDc set, so a jump can
		// happen outside this method.
		String start_params = getIntent().getStringExtra("start_params");

		if (!TextUtils.isEmpty(start_params)) {
			GlobalVar.start_params = start_params;
			GlobalVar.toDc = true;
		}
		String reqParam = getIntent().getStringExtra("ReqParam");
		// Push payload: a JSON object whose appId, objId and content are passed to
		// IndexJumpUtils.JumpMethod. A malformed payload is only logged, and the screen opens
		// normally.
		if (!TextUtils.isEmpty(reqParam)) {// 推送跳转
			try {
				JSONObject jump = new JSONObject(reqParam);
				SurfingConstant.isFromJpushFirst = true;
				IndexJumpUtils.getInstance().JumpMethod(jump.optString("appId"), jump.optString("objId"),
						jump.optString("content"), true, mContext, mHandler);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		synthetizeInSilenceUtil = new SynthetizeInSilenceUtil(mContext);
		memberservice = new MemberBaseUtil(NewIndexActivity.this);
		initView();
		spf_userInfo = getSharedPreferences("spf_userInfos",
				Context.MODE_PRIVATE);
		spf_showuserInfo = getSharedPreferences("spf_showuserInfos",
				Context.MODE_PRIVATE);
		spf_feekback = getSharedPreferences("spf_feekbacks",
				Context.MODE_PRIVATE);
		// The key names end in GlobalVar.userName; while it is still empty the plain keys
		// "FlagDateData" and "maxDateData" are used. An empty stored value is replaced by a fixed
		// early timestamp.
		FlagDate = getSharedPreferences("FlagDateData" + GlobalVar.userName,
				Context.MODE_PRIVATE).getString("FlagDate", "");
		tag = 0;
		if (FlagDate.equals("")) {

			FlagDate = "1990-00-00 00:01:00";
		}
		maxDate = getSharedPreferences("maxDateData" + GlobalVar.userName,
				Context.MODE_PRIVATE).getString("maxDate", "");
		if (maxDate.equals("")) {
			maxDate = "1990-00-00 00:01:00";
		}
		initData();
		findViews();
		initLeftView();
		initSysNoticeView();
		initFooterView();

		// With no number known yet, verifyIdentity runs on a new thread to look it up.
		if (TextUtils.isEmpty(GlobalVar.userName)) {
			// 获取用户手机号
			if (mthread_getMobile != null) {
				mthread_getMobile.interrupt();
				mthread_getMobile = null;
			}
			mthread_getMobile = new Thread(runnable_getMobile);
			mthread_getMobile.start();
		}

		// Requested before the update checks; version_app is still empty at this point, because
		// onStart has not run yet.
		getToken();

		// 检查旧的包是否存在
		boolean isOld = PackageUpdateJudge.packageNameIsOld(mContext,
				"com.lanvadex.client");
		// If PackageUpdateJudge flags the fixed package name, the dialog lets the user start the
		// system uninstall for it through ACTION_DELETE with a package: URI; cancel does nothing.
		if (isOld) {
			new AlertDialog.Builder(mContext)
					.setTitle("提示：")
					.setMessage("有相同应用的旧版本存在，是否卸载？")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialogInterface, int i) {
									Intent i1 = new Intent();
									Uri uri = Uri
											.parse("package:com.lanvadex.client");
									i1.setAction(Intent.ACTION_DELETE);
									i1.setData(uri);
									startActivity(i1);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialogInterface, int i) {

								}
							}).create().show();
		}

		CheckAppUpdate();// 版本检测请求接口
		// Runs the network check on its own thread; a missing network ends in 40089001 on
		// mHandler.
		mthread_isNetwork = new Thread(runnable_isNetwork);
		mthread_isNetwork.start();

		if (!TextUtils.isEmpty(((MyApp) getApplicationContext()).getToken())) {
			((MyApp) getApplicationContext()).setToken(((MyApp) getApplicationContext())
					.getToken());
		} else {
			ULog.d(TAG, "未获取token");
		}
		showUserInfo();
		initShortCutData();
		// The "package" data scheme is needed because install and removal broadcasts carry a
		// package: URI, and a filter without it would not match them. onDestroy unregisters the
		// receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addDataScheme("package");
		this.registerReceiver(AppInstall1UnstallBroadcast, intentFilter);
		// Built-in items are shown at once, and fillShortCutData1View replaces them once the
		// server list and installed packages have been matched.
		mHandler.sendEmptyMessage(-40089006);
		fillShortCutData1View();
		ViewGroup group = (ViewGroup) findViewById(R.id.layout_list);
		// Member data is refreshed only when a user number is already known.
		if(!TextUtils.isEmpty(GlobalVar.userName)){
			UpdateMemberDataUtil updatemember=new UpdateMemberDataUtil(mContext);
			updatemember.UpdateMemberInfo();
		}
		
	}

	/**
	 * Binds the header and the notice drawer. The drawer handle is collapsed to height 0 while the
	 * drawer is open and restored to wrap_content when it closes.
	 */
	public void initView() {
		mLogin = (LinearLayout) findViewById(R.id.layout_list);
		mLogin.setOnClickListener(this);
		bg_layout = (RelativeLayout) findViewById(R.id.main);
		showUserName = (AlwaysMarqueeTextView) findViewById(R.id.show_username);
		top = (ViewGroup) findViewById(R.id.top);
		mDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
		mView = (ImageView) findViewById(R.id.handle);
		mDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				mView.setBackgroundResource(R.drawable.index_gg_bg);
				ViewGroup.LayoutParams params = mView.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				mView.setLayoutParams(params);
				// Cleanup runs only when nflag is set: the timer and its task are cancelled and
				// dropped, pager views and dots are removed, and both image caches are cleared.
				if (nflag) {
					timer2.cancel();
					timer2 = null;
					advertStart.cancel();
					advertStart = null;
					mSysNoticeViewPager.removeAllViews();
					dotsContainer.removeAllViews();
					nflag = false;
					if (mSysPagerAdapter != null) {
						mSysPagerAdapter.clearImageCache();
					}
					if (mSysNoticeAdapter != null) {
						MyImageLoader myImageLoader = mSysNoticeAdapter.getmImageLoader();
						if (myImageLoader != null) {
							ULog.d("chenggs", "mDrawer  myImageLoader.clearCache()");
							myImageLoader.clearCache();
						}
					}
				}
			}
		});
		mDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				// Dots are cleared before the images are fetched again, since 40089003 adds
				// dotsCount new ones each time.
				dotsContainer.removeAllViews();
				ViewGroup.LayoutParams params = mView.getLayoutParams();
				params.height = 0;
				mView.setLayoutParams(params);
				// Each opening reloads images and notices from page 1 and creates a
				// JumpVisitorLogs with code 20.
				initSysNoticeData();
				new JumpVisitorLogs(mContext,
						"http://app.example:8004/clientuni/services/ClientAction/PostJump", 20);
			}
		});
		ImageButton button = (ImageButton) findViewById(R.id.closeBtn);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing also dismisses any loading dialog left from a notice page request and
				// asks the runtime to collect garbage.
				mDrawer.close();
				PromptManager.closeLoddingDialog();
				System.gc();
			}
		});
	}

	/**
	 * Creates the lists that worker threads and handlers read, so their first readers find
	 * non-null lists. noticeList_app gathers the companion apps that getIntalledList sets aside
	 * from the grid.
	 */
	public void initData() {
		map = new HashMap<String, Object>();
		noticeList_app = new ArrayList<MyAppInfo>();
		canListFromUrl = new ArrayList<MyAppInfo>();

	}

	private List<MyAppInfo> canListFromUrl;

	/**
	 * Runs on every return to the screen. It refreshes the greeting, login flag, client version,
	 * feedback dot, fee data, token and background, then hands the intent field to
	 * IndexDaoNew.DcToActivity.
	 */
	@Override
	public void onStart() {
		super.onStart();
		apkSavePath = Tools.APKdownPath; // 下载存放路径
		showUserInfo();
		// isLogin is "1" without a user number and "0" with one.
		if (TextUtils.isEmpty(GlobalVar.userName)) {
			SurfingConstant.isLogin = "1";
		} else {
			SurfingConstant.isLogin = "0";
		}
		GlobalVar.activityId = "NewIndexActivity";
		version_app = ((MyApp) mContext.getApplicationContext())
				.getClientVersion();
		// Another screen can set GlobalVar.refreshUserInfo to ask for a greeting and shortcut
		// refresh here; the flag is cleared after one use.
		if (GlobalVar.refreshUserInfo) {
			showUserInfo();
			fillShortCutData1View();
			GlobalVar.refreshUserInfo = false;
		}
		// On the first onStart the dot keeps its current state. On later ones it is hidden first
		// and shown again only if the new check finds a newer date.
		if (tag > 0) {
			iv_noticee_feekback.setVisibility(View.INVISIBLE);
			CheckFeekBackInfo();
		} else {
			CheckFeekBackInfo();
		}
		tag++;
		/** 获取用户费用信息 */
		if (!SurfingConstant.checkExpensesStaticValues()) {
			// Cached figures in SurfingConstant are shown directly when checkExpensesStaticValues
			// is true. Otherwise they are fetched on a thread through UserExpensesDao, and only
			// when a token exists.
			ULog.i(TAG, "获取用户费用信息");
			if (!TextUtils.isEmpty(((MyApp) getApplicationContext()).getToken())) {
				startZtThread(40089021);
			}
		} else {

			ULog.i(TAG, "可以获取用户费用信息");
			showUserExpenserInfo();
		}
		/** 重新获取token */
		new Thread(new Runnable() {
			// The token is fetched again only with a network and only when GlobalVar.reGetToken is
			// set, which the click handlers do before opening some companion apps.
			public void run() {
				if (Tools.isNetworkAvailable(mContext)) {
					if (GlobalVar.reGetToken) {
						GlobalVar.imageAppPath = getResources().getString(
								R.string.app_imagePath);
						GetPostRequestAutoRefreshUtil.HttpGetToken(mContext);
					}
				}
			}
		}).start();
		// This local version_app shadows the field. The background preference file name includes
		// the client version, so each version starts with the default background.
		String version_app = ((MyApp) mContext.getApplicationContext())
				.getClientVersion();
		try {
			skin_Settingindex = getSharedPreferences("background"
					+ version_app, Context.MODE_PRIVATE);
			headIcon_indexbg = skin_Settingindex.getInt("bgId_index",
					R.drawable.bg_3);// 默认背景
			ULog.d(TAG, "headIcon_indexbg = " + headIcon_indexbg);
			// Only two backgrounds are valid; any other stored id falls back to bg_3.
			if (headIcon_indexbg == R.drawable.body_bg
					|| headIcon_indexbg == R.drawable.bg_3) {

			} else {
				headIcon_indexbg = R.drawable.bg_3;
			}
			bg_layout.setBackgroundResource(headIcon_indexbg);
		} catch (Exception e) {
			e.printStackTrace();
		}

		PromptManager.closeLoddingDialog();
		// 处理外部调起时携带的跳转参数
		IndexDaoNew.getInstance().DcToActivity(mContext, intent);
	}

	/**
	 * A return from login reloads the shortcut grids. A "changeSkins_BG" extra switches the
	 * background and saves it, but only for the two accepted ids. Without that extra, the
	 * background read in onStart is restored.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null
				&& intent.getStringExtra("FromAct") != null
				&& intent.getStringExtra("FromAct").equals("LoginActivity")) {
			fillShortCutData1View();
		}

		if (intent != null && intent.getIntExtra("changeSkins_BG", 0) != 0) {
			ULog.d(TAG, "skinIndex pass 2");
			skinIndex = intent.getIntExtra("changeSkins_BG", headIcon_indexbg);
			ULog.d(TAG, "skinIndex = " + skinIndex);
			ULog.d(TAG, "R.drawable.body_bg = 2130837645");
			ULog.d(TAG, "R.drawable.bg_3 = 2130837634");
			if (skinIndex == R.drawable.body_bg
					|| skinIndex == R.drawable.bg_3) {
				bg_layout.setBackgroundResource(skinIndex);
				skin_Settingindex = getSharedPreferences("background"
						+ version_app, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit1 = skin_Settingindex.edit();
				edit1.putInt("bgId_index", skinIndex);
				edit1.commit();
			}

		} else {
			ULog.d("chenggs", "changeSkins_BG==0");
			bg_layout.setBackgroundResource(headIcon_indexbg);
		}

	}

	/**
	 * Unregisters the receiver registered in onCreate, blanks the cached names and greeting
	 * through clearData, and drops the image caches held by the pager and notice adapters.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ULog.d("UserExpensesDao", "onDestroy");
		this.unregisterReceiver(AppInstall1UnstallBroadcast);
		PromptManager.closeLoddingDialog();
		clearData();
		/** 销毁时清空图片缓存 */
		if (mSysPagerAdapter != null) {
			mSysPagerAdapter.clearImageCache();
		}

		if (mSysNoticeAdapter != null) {
			MyImageLoader myImageLoader = mSysNoticeAdapter.getmImageLoader();
			if (null!= myImageLoader) {
				myImageLoader.clearCache();
			}
		}
		super.onDestroy();
	}

	/** 获取姓名 **/
	private void verifyIdentity() {
		// 获取手机号
		GlobalVar.userName = "";
		// Runs on a worker thread. Both globals are blanked before IndexDao looks the number up
		// again, so readers in the meantime see an empty number.
		GlobalVar.passWord = "";
		IndexDao.verifyIdentity(mContext, memberservice);

	}

	private void findViews() {
		// curPage must be bound before initLeftView adds the first screen to it.
		curPage = (ScrollLayout) findViewById(R.id.scr);
	}

	/**
	 * Binds the notice list, progress views, image pager and dots container. The touch listener
	 * returns false so the pager still pages normally; it only records positions and closes the
	 * drawer on a clear upward swipe.
	 */
	public void initSysNoticeView() {
		mGongGaoListView = (ListView) findViewById(R.id.lv_sysnotice);
		mProgressBarlay = (RelativeLayout) findViewById(R.id.progressbar_syslay);
		mProgressBar = (LinearLayout) findViewById(R.id.progressbar_sys);
		mSysnotice_notdata = (TextView) findViewById(R.id.notdata);
		mSysNoticeViewPager = (ViewPager) findViewById(R.id.viewpagertop);
		dotsContainer = (ViewGroup) findViewById(R.id.main_dots_container);
		mSysNoticeViewPager
				.setOnPageChangeListener(new GuidePageChangeListener());
		mSysNoticeViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isContinue = false;
					x1 = event.getX();
					y1 = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					x2 = event.getX();
					y2 = event.getY();
					float x = Math.abs(x1 - x2);
					// A rise of more than 70 pixels between down and up closes the drawer. Down at
					// y 400 and up at y 300 gives 100 and closes it; up at y 350 gives 50 and does
					// nothing.
					if (y1 - y2 > 70) {
						// 上滑关闭抽屉
						mSysNoticeViewPager
								.requestDisallowInterceptTouchEvent(true);
						Message msg = advertHandler.obtainMessage();
						advertHandler.sendMessage(msg);
					}
					break;

				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				default:
					isContinue = true;
					break;
				}

				return false;
			}
		});
	}

	public void initLeftView() {
		// leftView is added as screen 0 before any extra pages, and the rebuild code re-adds it
		// after clearing.
		leftView = LayoutInflater.from(this).inflate(R.layout.index_left, null);
		curPage.addView(leftView);

		leftGridView = (GridView) leftView.findViewById(R.id.gv_main);
		index_speak = ((ImageView) leftView.findViewById(R.id.index_speak));
		Tools.onTonchAnimasForColor(index_speak);

		z_integral_layout = (RelativeLayout) leftView
				.findViewById(R.id.z_integral_layout);

		c_telcharge_layout = (RelativeLayout) leftView
				.findViewById(R.id.c_telcharge_layout);

		k_flow_button = (Button) leftView.findViewById(R.id.k_flow_button);
		j_flow_button = (Button) leftView.findViewById(R.id.j_flow_button);

		showUserName.setOnClickListener(this);
		index_speak.setOnClickListener(this);
		z_integral_layout.setOnClickListener(this);
		k_flow_button.setOnClickListener(this);
		j_flow_button.setOnClickListener(this);
		c_telcharge_layout.setOnClickListener(this);

		// These gauge and figure views are looked up on the activity, unlike the grid and buttons
		// above, which come from leftView.
		mFlowView = (ImageView) findViewById(R.id.index_flow_imageview);

		ll_nr_bg = (LinearLayout) findViewById(R.id.ll_nr_bg);
		tb_jll = (ImageView) findViewById(R.id.tb_jll);
		mFlow_textview_left = (TextView) findViewById(R.id.flow_textview_left);
		mCurrent_textview = (TextView) findViewById(R.id.current_textview);
		mExpire_integral = (TextView) findViewById(R.id.expire_integral);
		mSum_integral = (TextView) findViewById(R.id.sum_integral);
		mFlow_end_textview = (TextView) findViewById(R.id.flow_end_textview);
		mFlowlayout = (RelativeLayout) findViewById(R.id.flow_layout);
		integral_layout = (RelativeLayout) findViewById(R.id.integral_layout);

		telcharge_layout = (RelativeLayout) findViewById(R.id.telcharge_layout);
		integral_layout.setOnClickListener(this);
		mFlowlayout.setOnClickListener(this);
		telcharge_layout.setOnClickListener(this);
	}

	/**
	 * 公告抽屉展开时加载数据
	 **/
	public void initSysNoticeData() {
		// Resets the list to an empty, non-null one and the page to 1, so the fetch thread takes
		// its append branch. The scroll listener pages on demand: when the list is idle with the
		// last row visible, it loads the next page while mPage is below maxPage. With 4 per page
		// and 8 loaded, a last visible index of 7 gives 7 + 1 = 8, which requests page 3 if
		// maxPage is at least 3.
		dataArrayLists = new ArrayList<SysNotice>();
		mPage = 1;
		mSysnoticeimgs = new ArrayList<SysNoticeImg>();
		fillSysNoticeImgData();
		mGongGaoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					int lastVisiblePosition = mGongGaoListView
							.getLastVisiblePosition();
					int count = dataArrayLists.size();
					if (lastVisiblePosition + 1 == count) {
						ULog.w(TAG, "lv到头了当前页是：" + mPage +"，总页数是："+ maxPage);
						if (mPage >= maxPage) {
							return;
						}
						mPage++;
						fillSysNoticeData();// 公告分页加载
					}
					if (mSysNoticeAdapter != null) {
						mSysNoticeAdapter.setFlagBusy(false);
						mSysNoticeAdapter.notifyDataSetChanged();
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					if (mSysNoticeAdapter != null) {
						mSysNoticeAdapter.setFlagBusy(false);
						mSysNoticeAdapter.notifyDataSetChanged();
					}
					break;
				// The adapter's busy flag is set only during a fling and cleared on idle or touch
				// scrolling, with a redraw each time.
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					if (mSysNoticeAdapter != null) {
						mSysNoticeAdapter.setFlagBusy(true);
						mSysNoticeAdapter.notifyDataSetChanged();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		fillSysNoticeData();

	}

	/**
	 * The loading dialog appears only for pages after the first. The null branch assigns a new
	 * list, and otherwise the fetched page is appended. Either way 40089004 follows.
	 */
	private void fillSysNoticeData() {
		if (mPage > 1) {
			PromptManager.showLoddingDialog(NewIndexActivity.this);
		}
		new Thread() {
			public void run() {
				if (dataArrayLists == null) {
					String province = GlobalVar.Province; 
					String city = GlobalVar.City;
					String murl = getsysNoticeUrl(province, city, amount, mPage, 1);
					if (murl != null) {
						dataArrayLists = getNoticeArrayList(murl);
						mHandler_sysNotice
								.sendEmptyMessage(40089004);
					}
				} else {
					String province = GlobalVar.Province; 
					String city = GlobalVar.City;
					String murl = getsysNoticeUrl(province, city, amount, mPage, 1);
					ArrayList<SysNotice> mList = getNoticeArrayList(murl);
					dataArrayLists.addAll(mList);
					mHandler_sysNotice
							.sendEmptyMessage(40089004);
				}

			}
		}.start();
	}

	/**
	 * Returns an empty list when offline or when the request throws; only a request that runs
	 * updates maxPage.
	 */
	private ArrayList<SysNotice> getNoticeArrayList(String _url) {
		ArrayList<SysNotice> dataArrayList = new ArrayList<SysNotice>();
		try {
			boolean res = Tools.isNetworkAvailable(this);
			if (res) {
				maxPage = IndexDao.addItemToNoticeArrayList(mContext,
						dataArrayList, _url);
			} else {
				mGongGaoListView.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
				mProgressBarlay.setVisibility(View.VISIBLE);
				mSysnotice_notdata.setVisibility(View.VISIBLE);
				mSysnotice_notdata.setText(getResources().getString(
						R.string.not_data));
				PromptManager.closeLoddingDialog();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return dataArrayList;
	}

	public void initTopData() {
		if (!TextUtils.isEmpty(((MyApp) getApplicationContext()).getToken())) {
			startZtThread(40089016);

			startZtThread(40089018);

			startZtThread(40089019);
		}
	}

	/**
	 * Creates a JumpVisitorLogs with code -1, then, with a network, queues six update checks. Each
	 * startCheckThread only posts its code, so the checks start from mhandler_check on the main
	 * thread.
	 */
	private void CheckAppUpdate() {
		JumpVisitorLogs log = new JumpVisitorLogs(mContext,
				"http://app.example:8004/clientuni/services/ClientAction/PostJump", -1);
		if (Tools.isNetworkAvailable(mContext)) {
			// 检测自身版本更新
			startCheckThread(40089011);

			// 检测我的手机版本更新
			startCheckThread(40089008);

			// 检测APPTV版本更新
			startCheckThread(40089009);

			// 检测appclassroom版本更新
			startCheckThread(40089010);

			// 检测天翼积分更新
			startCheckThread(40089013);

			// 检测10000知道
			startCheckThread(40089020);

		}

	}

	/**
	 * 获取姓名
	 **/
	private void showUserInfo() {
		// getUserChinessName runs on a worker thread, since it reads memberservice and calls
		// IndexDao.
		startThread(40089007);
	}

	/**
	 * Builds the notice list URL. Province and city are URL-encoded, and the numbers are appended
	 * as they are. Example: province P, city C, size 4, page 2 and type 1 give the query
	 * Province=P&City=C&PageSize=4&PageIndex=2&type=1.
	 */
	public String getsysNoticeUrl(String province, String city, int PageSize, int PageIndex, int type) {
		String s = "Province=" + URLEncoder.encode(province) + "&City="
				+ URLEncoder.encode(city) + "&PageSize=" + PageSize + "&PageIndex="
				+ PageIndex +"&type="+ type;
		return "http://content.example:8005/public/sjkf/systemnotice/intr_systemnotice_list" + "?" + s;
	}

	/**
	 * 按id查询姓名
	 * */
	private void getUserChinessName() {
		// With a known number, the number is saved under "_userName". A locally stored member
		// record that has a name fills GlobalVar.user and GlobalVar.userLevel before IndexDao is
		// called.
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			SharedPreferences.Editor editor = spf_userInfo.edit();
			editor.putString("_userName", GlobalVar.userName);
			editor.commit();
			MemberBaseInfo memberBaseInfo = memberservice
					.find(GlobalVar.userName);
			if (null != memberBaseInfo
					&& !TextUtils.isEmpty(memberBaseInfo.getMemberName())) {
				GlobalVar.user = memberBaseInfo.getMemberName();
				GlobalVar.userLevel = memberBaseInfo.getUserLevel();

			}
		}
		IndexDao.getUserChinessName(mContext, mHandler, memberservice);
	}

	/**
	 * Every branch sets GlobalVar.reGetToken, and only k_flow_button sets it true, which makes the
	 * next onStart fetch a new token. The intent field is reused, so extras set by an earlier
	 * click stay on it unless replaced; the recharge cases assign a new Intent to the field.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_list:
			// The token is cleared and login opened only with a network; offline, the token is
			// kept.
			if (Tools.isNetworkAvailable(mContext)) {
				((MyApp) getApplicationContext()).setToken("");
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			} else {
				ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
			}
			GlobalVar.reGetToken = false;
			break;
		case R.id.index_speak:
			StartSpeaking();
			GlobalVar.reGetToken = false;
			break;
		case R.id.flow_layout:
			intent.setClass(mContext, FrameLayoutZt.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(FrameLayoutZt.CURRINDEX, 0);
			mContext.startActivity(intent);
			GlobalVar.reGetToken = false;
			break;
		case R.id.k_flow_button:
			ActToolsUtil
					.Act2DcAppFlow(v, mContext, apkSavePath, true, false);
			GlobalVar.reGetToken = true;
			break;
		case R.id.j_flow_button:
			intent = new Intent(mContext, CardRechargeActivity.class);
			intent.putExtra("rechargertype", "flowCharge");
			startActivity(intent);
			GlobalVar.reGetToken = false;
			break;
		case R.id.telcharge_layout:
			intent.setClass(mContext, FrameLayoutZt.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(FrameLayoutZt.CURRINDEX, 1);
			mContext.startActivity(intent);
			GlobalVar.reGetToken = false;
			break;
		case R.id.c_telcharge_layout:
			intent = new Intent(mContext, CardRechargeActivity.class);
			intent.putExtra("rechargertype", "telephoneCharge");
			startActivity(intent);
			GlobalVar.reGetToken = false;
			break;
		case R.id.integral_layout:
			intent.setClass(mContext, FrameLayoutZt.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(FrameLayoutZt.CURRINDEX, 2);
			mContext.startActivity(intent);
			GlobalVar.reGetToken = false;
			break;
		case R.id.z_integral_layout:
			ActToolsUtil.Act2Jf10000(v, mContext, apkSavePath,
					((MyApp) getApplicationContext()).getToken(), true, false);
			GlobalVar.reGetToken = false;
			break;
		}
	}

	/**
	 * ThreadEx.start(type) hands the code to the thread, where run reads it back as this.type.
	 * Each case does nothing without a user number, and 40089021 hands mhandler_expense to
	 * UserExpensesDao.
	 */
	private void startZtThread(int type) {
		new ThreadEx() {
			@Override
			public void run() {
				super.run();
				switch (this.type) {
				case 40089016:// 话费
					if (!TextUtils.isEmpty(GlobalVar.userName)) {
						UserFeeDao.setFee(mContext, null);
					}
					break;
				case 40089018:// 套餐
					if (!TextUtils.isEmpty(GlobalVar.userName)) {
						UserPackageDao.setMapList(mContext, null);
					}
					break;
				case 40089019:// 积分
					if (!TextUtils.isEmpty(GlobalVar.userName)) {
						UserPointDao.setPoint(mContext, null);
					}
					break;
				case 40089021:// 用户费用信息
					if (!TextUtils.isEmpty(GlobalVar.userName)) {
						getUserExpense();
					}
					break;
				}
			}
		}.start(type);
	}

	/**
	 * Runs the name lookup for code 40089007 on a worker thread.
	 */
	private void startThread(int type) {
		new ThreadEx() {
			@Override
			public void run() {
				super.run();
				switch (this.type) {
				case 40089007:
					getUserChinessName();
					break;
				}
			}
		}.start(type);
	}

	/**
	 * The thread only posts the code to mhandler_check, so the update task itself is created on
	 * the main thread.
	 */
	private void startCheckThread(int _type) {
		new ThreadEx() {
			@Override
			public void run() {
				super.run();
				int type = _type;
				mhandler_check.sendEmptyMessage(type);
			};
		}.start(_type);
	}

	/**
	 * Builds the login-info request. The time is formatted to the millisecond, the APN type and
	 * device brand, model and OS are read, and the sign is their plain concatenation in a fixed
	 * order. TokenDao is created only with a network.
	 */
	public void getToken() {
		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		String apn = Tools.getApnType(mContext); // 3gnet/cmnet-移动 3g/ctnet-
													// 电信/uninet-联通
		String brand = Build.BRAND; // 手机品牌
		String model = Build.MODEL; // 手机型号
		String osType = "android" + GlobalVar.release; // 操作系统版本
		String clientType = "S013"; // 客户端类型
		String sign = GlobalVar.userName + apn + brand + model + osType
				+ reqTime + version_app + clientType; // 签名
		String jsonPamas = SurfingConstant.logininfo_params(
				GlobalVar.userName, apn, brand, model, reqTime, version_app,
				sign, clientType);
		if (Tools.isNetworkAvailable(mContext)) {
			new TokenDao(mContext, jsonPamas, null);
		}
	}

	/**
	 * Each grid cell carries hidden text views with the apply id, name, package text and update
	 * URL. The apply id is stored in MyApp so the install receiver can pass it to
	 * AppOperateRecord. Package text is matched in order, first exact names for three companion
	 * apps and then substring tests, and the first match wins. For uninstallable entries in shake
	 * mode, the first tap turns on delete mode; the second uninstalls the app if present, or opens
	 * or fetches it if not.
	 */
	private AdapterView.OnItemClickListener leftGridViewListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View paramView, int position,
				long arg3) {
			String applyid = ((TextView) paramView
					.findViewById(R.id.chooseapplyid)).getText().toString();
			String appname = ((TextView) paramView.findViewById(R.id.chooseText))
					.getText().toString();
			String packagename = ((TextView) paramView
					.findViewById(R.id.chooseClick)).getText().toString();
			String chooseUpdateUrl = ((TextView) paramView
					.findViewById(R.id.chooseUpdateUrl)).getText().toString();
			ULog.i(TAG, "Item applyid" + applyid);
			ULog.i(TAG, "chooseUpdateUrl" + chooseUpdateUrl);
			((MyApp) getApplicationContext()).setApplyid(applyid);
			// This entry clears the stored apply id right after it is set, so an install that
			// follows is not passed to AppOperateRecord with the id of this cell.
			if (packagename.equals(getResources().getString(
					R.string.myphone_packageName))) {// 我的手机
				((MyApp) getApplicationContext()).setApplyid("");
				if (mainPageGridViewAdapter.isShake()) {
					if (mainPageGridViewAdapter.isDeleteMode()) {
						try {
							boolean isApkExist = Tools
									.checkApkExist(
											mContext,
											getResources().getString(
													R.string.myphone_packageName));
							if (isApkExist) {
								UninstallApp(getResources().getString(
										R.string.appname_myphone),
										getResources()
												.getString(
														R.string.myphone_packageName));
							} else {
								GlobalVar.toDc = true;
								GlobalVar.reGetToken = true;
								ActToolsUtil.Act2MyPhone(paramView, mContext,
										apkSavePath, true, false, "", "", "",
										"", "");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						mainPageGridViewAdapter.setDeleteMode(true);
					}
				} else {
					GlobalVar.toDc = true;
					GlobalVar.reGetToken = true;
					ActToolsUtil.Act2MyPhone(paramView, mContext, apkSavePath,
							true, false, "", "", "", "", "");
				}
			} else if (packagename.equals(getResources().getString(
					R.string.playerguide_packageName))) {// APPTV
				if (mainPageGridViewAdapter.isShake()) {
					if (mainPageGridViewAdapter.isDeleteMode()) {
						try {
							boolean isApkExist = Tools
									.checkApkExist(
											mContext,
											getResources().getString(
													R.string.playerguide_packageName));
							if (isApkExist) {
								UninstallApp(
										getResources().getString(
												R.string.appname_playerguide),
										getResources()
												.getString(
														R.string.playerguide_packageName));
							} else {
								boolean res = Tools.isNetworkAvailable(mContext);
								if (res) {
									GlobalVar.toDc = true;
									GlobalVar.reGetToken = true;
									ActToolsUtil.Act2PlayerGuide(paramView, false,
											mContext, apkSavePath, true, false, "",
											"", "", "");
								} else {
									ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						mainPageGridViewAdapter.setDeleteMode(true);
					}
				} else {
					boolean res = Tools.isNetworkAvailable(mContext);
					if (res) {
						GlobalVar.toDc = true;
						GlobalVar.reGetToken = true;
						ActToolsUtil.Act2PlayerGuide(paramView, false, mContext,
								apkSavePath, true, false, "", "", "", "");
					} else {
						ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
					}

				}

			} else if (packagename.equals(getResources().getString(
					R.string.appclassroom_packageName))) {
				if (mainPageGridViewAdapter.isShake()) {
					if (mainPageGridViewAdapter.isDeleteMode()) {
						try {
							boolean isApkExist = Tools
									.checkApkExist(
											mContext,
											getResources().getString(
													R.string.appclassroom_packageName));
							if (isApkExist) {
								UninstallApp(
										getResources().getString(
												R.string.appname_appclassroom),
										getResources()
												.getString(
														R.string.appclassroom_packageName));
							} else {
								boolean res = Tools.isNetworkAvailable(mContext);
								if (res) {
									GlobalVar.toDc = true;
									GlobalVar.reGetToken = true;
									ActToolsUtil.Act2ClassRoom(paramView, false,
											mContext, apkSavePath, true, false, "",
											"", "", "");
								} else {
									ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						mainPageGridViewAdapter.setDeleteMode(true);
					}
				} else {
					boolean res = Tools.isNetworkAvailable(mContext);
					if (res) {
						GlobalVar.toDc = true;
						GlobalVar.reGetToken = true;
						ActToolsUtil.Act2ClassRoom(paramView, false, mContext,
								apkSavePath, true, false, "", "", "", "");
					} else {
						ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
					}
				}
			} else if (packagename.contains("国际漫游")) {//国际漫游
				// The roaming, service point, hotline, SMS and activity entries are matched by
				// substring of the package text and open screens inside the client.
				intent.setClass(mContext, InterRoamMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				GlobalVar.reGetToken = false;
			 } else if (packagename.contains(getResources().getString(
						R.string.know10000_packageName))) {//10000知道
			 if (mainPageGridViewAdapter.isShake()) {
					if (mainPageGridViewAdapter.isDeleteMode()) {
						try {
							boolean isApkExist = Tools
									.checkApkExist(
											mContext,
											getResources().getString(
													R.string.know10000_packageName));
							if (isApkExist) {
								UninstallApp("10000知道",getResources()
										.getString(R.string.know10000_packageName));
							} else {
								ActToolsUtil.Act2Know10000(paramView, mContext,apkSavePath,((MyApp) getApplicationContext()).getToken(), false);
								GlobalVar.reGetToken = false;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						mainPageGridViewAdapter.setDeleteMode(true);
					}
			 }else{
				 ActToolsUtil.Act2Know10000(paramView, mContext,apkSavePath,((MyApp) getApplicationContext()).getToken(), false);
					GlobalVar.reGetToken = false;
			 }
			} else if (packagename.contains("服务网点")) {//服务网点
					if (Tools.isNetworkAvailable(mContext)) {
						intent.setClass(mContext,FrameLayoutServiceNet.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
					} else {
						ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
					}
					GlobalVar.reGetToken = false;
			} else if (packagename.contains("服务热线")) {//服务热线
				if (Tools.isNetworkAvailable(mContext)) {
					intent.setClass(mContext,HotlineMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				} else {
					ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
				}
				GlobalVar.reGetToken = false;
			} else if (packagename.contains("短信客服")) {//短信客服
				new ActivityTransferStation(mContext).smsService();
				GlobalVar.reGetToken = false;
			}
			else if (packagename.contains("活动专区")) {//活动专区
				new ActivityTransferStation(mContext).acitvity();
				GlobalVar.reGetToken = false;
			} else if (packagename.contains("加号")) { 
				// The plus cell, whose package text is "Act2(加号)", opens the app manager only with
				// a network.
				GlobalVar.reGetToken = false;
				boolean res = Tools.isNetworkAvailable(mContext);
				if (res) {
					intent.setClass(mContext, FrameLayoutAppManager.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				} else {
					ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
				}
			} else {
				GlobalVar.reGetToken = false;
				if (mainPageGridViewAdapter.isShake()) {
					if (mainPageGridViewAdapter.isDeleteMode()) {
						try {
							boolean isApkExist = Tools
									.checkApkExist(mContext, packagename);
							if (isApkExist) {
								UninstallApp(appname, packagename);
							} else {
								new JumpVisitorLogs(mContext,"http://app.example:8004/clientuni/services/ClientAction/PostJump", applyid, appname);
								MyShortEditGridView.openAppByPackageName(mContext,packagename);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						mainPageGridViewAdapter.setDeleteMode(true);
					}
				} else if (!TextUtils.isEmpty(chooseUpdateUrl)) {
					// With an update URL, a complete downloaded APK is offered for install;
					// otherwise the APK is downloaded silently. A file counts as complete when its
					// length equals the size FileService stored for that URL.
					List<File> apklist = ToolsUtil.getAllFiles(new File(apkSavePath));
					// The file name is the part after the last slash, so ".../x.apk" gives
					// "x.apk"; a URL with no slash is used whole.
					String apkName = chooseUpdateUrl.substring(chooseUpdateUrl.lastIndexOf("/")+1, chooseUpdateUrl.length());
					boolean isInstallable = false;
					if (ToolsUtil.ApkFileisExisted(apklist, apkName)) {
						for (int i = 0; i < apklist.size(); i++) {
							if (apklist.get(i).getName().equals(apkName)) {
								long fileSize = 0;
								// The folder and the name are joined without adding a separator.
								String filePath = apkSavePath + apkName;
								File file = new File(filePath);
								if (file.exists())
									fileSize = file.length();
								int saveSize = -1;
								saveSize = FileService.getInstance(mContext)
										.getComplex(chooseUpdateUrl);
								// The int size from FileService is compared with the long file
								// length; a missing file leaves fileSize at 0.
								if (saveSize == fileSize) {
									System.out.println("完整文件存在。。。。。。。。。。。。。。");
									isInstallable = true;
									break;
								}
							} else {
								isInstallable = false;
							}
						}
						if (isInstallable) {
							new AlertDialog.Builder(mContext)
									.setTitle(
											"检测到“"
													+ appname.replaceAll("流量管理",
															"我的手机")
													+ "”有更新版本!")
									.setMessage("是否安装？")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													ApkUpdater.setupApk(
															mContext,
															apkName,
															apkSavePath);
												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Declining the update creates a JumpVisitorLogs for
													// the cell and opens the installed version.
													dialog.cancel();
													new JumpVisitorLogs(mContext,
															"http://app.example:8004/clientuni/services/ClientAction/PostJump",
															applyid, appname);
													MyShortEditGridView
															.openAppByPackageName(
																	mContext,
																	packagename);

												}
											}).show();
						} else {
							/** 静默下载 */
							MyShortEditGridView.DownLoadApk(mContext,
									chooseUpdateUrl, appname, packagename,
									applyid);
						}
					} else {
						/** 静默下载 */
						MyShortEditGridView.DownLoadApk(mContext,
								chooseUpdateUrl, appname, packagename, applyid);
					}
				} else {
					new JumpVisitorLogs(mContext, "http://app.example:8004/clientuni/services/ClientAction/PostJump", applyid, appname);
					MyShortEditGridView.openAppByPackageName(mContext, packagename);
				}
			}
		}
	};

	/**
	 * Asks for confirmation. Confirming starts the system uninstall and leaves shake and delete
	 * mode, and the grids are refreshed later by the package removal broadcast. Cancelling only
	 * leaves shake mode. Callers wrap it in try because it declares Exception.
	 */
	private void UninstallApp(String appname, final String packagename)
			throws Exception {
		new AlertDialog.Builder(mContext)
				.setMessage("您确认要卸载“" + appname + "”吗")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Tools.uninstall(mContext, packagename);
						if (mainPageGridViewAdapter.isShake()) {
							mainPageGridViewAdapter.setShake(false);
							mainPageGridViewAdapter.setDeleteMode(false);
						}
						mainPageGridViewAdapter.notifyDataSetChanged();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (mainPageGridViewAdapter.isShake()) {
							mainPageGridViewAdapter.setShake(false);
							mainPageGridViewAdapter.setDeleteMode(false);
							mainPageGridViewAdapter.notifyDataSetChanged();
						}
					}
				}).show();
	}

	/**
	 * Wires the footer. The app manager needs a network, voice and more share a
	 * FooterOnClickListener, and feedback saves FlagDate before opening the feedback screen, or
	 * the login screen when there is no user number.
	 */
	private void initFooterView() {
		bottom_bottom_feedback = (LinearLayout) findViewById(R.id.bottom_feedback);
		bottom_voice_control = (LinearLayout) findViewById(R.id.lay_bottom_voice_control);
		bottom_appmanager = (LinearLayout) findViewById(R.id.bottom_appmanager);
		bottom_more = (LinearLayout) findViewById(R.id.bottom_more);
		iv_noticee_feekback = (ImageView) findViewById(R.id.iv_notice_feekback);
		bottom_appmanager.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean res = Tools.isNetworkAvailable(mContext);
				if (res) {
					ViewPopupWindow menuWindow = new ViewPopupWindow(mContext);
					menuWindow.popWindow(v);
					GlobalVar.reGetToken = false;
				} else {
					ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
				}
				GlobalVar.reGetToken = false;

			}
		});
		bottom_voice_control
				.setOnClickListener(new FooterOnClickListener(mContext));
		bottom_more.setOnClickListener(new FooterOnClickListener(mContext));
		bottom_bottom_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Storing maxDate as FlagDate makes the next getMaxTime hide the dot unless a
				// newer date has arrived.
				FlagDate = maxDate;
				SharedPreferences mySharedPreferences = getSharedPreferences(
						"FlagDateData" + GlobalVar.userName, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString("FlagDate", FlagDate);
				editor.commit();// 提交修改
				GlobalVar.toDc = false;
				Intent intent4 = new Intent();
				if (!mContext.getClass().getName().toString()
						.contains("FeedBackActivity")) {
					boolean res = Tools.isNetworkAvailable(mContext);
					String userName = GlobalVar.userName;
					if (res) {
						// 转到反馈界面
						if (!TextUtils.isEmpty(userName)) {
							intent4.setClass(mContext, FeedBackActivity.class);
							intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mContext.startActivity(intent4);
						} else {
							redirectLoginActivity("com.lanvadex.kefu.activity.FeedBackActivity");
						}
					} else {
						ToolsUtil.ShowToast_short(
								mContext,
								mContext.getResources().getString(
										R.string.showToast_error));
					}
				}

			}
		});
	}

	/**
	 * Opens login with the target class name in the "sourceActivity" extra.
	 */
	public void redirectLoginActivity(String className) {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("sourceActivity", className);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		isContinue = true;
	}

	/**
	 * Stops speech and the ad timer, resets the speaker icon and leaves shake mode. The grid
	 * adapter is null until mHandler first builds it, and the catch absorbs that case.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		flag_userexpense = true;
		startVoice = false;
		isContinue = false;
		synthetizeInSilenceUtil.CancelVoice();
		SynthetizeInSilenceUtil.startSpeak = false;

		if (null != timer2) {
			timer2.cancel();
		}
		if (null != advertStart) {
			advertStart.cancel();
		}
		index_speak.setBackgroundResource(R.drawable.index_speak);
		try {
			if (mainPageGridViewAdapter.isShake()) {
				mainPageGridViewAdapter.setShake(false);
				mainPageGridViewAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isContinue = false;
	}

	/**
	 * Back first leaves shake mode on the extra page being shown (screen index minus one) and
	 * consumes the key. Otherwise the first press shows a hint, closes the drawer and arms isExit
	 * for 2000 ms; a second press in that time clears cached data, finishes and ends the process.
	 * Keys other than back return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (int i = 0; i < PageCount; i++) {
				try {
					if (((curPage.getmCurScreen() - 1) == i)
							&& (shortCutViews.get(i) != null)) {
						if (shortCutViews.get(i).isShake) {
							shortCutViews.get(i).isShake = false;
							shortCutViews.get(i).isDeleteMode = false;
							shortCutViews.get(i)
									.refreshHander(0);
							return true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (isExit == false) {
				isExit = true;
				ToolsUtil.ShowToast_short(getApplicationContext(),
						"再按一次返回键关闭程序");
				mhandlerExit.sendEmptyMessageDelayed(0, 2000);
				mDrawer.close();
				if (mSysNoticeAdapter != null) {
					MyImageLoader myImageLoader = mSysNoticeAdapter.getmImageLoader();
					if (null!= myImageLoader) {
						ULog.d("chenggs", "onKeyDown  myImageLoader.clearCache()");
						myImageLoader.clearCache();
					}
				}
			} else {
				clearData();
				finish();
				System.exit(0);
			}
			try {
				if (mainPageGridViewAdapter.isShake()) {
					mainPageGridViewAdapter.setShake(false);
					mainPageGridViewAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Blanks the cached greeting and the user fields stored in the two preference files.
	 */
	private void clearData() {
		SharedPreferences.Editor editor_show = spf_showuserInfo.edit();
		editor_show.putString("showuserInfo", "");
		editor_show.commit();

		SharedPreferences.Editor editor1 = spf_userInfo.edit();
		editor1.putString("_userInfo", "");
		editor1.putString("_userName", "");
		editor1.putString("_user", "");
		editor1.commit();// 提交修改

	}

	private void DcToActivity() {
		if (!TextUtils.isEmpty(GlobalVar.start_params) && GlobalVar.toDc) {
			String typeCode = "";
			/**
			 * 跳转判断
			 * */
			try {
				JSONObject params = new JSONObject(GlobalVar.start_params);
				try {
					if (GlobalVar.start_params.contains("typeCode")) {
						typeCode = params.getString("typeCode");
					}
					if (!TextUtils.isEmpty(typeCode)) {
						if (typeCode.equals("personalCenter")) {// 个人中心
							intent.setClass(mContext, Personal_Center.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} else if (typeCode.equals("appManage")) {// APP管理
							intent.setClass(mContext,
									FrameLayoutAppManager.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} else if (typeCode.equals("Voice")) {// 语音交互 Voice
							boolean res = Tools.isNetworkAvailable(mContext);
							if (res) {
								ToolsUtil.VoiceJump(mContext);
							} else {
								ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
							}

						} else if (typeCode.equals("More")) {// 更多 More
							intent.setClass(mContext, MoreActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mContext.startActivity(intent);
						} else if (typeCode.equals("About")) {// 关于客户端
							intent.setClass(mContext, AboutActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} else if (typeCode.equals("feedBack")) {// 意见反馈
							if (TextUtils.isEmpty(GlobalVar.userName)) {
								PromptManager.showLoginDialog(mContext,
										"您好，请登录后进行反馈？");// 如果未登录，提示登录
							} else {
								intent.setClass(mContext, FeedBackActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						} else if (typeCode.equals("ctbeauty05")) {// 微信
							if (iwxapi.openWXApp()) {
								iwxapi.openWXApp();
							} else {
								ToolsUtil.ShowToast_short(mContext, "您还未安装微信");
							}
							GlobalVar.reGetToken = false;
						} else if (typeCode.equals("ctbeauty02")
								|| typeCode.equals("emailService")) {// 邮箱服务
							LinearLayout layOutView = (LinearLayout) getLayoutInflater()
									.inflate(R.layout.emailsendlist, null);
							ToolsUtil.Call189Email(mContext, layOutView);
							GlobalVar.reGetToken = false;
						} else if (typeCode.equals("ctbeauty01")
								|| typeCode.equals("weiboService")) {// 新浪微博
							if (TextUtils.isEmpty(AuthoSharePreference_1
									.getToken(mContext))
									&& TextUtils.isEmpty(AuthoSharePreference_1
											.getSecret(mContext))) {
								List<String> string = new ArrayList<String>();
								string.add("1");
								new AllAndroidMethod().bundlerWeibo(mContext,
										string);
							} else {
								intent.setClass(mContext,
										SinaWebClientActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								mContext.startActivity(intent);
							}
							GlobalVar.reGetToken = false;
						} else if (typeCode.equals("ctbeauty04")
								|| typeCode.equals("onlineService")) {// 在线客服
							new ActivityTransferStation(mContext)
									.onlineService();
							GlobalVar.reGetToken = false;
						} else if (typeCode.equals("ctbeauty03")) {
							ToolsUtil.ShowToast_short(mContext, "敬请期待！");
							GlobalVar.reGetToken = false;
						} else if (typeCode.equals("yixinService")) {
							ToolsUtil.getInstance().CallApk8ActName(
									mContext,
									mContext.getResources().getString(
											R.string.packageName_yixin),
									mContext.getResources().getString(
											R.string.actName_yixin), "易信");
							GlobalVar.reGetToken = false;
						}
					}

					if (!TextUtils.isEmpty(GlobalVar.start_params)
							&& GlobalVar.start_params.contains("imgUrl")
							&& GlobalVar.start_params.contains("apply_id")) {// 展示应用详情
						String imgUrl = params.getString("imgUrl");
						String apply_id = params.getString("apply_id");
						String appSize = params.getString("appSize");
						String appName = params.getString("appName");
						String point = params.getString("point");
						Bundle bundle = new Bundle();
						bundle.putString("imgUrl", imgUrl);
						bundle.putString("apply_id", apply_id);
						bundle.putString("appSize", appSize);
						bundle.putString("appName", appName);
						bundle.putString("point", point);
						intent.putExtras(bundle);
						intent.setClass(mContext, AppDetail_DcActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
					GlobalVar.toDc = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				GlobalVar.toDc = false;
			}
			GlobalVar.toDc = false;// 执行完毕重置
			GlobalVar.start_params = "";// 执行完毕清空
		}

	}

	/** 获取基本信息 **/
	private void initShortCutData() {
		// Creates empty shortcut lists so handlers see non-null lists before the server fill ends.
		// It also fills map with page size 40, page 1, sequence 1 and the token for
		// getListFromUrl.
		sp_fillLocalData = getSharedPreferences("list", Context.MODE_PRIVATE);
		map = new HashMap<String, Object>();
		map.put("pageSize", 40);
		map.put("pageIndex", 1);
		map.put("sequences", 1);
		map.put("token", ((MyApp) getApplicationContext()).getToken());
		packageList = new ArrayList<PackageInfo>();
		ListfromUrl = new ArrayList<MyAppInfo>();
		installedList = new ArrayList<MyAppInfo>();
	}

	/** 首页图标展示 **/
	private void fillShortCutData1View() {
		// On a worker thread, this fetches the server app list, reads installed packages and keeps
		// the installed server apps. It then posts 5 for the extra pages and 40089006 for the main
		// grid, and the main-thread queue handles them in that order.
		mUrl = SurfingConstant.getAppHasInstallUrl(40, 1, 1,((MyApp) getApplicationContext()).getToken());
		new Thread() {
			public void run() {
				ListfromUrl = getListFromUrl(mUrl, mContext);
				packageList = getAllIntalledList();
				installedList = getIntalledList(ListfromUrl, noticeList_app,
						packageList);
				mHandler_shortCut
						.sendEmptyMessage(5);
				mHandler.sendEmptyMessage(40089006);
			}
		}.start();
	}

	private AdapterView.OnItemLongClickListener ItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View v,
				int position, long id) {
			try {
				if (!mainPageGridViewAdapter.isShake()) {
					mainPageGridViewAdapter.setShake(true);
					mainPageGridViewAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};

	/** 获取反馈 **/
	private void CheckFeekBackInfo() {
		// The feedback check makes network calls, so it runs on its own thread.
		new Thread() {
			@Override
			public void run() {

				getFeedBackDataFromUrl();

			}
		}.start();

	}

	/** 保存数据 **/
	private void saveArray(List<MyAppInfo> mShortCutList) {

		SharedPreferences.Editor mEdit1 = sp_fillLocalData.edit();
		mEdit1.putInt("lists_size", mShortCutList.size());
		int i = 0;
		for (i = 0; i < mShortCutList.size(); i++) {
			mEdit1.remove("appname" + i);
			mEdit1.remove("imgurl" + i);
			mEdit1.remove("applyid" + i);
			mEdit1.remove("packagename" + i);
			mEdit1.putString("appname" + i, mShortCutList.get(i).getAppName());
			mEdit1.putString("imgurl" + i, mShortCutList.get(i).getImgUrl());
			mEdit1.putString("applyid" + i, mShortCutList.get(i).getApply_Id());
			mEdit1.putString("packagename" + i, mShortCutList.get(i)
					.getAppPackageName());
		}
		mEdit1.commit();
	}

	/** 顺序 筛选 数据 **/
	private List<MyAppInfo> loadArray(List<MyAppInfo> mlist) {
		List<MyAppInfo> mShortCutList1 = new ArrayList<MyAppInfo>();
		mlist.clear();
		int size = sp_fillLocalData.getInt("lists_size", 1);
		packageList = getAllIntalledList();
		for (int i = 0; i < size; i++) {
			MyAppInfo mMyAppInfo = new MyAppInfo();
			String appname = sp_fillLocalData
					.getString("appname" + i, "加号");
			String imgurl = sp_fillLocalData.getString("imgurl" + i,
					"mobile/main_myapp.png");
			String applyid = sp_fillLocalData.getString("applyid" + i, "");
			String packagename = sp_fillLocalData.getString("packagename" + i,
					"Act2(加号)");
			mMyAppInfo.setAppName(appname);
			mMyAppInfo.setImgUrl(imgurl);
			mMyAppInfo.setApply_Id(applyid);
			mMyAppInfo.setAppPackageName(packagename);
			mlist.add(mMyAppInfo);
		}
		fillLocalData(mShortCutList1);
		if (mlist.size() <= packageList.size()) {
			for (int i = 0; i < mlist.size(); i++) {
				for (int j = 0; j < packageList.size(); j++) {
					if (packageList.get(j).packageName.equals(mlist.get(i)
							.getAppPackageName())) {
						mShortCutList1.add(mlist.get(i));
					}
				}
			}
		} else if (mlist.size() > packageList.size()) {
			for (int j = 0; j < packageList.size(); j++) {
				for (int i = 0; i < mlist.size(); i++) {
					if (packageList.get(j).packageName.equals(mlist.get(i)
							.getAppPackageName())) {
						mShortCutList1.add(mlist.get(i));
					}
				}
			}
		}
		saveArray(mShortCutList1);

		return mShortCutList1;
	}

	/** 刷新首页图标 **/
	private void refreshShortCutGridView() {
		// Reuses the last server list instead of fetching it again; only the installed packages
		// are read anew before posting 10 and 40089006.
		new Thread() {
			public void run() {
				packageList = getAllIntalledList();
				installedList = getIntalledList(ListfromUrl, noticeList_app,
						packageList);
				mHandler_shortCut
						.sendEmptyMessage(10);
				mHandler.sendEmptyMessage(40089006);
			}
		}.start();
	}

	/**
	 * The data string has the form "package:name", so substring(8) drops the eight-character
	 * prefix: "package:com.a.b" gives "com.a.b". Install and removal both clear the pending update
	 * flag of a matching companion app and pass the apply id left by the last tapped cell, when
	 * there is one, to AppOperateRecord. An install also refreshes the grids inside its branch.
	 */
	private BroadcastReceiver AppInstall1UnstallBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				String packageName = intent.getDataString().substring(8); // 应用的包名包含了data标示“package:”，所以应该把它截去
				ULog.i("ABCD", "安装：" + packageName);
				if (packageName.equals(context.getResources().getString(
						R.string.myphone_packageName))) {
					if (AppUpdateType.myPhoneHasUpdate) {
						AppUpdateType.myPhoneHasUpdate = false;
					}
				} else if (packageName.equals(context.getResources().getString(
						R.string.appclassroom_packageName))) {
					if (AppUpdateType.appClassHasUpdate) {
						AppUpdateType.appClassHasUpdate = false;
					}
				} else if (packageName.equals(context.getResources().getString(
						R.string.playerguide_packageName))) {
					if (AppUpdateType.playerGuideHasUpdate) {
						AppUpdateType.playerGuideHasUpdate = false;
					}
				} else if (packageName.contains(context.getResources().getString(
						R.string.jf10000_packageName))) {
					if (AppUpdateType.jf10000HasUpdate) {
						AppUpdateType.jf10000HasUpdate = false;
					}
				} else if (packageName.contains(context.getResources().getString(
						R.string.know10000_packageName))) {
					if (AppUpdateType.know10000HasUpdate) {
						AppUpdateType.know10000HasUpdate = false;
					}
				}

				if (!TextUtils.isEmpty(((MyApp) getApplicationContext())
						.getApplyid())) {
					ULog.i("ABCD", "安装入库(applyid)："+((MyApp) getApplicationContext()).getApplyid());
					AppOperateRecord.installRecord(
							mContext,
							((MyApp) getApplicationContext())
									.getApplyid());
				} else {
					ULog.i("ABCD", "安装入库(包名与类名)："+((MyApp) getApplicationContext()).getApplyid());
				}
				refreshShortCutGridView();// 刷新首页快捷菜单

			}
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				String packageName = intent.getDataString().substring(8); // 应用的包名包含了data标示“package:”，所以应该把它截去
				ULog.i("ABCD", "卸载：" + packageName);
				if (packageName.equals(context.getResources().getString(
						R.string.myphone_packageName))) {
					if (AppUpdateType.myPhoneHasUpdate) {
						AppUpdateType.myPhoneHasUpdate = false;
					}
				} else if (packageName.equals(context.getResources().getString(
						R.string.appclassroom_packageName))) {
					if (AppUpdateType.appClassHasUpdate) {
						AppUpdateType.appClassHasUpdate = false;
					}
				} else if (packageName.equals(context.getResources().getString(
						R.string.playerguide_packageName))) {
					if (AppUpdateType.playerGuideHasUpdate) {
						AppUpdateType.playerGuideHasUpdate = false;
					}
				} else if (packageName.contains(context.getResources().getString(
						R.string.jf10000_packageName))) {
					if (AppUpdateType.jf10000HasUpdate) {
						AppUpdateType.jf10000HasUpdate = false;
					}
				} else if (packageName.contains(context.getResources().getString(
						R.string.know10000_packageName))) {
					if (AppUpdateType.know10000HasUpdate) {
						AppUpdateType.know10000HasUpdate = false;
					}
				}

				if (!TextUtils.isEmpty(((MyApp) getApplicationContext())
						.getApplyid())) {
					ULog.i("ABCD", "卸载入库(applyid)："+((MyApp) getApplicationContext()).getApplyid());
					AppOperateRecord.unInstallRecord(mContext,
							((MyApp) getApplicationContext())
									.getApplyid());
				} else {
					ULog.i("ABCD", "卸载入库(包名与类名)："+((MyApp) getApplicationContext()).getApplyid());
				}
			}
			// This refresh runs for every broadcast the filter delivers, after the action
			// branches.
			refreshShortCutGridView();// 刷新首页快捷菜单
		}
	};

	/** 获取反馈信息 **/
	private void getFeedBackDataFromUrl() {
		// Needs a non-empty token. The first query returns the total count; the second one, in
		// getMaxTime, passes that count where this query passes "1".
		if (((MyApp) getApplicationContext()).getToken() != null
				&& ((MyApp) getApplicationContext()).getToken().length() != 0) {
			String murl = SurfingConstant.getURL_GetEstimateList(
					((MyApp) getApplicationContext()).getToken(), "1", "1");
			totalCount_feekback = IndexDao.getFeedBackDataFromUrl(murl, mContext);
			if (totalCount_feekback != null) {
				getMaxTime();
			}
		}
	}

	/**
	 * If computeTime(mDate, maxDate) is positive, mDate becomes maxDate, is saved for this user
	 * and the dot is shown. Otherwise the dot is shown when computeTime(maxDate, FlagDate) is
	 * positive and hidden when not. Both messages go to mhandler_check so the view changes on the
	 * main thread.
	 */
	private void getMaxTime() {
		new ArrayList<Object>();
		if (((MyApp) getApplicationContext()).getToken() != null
				&& ((MyApp) getApplicationContext()).getToken().length() != 0) {
			String murl = SurfingConstant.getURL_GetEstimateList(
					((MyApp) getApplicationContext()).getToken(),
					totalCount_feekback + "", "1");
			String mDate = getDataArrayList(murl);
			double n = IndexDao.computeTime(mDate, maxDate);
			if (n > 0) {
				maxDate = mDate;
				SharedPreferences mySharedPreferences = getSharedPreferences(
						"maxDateData" + GlobalVar.userName, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString("maxDate", maxDate);
				editor.commit();// 提交修改
				mhandler_check.sendEmptyMessage(40089023);
			} else {
				double m = IndexDao.computeTime(maxDate, FlagDate);
				if (m > 0) {
					mhandler_check
							.sendEmptyMessage(40089023);

				} else {
					mhandler_check
							.sendEmptyMessage(40089024);
				}
			}
		}
	}

	/**
	 * Falls back to maxDate when offline or when IndexDao returns an empty string.
	 */
	private String getDataArrayList(String _url) {
		String mdate = "";
		boolean res = Tools.isNetworkAvailable(mContext);
		if (res) {
			mdate = IndexDao.getMDate(maxDate, _url, mContext);
		}
		if (mdate.equals("")) {
			mdate = maxDate;
		}
		return mdate;
	}

	/**
	 * getInstalledPackages with flags 0 returns the installed packages without extra details; it
	 * is called from both worker and main threads.
	 */
	public List<PackageInfo> getAllIntalledList() {
		List<PackageInfo> packages = this.getPackageManager()
				.getInstalledPackages(0);
		return packages;
	}

	/**
	 * Passes the shared map field as the request parameters.
	 */
	public List<MyAppInfo> getListFromUrl(String _url, Context context) {
		return IndexDao.getListFromUrl(_url, context, map);
	}

	/** 本地应用 */
	private void fillLocalData(List<MyAppInfo> mlist) {
		// Turns each entry of R.array.griditem_main into one MyAppInfo, in array order. An entry
		// is a set of comma-separated key=value pairs, each split at its first "=", so
		// "appName=A,packageName=p.q,Apply_id=7" gives name A, package p.q and id 7. A pair
		// without "=" makes substring(0, -1) throw, and a value cannot contain a comma.
		String[] items = getResources().getStringArray(R.array.griditem_main);
		ArrayList<Hashtable<String, Hashtable<String, String>>> arrayListHashtable = new ArrayList<Hashtable<String, Hashtable<String, String>>>();
		for (int i = 0; i < items.length; i++) {
			int k = 0;
			Hashtable<String, Hashtable<String, String>> hashtableItems = new Hashtable<String, Hashtable<String, String>>();
			Hashtable<String, String> hashtableItem = new Hashtable<String, String>();
			String[] _items = items[i].split(",");
			for (k = 0; k < _items.length; k++) {
				int index = _items[k].indexOf("=");
				hashtableItem.put(_items[k].substring(0, index),
						_items[k].substring(index + 1, _items[k].length()));
			}
			hashtableItems.put("Item", hashtableItem);
			arrayListHashtable.add(hashtableItems);
		}
		// Each table holds only the key "Item", so this loop adds exactly one item per array
		// entry.
		for (int i = 0; i < arrayListHashtable.size(); i++) {
			Hashtable<String, Hashtable<String, String>> htTable = arrayListHashtable
					.get(i);
			Iterator<String> iterator = htTable.keySet().iterator();
			while (iterator.hasNext()) {
				MyAppInfo info = new MyAppInfo();
				String keys = iterator.next();
				Hashtable<String, String> htValue = htTable.get(keys);
				if (htValue.containsKey("appName")) {
					info.setAppName(htValue.get("appName"));
				}
				if (htValue.containsKey("packageName")) {
					info.setAppPackageName(htValue.get("packageName"));
				}
				if (htValue.containsKey("Apply_id")) {
					info.setApply_Id(htValue.get("Apply_id"));
				}
				mlist.add(info);
			}
		}
	}

	/** 过滤服务端应用返回已安装应用列表 **/
	public List<MyAppInfo> getIntalledList(List<MyAppInfo> alllist,
			List<MyAppInfo> noticeList, List<PackageInfo> packlist) {

		// Starts from the built-in items, then adds every server app whose package is installed,
		// except one fixed package name; five companion packages go to noticeList instead of the
		// grid. When the server list is no longer than the installed list, results follow server
		// order, and otherwise installed order. A server app listed twice is added twice. The plus
		// entry is then inserted at index 11 or appended, but on an exception the list is returned
		// without it.
		List<MyAppInfo> mGoodList = new ArrayList<MyAppInfo>();
		fillLocalData(mGoodList);
		ULog.d("chenggs", "本地获取appsize:" + mGoodList.size());
		if (alllist != null && alllist.size() > 0 && packlist != null
				&& packlist.size() > 0) {
			try {
				if (alllist.size() <= packlist.size()) {
					for (int i = 0; i < alllist.size(); i++) {
						for (int j = 0; j < packlist.size(); j++) {
							if (!packlist.get(j).packageName.equals(alllist
									.get(i).getAppPackageName())) {

							} else {
								if (alllist.get(i).getAppPackageName()
										.equals("com.lanvadex.kefu")) {

								} else {
									if (alllist
											.get(i)
											.getAppPackageName()
											.equals(mContext
													.getResources()
													.getString(
															R.string.myphone_packageName))
											|| alllist
													.get(i)
													.getAppPackageName()
													.equals(mContext
															.getResources()
															.getString(
																	R.string.playerguide_packageName))
											|| alllist
													.get(i)
													.getAppPackageName()
													.equals(mContext
															.getResources()
															.getString(
																	R.string.jf10000_packageName))
											|| alllist
													.get(i)
													.getAppPackageName()
													.equals(mContext
															.getResources()
															.getString(
																	R.string.appclassroom_packageName))
											|| alllist
													.get(i)
													.getAppPackageName()
													.equals(mContext
															.getResources()
															.getString(
																	R.string.know10000_packageName))) {
										noticeList.add(alllist.get(i));
									} else {
										mGoodList.add(alllist.get(i));
									}
								}

							}
						}
					}
				} else if (alllist.size() > packlist.size()) {
					for (int j = 0; j < packlist.size(); j++) {
						for (int i = 0; i < alllist.size(); i++) {
							if (!packlist.get(j).packageName.equals(alllist
									.get(i).getAppPackageName())) {

							} else {
								if (alllist.get(i).getAppPackageName()
										.equals("com.lanvadex.kefu")) {

								} else {
									if (alllist
											.get(i)
											.getAppPackageName()
											.equals(mContext
													.getResources()
													.getString(
															R.string.myphone_packageName))
											|| alllist
													.get(i)
													.getAppPackageName()
													.equals(mContext
															.getResources()
															.getString(
																	R.string.playerguide_packageName))
											|| alllist
													.get(i)
													.getAppPackageName()
													.equals(mContext
															.getResources()
															.getString(
																	R.string.jf10000_packageName))
											|| alllist
													.get(i)
													.getAppPackageName()
													.equals(mContext
															.getResources()
															.getString(
																	R.string.appclassroom_packageName))
											|| alllist
													.get(i)
													.getAppPackageName()
													.equals(mContext
															.getResources()
															.getString(
																	R.string.know10000_packageName))) {
										noticeList.add(alllist.get(i));
									} else {
										mGoodList.add(alllist.get(i));
									}
								}

							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return mGoodList;
			}

		}
		if (mGoodList != null) {
			int appsize = mGoodList.size();
			ULog.d(TAG, "总的获取size:" + mGoodList.size());
			if (appsize >= 12) {
				MyAppInfo mInfo1 = new MyAppInfo();
				mInfo1.setAppPackageName("Act2(加号)");
				mGoodList.add(11, mInfo1);
				ULog.d(TAG, "获取size:" + mGoodList.size());
			} else {
				MyAppInfo mInfo2 = new MyAppInfo();
				mInfo2.setAppPackageName("Act2(加号)");
				mGoodList.add(mInfo2);
			}
			ULog.d(TAG, "intalledData size:" + mGoodList.size());
		}

		return mGoodList;
	}

	/**
	 * Turns a 0–280 gauge value into a rotation: the value is scaled by 0.87 and capped at 243
	 * degrees. Results from 0 to 120 keep the normal background, 121 to 193 turn it orange, and
	 * higher or negative results turn it red. For example, 100 gives 87 (normal), 140 gives 121
	 * (orange) and 280 gives 243 (red).
	 */
	public void flowRotateAnimation(int mflow) {
		int curflow = (int) (mflow * 0.87);
		if (curflow < 243) {
			if (curflow > -1 && curflow < 121) {
				mFlowlayout.setBackgroundResource(R.drawable.index_flow);
			} else if (curflow >= 121 && curflow < 194) {
				mFlowlayout.setBackgroundResource(R.drawable.index_flow_orange);
			} else {
				mFlowlayout.setBackgroundResource(R.drawable.index_flow_red);
			}
		} else {
			mFlowlayout.setBackgroundResource(R.drawable.index_flow_red);
			curflow = 243;
		}
		RotateAnimation rotate = new RotateAnimation(0, curflow,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setFillAfter(true);
		rotate.setDuration(1500);
		mFlowView.startAnimation(rotate);
	}

	public void integralRotateAnimation(int mintegral) {
		RotateAnimation rotate = new RotateAnimation(0, mintegral,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setFillAfter(true);
		rotate.setDuration(1500);
		Message msg = new Message();
		msg.obj = rotate;
		msg.what = 0;
		mhandlerAnimation.sendMessage(msg);

	}

	/**
	 * 填充滚动广告图片
	 */
	private void fillSysNoticeImgData() {
		// Fetches the ad images on a worker thread and posts 40089003 whether or not the fetch
		// returned anything.
		new Thread() {
			public void run() {

				getSysNoticeImgs("http://content.example:8005/public/sjkf/systemnotice/intr_systemnoticephoto_list");
				mHandler.sendEmptyMessage(40089003);
			}
			
		}.start();

	}

	/**
	 * 获取滚动广告图片
	 */
	private void getSysNoticeImgs(String _url) {
		// dotsCount is updated only when more than two images come back.
		mSysnoticeimgs = IndexDao.getSysNoticeImgs(mContext, _url);
		if (mSysnoticeimgs != null && mSysnoticeimgs.size() > 2) {
			dotsCount = mSysnoticeimgs.size() - 2;
		}
		ULog.d(TAG, "dotsCount = "+dotsCount);
	}

	/**
	 * 语音小喇叭播放
	 */
	private void StartSpeaking() {
		// Speak_type "index" selects the fixed home text; any other value reads out the user's
		// figures.
		if(SynthetizeInSilenceUtil.Speak_type.equals("index")){//首页
			StartSpeakingIndex();
		}else{
			StartSpeakingUserInfo();
		}
	}
	
	/**
	 * 首页 播放
	 */
	private void StartSpeakingIndex() {
		// Both the shared startSpeak flag and this screen's startVoice must be set; otherwise any
		// running speech is cancelled.
		if (SynthetizeInSilenceUtil.startSpeak && startVoice) {
			synthetizeInSilenceUtil.StartVoice(index_speak, mContext, 
				""+Html.fromHtml(getResources().getString(R.string.speak_index)), R.drawable.index_speaking,
				R.drawable.index_speak);
			
		} else {
			synthetizeInSilenceUtil.CancelVoice();
		}
	}
	
	/**
	 * 个人信息 播放
	 */
	private void StartSpeakingUserInfo() {
		// Builds the spoken summary from the number, or from the name and level when
		// GlobalVar.user is set, followed by fee, usage and points. If any of those three texts is
		// empty, a plain greeting is spoken instead, and without a user number a generic greeting
		// is used.
		String str_speak ="";
		if(!TextUtils.isEmpty(GlobalVar.userName)){
			str_speak = "尊贵的" + GlobalVar.userName + "用户" + mFee + mFlow + ","
					+ mPoint_speak;
			if (!TextUtils.isEmpty(GlobalVar.user)) {
				if (!TextUtils.isEmpty(GlobalVar.userLevel.replaceAll(" ", "")
						.trim())) {
					str_speak = "尊贵的" + GlobalVar.user + ","
							+ GlobalVar.userLevel + "用户" + mFee + mFlow + ","
							+ mPoint_speak;
				} else {
					str_speak = "尊贵的" + GlobalVar.user + "用户" + mFee + mFlow
							+ "," + mPoint_speak;
				}
			}
			ULog.i(TAG, str_speak);
			if(TextUtils.isEmpty(mFee)||TextUtils.isEmpty(mFlow)||TextUtils.isEmpty(mPoint_speak)){
				str_speak = "尊贵的" + GlobalVar.userName + "用户,欢迎使用天翼客服";
				if (!TextUtils.isEmpty(GlobalVar.user)) {
					str_speak = "尊贵的" + GlobalVar.user + GlobalVar.userLevel+ "用户,欢迎使用天翼客服";
				}
				if (SynthetizeInSilenceUtil.startSpeak) {
					synthetizeInSilenceUtil.StartVoice(index_speak, mContext, ""+Html.fromHtml(str_speak),R.drawable.index_speaking, R.drawable.index_speak);
					
				} else {
					synthetizeInSilenceUtil.CancelVoice();
				}
			}else{
				if (SynthetizeInSilenceUtil.startSpeak) {
					synthetizeInSilenceUtil.StartVoice(index_speak, mContext, ""+Html.fromHtml(str_speak),
						R.drawable.index_speaking, R.drawable.index_speak);
				} else {
					synthetizeInSilenceUtil.CancelVoice();
				}
			}
		}else{
			str_speak = "尊贵的用户,欢迎使用天翼客服";
			if (SynthetizeInSilenceUtil.startSpeak) {
				synthetizeInSilenceUtil.StartVoice(index_speak, mContext, ""+str_speak,
					R.drawable.index_speaking, R.drawable.index_speak);
			} else {
				synthetizeInSilenceUtil.CancelVoice();
			}
		}
	}
	
	/** 获取用户费用信息 流量币 */
	private void getUserExpense() {
		// UserExpensesDao is given mhandler_expense, which shows the figures when code 355
		// arrives.
		new UserExpensesDao(mContext, mhandler_expense);
	}

	/**
	 * Copies the fee, points and usage statics into fields, formats them for the header and gauge,
	 * and builds mFlow and mPoint_speak for speech. Usage strings that are empty or "null" count
	 * as 0, and any other non-numeric usage string makes Double.valueOf throw.
	 */
	private void showUserExpenserInfo() {
		ULog.d(TAG, "showUserExpenserInfo");
		mCurrentPoint = SurfingConstant.userExpenses_currentPoint;
		ULog.d(TAG, "mCurrentPoint = " + mCurrentPoint);
		mExpirePoint = SurfingConstant.userExpenses_expirePoint;
		ULog.d(TAG, "mExpirePoint = " + mExpirePoint);
		mCurflow = SurfingConstant.userExpenses_usedFlow;
		ULog.d(TAG, "mCurflow = " + mCurflow);
		mCountflow = SurfingConstant.userExpenses_totalFlow;
		ULog.d(TAG, "mCountflow = " + mCountflow);
		mFee = SurfingConstant.userExpenses_fee;
		ULog.d(TAG, "mFee = " + mFee);
		mBalance = SurfingConstant.userExpenses_balance;
		ULog.d(TAG, "mBalance = " + mBalance);

		mPoint_speak = "，您的可用积分总额:" + mCurrentPoint + "分" + "到期积分:"
				+ mExpirePoint + "分";

		if (!TextUtils.isEmpty(mCurflow) && !mCurflow.equals("null")) {
			currentUsed = Double.valueOf(mCurflow);
			ULog.d(TAG, "currentUsed = " + currentUsed);
			GlobalVar.curflow = FileUtil.FormatFileMb2Kb(currentUsed);
		} else {
			GlobalVar.curflow = ("");
			currentUsed = (0);
		}

		if (!TextUtils.isEmpty(mCountflow) && !mCountflow.equals("null")) {
			currentCount = Double.valueOf(mCountflow);
			ULog.d(TAG, "currentCount = " + currentCount);
			GlobalVar.countflow = FileUtil.FormatFileMb2Kb(currentCount);
		} else {
			GlobalVar.countflow = ("");
			currentCount = (0);
		}

		double _countflow = 0;
		double _curflow = 0;
		String countf = "0M";
		String curf = "0M";

		if (!TextUtils.isEmpty(mCountflow)) {
			_countflow = currentCount;
		}
		if (!TextUtils.isEmpty(mCurflow)) {
			_curflow = currentUsed;
		}

		if (_countflow > 0) {
			countf = FileUtil.FormatFileSizeMb(_countflow);
		}
		if (_curflow > 0) {
			curf = FileUtil.FormatFileSizeMb(_curflow);
		}

		String _mfee = mFee;
		if (!TextUtils.isEmpty(mFee)) {
			// mFee gains the 元 suffix for the spoken text, while the header works from the
			// original value kept in _mfee.
			mFee += "元";
		}
		if (!TextUtils.isEmpty(_mfee) && !_mfee.endsWith("元")) {
			String fee = _mfee.replaceAll("/.00", "");
			mCurrent_textview.setText(fee + "元");
		} else {
			mCurrent_textview.setText("0元");
		}
		if (!TextUtils.isEmpty(mCurrentPoint)) {
			mSum_integral.setText(mCurrentPoint + "分");
		} else {
			mSum_integral.setText("0分");
		}
		if (!TextUtils.isEmpty(mExpirePoint)) {
			mExpire_integral.setText(mExpirePoint + "分");
		} else {
			mExpire_integral.setText("0分");
		}

		// Scales used over total to a 0–280 gauge value: 300 of 1000 gives 84, which
		// flowRotateAnimation turns into 73 degrees. With both values 0 the division is NaN,
		// Math.round returns 0 and the zero branch runs. With total 0 and some usage, Infinity
		// rounds to Long.MAX_VALUE, whose int cast is -1, and the gauge turns that into 0 degrees.
		int progress = (int) Math.round(currentUsed * 280 / currentCount);// 按已用流量占比换算表盘刻度
		ULog.d(TAG, "progress"+progress);
		if (progress != 0) {
			flowRotateAnimation(progress);
			mFlow_end_textview.setText(countf);
			mFlow_textview_left.setVisibility(View.VISIBLE);
			mFlow_textview_left.setText(curf);
		} else {
			flowRotateAnimation(0);
			ll_nr_bg.setBackgroundResource(R.drawable.ll_nr_bg);
			// With a total other than "0" and exactly "0" used, the left label shows 0M; otherwise
			// both labels show the formatted values.
			if (!"0".equals(mCountflow) && "0".equals(mCurflow)) {
				mFlow_textview_left.setVisibility(View.VISIBLE);
				mFlow_textview_left.setText("0M");
				mFlow_end_textview.setText(countf);
			} else {
				mFlow_end_textview.setText(countf);
				mFlow_textview_left.setText(curf);
				mFlow_end_textview.setVisibility(View.VISIBLE);
				mFlow_textview_left.setVisibility(View.VISIBLE);
			}
		}
		if ((_curflow > 0) && (_countflow > 0)) {
			// The percentage is truncated, so 300 of 1000 gives 30, which falls in the ample band
			// with the tb_jllg icon. The bands are 1–50 ample, 51–79 plain, 80–100 nearly used up
			// and over 100 exceeded. A value that truncates to 0 matches none of them and leaves
			// mFlow unchanged; zero usage with a positive total is handled by the branch after
			// this block.
			int precent = (int) ((_curflow / _countflow) * 100);

			if (precent > 0 && precent <= 50) {

				mFlow = "，套餐内总流量" + countf + "，已使用流量" + curf + ',' + "您的当前流量充足";
				ll_nr_bg.setBackgroundResource(R.drawable.ll_nr_bg);
				if (precent <= 10) {
					tb_jll.setBackgroundResource(R.drawable.tb_jll);
				} else {
					tb_jll.setBackgroundResource(R.drawable.tb_jllg);
				}

			} else if (precent > 50 && precent < 80) {
				mFlow = "，套餐内总流量" + countf + "，已使用流量" + curf;
				ll_nr_bg.setBackgroundResource(R.drawable.ll_nr_bg_orange);
				tb_jll.setBackgroundResource(R.drawable.tb_jllg);

			} else if (precent >= 80 && precent <= 100) {

				mFlow = "，套餐内总流量" + countf + "，已使用流量" + curf + ','
						+ "您的流量即将用完，请及时充值";
				ll_nr_bg.setBackgroundResource(R.drawable.ll_nr_bg_red);
				tb_jll.setBackgroundResource(R.drawable.tb_jllr);

			} else if (precent > 100) {

				mFlow = "，套餐内总流量" + countf + "，已使用流量" + curf + ','
						+ "您的流量以超出，请及时充值";

				ll_nr_bg.setBackgroundResource(R.drawable.ll_nr_bg_red);
				tb_jll.setBackgroundResource(R.drawable.tb_jllr);
			}
		} else if (_curflow == 0 && _countflow > 0) {
			mFlow = "，套餐内总流量" + countf + "，已使用流量" + curf + ','
					+ "您的当前流量充足";
		}
	}

	/**
	 * 广告图滚动监听
	 * */
	private final class GuidePageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * The pager treats its first and last positions as wrap-around slots: landing on 0 jumps
		 * to size - 2 and landing on the last position jumps to 1, both without animation, so
		 * swiping loops. All dots are reset, then the dot at currentItem is lit, or the first dot
		 * when currentItem equals dotsCount. getChildAt returns null for an index out of range,
		 * which leaves every dot unlit.
		 */
		public void onPageSelected(int position) {
			try {
					currentItem = position;

					if (position == 0) {// 首页从第一张到第4张
						mSysNoticeViewPager.setCurrentItem( mSysnoticeimgs.size() - 2, false);// 设置item中第一张要显示的图片

					} else if (position == mSysnoticeimgs.size() - 1) {// 首页从倒数第一张到第二张
						mSysNoticeViewPager.setCurrentItem( 1, false);// 设置item中第二张要显示的图片

					}
					View currenView = mSysNoticeViewPager.getChildAt(mSysNoticeViewPager
							.getCurrentItem());

					for (int i = 0; i < dotsCount; i++) {
						ImageView dot = (ImageView) dotsContainer.getChildAt(i);
						if (dot != null) {
							dot.setImageResource(R.drawable.fy);
						}
					}
					if (currenView != null&& (currentItem) == dotsCount) {
						ImageView dot = (ImageView) dotsContainer.getChildAt(0);
						if (dot != null) {
							dot.setImageResource(R.drawable.fy_hover);
						}
					} else if (currenView != null) {
						ImageView dot = (ImageView) dotsContainer.getChildAt(currentItem);
						if (dot != null) {
							dot.setImageResource(R.drawable.fy_hover);
						}
					}
					currentId = mSysNoticeViewPager.getCurrentItem();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

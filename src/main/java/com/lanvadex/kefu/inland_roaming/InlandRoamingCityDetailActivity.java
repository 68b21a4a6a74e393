/*
 * Shows a city information page: a cover carousel, a short introduction, today's weather and four
 * sections (spots, hotels, local goods, food). The city comes from intent extras, the saved
 * preference "savedCity" or the SIM-based lookup in SIDHelper. refreshLayout starts one worker
 * thread for the city page and one for each section through InlandDao. Results come back as
 * Messages to Handlers on the main thread, which fill the views. Separately, CacheCheck and then
 * initDate load an icon list that sets up the plane, train and hotline buttons, and
 * GetNumber100Url fetches the base address used to open detail pages. initViews must run before
 * any of this, because every Handler writes into the views it binds.
 */
package com.lanvadex.kefu.inland_roaming;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ActivityWebContentActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.MyBaseActivity;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.IconsList;
import com.lanvadex.kefu.bean.IconsListItem;
import com.lanvadex.kefu.bean.InitParam;
import com.lanvadex.kefu.bean.InlandRoamingCityPage;
import com.lanvadex.kefu.bean.InlandRoamingMoreInfoItem;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.dao.InlandDao;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.DataUtil;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.MyDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suppresses the lint warning for inflating layouts with a null parent, which onCreate and
 * showDialog both do.
 */
@SuppressLint("InflateParams")//按照当前所在城市显示数据。同时提供切换城市的功能。

public class InlandRoamingCityDetailActivity extends MyBaseActivity implements View.OnClickListener {
	/**
	 * Passed to generateNumber100Url to pick the list-page suffix.
	 */
	private static final int LIST_FLAG = 1412; // list 的标识
	/**
	 * Passed to generateNumber100Url to pick the single-card suffix used by the grid item clicks.
	 */
	private static final int ITEM_FLAG = 1413; // item 的标识
	private static final int HOTLINE_INT = 123456;//客服电话标识
	private static final int PLANE_INT = 2801;
	private final static int TRAIN_INT = 2802;
	/**
	 * The only message code that ticketHandler acts on; its obj carries the fetched base address,
	 * or is null on failure.
	 */
	private final static int NUMBER100_URL_INT = 2803;
	/**
	 * Compared with the int extra "bootFlag"; a match switches onCreate to the path that reads the
	 * city from the PROVINCENAME_TAG extra.
	 */
	private static final int BOOT_FLAG = 9999; // boot的标识
	/**
	 * LOCATION_SUCCESS and LOCATION_FAILURE are the codes handled by locationHandler; onCreate
	 * posts LOCATION_FAILURE when the network is available.
	 */
	private static final int LOCATION_SUCCESS = 25672;
	private static final int LOCATION_FAILURE = 25673;
	private String moreTouristUrl;//查看更多旅游信息的URL
	private String moreCateingUrl;//查看更多美食信息的URL
	private String moreLocalProductUrl;//查看土特产更多信息的URL
	private String morehotelUrl;//查看更多酒店信息的URL
	private String planeTicketUrl;//订阅机票的URL
	private String trainTicketUrl;//订阅火车票的URL
	/**
	 * Set from the city page in daoHanlder and sent as the city parameter of every "more" list
	 * URL; it falls back to a fixed code when the page has none.
	 */
	private String cityCode;//城市的区划代码
	/**
	 * Stays empty until onCreate builds it, possibly on a background thread; detail and list URLs
	 * built before then carry the empty value.
	 */
	private String signKey = "";//用户名拼接固定后缀生成的签名串
	/**
	 * True only after ticketHandler has received a non-null address other than the text "null";
	 * while false, generateNumber100Url uses its fixed fallback pages.
	 */
	private boolean getNumber100Url = false;//获取100URL的状态值true
	private RelativeLayout refresh_page;
	/**
	 * Set when the activity was started with the BOOT_FLAG extra; onKeyDown and the back button
	 * then just finish instead of opening the home page.
	 */
	private boolean bootFlag = false;//启动该activity的bootFlag
	private LinearLayout cityInfoLayout;
	private TextView cityInfoText,cityNameText,dateText,tv_refresh_hint,tempText;
	private ImageView cateingArrowImage,hotelArrowImage,localGoodsArrowImage,
	spotArrowImage,lifeHotline,planeButton,trainButton,tempImage;//箭头及按钮图片
	private Button spotMoreLayout,hotelMoreLayout,localGoodsMoreLayout,cateingMoreLayout,changeCityLayout;//更多按钮
	private HorizontalScrollView cateingGridParent,hotelGridParent,spotGridParent,localGoodsGridParent;//带有标题的一级框
	private TextView citySpotMoreText , cityHotelMoreText, localGoodsMoreText,cateingMoreText;//更多文字信息
	private RelativeLayout cityCard_TopContent, spotTitleLayout,cateingTitleLayout,hotelTitleLayout,localGoodsTitleLayout;//带有标题的内容
	private GridView spotGrid,cateingGrid,hotelGrid,localGoodsGrid;//嵌入的框框
	private ScrollView inland_main_middleLayout;
	private LinearLayout coverIndicateLayout;//封面图片下的，下标 
	private LinearLayout spotLoaddingLayout,cateingLoaddingLayout,hotelLoaddingLayout,localGoodsLoaddingLayout;//存放loadingList的一级父类
	private String currentCityName;//当前城市的名称
	private InlandCityHotelAdapter spotAdapter,cateingAdapter,hotelAdapter,localGoodsAdapter;//适配器
	private LinearLayout cityPageRefreshButton;//刷新按钮
	private Gallery coversGallery;//封面轮播图片
	/**
	 * Records that onCreate switched the dial-pad tone setting off, so onDestroy puts it back to
	 * 1.
	 */
	private boolean isChange = false;
	/**
	 * Holds the dial-pad tone setting read in onCreate; the starting value 123 is replaced
	 * whenever that setting is read.
	 */
	private int volFlag = 123;
	/**
	 * Subscriber id read in onCreate and appended as a parameter to the detail and list URLs.
	 */
	private String imsi = "";
	private String mCity;

	private final static String SP_PLANE = "sp_plane";
	private final static String SP_TRAIN = "sp_train";
	private final static String SP_HOTLINE = "sp_hotline";//客服热线
	private final static String SP_NUM100 = "sp_num100";
	/**
	 * Set to this activity in onCreate and used by the Handlers, worker threads and dialogs as
	 * their Context.
	 */
	private static Context mContext;
	//appId
	private final static String PLANE_APPID = "02801";
	/**
	 * These app ids, with the neighbouring PLANE_APPID, are matched against each icon's appId in
	 * mHandler to find the button icons, and are also sent to the app-info request.
	 */
	private final static String TRAIN_APPID = "02802";
	private final static String HOTLINE_APPID = "005";
	private final static String NUMBER100_URL_APPID = "02803";
	private MyImageLoader myImageLoader2;
	private RelativeLayout ButtonLayout;
	private IconsListItem item_feijipiao;
	private IconsListItem item_huochepiao;
	private IconsListItem item_life;
	/**
	 * Icon list loaded by initDate on a worker thread, from the server or the per-user local
	 * cache, then posted to mHandler.
	 */
	private List<IconsListItem> dataArrayList = new ArrayList<IconsListItem>();
	private static final String TAG = "InlandRoamingCityDetailActivity";
	/**
	 * Column id sent to both the cache-check request and the icon-list request.
	 */
	String commonId = "441";
	/**
	 * Decided by CacheCheck: true makes initDate call the server, false makes it read the local
	 * cache only.
	 */
	private boolean isRefresh = true;// 是否刷新
	/**
	 * Last icon list delivered to mHandler; a message with a null obj keeps the previous list.
	 */
	private List<IconsListItem> listAll = new ArrayList<IconsListItem>();
	/**
	 * Stays -1 until onCreate sets it to 333, after which that notification id is cancelled.
	 */
	private int NotiId = -1;
	/**
	 * City last stored by refreshLayout; onCreate reloads it when no "noDialog" extra is given,
	 * and locationHandler compares it with the located city.
	 */
	private String savedCity;//已保存的城市

	//定义消息类型
	private static final int MSG_ERROR = 255;
	/**
	 * MSG_SUCCESS carries a weather city code to weatherHandler; MSG_WEATHER_INFO_LOADED carries
	 * the weather JSON that WeatherHelper sends back.
	 */
	private static final int MSG_SUCCESS = 256;
	private static final String weather_real_time_url = "http://www.weather.com.cn/data/cityinfo/";
	private static final int MSG_WEATHER_INFO_LOADED = 0x101;

	/**
	 * Extra key that holds the city name when the activity is started with the boot flag.
	 */
	private static final String PROVINCENAME_TAG = "provinceName";


	/**
	 * Makes sure the carousel loop is started only once, on the first city page that arrives, even
	 * when the city is changed later.
	 */
	private boolean isInited = false;
	/**
	 * True when the activity was opened with a non-empty "noDialog" extra; back then goes to the
	 * home page, and locationHandler skips the city picker.
	 */
	private boolean isNotificationBoot = false;//通知点击

	/**
	 * cWidth and hSpacing are computed in setValues and reused to size each section grid to a
	 * single row.
	 */
	private int cWidth = 0;
	private int hSpacing = 0;
	/**
	 * Read from the "cityPage_showDialog" preference; the city-switch dialog writes false there
	 * once its checkbox is ticked.
	 */
	private boolean canShowDialog = false;
	private SharedPreferences shared;
	private MyDialog dialog;
	private View dialogLayout;
	private TextView messageText;
	private ImageView cBox,dialogCancel;
	private Button forward,stay;
	private boolean remindFlag = false;
	/**
	 * Set in onDestroy; ticketHandler ignores messages after it, and the carousel stops posting
	 * new ticks.
	 */
	private boolean isOver = false;
	private int padding =0;//横向
	/**
	 * Position of the shown cover; the carousel and the gallery's selection listener keep it in
	 * step with the indicator dots.
	 */
	private int galleryIndex=0;
	/**
	 * True while a finger is down or moving on the gallery, so the carousel skips its automatic
	 * step.
	 */
	private boolean isTouching = false;

	/**
	 * Makes refreshLayout send its city jump log only once per activity, even when the city is
	 * changed.
	 */
	private boolean jumpLogFlag = false;//是否打点切换城市的路径
	/**
	 * Cover and section image URLs shared with myImageLoader through setUrls; refreshLayout clears
	 * it and moreInfoHandler adds up to three per section.
	 */
	private List<String> urls;//所有图片地址URL
	private InlandImageLoader myImageLoader;//自定义图片加载工具
	private List<ImageView>indicates;
	/**
	 * Last city page delivered to daoHanlder.
	 */
	private InlandRoamingCityPage ircp;//城市页面封装类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.inland_citylist_layout, null);
		// The subscriber id is later appended to the detail and list URLs.
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);// 获取SIM卡的IMSI码
		imsi = mTelephonyMgr.getSubscriberId();
		shared = getSharedPreferences("prefer_floating", MODE_PRIVATE);
		// Defaults to true when the preference has never been written.
		canShowDialog = shared.getBoolean("cityPage_showDialog", true);

		this.setContentView(view);
		mContext = InlandRoamingCityDetailActivity.this;
		myImageLoader2 = new MyImageLoader(mContext);
		urls = Collections.synchronizedList(new ArrayList<String>());
		// Global footer selection used by shared page chrome outside this class.
		GlobalVar.footer_index = 1;

		CommonView.headView(InlandRoamingCityDetailActivity.this, view, getString(R.string.inland_cityDetail_title));
		// From API 23 on, changing system settings needs the user's grant, so without it the
		// settings screen for this package is opened. With the grant, the dial-pad tone is turned
		// off if it is on, and isChange lets onDestroy turn it back on.
		if (android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.M) {
			//判断是否具有写System的权限
			if (!Settings.System.canWrite(InlandRoamingCityDetailActivity.this)) {
				//获得写System权限
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:"+mContext.getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//设置新的activity任务栈
				mContext.startActivity(intent);
			}else{
				// Reads 0 when the setting is missing; only the value 1 leads to a change.
				volFlag = Settings.System.getInt(getContentResolver(),Settings.System.DTMF_TONE_WHEN_DIALING, 0);
				if (volFlag == 1) {
					try {
						Settings.System.putInt(getContentResolver(),Settings.System.DTMF_TONE_WHEN_DIALING, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					isChange = true;
				}
			}   
		}
		SurfingConstant.Cur_className = "InlandRoamingCityDetailActivity";
		// Horizontal padding, subtracted once on each side from the screen width in setValues.
		padding = InlandRoamingCityDetailActivity.this.getResources().getDimensionPixelOffset(R.dimen.width_1_80);
		// initViews must come first because GetNumber100Url, the cache check and the city loading
		// all end in Handlers that use these views.
		initViews();
		GetNumber100Url();
		// Starts CacheCheck on a ThreadEx; it decides isRefresh and then posts 274 to chain into
		// initDate.
		startThread(TYPE_CACHECHECK);//城市名片栏目小接口
		
		// Loading placeholders stay visible until moreInfoHandler handles the matching section,
		// whether it got data or not.
		spotLoaddingLayout.setVisibility(View.VISIBLE);
		hotelLoaddingLayout.setVisibility(View.VISIBLE);
		cateingLoaddingLayout.setVisibility(View.VISIBLE);
		localGoodsLoaddingLayout.setVisibility(View.VISIBLE);
		// Default city taken from the SIM; the intent extras below may replace it.
		currentCityName = SIDHelper.getCityNameBySid(getApplicationContext());//获取当前城市的名称,
		Intent intent = getIntent();
		String noDialog = "";
		if (null != intent) {
			try {
				//如果为boot标记
				if (intent.getIntExtra("bootFlag", 0) == BOOT_FLAG) {
					bootFlag = true;//bootFlag标记
					currentCityName = intent.getStringExtra(
							PROVINCENAME_TAG);
					noDialog = "abc";
					//如果此时的省份的名称为空, 则返回finish
					if (TextUtils.isEmpty(currentCityName)) {
						finish();
					}
				}else{
					// Normal start: "noDialog" chooses the path below and "toName" gives the city;
					// "cityInfo" is tried next when "toName" is empty.
					noDialog= intent.getStringExtra("noDialog");
					currentCityName = intent.getStringExtra("toName");
				}

				// NotiId is 333 on this path, so the check below always passes and that
				// notification is removed from the status bar.
				NotiId = 333;
				if (TextUtils.isEmpty(currentCityName)) {
					currentCityName = intent.getStringExtra("cityInfo");
				}
				if(NotiId != -1){
					NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.cancel(NotiId);
				}
			} catch (Exception e) {
			}
			if (TextUtils.isEmpty(currentCityName)) {
				currentCityName = SIDHelper.getCityNameBySid(getApplicationContext());
			}
		}else{
			currentCityName = SIDHelper.getCityNameBySid(getApplicationContext());
		}
		// Offline: only the refresh page is shown, and nothing is loaded until the refresh button
		// is pressed.
		if (!Tools.isNetworkAvailable(InlandRoamingCityDetailActivity.this)) {
			refresh_page.setVisibility(View.VISIBLE);
		} else {
			// With no "noDialog" extra, a loading dialog is shown and the saved city, if any, is
			// reloaded; otherwise the intent's city is loaded at once and the start is marked as
			// coming from a notification.
			if(TextUtils.isEmpty(noDialog)){
				PromptManager.showLoddingDialog(InlandRoamingCityDetailActivity.this);
				savedCity = shared.getString("savedCity", "");
				if (!TextUtils.isEmpty(savedCity)) {
					refreshLayout(savedCity);
				}
			}else{
				isNotificationBoot = true;
				refreshLayout(currentCityName);
			}
			// signKey is the user name plus "cityCardSystem", e.g. user "abc" gives
			// "abccityCardSystem". If the name is not known yet, identity is verified first on a
			// worker thread, and signKey is set only when that finishes.
			if (TextUtils.isEmpty(GlobalVar.LTEUserName)) {
				new Thread() {
					public void run() {
						SIDHelper.verifyIdentity(InlandRoamingCityDetailActivity.this);
						signKey = GlobalVar.LTEUserName + "cityCardSystem";
					}
				}.start();
			} else {
				signKey = GlobalVar.LTEUserName + "cityCardSystem";
			}
			// Closes the loading dialog; when there is no saved city and the start was not from a
			// notification, this opens the city picker.
			locationHandler.sendEmptyMessage(LOCATION_FAILURE);
		}
	};

	/**
	 * Thread type handled by startThread that runs CacheCheck.
	 */
	private final int TYPE_CACHECHECK = 257181352;
	/**
	 * 缓存检查
	 */
	public void CacheCheck() {
		SharedPreferences _cacheTime = mContext.getSharedPreferences("InlandRoamingCityDetail", Context.MODE_PRIVATE);
		String lastCacheTime = _cacheTime.getString("InlandRoamingCityDetail_cacheTime" + ((MyApp) getApplicationContext()).getUserName(), null);

		if (lastCacheTime == null || "".equals(lastCacheTime) ) {
			isRefresh = true;
		}else {
			String c_Url = SurfingConstant.getCacheCheck(((MyApp) mContext.getApplicationContext()).getToken(),lastCacheTime,"1",commonId);
			ULog.w("dev_a", "城市名片栏目小接口_Url--->"+c_Url);
			String result = IndexDaoNew.getCacheResult(c_Url, mContext);
			ULog.i("dev_a", "NewMenu--result--->"+result);
			if (result != null && !"".equals(result)) {
				if ("1".equals(result)) {
					isRefresh = true;
				}else {
					isRefresh = false;
				}
			}else {
				isRefresh = true;
			}
		}
		// 274 makes mHandler start another worker thread for initDate.
		Message msg = new Message();
		msg.what = 274;
		mHandler.sendMessage(msg);
	}
	/**
	 * 初始化数据
	 */
	private void initDate() {
		if (isRefresh) {
			ULog.w("dev_a", "读取接口");
			String token = ((MyApp) getApplicationContext()).getToken();
			String murl = SurfingConstant.getIndexIconsList(token,"1",commonId,"1");
			Map<String, Object> map = new HashMap<String, Object>();     
			map.put("token", token);
			map.put("osType", "1");       
			map.put("id", commonId);
			map.put("commercalSign", "1");		
			String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(murl, map,this);
			if (!TextUtils.isEmpty(result)) {
				// 添加容错
				if (result.startsWith("[") && result.endsWith("]")) {
					result = result.substring(1, result.lastIndexOf("]"));
				}
				IconsList iconsList = (IconsList) new JSONUtil<IconsList>() .JsonStrToObject(result, IconsList.class);
				if (iconsList != null) {
					dataArrayList = iconsList.getItems();
					if (dataArrayList != null && dataArrayList.size() > 0) {
						DataUtil dataUtil = new DataUtil();
						dataUtil.saveListInfo(dataArrayList,"InlandRoamingCityDetail" + ((MyApp)mContext.getApplicationContext()).getUserName(),mContext);
						ULog.i("dev_a", "保存成功，大小为： "+dataArrayList.size());
						SharedPreferences _cacheTime = mContext.getSharedPreferences("InlandRoamingCityDetail", Context.MODE_PRIVATE);
						// 14-digit timestamp in yyyyMMddHHmmss form, sent back as the last cache
						// time in the next CacheCheck.
						String cacheTime = DateUtil.getCurrentDate("yyyyMMddHHmmss");
						ULog.i("dev_a", "cacheTime--->"+cacheTime);
						_cacheTime.edit().
						putString("InlandRoamingCityDetail_cacheTime"+((MyApp) getApplicationContext()).getUserName(), cacheTime).commit();
					}
				} else {
					ULog.w("dev_a", "result == null");
					DataUtil dataUtil = new DataUtil();
					dataArrayList = (List<IconsListItem>) dataUtil.getListInfo("InlandRoamingCityDetail" + ((MyApp)getApplicationContext()).getUserName(),mContext);
				}
			} else {
				ULog.w("dev_a", "读取本地，接口崩");
				DataUtil dataUtil = new DataUtil();
				dataArrayList = (List<IconsListItem>) dataUtil.getListInfo("InlandRoamingCityDetail" + ((MyApp)getApplicationContext()).getUserName(),mContext);
			}
		} else {
			ULog.w("dev_a", "读取本地");
			DataUtil dataUtil = new DataUtil();
			dataArrayList = (List<IconsListItem>) dataUtil.getListInfo("InlandRoamingCityDetail" + ((MyApp)getApplicationContext()).getUserName(),mContext);
		}
		Message msg = new Message();
		msg.what = 289;
		msg.obj = dataArrayList;
		mHandler.sendMessage(msg);

	}

	/**
	 * Main-thread side of the icon-list chain: 274 starts initDate, and 289 receives its list.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:
				startThread(274);
				break;
				// 请求数据
			case 289:
				// A null obj leaves listAll as it was, so an earlier list can still fill the
				// buttons.
				if (msg.obj != null) {
					listAll = (List<IconsListItem>) msg.obj;
				}
				// Each item is matched by appId; the three button items are remembered for
				// onClick, and their icons are loaded into the buttons. Items with other ids are
				// ignored; an empty list hides the whole button row.
				if (null != listAll && listAll.size() > 0) {
					for (int i = 0; i < listAll.size(); i++) {
						ULog.d(TAG, "ImgUrl:" + listAll.get(i).getImgAddress());
						if (PLANE_APPID.equals(listAll.get(i).getAppId())) {
							item_feijipiao = listAll.get(i);
							myImageLoader2.DisplayImage(item_feijipiao.getImgAddress(),planeButton, false, false);
						} else if (TRAIN_APPID.equals(listAll.get(i).getAppId())) {
							item_huochepiao = listAll.get(i);
							myImageLoader2.DisplayImage(item_huochepiao.getImgAddress(),trainButton, false, false);
						} else if (HOTLINE_APPID.equals(listAll.get(i).getAppId())) {
							item_life = listAll.get(i);
							myImageLoader2.DisplayImage(item_life.getImgAddress(),lifeHotline, false, false);
						} 
					}

				} else {
					ButtonLayout.setVisibility(View.GONE);
				}
				break;
			// Any other code shows a "no data" toast.
			default:
				ULog.i("dev_a", "Toast---default");
				Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * Always closes the loading dialog first, opened by onCreate or refreshLayout. The picker is
	 * started with request code 35679 and reports back through onActivityResult.
	 */
	private Handler locationHandler = new Handler() {
		public void handleMessage(Message msg) {
			PromptManager.closeLoddingDialog();
			switch (msg.what) {
			case LOCATION_FAILURE:
				if (TextUtils.isEmpty(savedCity) && !isNotificationBoot) {
					Intent intent = new Intent();
					intent.setClass(InlandRoamingCityDetailActivity.this.getApplicationContext(), InlandRoamingCityDetailChangeActivity.class);
					intent.putExtra("currentProvinceName", SIDHelper.getProvinceNameBySid(getApplicationContext()));
					intent.putExtra("changeCityFlag", true);
					startActivityForResult(intent, 35679);
				}
				break;
			// Every "市" character is removed from mCity. A located city equal to the saved one
			// (ignoring case) is reloaded; a different one brings up the switch dialog; with no
			// saved city, the located city is loaded.
			case LOCATION_SUCCESS:
				currentCityName = mCity.replaceAll("市", "");
				if (!TextUtils.isEmpty(savedCity) && savedCity.equalsIgnoreCase(currentCityName)) {
					refreshLayout(currentCityName);
				}else if (!TextUtils.isEmpty(savedCity) && !savedCity.equalsIgnoreCase(currentCityName)) {
					showDialog();
				}else if (TextUtils.isEmpty(savedCity) && !savedCity.equalsIgnoreCase(currentCityName)) {
					refreshLayout(currentCityName);
				}
			}
		};
	};
	/**
	 * Messages that arrive after onDestroy are dropped.
	 */
	private Handler ticketHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isOver) {
				switch (msg.what) {
				case NUMBER100_URL_INT:
					// Stores the base address for generateNumber100Url; a null obj or the literal
					// text "null" (any case) leaves getNumber100Url false, so the fixed fallback
					// pages are used.
					if (null != msg.obj) {
						getNumber100Url = true;
						number100Url = (String) msg.obj;
						if (number100Url.equalsIgnoreCase("null")) {
							getNumber100Url = false;
						}
					} else {
						getNumber100Url = false;
					}
					break;
				default:
					break;
				}
			}
		};
	};
	/**
	 * 滚动到页面底部
	 */
	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			inland_main_middleLayout.fullScroll(ScrollView.FOCUS_DOWN);
		}
	};
	/**
	 * 景点酒店土特产美食列表数据的处理
	 */
	private Handler moreInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (null != msg.obj) 
			{
				final List<InlandRoamingMoreInfoItem> list;
				try {
					list = (List<InlandRoamingMoreInfoItem>) msg.obj;
				} catch (Exception e) {
					moreInfoHandler.sendEmptyMessage(msg.what);
					return;
				}
				if (null != list && list.size()>0) {
					switch (msg.what) {
					// Only the first three images go into the shared url list: 5 items add 3 URLs,
					// 2 items add 2.
					case 989://景点
						if (list.size() > 3) {//只添加前三个的图片
							for (int i = 0; i < 3; i++) {
								urls.add("http://content.portal.example:8005"+list.get(i).getImgUrl());
							}
						}else {
							for (int i = 0; i < list.size(); i++) {
								urls.add("http://content.portal.example:8005"+list.get(i).getImgUrl());
							}
						}
						// Tells the loader that the spot URLs are in place; each section sets its
						// own ready flag the same way.
						myImageLoader.setSpotImgUrlsStandBy(true);
						spotAdapter = new InlandCityHotelAdapter(mContext, list,
								spotGrid, 1,myImageLoader);
						// The grid is one row wide: width = (cWidth + hSpacing) × count, with one
						// column per item, so it scrolls sideways inside its HorizontalScrollView.
						// With cWidth 323, hSpacing 17 and 5 items, the width is 1700 px.
						LinearLayout.LayoutParams spotParams = new LinearLayout.LayoutParams(
								(cWidth + hSpacing) * spotAdapter.getCount(), LinearLayout.LayoutParams.WRAP_CONTENT);
						spotLoaddingLayout.setVisibility(View.GONE);
						spotGrid.setAdapter(spotAdapter);
						spotGrid.setLayoutParams(spotParams);
						spotGrid.setNumColumns(spotAdapter.getCount());
						spotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// Items without a card id show a "no detail" toast instead of
								// opening a page.
								if (TextUtils.isEmpty(list.get(arg2).getCardId())) {
									ToolsUtil.ShowToast_short(mContext, "暂无详情");
								}else {
									Intent intent = new Intent();
									intent.setClass(mContext, ActivityWebContentActivity.class);
									try {
										// The title comes from the adapter's list; if that lookup
										// throws, the page opens without a title.
										intent.putExtra("inlandMoreTag", spotAdapter.getList().get(arg2).getName());
									} catch (Exception e) {
									}
									// Detail address = card page base from
									// generateNumber100Url(ITEM_FLAG) + parameters built from the
									// user name, card id, signKey and imsi.
									intent.putExtra("inlandMoreUrl", generateNumber100Url(ITEM_FLAG)+ 
											SurfingConstant.generateNumber100UrlParams(GlobalVar.LTEUserName,"1.0",
													"frSystem", list.get(arg2).getCardId(),signKey, imsi));
									// Logs the jump with code 30 for spots; hotels, local goods
									// and food use 31, 32 and 33.
									new JumpVisitorLogs(getApplicationContext(),
											"http://app.portal.example:8004/clientuni/services/ClientAction/PostJump",
											30, list.get(arg2));
									startActivity(intent);
								}
							}
						});
						break;
					// Same steps as the spot section, for hotels.
					case 990://酒店
						if (list.size() > 3) {//只添加前三个的图片
							for (int i = 0; i < 3; i++) {
								urls.add("http://content.portal.example:8005"+list.get(i).getImgUrl());
							}
						}else {
							for (int i = 0; i < list.size(); i++) {
								urls.add("http://content.portal.example:8005"+list.get(i).getImgUrl());
							}
						}
						myImageLoader.setHotelImgUrlsStandBy(true);
						hotelAdapter = new InlandCityHotelAdapter(mContext, list,
								hotelGrid, 2,myImageLoader);
						LinearLayout.LayoutParams hotelParams = new LinearLayout.LayoutParams(
								(cWidth + hSpacing) * hotelAdapter.getCount(),
								LinearLayout.LayoutParams.WRAP_CONTENT);
						hotelLoaddingLayout.setVisibility(View.GONE);
						hotelGrid.setAdapter(hotelAdapter);
						hotelGrid.setLayoutParams(hotelParams);
						hotelGrid.setNumColumns(hotelAdapter.getCount());

						hotelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								if (TextUtils.isEmpty(list.get(arg2).getCardId())) {
									ToolsUtil.ShowToast_short(mContext, "暂无详情");
								}else {
									Intent intent = new Intent();
									intent.setClass(mContext, ActivityWebContentActivity.class);
									try {
										intent.putExtra("inlandMoreTag", hotelAdapter.getList().get(arg2).getName());
									} catch (Exception e) {
									}
									intent.putExtra("inlandMoreUrl", generateNumber100Url(ITEM_FLAG)+ 
											SurfingConstant.generateNumber100UrlParams(GlobalVar.LTEUserName,"1.0",
													"frSystem", list.get(arg2).getCardId(),signKey, imsi));
									new JumpVisitorLogs(getApplicationContext(),
											"http://app.portal.example:8004/clientuni/services/ClientAction/PostJump",
											31, list.get(arg2));
									startActivity(intent);
								}
							}
						});
						break;
					// Same steps as the spot section, for local goods.
					case 991://土特产
						if (list.size() > 3) {//只添加前三个的图片
							for (int i = 0; i < 3; i++) {
								urls.add("http://content.portal.example:8005"+list.get(i).getImgUrl());
							}
						}else {
							for (int i = 0; i < list.size(); i++) {
								urls.add("http://content.portal.example:8005"+list.get(i).getImgUrl());
							}
						}
						myImageLoader.setLocalGoodsImgUrlsStandBy(true);
						localGoodsAdapter = new InlandCityHotelAdapter(mContext, list,
								localGoodsGrid, 1,myImageLoader);
						LinearLayout.LayoutParams local_goodsParams = new LinearLayout.LayoutParams(
								(cWidth + hSpacing) * localGoodsAdapter.getCount(),
								LinearLayout.LayoutParams.WRAP_CONTENT);
						localGoodsLoaddingLayout.setVisibility(View.GONE);
						localGoodsGrid.setAdapter(localGoodsAdapter);
						localGoodsGrid.setLayoutParams(local_goodsParams);
						localGoodsGrid.setNumColumns(localGoodsAdapter.getCount());
						localGoodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								if (TextUtils.isEmpty(list.get(arg2).getCardId())) {
									ToolsUtil.ShowToast_short(mContext, "暂无详情");
								}else {
									Intent intent = new Intent();
									intent.setClass(mContext, ActivityWebContentActivity.class);
									try {
										intent.putExtra("inlandMoreTag", localGoodsAdapter.getList().get(arg2).getName());
									} catch (Exception e) {
									}
									intent.putExtra("inlandMoreUrl", generateNumber100Url(ITEM_FLAG)+ 
											SurfingConstant.generateNumber100UrlParams(GlobalVar.LTEUserName,"1.0",
													"frSystem", list.get(arg2).getCardId(),signKey, imsi));
									new JumpVisitorLogs(getApplicationContext(),
											"http://app.portal.example:8004/clientuni/services/ClientAction/PostJump",
											32, list.get(arg2));
									startActivity(intent);
								}
							}
						});
						break;
					// Same steps as the spot section, for food.
					case 992://美食
						if (list.size() > 3) {//只添加前三个的图片
							for (int i = 0; i < 3; i++) {
								urls.add("http://content.portal.example:8005"+list.get(i).getImgUrl());
							}
						}else {
							for (int i = 0; i < list.size(); i++) {
								urls.add("http://content.portal.example:8005"+list.get(i).getImgUrl());
							}
						}
						myImageLoader.setCatingImgUrlsStandBy(true);
						cateingAdapter = new InlandCityHotelAdapter(mContext, list,
								cateingGrid, 2,myImageLoader);
						LinearLayout.LayoutParams cateingParams = new LinearLayout.LayoutParams(
								(cWidth + hSpacing) * cateingAdapter.getCount(),
								LinearLayout.LayoutParams.WRAP_CONTENT);
						cateingLoaddingLayout.setVisibility(View.GONE);
						cateingGrid.setAdapter(cateingAdapter);
						cateingGrid.setLayoutParams(cateingParams);
						cateingGrid.setNumColumns(cateingAdapter.getCount());
						cateingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								if (TextUtils.isEmpty(list.get(arg2).getCardId())) {
									ToolsUtil.ShowToast_short(mContext, "暂无详情");
								}else {
									Intent intent = new Intent();
									intent.setClass(mContext, ActivityWebContentActivity.class);
									
									try {
										intent.putExtra("inlandMoreTag", cateingAdapter.getList().get(arg2).getName());
									} catch (Exception e) {
									}
									intent.putExtra("inlandMoreUrl", generateNumber100Url(ITEM_FLAG)+ 
											SurfingConstant.generateNumber100UrlParams(GlobalVar.LTEUserName,"1.0",
													"frSystem", list.get(arg2).getCardId(),signKey, imsi));
									new JumpVisitorLogs(getApplicationContext(),
											"http://app.portal.example:8004/clientuni/services/ClientAction/PostJump",
											33, list.get(arg2));
									startActivity(intent);
								}
							}
						});
						break;
					}
				}else {
					// An empty list is re-posted without obj so the placeholder is hidden and old
					// items are cleared.
					moreInfoHandler.sendEmptyMessage(msg.what);
				}
			}else {
				// No data for this section: its images are marked ready so the loader is not left
				// waiting, its placeholder is hidden, and any earlier adapter is emptied.
				switch (msg.what) {
				case 989:
					myImageLoader.setSpotImgUrlsStandBy(true);
					spotLoaddingLayout.setVisibility(View.GONE);
					if (null != spotAdapter) {
						spotAdapter.cleanData();
					}
					break;
				case 992:
					myImageLoader.setCatingImgUrlsStandBy(true);
					cateingLoaddingLayout.setVisibility(View.GONE);
					if (null != cateingAdapter) {
						cateingAdapter.cleanData();
					}
					break;
				case 990:
					myImageLoader.setHotelImgUrlsStandBy(true);
					hotelLoaddingLayout.setVisibility(View.GONE);
					if (null != hotelAdapter) {
						hotelAdapter.cleanData();
					}
					break;
				case 991:
					myImageLoader.setLocalGoodsImgUrlsStandBy(true);
					if (null != localGoodsAdapter) {
						localGoodsAdapter.cleanData();
					}
					localGoodsLoaddingLayout.setVisibility(View.GONE);
					break;
				}
			}
		}
	};
	/**
	 * 获取当前城市的实时天气
	 */
	private Handler weatherHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				String weather_city = (String) msg.obj;
				weather_city = weather_city.trim();
				// Only a code of exactly 9 characters after trimming starts the weather request;
				// any other code shows no weather.
				if (weather_city.length() == 9) {
					WeatherHelper.loadWeatherInfo(mContext, weather_city, weatherHandler);
				}

				break;

			// Any parse failure is swallowed and leaves the earlier text and icon as they were.
			case MSG_WEATHER_INFO_LOADED:
				try {
					String result = (String) msg.obj;
					if (!TextUtils.isEmpty(result)) {
						JSONObject root = new JSONObject(result);
						if (result.contains("weatherinfo")) {
							String weatherStr = root.getString("weatherinfo");
							if (!TextUtils.isEmpty(weatherStr)) {
								JSONObject weatherRoot = new JSONObject(weatherStr);
								if (weatherStr.contains("temp1")){
									String temp1 = weatherRoot.getString("temp1");

									String temp2 ="";
									if (weatherStr.contains("temp2")) {
										temp2 = weatherRoot.getString("temp2");
									} 
									if (!TextUtils.isEmpty(temp1)) {
										// Shown as "temp2~temp1"; temp2 is empty when absent,
										// giving "~temp1". The character replace swaps in the ℃
										// sign.
										tempText.setText(temp2.replace("â", "℃") + "~" + temp1.replace("â", "℃"));
									}
									ULog.d("dev_b", "temp2"+temp2+" temp:"+temp1);
								} 
								if (weatherStr.contains("weather")) {
									String weatherinfo = weatherRoot.getString("weather");
									if (!TextUtils.isEmpty(weatherinfo)) {
										// The first matching keyword wins, so the order matters:
										// rain with snow, rain, lightning or thunder, snow, fog,
										// ice, cloudy, overcast, and the sun icon otherwise. Text
										// with both rain and snow gets the mixed icon, not the
										// rain icon.
										if ( weatherinfo.contains("雨") && weatherinfo.contains("雪")) {
											tempImage.setImageResource(R.drawable.rainsnow);
										} else if (weatherinfo.contains("雨")) {
											tempImage.setImageResource(R.drawable.rain);
										} else if (weatherinfo.contains("闪电") || weatherinfo.contains("雷") ) {
											tempImage.setImageResource(R.drawable.shower);
										}else if (weatherinfo.contains("雪")) {
											tempImage.setImageResource(R.drawable.snow);
										} else if ( weatherinfo.contains("雾")) {
											tempImage.setImageResource(R.drawable.fog);
										}else if ( weatherinfo.contains("冰")) {
											tempImage.setImageResource(R.drawable.ice);
										}else if (weatherinfo.contains("多云")) {
											tempImage.setImageResource(R.drawable.cloudy);
										} else if (weatherinfo.contains("阴")) {
											tempImage.setImageResource(R.drawable.cloud);
										} else  {
											tempImage.setImageResource(R.drawable.inland_sun);
										} 
									}
								}
							}
						} 
						// The icon is made visible once a non-empty reply has parsed as JSON, even
						// when no weather text was found.
						tempImage.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}
				break;
			}
		};
	};
	@Override
	protected void onDestroy() {
		PromptManager.closeLoddingDialog();
		isOver = true;
		if (isChange == true) {
			Settings.System.putInt(getContentResolver(),Settings.System.DTMF_TONE_WHEN_DIALING, 1);
		}
		super.onDestroy();
	}
	/**
	 * Cover carousel tick, every 6 s once started (the first tick comes 8 s after the first city
	 * page). With 3 covers the index goes 0→1→2→0: it moves right by a simulated key press and
	 * wraps with setSelection. While touched it only reschedules; after onDestroy it steps once
	 * more and stops.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (coversGallery.getAdapter()!=null&& coversGallery.getCount()>1) {
				if (!isTouching ||isOver) {
					if (galleryIndex < coversGallery.getCount() - 1 ) {
						coversGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
						galleryIndex ++;
					}else {
						galleryIndex = 0;
						coversGallery.setSelection(galleryIndex);
					}
					//轮播标识的刷新
					refreshIndicates();
					//发通知不断轮播
					if (!isOver) {
						handler.sendEmptyMessageDelayed(0,6000);
					}
				}else {
					handler.sendEmptyMessageDelayed(0,6000);
				}
			}
		};
	};
	/**
	 * 刷新轮播图片的圆点
	 */
	private void refreshIndicates(){
		if (null!=indicates) {
			for (int i = 0; i < indicates.size(); i++) {
				ImageView iv = indicates.get(i);
				if (i != galleryIndex) {
					iv.setImageResource(R.drawable.inland_other_dot);
				}else {
					iv.setImageResource(R.drawable.inland_current_dot);
				}
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//通知启动时，返回键回到首页
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isNotificationBoot && !bootFlag) {
			GlobalVar.toDc = false;
			Intent intent = new Intent();
			if (!mContext.getClass().getName().toString().contains("KfMainPage")) {
				intent.setClass(mContext, NewIndexActivity.class);
				startActivity(intent);
				finish();
				new JumpVisitorLogs(mContext, "http://app.portal.example:8004/clientuni/services/ClientAction/PostJump", 15);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 根据flag标志，生成100的URL
	 * @param flag
	 * @return String
	 */
	private String number100Url = "";
	/**
	 * Builds the base of a detail or list address. With a fetched base B, LIST_FLAG gives
	 * "BList.html?" and ITEM_FLAG gives "BCard.html?"; without one, fixed .php pages are used, and
	 * any other flag gives "".
	 */
	private String generateNumber100Url(int flag){
		String generateString = "";
		switch (flag) {
		case LIST_FLAG:
			if (getNumber100Url) {
				generateString = number100Url+"List.html?";
			}else {
				generateString = "http://www.citypages.example:8080/mCityCard/List.php?";
			}
			break;
		case ITEM_FLAG:
			if (getNumber100Url) {
				generateString = number100Url+"Card.html?";
			}else {
				generateString ="http://www.citypages.example:8080/mCityCard/Card.php?";
			}
			break;
		default:
			generateString = "";
			break;
		}
		ULog.i("dev_c test", "generateString = "+generateString);
		return generateString;
	}
	/**
	 * 初始化封面轮播的指示
	 * @param size
	 */
	private void initCoverIndicate(int size){
		coverIndicateLayout.removeAllViews();
		if (size > 1) {
			indicates = new ArrayList<ImageView>();
			LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ivParams.setMargins(0, 0, 4, 0);
			for (int i = 0; i < size; i++) {
				ImageView iv = new ImageView(mContext);
				if (i==0) {
					iv.setImageResource(R.drawable.inland_current_dot);
				}else {
					iv.setImageResource(R.drawable.inland_other_dot);
				}
				iv.setLayoutParams(ivParams);
				indicates.add(iv);
				coverIndicateLayout.addView(iv);
			}
		}
	}
	/**
	 * 设置时间
	 */
	private void initTime() {
		dateText.setText(SIDHelper.initTime());
	}
	/**
	 * The image loader is created first with the shared urls list, so later refreshLayout and
	 * moreInfoHandler calls change what it sees. Ends with setValues, which needs the grids bound
	 * above.
	 */
	private void initViews() {
		myImageLoader = new InlandImageLoader(mContext);
		myImageLoader.setUrls(urls);
		ButtonLayout = (RelativeLayout) findViewById(R.id.ButtonLayout);
		inland_main_middleLayout = (ScrollView) findViewById(R.id.inland_main_middleLayout);
		coversGallery = (Gallery) findViewById(R.id.cityCoversGallery);
		cityInfoLayout = (LinearLayout) findViewById(R.id.cityInfoLayout);
		cityInfoText = (TextView) findViewById(R.id.cityInfoText);
		cityInfoText.setOnClickListener(this);
		tv_refresh_hint = (TextView) findViewById(R.id.tv_refresh_hint);
		tv_refresh_hint.setText(getString(R.string.inland_refresh_hint));
		refresh_page = (RelativeLayout) findViewById(R.id.refresh_page);
		refresh_page.setVisibility(View.GONE);
		cityCard_TopContent = (RelativeLayout)findViewById(R.id.cityCard_TopContent);
		tempText =  (TextView)findViewById(R.id.tempText);
		dateText = (TextView) findViewById(R.id.dateText);
		planeButton = (ImageView) findViewById(R.id.iv_plane);
		trainButton = (ImageView) findViewById(R.id.iv_train);
		lifeHotline = (ImageView) findViewById(R.id.iv_lifeHotlin);
		planeButton.setOnClickListener(this);
		trainButton.setOnClickListener(this);
		lifeHotline.setOnClickListener(this);

		coverIndicateLayout = (LinearLayout) findViewById(R.id.coverIndicateLayout);
		tempImage =  (ImageView)findViewById(R.id.tempImage);
		cityPageRefreshButton = (LinearLayout) findViewById(R.id.refreshBtn);
		spotMoreLayout = (Button) findViewById(R.id.spotMoreLayout);
		hotelMoreLayout = (Button) findViewById(R.id.hotelMoreLayout);
		localGoodsMoreLayout = (Button) findViewById(R.id.localGoodsMoreLayout);
		cateingMoreLayout = (Button) findViewById(R.id.cateingMoreLayout);
		cityPageRefreshButton.setOnClickListener(this);
		spotGrid = (GridView) findViewById(R.id.spotGrid);
		hotelGrid = (GridView) findViewById(R.id.hotelGrid);
		localGoodsGrid = (GridView) findViewById(R.id.localGoodsGrid);
		cateingGrid = (GridView) findViewById(R.id.cateingGrid);
		spotGridParent = (HorizontalScrollView) findViewById(R.id.spotGridParent);
		hotelGridParent = (HorizontalScrollView) findViewById(R.id.hotelGridParent);
		localGoodsGridParent =(HorizontalScrollView) findViewById(R.id.localGoodsGridParent);
		cateingGridParent = (HorizontalScrollView) findViewById(R.id.cateingGridParent);
		spotArrowImage = (ImageView) findViewById(R.id.spotTitleArrow);
		hotelArrowImage = (ImageView) findViewById(R.id.hotelTitleArrow);
		localGoodsArrowImage = (ImageView) findViewById(R.id.localGoodsTitleArrow);
		cateingArrowImage = (ImageView) findViewById(R.id.cateingTitleArrow);
		citySpotMoreText = (TextView) findViewById(R.id.cityInfoMoreText);
		cityNameText = (TextView) findViewById(R.id.cityNameText);
		cityHotelMoreText = (TextView) findViewById(R.id.hotelInfoMoreText);
		localGoodsMoreText = (TextView) findViewById(R.id.localGoodsInfoMoreText);
		cateingMoreText = (TextView) findViewById(R.id.cateingInfoMoreText);
		spotTitleLayout = (RelativeLayout) findViewById(R.id.spotTitleLayout);
		hotelTitleLayout = (RelativeLayout) findViewById(R.id.hotelTitleLayout);
		localGoodsTitleLayout = (RelativeLayout) findViewById(R.id.localGoodsTitleLayout);
		cateingTitleLayout = (RelativeLayout) findViewById(R.id.cateingTitleLayout);
		spotLoaddingLayout = (LinearLayout) findViewById(R.id.spotLoaddingLayout);
		hotelLoaddingLayout = (LinearLayout) findViewById(R.id.hotelLoaddingLayout);
		localGoodsLoaddingLayout = (LinearLayout) findViewById(R.id.localGoodsLoaddingLayout);
		cateingLoaddingLayout = (LinearLayout) findViewById(R.id.cateingLoaddingLayout);
		changeCityLayout = (Button) findViewById(R.id.changeCityLayout);
		spotTitleLayout.setOnClickListener(this);
		hotelTitleLayout.setOnClickListener(this);
		localGoodsTitleLayout.setOnClickListener(this);
		cateingTitleLayout.setOnClickListener(this);
		citySpotMoreText.setOnClickListener(this);
		cityHotelMoreText.setOnClickListener(this);
		localGoodsMoreText.setOnClickListener(this);
		cateingMoreText.setOnClickListener(this);
		changeCityLayout.setOnClickListener(this);

		//设置相应的更多按钮的点击事件
		spotMoreLayout.setOnClickListener(this);
		hotelMoreLayout.setOnClickListener(this);
		localGoodsMoreLayout.setOnClickListener(this);
		cateingMoreLayout.setOnClickListener(this);
		// Only logs touches and returns false, so the normal click still reaches onClick.
		spotMoreLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ULog.d(TAG, "down");
					break;
				case MotionEvent.ACTION_UP:
					ULog.d(TAG, "up");
					break;
				default:
					break;
				}
				return false;
			}
		});
		// Tracks touching so the carousel pauses while the user swipes; returning false leaves the
		// gallery's own gesture handling intact.
		coversGallery.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isTouching = true;
					break;
				case MotionEvent.ACTION_UP:
					isTouching = false;
					break;
				case MotionEvent.ACTION_MOVE:
					isTouching = true;
					break;
				default:
					break;
				}
				return false;
			}
		});

		setValues();
	}
	/**
	 * 计算网格的列宽与间距，并初始化日期
	 */
	private void setValues() {
		DisplayMetrics dm=getResources().getDisplayMetrics();
		int w = dm.widthPixels- padding*2;
		cWidth = (int) (w * 0.95f / 3f);
		hSpacing = (int) (w * 0.05f / 3f);
		spotGrid.setColumnWidth(cWidth);
		spotGrid.setHorizontalSpacing(hSpacing);
		spotGrid.setStretchMode(GridView.NO_STRETCH);
		hotelGrid.setColumnWidth(cWidth);
		hotelGrid.setHorizontalSpacing(hSpacing);
		hotelGrid.setStretchMode(GridView.NO_STRETCH);
		cateingGrid.setColumnWidth(cWidth);
		cateingGrid.setHorizontalSpacing(hSpacing);
		cateingGrid.setStretchMode(GridView.NO_STRETCH);
		localGoodsGrid.setColumnWidth(cWidth);
		localGoodsGrid.setHorizontalSpacing(hSpacing);
		localGoodsGrid.setStretchMode(GridView.NO_STRETCH);
		initTime();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Header back button; behaves like onKeyDown for a notification start, and otherwise just
		// finishes.
		case R.id.button_fh:
			if (isNotificationBoot && !bootFlag) {
				GlobalVar.toDc = false;
				Intent intent = new Intent();
				if (!mContext.getClass().getName().toString().contains("KfMainPage")) {
					intent.setClass(mContext, NewIndexActivity.class);
					startActivity(intent);
					finish();
					new JumpVisitorLogs(mContext, "http://app.portal.example:8004/clientuni/services/ClientAction/PostJump", 15);

				}
			}else {
				InlandRoamingCityDetailActivity.this.finish();
			}
			break;
		// Opens the city picker for the SIM province with request code 35679; the chosen city
		// returns through onActivityResult.
		case R.id.changeCityLayout: {
			Intent intent = new Intent(getApplicationContext(), InlandRoamingCityDetailChangeActivity.class);
			intent.putExtra("currentProvinceName", SIDHelper.getProvinceNameBySid(getApplicationContext()));
			startActivityForResult(intent, 35679);
			break;
		}
		// Toggles the introduction between 14 lines with a tall header and 2 lines with a short
		// header.
		case R.id.cityInfoText:
			if (!isZoomedIn) {
				cityInfoText.setEllipsize(TextUtils.TruncateAt.END);
				cityInfoText.setMaxLines(14);
				cityCard_TopContent.getLayoutParams().height = (int)getResources().getDimensionPixelSize(R.dimen.height_38_80);
				cityCard_TopContent.invalidate();
				cityInfoText.invalidate();
				cityInfoLayout.invalidate();
				isZoomedIn = true;
			}else {
				isZoomedIn = false;
				cityInfoText.setEllipsize(TextUtils.TruncateAt.END);
				cityInfoText.setMaxLines(2);
				cityCard_TopContent.getLayoutParams().height = (int)getResources().getDimensionPixelSize(R.dimen.height_22_80);
				cityCard_TopContent.invalidate();
				cityInfoText.invalidate();
				cityInfoLayout.invalidate();
			}
			break;
		// Expanding or collapsing a section swaps its arrow icon and shows or hides its grid.
		case R.id.spotTitleLayout:
			//景点
			if (spotGridParent.getVisibility() != View.VISIBLE) {
				spotArrowImage.setImageResource(R.drawable.inland_arrow_up2);
				spotGridParent.setVisibility(View.VISIBLE);
			} else {
				spotArrowImage.setImageResource(R.drawable.inland_arrow_down2);
				spotGridParent.setVisibility(View.GONE);
			}
			break;
		// Both branches open the same list page: base from generateNumber100Url(LIST_FLAG) plus
		// user, signKey, cityCode, category "2" and imsi. Hotels use "3", local goods "4" and food
		// "1".
		case R.id.spotMoreLayout:
			//景点,查询更多旅游信息
			if (!TextUtils.isEmpty(moreTouristUrl)) {
				Intent intent2 = new Intent();
				intent2.setClass(getApplicationContext(),
						ActivityWebContentActivity.class);

				intent2.putExtra("inlandMoreTag", "景点更多资讯");
				intent2.putExtra("inlandMoreUrl",
						generateNumber100Url(LIST_FLAG)
								+ SurfingConstant
										.generateNumber100UrlMoreListParams(
												GlobalVar.LTEUserName, "1.0", "frSystem",
												signKey,
												cityCode,
												"2",
												imsi));
				startActivity(intent2);
			}else {
				Intent intent2 = new Intent();
				intent2.setClass(getApplicationContext(),
						ActivityWebContentActivity.class);

				intent2.putExtra("inlandMoreTag", "景点更多资讯");
				intent2.putExtra("inlandMoreUrl",
						generateNumber100Url(LIST_FLAG)
								+ SurfingConstant
										.generateNumber100UrlMoreListParams(
												GlobalVar.LTEUserName, "1.0", "frSystem",
												signKey,
												cityCode,
												"2",
												imsi));
				startActivity(intent2);
			}
			break;
		case R.id.hotelTitleLayout:
			//酒店
			if (hotelGridParent.getVisibility() != View.VISIBLE) {
				hotelArrowImage.setImageResource(R.drawable.inland_arrow_up);
				hotelGridParent.setVisibility(View.VISIBLE);
				// Scrolls to the bottom only when the local goods and food sections are both
				// collapsed.
				if (localGoodsGridParent.getVisibility() == View.GONE && cateingGridParent.getVisibility() == View.GONE) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(100);
								scrollHandler.sendEmptyMessage(150);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			} else {
				hotelArrowImage.setImageResource(R.drawable.inland_arrow_down);
				hotelGridParent.setVisibility(View.GONE);
			}
			break;
		case R.id.hotelMoreLayout:
			//酒店
			if (!TextUtils.isEmpty(morehotelUrl)) {
				Intent intent2 = new Intent();
				intent2.setClass(getApplicationContext(),
						ActivityWebContentActivity.class);

				intent2.putExtra("inlandMoreTag", "酒店更多资讯");
				intent2.putExtra("inlandMoreUrl",
						generateNumber100Url(LIST_FLAG)
								+ SurfingConstant
										.generateNumber100UrlMoreListParams(
												GlobalVar.LTEUserName, "1.0", "frSystem",
												signKey,
												cityCode,
												"3",
												imsi));
				startActivity(intent2);

			}else {
				Intent intent2 = new Intent();
				intent2.setClass(getApplicationContext(),
						ActivityWebContentActivity.class);

				intent2.putExtra("inlandMoreTag", "酒店更多资讯");
				intent2.putExtra("inlandMoreUrl",
						generateNumber100Url(LIST_FLAG)
								+ SurfingConstant
										.generateNumber100UrlMoreListParams(
												GlobalVar.LTEUserName, "1.0", "frSystem",
												signKey,
												cityCode,
												"3",
												imsi));
				startActivity(intent2);
			}
			break;
		case R.id.localGoodsTitleLayout:
			//土特产
			if (localGoodsGridParent.getVisibility() != View.VISIBLE) {
				localGoodsArrowImage.setImageResource(R.drawable.inland_arrow_up2);
				localGoodsGridParent.setVisibility(View.VISIBLE);
				// Scrolls to the bottom only when the food section is collapsed.
				if (cateingGridParent.getVisibility() == View.GONE) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(100);
								scrollHandler.sendEmptyMessage(150);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			} else {
				localGoodsArrowImage.setImageResource(R.drawable.inland_arrow_down2);
				localGoodsGridParent.setVisibility(View.GONE);
			}
			break;
		case R.id.localGoodsMoreLayout:
			//土特产
			if (!TextUtils.isEmpty(morehotelUrl)) {
				Intent intent2 = new Intent();
				intent2.setClass(getApplicationContext(),
						ActivityWebContentActivity.class);

				intent2.putExtra("inlandMoreTag", "土特产更多资讯");
				intent2.putExtra("inlandMoreUrl",
						generateNumber100Url(LIST_FLAG)
								+ SurfingConstant
										.generateNumber100UrlMoreListParams(
												GlobalVar.LTEUserName, "1.0", "frSystem",
												signKey,
												cityCode,
												"4",
												imsi));
				startActivity(intent2);
			}else {
				Intent intent2 = new Intent();
				intent2.setClass(getApplicationContext(),
						ActivityWebContentActivity.class);

				intent2.putExtra("inlandMoreTag", "土特产更多资讯");
				intent2.putExtra("inlandMoreUrl",
						generateNumber100Url(LIST_FLAG)
								+ SurfingConstant
										.generateNumber100UrlMoreListParams(
												GlobalVar.LTEUserName, "1.0", "frSystem",
												signKey,
												cityCode,
												"4",
												imsi));
				startActivity(intent2);
			}
			break;
		case R.id.cateingTitleLayout:
			//美食
			if (cateingGridParent.getVisibility() != View.VISIBLE) {
				cateingArrowImage.setImageResource(R.drawable.inland_arrow_up);
				cateingGridParent.setVisibility(View.VISIBLE);
				// Expanding food always scrolls to the bottom.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(100);
							scrollHandler.sendEmptyMessage(150);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				cateingArrowImage.setImageResource(R.drawable.inland_arrow_down);
				cateingGridParent.setVisibility(View.GONE);
			}
			break;
		case R.id.cateingMoreLayout:
			//美食
			if (!TextUtils.isEmpty(morehotelUrl)) {
				Intent intent2 = new Intent();
				intent2.setClass(getApplicationContext(),
						ActivityWebContentActivity.class);

				intent2.putExtra("inlandMoreTag", "美食更多资讯");
				intent2.putExtra("inlandMoreUrl",
						generateNumber100Url(LIST_FLAG)
								+ SurfingConstant
										.generateNumber100UrlMoreListParams(
												GlobalVar.LTEUserName, "1.0", "frSystem",
												signKey,
												cityCode,
												"1",
												imsi));
				startActivity(intent2);
			}else {
				Intent intent2 = new Intent();
				intent2.setClass(getApplicationContext(),
						ActivityWebContentActivity.class);

				intent2.putExtra("inlandMoreTag", "美食更多资讯");
				intent2.putExtra("inlandMoreUrl",
						generateNumber100Url(LIST_FLAG)
								+ SurfingConstant
										.generateNumber100UrlMoreListParams(
												GlobalVar.LTEUserName, "1.0", "frSystem",
												signKey,
												cityCode,
												"1",
												imsi));
				startActivity(intent2);
			}
			break;
		// Needs the plane icon item with a web address, otherwise a "coming soon" toast. When
		// SurfingConstant.isLogin equals "1", the login screen opens with this class as its
		// source; otherwise the web page opens with the parameters from initHtmlParam, and jump 39
		// is logged.
		case R.id.iv_plane:
			//机票
			if (null != item_feijipiao
					&& !TextUtils.isEmpty(item_feijipiao.getChildappWapaddr())){
				// 判断登录状态
				if ("1".equals(SurfingConstant.isLogin)) {
					Intent _intent = new Intent();
					_intent.setClass(mContext, LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("sourceActivity", InlandRoamingCityDetailActivity.class.getName());
					_intent.putExtras(bundle);
					_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(_intent);
				} else {
					Intent planeIntent = new Intent();
					planeIntent.setClass(getApplicationContext(),
							ActivityWebContentActivity.class);
					initHtmlParam(item_feijipiao, planeIntent);
					startActivity(planeIntent);
					new JumpVisitorLogs(mContext, "http://app.portal.example:8004/clientuni/services/ClientAction/PostJump", 39);
				}
			}else{
				ToolsUtil.ShowToast_short(mContext,"敬请期待");
			}
			break;
		// Same flow as the plane button, with the train item and jump code 38.
		case R.id.iv_train:
			//火车
			if (null != item_huochepiao
					&& !TextUtils.isEmpty(item_huochepiao.getChildappWapaddr())) {
				// 判断登录状态
				if ("1".equals(SurfingConstant.isLogin)) {
					Intent _intent = new Intent();
					_intent.setClass(mContext, LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("sourceActivity", InlandRoamingCityDetailActivity.class.getName());
					_intent.putExtras(bundle);
					_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(_intent);
				} else {
					Intent trainIntent = new Intent();
					trainIntent.setClass(getApplicationContext(),
							ActivityWebContentActivity.class);
					initHtmlParam(item_huochepiao, trainIntent);
					startActivity(trainIntent);
					new JumpVisitorLogs(mContext, "http://app.portal.example:8004/clientuni/services/ClientAction/PostJump", 38);
				}
			}else{
				ToolsUtil.ShowToast_short(mContext,"敬请期待");
			}
			break;
		// Only an item of child type "5" with a class name starts a screen; the class is loaded by
		// name, and a class that cannot be found shows a toast. Other types do nothing.
		case R.id.iv_lifeHotlin:
			//客服电话 	
			if (null != item_life
					&& !TextUtils.isEmpty(item_life.getAppClassName())) {
				if ("5".equals(
						item_life.getChildappType())
						&& !TextUtils.isEmpty(item_life.getAppClassName())) {
					ULog.d("item_life.getAppClassName():",item_life.getAppClassName().toString());
					Class classname = null;
					try {
						classname = Class.forName(item_life.getAppClassName().toString().trim());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (null!=classname) {
						Intent intent =  new Intent();
						intent.setClass(mContext,classname);
						intent.putExtra("isJumpVisitorLog", false);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						ULog.d("item_life.getId()",item_life.getId());
						ULog.d("item_life.getName()",item_life.getName());
						mContext.startActivity(intent);
					} else {
						// 未找到类名
						ToolsUtil.ShowToast_short(mContext,"敬请期待");
					}
				} 
			}else{
				ToolsUtil.ShowToast_short(mContext,"敬请期待");
			}

			break;
		// Reloads the current city and hides the refresh page; this is the way back after an
		// offline start.
		case R.id.refreshBtn:
			//重新加载城市的信息。
			refreshLayout(currentCityName);
			refresh_page.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 为WEB应用的URL拼接请求参数
	 */
	private void initHtmlParam(IconsListItem iconsListItem,
			Intent _intent) {
		if (iconsListItem != null && _intent != null) {
			String childappWapaddr = iconsListItem.getChildappWapaddr();
			String encryptType = "";
			String skey = "";
			String ivstr = "";
			InitParam initParam = iconsListItem.getInitParam();
			if (initParam != null) {
				encryptType = iconsListItem.getInitParam().getEncryptType();// 加密类型2标示DES3
				skey = iconsListItem.getInitParam().getSkey();
				ivstr = iconsListItem.getInitParam().getIvstr();
			}
			ULog.d(TAG, "跳转网页WEB应用" + childappWapaddr);
			try {
				StringBuffer jumpWebUrl = new StringBuffer();
				// 获取json串
				if (!TextUtils.isEmpty(childappWapaddr)&& !"null".equalsIgnoreCase(childappWapaddr)&& !"NULL".equalsIgnoreCase(childappWapaddr)) {// url非空
					jumpWebUrl.append(childappWapaddr);
					// 判断后边是否存在？
					if (!childappWapaddr.contains("?")) {
						jumpWebUrl.append("?ReqParam=");
					} else {
						jumpWebUrl.append("&ReqParam=");
					}
					String intentParamStr = "{\"mobile\":\""
							+ GlobalVar.userName + "\",\"token\":\""
							+ GlobalVar.Token + "\",\"loginType\":\""
							+ SurfingConstant.loginType + "\",\"isLogin\":\""
							+ SurfingConstant.isLogin + "\",\"province\":\""
							+ GlobalVar.Province + "\",\"userName\":\""
							+ GlobalVar.user + "\",\"userLevel\":\""
							+ GlobalVar.custLevel + "\",\"userType\":\""
							+ GlobalVar.userLevel + "\",\"channel\":\""
							+ ToolsUtil.getInstance().getChannelId(this)
							+ "\",\"appId\":\"tykf\"}";

					// DES3 加密
					if ("1".equals(encryptType)
							&& !TextUtils.isEmpty(intentParamStr)) {

					} else if ("2".equals(encryptType)
							&& !TextUtils.isEmpty(intentParamStr)) {
						try {
							intentParamStr = DES3.encrypt(intentParamStr, skey,
									ivstr);
							ULog.d(TAG, "DES3工具类加密后：" + intentParamStr);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					jumpWebUrl.append(intentParamStr);
				}
				ULog.d(TAG, "加密后完整URL: " + jumpWebUrl);
				ULog.d(TAG, "jumpWebUrl" + jumpWebUrl.toString());
				_intent.putExtra("HTMLURL", jumpWebUrl.toString());
				_intent.putExtra("HEADNAME", iconsListItem.getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 35678:
			String chosenCity;
			try {
				chosenCity = data.getExtras().getString("chosenCityName");
			} catch (Exception e) {
				// Missing extras skip the city change, but the default-city check below still
				// runs.
				ULog.e(TAG, "error = "+e.toString());
				break;
			} 
			if (chosenCity.equalsIgnoreCase("finish")) {
				finish();
				return;
			}
			
			if (!TextUtils.isEmpty(chosenCity)) {
				currentCityName = chosenCity;
			}
			inland_main_middleLayout.setVisibility(View.GONE);
			refreshLayout(currentCityName);
			break;
		}
		if (!isInit) {
			refreshLayout("北京");
		}
	}
	/**
	 * 刷新界面数据
	 * 
	 * @param cityName
	 */
	private boolean isZoomedIn = false;
	/**
	 * Set by the first refreshLayout; before that, onActivityResult loads the default city.
	 */
	private boolean isInit = false;//标识：加载界面的标志位
	/**
	 * Saves cityName as "savedCity" (even when empty) and resets the image URL state. An empty
	 * name shows the refresh page. Otherwise five worker threads start: one for the city page,
	 * which goes to daoHanlder, and one for each section (989, 990, 992, 991), which go to
	 * moreInfoHandler. Then the loading dialog appears and the weather lookup starts.
	 */
	private void refreshLayout(final String cityName){

		// The province is added to the log item only when the lookup gives a non-empty name; a
		// lookup that throws is ignored.
		if (!jumpLogFlag) {
			InlandRoamingMoreInfoItem item = new InlandRoamingMoreInfoItem();
			item.setCityName(cityName);
			try {
				if (!TextUtils.isEmpty(SIDHelper.getProvinceNameByCityName(getApplicationContext(), cityName))) {
					item.setProvinceName(SIDHelper.getProvinceNameByCityName(getApplicationContext(), cityName));
				}
			} catch (Exception e) {
			}
			new JumpVisitorLogs(this, "http://app.portal.example:8004/clientuni/services/ClientAction/PostJump", 29, item);
			jumpLogFlag = true;
		}
		SharedPreferences.Editor edit = shared.edit();
		edit.putString("savedCity", cityName);
		edit.commit();
		// Clears the previous city's images before the new sections add theirs.
		urls.clear();
		myImageLoader.initImgUrlsStatus();
		isInit = true;
		if (null != refresh_page) {
			refresh_page.setVisibility(View.GONE);
		}
		if (isZoomedIn) {
			isZoomedIn = false;
			cityInfoText.setEllipsize(TextUtils.TruncateAt.END);
			cityInfoText.setMaxLines(2);
			cityCard_TopContent.getLayoutParams().height = (int)getResources().getDimensionPixelSize(R.dimen.height_22_80);
			cityCard_TopContent.invalidate();
		}
		if (TextUtils.isEmpty(cityName)) {
			refresh_page.setVisibility(View.VISIBLE);
		}else {
			new Thread(){
				public void run() {
					InlandDao.requestInlandCityPage(cityName, getApplicationContext(), daoHanlder);
				}
			}.start();

			new Thread() {
				@Override
				public void run() {
					InlandDao.requestInlandRoamingMoreInfo(989, cityName, mContext, moreInfoHandler);
				}
			}.start();

			new Thread() {
				@Override
				public void run() {
					InlandDao.requestInlandRoamingMoreInfo(990, cityName, mContext, moreInfoHandler);
				}
			}.start();

			new Thread() {
				@Override
				public void run() {
					InlandDao.requestInlandRoamingMoreInfo(992, cityName, mContext, moreInfoHandler);
				}
			}.start();

			new Thread() {
				@Override
				public void run() {
					InlandDao.requestInlandRoamingMoreInfo(991, cityName, mContext, moreInfoHandler);
				}
			}.start();
			PromptManager.showLoddingDialog(mContext);
			changeCityLayout.setText(cityName);
			isZoomedIn = false;
			cityInfoText.setEllipsize(TextUtils.TruncateAt.END);
			cityInfoText.setMaxLines(2);
			WeatherHelper.show_sub_location(mContext, cityName, weatherHandler);
		}
	}

	/**
	 * Handler处理页面城市信息的封装
	 */
	private Handler daoHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 252) {
				PromptManager.closeLoddingDialog();
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), InlandRoamingCityDetailChangeActivity.class);
				intent.putExtra("currentProvinceName", SIDHelper.getProvinceNameBySid(getApplicationContext()));
				intent.putExtra("changeCityFlag", true);
				startActivityForResult(intent, 35679);
				ToolsUtil.ShowToast_short(getApplicationContext(), "暂无该城市数据，请在列表中选取你要浏览的城市信息");
				PromptManager.closeLoddingDialog();
			}else {
				if (null != msg.obj) {
					ircp = (InlandRoamingCityPage) msg.obj;
					//简介处理
					String introduction;
					introduction = ircp.getIntroduction();
					if (!TextUtils.isEmpty(introduction)) {
						cityInfoText.setText(introduction);
					}else {
						// Without an introduction, the whole introduction block is hidden; a later
						// city does not show it again here.
						cityInfoLayout.setVisibility(View.GONE);
					}
					//地名处理
					String cityName = null;
					cityName = ircp.getName();
					if (!TextUtils.isEmpty(cityName)) {
						cityNameText.setText(cityName);
						changeCityLayout.setVisibility(View.VISIBLE);
						changeCityLayout.setText(cityName);
					}else {
						cityNameText.setVisibility(View.INVISIBLE);
					}
					//各URLs的设置
					morehotelUrl = ircp.getMorehotelUrl();
					moreCateingUrl = ircp.getMoreCateingUrl();
					moreLocalProductUrl = ircp.getMoreLocalProductUrl();
					moreTouristUrl = ircp.getMoreTouristUrl();
					planeTicketUrl = ircp.getPlaneTicketUrl();
					trainTicketUrl = ircp.getTrainTicketUrl();
					cityCode = ircp.getCityCode();
					// A missing city code falls back to "110100", the code for Beijing according
					// to the line below.
					if (TextUtils.isEmpty(cityCode)) {
						cityCode = "110100";//添加北京市的区划码
					}
					String [] imgUrls = ircp.getImgUrlArray();
					if (null !=imgUrls && imgUrls.length>0) {
						coversGallery.setAdapter(new InlandImageAdapter(mContext, imgUrls, new InlandImageLoader(getApplicationContext(), true)));
						initCoverIndicate(imgUrls.length);
					}else {
						// Without cover images, a one-element placeholder keeps the gallery
						// adapter set, and no dots are drawn.
						String [] emptyImgs ={"123"};
						coversGallery.setAdapter(new InlandImageAdapter(mContext, emptyImgs, new InlandImageLoader(getApplicationContext(), true)));
						initCoverIndicate(0);
					}
					coversGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
							galleryIndex = position;
							refreshIndicates();
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
					// The carousel is started only for the first page, with a first tick after 8
					// s.
					if (!isInited) {
						isInited = true;
						if (!isOver) {//启动图片轮播
							handler.sendEmptyMessageDelayed(0,8000);
						} 
					} 
					// Scrolls back to the top and shows the content that onActivityResult hid.
					inland_main_middleLayout.smoothScrollTo(0, 0);
					inland_main_middleLayout.setVisibility(View.VISIBLE);
				}else {
					ToolsUtil.ShowToast_short(getApplicationContext(), getString(R.string.inland_error_message));
					refresh_page.setVisibility(View.VISIBLE);
				}
				PromptManager.closeLoddingDialog();
			}
		};
	};
	/**
	 * 获取100Url
	 */
	private void GetNumber100Url(){
		if (!Tools.isNetworkAvailable(this)) {
			ticketHandler.sendEmptyMessage(NUMBER100_URL_INT);
		}
		new Thread() {
			@Override
			public void run() {
				try {
					String url = SurfingConstant
							.getURL_GetAppInfo(
									((MyApp) getApplicationContext())
											.getToken(), NUMBER100_URL_APPID);
					String result = RequestRefreshUtil
							.HttpGetRequest(
									url,
									getApplicationContext(), ticketHandler, 111,
									222);

					if (!TextUtils.isEmpty(result)) {
						ULog.d("dev_c test", "100 url = "+result);
						JSONObject jObject = new JSONObject(result);
						String resCode = jObject.getString("resCode");
						if (resCode.equals("200")) {
							JSONArray jArray = new JSONArray(jObject.getString("items"));
							JSONObject tempJsonObject = jArray.getJSONObject(0);
							String number100_url = tempJsonObject.getString("childappWapaddr");
							Message msg = new Message();
							msg.what = NUMBER100_URL_INT;
							msg.obj = number100_url;
							ticketHandler.sendMessage(msg);
						} else {
							ticketHandler
							.sendEmptyMessage(NUMBER100_URL_INT);
						}
					}
				} catch (Exception e) {
					ticketHandler.sendEmptyMessage(NUMBER100_URL_INT);
				} 

			}
		}.start();
	}

	/**
	 * 获取机票URL
	 */
	private void GetNumber100Plane() {
		if (!Tools.isNetworkAvailable(this)) {
			ticketHandler.sendEmptyMessage(PLANE_INT);
		}
		new Thread() {
			@Override
			public void run() {
				try {
					String url = SurfingConstant
							.getURL_GetAppInfo(
									((MyApp) getApplicationContext())
											.getToken(), PLANE_APPID);
					String result = RequestRefreshUtil
							.HttpGetRequest(
									url,
									getApplicationContext(), ticketHandler, 111,
									222);
					ULog.d("dev_c test", "plane result = "+result);
					if (!TextUtils.isEmpty(result)) {
						JSONObject jObject = new JSONObject(result);
						String resCode = jObject.getString("resCode");
						if (resCode.equals("200")) {
							JSONArray jArray = new JSONArray(jObject.getString("items"));
							JSONObject tempJsonObject = jArray.getJSONObject(0);
							String number100_url = tempJsonObject.getString("childappWapaddr");
							Message msg = new Message();
							msg.what = PLANE_INT;
							msg.obj = number100_url;
							ticketHandler.sendMessage(msg);
						} else {
							ticketHandler
							.sendEmptyMessage(PLANE_INT);
						}
					}
				} catch (Exception e) {
					ticketHandler.sendEmptyMessage(PLANE_INT);
				} 

			}
		}.start();
	}
	/**
	 * 获取火车URL
	 */
	private void GetNumber100Train() {
		if (!Tools.isNetworkAvailable(this)) {
			ticketHandler.sendEmptyMessage(TRAIN_INT);
		}
		new Thread() {
			@Override
			public void run() {
				try {
					String url = SurfingConstant
							.getURL_GetAppInfo(
									((MyApp) getApplicationContext())
											.getToken(), TRAIN_APPID);
					String result = RequestRefreshUtil
							.HttpGetRequest(
									url,
									getApplicationContext(), ticketHandler, 111,
									222);
					ULog.d("dev_c test", "train result = "+result);
					if (!TextUtils.isEmpty(result)) {
						JSONObject jObject = new JSONObject(result);
						String resCode = jObject.getString("resCode");
						if (resCode.equals("200")) {
							JSONArray jArray = new JSONArray(jObject.getString("items"));
							JSONObject tempJsonObject = jArray.getJSONObject(0);
							String number100_url = tempJsonObject.getString("childappWapaddr");
							Message msg = new Message();
							msg.what = TRAIN_INT;
							msg.obj = number100_url;
							ticketHandler.sendMessage(msg);
						} else {
							ticketHandler
							.sendEmptyMessage(TRAIN_INT);
						}
					}
				} catch (Exception e) {
					ticketHandler.sendEmptyMessage(TRAIN_INT);
				} 

			}
		}.start();
	}
	/**
	 * 显示DiaLog 
	 */
	private void showDialog(){
		if (dialog==null) {
			dialogLayout = getLayoutInflater().inflate(R.layout.inland_citypage_dialog, null);
			messageText = (TextView) dialogLayout.findViewById(R.id.messageText);
			cBox = (ImageView) dialogLayout.findViewById(R.id.cBox);
			forward = (Button) dialogLayout.findViewById(R.id.forward);
			stay = (Button) dialogLayout.findViewById(R.id.stay);
			dialogCancel = (ImageView) dialogLayout.findViewById(R.id.dialogCancel);
			messageText.setText("定位显示您正在"+currentCityName+", 您可以...");
			forward.setText("确定");
			dialog = new MyDialog(mContext,R.style.Theme_Transparent,dialogLayout);
			cBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The checkbox is an image whose state lives in remindFlag; each click flips
					// both.
					if (remindFlag) {
						cBox.setImageResource(R.drawable.inland_popdialog_unchecked);
						remindFlag = false;
					}else {
						cBox.setImageResource(R.drawable.inland_popdialog_gou);
						remindFlag = true;
					}
				}
			});
			forward.setText("切换到"+currentCityName);
			stay.setText("继续浏览"+savedCity);
			forward.setOnClickListener(new View.OnClickListener() {//切换城市

				@Override
				public void onClick(View v) {
					if (remindFlag) {
						SharedPreferences.Editor edit = shared.edit();
						edit.putBoolean("cityPage_showDialog", false);
						edit.commit();
					}
					refreshLayout(currentCityName);
					dialog.dismiss();
				}
			});
			stay.setOnClickListener(new View.OnClickListener() {//继续浏览,在这里

				@Override
				public void onClick(View v) {
					if (remindFlag) {
						SharedPreferences.Editor edit = shared.edit();
						edit.putBoolean("cityPage_showDialog", false);
						edit.commit();
					}
					dialog.dismiss();
				}
			});
			dialogCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (remindFlag) {
						SharedPreferences.Editor edit = shared.edit();
						edit.putBoolean("cityPage_showDialog", false);
						edit.commit();
					}
					dialog.dismiss();
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (remindFlag) {
						SharedPreferences.Editor edit = shared.edit();
						edit.putBoolean("cityPage_showDialog", false);
						edit.commit();
					}
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}
	/**
	 * 启动 线程
	 * 
	 * @param _type
	 *            线程类型
	 */
	private void startThread(int _type) {
		new ThreadEx() {

			@Override
			public void run() {
				switch (_type) {
				//城市名片栏目小接口
				case TYPE_CACHECHECK: 
					CacheCheck();    // 缓存检察
					break;
					// 网络请求
				case 274:
					initDate();
					break;

				default:
					break;
				}
			}

		}.start(_type);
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

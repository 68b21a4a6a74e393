/*
 * Shows a roaming information page for one province, chosen by the intent that starts it. onCreate
 * reads the province name and fetches its data on a background thread through InlandDao; `handler`
 * then fills the cover gallery, the hot-city grid and three horizontal card grids. Meanwhile
 * GetNumber100Url asks for a web base address, and ticketHandler stores it in number100Url.
 * generateNumber100Url later prefixes detail and "more" links with that address, or with a fixed
 * fallback. galleryHandler advances the gallery every five seconds while isOver is false. The
 * dial-tone setting is switched off while the page is open and switched back on in onDestroy.
 */
package com.lanvadex.kefu.inland_roaming;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings.System;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ActivityWebContentActivity;
import com.lanvadex.kefu.bean.InlandCityItem;
import com.lanvadex.kefu.bean.InlandProvinceCardImgItem;
import com.lanvadex.kefu.bean.InlandProvincePageInfo;
import com.lanvadex.kefu.bean.InlandRoamingMoreInfoItem;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.InlandDao;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the three section headers and the three "more" buttons that init
 * registers; every other view gets its own anonymous listener.
 */
public class InlandRoamingActivity extends Activity implements OnClickListener {
	private ImageView spotArrowImage, localGoodsArrowImage, cateingArrowImage;
	private RelativeLayout spotTitleLayout, localGoodsTitleLayout,
			cateingTitleLayout,refresh_page;
	private GridView spotGrid, localGoodsGrid, cateingGrid;
	private TextView tv_refresh_hint;
	private Button localGoodsMoreLayout, cateingMoreLayout, spotMoreLayout;
	private HorizontalScrollView spotGridParent, localGoodsGridParent,
			cateingGridParent;
	private InlandCityHotelAdapter spotAdapter, localGoodsAdapter, cateingAdapter;
	private InlandImageLoader myImageLoader;
	private Context mContext;
	/**
	 * Becomes true only when ticketHandler receives a message with a non-null obj;
	 * generateNumber100Url reads it to choose between number100Url and the fixed fallback address.
	 */
	private boolean getNumber100Url = false;
	private String imsi = "";
	private String number100Url = "";
	/**
	 * Set in onDestroy; galleryHandler and the province handler check it, so no further
	 * five-second gallery step is queued after the page is destroyed.
	 */
	private boolean isOver = false;
	private static final String TAG = "InlandRoamingActivity";
	// 分类标志标识
	private static final int LIST_FLAG = 1412;
	private static final int ITEM_FLAG = 1413;
	// 接口返回分类标志
	private static final String CATEGORY_CATEING = "1";
	private static final String CATEGORY_SPOT = "2";
	private static final String CATEGORY_LOCALPRODUCTS = "4";
	// 取号100
	private static final int NUMBER100_URL_INT = 2803;
	private static final String NUMBER100_URL_APPID = "02803";
	private Button province_currentCity_text;
	private LinearLayout inland_currentCity_layout;
	/**
	 * True only when the intent carries BOOT_FLAG under BOOTFLAG_TAG; onKeyDown then leaves the
	 * Back key to the default behaviour.
	 */
	private boolean bootFlag = false;
	// 是否修改了系统声音
	private boolean isChange = false;
	// 系统声音
	private int volFlag = 123;
	/**
	 * Replaced by the province data's city code in `handler`; the "more" buttons send whatever
	 * value it holds when they are tapped.
	 */
	private String cityCode = "110100";
	private static final String CITYCODE_WH = "420100";
	private static final String CITYCODE_SH = "310100";
	private static final String CITYCODE_BJ = "110100";
	private static final String CITYCODE_FZ = "350100";
	private static final String CITYCODE_GZ = "440100";

	private static final int DEFAULT_NOTI_ID = -1;
	/**
	 * Only a value different from DEFAULT_NOTI_ID causes onCreate to cancel a notification.
	 */
	private int notificationId = DEFAULT_NOTI_ID;

	// bootFlag定义
	private static final int BOOT_FLAG = 9999;
	// tag定义
	private static final String BOOTFLAG_TAG = "bootFlag";
	private static final String PROVINCENAME_TAG = "provinceName";

	private SharedPreferences.Editor editor;
	private SharedPreferences shared;
	private String currentCityName = "";
	/**
	 * Mirrors the "switchFlag" preference; init loads it, and the push switch flips it and writes
	 * it back.
	 */
	private Boolean pushFlag = true;
	private ImageView inlandPushSwitcher;

	// 首页gallery中数据
	private LinearLayout coverIndicateLayout;
	private Gallery coverGallery;
	/**
	 * One dot per cover image, created by initCoverIndicate only when there is more than one
	 * image, so the list can be empty.
	 */
	private List<ImageView> indicates;
	/**
	 * Position of the current cover image, kept in step by both the auto-advance in galleryHandler
	 * and the gallery's selection listener.
	 */
	private int galleryIndex = 0;
	private LinearLayout provinceCardThreeContainerLayout;
	private MyGridView hotcityGrid;
	private List<InlandCityItem> cityList;
	private TextView provinceIntroductionText; //省份介绍文字
	// 刷新按钮
	private LinearLayout provincePageRefreshButton;
	// 省份名
	private TextView province_name_text;
	// 从消息提示传过来的省名
	private String requestProvinceName;

	/**
	 * Appended to the user name in init to build signKey, which goes into every detail and "more"
	 * URL.
	 */
	private static final String signSystemKey = "cityCardSystem";
	private static final String validationTimes = "1.0";
	private static final String fromSystem = "frSystem";

	/**
	 * Used as the maximum line count for the expanded introduction, large enough that the text is
	 * in effect never cut off.
	 */
	private static final int ZoomInFontSize = 65536; //展开后的最大行数
	private boolean isZoomedIn = false; //判断是否展开
	// 首页数据定位坐标
	private Double mLatotude;
	private Double mLongitude;
	private String mProvince;
	private String mCity;
	// 定位结果消息
	private static final int LOCATION_SUCCESS = 0x6448;
	private static final int LOCATION_FAILURE = 0x6448 + 0x0001;
	// 是否在触碰gallery
	private boolean isTouching = false;
	// 控制景点、美食、土特产展开后的控件大小
	private int padding = 0;
	/**
	 * Filled in by setValues. For example, with a screen 1080 px wide and padding 12, w is 1056,
	 * cWidth is 334 and hSpacing is 17.
	 */
	private int cWidth = 0; //cWidth为控件可以分配到的宽度
	private int hSpacing = 0; //hSpacing为每个格子的间距
	/**
	 * Set only when the located city appears in the hot-city list; it is passed to the more-cities
	 * page.
	 */
	private String extraCityName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.inland_main_layout, null);
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The subscriber id is appended to every detail and "more" URL built on this page.
		imsi = mTelephonyMgr.getSubscriberId();
		setContentView(view);
		mContext = this;
		// Started before anything else so the base address has a chance to arrive before the user
		// taps a card; until it does, links use the fallback address.
		GetNumber100Url();
		GlobalVar.footer_index = 1;
		CommonView.headView(InlandRoamingActivity.this, view,
				InlandRoamingActivity.this
						.getString(R.string.inland_title));
		// If dial tones are on, they are turned off for this page, and isChange records that so
		// onDestroy switches them back on only in that case.
		volFlag = System.getInt(getContentResolver(),
				System.DTMF_TONE_WHEN_DIALING, 0);
		if (volFlag == 1) {
			System.putInt(getContentResolver(),
					System.DTMF_TONE_WHEN_DIALING, 0);
			isChange = true;
		}
		// padding must be read before init, because init calls setValues, which uses it to size
		// the grid columns.
		padding = getResources().getDimensionPixelOffset(R.dimen.width_1_80);
		SurfingConstant.Cur_className = TAG;
		try {
			Intent i = getIntent();
			if (i != null) {
				// Two launch paths: a boot-flag launch must carry provinceName; any other launch
				// reads a notification id and the "toProvince" extra.
				int tempFlag = i.getIntExtra(BOOTFLAG_TAG, 0);
				if (tempFlag == BOOT_FLAG) {
					bootFlag = true;
					requestProvinceName = i.getStringExtra(PROVINCENAME_TAG);
					if(TextUtils.isEmpty(requestProvinceName)){
						ULog.d(TAG, "未获取到省名称");
						// finish() only asks for the activity to close, so the rest of onCreate
						// still runs.
						finish();
					}else{
						ULog.d(TAG, "获取到消息提醒传的省名为+"+requestProvinceName);
					}
				} else {
					notificationId = i.getIntExtra(
							"inland_notificationId",
							InlandRoamingActivity.this.DEFAULT_NOTI_ID);
					requestProvinceName = i.getStringExtra("toProvince");
				}
			}

		} catch (Exception e) {
			// If reading the extras throws, the default id is used, so no notification is
			// cancelled for that reason.
			notificationId = InlandRoamingActivity.this.DEFAULT_NOTI_ID;
		}
		// Whatever id was read above is replaced here, so the cancel below always targets id 333.
		notificationId = 333;
		init();
		if(TextUtils.isEmpty(requestProvinceName)){
			ULog.d(TAG, "未获取到省名称");
			finish();
		}
		// The network request runs off the main thread; InlandDao delivers the result to
		// `handler`, which updates the views.
		new Thread() {
			public void run() {
				super.run();
				InlandDao.requestInlandRoamingProvinceInfo(
						requestProvinceName,mContext,handler);
			}
		}.start();
		// The loading dialog is closed by `handler` or by locationHandler, whichever message is
		// handled first.
		PromptManager.showLoddingDialog(mContext);
		if(notificationId != DEFAULT_NOTI_ID){
			try {
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(notificationId);
			} catch (Exception e) {
				ULog.e(TAG, "取消Notification出错");
			}
		}
		// LOCATION_FAILURE only closes the loading dialog, so the city-list lookup in
		// locationHandler is not started from here.
		locationHandler.sendEmptyMessage(LOCATION_FAILURE);
		
	}

	/**
	 * Must run after setContentView, because every lookup here searches the inflated layout. It
	 * binds views, wires listeners, loads the push-switch state and ends by sizing the grids in
	 * setValues.
	 */
	private void init() {
		myImageLoader = new InlandImageLoader(mContext, true);
		spotMoreLayout = (Button) findViewById(R.id.spotMoreLayout);
		localGoodsMoreLayout = (Button) findViewById(R.id.localGoodsMoreLayout);
		cateingMoreLayout = (Button) findViewById(R.id.cateingMoreLayout);
		spotGrid = (GridView) findViewById(R.id.spotGrid);
		localGoodsGrid = (GridView) findViewById(R.id.localGoodsGrid);
		cateingGrid = (GridView) findViewById(R.id.cateingGrid);
		tv_refresh_hint = (TextView) findViewById(R.id.tv_refresh_hint);
		tv_refresh_hint.setText(getString(R.string.inland_refresh_hint));
		refresh_page = (RelativeLayout) findViewById(R.id.refresh_page);
		// The refresh page stays hidden until a province request fails; `handler` shows it again
		// in that case.
		refresh_page.setVisibility(View.GONE);
		spotGridParent = (HorizontalScrollView) findViewById(R.id.spotGridParent);
		localGoodsGridParent = (HorizontalScrollView) findViewById(R.id.localGoodsGridParent);
		cateingGridParent = (HorizontalScrollView) findViewById(R.id.cateingGridParent);
		spotArrowImage = (ImageView) findViewById(R.id.spotTitleArrow);
		localGoodsArrowImage = (ImageView) findViewById(R.id.localGoodsTitleArrow);
		cateingArrowImage = (ImageView) findViewById(R.id.cateingTitleArrow);
		spotTitleLayout = (RelativeLayout) findViewById(R.id.spotTitleLayout);
		localGoodsTitleLayout = (RelativeLayout) findViewById(R.id.localGoodsTitleLayout);
		cateingTitleLayout = (RelativeLayout) findViewById(R.id.cateingTitleLayout);
		// 推送开关
		shared = getSharedPreferences("prefer_floating", Context.MODE_PRIVATE);
		editor = shared.edit();

		coverGallery = (Gallery) findViewById(R.id.coverGallery);
		inland_currentCity_layout = (LinearLayout) findViewById(R.id.inland_currentCity_layout);
		// Hidden until locationHandler finds the located city in the hot-city list.
		inland_currentCity_layout.setVisibility(View.GONE);
		provincePageRefreshButton = (LinearLayout) findViewById(R.id.refreshBtn);
		coverIndicateLayout = (LinearLayout) findViewById(R.id.coverIndicateLayout);
		
		inlandPushSwitcher = (ImageView) findViewById(R.id.inlandPushSwitcher);
		
		provinceCardThreeContainerLayout = (LinearLayout) findViewById(R.id.provinceCardThreeContainerLayout);
		province_currentCity_text = (Button) findViewById(R.id.province_currentCity_text);
		provinceIntroductionText = (TextView) findViewById(R.id.provinceIntroductionText);
		province_name_text = (TextView) findViewById(R.id.province_name_text);
		inland_main_middleLayout = (ScrollView) findViewById(R.id.inland_main_middleLayout);
		hotcityGrid = (MyGridView) findViewById(R.id.hotCityGridView);

		spotMoreLayout.setOnClickListener(this);
		localGoodsMoreLayout.setOnClickListener(this);
		cateingMoreLayout.setOnClickListener(this);
		spotTitleLayout.setOnClickListener(this);
		localGoodsTitleLayout.setOnClickListener(this);
		cateingTitleLayout.setOnClickListener(this);
		// Built once here so that every URL builder used later sees the same signature key.
		signKey = GlobalVar.LTEUserName + InlandRoamingActivity.signSystemKey;
		
		provinceIntroductionText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping toggles the introduction: expanded uses MARQUEE ellipsizing with no
				// practical line limit, collapsed goes back to three lines ending in an ellipsis.
				if(!isZoomedIn){
					isZoomedIn = true;
					provinceIntroductionText.setEllipsize(TruncateAt.MARQUEE);
					provinceIntroductionText.setMaxLines(ZoomInFontSize);
				}else {
					isZoomedIn = false;
					provinceIntroductionText.setEllipsize(TruncateAt.END);
					provinceIntroductionText.setMaxLines(3);
				}
			}
		});
		coverGallery.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Tracks whether a finger is on the gallery. Returning false lets the Gallery
				// still receive the events, so it can be flung by hand.
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isTouching = true;
					break;
					
				case MotionEvent.ACTION_MOVE:
					isTouching = true;
					break;
					
				case MotionEvent.ACTION_UP:
					isTouching = false;
					break;

				default:
					break;
				}
				return false;
			}
		});

		// Repeats the same province request that onCreate made and hides the refresh page while
		// the new result is awaited.
		provincePageRefreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new Thread(){
					public void run() {
						super.run();
						InlandDao.requestInlandRoamingProvinceInfo(requestProvinceName,mContext,handler);
					}
				}.start();
				PromptManager.showLoddingDialog(mContext);
				refresh_page.setVisibility(View.GONE);
			}
		});
		
		// Defaults to true when the preference has never been written.
		pushFlag = shared.getBoolean("switchFlag", true);
		if(pushFlag){
			inlandPushSwitcher.setImageResource(R.drawable.inland_push_on);
		}else {
			inlandPushSwitcher.setImageResource(R.drawable.inland_push_off);
		}
		inlandPushSwitcher.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The image and the stored value are set to the opposite of pushFlag before it is
				// flipped; commit writes the preference synchronously.
				if(pushFlag){
					inlandPushSwitcher.setImageResource(R.drawable.inland_push_off);
					editor.putBoolean("switchFlag", false);
				}else {
					inlandPushSwitcher.setImageResource(R.drawable.inland_push_on);
					editor.putBoolean("switchFlag", true);
				}
				pushFlag = !pushFlag;
				editor.commit();
			}
		});
		setValues();
	}

	@SuppressLint("NewApi")
	private void setValues() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w = dm.widthPixels - padding * 2;
		ULog.d(TAG, "w = "+w);
		cWidth=(int)(w*0.95f/3);
		hSpacing=(int) (w*0.05f/3);
		ULog.d(TAG, "cWidth = "+cWidth);
		spotGrid.setColumnWidth(cWidth);
		spotGrid.setHorizontalSpacing(hSpacing);
		// NO_STRETCH keeps columns at their fixed width, so a grid with more than three items
		// grows wider than the screen inside its HorizontalScrollView.
		spotGrid.setStretchMode(GridView.NO_STRETCH);

		cateingGrid.setColumnWidth(cWidth);
		cateingGrid.setHorizontalSpacing(hSpacing);
		cateingGrid.setStretchMode(GridView.NO_STRETCH);

		localGoodsGrid.setColumnWidth(cWidth);
		localGoodsGrid.setHorizontalSpacing(hSpacing);
		localGoodsGrid.setStretchMode(GridView.NO_STRETCH);
	}

	@Override
	protected void onDestroy() {
		PromptManager.closeLoddingDialog();
		isOver = true;
		if (isChange)
			System.putInt(getContentResolver(),
					System.DTMF_TONE_WHEN_DIALING, 1);
		super.onDestroy();
		if (indicates != null) {
			for (int i = 0; i < indicates.size(); i++) {
				ImageView iv = indicates.get(i);
				iv.setImageBitmap(null);
			}
		}
	}

	/**
	 * Only writes a log line; it sets no location parameters.
	 */
	private void setLocationOption() {
		ULog.d("qrs", "设置定位参数");
	}
	
	
	private String signKey;
	private ScrollView inland_main_middleLayout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spotTitleLayout:
			if (spotGridParent.getVisibility() == View.VISIBLE) {
				spotArrowImage
						.setImageResource(R.drawable.inland_arrow_down2);
				spotGridParent.setVisibility(View.GONE);
			} else {
				spotArrowImage
						.setImageResource(R.drawable.inland_arrow_up2);
				spotGridParent.setVisibility(View.VISIBLE);
				// 展开后滚动到底部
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
			break;
		case R.id.spotMoreLayout:
			// The URL is the list base from generateNumber100Url followed by the query built by
			// SurfingConstant, with category "2" for this section.
			Intent intent1 = new Intent();
			intent1.setClass(getApplicationContext(),
					ActivityWebContentActivity.class);
			intent1.putExtra("inlandMoreTag", "景点更多资讯");
			intent1.putExtra("inlandMoreUrl", InlandRoamingActivity.this
					.generateNumber100Url(InlandRoamingActivity.LIST_FLAG)
					+ SurfingConstant.generateNumber100UrlMoreListParams(
							GlobalVar.LTEUserName,
							InlandRoamingActivity.this.validationTimes,
							InlandRoamingActivity.this.fromSystem,
							InlandRoamingActivity.this.signKey,
							InlandRoamingActivity.this.cityCode, "2",
							InlandRoamingActivity.this.imsi));
			InlandRoamingActivity.this.startActivity(intent1);
			break;
		case R.id.localGoodsTitleLayout:
			if (localGoodsGridParent.getVisibility() == View.VISIBLE) {
				localGoodsArrowImage
						.setImageResource(R.drawable.inland_arrow_down2);
				localGoodsGridParent.setVisibility(View.GONE);
			} else {
				localGoodsArrowImage
						.setImageResource(R.drawable.inland_arrow_up2);
				localGoodsGridParent.setVisibility(View.VISIBLE);
				// 展开后滚动到底部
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
			break;
		case R.id.localGoodsMoreLayout:
			Intent intent2 = new Intent();
			intent2.setClass(getApplicationContext(),
					ActivityWebContentActivity.class);
			intent2.putExtra("inlandMoreTag", "土特产更多资讯");
			intent2.putExtra("inlandMoreUrl", InlandRoamingActivity.this
					.generateNumber100Url(InlandRoamingActivity.LIST_FLAG)
					+ SurfingConstant.generateNumber100UrlMoreListParams(
							GlobalVar.LTEUserName,
							InlandRoamingActivity.this.validationTimes,
							InlandRoamingActivity.this.fromSystem,
							InlandRoamingActivity.this.signKey,
							InlandRoamingActivity.this.cityCode,
							InlandRoamingActivity.CATEGORY_LOCALPRODUCTS,
							InlandRoamingActivity.this.imsi));
			InlandRoamingActivity.this.startActivity(intent2);
			break;
		case R.id.cateingTitleLayout:
			if (cateingGridParent.getVisibility() == View.VISIBLE) {
				// The food section uses different arrow drawables from the other two sections.
				cateingArrowImage
						.setImageResource(R.drawable.inland_arrow_down);
				cateingGridParent.setVisibility(View.GONE);
			} else {
				cateingArrowImage
						.setImageResource(R.drawable.inland_arrow_up);
				cateingGridParent.setVisibility(View.VISIBLE);
				// 展开后滚动到底部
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
			break;
		case R.id.cateingMoreLayout:
			Intent intent3 = new Intent();
			intent3.setClass(getApplicationContext(),
					ActivityWebContentActivity.class);
			intent3.putExtra("inlandMoreTag", "美食更多资讯");
			intent3.putExtra("inlandMoreUrl", InlandRoamingActivity.this
					.generateNumber100Url(InlandRoamingActivity.LIST_FLAG)
					+ SurfingConstant.generateNumber100UrlMoreListParams(
							GlobalVar.LTEUserName,
							InlandRoamingActivity.this.validationTimes,
							InlandRoamingActivity.this.fromSystem,
							InlandRoamingActivity.this.signKey,
							InlandRoamingActivity.this.cityCode,
							InlandRoamingActivity.CATEGORY_CATEING,
							InlandRoamingActivity.this.imsi));
			InlandRoamingActivity.this.startActivity(intent3);
			break;
		default:
			break;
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

	/**
	 * Any message with a non-null obj is taken as the base address string; any message with a null
	 * obj leaves the fallback in use.
	 */
	private Handler ticketHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (null != msg.obj) {
				getNumber100Url = true;
				number100Url = (String) msg.obj;
			} else
				getNumber100Url = false;
		}
	};
	/**
	 * Created on the main thread, so the worker threads in onClick can post to it and the scroll
	 * still happens on the UI thread.
	 */
	private Handler scrollHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			inland_main_middleLayout.fullScroll(ScrollView.FOCUS_DOWN);
		}
		
	};
	@SuppressLint("HandlerLeak")
	private Handler locationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 定位成功
			case LOCATION_SUCCESS:
				currentCityName = mCity;
				// If the located province differs from the requested one, or mProvince is null, no
				// city lookup is made and only the dialog is closed.
				if(!requestProvinceName.equalsIgnoreCase(mProvince)){
					PromptManager.closeLoddingDialog();
					return;
				}
				new Thread(){
					@Override
					public void run() {
						// locationHandler is passed as the target, so the city list comes back to
						// this same handler as message 1233.
						InlandDao.requestInlandMoreHotCity(requestProvinceName,mContext,locationHandler);
					}
				}.start();
			
				break;
			// 定位失败
			case LOCATION_FAILURE:
				PromptManager.closeLoddingDialog();
				break;
			case 1233:
				if(null != msg.obj){
					List<InlandCityItem> tempCityItems = (List<InlandCityItem>) msg.obj;
				try {
					boolean isContain = false;
					// Matching is by exact, case-sensitive city name; on a match the current-city
					// button appears, and tapping it opens that city's detail page and closes this
					// one.
					for(int i = 0;i<tempCityItems.size();i++){
						if(currentCityName.equals(tempCityItems.get(i).getName())){
							isContain = true;
							break;
						}
					}
					
					if(!isContain){
						inland_currentCity_layout.setVisibility(View.GONE);
					}else {
						extraCityName = currentCityName;
						inland_currentCity_layout.setVisibility(View.VISIBLE);
						province_currentCity_text.setText(currentCityName);
						province_currentCity_text.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(getApplicationContext(), InlandRoamingCityDetailActivity.class);
								intent.putExtra("noDialog", "yes");
								intent.putExtra("toName", currentCityName);
								startActivity(intent);
								finish();
							}
						});
					}
					
					
					} catch (Exception e) {
					}
				}
				// Reached whether or not the list was present or an exception was caught, so the
				// loading dialog never stays open after this message.
				PromptManager.closeLoddingDialog();
				break;
			default:
				break;
			}
		}
	};
	

	@SuppressLint("HandlerLeak")
	private Handler galleryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (coverGallery.getAdapter() != null
					&& coverGallery.getCount() > 1) {
				if(isTouching && !isOver){
					InlandRoamingActivity.this.galleryHandler
					.sendEmptyMessageDelayed(0, 5000);
					return;
				}
				// With three images the index goes 0, 1, 2, 0: a simulated D-pad right key gives
				// an animated step, and after the last image setSelection jumps straight back to
				// the first.
				if (galleryIndex < coverGallery.getCount() - 1) {
					coverGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
					galleryIndex++;
				} else {
					galleryIndex = 0;
					coverGallery.setSelection(galleryIndex);
				}
				refreshIndicates();
				if (!isOver) {
					InlandRoamingActivity.this.galleryHandler
							.sendEmptyMessageDelayed(0, 5000);
				}
			}
		}
	};

	/**
	 * Marks the dot at galleryIndex as current and every other dot as inactive; it does nothing if
	 * no dots were built.
	 */
	private void refreshIndicates() {
		if (indicates != null) {
			for (int i = 0; i < indicates.size(); i++) {
				ImageView iv = indicates.get(i);
				if (i != galleryIndex) {
					iv.setImageResource(R.drawable.inland_other_dot);
				} else {
					iv.setImageResource(R.drawable.inland_current_dot);
				}
			}
		}
	}
	/**
	 * Callers append the query string to the result. The fetched address gets "List.html?" or
	 * "Card.html?"; without it a fixed List.php or Card.php address is used.
	 */
	private String generateNumber100Url(int flag) {
		String generateString = "";
		switch (flag) {
		case LIST_FLAG:
			if (getNumber100Url) {
				generateString = number100Url + "List.html?";
			} else {
				generateString = "http://card.cityservice.example:8080/mCityCard/List.php?";
			}
			break;
		case ITEM_FLAG:
			if (getNumber100Url) {
				generateString = number100Url + "Card.html?";
			} else {
				generateString = "http://card.cityservice.example:8080/mCityCard/Card.php?";
			}
			break;
		default:
			break;
		}
		ULog.i("xyz test", "generateString = " + generateString);
		return generateString;
	}

	/**
	 * When the network is unavailable, a null-obj message is posted at once, yet the request
	 * thread is still started.
	 */
	private void GetNumber100Url() {
		if (!Tools.isNetworkAvailable(InlandRoamingActivity.this)) {
			ticketHandler.sendEmptyMessage(NUMBER100_URL_INT);
		}
		new Thread() {
			@Override
			public void run() {
				try {
					String url = SurfingConstant
							.getURL_GetAppInfo(
									((MyApp) InlandRoamingActivity.this
											.getApplicationContext()).getToken(),
									NUMBER100_URL_APPID);
					String result = RequestRefreshUtil.HttpGetRequest(url,
							getApplicationContext(), ticketHandler, 111, 222);
					if (!TextUtils.isEmpty(result)) {
						ULog.d("xyz test", "100 url = " + result);
						JSONObject jObject = new JSONObject(result);
						// Only resCode "200" is accepted, and then the address comes from
						// childappWapaddr of the first element in "items".
						if (jObject.getString("resCode").equals("200")) {
							String number100_url = new JSONArray(jObject
									.getString("items")).getJSONObject(0)
									.getString("childappWapaddr");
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
					// Any parse or request failure posts a null-obj message, leaving the fallback
					// address in use.
					ticketHandler.sendEmptyMessage(NUMBER100_URL_INT);
				}
			}
		}.start();
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(null != msg.obj){
				ULog.d(TAG, "getProvinceInfo");
				InlandProvincePageInfo ippi = (InlandProvincePageInfo)msg.obj;
				String provinceName = ippi.getName();
				String introduction = ippi.getIntroduction();
				// cityCode is set before the grids are built so that later "more" links use this
				// province's code.
				cityCode = ippi.getCityCode();
				//首页三个网格加载
				initGrids(ippi);
				//首页图片加载
				final List<InlandProvinceCardImgItem> imgItems = ippi.getImgItems();
				// With no image items, a one-entry array is used instead; the gallery then has
				// exactly one item, so no dots are drawn and galleryHandler never rotates it.
				String[] imgUrls;
				if(imgItems != null && imgItems.size() > 0){
					//设置图片网址
					imgUrls = new String[imgItems.size()];
					for(int i = 0;i<imgItems.size();i++){
						imgUrls[i] = imgItems.get(i).getUrl();
					}
					InlandImageAdapter iia = new InlandImageAdapter(mContext, imgUrls,
							myImageLoader);
					// initCoverIndicate runs before setAdapter, so the dots and the selection
					// listener are in place before the gallery shows its first item.
					initCoverIndicate(iia.getCount());
					coverGallery.setAdapter(iia);
					coverGallery
					.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {
							// Only covers with a non-empty link open a web page, tagged with the
							// province name, "cover" and the position.
							if (!TextUtils.isEmpty(imgItems.get(position)
									.getLinkUrl())) {
								Intent intent = new Intent();
								intent.setClass(mContext,
										ActivityWebContentActivity.class);
								try {
									intent.putExtra("inlandMoreTag",requestProvinceName+"cover"+position);
								} catch (Exception e) {
								}
								intent.putExtra("inlandMoreUrl", imgItems
										.get(position).getLinkUrl());
								startActivity(intent);
							}
						}
					});
				}else{
					imgUrls = new String[1];
					imgUrls[0] = "123";
					InlandImageAdapter iia = new InlandImageAdapter(mContext, imgUrls,
							myImageLoader);
					initCoverIndicate(iia.getCount());
					coverGallery.setAdapter(iia);
				}
				
				//设置省份名字(介绍)
				if(!TextUtils.isEmpty(provinceName)){
					province_name_text.setText(provinceName);
					province_name_text.setVisibility(View.VISIBLE);
				}
				if(!TextUtils.isEmpty(introduction)){
					provinceIntroductionText.setText(Html.fromHtml(introduction));
				}
				
				cityList = ippi.getCities();
				if (cityList != null && cityList.size() > 0) {
					final String[] array=new String[cityList.size()];
					for(int i=0;i<array.length;i++)
					{
						array[i]=cityList.get(i).getName();
					}
					InlandRoamingProvincePageAdapter adapter = new InlandRoamingProvincePageAdapter(mContext, array);
					hotcityGrid.setAdapter(adapter);
					hotcityGrid.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							// The last grid position opens the more-cities page unless it is the
							// only item. With nine cities, positions 0 to 7 open a city detail
							// page and close this page, while position 8 opens the more-cities
							// list.
							if(position == hotcityGrid.getAdapter().getCount()-1 && hotcityGrid.getAdapter().getCount() != 1){
								//点击更多城市，跳转到单独的页面
								ULog.d(TAG, "123");
								Intent intent = new Intent(getApplicationContext(), InlandMoreCityActivity.class);
								intent.putExtra("moreCity_provinceName", requestProvinceName);
								intent.putExtra("currentCityName", extraCityName);
								startActivity(intent);
							}else {
								Intent intent = new Intent(getApplicationContext(), InlandRoamingCityDetailActivity.class);
								intent.putExtra("toName", array[position]);
								intent.putExtra("noDialog", "yes");
								startActivity(intent);
								finish();
							}
						}
					});
				}
				
				
				// Scrolls back to the top, shows the content, and starts the first gallery step
				// five seconds later unless the page has been destroyed.
				inland_main_middleLayout.smoothScrollTo(0, 0);
				inland_main_middleLayout.setVisibility(View.VISIBLE);
				PromptManager.closeLoddingDialog();
				if (!isOver) {
					InlandRoamingActivity.this.galleryHandler
							.sendEmptyMessageDelayed(0, 5000);// 每5秒切换图片
				}
				
			}else{
				ToolsUtil.ShowToast_short(getApplicationContext(), getString(R.string.inland_error_message));
				refresh_page.setVisibility(View.VISIBLE);
				PromptManager.closeLoddingDialog();
			}
		};
	};
	
	/**
	 * Each non-empty list gets its own adapter and image loader; an empty or null list leaves that
	 * grid as it was.
	 */
	private void initGrids(InlandProvincePageInfo ippi){
		final List<InlandRoamingMoreInfoItem> spotList = ippi.getSpotItems();
		final List<InlandRoamingMoreInfoItem> cateingList = ippi.getCateingItems();
		final List<InlandRoamingMoreInfoItem> localGoodsList = ippi.getLocalGoodsItems();
		if(spotList != null && spotList.size() > 0){
			// 景点适配
			spotAdapter = new InlandCityHotelAdapter(mContext,spotList,spotGrid,1,new InlandImageLoader(getApplicationContext(), true));
			// Width is count × (cWidth + hSpacing) and numColumns is the count, so every card sits
			// in one row. For example, 4 cards at 334 + 17 px make a 1404 px row.
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(spotAdapter.getCount()*(cWidth+hSpacing),LinearLayout.LayoutParams.WRAP_CONTENT);
			spotGrid.setAdapter(spotAdapter);
			spotGrid.setLayoutParams(params1);
			spotGrid.setNumColumns(spotAdapter.getCount());
			spotGrid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent();
					intent.setClass(mContext,
							ActivityWebContentActivity.class);
					try {
						// The page tag comes from the adapter's item name, and a failure there is
						// ignored, so the page still opens without a tag.
						intent.putExtra("inlandMoreTag", spotAdapter.getList()
								.get(arg2).getName());
					} catch (Exception e) {
					}
					// The link is the card base from generateNumber100Url followed by a query that
					// carries the item's card id, signKey and imsi.
					intent.putExtra("inlandMoreUrl",
							generateNumber100Url(ITEM_FLAG)
									+ SurfingConstant
											.generateNumber100UrlParams(
													GlobalVar.LTEUserName,
													InlandRoamingActivity.this.validationTimes,
													InlandRoamingActivity.this.fromSystem,
													spotList.get(arg2).getCardId(),
													InlandRoamingActivity.this.signKey,
													InlandRoamingActivity.this.imsi));
					// Logs the tap with the code 30 and the tapped item before the page opens; the
					// other two sections use 32 and 33.
					new JumpVisitorLogs(getApplicationContext(),
							"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
							30, spotList.get(arg2));
					startActivity(intent);
				}
			});
		}
		if(localGoodsList != null && localGoodsList.size() > 0){
			localGoodsAdapter = new InlandCityHotelAdapter(mContext,localGoodsList,localGoodsGrid,1,new InlandImageLoader(getApplicationContext(), true));
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(localGoodsAdapter.getCount()*(cWidth+hSpacing),LinearLayout.LayoutParams.WRAP_CONTENT);
			localGoodsGrid.setAdapter(localGoodsAdapter);
			localGoodsGrid.setLayoutParams(params2);
			localGoodsGrid.setNumColumns(localGoodsAdapter.getCount());
			
			localGoodsGrid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent();
					intent.setClass(mContext,
							ActivityWebContentActivity.class);
					try {
						intent.putExtra("inlandMoreTag", localGoodsAdapter
								.getList().get(arg2).getName());
					} catch (Exception e) {
					}
					intent.putExtra("inlandMoreUrl",
							generateNumber100Url(ITEM_FLAG)
									+ SurfingConstant
											.generateNumber100UrlParams(
													GlobalVar.LTEUserName,
													InlandRoamingActivity.this.validationTimes,
													InlandRoamingActivity.this.fromSystem,
													localGoodsList.get(arg2)
															.getCardId(),
													InlandRoamingActivity.this.signKey,
													InlandRoamingActivity.this.imsi));
					new JumpVisitorLogs(getApplicationContext(),
							"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
							32, localGoodsList.get(arg2));
					startActivity(intent);
				}
			});

		}

		if(cateingList != null && cateingList.size() > 0){
			// The food adapter is built with 2 as its fourth argument, while the other two
			// sections pass 1.
			cateingAdapter = new InlandCityHotelAdapter(mContext,cateingList,cateingGrid,2,new InlandImageLoader(getApplicationContext(), true));
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(cateingAdapter.getCount()*(cWidth+hSpacing),LinearLayout.LayoutParams.WRAP_CONTENT);
			cateingGrid.setAdapter(cateingAdapter);
			cateingGrid.setLayoutParams(params3);
			cateingGrid.setNumColumns(cateingAdapter.getCount());
			cateingGrid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent();
					intent.setClass(mContext,
							ActivityWebContentActivity.class);
					try {
						intent.putExtra("inlandMoreTag", cateingAdapter
								.getList().get(arg2).getName());
					} catch (Exception e) {
					}
					intent.putExtra("inlandMoreUrl",
							generateNumber100Url(ITEM_FLAG)
									+ SurfingConstant
											.generateNumber100UrlParams(
													GlobalVar.LTEUserName,
													InlandRoamingActivity.this.validationTimes,
													InlandRoamingActivity.this.fromSystem,
													cateingList.get(arg2)
															.getCardId(),
													InlandRoamingActivity.this.signKey,
													InlandRoamingActivity.this.imsi));
					new JumpVisitorLogs(getApplicationContext(),
							"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
							33, cateingList.get(arg2));
					startActivity(intent);
				}
			});

		}
	}
	
	/**
	 * Always replaces the dot list and clears the layout first, so a repeated load does not add
	 * dots twice. Dots and the selection listener are created only for more than one image, and
	 * all dots share one layout params object with a 4 px right margin.
	 */
	private void initCoverIndicate(int size){
		indicates = new ArrayList<ImageView>();
		coverIndicateLayout.removeAllViews();
		if(size > 1){
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 4, 0);
			for (int i = 0; i < size; i++) {
				ImageView iv = new ImageView(mContext);
				if (i == 0) {
					iv.setImageResource(R.drawable.inland_current_dot);
				} else {
					iv.setImageResource(R.drawable.inland_other_dot);
				}
				iv.setLayoutParams(params);
				indicates.add(iv);
				coverIndicateLayout.addView(iv);
			}
			coverGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int pos, long arg3) {
					// Keeps galleryIndex in step with swipes by hand, so the next automatic step
					// continues from the image the user chose.
					galleryIndex = pos;
					refreshIndicates();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& !bootFlag) {
			GlobalVar.toDc = false;
			Intent intent = new Intent();
			// mContext is this activity, and its class name does not contain "KfMainPage", so Back
			// opens NewIndexActivity, finishes this page and logs a jump with the code 15.
			if (!mContext.getClass().getName().toString()
					.contains("KfMainPage")) {
				intent.setClass(mContext,NewIndexActivity.class);
				startActivity(intent);
				finish();
				new JumpVisitorLogs(mContext,
						"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
						15);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Hosts a tabbed service-point screen whose content area shows one of three embedded child
 * activities, plus a province, city and area/brand picker built from three wheels. Province and
 * city lists come from a GBK-encoded JSON asset read once at startup, while area and brand lists,
 * and the city list for the second tab, are fetched on worker threads. The results come back
 * through mHandler, which rebinds the wheels on the thread that created it. The current selection
 * is kept in the current* fields and copied into the shared ServerNetHelper instance when the
 * picker is confirmed. currIndex decides both which child activity is shown and which request and
 * wheel behaviour the picker uses.
 */
package com.lanvadex.kefu.frame;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ServerNet_BusinessHallActivity;
import com.lanvadex.kefu.activity.ServerNet_MaintainActivity;
import com.lanvadex.kefu.activity.ServerNet_SurroundingWifiActivity;
import com.lanvadex.kefu.activity.ServerNet_VIPActivity;
import com.lanvadex.kefu.adpter.ArrayWheelAdapter;
import com.lanvadex.kefu.aidi.OnWheelChangedListener;
import com.lanvadex.kefu.aidi.OnWheelScrollListener;
import com.lanvadex.kefu.bean.City;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.Province;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DealWithProvinceCityAreaData;
import com.lanvadex.kefu.util.DensitydiUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ImageAnimatioin;
import com.lanvadex.kefu.util.ServerNetHelper;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.WheelView;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务网点
 * 
 */
public class FrameLayoutServiceNet extends ActivityGroup implements
		View.OnClickListener {

	/**
	 * Also stored in SurfingConstant.Cur_className during onCreate.
	 */
	private static final String TAG = "FrameLayoutServiceNet";
	private Context mContext;
	private ServerNetHelper serverNetHelper;
	private ViewGroup mViewGroup;
	private Dialog loadingDialog;
	private static final int HALL_INDEX = 0;
	private static final int VIP_INDEX = 1;
	private static final int MAINTAIN_INDEX = 2;

	/**
	 * Picker selection; refreshServerNetHelper copies these four into serverNetHelper, and the
	 * worker runnables read the province and city names to build request URLs.
	 */
	private String currentProvinceName = "";
	private String currentCityName = "";
	private String currentAreaName = "";
	private String currentBrand = "";
	private RelativeLayout rllayout1, rllayout2, rllayout3, rllayout4;// 内容视图
	private TextView tvleft, tvmid, tvright, tv_4;// tab按钮
	private ImageView ivleft, ivmid, ivright, iv_4;// 选中Tab的下面红线
	private ImageView ctImageViewleft,vipImageViewMiddle,csImageViewRight,wifiImageView;
	
	private List<Province> myList4Provice;
	private List<String> proListstr, city_ListstrReq, areaListReq;
	private String[] provinceListStr, cityListStr, areaListStr, brandListStr;
	
	private TextView textArea;

	private JSONArray cityJsonArray, areaJsonArray, brandJsonArray;

	private List<String> provinceListData = new ArrayList<String>();
	private List<String> cityListData = new ArrayList<String>();
	private List<String> areaListData = new ArrayList<String>();
	private List<String> brandListReq;

	/**
	 * Wheel positions recorded by the changing listeners and read back when a scroll finishes, so
	 * the name is looked up only once the wheel settles.
	 */
	private int currentproNum = 0, currentCityNum = 0, currentAreaNum = 0;
	private Thread mThread = null, pThread = null;
	/**
	 * Active tab: 0 business hall, 1 VIP, 2 maintenance, the same values as the *_INDEX constants;
	 * it selects request type and wheel handling throughout.
	 */
	private int currIndex = 0;
	/**
	 * While true, tab clicks are ignored so the tab cannot change under an open picker.
	 */
	private boolean isProvinceViewShow = false;

	private Button changeSpotButton, changeSpotConfirmButton,
			changeSpotCancelButton;
	
	private LinearLayout layout_setChangeVipArea;
	private ViewGroup layout_wheelarea;
	private LinearLayout wheelAreaLayout;

	private ImageView ivSelectedItem = null;
	private LinearLayout rlMainView = null;
	private RelativeLayout.LayoutParams params = null;

	/**
	 * One third of the screen width; for a 720 px wide screen this is 240, so the tab indicator
	 * for index 2 starts at x = 480.
	 */
	private int itemWidth = 0; // 每个item的宽度

	private ViewGroup provinceareaView = null;
	/**
	 * Left edge the tab indicator slides from on the next tab change.
	 */
	private int startX = 0;

	private Intent intent = null;
	/**
	 * Decor view of the child activity most recently started by createView; it is what gets
	 * attached to rlMainView.
	 */
	private View mActivityView = null;
	private WheelView wheelProvince = null;// 页面配置中定义的省份组件
	private WheelView wheelCity = null;// 页面配置中定义的城市组件
	private WheelView wheelArea = null;// 页面配置中定义的区县组件

	private String resultData_city;
	
	/**
	 * Walks an array of objects, parses each one's "brandList" string as a JSON array and appends
	 * every entry's "brandname" to brandListReq. Entries lacking that key add "" through
	 * optString. It appends to the existing list rather than a new one, so the caller clears it
	 * first, and the returned list is that same object. Any exception stops the walk and returns
	 * whatever was collected so far.
	 */
	public List<String> brandStringData(JSONArray jArray) throws JSONException {
		try {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject subscribe = jArray.getJSONObject(i);
				String str = subscribe.getString("brandList");
				JSONArray subscribeArray = new JSONArray(str);
				for (int j = 0; j < subscribeArray.length(); j++) {
					JSONObject brandObj = (JSONObject) subscribeArray.get(j);
					String brandName = brandObj.optString("brandname").toString();
					brandListReq.add(brandName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return brandListReq;
	}

	/**
	 * Created while the activity is constructed, so it posts to that thread's looper and the wheel
	 * updates sent from the worker threads run there.
	 */
	private Handler mHandler = new Handler() {

		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted by CityRunnable. Server data is parsed only when the VIP tab is current; on
			// other tabs the wheel is simply rebound from the cityListData already held.
			case 517:
				try {
					if (currIndex == 1) {
						Bundle data = msg.getData();
						resultData_city = data.getString("cityData");
						cityJsonArray = DealWithProvinceCityAreaData
								.getString2JSONArray(resultData_city);
						cityListData = DealWithProvinceCityAreaData
										.getVIPCityJSONArray2List(cityJsonArray);
					}
					// The inner catch also absorbs indexing errors, for example when the city list
					// is empty and there is no current item to read.
					try {
						cityListStr = DealWithProvinceCityAreaData
								.getStringFromList(cityListData);
						wheelCity
								.setAdapter(new ArrayWheelAdapter<String>(cityListStr));
						currentCityName = cityListStr[wheelCity
								.getCurrentItem()];
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Not posted anywhere in this class; it shows the helper's city on the picker button
			// and realigns the province and city wheels to it.
			case 353:
				changeSpotButton.setText(serverNetHelper.getTextCity());
				setProvinceByCity();
				break;

			// Posted by AreaRunnable for every tab. On tab 2 the payload is a brand list,
			// otherwise an area list; either way it ends up in areaListStr, which the area wheel
			// and its listener read.
			case 518:
				try {
					if (currIndex == 2) {
						Bundle data = msg.getData();
						String resultData_brand = data.getString("brandData");
						brandJsonArray = DealWithProvinceCityAreaData
								.getString2JSONArray(resultData_brand);
						// brandStringData appends to this same list, so clearing here keeps brands
						// from an earlier reply from piling up.
						brandListReq.clear();
						brandListStr = null;
						brandListReq = brandStringData(brandJsonArray);
						brandListStr = brandListReq.toArray(new String[brandListReq.size()]);
						areaListStr = null;
						areaListStr = brandListStr;
					} else {
						Bundle data = msg.getData();
						String resultData_area = data.getString("areaData");
						areaJsonArray = DealWithProvinceCityAreaData
								.getString2JSONArray(resultData_area);
						areaListData = DealWithProvinceCityAreaData
								.getJSONArray2ListData(areaJsonArray);
						areaListStr = DealWithProvinceCityAreaData
								.getStringFromList(areaListData);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// An empty or missing result leaves the area wheel showing its previous entries.
				if (areaListStr == null || areaListStr.length <= 0) {
				} else {
					wheelArea.setAdapter(new ArrayWheelAdapter<String>(
							areaListStr));
					// Starts in the middle of the list: 7 entries give index 3, 1 entry gives
					// index 0.
					wheelArea.setCurrentItem(areaListStr.length / 2);
				}
				break;
			default:
				break;
			}

		}

	};
	

	/**
	 * Pushes the four selection fields into the helper; it does nothing until serverNetHelper has
	 * been assigned in onCreate.
	 */
	private void refreshServerNetHelper() {

		if (serverNetHelper == null) {

		} else {
			serverNetHelper.setCurrentAreaName(currentAreaName);
			serverNetHelper.setCurrentBrand(currentBrand);
			serverNetHelper.setCurrentProvinceName(currentProvinceName);
			serverNetHelper.setCurrentCityName(currentCityName);
		}
	}

	public String getCurrentProvinceName() {
		return currentProvinceName;
	}

	public String getCurrentCityName() {
		return currentCityName;
	}

	public String getCurrentAreaName() {
		return currentAreaName;
	}

	public String getCurrentBrand() {
		return currentBrand;
	}

	/**
	 * Order matters: the layout must be set before CommonView and initViews look up views, and
	 * serverNetHelper must exist before initViews ends, because initProvinceInfo calls
	 * refreshServerNetHelper as its last step.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = this;
		// Marks this screen's footer entry as the selected one.
		GlobalVar.footer_index = 1;
		new JumpVisitorLogs(mContext, "http://app.portal.example:8004/clientuni/services/ClientAction/PostJump", 3);
		SurfingConstant.Cur_className = TAG;
		mViewGroup = (ViewGroup) getLayoutInflater().inflate(
				R.layout.frame_servicenet_layout_final, null);
		setContentView(mViewGroup);
		CommonView.headView(mContext, mViewGroup,
				mContext.getResources().getString(R.string.act_titlename_snet));
		CommonView.footView(mContext, mViewGroup);
		serverNetHelper = ServerNetHelper.getInstance();
		// Registers mHandler with the shared helper under slot 3, so messages aimed at this
		// screen, such as 353, reach it.
		serverNetHelper.setHandler(3, mHandler);
		initViews();
	}

	/**
	 * addView
	 */
	private void initViews() {
		// Must run first: initProvinceInfo assigns changeSpotButton, which this method gives a
		// click listener a few lines below.
		initProvinceInfo();
		intent = new Intent();
		ivSelectedItem = new ImageView(this);
		rllayout1 = (RelativeLayout) findViewById(R.id.rllayout1);
		rllayout2 = (RelativeLayout) findViewById(R.id.rllayout2);
		rllayout3 = (RelativeLayout) findViewById(R.id.rllayout3);
		rllayout4 = (RelativeLayout) findViewById(R.id.rllayout4);

		textArea = (TextView) findViewById(R.id.txtAreaOrBrand);
		wheelAreaLayout = (LinearLayout) findViewById(R.id.layout_wheelarea);
		layout_setChangeVipArea = (LinearLayout) findViewById(R.id.layout_setChangeVipArea);
		layout_wheelarea = (ViewGroup) findViewById(R.id.layout_wheelarea);
		changeSpotConfirmButton = (Button) findViewById(R.id.btnSureProvinceArea);
		changeSpotCancelButton = (Button) findViewById(R.id.btnProDataCancle);
		changeSpotButton.setOnClickListener(this);
		changeSpotConfirmButton.setOnClickListener(this);
		changeSpotCancelButton.setOnClickListener(this);

		tvleft = (TextView) findViewById(R.id.tabTextViewleft);
		tvright = (TextView) findViewById(R.id.tabTextViewright);
		tvmid = (TextView) findViewById(R.id.tabTextViewMid);
		tv_4 = (TextView) findViewById(R.id.tabTextView_4);

		ivleft = (ImageView) findViewById(R.id.stabImageViewleft);
		ivright = (ImageView) findViewById(R.id.stabImageViewright);
		ivmid = (ImageView) findViewById(R.id.stabImageViewMid);
		iv_4 = (ImageView) findViewById(R.id.stabImageView_4);
		
		ctImageViewleft = (ImageView) findViewById(R.id.ctImageViewleft);
		vipImageViewMiddle = (ImageView) findViewById(R.id.vipImageViewMiddle);
		csImageViewRight = (ImageView) findViewById(R.id.csImageViewRight);
		wifiImageView = (ImageView) findViewById(R.id.wifiImageView_4);
		// 初始化
		tvleft.setTextColor(Color.parseColor("#f4a117"));
		ivleft.setBackgroundResource(R.drawable.line_a);
		ctImageViewleft.setImageResource(R.drawable.imgct_focused);

		tvmid.setTextColor(Color.parseColor("#49bdca"));
		ivmid.setBackgroundResource(R.drawable.line_w);
		vipImageViewMiddle.setImageResource(R.drawable.imgvip_unfocused);

		tvright.setTextColor(Color.parseColor("#49bdca"));
		ivright.setBackgroundResource(R.drawable.line_w);
		csImageViewRight.setImageResource(R.drawable.imgwx_unfocused);

		tv_4.setTextColor(Color.parseColor("#49bdca"));
		iv_4.setBackgroundResource(R.drawable.line_w);
		wifiImageView.setImageResource(R.drawable.imgwifi_unfocused);

		// 设置监听器
		rllayout1.setOnClickListener(new ItemOnclickListener());
		rllayout2.setOnClickListener(new ItemOnclickListener());
		rllayout3.setOnClickListener(new ItemOnclickListener());
		rllayout4.setOnClickListener(new ItemOnclickListener());

		// 给第一个RelativeLayout设置Tag
		rllayout1.setTag(0);

		// Divides by three even though there are four tab layouts; the fourth opens a separate
		// activity instead of swapping content.
		itemWidth = DensitydiUtil.returnDspW(this) / 3;// 获取屏幕分辨率宽度
		startX = itemWidth * currIndex;

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		// Starts the child activity for the initial tab so mActivityView is set before it is added
		// below.
		jump2TargetActivity(currIndex);

		rlMainView = (LinearLayout) findViewById(R.id.viewContent);

		rlMainView.addView(mActivityView, params);

	}

	/**
	 * 创建视图
	 * 
	 * @param i
	 * @param cls
	 */
	private void createView(int i, Class<?> cls) {
		// Sets the tab colours, indicator lines and icons for index i, records the child's id in
		// GlobalVar.activityId, and starts the child through the local activity manager. The
		// switch overrides the class from cls; for any other index the intent keeps cls and the id
		// keeps its previous value. Only the business-hall tab shows the application's floating
		// view.
		ULog.d(TAG, "要打开的activity是：" + cls.getSimpleName());
		intent.setClass(mContext, cls);
		switch (i) {
		case HALL_INDEX:
			GlobalVar.activityId = "ServerNet_BusinessHallActivity";
			intent.setClass(mContext, ServerNet_BusinessHallActivity.class);

			tvleft.setTextColor(Color.parseColor("#f4a117"));
			ivleft.setBackgroundResource(R.drawable.line_a);
			ctImageViewleft.setImageResource(R.drawable.imgct_focused);

			tvmid.setTextColor(Color.parseColor("#49bdca"));
			ivmid.setBackgroundResource(R.drawable.line_w);
			vipImageViewMiddle.setImageResource(R.drawable.imgvip_unfocused);

			tvright.setTextColor(Color.parseColor("#49bdca"));
			ivright.setBackgroundResource(R.drawable.line_w);
			csImageViewRight.setImageResource(R.drawable.imgwx_unfocused);
			((MyApp)getApplicationContext()).ShowFloatView(true);
			ULog.d("TAG", " *** VIP_INDEX  showFloatView");
			break;
		case VIP_INDEX:
			GlobalVar.activityId = "ServerNet_VIPActivity";
			intent.setClass(mContext, ServerNet_VIPActivity.class);

			tvleft.setTextColor(Color.parseColor("#49bdca"));
			ivleft.setBackgroundResource(R.drawable.line_w);
			ctImageViewleft.setImageResource(R.drawable.imgct_unfocused);

			tvmid.setTextColor(Color.parseColor("#f4a117"));
			ivmid.setBackgroundResource(R.drawable.line_a);
			vipImageViewMiddle.setImageResource(R.drawable.imgvip_focused);

			tvright.setTextColor(Color.parseColor("#49bdca"));
			ivright.setBackgroundResource(R.drawable.line_w);
			csImageViewRight.setImageResource(R.drawable.imgwx_unfocused);
			((MyApp)getApplicationContext()).ShowFloatView(false);
			ULog.d("TAG", " *** VIP_INDEX  dissmissFloatView");
			break;
		case MAINTAIN_INDEX:
			GlobalVar.activityId = "ServerNet_MaintainActivity";
			intent.setClass(mContext, ServerNet_MaintainActivity.class);

			tvleft.setTextColor(Color.parseColor("#49bdca"));
			ivleft.setBackgroundResource(R.drawable.line_w);
			ctImageViewleft.setImageResource(R.drawable.imgct_unfocused);

			tvmid.setTextColor(Color.parseColor("#49bdca"));
			ivmid.setBackgroundResource(R.drawable.line_w);
			vipImageViewMiddle.setImageResource(R.drawable.imgvip_unfocused);

			tvright.setTextColor(Color.parseColor("#f4a117"));
			ivright.setBackgroundResource(R.drawable.line_a);
			csImageViewRight.setImageResource(R.drawable.imgwx_focused);
			((MyApp)getApplicationContext()).ShowFloatView(false);
			ULog.d("TAG", " *** MAINTAIN_INDEX  dissmissFloatView");
			break;
		}
		// The child's decor view is only stored here; the caller decides when to attach it to
		// rlMainView.
		mActivityView = getLocalActivityManager().startActivity(
				GlobalVar.activityId, intent).getDecorView();
	}

	/**
	 * Reloads the city and area data for the current tab. Tabs 0 and 2 rebuild cities from the
	 * local asset data and then request areas or brands; tab 1 requests cities from the server
	 * instead, and the handler rebinds the city wheel when they arrive.
	 */
	private void refreshprovinceInfo() {
		switch (currIndex) {
		case 0:
			getCityList();
			// 获取城市成功，更新城市数据
			if (cityListStr != null && cityListStr.length > 0) {
				try {
					wheelCity.setAdapter(new ArrayWheelAdapter<String>(
							cityListStr));
					currentCityName = cityListStr[wheelCity.getCurrentItem()];
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
			}
			areaDataRequest();
			break;
		case 1:
			cityDataRequest();
			break;
		case 2:
			getCityList();
			// 获取城市成功，更新城市数据
			if (cityListStr != null && cityListStr.length > 0) {
				try {
					wheelCity.setAdapter(new ArrayWheelAdapter<String>(
							cityListStr));
					currentCityName = cityListStr[wheelCity.getCurrentItem()];
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
			}
			areaDataRequest();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化省份选择器（省、市、县三级联动）
	 */
	private void initProvinceInfo() {
		// Builds the picker once: it loads provinces from the asset, preselects the province and
		// city from GlobalVar, falling back to 北京 for both when the province is empty, binds the
		// wheels and installs their listeners. If the province is set but the city is empty, the
		// city name stays empty.
		changeSpotButton = (Button) findViewById(R.id.btnSearchprovinceList);
		provinceareaView = (ViewGroup) findViewById(R.id.layout_provincearea_list);

		// Consuming every touch keeps taps on the open picker from reaching the views behind it.
		provinceareaView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}

		});

		wheelProvince = (WheelView) findViewById(R.id.wheelProvince);
		wheelCity = (WheelView) findViewById(R.id.wheelCity);
		wheelArea = (WheelView) findViewById(R.id.wheelArea);

		String resultData_province2 = getProvinceAndCityInfo4Json();
		myList4Provice = getProvinceList(resultData_province2);
		if (myList4Provice == null || myList4Provice.size() <= 0) {
		} else {
			int pSize = myList4Provice.size();
			for (int i = 0; i < pSize; i++) {
				provinceListData.add(myList4Provice.get(i).getName());
			}
		}

		// Must exist before any 518 reply on tab 2, because that branch clears and fills this
		// list.
		brandListReq = new ArrayList<String>();

		wheelProvince.setVisibleItems(5);// 显示个数
		wheelCity.setVisibleItems(5);
		wheelArea.setVisibleItems(5);

		wheelProvince.setCurrentItem(3);
		String selectProName = GlobalVar.Province;
		String selectCityName = GlobalVar.City;
		if (TextUtils.isEmpty(selectProName)) {
			selectProName = "北京";
			if (TextUtils.isEmpty(selectCityName)) {
				selectCityName = "北京";
			}
		}

		currentProvinceName = selectProName;
		currentCityName = selectCityName;
		changeSpotButton.setText(selectCityName);

		provinceListStr = DealWithProvinceCityAreaData
				.getStringFromList(provinceListData);
		wheelProvince.setAdapter(new ArrayWheelAdapter<String>(provinceListStr));
		// Fires before the province index is resolved below, so the request uses the preselected
		// names directly.
		areaDataRequest();
		int newCurrentnum = 0;
		// Keeps the last matching index; with no match the first province, index 0, is used.
		for (int i = 0; i < provinceListStr.length; i++) {
			if (provinceListStr[i].equals(selectProName))
				newCurrentnum = i;
		}

		wheelProvince.setCurrentItem(newCurrentnum);
		try {
			currentProvinceName = provinceListStr[newCurrentnum];
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Loads the cities of the resolved province from the asset data; if that province has
		// none, the city wheel is still rebound to the rebuilt list.
		getCityList();
		if (null != cityListStr)
			wheelCity.setAdapter(new ArrayWheelAdapter<String>(cityListStr));

		// 添加change事件
		wheelProvince
				.addChangingListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						try {
							currentproNum = newValue;

							ULog.d(TAG, "wheelProvince改变--》" + newValue);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		// 添加滚动事件
		wheelProvince
				.addScrollingListener(new OnWheelScrollListener() {
					public void onScrollingStarted(WheelView wheel) {
					}

					public void onScrollingFinished(WheelView wheel) {
						try {
							// Tab 1 takes its cities from the server, the other tabs from the
							// local list, where the city wheel resets to the first city; areas or
							// brands are requested in every case.
							currentProvinceName = provinceListStr[currentproNum];
							if (currIndex != 1) {
								getCityList();
								if (cityListStr != null && cityListStr.length > 0) {
									wheelCity
											.setAdapter(new ArrayWheelAdapter<String>(
													cityListStr));
									wheelCity.setCurrentItem(0);
									currentCityName = cityListStr[0];
								} else {
								}
							} else {
								cityDataRequest();
							}
							areaDataRequest();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// 添加change事件
		wheelCity
				.addChangingListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						try {
							currentCityNum = newValue;
							ULog.d(TAG, "wheelCity改变--》" + newValue);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		// 添加滚动事件
		wheelCity
				.addScrollingListener(new OnWheelScrollListener() {
					public void onScrollingStarted(WheelView wheel) {
					}

					public void onScrollingFinished(WheelView wheel) {
						try {
							// Reads the index saved by the changing listener; an index past the
							// list end is caught and logged.
							currentCityName = cityListStr[currentCityNum];
							areaDataRequest();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// 添加change事件
		wheelArea
				.addChangingListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						// areaListStr holds areas on tab 0 and brands on tab 2, so the same index
						// feeds a different field per tab; on tab 1 only the index is recorded.
						currentAreaNum = newValue;
						try {
							if (currIndex == 0) {
								currentAreaName = areaListStr[newValue];
								ULog.d(TAG, "currentAreaName = "
										+ currentAreaName);
							} else if (currIndex == 2) {
								currentBrand = areaListStr[newValue];
								ULog.d(TAG, "currentBrand = " + currentBrand);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						ULog.d(TAG, "wheelArea改变-onChanged-》"
								+ currentAreaName);
					}
				});
		// Copies the initial selection into the helper so it starts with the same province and
		// city as the picker.
		refreshServerNetHelper();
	}

	/**
	 * Starts a new thread for AreaRunnable on every call; replies arrive as 518 messages in call
	 * order only as the server answers.
	 */
	public void areaDataRequest() {
		if (null != pThread) {
			pThread = null;
		}
		pThread = new Thread(AreaRunnable);
		pThread.start();
	}

	/**
	 * Same pattern as areaDataRequest, but runs CityRunnable, which only sends a request on tab 1.
	 */
	private void cityDataRequest() {
		if (null != pThread) {
			pThread = null;
		}
		pThread = new Thread(CityRunnable);
		pThread.start();
	}

	/**
	 * Reads currIndex and the current names on the worker thread at the moment it runs. Tab 2 asks
	 * for brands with fenlei=2, the other tabs ask for areas with fenlei=1, and both replies use
	 * message 518 under different bundle keys.
	 */
	Runnable AreaRunnable = new Runnable() {
		@Override
		public void run() {

			String requestData = "";
			if (currIndex == 2) {
				String requestUrl = "http://content.portal.example:8005/public/sjkf/"
						+ "servicenet/inter_servicenet_list?fenlei=2&Province="
						+ currentProvinceName + "&City=" + currentCityName;
				requestData = DealWithProvinceCityAreaData
						.getDataFromUrlAndServer(requestUrl);
				

				Message msg = new Message();
				Bundle mBundle = new Bundle();
				mBundle.putString("brandData", requestData);
				msg.setData(mBundle);
				msg.what = 518;
				mHandler.sendMessage(msg);
			} else {
				String requestUrl = "http://content.portal.example:8005/public/sjkf/"
						+ "servicenet/inter_servicenet_list?fenlei=1&Province="
						+ currentProvinceName + "&City=" + currentCityName;
				ULog.d(TAG, "请求区县requestUrl:"+requestUrl);
						requestData = DealWithProvinceCityAreaData
						.getDataFromUrlAndServer(requestUrl);

				Message msg = new Message();
				Bundle mBundle = new Bundle();
				mBundle.putString("areaData", requestData);
				msg.setData(mBundle);
				msg.what = 518;
				mHandler.sendMessage(msg);
			}

		}
	};

	/**
	 * Only acts on tab 1: the province is URL-encoded with the platform default charset and the
	 * reply is posted as 517 under "cityData". On other tabs nothing is sent.
	 */
	Runnable CityRunnable = new Runnable() {
		@Override
		public void run() {
			String requestData = "";
			if (currIndex == 1) {
				String requestUrl = "http://content.portal.example:8005/public/sjkf/"
						+ "servicenet/vipGbtList?Province="
						+ URLEncoder.encode(currentProvinceName);
				requestData = DealWithProvinceCityAreaData
						.getDataFromUrlAndServer(requestUrl);

				Message msg = new Message();
				Bundle mBundle = new Bundle();
				mBundle.putString("cityData", requestData);
				msg.setData(mBundle);
				msg.what = 517;
				mHandler.sendMessage(msg);
			}

		}
	};

	/**
	 * Refills cityListData with the cities of the province whose name equals currentProvinceName,
	 * stopping at the first match, then converts it into cityListStr. When no province matches,
	 * the list is empty; when no provinces were loaded, cityListStr keeps its old value.
	 */
	private void getCityList() {
		if (cityListData == null) {
			cityListData = new ArrayList<String>();
		} else {
			cityListData.clear();
		}

		if (myList4Provice == null || myList4Provice.size() <= 0) {
		} else {
			int pSize = myList4Provice.size();
			for (int i = 0; i < pSize; i++) {

				String tmpProviceName = myList4Provice.get(i).getName();
				if (!tmpProviceName.equals(currentProvinceName)) {
					continue;
				}

				City tmpCity = myList4Provice.get(i).getCities();
				String[] ctitys = tmpCity.getCity();
				for (int unm = 0; unm < ctitys.length; unm++) {
					cityListData.add(ctitys[unm]);
				}
				break;
			}
			this.cityListStr = DealWithProvinceCityAreaData
					.getStringFromList(cityListData);
		}
	}

	/**
	 * Finds the first province whose city array contains the helper's city and moves both wheels
	 * to it. cityListStr then refers to that province's own array. The area request is sent even
	 * when no province contains the city.
	 */
	private void setProvinceByCity() {
		currentCityName = serverNetHelper.getTextCity();
		// 获取到已选的城市以后对省进行筛选
		if (myList4Provice == null || myList4Provice.size() <= 0) {
		} else {
			int pSize = myList4Provice.size();
			boolean isFinish = false;
			for (int i = 0; i < pSize; i++) {
				City tmpCity = myList4Provice.get(i).getCities();

				String[] ctitys = tmpCity.getCity();
				for (int unm = 0; unm < ctitys.length; unm++) {
					if (ctitys[unm].equals(currentCityName)) {
						currentProvinceName = myList4Provice.get(i).getName();
						wheelProvince.setCurrentItem(i);
						cityListStr = ctitys;
						wheelCity.setAdapter(new ArrayWheelAdapter<String>(
								cityListStr));
						wheelCity.setCurrentItem(unm);
						isFinish = true;
						break;
					}
				}
				if (isFinish) {
					break;
				}
			}

			areaDataRequest();
		}
	}

	/**
	 * Expects {"province":[{"name":…,"cities":{"city":[…]}}]}, where "city" is read as a string
	 * and parsed again as an array. Any JSONException discards the partial result and returns
	 * null.
	 */
	private List<Province> getProvinceList(String resultData_province) {
		List<Province> list = new ArrayList<Province>();
		try {
			JSONObject jsonObj_cp = new JSONObject(resultData_province);

			String cpStrJSONArrayProvince = jsonObj_cp.getString("province");
			ULog.d(TAG, "获得省市信息：" + cpStrJSONArrayProvince);
			JSONArray jsonArrayTemp = new JSONArray(cpStrJSONArrayProvince);
			for (int pro2 = 0; pro2 < jsonArrayTemp.length(); pro2++) {
				Province tmpProvince = new Province();
				City city_temp = new City();
				String provinceName = "";
				JSONObject jo_temp = jsonArrayTemp.getJSONObject(pro2);
				provinceName = jo_temp.getString("name");
				JSONObject tpmJObj = jo_temp.getJSONObject("cities");
				String citys = tpmJObj.getString("city");
				JSONArray tmpjaCitys = new JSONArray(citys);
				String[] citysSingle = new String[tmpjaCitys.length()];
				for (int j = 0; j < tmpjaCitys.length(); j++) {
					citysSingle[j] = tmpjaCitys.getString(j);
				}
				city_temp.setCity(citysSingle);
				tmpProvince.setCities(city_temp);
				tmpProvince.setName(provinceName);

				list.add(tmpProvince);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	/**
	 * 加载省市区数据源
	 * 
	 * @return
	 */
	private String getProvinceAndCityInfo4Json() {
		// Reads the whole asset in one read of available() bytes and decodes it as GBK; any
		// exception returns null.
		String result;

		String res = "";
		try {
			String fileName = "provinceandcity.txt";
			InputStream in = getResources().getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "GBK");
			result = res;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;

	}

	/**
	 * 当前page改变时 刷新省市区界面
	 */
	private void refreshProvinceView() {
		// Adjusts the picker for the current tab: the area wheel with the 区/县 label on tab 0, the
		// same wheel labelled 品牌 on tab 2, and on tab 1 the wheel is hidden and the remaining
		// wheels are padded inward. Each case then reloads the data through refreshprovinceInfo.
		switch (currIndex) {
		case HALL_INDEX:
			wheelAreaLayout.setVisibility(View.VISIBLE);
			textArea.setVisibility(View.VISIBLE);
			textArea.setText("区/县");
			layout_setChangeVipArea.setPadding(0, 0, 0, 0);
			refreshprovinceInfo();
			break;
		case VIP_INDEX:

			wheelAreaLayout.setVisibility(View.GONE);
			textArea.setVisibility(View.GONE);
			layout_wheelarea.setVisibility(View.GONE);
			//layout_setChangeVipArea改变左右间距
			int margin = mContext.getResources().getDimensionPixelSize(
					R.dimen.width_10_80);
			layout_setChangeVipArea.setPadding(margin, 0, margin, 0);

			refreshprovinceInfo();
			break;
		case MAINTAIN_INDEX:
			wheelAreaLayout.setVisibility(View.VISIBLE);
			textArea.setVisibility(View.VISIBLE);
			textArea.setText("品牌");
			layout_setChangeVipArea.setPadding(0, 0, 0, 0);

			refreshprovinceInfo();
			break;
		}
		refreshprovinceInfo();
	}

	/**
	 * @param i
	 * @desc 根据Activity下标
	 */
	private void jump2TargetActivity(int i) {
		// 选中Tab的下面红色线条动画
		ImageAnimatioin.SetImageSlide(ivSelectedItem, startX,
				(itemWidth * i), 0, 0);
		// The indicator slides from the previous start to itemWidth * i before startX moves; for
		// example, going from tab 0 to tab 2 with itemWidth 240 slides it from 0 to 480.
		startX = itemWidth * i;

		switch (i) {
		case HALL_INDEX:
			createView(HALL_INDEX, ServerNet_BusinessHallActivity.class);
			new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1", null,
					"营业厅");
			break;
		case VIP_INDEX:
			createView(VIP_INDEX, ServerNet_VIPActivity.class);
			new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "2", null,
					"贵宾厅");
			break;
		case MAINTAIN_INDEX:
			createView(MAINTAIN_INDEX, ServerNet_MaintainActivity.class);
			new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "4", null,
					"手机维修点");
			break;
		}
	}

	/**
	 * Tab 4 opens its activity on top and leaves currIndex alone, so the re-attach below shows the
	 * same child view again; tabs 1 to 3 swap in a new child.
	 */
	private class ItemOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (isProvinceViewShow) {
				return;
			}
			switch (v.getId()) {
			case R.id.rllayout1:
				// 条目一

				currIndex = 0;
				jump2TargetActivity(HALL_INDEX);
				break;
			case R.id.rllayout2:
				currIndex = 1;

				jump2TargetActivity(VIP_INDEX);
				break;
			case R.id.rllayout3:
				currIndex = 2;
				// 条目三
				jump2TargetActivity(MAINTAIN_INDEX);

				break;
			case R.id.rllayout4:
				Intent intent = new Intent(FrameLayoutServiceNet.this,ServerNet_SurroundingWifiActivity.class);
				startActivity(intent);
				new JumpVisitorLogs(FrameLayoutServiceNet.this,SurfingConstant.APPID_SNET, "3", null,"WIFI热点");
				break;
			}
			rlMainView.removeAllViews();
			rlMainView.addView(mActivityView, params);
		}
	}

	/**
	 * 显示等待对话框
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	private void showDialog() {
		// Builds the dialog lazily on first use and afterwards only shows it if it is hidden.
		if (loadingDialog == null) {
			View view = this.getLayoutInflater().inflate(R.layout.myload, null);
			loadingDialog = new Dialog(mContext, R.style.loading_dialog);
			loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			loadingDialog.show();
		} else {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
	}

	/**
	 * 响应后退按钮 如果省份选择组件可见则，拦截后退按钮使其不可见
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// A back press while the picker is visible only hides the picker and is not passed to the
		// superclass; otherwise the key goes to the default handling.
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& provinceareaView.getVisibility() == View.VISIBLE) {
			provinceareaView.setVisibility(View.GONE);
			isProvinceViewShow = false;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * 页面点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// Opening the picker refreshes its data for the current tab. Cancel only hides it and
		// leaves the wheel-driven selection fields as they are. Confirm pushes the selection into
		// serverNetHelper and then calls its sendMessage with currIndex.
		switch (v.getId()) {
		case R.id.btnSearchprovinceList:// 点击省份选择
			provinceareaView.setVisibility(View.VISIBLE);
			isProvinceViewShow = true;
			refreshProvinceView();
			break;
		case R.id.btnProDataCancle:// 点击省份选择取消
			provinceareaView.setVisibility(View.GONE);
			isProvinceViewShow = false;
			break;
		case R.id.btnSureProvinceArea:// 点击省份选择确定
			if (TextUtils.isEmpty(currentProvinceName)) {
				currentProvinceName = "北京";
			}
			provinceareaView.setVisibility(View.GONE);
			isProvinceViewShow = false;
			changeSpotButton.setText(currentCityName);
			refreshServerNetHelper();
			serverNetHelper.sendMessage(currIndex);
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onResume() {
		super.onResume();
	}
}

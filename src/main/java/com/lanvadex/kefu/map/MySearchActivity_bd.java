/*
 * Shows service points from the launching Intent as markers on a map, geocoding any point that has
 * no coordinates. Tapping a marker opens a popup with the point's name, address and phone. In the
 * popup, bitmap 0 dials the phone and bitmap 1 opens a bottom route panel. That panel fills start
 * and end text and coordinate fields that the activity shares across its methods. The bus, car and
 * walk buttons then start MySearchActivityRoute with those values and a type of 0, 1 or 2.
 * onCreate must call initValues, then initListener, then initOverlay, because initOverlay reads
 * the list and city that initValues set and calls geocode on the search object that initListener
 * creates.
 */
package com.lanvadex.kefu.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Ground;
import com.baidu.mapapi.map.GroundOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.NearList;
import com.lanvadex.kefu.bean.ServiceNetInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.MonitoringUtil;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;

public class MySearchActivity_bd extends Activity{

	/**
	 * Holds this activity, set in onCreate; it is cast back to Activity when MonitoringUtil needs
	 * the running activity name.
	 */
	private Context mContext;
	
	/**
	 * Application object that owns the map manager, so one manager is created per process and
	 * reused by later activities.
	 */
	MyApp app;
	private RelativeLayout headerLayout;
	private MapView mMapView = null;
	private MapController mMapController = null;
	/**
	 * mOverlay holds the service-point markers; mOverlay2 holds only the current-location marker
	 * and stays null when the Intent carried no location.
	 */
	private MyOverlay mOverlay;
	private MyOverlay mOverlay2 = null;
	private PopupOverlay pop = null; // 弹出泡泡图层，浏览节点时使用
	/**
	 * Collects the overlay items after initOverlay and again after each geocode result.
	 */
	private ArrayList<OverlayItem> mItems = null;
	private View viewCache = null;
	private View popupBGView = null;
	private LinearLayout popupInfoView = null;
	private TextView popupName = null;// bdmapsearchpopup
	private TextView popupAdd = null;
	private TextView popupPhone = null;
	private LinearLayout popupPhoneLayout;
	private MapView.LayoutParams layoutParam = null;
	private OverlayItem mCurItem = null;
	private float ZoomDef = 15.0F;
	
	/**
	 * Flips on each press of the swap button and is reset whenever the panel is shown or hidden;
	 * true means the text fields are swapped relative to the coordinate fields, so route Intents
	 * exchange start and end coordinates.
	 */
	private boolean isChanged = false;//是否切换过起始点
	
	private LinearLayout popupRouteLayout;//路线规划弹出面板
	private EditText myLocalET;//起点
	private EditText endLocalET;// 终点
	private FrameLayout changeLocalBtn;// 切换
	private FrameLayout popupRouteBtn;
	private LinearLayout busBtn;// 公交
	private LinearLayout carBtn;// 开车
	private LinearLayout walkBtn;// 步行
	
	private double mLon5 = 116.380338, mLat5 = 39.92235;
	private double mLon6 = 116.414977, mLat6 = 39.947246;
	
	MKSearch mSearch = null;// 搜索模块，也可去掉地图模块独立使用
	
	/**
	 * Service points from the Intent extra "LocationInfos"; onTap maps marker indexes back into
	 * this list through findInfoIndex.
	 */
	private ArrayList<NearList> mNearListInfos;
	
	/**
	 * True while the route panel is visible; the back button and back key close the panel first
	 * instead of finishing.
	 */
	private boolean routeContentIsShow = false;
	
	private RouteOverlay routeOverlay;
	
	private Ground mGround;
	private GroundOverlay mGroundOverlay;
	
	/**
	 * Set by every marker tap and read when the popup's route bitmap is pressed.
	 */
	private NearList curServiceNetInfo = null;//选中的点实例
	
	/**
	 * Start position saved from the launch location, or null when there was none; onTap copies it
	 * back into the route start because the popup handler clears the route start.
	 */
	private Double routePreStartLatotude = null;//保存上次的起始点纬度
	private Double routePreStartLongitude = null;//保存上次的起始点经度
	
	/**
	 * City from the launch Intent; endCity is reset to it each time the route panel is filled.
	 */
	private String preCity = null;
	
	private String endCity = null;
	private String startCity = null;
	
	/**
	 * Route coordinates in degrees; null means unknown and is sent to the route screen as 0.
	 */
	private Double routeStartLatotude = null;
	private Double routeStartLongitude = null;
	
	private Double routeEndLatotude = null;
	private Double routeEndLongitude = null;
	
	/**
	 * From the extra "isRoute" (default true); when false the popup is drawn without the route
	 * bitmap, so index 1 can never be clicked.
	 */
	private boolean isRoute = true;//是否能单击播出路线选择
	private LinearLayout routePopupContentBg;
	
	/**
	 * The index is the position of the bitmap in the array given to showPopup: 0 is the info view
	 * and 1 is the route button.
	 */
	PopupClickListener popListener = new PopupClickListener() {
		@Override
		public void onClickedPopup(int index) {
			ULog.d("TAG", " popIndex = " + index);
			if (index == 0) {
				// 拨打电话
				ULog.d("chenggs", "pop被点击index:"+index+popupPhone.getText());
				// Dials only when there is a real number, not when the text is empty or is the
				// placeholder "暂无" that onTap writes when a point has no phone.
				if(!TextUtil.isEmpty(popupPhone.getText().toString())&&!"暂无".equals(popupPhone.getText().toString())){
					String phonesString = popupPhone.getText().toString(); 
					ToolsUtil.CallPhoneCALL(mContext, phonesString);
				}
			} else if (index == 1) {
				// 弹出路线规划界面
				ULog.d("TAG", " ---- 1111 ");
				// The start text becomes "我的位置" and the start coordinates are set to null, so the
				// route screen receives 0 for the start unless a tap restores them.
				showRouteContent();
				isChanged = false;
				if(curServiceNetInfo!=null){
					myLocalET.setText("我的位置");
					// There are three cases. With no coordinates, the end is given only by the
					// address text. With coordinates and an address, the address is shown and the
					// coordinates are kept. With coordinates but no address, the text shows
					// "lng,lat", for example "116.4,39.9". In every case startCity becomes empty
					// and endCity returns to preCity, which undoes any earlier swap.
					if(curServiceNetInfo.getLat()==null||"".equals(curServiceNetInfo.getLat())||curServiceNetInfo.getLng()==null||"".equals(curServiceNetInfo.getLng())){//如果单前的点不存在经纬度	
						ULog.d("chenggs", "---经纬度不存在的情况--");
						endLocalET.setText(curServiceNetInfo.getYyt_address());
						routeEndLongitude = null;
						routeEndLatotude = null;
						routeStartLatotude = null;
						routeStartLongitude = null;
						endCity = preCity;
						startCity = "";
					}else{
						ULog.d("chenggs", "---存在经纬度的情况---");
						if(curServiceNetInfo.getYyt_address()!=null&&!"".equals(curServiceNetInfo.getYyt_address())){//网点地址存在的情况
							ULog.d("chenggs", "---存在网点地址的情况---");
							endLocalET.setText(curServiceNetInfo.getYyt_address());
							routeEndLongitude = Double.parseDouble(curServiceNetInfo.getLng());
							routeEndLatotude = Double.parseDouble(curServiceNetInfo.getLat());
							routeStartLatotude = null;
							routeStartLongitude = null;
							endCity = preCity;
							startCity = "";
						}else{
							ULog.d("chenggs", "---网点地址不存在的情况--");
							endLocalET.setText(curServiceNetInfo.getLng()+","+curServiceNetInfo.getLat());
							routeEndLongitude = Double.parseDouble(curServiceNetInfo.getLng());
							routeEndLatotude = Double.parseDouble(curServiceNetInfo.getLat());
							routeStartLatotude = null;
							routeStartLongitude = null;
							endCity = preCity;
							startCity = "";
						}
					}
					// Records a visit log for the chosen point with its id and name.
					new JumpVisitorLogs(MySearchActivity_bd.this, SurfingConstant.APPID_SNET, "7", curServiceNetInfo.getId() + "", curServiceNetInfo.getYyt_name());
				}
			}
		}
	};


	/**
	 * One listener serves the swap, bus, car and walk buttons, told apart by view id.
	 */
	private View.OnClickListener routeOnclickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.route_change_local_btn:
				// 切换地址
				ULog.d("TAG", " --- loacl onClick");
				// Swaps only the texts and the cities, leaving the coordinate fields in place;
				// isChanged tracks this so the route buttons can exchange the coordinates when
				// they build the Intent.
				String myLocalStr = myLocalET.getText().toString();
				String endLocal = endLocalET.getText().toString();
				myLocalET.setText(endLocal);
				endLocalET.setText(myLocalStr);
				String tempEndCity = endCity;
				endCity = startCity;
				startCity = tempEndCity;
				ULog.d("TAG", " ---- startAddress = " + myLocalET.getText().toString());
				ULog.d("TAG", " ---- startLat = " + String.valueOf(routeStartLatotude));
				ULog.d("TAG", " ---- startLng = " + String.valueOf(routeStartLongitude));
				ULog.d("TAG", " ---- endAddress = " + endLocalET.getText().toString());
				ULog.d("TAG", " ---- endLat = " + String.valueOf(routeEndLatotude));
				ULog.d("TAG", " ---- endLng = " + String.valueOf(routeEndLongitude));
				// Toggles the flag, so two swaps bring the fields back into line and leave it
				// false.
				if (isChanged) {
					isChanged =	false;
				} else {
					isChanged =	true;
				}
				break;
			// The bus button sends type 0; the car and walk cases below differ only in sending
			// types 1 and 2.
			case R.id.route_local_bus_btn:
				// 公交
				Intent intent1 = new Intent(MySearchActivity_bd.this,MySearchActivityRoute.class);
				intent1.putExtra("myLocalStr", myLocalET.getText().toString());
				intent1.putExtra("endLocalStr", endLocalET.getText().toString());
				intent1.putExtra("startCity", startCity);
				intent1.putExtra("endCity", endCity);
				intent1.putExtra("type", 0);
				ULog.d("chenggs", "myLocalStr:"+myLocalET.getText().toString());
				ULog.d("chenggs", "endLocalStr:"+endLocalET.getText().toString());
				ULog.d("chenggs", "startCity:"+startCity);
				ULog.d("chenggs", "endCity:"+endCity);
				// Coordinates are sent as integer micro-degrees, multiplied by 1e6 and truncated,
				// with null sent as 0; for example 39.5 becomes 39500000. After an odd number of
				// swaps the end fields fill the start extras and the start fields fill the end
				// extras.
				if(isChanged){
					ULog.d("chenggs", "---切换过起始信息---");
					intent1.putExtra("startLat", routeEndLatotude==null?0:(int)(routeEndLatotude*1e6));
					intent1.putExtra("startLng", routeEndLongitude==null?0:(int)(routeEndLongitude*1e6));
					intent1.putExtra("endLat", routeStartLatotude==null?0:(int)(routeStartLatotude*1e6));
					intent1.putExtra("endLng", routeStartLongitude==null?0:(int)(routeStartLongitude*1e6));
				}else {
					ULog.d("chenggs", "---没有切换过起始信息---");
					intent1.putExtra("startLat", routeStartLatotude==null?0:(int)(routeStartLatotude*1e6));
					intent1.putExtra("startLng", routeStartLongitude==null?0:(int)(routeStartLongitude*1e6));
					intent1.putExtra("endLat", routeEndLatotude==null?0:(int)(routeEndLatotude*1e6));
					intent1.putExtra("endLng", routeEndLongitude==null?0:(int)(routeEndLongitude*1e6));
				}
		        intent1.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
				startActivity(intent1);
				break;
			// Same extras as the bus case, with type 1.
			case R.id.route_local_car_btn:
				// 开车
				Intent intent2 = new Intent(MySearchActivity_bd.this,MySearchActivityRoute.class);
				intent2.putExtra("myLocalStr", myLocalET.getText().toString());
				intent2.putExtra("endLocalStr", endLocalET.getText().toString());
				intent2.putExtra("startCity", startCity);
				intent2.putExtra("endCity", endCity);
				intent2.putExtra("type", 1);
				ULog.d("chenggs", "myLocalStr:"+myLocalET.getText().toString());
				ULog.d("chenggs", "endLocalStr:"+endLocalET.getText().toString());
				ULog.d("chenggs", "startCity:"+startCity);
				ULog.d("chenggs", "endCity:"+endCity);
				if(isChanged){
					ULog.d("chenggs", "---切换过起始信息---");
					intent2.putExtra("startLat", routeEndLatotude==null?0:(int)(routeEndLatotude*1e6));
					intent2.putExtra("startLng", routeEndLongitude==null?0:(int)(routeEndLongitude*1e6));
					intent2.putExtra("endLat", routeStartLatotude==null?0:(int)(routeStartLatotude*1e6));
					intent2.putExtra("endLng", routeStartLongitude==null?0:(int)(routeStartLongitude*1e6));
				}else {
					ULog.d("chenggs", "---没有切换过起始信息---");
					intent2.putExtra("startLat", routeStartLatotude==null?0:(int)(routeStartLatotude*1e6));
					intent2.putExtra("startLng", routeStartLongitude==null?0:(int)(routeStartLongitude*1e6));
					intent2.putExtra("endLat", routeEndLatotude==null?0:(int)(routeEndLatotude*1e6));
					intent2.putExtra("endLng", routeEndLongitude==null?0:(int)(routeEndLongitude*1e6));
				}
		        intent2.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
				startActivity(intent2);
				break;
			// Same extras as the bus case, with type 2.
			case R.id.route_local_walk_btn:
				// 步行
				Intent intent3 = new Intent(MySearchActivity_bd.this,MySearchActivityRoute.class);
				intent3.putExtra("myLocalStr", myLocalET.getText().toString());
				intent3.putExtra("endLocalStr", endLocalET.getText().toString());
				intent3.putExtra("startCity", startCity);
				intent3.putExtra("endCity", endCity);
				intent3.putExtra("type", 2);
				ULog.d("chenggs", "myLocalStr:"+myLocalET.getText().toString());
				ULog.d("chenggs", "endLocalStr:"+endLocalET.getText().toString());
				ULog.d("chenggs", "startCity:"+startCity);
				ULog.d("chenggs", "endCity:"+endCity);
				if(isChanged){
					ULog.d("chenggs", "---切换过起始信息---");
					intent3.putExtra("startLat", routeEndLatotude==null?0:(int)(routeEndLatotude*1e6));
					intent3.putExtra("startLng", routeEndLongitude==null?0:(int)(routeEndLongitude*1e6));
					intent3.putExtra("endLat", routeStartLatotude==null?0:(int)(routeStartLatotude*1e6));
					intent3.putExtra("endLng", routeStartLongitude==null?0:(int)(routeStartLongitude*1e6));
				}else {
					ULog.d("chenggs", "---没有切换过起始信息---");
					intent3.putExtra("startLat", routeStartLatotude==null?0:(int)(routeStartLatotude*1e6));
					intent3.putExtra("startLng", routeStartLongitude==null?0:(int)(routeStartLongitude*1e6));
					intent3.putExtra("endLat", routeEndLatotude==null?0:(int)(routeEndLatotude*1e6));
					intent3.putExtra("endLng", routeEndLongitude==null?0:(int)(routeEndLongitude*1e6));
				}
		        intent3.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
				startActivity(intent3);
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		ULog.d("TAG", " ****** ");
		app = (MyApp) this.getApplication();
		// Creates and initialises the shared map manager only once, before setContentView inflates
		// the MapView that depends on it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			// 如果使用地图SDK，请初始化地图Activity
			app.mBMapManager.init(GlobalVar.myKey,
					new MyApp.MyGeneralListener());
		}
		setContentView(R.layout.geocoderbd);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		// Enables clicks so that taps reach the overlays' onTap handlers.
		mMapController.enableClick(true);
		mMapController.setZoom(ZoomDef);
		TextView tv_jump_index = (TextView) findViewById(R.id.tv_jump_index);
		TextView backButton = (TextView) findViewById(R.id.button_fh);
		// Order matters: initValues fills the list and the city, initListener creates mSearch, and
		// initOverlay uses all three.
		initValues();
		initListener();
		initOverlay();
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While the route panel is open, back closes it; otherwise it leaves the screen.
				if(routeContentIsShow){
					dismissRouteContent();
				}else {
					finish();
				}
			}
		});
        // Opens the index screen and finishes this one, passing the current activity name as the
        // source.
        tv_jump_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewIndexActivity.class);
                intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
                startActivity(intent);
                finish();
            }
        });
	}

	/**
	 * 获取intent中传递过来的一些值
	 */
	private void initValues() {
		// Reads the city, the route flag, the service list and the current location from the
		// Intent, then centres the map.
		Intent intent = getIntent();
		if (intent != null) {
			// Only a non-empty city overwrites endCity; otherwise endCity and preCity stay null.
			if(!TextUtil.isEmpty(intent.getStringExtra("city"))){
				endCity = intent.getStringExtra("city");
				preCity = endCity;
			}
			isRoute = intent.getBooleanExtra("isRoute", true);
			((ImageView)findViewById(R.id.button_changeNet_list)).setVisibility(View.GONE);
			ULog.d("TAG", " ---- 地图 endCity = " + endCity);
			// Unchecked cast of the serializable extra; the value is null when the extra is
			// absent.
			mNearListInfos = (ArrayList<NearList>) intent.getSerializableExtra("LocationInfos");
			double mLatotude = intent.getDoubleExtra("mLatotude", 0);
			double mLongitude = intent.getDoubleExtra("mLongitude", 0);
			ULog.d("chenggs", "---地图   获取到的mLatotude:"+mLatotude+" mLongitude:"+mLongitude);
			// A coordinate counts as missing when it truncates to 0, so any value with absolute
			// size under 1 degree, such as 0.5, is treated as no location.
			if ((int) mLatotude==0||(int) mLongitude==0) {
				// 不存在当前的定位信息
				if(mNearListInfos!=null&&mNearListInfos.size()>0){
					routeStartLongitude = null;
					routeStartLatotude = null;
					routePreStartLatotude = null;
					routePreStartLongitude = null;
					// A blank field keeps the value read earlier; the map is centred only if both
					// values are non-zero after truncation, otherwise it keeps its default centre.
					if(!TextUtil.isEmpty(mNearListInfos.get(0).getLat())){
						mLatotude = Double.parseDouble(mNearListInfos.get(0).getLat());
					}
					if(!TextUtil.isEmpty(mNearListInfos.get(0).getLng())){
						mLongitude = Double.parseDouble(mNearListInfos.get(0).getLng());
					}
					if ((int) mLatotude!=0&&(int) mLongitude!=0) {
						// 表示有坐标点
						ULog.d("chenggs", "从集合中获取的坐标点：" + mLatotude + " "	+ mLongitude);
						GeoPoint p = new GeoPoint((int) (mLatotude * 1E6),(int) (mLongitude * 1E6));
						mMapController.setCenter(p);
					} 
				}
			} else {
				// 存在定位信息
				ULog.d("TAG", " ---- 1111");
				// Both the live start and the saved start are set; the saved copy is restored on
				// each marker tap.
				routeStartLatotude = mLatotude;
				routeStartLongitude = mLongitude;
				routePreStartLatotude = mLatotude;
				routePreStartLongitude = mLongitude;
				ULog.d("chenggs", "坐标点不为0");
				GeoPoint pMyLocal = new GeoPoint((int) (mLatotude * 1E6),
						(int) (mLongitude * 1E6));
				// 初始化叠加层
				mOverlay2 = new MyOverlay(getResources().getDrawable(
						R.drawable.distance), mMapView);
				OverlayItem item1 = new OverlayItem(pMyLocal, "覆盖物1", "");
				mOverlay2.addItem(item1);
				// The first service point takes priority for centring; the location itself is the
				// centre only when the list is null or empty.
				if (mNearListInfos != null && mNearListInfos.size() > 0) {
					if(!TextUtil.isEmpty(mNearListInfos.get(0).getLat())){
						mLatotude = Double.parseDouble(mNearListInfos.get(0).getLat());
					}
					if(!TextUtil.isEmpty(mNearListInfos.get(0).getLng())){
						mLongitude = Double.parseDouble(mNearListInfos.get(0).getLng());
					}
					if ((int) mLatotude!=0&&(int) mLongitude!=0) {
						// 表示有坐标点
						ULog.d("chenggs", "从集合中获取的坐标点：" + mLatotude + " "	+ mLongitude);
						GeoPoint p = new GeoPoint((int) (mLatotude * 1E6),(int) (mLongitude * 1E6));
						mMapController.setCenter(p);
					} 
				} else {
					// 没有网点位置，显示当前定位点
					mMapController.setCenter(pMyLocal);
				}
				// 添加定位图层
				mMapView.getOverlays().add(mOverlay2);
				mMapView.refresh();
			}
		}
	}

	/**
	 * 初始化一些监听器
	 */
	private void initListener() {
		// Only the address callback does any work; the other callbacks of this listener are empty.
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			// Receives the results of the geocode calls made in initOverlay, one for each point
			// without coordinates, and runs after initOverlay has added mOverlay.
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// On a non-zero error the result is dropped, so that point gets no marker and
				// keeps blank coordinates.
				if (error != 0) {
					String str = String.format("错误号：%d", error);
					return;
				}
				// 地图移动到该点
				mMapView.getController().animateTo(res.geoPt);
				// 0 表示地理编码结果
				if (res != null && res.type == 0) {
					// The toast shows the coordinates converted back to degrees; the new marker
					// goes on mOverlay and all items are copied into mItems again.
					String strInfo = String.format("纬度：%f 经度：%f",
							res.geoPt.getLatitudeE6() / 1e6, res.geoPt.getLongitudeE6() / 1e6);
					Toast.makeText(MySearchActivity_bd.this, strInfo, 1).show();
					ULog.d("TAG", " --- address = " + res.strAddr + "  business = " + res.strBusiness);
					OverlayItem item1 = new OverlayItem(res.geoPt, "覆盖物1", "");
					mOverlay.addItem(item1);
					mItems.addAll(mOverlay.getAllItem());
					mMapView.refresh();
				}
				// Writes the coordinates back as degree strings to every point whose address
				// equals the result address, so findInfoIndex can later match the new marker;
				// removing and re-adding at index i keeps the list order.
				if(mNearListInfos!=null){
					for (int i = 0; i < mNearListInfos.size(); i++) {
						NearList serviceNetInfo = mNearListInfos.get(i);
						if(res.strAddr.equals(serviceNetInfo.getYyt_address())){
							serviceNetInfo.setLat(res.geoPt.getLatitudeE6()/1e6+"");
							serviceNetInfo.setLng(res.geoPt.getLongitudeE6()/1e6+"");
							mNearListInfos.remove(i);
							mNearListInfos.add(i,serviceNetInfo);
						}
					}
					// With exactly one point, any open popup is hidden and that point's popup is
					// opened automatically, as onResume also does.
					if (mNearListInfos != null && mNearListInfos.size() == 1) {
						if (!TextUtil.isEmpty(mNearListInfos.get(0).getLng())) {
								mOverlay.onTap(null, null);
								mOverlay.onTap(0);
						}
					}
				}
			}

			public void onGetPoiResult(MKPoiResult res, int type, int error) {
			}

			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
			}

			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
			}

			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {
			}

			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
			}

			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {
			}
		});
	}

	/**
	 * Points that have both coordinates get a marker at once; the rest are geocoded within endCity
	 * and get their marker later, so marker order can differ from list order.
	 */
	public void initOverlay() {
		mOverlay = new MyOverlay(getResources().getDrawable(
				R.drawable.da_marker_red), mMapView);
		mItems = new ArrayList<OverlayItem>();
		for (int i = 0; i < mNearListInfos.size(); i++) {
			String latitudeString = mNearListInfos.get(i).getLat();//服务网点纬度
			String longitudeString = mNearListInfos.get(i).getLng();
			String addressNameString = mNearListInfos.get(i).getYyt_address();//服务网点地址
			ULog.d("chenggs", "addressNameString:"+addressNameString);
			if(TextUtil.isEmpty(latitudeString) || TextUtil.isEmpty(longitudeString)){//如果经纬度为空，根据地址解析
				ULog.d("chenggs", "开始根据地址进行解析");
				ULog.d("chenggs", "cityString:\t"+endCity);
				mSearch.geocode(addressNameString, endCity);
			}else{
				ULog.d("chenggs", "准备overlay 数据:"+"latitudeString:"+latitudeString+" longitudeString:"+longitudeString);
				// Converts degree strings to micro-degrees before truncation; for example "39.5"
				// becomes 39500000.
				double latitude = Double.parseDouble(latitudeString)*1e6;
				double longitude = Double.parseDouble(longitudeString)*1e6;
				ULog.d("chenggs", "转换为double型坐标："+latitude+" "+longitude);
				GeoPoint p1 = new GeoPoint((int) (latitude), (int) (longitude));
				OverlayItem item1 = new OverlayItem(p1, "覆盖物1", "");
				mOverlay.addItem(item1);
			}
		}
		mItems.addAll(mOverlay.getAllItem());
		// 添加覆盖层
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();

		// 页面上方的布局
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		// 地图点击显示popup背景图片
		viewCache = getLayoutInflater().inflate(R.layout.bdmapsearchpopup, null);
		popupBGView = (View) viewCache.findViewById(R.id.LinearLayoutPopup_zb);
		popupInfoView = (LinearLayout) viewCache
				.findViewById(R.id.linearLayoutPoi);
		popupName = (TextView) viewCache.findViewById(R.id.name);// bdmapsearchpopup
		popupAdd = (TextView) viewCache.findViewById(R.id.address);
		popupPhone = (TextView) viewCache.findViewById(R.id.phone);
		popupRouteBtn = (FrameLayout) viewCache.findViewById(R.id.popup_route_layout);
		// 页面下方对话框
		popupRouteLayout = (LinearLayout) findViewById(R.id.route_popup_layout);//规划信息详情
		myLocalET = (EditText) findViewById(R.id.route_my_local_et);
		endLocalET = (EditText) findViewById(R.id.route_end_local_et);
		changeLocalBtn = (FrameLayout) findViewById(R.id.route_change_local_btn);
		busBtn = (LinearLayout) findViewById(R.id.route_local_bus_btn);
		carBtn = (LinearLayout) findViewById(R.id.route_local_car_btn);
		walkBtn = (LinearLayout) findViewById(R.id.route_local_walk_btn);
		changeLocalBtn.setOnClickListener(routeOnclickListener);
		busBtn.setOnClickListener(routeOnclickListener);
		carBtn.setOnClickListener(routeOnclickListener);
		walkBtn.setOnClickListener(routeOnclickListener);
		// 创建popup图层，用于现实节点信息
		pop = new PopupOverlay(mMapView, popListener);
	}
	
	
	/**
	 * 显示路线规划布局内容
	 * */
	private void showRouteContent() {
		// Resets isChanged so the freshly filled fields start out unswapped.
		popupRouteLayout.setVisibility(View.VISIBLE);
		routeContentIsShow = true;
		isChanged = false;
	}
	/**
	 * 隐藏路线规划布局内容
	 * */
	private void dismissRouteContent() {
		// Also resets isChanged, so reopening the panel never carries over a swap.
		popupRouteLayout.setVisibility(View.GONE);
		routeContentIsShow = false;
		isChanged = false;
	}
	
	/*获得actionbar和statusbar之间的距离*/
    public int getTitlebarHeight()
    {
            // The visible display frame's top gives the status-bar height, and the result is the
            // content top minus that; for example, a content top of 150 and a frame top of 50
            // return 100.
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;

            int contenttop = getWindow().findViewById(
                            android.R.id.content).getTop();
            return contenttop - statusBarHeight;

    }

	/**
	 * 实现地图自定义覆盖物，主要是给地图中的点击事件进行处理
	 */
	public class MyOverlay extends ItemizedOverlay {
		/**
		 * Marker overlay whose tap handlers show or hide the shared popup and update the route
		 * fields.
		 */
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}
		
		// 处理点击事件
		@Override
		public boolean onTap(int i) {
			// i is the index of the item in this overlay, which may differ from the list index.
			final OverlayItem item = getItem(i);
			mCurItem = item;//_item 当前被点击的点
			
			// Restores the start coordinates that the popup route handler set to null.
			if ((routePreStartLatotude!=null) && (routePreStartLongitude!=null)) {
				//表示当前存在规划的起始点，不能被修改
				routeStartLatotude = routePreStartLatotude;
				routeStartLongitude = routePreStartLongitude;
			}
			
			// Maps the marker to the list entry with matching coordinates, falling back to the
			// overlay index when none matches.
			i = findInfoIndex(item, i);
			curServiceNetInfo = mNearListInfos.get(i);
			popupName.setText(mNearListInfos.get(i).getYyt_name());
			popupAdd.setText(mNearListInfos.get(i).getYyt_address());
			// A number is shown only when it is longer than one character; otherwise the
			// placeholder is stored and hidden, and the popup click handler then skips dialing.
			if(!"".equals(mNearListInfos.get(i).getYyt_tel())&&mNearListInfos.get(i).getYyt_tel().length()>1){
					popupPhone.setText(mNearListInfos.get(i).getYyt_tel());
					popupPhone.setVisibility(View.VISIBLE);
			}else{
				popupPhone.setText("暂无");
				popupPhone.setVisibility(View.INVISIBLE);
			}
			
			// The zoom level is only logged.
			int Zoom = (int) mMapView.getZoomLevel();
			ULog.d("chenggs", "当前缩放级别："+Zoom);
			
			GeoPoint geoPoint = new GeoPoint(item.getPoint().getLatitudeE6(), item.getPoint().getLongitudeE6());
			// With routing enabled the popup gets two bitmaps, info and route button; without it,
			// only the info view with a different background.
			if(isRoute){
				Bitmap[] bitMaps = {  
						BMapUtil.getBitmapFromView(popupInfoView), 
						BMapUtil.getBitmapFromView(popupRouteBtn)  
				};
				if(pop!=null){
					// The popup is drawn at the marker, offset by the height_6_80 dimension.
					pop.showPopup(bitMaps, geoPoint,(int) mContext.getResources().getDimension(R.dimen.height_6_80));
				}
			}else{
				popupInfoView.setBackgroundResource(R.drawable.rout_pop_bg_n);
				Bitmap[] bitMaps = {  
						BMapUtil.getBitmapFromView(popupInfoView), 
				};
				if(pop!=null){
					pop.showPopup(bitMaps, geoPoint,(int) mContext.getResources().getDimension(R.dimen.height_6_80));
				}
			}
			
			// Returning true consumes the tap.
			return true;
		}

		
		/**
		 * Shows the same popup for a ServiceNetInfo using its own getters; curServiceNetInfo and
		 * mCurItem are left unchanged.
		 */
		public void popShow(ServiceNetInfo serviceNetInfo) {
			if ((routePreStartLatotude!=null)&&(routePreStartLongitude!=null)) {
				routeStartLatotude = routePreStartLatotude;
				routeStartLongitude = routePreStartLongitude;
			}
			popupName.setText(serviceNetInfo.getNetName());
			popupAdd.setText(serviceNetInfo.getNetAddress());
			if(!"".equals(serviceNetInfo.getNetNum())&&serviceNetInfo.getNetNum().length()>1){
					popupPhone.setText(serviceNetInfo.getNetNum());
					popupPhone.setVisibility(View.VISIBLE);
			}else{
				popupPhone.setText("暂无");
				popupPhone.setVisibility(View.INVISIBLE);
			}
			int Zoom = (int) mMapView.getZoomLevel();
			ULog.d("chenggs", "当前缩放级别："+Zoom);
			// Parses the degree strings and converts them to micro-degrees for the popup position.
			double latitude = Double.parseDouble(serviceNetInfo.getYyt_latitude())*1e6;
			double longitude = Double.parseDouble(serviceNetInfo.getYyt_longitude())*1e6;
			GeoPoint geoPoint = new GeoPoint((int) (latitude), (int) (longitude));
			if(isRoute){
				Bitmap[] bitMaps = {  
						BMapUtil.getBitmapFromView(popupInfoView), 
						BMapUtil.getBitmapFromView(popupRouteBtn)  
				};
				if(pop!=null){
					pop.showPopup(bitMaps, geoPoint,(int) mContext.getResources().getDimension(R.dimen.height_6_80));
				}
			}else{
				popupInfoView.setBackgroundResource(R.drawable.rout_pop_bg_n);
				Bitmap[] bitMaps = {  
						BMapUtil.getBitmapFromView(popupInfoView), 
				};
				if(pop!=null){
					pop.showPopup(bitMaps, geoPoint,(int) mContext.getResources().getDimension(R.dimen.height_6_80));
				}
			}
			
		}
		
		public void popHide() {
		}
		
		// 根据覆盖物坐标查找对应的网点下标
		private int findInfoIndex(OverlayItem item, int def) {
			// Finds the first list entry, among those with both coordinates, that lies within 1
			// micro-degree of the marker on each axis, which absorbs truncation differences. For
			// example, "39.5","116.25" gives 39500000,116250000, which matches a marker at
			// 39500001.
			GeoPoint pt = item.getPoint();
			for (int k = 0; k < mNearListInfos.size(); k++) {
				NearList info = mNearListInfos.get(k);
				if (TextUtil.isEmpty(info.getLat()) || TextUtil.isEmpty(info.getLng())) {
					continue;
				}
				int lat = (int) (Double.parseDouble(info.getLat()) * 1e6);
				int lng = (int) (Double.parseDouble(info.getLng()) * 1e6);
				if (Math.abs(lat - pt.getLatitudeE6()) <= 1 && Math.abs(lng - pt.getLongitudeE6()) <= 1) {
					return k;
				}
			}
			return def;
		}
		
		/**
		 * A tap anywhere on the map hides the popup and returns false, so the map keeps handling
		 * the tap; the code also calls this with nulls to hide the popup before reopening it.
		 */
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			
			if (pop != null) {
				pop.hidePop();
			}
			return false;
		}

	}	

	@Override
	protected void onPause() {
		// The map view is paused and resumed alongside the activity lifecycle.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Closes the route panel on every resume, for example when returning from the route
		// screen.
		dismissRouteContent();
		mMapView.onResume();
		// With exactly one service point that has a longitude, its popup reopens automatically.
		if (mNearListInfos != null && mNearListInfos.size() == 1) {
			if (!TextUtil.isEmpty(mNearListInfos.get(0).getLng())) {
					mOverlay.onTap(null, null);
					mOverlay.onTap(0);
			}
		}
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		// Releases the map view before the activity is destroyed.
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view's state is saved and restored along with the activity's.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	 private PopupWindow makePopupWindow(Context cx) {
	        PopupWindow window = new PopupWindow(cx);

	        View popView = LayoutInflater.from(cx).inflate(R.layout.bdmap_route_popup, null);

	        window.setContentView(popView);
	        window.setFocusable(true);
	        window.setTouchable(true);
	        window.setOutsideTouchable(true);

	        return window;
	    }


	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // While the route panel is open, back only closes it and super is not called, so this
		 // press does not finish the activity.
		 boolean flag = false;
		 switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (routeContentIsShow) {
				dismissRouteContent();
			}else{
				flag = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			 flag = super.onKeyDown(keyCode, event);	
			 break;
		}
		return flag;
	}
	 @Override
	protected void onStart() {
		super.onStart();
		// Reports the screen's start to MonitoringUtil with the class name.
		MonitoringUtil.firstPoint(this, this.getClass().getName());
	}
}

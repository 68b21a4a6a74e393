/*
 * Shows a route between two points on a Baidu map as a transit, driving or walking plan, chosen by
 * the intent's "type" extra (0, 1 or 2). The user can switch between the map and a list of route
 * steps. onCreate wires the views, binds an MKSearch listener, reads start and end coordinates and
 * cities from the intent, then starts a location request behind a loading dialog. The location
 * listener fills in any missing endpoint with the current position and posts to the Handler, which
 * builds the plan nodes and runs the search. The search callbacks close the dialog, draw the
 * overlay and keep either route or transitOverlay for the list view.
 */
package com.lanvadex.kefu.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.MapRouteAdapter;
import com.lanvadex.kefu.adpter.MapRouteBusAdapter;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.MonitoringUtil;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.List;

public class MySearchActivityRoute extends Activity implements View.OnClickListener {
	private MapView mMapView = null;

	private ListView listView;
	private LinearLayout routListLayout;

	/**
	 * Zoom level applied once in onCreate.
	 */
	private float ZoomDef = 15;

	private MKSearch mSearch;

	private TextView backButton, tv_jump_index, startPosTV, endPosTV;
	private Button showListBtn;
	private Context mContext;

	private MapController mMapController;
	private List<GeoPoint> pointList;

	private MyApp app;
	private Dialog loadingDialog;

	/**
	 * Coordinates in microdegrees (degrees × 1E6), the unit GeoPoint takes; each is 0 when the
	 * intent lacks it and no fix replaces it.
	 */
	private int startLat, startLng, endLat, endLng;
	private String endCity, startCity;

	/**
	 * Steps shown by the list view; walking and driving results set it, and a transit result
	 * leaves it null so that showRouteList falls back to transitOverlay.
	 */
	private MKRoute route = null;

	/**
	 * True while the map is visible and false while the step list is visible; the back button,
	 * hardware back and list toggle all branch on it.
	 */
	private boolean isMap = true;

	private LocationClient locationClient;

	private MapRouteAdapter routeAdapter = null;
	private String startLocalStr;
	private MapRouteBusAdapter routeBusAdapter;
	/**
	 * Only a successful transit result sets this, and walking and driving results clear it, so
	 * after any successful search only one of route and transitOverlay is non-null.
	 */
	private TransitOverlay transitOverlay;

	/**
	 * 0 selects transit, 1 driving and 2 walking; any other value makes the handler run no search.
	 */
	private int routeType;
	private String endLocalStr;

	private static final int MESSAGE_LOCATION_SUCCESS = 4097;
	private static final int MESSAGE_LOCATION_FAILD = 4098;
	private static final int MESSAGE_LOAD_ROUTE = 4099;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		app = (MyApp) this.getApplication();
		// The shared map manager on the application is created and initialised only once, before
		// setContentView inflates the MapView.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init(GlobalVar.myKey, new MyApp.MyGeneralListener());
		}
		setContentView(R.layout.geocoderbd_route);
		mMapView = (MapView) findViewById(R.id.route_bmapView);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);

		mMapController.setZoom(ZoomDef);

		showListBtn = (Button) findViewById(R.id.btnSearchprovinceList);
		showListBtn.setVisibility(View.VISIBLE);
		backButton = (TextView) findViewById(R.id.button_fh);
		backButton.setOnClickListener(this);
		tv_jump_index = (TextView) findViewById(R.id.tv_jump_index);
		tv_jump_index.setOnClickListener(this);
		showListBtn.setOnClickListener(this);
		// Order matters: the search listener must exist before initData starts location, and
		// initView must run before initData writes into startPosTV and endPosTV.
		initMayLinstner();
		initView();
		initData();

	}

	@Override
	protected void onDestroy() {
		locationClient.stop();
		// Dropping pending messages keeps a queued MESSAGE_LOAD_ROUTE from starting a search after
		// the map view is destroyed.
		handler.removeCallbacksAndMessages(null);
		mMapView.destroy();
		super.onDestroy();
	}

	@SuppressWarnings("static-access")
	private void initMayLinstner() {
		// One MKSearch is bound to the shared map manager, and every route result comes back
		// through the listener below.
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {

			// Kept across callbacks so that the driving callback can remove the previously drawn
			// overlay.
			private RouteOverlay routeOverlay;

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

				transitOverlay = null;

				closeDialog();
				// 起点或终点有歧义，需要选择具体的城市列表或地址列表
				if (error == 4) {

					// Error 4 returns silently after the dialog has closed: no toast and no
					// overlay.
					return;
				}
				if (error != 0 || res == null) {
					Toast.makeText(MySearchActivityRoute.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				routeOverlay = new RouteOverlay(MySearchActivityRoute.this, mMapView);
				// 此处仅展示一个方案作为示例
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				// Clearing every overlay before adding the new one means only the latest route is
				// drawn.
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(routeOverlay);
				mMapView.refresh();
				// The map first zooms to fit the overlay's extent, then pans to the start point.
				mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
				mMapView.getController().animateTo(res.getStart().pt);
				route = res.getPlan(0).getRoute(0);
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
				closeDialog();

				// 起点或终点有歧义
				if (error == 4) {
					return;
				}
				if (error != 0 || res == null) {
					Toast.makeText(MySearchActivityRoute.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				transitOverlay = new TransitOverlay(MySearchActivityRoute.this, mMapView);
				// 此处展现一个方案做为示例
				transitOverlay.setData(res.getPlan(0));
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(transitOverlay);
				mMapView.refresh();
				mMapView.getController().zoomToSpan(transitOverlay.getLatSpanE6(), transitOverlay.getLonSpanE6());
				mMapView.getController().animateTo(res.getStart().pt);
				route = res.getPlan(0).getRoute(0);
				// The route read above is reset to null, so the list for a transit plan is built
				// from transitOverlay items rather than route steps.
				route = null;
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int error) {
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {

			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {

			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
				closeDialog();
				transitOverlay = null;
				// 起点或终点有歧义
				if (error == 4) {
					return;
				}
				if (error != 0 || res == null) {
					Toast.makeText(MySearchActivityRoute.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				if (routeOverlay != null) {
					if (mMapView != null && mMapView.getOverlays() != null) {
						mMapView.getOverlays().remove(routeOverlay);
					}
				}
				routeOverlay = new RouteOverlay(MySearchActivityRoute.this, mMapView);
				// 此处仅展示一个方案作为示例
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(routeOverlay);
				mMapView.refresh();
				mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
				mMapView.getController().animateTo(res.getStart().pt);
				route = res.getPlan(0).getRoute(0);

			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			@Override
			public void onGetAddrResult(MKAddrInfo arg0, int arg1) {

			}
		});

	}

	private void initData() {
		Intent intent = getIntent();
		// Missing string extras stay null and missing coordinates become 0; an empty startCity or
		// endCity is later filled from the located city.
		if (intent != null) {
			startLocalStr = intent.getStringExtra("myLocalStr");
			endLocalStr = intent.getStringExtra("endLocalStr");
			startCity = intent.getStringExtra("startCity");
			endCity = intent.getStringExtra("endCity");
			ULog.d("TAG", " --- endCity = " + endCity);
			ULog.d("TAG", " --- startCity = " + startCity);
			routeType = intent.getIntExtra("type", 0);

			startLat = intent.getIntExtra("startLat", 0);
			startLng = intent.getIntExtra("startLng", 0);

			endLat = intent.getIntExtra("endLat", 0);
			endLng = intent.getIntExtra("endLng", 0);
			
			startPosTV.setText(startLocalStr);
			endPosTV.setText(endLocalStr);
		}

		// Location is started even when both endpoints came from the intent, because only the
		// location callback leads to a search being run.
		locationClient = new LocationClient(getApplicationContext());
		locationClient.setAK(GlobalVar.myKey);
		locationClient.registerLocationListener(new MyLocationListenner());
		setLocationOption();
		// The dialog stays up until a search callback calls closeDialog.
		showDialog();
		locationClient.start();
		locationClient.requestLocation();

	}

	private void setLocationOption() {
		ULog.d("TAG", "设置定位参数");
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		// A scan span of 1 000 000 ms (about 16.7 minutes) makes repeat fixes, each of which would
		// trigger another search, rare while the screen is open.
		option.setScanSpan(1000000);
		option.setPriority(2); // 网络定位优先
		option.disableCache(true);
		locationClient.setLocOption(option);

	}

	private void initView() {
		routListLayout = (LinearLayout) findViewById(R.id.route_list_layout);
		routListLayout.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.route_listview);
		startPosTV = (TextView) findViewById(R.id.start_pos_textview);
		endPosTV = (TextView) findViewById(R.id.end_pos_textview);
	}

	/**
	 * Fills the list from route steps for walking or driving, or from transitOverlay items for
	 * transit, then hides the map; if neither is set, the list is shown with whatever adapter it
	 * already had.
	 */
	private void showRouteList() {
		isMap = false;
		showListBtn.setBackgroundResource(R.drawable.location_listbg);
		if (route != null) {
			// 方案数据
			ULog.d("TAG", " route.size = " + route.getNumSteps());
			routeAdapter = new MapRouteAdapter(route, this);
			listView.setAdapter(routeAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped position is used directly as the step index; the map is shown
					// again and pans to that step's point.
					route.getStep(position);
					dismissRouteList();
					mMapView.getController().animateTo(route.getStep(position).getPoint());
				}
			});
		} else if (transitOverlay != null) {
			// Captured as final so the click listener can look up the tapped item's point.
			final List<OverlayItem> list = transitOverlay.getAllItem();
			if (list != null && list.size() > 0) {
				routeBusAdapter = new MapRouteBusAdapter(list, this);
				listView.setAdapter(routeBusAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						OverlayItem item = list.get(position);
						dismissRouteList();
						mMapView.getController().animateTo(item.getPoint());

					}
				});
			}

		}
		mMapView.setVisibility(View.GONE);
		routListLayout.setVisibility(View.VISIBLE);
	}

	private void dismissRouteList() {
		isMap = true;
		showListBtn.setBackgroundResource(R.drawable.route_menu);
		mMapView.setVisibility(View.VISIBLE);
		routListLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_fh:
			// From the list, back returns to the map; from the map, it finishes the activity.
			if (isMap) {
				this.finish();
			} else {
				dismissRouteList();
			}

			break;
		case R.id.tv_jump_index:
			Intent intent = new Intent(mContext, NewIndexActivity.class);
			// The name of the running activity is passed as "sourceurl" to the index screen before
			// this screen finishes.
			intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
			this.startActivity(intent);
			this.finish();
			break;
		case R.id.btnSearchprovinceList:
			if (isMap) {
				showRouteList();
			} else {
				dismissRouteList();
			}
			break;

		default:
			break;
		}

	}

	private void showDialog() {
		// The dialog is built once and reused; later calls only show it again if it is hidden.
		if (loadingDialog == null) {// 自定义的loadingDialog
			View view = getLayoutInflater().inflate(R.layout.myload, null);
			loadingDialog = new Dialog(this, R.style.loading_dialog);
			loadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			loadingDialog.show();
		} else {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
	}

	private void closeDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		if (!isMap) {
			dismissRouteList();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this, this.getClass().getName());
	}

	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				ULog.d("locdebug", "未定位成功");
			} else {
				// Degrees are scaled to microdegrees and truncated, e.g. 39.915123 becomes
				// 39915123.
				int currentLatitude = (int) (location.getLatitude() * 1E6);
				int currentLongitude = (int) (location.getLongitude() * 1E6);
				String cityBD = location.getCity();
				if (!TextUtil.isEmpty(cityBD)) {
					// Every occurrence of 市 and of 盟 is removed anywhere in the name, not only at
					// the end.
					cityBD = cityBD.replaceAll("市", "");
					cityBD = cityBD.replaceAll("盟", "");
				}

				// 未传入起点/终点时使用当前位置
				if (TextUtil.isEmpty(startCity)) {
					// If neither city was passed in, both start and end become the current
					// position.
					startCity = cityBD;
					startLat = currentLatitude;
					startLng = currentLongitude;
				}

				if (TextUtil.isEmpty(endCity)) {
					endCity = cityBD;
					endLat = currentLatitude;
					endLng = currentLongitude;
				}
				// A located city counts as success; a fix without a city posts
				// MESSAGE_LOCATION_FAILD, which still searches with the coordinates already set. A
				// null location only logs, so no search runs and the dialog stays open.
				if (cityBD != null) {
					Message msg = Message.obtain(handler, MESSAGE_LOCATION_SUCCESS);
					handler.sendMessage(msg);
				} else {
					Message msg = Message.obtain(handler, MESSAGE_LOCATION_FAILD);
					handler.sendMessage(msg);
				}

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// 定义Handler处理信息

	private Handler handler = new Handler() {
		// Created on the main thread with the activity, so its messages run there and may touch
		// views and start searches.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_LOCATION_SUCCESS:
				// Success posts MESSAGE_LOAD_ROUTE instead of searching inline, so the search runs
				// on a later pass of the message loop.
				handler.sendEmptyMessage(MESSAGE_LOAD_ROUTE);
				showListBtn.setVisibility(View.VISIBLE);
				break;
			case MESSAGE_LOCATION_FAILD:
				// An empty startCity is set to the empty string before the search below uses it.
				if (TextUtil.isEmpty(startCity)) {
					startCity = "";
				}
				showListBtn.setVisibility(View.GONE);
				// 定位失败后仍按已有坐标搜索路线
			case MESSAGE_LOAD_ROUTE:
				// A start or end that came neither from the intent nor from a fix is the point
				// (0,0), because both coordinates default to 0.
				ULog.d("TAG", " *** startLat = " + startLat + " *** startLng = " + startLng);
				GeoPoint startGP = new GeoPoint(startLat, startLng);
				ULog.d("TAG", " *** endLat = " + endLat + " *** endLng = " + endLng);
				GeoPoint endGP = new GeoPoint(endLat, endLng);
				MKPlanNode stNode = new MKPlanNode();
				stNode.pt = startGP;
				MKPlanNode endNode = new MKPlanNode();
				endNode.pt = endGP;
				// Transit search takes only startCity, while driving and walking pass both cities.
				switch (routeType) {
				case 0:
					mSearch.transitSearch(startCity, stNode, endNode);
					break;
				case 1:
					ULog.d("TAG", " --- startCity = " + startCity);
					ULog.d("TAG", " --- startLat = " + startLat);
					ULog.d("TAG", " --- startLng = " + startLng);
					ULog.d("TAG", " --- endCity = " + endCity);
					ULog.d("TAG", " --- endLat = " + endLat);
					ULog.d("TAG", " --- endLng = " + endLng);
					mSearch.drivingSearch(startCity, stNode, endCity, endNode);
					break;
				case 2:
					mSearch.walkingSearch(startCity, stNode, endCity, endNode);
					break;
				}
				break;
			default:
				break;
			}

		}
	};
}

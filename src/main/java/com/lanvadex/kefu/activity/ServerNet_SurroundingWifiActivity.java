/*
 * Lists Wi-Fi hotspots around the device's located position within a user-chosen radius, and loads
 * further pages as the list is scrolled to its end. onCreate builds the views, reads province and
 * city from the intent, selects the third radius and starts the Baidu location client. The
 * location callback stores the coordinates and posts a message to the handler, which calls
 * laodData to build the query URL. Each request runs on a new thread that stores its results in
 * fields and posts a message back; the handler then installs a new adapter for page one or appends
 * to the current one. The page counters are shared by the scroll listener, the worker thread and
 * the handler, and changePointView resets them.
 */
package com.lanvadex.kefu.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.SurroundingWifiAdapter;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.ResultWifiPoint;
import com.lanvadex.kefu.bean.ServiceNetInfo;
import com.lanvadex.kefu.bean.WifiPointInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.ServiceNetDao;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.List;

public class ServerNet_SurroundingWifiActivity extends MyBaseActivity implements OnClickListener {

	final private String TAG = ServerNet_SurroundingWifiActivity.class.getSimpleName();

	/**
	 * First page of results for the current radius; the scroll listener compares its size with the
	 * last visible position to detect the bottom, and ignores scrolling while it is null.
	 */
	private List<WifiPointInfo> wifiPointList;
	/**
	 * Holds only the most recently fetched extra page, handed from the worker thread to the
	 * handler for appending.
	 */
	private List<WifiPointInfo> addWifiPointList;
	private ImageView point1, point2, point3, point4, point5;
	private TextView pointTV1, pointTV2, pointTV3, pointTV4, pointTV5;
	private ListView listView;
	private SurroundingWifiAdapter adapter;
	private View refreshView, refreshBtn;
	private TextView alertEmptyMsg;
	private String distance;// 当前选中的距离
	/**
	 * changePointView(n) picks index n-1; the values are sent as the distance parameter and match
	 * the 250m to 2000m labels set in initView.
	 */
	private String[] distances = { "0.25", "0.5", "1", "1.5", "2" };// 可选距离
	/**
	 * mPage is the last requested page, starting at 1; maxPage is filled in by pageTotal from
	 * totalCount and amount.
	 */
	private int mPage = 1;// 页码
	private int maxPage = 0;// 总页码
	private int totalCount = 0;// 总个数
	private int amount = 10;// 每页条数

	private Thread getWifiDataThread;

	private Dialog loadingDialog;
	
	private Double latitude;//纬度
	private Double longitude;//经度
	private String cityBD;//百度地图位置的城市
	private String provinceBD;//百度地图位置的省份
	private String city;
	/**
	 * Set only by the location callback; once true, later loads skip relocation and query straight
	 * away with the stored coordinates.
	 */
	private boolean isLocationSuccess = false;;
	private LocationClient locationClient;

	private final static int MESSAGE_LOCATION_SUCCESS = 0x1001;
	private final static int MESSAGE_LOCATION_FAILD = 0x1002;
	private final static int MESSAGE_FIRST_REQUEST_SUCCESS = 0x1003;
	private final static int MESSAGE_LIST_ADD_SUCCESS = 0x1004;
	private final static int MESSAGE_LIST_ADD_FAILD = 0x1005;
	private final static int MESSAGE_FIRST_REQUEST_FAILD = 0x1006;
	/**
	 * True only until the first initData call, which chooses the default radius instead of loading
	 * directly.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Created on the activity's thread, so view changes requested by the location callback and the
	 * worker thread are carried out here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_LOCATION_SUCCESS:
				ULog.d("TAG", " ---- 3333 *** ");
				ULog.d("TAG", "定位成功 latitude = " + latitude +
						" longitude = " + longitude + " provinceBD = " +
						provinceBD + " cityBD = " + cityBD );
				// A location result always reloads page 1 as a fresh list, never as an append.
				laodData(1, false);
				break;
			// 定位失败
			case MESSAGE_LOCATION_FAILD:
				closeDialog();
				listView.setVisibility(View.GONE);
				refreshView.setVisibility(View.VISIBLE);
				refreshView.setOnClickListener(ServerNet_SurroundingWifiActivity.this);
				break;
				// 获取数据成功
			case MESSAGE_FIRST_REQUEST_SUCCESS:
				// 有数据要展示
				if (wifiPointList != null && wifiPointList.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					// A new adapter is built for each first page, so items from an earlier radius
					// are not mixed in.
					adapter = new SurroundingWifiAdapter(ServerNet_SurroundingWifiActivity.this, wifiPointList);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					ULog.d("TAG", " ***** 222 ");
					alertEmptyMsg.setText(getResources().getString(R.string.not_data));
					alertEmptyMsg.setVisibility(View.VISIBLE);
				}
				closeDialog();
				break;

			// 添加数据成功
			case MESSAGE_LIST_ADD_SUCCESS:
				if (adapter != null && adapter.getList() != null) {
					// If changePointView cleared the adapter while this request was running, the
					// fetched page is dropped.
					adapter.getList().addAll(addWifiPointList);
					adapter.notifyDataSetChanged();
				}
				closeDialog();
				ULog.d("TAG", " ---- add data success...");
				break;
				// 添加数据失败
			case MESSAGE_LIST_ADD_FAILD:
				closeDialog();
				// Undoes the increment made by the scroll listener, so the same page is requested
				// again on the next scroll to the bottom.
				mPage--;
				ULog.d("TAG", " --- mPage = " + mPage);
				ULog.d("TAG", " --- add data failed...");
				break;
				// 拉取数据失败
			case MESSAGE_FIRST_REQUEST_FAILD:
				closeDialog();
				listView.setVisibility(View.GONE);
				refreshView.setVisibility(View.VISIBLE);
				refreshView.setOnClickListener(ServerNet_SurroundingWifiActivity.this);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.servicenet_wifi_location, null);
		setContentView(view);
		GlobalVar.footer_index = 4;
		CommonView.headView(this, view, "WiFi热点");
		CommonView.footView(this, view);
		SurfingConstant.Cur_className = ServerNet_SurroundingWifiActivity.class.getSimpleName();
		((MyApp) this.getApplicationContext()).ShowFloatView(false);
		GlobalVar.isBusinessHallShow = false;

		// initView must run first because changePointView touches the point views and listView. On
		// this first pass initData calls changePointView(3), which calls initData again; with no
		// location yet and locationClient still null, nothing is requested until setLocationOption
		// runs.
		initView();
		getData();
		initData();
		setLocationOption();
		// 未定位，显示刷新页面
		Message msg = Message.obtain(handler, MESSAGE_LOCATION_FAILD);
		handler.sendMessage(msg);
	}
	
    private void getData() {
    	if (getIntent() != null) {
    		provinceBD = getIntent().getStringExtra("provincebd");
    		cityBD = getIntent().getStringExtra("citybd");
    		city = getIntent().getStringExtra("city");
    	}
	}

	private void initData() {
		showDialog();
		if (isFirstLoad) {
			isFirstLoad = false;
			changePointView(3);
		} else if (isLocationSuccess) {
			handler.sendMessage(Message.obtain(handler, MESSAGE_LOCATION_SUCCESS));
		} else if (locationClient != null) {
			locationClient.requestLocation();
		}
	}

	private void initView() {
		point1 = (ImageView) findViewById(R.id.pointchoose1);
		point2 = (ImageView) findViewById(R.id.pointchoose2);
		point3 = (ImageView) findViewById(R.id.pointchoose3);
		point4 = (ImageView) findViewById(R.id.pointchoose4);
		point5 = (ImageView) findViewById(R.id.pointchoose5);
		point1.setOnClickListener(this);
		point2.setOnClickListener(this);
		point3.setOnClickListener(this);
		point4.setOnClickListener(this);
		point5.setOnClickListener(this);

		pointTV1 = (TextView) findViewById(R.id.pointtv1);
		pointTV2 = (TextView) findViewById(R.id.pointtv2);
		pointTV3 = (TextView) findViewById(R.id.pointtv3);
		pointTV4 = (TextView) findViewById(R.id.pointtv4);
		pointTV5 = (TextView) findViewById(R.id.pointtv5);
		pointTV1.setText("250m");
		pointTV2.setText("500m");
		pointTV3.setText("1000m");
		pointTV4.setText("1500m");
		pointTV5.setText("2000m");
		// This highlight is replaced straight away, because the first initData selects the third
		// point.
		point1.setBackgroundResource(R.drawable.pointline_selected);

		listView = (ListView) findViewById(R.id.listview_location);
		// 为listView注册监听器
		listView.setOnItemClickListener(new MyOnItemClickListener());

		refreshView = findViewById(R.id.refreshContent);
		refreshBtn = findViewById(R.id.refreshBtn);
		alertEmptyMsg = (TextView) findViewById(R.id.alertEmptyData);
		scrollListViewListener();
	}

	@Override
	public void onClick(View v) {
		// The dialog is shown for every click; the handler closes it when the resulting request or
		// location attempt ends.
		showDialog();
		switch (v.getId()) {
		// 刷新按钮
		case R.id.refreshContent: {
			initData();
			break;
		}
		case R.id.pointchoose1: {
			changePointView(1);
			break;
		}
		case R.id.pointchoose2: {
			changePointView(2);
			break;
		}
		case R.id.pointchoose3: {
			changePointView(3);
			break;
		}
		case R.id.pointchoose4: {
			changePointView(4);
			break;
		}
		case R.id.pointchoose5: {
			changePointView(5);
			break;
		}
		default:
			break;
		}
	}

	// 设置点击后的选中效果
	private void setImageViewBg(ImageView i, ImageView... is) {
		// Callers pass the other four points as the rest, so exactly one point stays highlighted.
		i.setBackgroundResource(R.drawable.pointline_selected);
		if (is.length > 0) {
			for (int n = 0; n < is.length; n++) {
				is[n].setBackgroundResource(R.drawable.pointline_normar);
			}
		}
	}

	private void searchAroundWifi(int currentPage, boolean isAddData) {
		// Combines province, city, coordinates, radius and paging; for example page 2 at 1 km ends
		// with distance=1&pageSize=10&pageIndex=2.
		String url = "http://api.example:8005/public/sjkf/wifi/NearbyWifi_query?" + "&province=" + provinceBD
				+ "&city=" + city + "&lng=" + longitude
				+ "&lat=" + latitude + "&distance=" + distance + "&pageSize="
				+ amount + "&pageIndex=" + currentPage;
		ULog.d("TAG", " ---- 周边搜索  = " + url);
		findWifiDataByURL(url, isAddData);
	}

	private void setLocationOption() {
		ULog.d("TAG", "设置定位参数");
		LocationClientOption option = new LocationClientOption();
		// Address data is requested because the callback reads city and province and treats a
		// missing city as a failure.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		locationClient = new LocationClient(getApplicationContext());
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// The city name is needed for the query, so a result without one is handled like a
				// failed fix.
				if (location == null || location.getCity() == null) {
					handler.sendMessage(Message.obtain(handler, MESSAGE_LOCATION_FAILD));
					return;
				}
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				// Strips the suffixes 市 and 盟 from the city; the province falls back to the city
				// when absent and loses 自治区, 省 and 市.
				cityBD = location.getCity().replaceAll("市", "").replaceAll("盟", "");
				provinceBD = (location.getProvince() == null ? cityBD : location.getProvince()).replaceAll("自治区", "").replaceAll("省", "").replaceAll("市", "");
				// A city from the intent wins; the unstripped located city is used only when the
				// intent gave none.
				city = city == null ? location.getCity() : city;
				isLocationSuccess = true;
				handler.sendMessage(Message.obtain(handler, MESSAGE_LOCATION_SUCCESS));
			}
		});
		// The client is started before the location request is made.
		locationClient.start();
		locationClient.requestLocation();
	}

	/**
	 * 调整pointView
	 * @param n
	 */
	private void changePointView(int n) {
		// 初始化页码
		mPage = 1;
		maxPage = 0;
		totalCount = 0;
		// 初始化数据
		wifiPointList = null;
		switch (n) {
		case 1:
			setImageViewBg(point1, point2, point3, point4, point5);
			distance = distances[0];
			break;
		case 2:
			setImageViewBg(point2, point1, point3, point4, point5);
			distance = distances[1];
			break;
		case 3:
			setImageViewBg(point3, point1, point2, point4, point5);
			distance = distances[2];
			break;
		case 4:
			setImageViewBg(point4, point1, point2, point3, point5);
			distance = distances[3];
			break;
		case 5:
			setImageViewBg(point5, point1, point2, point3, point4);
			distance = distances[4];
			break;

		default:
			break;
		}
		// Detaching the adapter clears the old radius's results from the screen right away.
		listView.setAdapter(null);
		adapter = null;
		if (wifiPointList != null) {
			wifiPointList.clear();
		}
		// With a known location the query goes out at once; otherwise initData tries to obtain a
		// location first.
		if (isLocationSuccess) {
			Message msg = Message.obtain(handler, MESSAGE_LOCATION_SUCCESS);
			handler.sendMessage(msg);
		} else {
			initData();
		}
	}

	/**
	 * The dialog is built once on first use and then reused; nothing is shown once the activity is
	 * finishing.
	 */
	private void showDialog() {
		if (!this.isFinishing()) {
			if (null == loadingDialog) {
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.myload, null);
				loadingDialog = new Dialog(this, R.style.loading_dialog);
				loadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				loadingDialog.show();
			} else if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}

		}
	}

	private void closeDialog() {
		if (!this.isFinishing() && null != loadingDialog && loadingDialog.isShowing() && !this.isFinishing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the loading dialog only if it is still showing.
		closeDialog();
	}
	
	 private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		 
		 @Override
		 public void onItemClick(AdapterView<?> parent, View view, int position,
				 long id) {
			 // Item clicks only show a toast.
			 Toast.makeText(ServerNet_SurroundingWifiActivity.this, "地图功能暂时无法使用", Toast.LENGTH_LONG).show();
		 }
	 }
	 
	 private void scrollListViewListener() {
		 listView.setOnScrollListener(new OnScrollListener() {  
			 @Override  
			 public void onScroll(AbsListView arg0, int arg1, int arg2,int arg3) {  
				 
			 }  
			 //滚动状态改变时回调
			 @Override   
			 public void onScrollStateChanged(AbsListView view, int scrollState) {  
				 switch (scrollState) {  
				 // 当不滚动时  
				 case OnScrollListener.SCROLL_STATE_IDLE:
					 // 判断滚动到底部  
					 int lastVisibleIndex = listView.getLastVisiblePosition();
					 int size = 0;
					 if (wifiPointList!= null) {
						 ULog.d("TAG", " ----- 2222  lastVisiblePosition = "+ lastVisibleIndex + "  --- size = " + size);
						 // 判断滚动条到了最底部
						 size = wifiPointList.size();
						 // The bottom is reached when the last visible index plus one equals the
						 // list size, e.g. index 9 with 10 items.
						 if ((lastVisibleIndex + 1) == size) {
							 ULog.d("TAG", " ----- 3333  mPage = " + mPage + " -- maxPage = " + maxPage);
							 //----加载数据。。。--- 
							 if (mPage >= maxPage) { //总页码完毕，不做操作
								 closeDialog();
							 } else { //还有下一页，加载数据
								 // The page is advanced before the request; MESSAGE_LIST_ADD_FAILD
								 // rolls it back.
								 mPage++;
								 closeDialog();
								 showDialog();
								 //加载下一页数据
								 searchAroundWifi(mPage, true);							 }
						 }
					 }
					 break;
				 }
			 }  
		 });  
	 } 
	 
	/**
	 * Called from the handler only with page 1 as a first load.
	 */
	private void laodData(int currentPage, boolean isAddData) {
		searchAroundWifi(currentPage, isAddData);
	}
	
	//热点列表数据处理
	private void findWifiDataByURL(final String url, final boolean isAddData) {
		// Hides the refresh and empty views so that the result of this request decides what is
		// shown.
		refreshView.setVisibility(View.GONE);
		alertEmptyMsg.setVisibility(View.GONE);
		try {
			if (getWifiDataThread != null) {
				getWifiDataThread = null;
			}
			// A new thread is started for every request.
			getWifiDataThread = new Thread() {
				@Override
				public void run() {
					try {
						requestWifiPointData(url, handler, isAddData);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			// 获取Wifi热点数据
			getWifiDataThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	  /**
     * 请求周边wifi热点
     */
    public void requestWifiPointData(String url, final Handler handler, boolean isAddData) {
    	// Runs on the worker thread: it writes the result fields the handler reads, then posts the
    	// matching message.
    	if (url != null) {
    		ResultWifiPoint resultWifiPoint = ServiceNetDao.getResultWifiPoint(url, handler);
    		ULog.d("TAG", " --- request success");
    		ULog.d("TAG", " --- resultWifiPoint");
    		if (resultWifiPoint != null) {
    			// Only rtCode 200 counts as success; any other code, like a null result, posts an
    			// append failure or a first-load failure.
    			if (200 == resultWifiPoint.rtCode) {
    				totalCount = resultWifiPoint.count; //总个数
    				if (isAddData) { //列表添加数据
    					if (addWifiPointList != null) {
    						addWifiPointList.clear();
    					}
    					// Replaced by the new page's list, which the handler then appends.
    					addWifiPointList = resultWifiPoint.list;
    					handler.sendEmptyMessage(MESSAGE_LIST_ADD_SUCCESS);
    				} else { //首次加载
    					wifiPointList = resultWifiPoint.list;
    					handler.sendEmptyMessage(MESSAGE_FIRST_REQUEST_SUCCESS);
    		        	// pageTotal runs after the message is posted and uses the totalCount
    		        	// stored above.
    		        	pageTotal();//计算页码
    				}
    			} else {
    				 if (isAddData) {
    					 handler.sendEmptyMessage(MESSAGE_LIST_ADD_FAILD);
    		  	    }else {
		    		    	// The refresh button resets paging and reposts the location-success
		    		    	// message, reloading page 1 with the stored coordinates.
		    		    	refreshBtn.setOnClickListener(new OnClickListener() {
		    						@Override
		    						public void onClick(View v) {
		    							showDialog();
		    							mPage = 1;
		    							maxPage = 0;
		    							totalCount = 0;
		    							Message msg = Message.obtain(handler, MESSAGE_LOCATION_SUCCESS);
		    							handler.sendMessage(msg);
		    						}
		    					});
		    			    handler.sendEmptyMessage(MESSAGE_FIRST_REQUEST_FAILD);
    		    	  }
    			}
    		} else {
    			  if (isAddData) {
    				  handler.sendEmptyMessage(MESSAGE_LIST_ADD_FAILD);
    	  	    }else {
	    		    	// Same refresh handling as for a non-200 code, here for a null result.
	    		    	refreshBtn.setOnClickListener(new OnClickListener() {
	    						@Override
	    						public void onClick(View v) {
	    							showDialog();
	    							mPage = 1;
	    							maxPage = 0;
	    							totalCount = 0;
	    							Message msg = Message.obtain(handler, MESSAGE_LOCATION_SUCCESS);
	    							handler.sendMessage(msg);
	    						}
	    					});
	    			   handler.sendEmptyMessage(MESSAGE_FIRST_REQUEST_FAILD);
    		    }
    		}
    	}
    }
    //记算总页码
	private void pageTotal() {
		ULog.d("TAG", " --- maxPage = " + maxPage);
		// Rounds up: 23 items at 10 per page gives 2 remainder 3, so 3 pages; 20 gives 2; 0 gives
		// 0.
		if (totalCount%amount > 0) {
			maxPage = totalCount/amount + 1;
		} else {
			maxPage = totalCount/amount;
		}
	}
	
	/**
	 * Returns null, not an empty list, for null or empty input; a null entry becomes a null
	 * element.
	 */
	private ArrayList<ServiceNetInfo> changeWifiListToNetList(List<WifiPointInfo> wifiList) {
		ArrayList<ServiceNetInfo> netList = null;
		if (wifiList != null && wifiList.size() > 0) {
			netList = new ArrayList<ServiceNetInfo>();
			for (int i = 0; i < wifiList.size(); i++) {
				netList.add(changeWifiPointToNetPoint(wifiList.get(i)));
			}
		}
		return netList;
	}
	
	/**
	 * Copies name, address, distance and coordinates, and sets the net number to an empty string;
	 * null input gives null.
	 */
	private ServiceNetInfo changeWifiPointToNetPoint(WifiPointInfo wifiInfo) {
		ServiceNetInfo serviceNetInfo = null;
		if (wifiInfo != null) {
			serviceNetInfo = new ServiceNetInfo();
			serviceNetInfo.setNetAddress(wifiInfo.wifiAddress);
			serviceNetInfo.setNetDistance(wifiInfo.wifiDistance);
			serviceNetInfo.setNetName(wifiInfo.wifiName);
			serviceNetInfo.setYyt_latitude(wifiInfo.wifiLat);
			serviceNetInfo.setYyt_longitude(wifiInfo.wifiLng);
			serviceNetInfo.setNetNum("");
		}
		return serviceNetInfo;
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

/*
 * Shows a paged list of service outlets for the province, city and area held by the
 * ServerNetHelper singleton, and can switch to a nearby-outlet search driven by a location fix.
 * Each fetch runs on a plain background thread that calls ServiceNetDao and posts its result or
 * status as a Message to mHandler, so every list, adapter and view change happens on the main
 * thread inside handleMessage. Area results live in serviceNetInfos and nearby results in
 * serviceNetLocationInfos; whichever handler case loads one sets the other to null, so the scroll
 * listener pages only the active mode. A floating button owned by the MyApp application object
 * starts location, and the resulting fix can offer a city switch or open the nearby-search screen.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.ServiceNetAdapter;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.ServerBranchInfo;
import com.lanvadex.kefu.bean.ServiceNetInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.ServiceNetDao;
import com.lanvadex.kefu.map.ManageDataParse;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ServerNetHelper;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.SimpleBlueDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ServerNet_BusinessHallActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Log tag for this screen; some calls log under the literal "TAG" or "hall_log" instead.
	 */
	private static final String TAG = "ServerNet_EnterActivity";
	/**
	 * Holds the latest fetch thread; each fetch replaces it with a new thread, and onDestroy
	 * passes it to removeCallbacks.
	 */
	private Thread mThread = null;
	private String mUrl = "";
	
	/**
	 * Declared but never assigned in this class, so it stays null.
	 */
	SharedPreferences sharedata = null;
	/**
	 * Current page index, starting at 1; it is raised before a page request and lowered again by
	 * the handler or the request methods when a page fails or comes back empty.
	 */
	private int mPage = 1;
	/**
	 * Page count derived from the total that message 567 reports; it stays 0 until then, so mPage
	 * >= maxPage holds and scrolling loads no further pages.
	 */
	private int maxPage = 0;
	/**
	 * Passed to the detail screen as "type"; empty until a scroll loads another page, then "6".
	 */
	private String type = "";
	private int totalCount = 0;
	/**
	 * Page size sent with every area request and used to derive maxPage.
	 */
	private int amount = 4;
	/**
	 * Stays true until either button of the city-switch dialog is pressed, so that prompt is
	 * offered at most once per activity instance.
	 */
	private boolean isCancel = true;
	/**
	 * True between onResume and onPause/onStop; gates the city-switch prompt and the floating-view
	 * redisplay in the handler.
	 */
	private boolean isCurrentActivity = true;
	private boolean isOncreate = true;
	private Context mContext;
	private String addressName_co;
	private String locCity;
	private String searchCity;
	/**
	 * True after a location fix is handled (message 532) and reset to false when the floating
	 * button starts a new location (message 11).
	 */
	public boolean isSearch = false;
	private String currentProvinceName;

	private String currentCityName;

	/**
	 * Empty means no area filter; message 353 reloads it from ServerNetHelper and the city-switch
	 * dialog resets it to "".
	 */
	private String currentAreaName = "";
	/**
	 * Set by the floating button so the next location fix also opens the nearby-search screen;
	 * cleared once that screen is started.
	 */
	public boolean isOnClick = false;
	/**
	 * refreshView is the retry panel shown when a first load fails or returns null; refreshBtn
	 * inside it triggers a full reload.
	 */
	private ViewGroup refreshView, refreshBtn;

	/**
	 * 数据
	 */
	private ArrayList<ServiceNetInfo> serviceNetInfos;
	/**
	 * Nearby-search results; non-null only in nearby mode, which makes the scroll listener page
	 * with the nearby query instead of the area query.
	 */
	private ArrayList<ServiceNetInfo> serviceNetLocationInfos;
	/**
	 * Shared adapter for both modes; the handler either swaps its list with setmList or replaces
	 * it with a new instance.
	 */
	private ServiceNetAdapter<Object> serviceNetAdapter = null;
	/**
	 * 控件
	 */
	private ListView mListView = null;
	private TextView alertEmptyMsg = null;
	private Dialog loadingDialog;
	/**
	 * Coordinates, province and city from the last location fix; they stay null until the first
	 * fix, and the nearby query and search screen read them.
	 */
	private Double mLongitude;
	private Double mLatotude;
	private String mProvince;
	private String mCity;
	/**
	 * Created anew on each setLocationOption call.
	 */
	private LocationClient mLocClient;

	/**
	 * Builds the views, registers mHandler with ServerNetHelper at slot 0, then starts loading
	 * page 1 of the area list with the helper's province and city and an empty area.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_hall_layout);
		mContext = this;
		mListView = (ListView) findViewById(R.id.net_listview);
		alertEmptyMsg = (TextView) findViewById(R.id.alertEmptyData);
		mListView.setOnItemClickListener(new ListViewItemClickListener());
		scrollListViewListenner();
		initRefresh();
		// Registering the handler first lets the helper deliver messages such as the refresh
		// request before the first fetch completes.
		ServerNetHelper.getInstance().setHandler(0, mHandler);
		currentProvinceName = ServerNetHelper.getInstance()
				.getCurrentProvinceName();
		currentCityName = ServerNetHelper.getInstance().getCurrentCityName();
		// serviceNetInfos is still null here, so requestCtData takes its first-page branch and the
		// list is not copied.
		mUrl = ServiceNetDao.getPrivinceAreaUrl(currentProvinceName,
				currentCityName, currentAreaName, mPage, amount);
		ULog.d(TAG, "mUrl===" + mUrl);
		fillDataByUrl(mUrl);
		ULog.d("TAG", " *** onCreate currentP = " + currentProvinceName
				+ " cC = " + currentCityName + " cA = " + currentAreaName);
	}

	/**
	 * Wires the retry button to a full reload (message 353) and creates the app-wide floating
	 * button hidden; onResume shows it again.
	 */
	private void initRefresh() {
		refreshView = (ViewGroup) findViewById(R.id.refreshContent);
		refreshBtn = (ViewGroup) findViewById(R.id.refreshBtn);
		refreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(353);
			}
		});
		((MyApp) getApplicationContext())
				.setFloatViewClick(new SearchYytButtonListener());
		((MyApp) getApplicationContext()).createView();
		((MyApp) getApplicationContext()).ShowFloatView(false);
	}

	/**
	 * Pages the list on scroll: when scrolling stops with the last row visible, it requests the
	 * next page for whichever list is active, and it toggles the adapter's busy flag by scroll
	 * state.
	 */
	private void scrollListViewListenner() {
		/**
		 * listview滚动监听
		 */
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					try {
						// Example: with 4 rows loaded the last index is 3, so 3 + 1 == 4 and the
						// next page is requested.
						int lastVisiblePosition = mListView
								.getLastVisiblePosition();
						if (serviceNetInfos != null) {
							int size = serviceNetInfos.size();
							if (lastVisiblePosition + 1 == size) {
								// Stops at the last page reported by message 567; with maxPage
								// still 0 no further page is requested.
								if (mPage >= maxPage) {
									closeDialog();
									return;
								} else {
									mPage = mPage + 1;
									mUrl = ServiceNetDao
											.getPrivinceAreaUrl(currentProvinceName, currentCityName, currentAreaName, mPage,amount);
									// From here on, item clicks pass "6" as the type to the detail
									// screen.
									type = "6";
									closeDialog();
									fillDataByUrl(mUrl);
								}
							}
						}
						
						// Checked independently of the area list; because the handler nulls the
						// inactive list, at most one branch normally fires.
						if (serviceNetLocationInfos != null) {
							int size = serviceNetLocationInfos.size();
							ULog.d("hall_log", "搜索周报结果size:"+size+"  lastVisiblePosition:"+lastVisiblePosition);							
							if (lastVisiblePosition + 1 == size) {
								if (mPage >= maxPage) {
									closeDialog();
									return;
								} else {
									mPage = mPage + 1;
									// Strips administrative suffixes so the query carries bare
									// names, e.g. "广东省" becomes "广东" and a city "深圳市" becomes
									// "深圳"; mProvince and mCity must already be set by a location
									// fix.
									String mProviceBD = mProvince.replaceAll("自治区", "")
											.replaceAll("省", "").replaceAll("特别行政区", "")
											.replaceAll("市", "");
									String mCityBD = mCity.replaceAll("市", "").replaceAll("盟", "");
									// Nearby query with the stripped province and city, the fix
									// coordinates, a distance of 5, a page size of 4 and the
									// incremented page index.
									String mUrl = "http://service.example:8005/public/sjkf/servicenet/Surrounding_query?"
											+"fenlei=1&Province="
											+ mProviceBD
											+ "&City="
											+ mCityBD
											+ "&lng=" + String.valueOf(mLongitude)
											+ "&lat=" + String.valueOf(mLatotude)
											+"&distince=5&PageSize="+4+"&PageIndex="+mPage;
									type = "6";
									ULog.d(TAG, "周边搜索分页=="+mUrl);
									closeDialog();
									fillDataByUrlZB(mUrl);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Idle and touch scrolling clear the busy flag and fling sets it; each change
					// redraws the rows through notifyDataSetChanged.
					if (serviceNetAdapter != null) {
						serviceNetAdapter.setFlagBusy(false);
						serviceNetAdapter.notifyDataSetChanged();
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					if (serviceNetAdapter != null) {
						serviceNetAdapter.setFlagBusy(false);
						serviceNetAdapter.notifyDataSetChanged();
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					if (serviceNetAdapter != null) {
						serviceNetAdapter.setFlagBusy(true);
						serviceNetAdapter.notifyDataSetChanged();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 *启动一键搜营业厅功能
	 */
	private void serchYytInfo() {
		// Opens the nearby-search screen with the stripped province and city, the raw city and the
		// coordinates, then logs the visit; it needs a completed location fix because mProvince
		// and mCity are dereferenced.
		refreshView.setVisibility(View.GONE);
		String mProviceBD = mProvince.replaceAll("自治区", "").replaceAll("省", "").replaceAll("特别行政区", "").replaceAll("市", "");
		String mCityBD = mCity.replaceAll("市", "").replaceAll("盟", "");
		Intent intent = new Intent(mContext, ServerNet_LocationActivity.class);
		intent.putExtra("provicebd", mProviceBD);
		intent.putExtra("citybd", mCityBD);
		intent.putExtra("city", mCity);
		intent.putExtra("longitude", mLongitude);
		intent.putExtra("latotude", mLatotude);
		// CLEAR_TOP reuses an existing search screen in the task instead of stacking another.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		new JumpVisitorLogs(mContext,
				SurfingConstant.APPID_SNET, "5", null, "搜周边");
	}
	/**
	 * Shows the loading dialog and starts a thread that fetches mUrl through requestCtData, which
	 * posts the merged area list to mHandler.
	 */
	private void fillDataByUrl(final String mUrl) {
		ULog.d("hall_log", "营业网点请求url--》" + mUrl);
		try {
			if (Tools.getNetWorkName(mContext).equals("ChinaNet")) {
				showDialog();
			} else {
				showDialog();
			}
			if (mThread != null) {
				mThread = null;
			}
			// The thread reads the field serviceNetInfos when it runs, so a null there means a
			// first page and a non-null list means the new page is appended.
			mThread = new Thread() {
				@Override
				public void run() {
					try {
						requestCtData(mUrl, serviceNetInfos,
								mHandler);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			mThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as fillDataByUrl but for the nearby query, fetched through requestCtDataZB and reported
	 * as message 533.
	 */
	private void fillDataByUrlZB(final String mUrl) {
		ULog.d("hall_log", "营业网点请求url--》" + mUrl);
		try {
			if (Tools.getNetWorkName(mContext).equals("ChinaNet")) {
				showDialog();
			} else {
				showDialog();
			}
			if (mThread != null) {
				mThread = null;
			}
			mThread = new Thread() {
				@Override
				public void run() {
					try {
						requestCtDataZB(mUrl, serviceNetLocationInfos,
								mHandler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			mThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the fetch thread. With no existing list it fetches and posts the page as is;
	 * otherwise it appends the new page to a deep copy of the shown list and posts the copy as
	 * message 512, so the adapter's current list is not modified off the main thread.
	 */
	public ArrayList<ServiceNetInfo> requestCtData(String mUrl,
			ArrayList<ServiceNetInfo> serviceNetInfos, Handler mHandler) {
		ArrayList<ServiceNetInfo> serviceNetInfosTemp = new ArrayList<ServiceNetInfo>();
		// First-page branch: a null result from the DAO posts nothing here.
		if (serviceNetInfos == null) {
			serviceNetInfosTemp = null;
			if (mUrl != null) {
				serviceNetInfosTemp = ServiceNetDao.getDataArrayList(mUrl,
						mHandler);
				if (serviceNetInfosTemp != null) {
					Message message = new Message();
					message.what = 512;
					message.obj = serviceNetInfosTemp;
					mHandler.sendMessage(message);
				}
			}
		} else {
			// If the copy fails, serviceNetInfosTemp remains the empty list created above, so only
			// the new page gets posted.
			try {
				serviceNetInfosTemp = (ArrayList<ServiceNetInfo>) deepCopy(serviceNetInfos);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			if (mUrl != null) {
				ArrayList<ServiceNetInfo> infos = ServiceNetDao
						.getDataArrayList(mUrl, mHandler);
				// An empty or null page posts nothing and undoes the page increment made by the
				// scroll listener.
				if (infos != null && infos.size() > 0) {
					serviceNetInfosTemp.addAll(infos);
					Message message = new Message();
					message.what = 512;
					message.obj = serviceNetInfosTemp;
					mHandler.sendMessage(message);
				} else {
					// 没有新数据时页码回退
					mPage--;
				}
			}
		}
		return serviceNetInfosTemp;
	}
	/**
	 * Nearby-mode counterpart of requestCtData: same copy-and-append rule and page rollback, using
	 * getDataArrayListZb and message 533.
	 */
	public ArrayList<ServiceNetInfo> requestCtDataZB(String mUrl,
			ArrayList<ServiceNetInfo> serviceNetInfosZb, Handler mHandler) {
		ArrayList<ServiceNetInfo> serviceNetInfosTempZb = new ArrayList<ServiceNetInfo>();
		if (serviceNetInfosZb == null) {
			serviceNetInfosTempZb = null;
			if (mUrl != null) {
				serviceNetInfosTempZb = ServiceNetDao.getDataArrayListZb(mUrl,
						mHandler);
				if (serviceNetInfosTempZb != null) {
					Message message = new Message();
					message.what = 533;
					message.obj = serviceNetInfosTempZb;
					mHandler.sendMessage(message);
				}
			}
		} else {
			try {
				serviceNetInfosTempZb = (ArrayList<ServiceNetInfo>) deepCopy(serviceNetInfosZb);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			if (mUrl != null) {
				ArrayList<ServiceNetInfo> infos = ServiceNetDao
						.getDataArrayListZb(mUrl, mHandler);
				if (infos != null && infos.size() > 0) {
					serviceNetInfosTempZb.addAll(infos);
					Message message = new Message();
					message.what = 533;
					message.obj = serviceNetInfosTempZb;
					mHandler.sendMessage(message);
				} else {
					// 没有新数据时页码回退
					mPage--;
				}
			}
		}
		return serviceNetInfosTempZb;
	}
	/**
	 * 深拷贝
	 * @param src
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public List deepCopy(List src) throws IOException, ClassNotFoundException {
		// Copies the list by Java serialization into a byte array and reading it back, so every
		// element must be Serializable or writeObject throws NotSerializableException.
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);
		ByteArrayInputStream byteIn = new ByteArrayInputStream(
				byteOut.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		List dest = (List) in.readObject();
		return dest;
	}

	@Override
	public void onStart() {
		super.onStart();
		ULog.d("hall_log", "---onStart---");

	}

	@Override
	protected void onResume() {
		// If the helper's city changed while this screen was hidden, the area is cleared and
		// message 353 reloads the list from the helper's values.
		super.onResume();
		GlobalVar.isBusinessHallShow = true;
		ULog.d("hall_log", "---onResume---");
		ULog.d("TAG", " *** onResume currentP = " + currentProvinceName
				+ " cC = " + currentCityName + " cA = " + currentAreaName);
		if (currentCityName != null
				&& !currentCityName.equals(ServerNetHelper.getInstance()
						.getCurrentCityName())) {
			ServerNetHelper.getInstance().setCurrentAreaName("");
			mHandler.sendEmptyMessage(353);
		}
		((MyApp) getApplicationContext()).ShowFloatView(true);
		if (!isSearch) {
			ULog.d("hall_log", "---onResume---");
		}
		isCurrentActivity = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		GlobalVar.isBusinessHallShow = false;
		isCurrentActivity = false;
		((MyApp) getApplicationContext()).ShowFloatView(false);
		ULog.d("hall_log", "---onPause()---");
	}

	@Override
	protected void onStop() {
		super.onStop();
		GlobalVar.isBusinessHallShow = false;
		isCurrentActivity = false;
		((MyApp) getApplicationContext()).ShowFloatView(false);
	}

	/**
	 * Clears the adapter's image cache, closes the loading dialog and removes the floating view
	 * before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		// 因为用了缓存，activity结束时清除缓存
		if (serviceNetAdapter != null) {
			MyImageLoader myImageLoader = serviceNetAdapter.getImageLoader();
			if (myImageLoader != null) {
				myImageLoader.clearCache();
			}
		}
		mHandler.removeCallbacks(mThread);
		closeDialog();
		((MyApp) getApplicationContext()).removeView();
		super.onDestroy();
	}

	/**
	 * Main-thread handler that receives fetch results and status codes from the fetch threads, the
	 * DAO, ServerNetHelper and the location callback; it is the only place the lists and adapter
	 * are replaced.
	 */
	private Handler mHandler = new Handler() {
		private String addressName_cp;
		private String searchProvince;

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Area result: the posted list becomes serviceNetInfos and the nearby list is dropped
			// so scroll paging follows area mode.
			case 512:
				ULog.d("hall_log", "THREAD_SERVICE_LISTVIEW");
				try {
					serviceNetLocationInfos=null;
					serviceNetInfos = (ArrayList<ServiceNetInfo>) msg.obj;
					if (serviceNetAdapter == null) {
						ULog.d("hall_log", "电信网点返回后数据处理  serviceNetAdapter==null");
						serviceNetAdapter = new ServiceNetAdapter<Object>(
								mContext, serviceNetInfos, currentCityName);
						mListView.setAdapter(serviceNetAdapter);
					} else {
						ULog.d("hall_log", "serviceNetAdapter.notifyDataSetChanged()");
						serviceNetAdapter.setmList(serviceNetInfos);
						serviceNetAdapter.notifyDataSetChanged();
					}
					// An empty list rebinds a fresh adapter and shows "暂无数据" (no data); a
					// non-empty one clears the message and hides the retry panel.
					if (serviceNetInfos != null) {
						if (serviceNetInfos.size() <= 0) {
							serviceNetAdapter = new ServiceNetAdapter<Object>(
									mContext, serviceNetInfos, currentCityName);
							mListView.setAdapter(serviceNetAdapter);
							refreshView.setVisibility(View.GONE);
							alertEmptyMsg.setText("暂无数据");
						}else{
							refreshView.setVisibility(View.GONE);
							alertEmptyMsg.setText("");
						}
					}else{
						ULog.d("hall_log", "serviceNetInfos返回为null");
						//不管返回值是否为null都显示其
						serviceNetInfos=new ArrayList<ServiceNetInfo>();
						serviceNetAdapter = new ServiceNetAdapter<Object>(
								mContext, serviceNetInfos, currentCityName);
						mListView.setAdapter(serviceNetAdapter);
						refreshView.setVisibility(View.VISIBLE);
					}
					closeDialog();
				} catch (Exception e) {
					e.printStackTrace();
					closeDialog();
				}
				break;
			// Failure: rebinds a new adapter on the current area list and shows the retry panel.
			case 528:
				ULog.d("hall_log", "THREAD_SERVCE_ERROR");
				serviceNetAdapter = new ServiceNetAdapter<Object>(
				mContext,serviceNetInfos, currentCityName);
				mListView.setAdapter(serviceNetAdapter);
				refreshView.setVisibility(View.VISIBLE);
				closeDialog();
				break;
			// Full reload: takes province, city and area from ServerNetHelper, resets to page 1
			// and sets the list to null so the fetch starts a fresh list instead of appending.
			case 353:
				ULog.d("hall_log", "SERVICENET_REFRESH");
				currentProvinceName = ServerNetHelper.getInstance()
						.getCurrentProvinceName();
				currentCityName = ServerNetHelper.getInstance()
						.getCurrentCityName();
				currentAreaName = ServerNetHelper.getInstance()
						.getCurrentAreaName();
				mPage = 1;
				mUrl = ServiceNetDao.getPrivinceAreaUrl(currentProvinceName,
						currentCityName, currentAreaName, mPage,amount);
				ULog.d("TAG", " --- " + currentProvinceName + " - "
						+ currentCityName + " - " + currentAreaName);
				// Clearing before nulling empties the adapter's rows at once, since the adapter
				// may hold this same list.
				if (serviceNetInfos != null) {
					serviceNetInfos.clear();
					if (serviceNetAdapter != null) {
						serviceNetAdapter.notifyDataSetChanged();
					}
					serviceNetInfos = null;
				}
				fillDataByUrl(mUrl);
				break;
			// Map-sourced branch list: converted to outlet entries and sorted by ascending
			// distance; an empty source list leaves the screen unchanged apart from closing the
			// dialog.
			case 515:
				refreshView.setVisibility(View.GONE);
				ArrayList<ServerBranchInfo> serverList = ManageDataParse
						.getSBList();
				ULog.d("hall_log", "THREAD_MAP_THIRD  serverList.size():"+serverList.size());
				if (serverList.size() != 0) {
					serviceNetLocationInfos = ServiceNetDao
							.parseMapData(serverList);
					Comparator comp = new ComparatorImpl();
					Collections.sort(serviceNetLocationInfos, comp);
					if(serviceNetAdapter==null){
						serviceNetAdapter = new ServiceNetAdapter<Object>(
								mContext, serviceNetLocationInfos, "local");
						mListView.setAdapter(serviceNetAdapter);
					}else{
						ULog.d("hall_log", "THREAD_MAP_THIRD  serviceNetAdapter!=null");
						serviceNetAdapter.setmList(serviceNetLocationInfos);
						serviceNetAdapter.notifyDataSetChanged();
					}
					if(serviceNetLocationInfos.isEmpty()){
						alertEmptyMsg.setText("没有您查询的信息！");
					}else{
						alertEmptyMsg.setText("");
					}
				}
				closeDialog();
				break;
			// No nearby outlets: shows an empty nearby list with a message saying none were found
			// within 5 km.
			case 3:
				try {
					refreshView.setVisibility(View.GONE);
					closeDialog();
					serviceNetLocationInfos = new ArrayList<ServiceNetInfo>();
					if (serviceNetAdapter == null
							&& serviceNetLocationInfos != null) {
						serviceNetAdapter = new ServiceNetAdapter<Object>(
								mContext, serviceNetLocationInfos, "local");
						mListView.setAdapter(serviceNetAdapter);
					} else if (serviceNetAdapter != null) {
						serviceNetAdapter.notifyDataSetChanged();
					}
					alertEmptyMsg.setText("在您周边5km范围内暂未搜索到营业厅网点！");
				} catch (Exception e) {
				}
				break;
			// Nearby result from requestCtDataZB: mirrors case 512 but drops the area list, so
			// scroll paging switches to the nearby query.
			case 533:
				try {
					((MyApp) getApplicationContext()).ShowFloatView(true);
					serviceNetInfos=null;
					serviceNetLocationInfos = (ArrayList<ServiceNetInfo>) msg.obj;
					if (serviceNetAdapter == null) {
						serviceNetAdapter = new ServiceNetAdapter<Object>(
								mContext, serviceNetLocationInfos, currentCityName);
						mListView.setAdapter(serviceNetAdapter);
					} else {
						serviceNetAdapter.setmList(serviceNetLocationInfos);
						serviceNetAdapter.notifyDataSetChanged();
					}
					if (serviceNetLocationInfos != null) {
						if (serviceNetLocationInfos.size() <= 0) {
							serviceNetAdapter = new ServiceNetAdapter<Object>(
									mContext, serviceNetLocationInfos, currentCityName);
							mListView.setAdapter(serviceNetAdapter);
							refreshView.setVisibility(View.GONE);
							alertEmptyMsg.setText("暂无数据");
						}else{
							refreshView.setVisibility(View.GONE);
							alertEmptyMsg.setText("");
						}
					}else{
						//不管返回值是否为null都显示其
						serviceNetLocationInfos=new ArrayList<ServiceNetInfo>();
						serviceNetAdapter = new ServiceNetAdapter<Object>(
								mContext, serviceNetLocationInfos, currentCityName);
						mListView.setAdapter(serviceNetAdapter);
						refreshView.setVisibility(View.VISIBLE);
					}
					closeDialog();
				} catch (Exception e) {
					e.printStackTrace();
					closeDialog();
				}
				break;
			// Cases 15 and 16 both reset the nearby list to empty, bind or refresh the adapter in
			// local mode, and show a network error toast.
			case 15:
				try {
					closeDialog();
					serviceNetLocationInfos = new ArrayList<ServiceNetInfo>();
					if (serviceNetAdapter == null
							&& serviceNetLocationInfos != null) {
						serviceNetAdapter = new ServiceNetAdapter<Object>(
								mContext, serviceNetLocationInfos, "local");
						mListView.setAdapter(serviceNetAdapter);
					} else if (serviceNetAdapter != null) {
						serviceNetAdapter.notifyDataSetChanged();
					}
					Toast.makeText(mContext, "网络不给力，请重新搜索！",
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {
				}
				break;
			case 16:
				closeDialog();
				try {
					serviceNetLocationInfos = new ArrayList<ServiceNetInfo>();
					if (serviceNetAdapter == null
							&& serviceNetLocationInfos != null) {
						serviceNetAdapter = new ServiceNetAdapter<Object>(
								mContext, serviceNetLocationInfos, "local");
						mListView.setAdapter(serviceNetAdapter);
					} else if (serviceNetAdapter != null) {
						serviceNetAdapter.notifyDataSetChanged();
					}
					Toast.makeText(mContext, "网络不给力，请重新搜索！",
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {

				}
				break;
			// Cases 1001 and 1002: a failure on page 1 shows the retry panel; on a later page it
			// undoes the page increment and shows a toast.
			case 1001:
				closeDialog();
				if(mPage == 1){
					refreshView.setVisibility(View.VISIBLE);
				} else {
					refreshView.setVisibility(View.GONE);
					mPage--;
					Toast.makeText(mContext, "加载失败，请稍后再试！", 1000)
							.show();
				}
				break;
			case 1002:
				closeDialog();
				if(mPage == 1){
					refreshView.setVisibility(View.VISIBLE);
				} else {
					refreshView.setVisibility(View.GONE);
					mPage--;
					Toast.makeText(mContext, "加载失败，请稍后再试！", 1000)
							.show();
				}
				break;
				/**
				 * 回到页面
				 */
			case -209992:
				if (isCurrentActivity) {
					((MyApp) getApplicationContext()).ShowFloatView(true);
				}
				break;
			// Total outlet count arrives in arg1. Example: 10 outlets with amount 4 gives 10 % 4 =
			// 2, so maxPage = 10 / 4 + 1 = 3; 8 outlets gives exactly 2.
			case 567:
				// 网点总数
				totalCount = msg.arg1;
				// 网点页数
				if (totalCount % amount > 0){
					maxPage = (totalCount / amount) + 1;
				} else {
					maxPage = totalCount / amount;
				}
				break;
			// Undoes a page increment but never goes below page 1.
			case 8193:
				if (mPage > 1) {
					mPage--;
				}
				break;
			// Query failure: resets the nearby list to empty and shows a toast; a new adapter here
			// is built with both "local" and the current city.
			case 1003:
				try {
					closeDialog();
					serviceNetLocationInfos = new ArrayList<ServiceNetInfo>();
					if (serviceNetAdapter == null
							&& serviceNetLocationInfos != null) {
						serviceNetAdapter = new ServiceNetAdapter<Object>(
								mContext, serviceNetLocationInfos, "local",currentCityName);
						mListView.setAdapter(serviceNetAdapter);
					} else if (serviceNetAdapter != null) {
						serviceNetAdapter.notifyDataSetChanged();
					}
					Toast.makeText(mContext, "查询失败，请稍后再试！", Toast.LENGTH_LONG)
							.show();
				} catch (Exception e) {
				}
				break;
			// Closes the loading dialog and hides the retry panel.
			case 1000:
				closeDialog();
				refreshView.setVisibility(View.GONE);
				break;
			// Sent by the floating button just before location starts.
			case 11:
				isSearch = false;
				((MyApp) getApplicationContext()).ShowFloatView(true);
				break;
			// Location fix ready: strips administrative suffixes from the fix's province and city,
			// offers a switch when the fixed city differs from the shown city, then opens the
			// nearby-search screen if the floating button asked for it.
			case 532:
				isSearch = true;
				addressName_cp = mProvince;
				String addressName_c = mCity;
				addressName_co = addressName_c;
				searchProvince = addressName_cp.replaceAll("自治区", "")
						.replaceAll("省", "").replaceAll("特别行政区", "")
						.replaceAll("市", "");
				searchCity = addressName_co.replaceAll("市", "").replaceAll("盟",
						"");
				ULog.d(TAG, "searchCity->" + searchCity + ",addressName_co->"
						+ addressName_co);
				ULog.d(TAG, "searchProvince->" + searchProvince
						+ ",addressName_cp->" + addressName_cp);
				// Falls back to "北京" when no city is set, so the comparison below still has a
				// value.
				if (!TextUtils.isEmpty(currentCityName)) {
					locCity = currentCityName;
				} else {
					locCity = "北京";
				}
				// The prompt appears only while this screen is visible and before either dialog
				// button has been pressed.
				if (!locCity.equals(searchCity) && isCancel && isCurrentActivity) {
					showNormalDia(mContext, searchCity, searchProvince);
				}
				isOncreate = false;
				((MyApp) getApplicationContext()).ShowFloatView(true);
				if (isOnClick) {
					serchYytInfo();
					isOnClick = false;
				}
				break;
			}
		}

	};

	/**
	 * Opens the detail screen for the tapped outlet and logs the visit with its id and name.
	 */
	public class ListViewItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Looks the item up in the adapter's current list by the row id cast to int, so that
			// id must be the item's index in that list.
			ServiceNetInfo mServiceNetInfo = (ServiceNetInfo) serviceNetAdapter.getmList().get(
					(int) id);
			Intent mIntent = new Intent(mContext,
					ServerListItemDetailsActivity.class);
			// Passes the individual fields and the whole ServiceNetInfo, plus the current city, to
			// the detail screen.
			mIntent.putExtra("type", type);
			mIntent.putExtra("net_id", new StringBuilder().append(
					mServiceNetInfo.getNetid()).toString());
			mIntent.putExtra("address", mServiceNetInfo.getNetAddress());
			mIntent.putExtra("name", mServiceNetInfo.getNetName());
			mIntent.putExtra("telephone", mServiceNetInfo.getNetNum());
			mIntent.putExtra("time", mServiceNetInfo.getNetTime());
			mIntent.putExtra("netcricle", mServiceNetInfo.getNetCricle());
			mIntent.putExtra("netcricle", mServiceNetInfo.getNetCricle());
			mIntent.putExtra("distance", mServiceNetInfo.getNetDistance());
			mIntent.putExtra("netimgUrl", mServiceNetInfo.getNetImageUrl());
			mIntent.putExtra("mServiceNetInfo", mServiceNetInfo);
			mIntent.putExtra("city", currentCityName);
			startActivity(mIntent);

			new JumpVisitorLogs(mContext,
					SurfingConstant.APPID_SNET, "1", new StringBuilder().append(
							mServiceNetInfo.getNetid()).toString(), mServiceNetInfo
							.getNetName());
		}
	}

	/**
	 * 显示进度提示框
	 */
	public void showDialog() {
		// Creates the full-screen loading dialog on first use and afterwards only re-shows it, so
		// repeated calls never stack dialogs.
		if (loadingDialog == null) {
			View view = this.getLayoutInflater().inflate(R.layout.myload, null);
			loadingDialog = new Dialog(mContext, R.style.loading_dialog);
			loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			loadingDialog.show();
		} else {
			if (!loadingDialog.isShowing())
				loadingDialog.show();
		}
	}

	/**
	 * 关闭进度提示框
	 */
	private void closeDialog() {
		// Safe to call repeatedly or before the dialog exists.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Required by View.OnClickListener; this listener is not attached to any view here.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * 一键搜营业厅数据，底层向外的广播采用handleMessage的方式处理。
	 */
	public class SearchYytButtonListener implements View.OnClickListener {

		/**
		 * With network available, hides the floating view, resets isSearch through message 11,
		 * flags that the search screen should open after the fix, and starts a location request;
		 * otherwise only a toast is shown.
		 */
		@Override
		public void onClick(View v) {
			if (Tools.isNetworkAvailable(mContext)) {
				((MyApp) getApplicationContext()).ShowFloatView(false);
				ToolsUtil.ShowToast_short(mContext, "开始定位");
				Message msg = Message.obtain(mHandler, 11);
				mHandler.sendMessage(msg);
				// Set before location starts so the 532 case sees it when the fix arrives.
				isOnClick = true;
				setLocationOption();
			} else {
				ToolsUtil.ShowToast_short(mContext,
						getResources().getString(R.string.network_isno));
			}
		}

	}

	/**
	 * 对话框：点确定按钮后刷新界面
	 */

	private void showNormalDia(Context mContext, final String locCity,
			final String locProvince) {
		// Asks whether to switch to the located city; confirming rebuilds the list for that
		// province and city from page 1 and saves both to ServerNetHelper.
		SimpleBlueDialog.Builder normalDia = new SimpleBlueDialog.Builder(mContext);
		normalDia.setIcon(R.drawable.alert);
		normalDia.setTitle("温馨提示！");
		normalDia.setMessage("检查到您所在的城市为" + locCity + "，是否切换到该城市？");
		normalDia.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// Either button ends further prompts for this activity instance.
						isCancel = false;
						try {
							// Clearing the old adapter's list and nulling the adapter makes case
							// 512 build a new adapter for the new city.
							if (serviceNetAdapter != null) {
								serviceNetAdapter.getmList().clear();
								serviceNetAdapter = null;
							}
							currentProvinceName = locProvince;
							currentCityName = locCity;
							if (serviceNetAdapter != null) {
								serviceNetAdapter.setCity(currentCityName);
							}
							currentAreaName = "";
							mPage = 1;
							String mUrl = ServiceNetDao.getPrivinceAreaUrl(
									currentProvinceName, locCity,
									currentAreaName, mPage, amount);
							// Null forces requestCtData onto its first-page branch.
							serviceNetInfos = null;
							ULog.d("TAG", " --- sure_url = " + mUrl);
							fillDataByUrl(mUrl);
							// Saving the new city in the helper keeps onResume's city comparison
							// from triggering another reload on return.
							ServerNetHelper.getInstance().setTextCity(
									currentCityName);
							// ---当市发生改变时保存营业厅默认的省，市的值
							ServerNetHelper.getInstance().setCurrentProvinceName(
									currentProvinceName);
							ServerNetHelper.getInstance().setCurrentCityName(
									currentCityName);
							ULog.d("TAG", " **** cP = " + currentProvinceName
									+ " -- cC = " + currentCityName);
							ServerNetHelper.getInstance().sendMessage(3);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// Cancel keeps the current city and, through isCancel, suppresses later prompts.
		normalDia.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						isCancel = false;
						dialog.dismiss();
					}
				});
		try {
			normalDia.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 *从小到大排序
	 */
	class ComparatorImpl implements Comparator<ServiceNetInfo> { 

		/**
		 * Orders outlets by distance, smallest first. Example: "0.8" against "1.2" parses to 0.8 <
		 * 1.2 and returns -1; a distance string that does not parse as a float throws
		 * NumberFormatException.
		 */
		@Override
		public int compare(ServiceNetInfo e1, ServiceNetInfo e2) {
			float netDistance1 = Float.valueOf(e1.getNetDistance());
			float netDistance2 = Float.valueOf(e2.getNetDistance());
			if(netDistance1 > netDistance2){ 
	            return 1; 
	        } else if(netDistance1 < netDistance2){  
	            return -1;
	        } else{ 
	            return 0; 
	        } 
		}
		 
	}
	
	/**
	 * Starts a one-shot location request; the listener stores the fix and posts message 532, which
	 * does the rest on the main thread.
	 */
	private void setLocationOption(){
		ULog.d("hall_log", "设置定位参数");
		LocationClientOption option = new LocationClientOption();
		// Requests coordinates in the bd09ll system, the type whose latitude and longitude are
		// then sent with the nearby query.
		option.setCoorType("bd09ll");
		// "all" asks for address details so getCity and getProvince can be filled.
		option.setAddrType("all");
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Fixes without a city are ignored, so no 532 message is posted and the search
				// does not proceed.
				if (location == null || location.getCity() == null) {
					return;
				}
				mLatotude = location.getLatitude();
				mLongitude = location.getLongitude();
				mCity = location.getCity();
				// When the province is missing, the city stands in for it, so later suffix
				// stripping still has a value.
				mProvince = location.getProvince() == null ? mCity : location.getProvince();
				mHandler.sendEmptyMessage(532);
			}
		});
		mLocClient.start();
		mLocClient.requestLocation();
	}
}

/*
 * Shows a paged list of service outlets near a location passed in the starting Intent, searched
 * within a radius the user picks from five buttons. onCreate binds the views, reads the
 * coordinates and region from the Intent, sets the 3 km default and runs the first-page query.
 * Scrolling to the last loaded row fetches the next page. Each query runs on a new worker thread
 * that copies the loaded rows, appends the fetched page and posts the result to mHandler. On the
 * UI thread, mHandler swaps the list into the adapter or shows the empty text, the retry view or a
 * failure toast. The scroll listener, the worker and the handler all read or change mPage, maxPage
 * and serviceNetLocationInfos.
 */
package com.lanvadex.kefu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.ServiceNetLocationAdapter;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.ServiceNetInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.ServiceNetDao;
import com.lanvadex.kefu.map.ManageDataParse;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ServerNet_LocationActivity extends MyBaseActivity {
	private final String TAG = "ServerNet_LocationActivity";
	// 营业网点最大搜索半径选项
	private ImageView pointchoose1, pointchoose2, pointchoose3, pointchoose4,
			pointchoose5;
	/**
	 * Hidden while a request runs and when rows arrive; shows the no-data text when a search
	 * returns an empty list.
	 */
	private TextView alertEmptyMsg = null;
	private ListView mListView = null;
	/** 页码 */
	private int mPage = 1;
	/** 最大页数 */
	private int maxPage = 0;
	/** 总条数 */
	private int totalCount = 0;
	/** 每页条数 */
	private int amount = 4;
	/** 搜索经纬度 **/
	private Double mLatotude, mLongitude;
	/**
	 * Holds the most recently started fetch thread; fillDataByUrlZB replaces it on every request.
	 */
	private Thread mThread = null;
	private String mDistince = "";// 范围
	/**
	 * The five radius choices in button order, pointchoose1 to pointchoose5; the chosen entry goes
	 * into the distince query parameter, and initList1FromData picks index 3, "3", as the default.
	 */
	private String[] distinces = new String[] { "0.5", "1", "2", "3", "5" };
	private String mProviceBD, mCityBD,mCity;
	/**
	 * Sent to the detail screen as the "type" extra; it stays empty until a next-page fetch sets
	 * it to "6".
	 */
	private String type = "";
	private Dialog loadingDialog;

	/**
	 * Runs on the UI thread and turns results posted by the worker thread into view changes. The
	 * worker posts 533 with the merged list, 531 when nothing new came back and 528 on failure;
	 * 567 carries the total row count in arg1.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 528:
				// On a failed first page the retry view is shown. On later pages the page counter
				// is rolled back, so scrolling to the end again requests the same page.
				if (mPage == 1) {
					refreshView.setVisibility(View.VISIBLE);
				} else {
					refreshView.setVisibility(View.GONE);
					mPage -= 1;
					Toast.makeText(ServerNet_LocationActivity.this,
							"加载失败，请稍后再试！", 1000).show();
				}

				closeDialog();
				break;

			case 533:
				closeDialog();
				try {
					// The posted list is the worker's merged copy, old rows plus the new page, so
					// it replaces the field rather than being appended to it.
					serviceNetLocationInfos = (ArrayList<ServiceNetInfo>) msg.obj;
					if (serviceNetLocationInfos != null) {
						if (serviceNetLocationInfos.size() > 0) {
							// After serchYytInfo an adapter already exists, so normally only the
							// list is swapped in; a new adapter is built only if none exists yet.
							if (serviceNetLocationAdapter == null) {
								serviceNetLocationAdapter = new ServiceNetLocationAdapter<Object>(
										ServerNet_LocationActivity.this,
										serviceNetLocationInfos, mLatotude,
										mLongitude, mCityBD);
								mListView.setAdapter(serviceNetLocationAdapter);
							} else {
								serviceNetLocationAdapter
										.setmList(serviceNetLocationInfos);
								serviceNetLocationAdapter.notifyDataSetChanged();
							}

							alertEmptyMsg.setText("");
							alertEmptyMsg.setVisibility(View.GONE);

						} else {
							// An empty list is handed to case 531 so that the no-data text is
							// shown.
							mHandler.sendEmptyMessage(531);

						}
					} else {
						// A null result still installs an empty adapter; case 531 then sees size 0
						// and shows the no-data text.
						serviceNetLocationInfos = new ArrayList<ServiceNetInfo>();
						serviceNetLocationAdapter = new ServiceNetLocationAdapter<Object>(
								ServerNet_LocationActivity.this,
								serviceNetLocationInfos, mLatotude, mLongitude,
								mCityBD);
						mListView.setAdapter(serviceNetLocationAdapter);
						mHandler.sendEmptyMessage(531);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 531:
				// A non-empty list with no new page needs no view change here, only the dialog
				// closed below.
				if (serviceNetLocationInfos != null
						&& serviceNetLocationInfos.size() == 0) {
					refreshView.setVisibility(View.GONE);
					alertEmptyMsg.setVisibility(View.VISIBLE);
					alertEmptyMsg.setText(getResources().getString(
							R.string.not_data));
				} else if (serviceNetLocationInfos == null) {
					// Same rollback as case 528: retry view on page 1, otherwise step the page
					// back and show a toast.
					if (mPage == 1) {
						refreshView.setVisibility(View.VISIBLE);
					} else {
						refreshView.setVisibility(View.GONE);
						mPage -= 1;
						Toast.makeText(ServerNet_LocationActivity.this,
								"加载失败，请稍后再试！", 1000).show();
					}

				}

				closeDialog();
				break;
			case 567:
				// The page count rounds up. A total of 10 with 4 per page gives 10 % 4 = 2 > 0, so
				// maxPage = 10 / 4 + 1 = 3; a total of 8 gives exactly 2.
				totalCount = msg.arg1;
				if (totalCount % amount > 0) {
					maxPage = totalCount / amount + 1;
				} else {
					maxPage = totalCount / amount;
				}
				break;
			default:
				break;
			}
		}
	};

	private ViewGroup refreshBtn;
	private ViewGroup refreshView;

	/**
	 * Working list of the latest request, written on the worker thread and then posted to the
	 * handler.
	 */
	private ArrayList<ServiceNetInfo> serviceNetInfosTempZb;

	/**
	 * Rows currently shown. Each successful result replaces it, and the scroll listener reads its
	 * size to know how many rows are loaded.
	 */
	private ArrayList<ServiceNetInfo> serviceNetLocationInfos;

	private ServiceNetLocationAdapter<Object> serviceNetLocationAdapter;

	private ViewGroup mViewGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewGroup = (ViewGroup) getLayoutInflater().inflate(
				R.layout.servicenet_location, null);
		GlobalVar.footer_index = 4;
		// 赋值菜单布局文件
		setContentView(mViewGroup);

		// 顶部菜单文件
		CommonView.headView(this, mViewGroup,
				getResources().getString(R.string.act_titlename_snet));
		// 底部菜单文件
		CommonView.footView(this, mViewGroup);

		SurfingConstant.Cur_className = "ServerNet_LocationActivity";

		// Order matters: initView binds the views that initList1FromData highlights. Both must run
		// before serchYytInfo, whose URL uses the coordinates, region and radius they set.
		initView();
		initList1FromData();
		serchYytInfo();
		// The first request has already started either way; this check only chooses between a
		// toast and hiding the floating view.
		if (!ManageDataParse.isNetworkAvailable(this)) {
			ToolsUtil.ShowToast_short(this, "网络异常，请稍后重试！");
		} else {
			((MyApp) getApplicationContext()).ShowFloatView(false);
		}

		initRefresh();
	}

	/**
	 * 设置滚动监听
	 */
	private void scrollListViewListenner() {
		// Paging is driven only by the idle state, so a fling or drag triggers nothing until the
		// list comes to rest.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					try {
						// 获取最后一个可见view的位置
						int lastVisiblePosition = mListView
								.getLastVisiblePosition();
						if (serviceNetLocationInfos != null) {

							// 触发条件：最后一个可见项即已加载列表的最后一条时加载下一页
							int lodedAmount = serviceNetLocationInfos.size();
							ULog.i(TAG, "搜索周报结果size:" + lodedAmount
									+ "  lastVisiblePosition:"
									+ lastVisiblePosition);

							// Example: with 4 rows loaded, a last visible index of 3 gives 3 + 1
							// == 4 and loads the next page.
							if (lastVisiblePosition + 1 == lodedAmount) {
								// maxPage stays 0 until a count arrives in case 567, so until then
								// mPage (1) >= maxPage and no further page is requested.
								if (mPage >= maxPage) {
									closeDialog();
									break;
								}
								// The page is advanced before the request; the worker or handler
								// steps it back again if the page fails or comes back empty.
								mPage += 1;
								String mUrl = "http://content.kefu.example:8005/public/sjkf/servicenet/Surrounding_query"
										+ "?fenlei=1&Province="
										+ mProviceBD
										+ "&City="
										+ mCityBD
										+ "&lng="
										+ String.valueOf(mLongitude)
										+ "&lat="
										+ String.valueOf(mLatotude)
										+ "&distince="
										+ mDistince
										+ "&PageSize="
										+ String.valueOf(amount)
										+ "&PageIndex=" + mPage;
								type = "6";
								ULog.d(TAG, "周边搜索分页==" + mUrl);
								closeDialog();
								// The current list is passed on, so the new page is appended to
								// the rows already loaded.
								fillDataByUrlZB(mUrl);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	// 营业网点周边查询
	// 获取列表数据
	private void serchYytInfo() {
		// Resets paging for a fresh search; with maxPage at 0, scroll paging stays blocked until
		// the total count is reported.
		mPage = 1;
		maxPage = 0;

		String mUrl = "http://content.kefu.example:8005/public/sjkf/servicenet/Surrounding_query"
				+ "?fenlei=1&Province=" + mProviceBD + "&City=" + mCityBD
				+ "&lng=" + mLongitude + "&lat=" + mLatotude
				+ "&distince=" + mDistince + "&PageSize="
				+ String.valueOf(amount) + "&PageIndex=" + 1;
		ULog.d(TAG, "周边搜索==" + mUrl);
		// Always requests page 1. Whether the results replace or extend the list depends on
		// serviceNetLocationInfos, which radius clicks clear first.
		fillDataByUrlZB(mUrl);

		// The adapter is built at once on the current, possibly empty, list while the worker is
		// still fetching; the handler later swaps in the result through setmList. This constructor
		// also passes "local", unlike the one used in the handler.
		serviceNetLocationAdapter = new ServiceNetLocationAdapter<Object>(
				ServerNet_LocationActivity.this, serviceNetLocationInfos,
				"local", mLatotude, mLongitude, mCityBD);
		mListView.setAdapter(serviceNetLocationAdapter);

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	// 获取数据
	private void initList1FromData() {
		// Starts non-null and empty, so the first request takes the copy-and-append path in
		// requestCtDataZB.
		serviceNetLocationInfos = new ArrayList<ServiceNetInfo>();// 营业网点

		if (getIntent() != null) {
			// Missing extras leave the coordinates at 0.0 and the region strings null; these
			// values go straight into the query URL.
			mLatotude = getIntent().getDoubleExtra("latotude", 0d);
			mLongitude = getIntent().getDoubleExtra("longitude", 0d);
			mProviceBD = getIntent().getStringExtra("provicebd");
			mCityBD = getIntent().getStringExtra("citybd");
			mCity = getIntent().getStringExtra("city");

			// These lines log under the literal tag "TAG", not the TAG field.
			ULog.d("TAG", " --- 网点周边获取数据 ");
			ULog.d("TAG", " --- mLatotude = " + mLatotude);
			ULog.d("TAG", " --- mLongitude = " + mLongitude);
			ULog.d("TAG", " --- mProviceBD = " + mProviceBD);
			ULog.d("TAG", " --- mCityBD = " + mCityBD);
			ULog.d("TAG", " --- mCity = " + mCity);

		}

		// 默认搜索范围3km
		mDistince = distinces[3];
		// Marks the fourth button to match distinces[3]; this replaces the first-button highlight
		// set in initView.
		setImageViewBg(pointchoose4, pointchoose1, pointchoose2, pointchoose3,
				pointchoose5);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	// 初始化视图
	private void initView() {
		mListView = (ListView) findViewById(R.id.listview_location);
		alertEmptyMsg = (TextView) findViewById(R.id.alertEmptyData);
		mListView.setOnItemClickListener(new ListViewItemClickListener());
		// 设置滚动监听
		scrollListViewListenner();
		pointchoose1 = (ImageView) findViewById(R.id.pointchoose1);
		// Provisional highlight; initList1FromData replaces it right after initView returns.
		pointchoose1.setBackgroundResource(R.drawable.pointline_selected);

		pointchoose2 = (ImageView) findViewById(R.id.pointchoose2);
		pointchoose3 = (ImageView) findViewById(R.id.pointchoose3);
		pointchoose4 = (ImageView) findViewById(R.id.pointchoose4);
		pointchoose5 = (ImageView) findViewById(R.id.pointchoose5);
		refreshView = (ViewGroup) findViewById(R.id.refreshContent);
		refreshBtn = (ViewGroup) findViewById(R.id.refreshBtn);

		pointchoose1.setOnClickListener(new onClickListener());
		pointchoose2.setOnClickListener(new onClickListener());
		pointchoose3.setOnClickListener(new onClickListener());
		pointchoose4.setOnClickListener(new onClickListener());
		pointchoose5.setOnClickListener(new onClickListener());
	}

	private class onClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each button highlights itself, sets the matching radius and clears the shown rows,
			// so serchYytInfo starts a new result set instead of appending to the rows of the old
			// radius. The fifth button lists the others in a different order, which changes
			// nothing, since all of them are reset alike.
			switch (v.getId()) {
			case R.id.pointchoose1:
				setImageViewBg(pointchoose1, pointchoose2, pointchoose3,
						pointchoose4, pointchoose5);
				mDistince = distinces[0];
				if (serviceNetLocationInfos != null
						&& serviceNetLocationInfos.size() > 0) {
					serviceNetLocationInfos.clear();
				}
				serchYytInfo();
				break;
			case R.id.pointchoose2:
				setImageViewBg(pointchoose2, pointchoose1, pointchoose3,
						pointchoose4, pointchoose5);
				mDistince = distinces[1];
				if (serviceNetLocationInfos != null
						&& serviceNetLocationInfos.size() > 0) {
					serviceNetLocationInfos.clear();
				}
				serchYytInfo();
				break;
			case R.id.pointchoose3:
				setImageViewBg(pointchoose3, pointchoose1, pointchoose2,
						pointchoose4, pointchoose5);
				mDistince = distinces[2];
				if (serviceNetLocationInfos != null
						&& serviceNetLocationInfos.size() > 0) {
					serviceNetLocationInfos.clear();
				}
				serchYytInfo();
				break;
			case R.id.pointchoose4:
				setImageViewBg(pointchoose4, pointchoose1, pointchoose2,
						pointchoose3, pointchoose5);
				mDistince = distinces[3];
				if (serviceNetLocationInfos != null
						&& serviceNetLocationInfos.size() > 0) {
					serviceNetLocationInfos.clear();
				}
				serchYytInfo();
				break;
			case R.id.pointchoose5:
				setImageViewBg(pointchoose5, pointchoose1, pointchoose3,
						pointchoose4, pointchoose2);
				mDistince = distinces[4];
				if (serviceNetLocationInfos != null
						&& serviceNetLocationInfos.size() > 0) {
					serviceNetLocationInfos.clear();
				}
				serchYytInfo();
				break;

			default:
				break;
			}
		}
	}

	private class ListViewItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads the row from the adapter's own list at index (int) id, so the item id has to
			// match the row position.
			ServiceNetInfo mServiceNetInfo = (ServiceNetInfo) serviceNetLocationAdapter
					.getmList().get((int) id);
			Intent mIntent = new Intent(ServerNet_LocationActivity.this,
					ServerListItemDetailsActivity.class);
			mIntent.putExtra("type", type);
			mIntent.putExtra("net_id", mServiceNetInfo.getNetid() + "");
			mIntent.putExtra("address", mServiceNetInfo.getNetAddress());
			mIntent.putExtra("name", mServiceNetInfo.getNetName());
			mIntent.putExtra("telephone", mServiceNetInfo.getNetNum());
			mIntent.putExtra("time", mServiceNetInfo.getNetTime());
			mIntent.putExtra("netcricle", mServiceNetInfo.getNetCricle());
			mIntent.putExtra("netcricle", mServiceNetInfo.getNetCricle());
			mIntent.putExtra("distance", mServiceNetInfo.getNetDistance());
			mIntent.putExtra("netimgUrl", mServiceNetInfo.getNetImageUrl());
			// The whole ServiceNetInfo is passed besides its single fields, which requires it to
			// be Serializable or Parcelable for putExtra.
			mIntent.putExtra("mServiceNetInfo", mServiceNetInfo);
			mIntent.putExtra("city", mCityBD);
			mIntent.putExtra("lat", mLatotude);
			mIntent.putExtra("lng", mLongitude);
			startActivity(mIntent);

			// 访问记录上传
			new JumpVisitorLogs(ServerNet_LocationActivity.this,
					SurfingConstant.APPID_SNET, "5", mServiceNetInfo.getNetid()
							+ "", mServiceNetInfo.getNetName());

		}

	}

	/*** 填充数据 */
	private void fillDataByUrlZB(final String mUrl) {
		// Hides the retry view and the empty text and shows the loading dialog; the handler closes
		// the dialog when a result arrives.
		refreshView.setVisibility(View.GONE);
		alertEmptyMsg.setVisibility(View.GONE);
		showDialog();
		ULog.i("ServerNet_LocationActivity", "营业网点请求url--》" + mUrl);
		try {
			if (mThread != null) {
				mThread = null;
			}
			// The network call stays off the UI thread; results come back only through mHandler
			// messages.
			mThread = new Thread() {
				@Override
				public void run() {
					try {
						// Passes the list reference current when the thread starts;
						// requestCtDataZB copies it rather than changing it.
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

	/*** 请求营业网点数据 */
	@SuppressWarnings("unchecked")
	public ArrayList<ServiceNetInfo> requestCtDataZB(String mUrl,
			ArrayList<ServiceNetInfo> lists, Handler mHandler) {
		// Starts from a fresh empty list. If deepCopy throws below, the new page is appended to
		// this empty list instead of to the old rows.
		serviceNetInfosTempZb = new ArrayList<ServiceNetInfo>();
		// A null list means nothing is loaded yet: the fetched page alone is posted as 533, or 528
		// is posted if the fetch returned null.
		if (lists == null) {
			serviceNetInfosTempZb = null;
			if (mUrl != null) {
				serviceNetInfosTempZb = ServiceNetDao.getDataArrayListZb(mUrl,
						mHandler);
				if (serviceNetInfosTempZb != null) {
					Message message = new Message();
					message.what = 533;
					message.obj = serviceNetInfosTempZb;
					mHandler.sendMessage(message);
				} else {
					mHandler.sendEmptyMessage(528);
				}
			}
		} else {
			try {

				// The copy leaves the list the adapter is showing untouched while this thread
				// appends to it; the handler then swaps the copy in.
				serviceNetInfosTempZb = (ArrayList<ServiceNetInfo>) deepCopy(lists);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			if (mUrl != null) {
				try {
					ArrayList<ServiceNetInfo> temp = ServiceNetDao
							.getDataArrayListZb(mUrl, mHandler);
					// Example: 4 loaded rows plus a page of 4 posts a list of 8. A null or empty
					// page rolls mPage back and posts 531.
					if (temp != null && temp.size() > 0) {
						serviceNetInfosTempZb.addAll(temp);
						Message message = new Message();
						message.what = 533;
						message.obj = serviceNetInfosTempZb;
						mHandler.sendMessage(message);
					} else {
						mPage -= 1;
						mHandler.sendEmptyMessage(531);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception from the fetch is reported as 528, so a failed first page
					// shows the retry view.
					mHandler.sendEmptyMessage(528);
				}
			}
		}
		// The same list is kept in serviceNetInfosTempZb.
		return serviceNetInfosTempZb;
	}

	// deepcopy
	private List deepCopy(List src) throws IOException,
			ClassNotFoundException {
		// Clones the list by serializing it to a byte array and reading it back, so every element
		// must be Serializable or writeObject throws NotSerializableException. The copy shares no
		// element objects with the source.
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);

		// 读回序列化后的对象，得到拷贝
		ByteArrayInputStream byteIn = new ByteArrayInputStream(
				byteOut.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		List dest = (List) in.readObject();
		return dest;
	}

	private void showDialog() {
		// Builds the dialog once and reuses it; later calls only show it again if it is hidden.
		if (loadingDialog == null) {
			View view = getLayoutInflater().inflate(R.layout.myload, null);
			loadingDialog = new Dialog(this, R.style.loading_dialog);
			loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			loadingDialog.show();
		} else {
			if (!loadingDialog.isShowing())
				loadingDialog.show();
		}
	}

	private void closeDialog() {
		// Does nothing when the dialog was never created or is already hidden, so the handler may
		// call it on every message.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void initRefresh() {
		// The retry button reruns the first-page search with the radius currently selected.
		refreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				serchYytInfo();
			}
		});
	}

	/**
	 * Highlights dest and resets every view in src to the normal background; an empty src only
	 * highlights dest.
	 */
	private void setImageViewBg(ImageView dest, ImageView... src) {
		dest.setBackgroundResource(R.drawable.pointline_selected);
		if (src.length > 0) {
			for (int i = 0; i < src.length; i++) {
				src[i].setBackgroundResource(R.drawable.pointline_normar);
			}
		}
	}

}

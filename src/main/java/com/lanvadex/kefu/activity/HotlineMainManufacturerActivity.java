/*
 * Shows a list of phone-manufacturer hotlines that grows one page at a time as the user scrolls.
 * fillListViewData fetches currentPage on a worker thread through getRequestedList, which also
 * sets maxPage from the reported total. The parsed items go to mHandler, which appends them to one
 * shared list behind a single adapter. Request status goes separately to requestHandler, which
 * switches between the list, the refresh page and the no-data text. The scroll listener advances
 * currentPage to fetch the next page, and requestHandler steps it back when that page fails.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.HotLinesManufacturerAdapter;
import com.lanvadex.kefu.bean.HotLineInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.JsonAnalysis;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;

/**
 * 手机厂商热线
 */
public class HotlineMainManufacturerActivity extends Activity {
	private  int currentPage = 1;//当前热线页码
	/**
	 * Ceiling of totalCount over amount; it stays 0 until a response is parsed, which stops the
	 * scroll listener from paging.
	 */
	private  int maxPage = 0;
	private int totalCount = 0; // 热线总个数
	private int amount = 5; // 页大小：每页5个项
	private ListView listViewCt;
	private TextView tv_noDataCt;
	private LinearLayout refresh_page_ct;
	Context mContext;
	
	/**
	 * Shared by both handlers; mHandler only acts on REQUEST_NO_DATA, treating it as a fetched
	 * page arriving.
	 */
	private  final int REQUEST_SUCESS = 1;
	private  final int REQUEST_FAIL = 2;
	private  final int NETWORK_NOT_GOOD = 3;
	private  final int NETWORK_NOT_EXIST = 4;
	private  final int REQUEST_NO_DATA = 5; // 无数据
	private HotLinesManufacturerAdapter<HotLineInfo> mHotLinesManufacturerAdapter =null; // 厂商热线列表适配器
	/**
	 * Holds every page loaded so far; the adapter wraps this same list, so later pages are
	 * appended in place.
	 */
	private ArrayList<HotLineInfo> hotLinesInfoListMf = null; // 厂商热线列表
	public static final String jumpDesc_HotlineManufacturer = "手机厂商热线";
	public static final String type_HotlineManufacturer = "2";
	String TAG="HotlineMainManufacturerActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline_activity_main_child);
		mContext = this;
		initViews();	
	}
	/**
	 * 实例化成员控件等 
	 */
	private void initViews() {
		new JumpVisitorLogs(mContext, "005", type_HotlineManufacturer, null,jumpDesc_HotlineManufacturer);
		tv_noDataCt = (TextView)findViewById(R.id.tv_NoData_ct);
		listViewCt = (ListView)findViewById(R.id.listview_ct);
		refresh_page_ct = (LinearLayout) findViewById(R.id.refresh_page_ct);
		
		fillListViewData();
		initListViewScrollLsn(listViewCt);
	}
	 /**
	  * 给ListView设置滚动事件监听器
	  * @param mListView
	  */
	 protected void initListViewScrollLsn(final ListView mListView) {
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 0 is SCROLL_STATE_IDLE, so the check runs only once the list comes to rest.
				case 0:
					// 已经停止滚动
					int lastItemPosition = mListView.getLastVisiblePosition();
					int size = hotLinesInfoListMf.size();
					ULog.i(TAG, "hotLinesInfoListCt-size" + size);
					// For example, with 5 rows loaded, last visible position 4 and maxPage 3: 4+1
					// equals 5 and page 1 is below 3, so page 2 is fetched.
					if ((lastItemPosition+1)==size && currentPage < maxPage) {
						currentPage++;
						fillListViewData();
					}
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
			}
		});
	}
		
	/**
	 * 通过网络请求数据并填充到listview中
	 */
	protected void fillListViewData() {
		PromptManager.showLoddingDialog(mContext);
		new Thread(){
			@Override
			public void run() {
		    	String url = SurfingConstant.formatHotLinesUrl(2, -1, amount, currentPage);
				ArrayList<HotLineInfo> dataArrayList  = getRequestedList(url);
				Message message = new Message();
				// The result is always sent under REQUEST_NO_DATA, even when the list is null, so
				// the loading dialog still closes.
				message.what = REQUEST_NO_DATA;
				message.obj = dataArrayList;
				mHandler.sendMessage(message);
				}
		}.start();	
	}
	
	/**
	 * Built on the main thread with the default constructor, so it runs on the UI thread and may
	 * touch the adapter.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_NO_DATA:	

				if(hotLinesInfoListMf == null){
					hotLinesInfoListMf = new ArrayList<HotLineInfo>();
				}
				if (((ArrayList<HotLineInfo>) msg.obj)!=null) {
					hotLinesInfoListMf.addAll(((ArrayList<HotLineInfo>) msg.obj));
				}
				if(mHotLinesManufacturerAdapter == null && hotLinesInfoListMf!=null){
					mHotLinesManufacturerAdapter = new HotLinesManufacturerAdapter<HotLineInfo>(mContext, hotLinesInfoListMf);
					listViewCt.setAdapter(mHotLinesManufacturerAdapter);
				}
				if(mHotLinesManufacturerAdapter!=null){
					mHotLinesManufacturerAdapter.notifyDataSetChanged();
				}
				
				PromptManager.closeLoddingDialog();
				break;

			default:
				break;
			}
		}
	};
	 
	 /**
	  * 请求热线列表数据
		 * @param _url  请求的url
	  */
	protected ArrayList<HotLineInfo> getRequestedList(String _url) {
		// Runs on the worker thread and returns null when the response is null, is the literal
		// "error" or lacks totalCount; those cases report through requestHandler instead.
		ArrayList<HotLineInfo> list = null;
		JsonAnalysis jsonAnalysis = JsonAnalysis.getInstance();
		String jsonStr = "";
		if (Tools.isNetworkAvailable(mContext)) {
			jsonStr = RequestRefreshUtil.HttpGetRequest(_url, mContext, requestHandler, REQUEST_SUCESS, REQUEST_FAIL);
			if (jsonStr == null) {
				return list;
			}
			if ("error".equals(jsonStr)) {
				requestHandler.sendEmptyMessage(NETWORK_NOT_GOOD);
				return list;
			}
			
			if (!jsonStr.contains("totalCount")) {
				requestHandler.sendEmptyMessage(REQUEST_NO_DATA);
				return list;
			}
			new ArrayList<HotLineInfo>();
			
			totalCount = jsonAnalysis.parseTotalCountJson(jsonStr);
			if (totalCount <= 0) {
				 requestHandler.sendEmptyMessage(REQUEST_NO_DATA);
			}
			// Ceiling division: 12 hotlines with amount 5 give 12 % 5 = 2 > 0, so maxPage = 2 + 1
			// = 3; 10 hotlines give exactly 2.
			if (totalCount % amount > 0) {
				maxPage = totalCount / amount + 1;
			} else {
				maxPage = totalCount / amount;
			}
			ULog.i(TAG, "返回JSON--"+jsonStr);
		} else {
			requestHandler.sendEmptyMessage(NETWORK_NOT_EXIST);
		}
		ArrayList<HotLineInfo> hotLineInfoList = jsonAnalysis.parseHotlineInfoListJson(jsonStr);
		list = hotLineInfoList;
		return list;
	}

	/**
	 * 获取联网线程的返回消息
	 */
	Handler requestHandler = new Handler(){
		// Runs on the UI thread and applies the request status to the views; every message closes
		// the loading dialog at the end.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_SUCESS:
				listViewCt.setVisibility(View.VISIBLE);
				refresh_page_ct.setVisibility(View.GONE);
				break;
			case REQUEST_FAIL:
				// A failed page 1 leaves nothing to show, so the refresh page replaces the list. A
				// later failure undoes the scroll listener's increment, so the same page is
				// requested again on the next scroll to the end.
				if(currentPage==1){
					listViewCt.setVisibility(View.GONE);
					refresh_page_ct.setVisibility(View.VISIBLE);
				}else{
					currentPage--;
					ToolsUtil.ShowToast_short(mContext, "加载失败，请稍后再试");
					listViewCt.setVisibility(View.VISIBLE);
				}
				tv_noDataCt.setVisibility(View.GONE);
				break;
			case NETWORK_NOT_GOOD:
				ToolsUtil.ShowToast_short(mContext, "网络不给力哦");
				break;
			case NETWORK_NOT_EXIST:
				ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.network_isno));
				break;
			case REQUEST_NO_DATA:
				// Falls through to default; the list's visibility is left as it is.
				tv_noDataCt.setVisibility(View.VISIBLE);
			default:
				break;
			}
			PromptManager.closeLoddingDialog();
		};
	};

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}

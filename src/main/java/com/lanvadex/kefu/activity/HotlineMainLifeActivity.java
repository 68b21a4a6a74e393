/*
 * Shows a paged list of life hotlines in an Activity. Startup logs the visit, binds the views,
 * loads page one and installs a scroll listener. Each load fetches and parses one page on a
 * background thread, then posts the resulting list to mHandler, which appends it to the shared
 * list and refreshes the adapter on the main thread. requestHandler gets status codes from the
 * HTTP helper and from getRequestedList, and uses them to toggle views and show toasts. Scrolling
 * to the last row while idle advances currentPage, up to maxPage, and loads the next page.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.HotlinesLifeAdapter;
import com.lanvadex.kefu.bean.HotLineInfo;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.JsonAnalysis;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;

public class HotlineMainLifeActivity extends Activity {
	Context mContext;
	
	private ListView listViewCt;
	private TextView tv_noDataCt;
	
	private int currentPage = 1;
	/**
	 * Recomputed from totalCount after each response that carries a count. It stays 0 until then,
	 * which keeps the scroll listener from paging.
	 */
	private int maxPage = 0;
	private int totalCount = 0;
	/**
	 * Page size, sent as PageSize, and the divisor used to derive maxPage.
	 */
	private int amount = 5;
	
	/**
	 * These codes are shared by both handlers, with different meanings: in mHandler,
	 * REQUEST_NO_DATA carries a fetched page, while in requestHandler it reveals the no-data text.
	 */
	private final int REQUEST_SUCESS = 1;
	private final int REQUEST_FAIL = 2;
	private final int NETWORK_NOT_GOOD = 3;
	private final int NETWORK_NOT_EXIST = 4;
	private final int REQUEST_NO_DATA = 5;
	private HotlinesLifeAdapter<HotLineInfo> mHotlinesLifeAdapter = null;
	private ArrayList<HotLineInfo> hotLinesInfoListLife = null;
	private LinearLayout refresh_page_ct;
	/*** 定义logTag，代表当前activity的名字 */
	String TAG = HotlineMainLifeActivity.class.getSimpleName();

	public static final String type_HotlineLife = "3";
	/** 统计的功能描述 */
	public static final String jumpDesc_HotlineLife = "生活热线";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline_activity_main_child);
		mContext = this;
		
		initViews();
	}
	
	private void initViews(){
		//统计访问跳转
		new JumpVisitorLogs(mContext, "005", type_HotlineLife, null, jumpDesc_HotlineLife);
		
		tv_noDataCt = (TextView) findViewById(R.id.tv_NoData_ct);
		listViewCt =  (ListView) findViewById(R.id.listview_ct);
		refresh_page_ct = (LinearLayout) findViewById(R.id.refresh_page_ct);
		
		fillListViewData();
		initListViewScrollLsn(listViewCt);
	}

	/*** 填充“生活热线”数据 **/
	protected void fillListViewData() {
		
		//显示进度条对话框
		PromptManager.showLoddingDialog(mContext);
		new Thread(){
			public void run() {
				
				// currentPage is read when the thread runs; the scroll listener increments it
				// before calling fillListViewData.
				String url =  "http://content.hotline.example:8005/public/sjkf/line/lifeLineTypeList?PageSize=" + amount + "&PageIndex=" + currentPage;
				ArrayList<HotLineInfo> dataArrayList = getRequestedList(url);
				
				// Sent even when the list is null, so the handler still closes the loading dialog.
				Message message = new Message();
				message.what = REQUEST_NO_DATA;
				message.obj = dataArrayList;
				mHandler.sendMessage(message);
			};
		}.start();
	}

	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_NO_DATA:
				// Created on first use, this list accumulates every loaded page, and the adapter
				// is given this same list object.
				if(hotLinesInfoListLife==null){
					hotLinesInfoListLife = new ArrayList<HotLineInfo>();
				}
				
				if((ArrayList<HotLineInfo>)msg.obj != null){
					hotLinesInfoListLife.addAll((ArrayList<HotLineInfo>) msg.obj);
				}
				
				if(mHotlinesLifeAdapter == null && hotLinesInfoListLife !=null){
					mHotlinesLifeAdapter = new HotlinesLifeAdapter<HotLineInfo>(mContext, hotLinesInfoListLife);
					listViewCt.setAdapter(mHotlinesLifeAdapter);
				}
				
				// Runs after the first page as well, so later pages appended to the list are
				// redrawn.
				if(mHotlinesLifeAdapter != null){
					mHotlinesLifeAdapter.notifyDataSetChanged();
				}
				
				PromptManager.closeLoddingDialog();
				break;
			}
		};
	};
	
	/**
	 * Handed to HttpGetRequest along with the success and failure codes, and also used directly by
	 * getRequestedList for status messages.
	 */
	Handler requestHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) 
			{
			case REQUEST_SUCESS:
				listViewCt.setVisibility(View.VISIBLE);
				refresh_page_ct.setVisibility(View.GONE);
				break;
			case REQUEST_FAIL:
				// If page one fails, the list is swapped for the refresh panel. For a later page,
				// currentPage is rolled back so that the next scroll to the bottom retries the
				// same page.
				if(currentPage ==1 ){ listViewCt.setVisibility(View.GONE); refresh_page_ct.setVisibility(View.VISIBLE); 
				}else{
					currentPage --;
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
				tv_noDataCt.setVisibility(View.VISIBLE);
				break;
			}
			// Runs after every status code, so any status ends the loading dialog.
			PromptManager.closeLoddingDialog();
		};
	};
	/***
	 * 请求/和解析数据
	 * @param _url------请求的网络路径地址
	 */
	protected ArrayList<HotLineInfo> getRequestedList(String _url) {
		ArrayList<HotLineInfo> hotLineLifeList = null;
		JsonAnalysis jsonAnalysis = JsonAnalysis.getInstance();
		String jsonLife = "";
		
		if (Tools.isNetworkAvailable(mContext)) {

			jsonLife = RequestRefreshUtil.HttpGetRequest(_url, mContext, requestHandler,
					REQUEST_SUCESS, REQUEST_FAIL);
	        
			// A null response returns a null list, and no status message is posted from here.
			if(jsonLife == null){
				return hotLineLifeList;
			}
			if ("error".equals(jsonLife)) {
				requestHandler.sendEmptyMessage(NETWORK_NOT_GOOD);
				return hotLineLifeList;
			}
			
	        // A response without a totalCount field is treated as empty.
	        if(!jsonLife.contains("totalCount")) {
	        	requestHandler.sendEmptyMessage(REQUEST_NO_DATA);
				return hotLineLifeList;
			}
	        hotLineLifeList = new ArrayList<HotLineInfo>();
	        totalCount = jsonAnalysis.parseTotalCountJson(jsonLife);
			// Even with no data, maxPage is still computed and the response is still parsed below.
			if (totalCount <= 0) {
				requestHandler.sendEmptyMessage(REQUEST_NO_DATA);
			}
			
			// Ceiling division: totalCount 12 with amount 5 gives 12 % 5 = 2 > 0, so 12 / 5 + 1 =
			// 3 pages; totalCount 10 gives exactly 2.
			if ((totalCount % amount) > 0) {
				maxPage = totalCount / amount + 1;
			} else {
				maxPage = totalCount / amount;
			}
			
            ULog.i(TAG, "返回JSON--"+ jsonLife);
		} else {
			// When offline, after posting this status, control falls through to the parse below.
			requestHandler.sendEmptyMessage(NETWORK_NOT_EXIST);
		}

		// Replaces the list created above with the parsed result.
		hotLineLifeList = jsonAnalysis.parseHotlineInfoListJson(jsonLife);
		return hotLineLifeList;
	}

	/*** 设置滚动监听 */
	protected void initListViewScrollLsn(final ListView mListView) {
		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					int lastVisiblePosition = mListView.getLastVisiblePosition();
					int size = hotLinesInfoListLife.size();
					ULog.i(TAG, "hotLinesInfoListCt-size" + size);
					// lastVisiblePosition is zero-based. With 5 rows, the last index is 4, and 4 +
					// 1 = 5 matches size.
					if ((lastVisiblePosition+1) == size) {
						// Stops requests beyond the last page; 3 pages allow currentPage to reach
						// 3.
						if (currentPage < maxPage) {
							currentPage++;
							fillListViewData();
						}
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
	 * The lifecycle overrides here only call super.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	
}

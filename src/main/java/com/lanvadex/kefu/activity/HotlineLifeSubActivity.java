/*
 * Shows a paged list of entries for one category, taking the category number and header title from
 * the "type" and "name" intent extras. fillData runs getRequestedList on a worker thread. That
 * method fetches one page from the server, or reads cached JSON from SharedPreferences when
 * offline. It then posts the parsed list to mHandler, which appends it to the adapter's list.
 * Status codes go to requestHandler, which switches between the list, the refresh page and the
 * no-data text. currentPage and maxPage are shared by the worker thread, the scroll listener and
 * requestHandler: reaching the last row loads the next page, and a failed later page rolls
 * currentPage back.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.HotlinesLifeSubAdapter;
import com.lanvadex.kefu.bean.HotlineLifeSubInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JsonAnalysis;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 描述：居家生活子列表展示Activity
 */

public class HotlineLifeSubActivity extends MyBaseActivity implements
		OnClickListener, OnItemClickListener {
	private static final String TAG = "HotlinesLifeSubActivity";
	
	private Context mContext = null;								//上下文
	private TextView title = null;									//头部标题控件
	private ListView mListView = null;								//数据列表控件
	
	private int type = -1;											//类型
	private String name = "";										//标题名
	
	/** 分页参数 */
	private int currentPage = 1;									//当前页
	/**
	 * Set in getRequestedList from totalCount; stays 0 until an online response with a total
	 * arrives, so until then the scroll listener never requests more pages.
	 */
	private int maxPage = 0;										//页码
	private int totalCount = 0;										//总行数
	/**
	 * Page size sent with each request and used to round up maxPage.
	 */
	private int amount = 10;										//每页更新行数
	
	private TextView tv_noDataSubLife;							//无数据提示控件
	
	private HotlinesLifeSubAdapter hotlinesLifeSubAdapter = null;	//适配器
	private ArrayList<HotlineLifeSubInfo> hotlineLifeSubInfoList = null;		//数据列表
	private SharedPreferences sharedata = null;					//数据存储对象
	
	/** 刷新页面布局 */
	private View refreshPageSubLife;
	private View view;
	
	/**
	 * REQUEST_SUCESS and REQUEST_FAIL are handed to RequestRefreshUtil.HttpGetRequest so it can
	 * report into requestHandler; REQUEST_NO_DATA doubles as the message code fillData sends to
	 * mHandler.
	 */
	private final int REQUEST_SUCESS = 1;			//无异常请求结果返回
	private final int REQUEST_FAIL = 2;				//异常请求结果返回
	private final int NETWORK_NOT_GOOD = 3;			//网络差
	private final int NETWORK_NOT_EXIST = 4;		//网络不可用
	private final int REQUEST_NO_DATA = 5;			//无数据返回
	
	/**
	 * 数据操作完成后发的消息
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// fillData always sends this code, so this case handles every page result, including a
			// null list.
			case REQUEST_NO_DATA:
				if (hotlineLifeSubInfoList == null) {
					hotlineLifeSubInfoList = new ArrayList<HotlineLifeSubInfo>();
				}
				// msg.obj is null after an HTTP failure, a poor network, or a response without
				// "totalCount"; then nothing is appended, but the adapter is still refreshed and
				// the dialog closed.
				if ((ArrayList<HotlineLifeSubInfo>) msg.obj != null) {
					hotlineLifeSubInfoList
							.addAll((ArrayList<HotlineLifeSubInfo>) msg.obj);
				}
				// The adapter is created once and wraps this same list instance, so later pages
				// only need addAll plus notifyDataSetChanged.
				if (hotlinesLifeSubAdapter == null
						&& hotlineLifeSubInfoList != null) {
					hotlinesLifeSubAdapter = new HotlinesLifeSubAdapter<HotlineLifeSubInfo>(
							HotlineLifeSubActivity.this, hotlineLifeSubInfoList);
					mListView.setAdapter(hotlinesLifeSubAdapter);
				}

				if (hotlinesLifeSubAdapter != null) {
					hotlinesLifeSubAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			PromptManager.closeLoddingDialog();
		}
	};
	
	/**
	 * 数据返回状态发的消息
	 */
	Handler requestHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_SUCESS:
				mListView.setVisibility(View.VISIBLE);
				refreshPageSubLife.setVisibility(View.GONE);
				break;
			case REQUEST_FAIL:
				// A first-page failure leaves nothing to show, so the refresh page replaces the
				// list. On a later page, currentPage is stepped back so the next scroll to the end
				// asks for the same page again.
				if (currentPage == 1) {
					mListView.setVisibility(View.GONE);
					//无数据且网络异常时展示refresh页面
					refreshPageSubLife.setVisibility(View.VISIBLE);
				} else {
					currentPage -= 1;
					ToolsUtil.ShowToast_short(mContext, "加载失败，请稍后再试");
					mListView.setVisibility(View.VISIBLE);
				}
				tv_noDataSubLife.setVisibility(View.GONE);
				break;
			case NETWORK_NOT_GOOD:
				ToolsUtil.ShowToast_short(mContext, "网络不给力哦");
				break;
			case NETWORK_NOT_EXIST:
				ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.network_isno));
				break;
			case REQUEST_NO_DATA:
				tv_noDataSubLife.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			// Both handlers close the dialog, so one load may close it twice.
			PromptManager.closeLoddingDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = HotlineLifeSubActivity.this;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		view = LayoutInflater.from(this).inflate(R.layout.hotlinesbank, null);
		setContentView(view);
		initViews();
		// The type arrives as a string and is parsed; a non-numeric value throws
		// NumberFormatException.
		type = Integer.parseInt(getIntent().getExtras().getString(("type")));
		name = getIntent().getExtras().getString("name");
		sharedata = getSharedPreferences("hotlinectdata", 0);
		GlobalVar.footer_index = 1;
		CommonView.headView(mContext, view, name);
		CommonView.footView(mContext, view);
		initListener();
		// The first load uses currentPage 1.
		fillData(type);
	}
	
	/**
	 * 控件初始化方法
	 */
	private void initViews() {
		tv_noDataSubLife = (TextView) findViewById(R.id.tv_NoData_sub_life);
		mListView = (ListView) view.findViewById(R.id.listview_sub_life);
		refreshPageSubLife = findViewById(R.id.refresh_page_sub_life);
		refreshPageSubLife.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries the current page for the same type after a first-page failure.
				refreshPageSubLife.setVisibility(View.GONE);
				fillData(type);
			}
		});
	}
	
	/**
	 * 填充数据
	 * @param type 类型
	 */
	private void fillData(final int type) {
		PromptManager.showLoddingDialog(this);
		// The request runs off the main thread; the result returns through mHandler so that list
		// changes happen on the main thread.
		new Thread() {
			@Override
			public void run() {
				String url = SurfingConstant.URL_HotLinesHouseholditem(type, amount, currentPage);
				
 				ArrayList<HotlineLifeSubInfo> dataArrayList = getRequestedList(type,
						url);
				
				android.os.Message msg = new android.os.Message();
				msg.what = REQUEST_NO_DATA;
				msg.obj = dataArrayList;
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * 向服务端请求数据
	 * @param type 类型
	 * @param mUrl 请求的url地址
	 * @return ArrayList<HotlineLifeSubInfo> 返回一个list泛型的数据集合
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<HotlineLifeSubInfo> getRequestedList(int type, String mUrl) {
		// Stays null on each early return; mHandler accepts a null result.
		ArrayList<HotlineLifeSubInfo> lineInfoList = null;
		JsonAnalysis jsonAnalysis = JsonAnalysis.getInstance();
		String jsonStr;
		//网络可用
		if (Tools.isNetworkAvailable(mContext)) {
			jsonStr = RequestRefreshUtil.HttpGetRequest(mUrl, mContext,
					requestHandler, REQUEST_SUCESS, REQUEST_FAIL);
			//判断http请求是否异常
			if (jsonStr == null) {
				// A null result means HttpGetRequest already had requestHandler and the codes, so
				// no further message is sent here.
				return lineInfoList;
			}
			if ("error".equals(jsonStr)) {
				requestHandler.sendEmptyMessage(NETWORK_NOT_GOOD);
				return lineInfoList;
			}
			//判断返回的数据是否包含返回的总记录数
			if(!jsonStr.contains("totalCount")){
				requestHandler.sendEmptyMessage(REQUEST_NO_DATA);
				return lineInfoList;
			}
			//存储Json字符串
			SharedPreferences.Editor editor = sharedata.edit();
			// Caches the raw response per type, replacing whichever page was stored before; the
			// offline branch reads this key back.
			editor.putString("hotlinehousehold" + type, jsonStr);
			editor.commit();

			ArrayList<HashMap<String, String>> lineListMap = new ArrayList<HashMap<String, String>>();
			//解析返回的总的条数
			totalCount = jsonAnalysis.parseTotalCountJson(jsonStr);
			// A zero total still falls through to parsing below.
			if (totalCount <= 0) {
				requestHandler.sendEmptyMessage(REQUEST_NO_DATA);
			}
			// Ceiling division: totalCount 25 with amount 10 gives 25 % 10 = 5 > 0, so maxPage =
			// 3; totalCount 20 gives 2.
			if (totalCount % amount > 0) {
				maxPage = totalCount / amount + 1;
			} else {
				maxPage = totalCount / amount;
			}
		} else {
			// Offline path: uses the last cached response for this type, or a bundled string
			// resource. maxPage is not changed here.
			jsonStr = sharedata.getString("hotlinehousehold" + type,
					getResources().getString(R.string.hotlineCtDetailData));
			requestHandler.sendEmptyMessage(NETWORK_NOT_EXIST);
		}

		// Every path that did not return early parses the JSON here.
		lineInfoList = jsonAnalysis.parseLineInfoListJson(jsonStr);

		return lineInfoList;
	}

	@Override
	public void onClick(View v) {
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	
	private void initListener() {
		mListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:

					// Positions are zero-based, so with 10 rows the last row is at position 9 and
					// position + 1 == size.
					int position = mListView.getLastVisiblePosition();
					int size = hotlineLifeSubInfoList.size();

					if (position + 1 == size) {
						// 滑动到最后一条
						if (currentPage < maxPage) {
							// currentPage is incremented before the request; if that request
							// fails, requestHandler decrements it.
							currentPage += 1;
							fillData(type);
							return;
						}

					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PromptManager.closeLoddingDialog();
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

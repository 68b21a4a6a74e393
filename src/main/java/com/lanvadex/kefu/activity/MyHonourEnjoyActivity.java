/*
 * Shows a paged list of VIP service items for the province held in GlobalVar.Province, loading one
 * page of 15 at a time. startThread checks the network and the province, shows the loading dialog
 * and runs fillNoticesData on a ThreadEx worker. The worker builds the URL from province, page
 * size and mPage, fetches and parses it in getNoticesList, sets maxPage and posts the items to
 * mHandler_Notices with code 40089004. The handler runs on the main thread, appends the page or
 * switches views for the status codes, and closes the dialog. mPage, maxPage and noticesLists are
 * shared between the scroll listener, the worker and the handler.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.MyVipEnjoyAdapter;
import com.lanvadex.kefu.bean.MyVipEnjoy;
import com.lanvadex.kefu.bean.MyVipEnjoyItem;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.List;

public class MyHonourEnjoyActivity extends Activity{
	private final String TAG = "MyHonourEnjoyActivity";
	private ListView myhonourenjoy_list;
	private LinearLayout ll_myhonourenjoy_list;
	/**
	 * Request type handed to ThreadEx.start; run dispatches on it and only this value leads to
	 * fillNoticesData.
	 */
	private final int TYPE_NOTICES = 2014030615;
	private Context mContext = null;
	/**
	 * Status codes for mHandler_Notices; success and fail are also handed to RequestRefreshUtil in
	 * getNoticesList, and all four are distinct from the list-delivery code 40089004.
	 */
	private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;
	private final int REQUEST_NOTDATA = -20140305;
	private final int REQUEST_NETWORKERROR = -20140313;
	/**
	 * Page size, used both in the request URL and in the maxPage ceiling division.
	 */
	private int amount = 15;
	/**
	 * One-based page number: raised before a later page loads and lowered again when that page
	 * fails, so the next scroll retries the same page.
	 */
	private int mPage = 1;
	/**
	 * Stays 0 until the first response is parsed, so scrolling cannot ask for more pages before
	 * page 1 arrives.
	 */
	private int maxPage = 0;
	private View refreshPageSubLife;
	private TextView tv_noDataSubLife;

	private MyVipEnjoyAdapter notices_adapter;
	private MyVipEnjoyItem item_temp;
	private List<MyVipEnjoyItem> noticesLists = null;
	int getLastVisiblePosition;
	int lastVisiblePositionY;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ULog.i(TAG, "MyHonourEnjoyActivity   onCreate");
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);;
		View view = LayoutInflater.from(this).inflate(
				R.layout.myvipenjoy, null);
		setContentView(view);
		CommonView.headView(this, view, "尊享VIP服务");
		mContext = this;
		initView();
		initData();
		initListener();
		// A missing extra counts as true, so the visitor log is written unless a caller passes
		// false.
		boolean isJumpVisitorLog = getIntent().getBooleanExtra("isJumpVisitorLog", true);
		if (isJumpVisitorLog) {
			new JumpVisitorLogs(mContext, "036", null, null, "我的尊享");
		}
	}

	private void initView(){
		myhonourenjoy_list = (ListView) findViewById(R.id.myhonourenjoy_list);
		ll_myhonourenjoy_list = (LinearLayout) findViewById(R.id.ll_myhonourenjoy_list);
		tv_noDataSubLife = (TextView) findViewById(R.id.tv_NoData_sub_life);
		refreshPageSubLife = findViewById(R.id.refresh_page_sub_life);
		// The retry view is made visible only after a page-1 failure; clicking it hides it and
		// reloads the current mPage.
		refreshPageSubLife.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshPageSubLife.setVisibility(View.GONE);
				startThread(TYPE_NOTICES);
			}
		});
	}
	private void initData(){
		noticesLists = new ArrayList<MyVipEnjoyItem>();
	}
	private void initListener(){
		myhonourenjoy_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Adds 1 to turn the zero-based position into a count; e.g. with 15 loaded items,
				// a last visible position of 14 gives 15 >= 15 and asks for page 2 if maxPage
				// allows.
				int getLastVisiblePosition = view.getLastVisiblePosition() + 1;
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 当到达最后一个position的时候才请求下一页
					if (getLastVisiblePosition >= noticesLists.size()) {
						ULog.w(TAG, "lv到头了当前页是：" + mPage + "，总页数是：" + maxPage);
						// Paging stops at maxPage; e.g. 31 items at 15 per page gives maxPage 3,
						// so pages 2 and 3 load and no further.
						if (mPage < maxPage) {
							mPage++;
							startThread(TYPE_NOTICES);
						}
					}
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		startThread(TYPE_NOTICES);
	}
	/**
	 * Built on the main thread as a field, so messages sent from the worker thread are handled on
	 * the UI thread.
	 */
	private Handler mHandler_Notices = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_FAIL:
				// A first-page failure swaps the list for the retry view; a later page rolls mPage
				// back so the failed page is asked for again.
				if (mPage == 1) {
					myhonourenjoy_list.setVisibility(View.GONE);
					refreshPageSubLife.setVisibility(View.VISIBLE);
				} else {
					mPage--;
					ToolsUtil.ShowToast_short(MyHonourEnjoyActivity.this,"加载失败，请稍后再试");
					myhonourenjoy_list.setVisibility(View.VISIBLE);
				}
				tv_noDataSubLife.setVisibility(View.GONE);
				break;
			// Sent when the province is empty or the parsed item list is empty; only the first
			// page changes the views.
			case REQUEST_NOTDATA:
				if (mPage == 1) {
					tv_noDataSubLife.setVisibility(View.VISIBLE);
					ll_myhonourenjoy_list.setVisibility(View.INVISIBLE);
				}
				break;
			case REQUEST_NETWORKERROR:
				ToolsUtil.ShowToast_short(MyHonourEnjoyActivity.this, getResources().getString(R.string.network_isno));
				if (mPage == 1) {
					tv_noDataSubLife.setVisibility(View.VISIBLE);
					ll_myhonourenjoy_list.setVisibility(View.INVISIBLE);
				} else {
					mPage--;
				}
				break;
			case REQUEST_SUCESS: // 业务数据请求成功
				myhonourenjoy_list.setVisibility(View.VISIBLE);
				refreshPageSubLife.setVisibility(View.GONE);
				break;
			// Sent by fillNoticesData after every request, with a list that may be empty.
			case 40089004:
				List<MyVipEnjoyItem> item = new ArrayList<MyVipEnjoyItem>();
				if (msg.obj != null) {
					item = (List<MyVipEnjoyItem>)msg.obj;
					// Appends, so pages accumulate in the order their responses arrive.
					noticesLists.addAll(item);
				}
				if (noticesLists != null && noticesLists.size() > 0) {
					// The first non-empty delivery adds the header before setAdapter, which older
					// ListView versions require; later pages only notify, because the adapter
					// holds this same list.
					if (notices_adapter == null) {
						notices_adapter = new MyVipEnjoyAdapter(MyHonourEnjoyActivity.this, noticesLists);
						View view_myhonourenjoy_header = LayoutInflater.from(mContext).inflate(R.layout.myvipenjoy_lv_header,null);
						myhonourenjoy_list.addHeaderView(view_myhonourenjoy_header);
						myhonourenjoy_list.setAdapter(notices_adapter);
					} else {
						notices_adapter.notifyDataSetChanged();
					}
				}
				break;
			}
			// Runs after every handled message, so any status or list message closes the loading
			// dialog.
			PromptManager.closeLoddingDialog();
		}

	};
	private void startThread(int type) {
		// When offline, the error is posted without showing the dialog.
		if (!Tools.isNetworkAvailable(MyHonourEnjoyActivity.this)) {
			mHandler_Notices.sendEmptyMessage(REQUEST_NETWORKERROR);
			return;
		} else {
			PromptManager.showLoddingDialog(MyHonourEnjoyActivity.this);
			// 检查省份
			final String pro = GlobalVar.Province;
			// With no province, REQUEST_NOTDATA is posted; the handler closes the dialog shown
			// just above.
			if(TextUtils.isEmpty(pro)){
				mHandler_Notices.sendEmptyMessage(REQUEST_NOTDATA);
				return;
			}
			ThreadEx thread = new ThreadEx() {
				@Override
				public void run() {
					super.run();
					switch (this.type) {
					case TYPE_NOTICES:
						fillNoticesData();
						break;
					}
				}
			};
			thread.start(type);
		}
	}

	/**
	 * Runs on the worker thread and reads mPage when it starts. It always posts the list message,
	 * with an empty list if nothing was fetched.
	 */
	private void fillNoticesData() {
		String pro = GlobalVar.Province;
		String murl = SurfingConstant.Query_VipEnjoyUrl(pro, amount, mPage);
		ULog.i(TAG, murl);
		List<MyVipEnjoyItem> items = new ArrayList<MyVipEnjoyItem>();
		List<MyVipEnjoyItem> result = getNoticesList(murl);
		if (result != null) {
			items.addAll(result);
		}
		Message message = new Message();
		message.obj = items;
		message.what = 40089004;
		mHandler_Notices.sendMessage(message);
	}
	private List<MyVipEnjoyItem> getNoticesList(String _url) {
		List<MyVipEnjoyItem> dataArrayList = new ArrayList<MyVipEnjoyItem>();
		try {
			String telcomJson = RequestRefreshUtil.HttpGetRequest(_url, MyHonourEnjoyActivity.this, mHandler_Notices, REQUEST_SUCESS, REQUEST_FAIL);
			if (!TextUtils.isEmpty(telcomJson)) {
				// Strips the outer brackets so a one-element array parses as an object; e.g.
				// "[{...}]" becomes "{...}".
				if (telcomJson.startsWith("[") && telcomJson.endsWith("]")) {
					telcomJson = telcomJson.substring(1,telcomJson.lastIndexOf("]"));
					ULog.i(TAG, telcomJson);
				}
				JSONUtil<MyVipEnjoy> json = new JSONUtil<MyVipEnjoy>();
				MyVipEnjoy mNotices = json.JsonStrToObject(telcomJson,MyVipEnjoy.class);
				if (mNotices != null) {
					int _totalNum = mNotices.getTotalCount();
					// Ceiling division: 31 items gives 31 % 15 = 1, so maxPage = 2 + 1 = 3; 30
					// items gives 2.
					if (_totalNum % amount > 0) {
						maxPage = _totalNum / amount + 1;
					} else {
						maxPage = _totalNum / amount;
					}
					// getItem may return null; fillNoticesData checks for null before copying.
					dataArrayList = mNotices.getItem();
					if (dataArrayList != null) {
						// An empty page posts REQUEST_NOTDATA, and the empty list is still
						// delivered afterwards.
						if (dataArrayList.size() <= 0) {
							mHandler_Notices.sendEmptyMessage(REQUEST_NOTDATA);
						}
					}
				} else {
					mHandler_Notices.sendEmptyMessage(REQUEST_NOTDATA);
				}
			}
		} catch (Exception e) {
			// Any exception is only printed; the method returns whatever list it held, empty by
			// default.
			e.printStackTrace();
		}
		return dataArrayList;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the dialog in case a request is still outstanding when the activity goes away.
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

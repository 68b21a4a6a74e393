/*
 * Shows a paged list of notices fetched over HTTP, with paging driven by scrolling. startThread
 * runs each request on a ThreadEx worker. fillNoticesData builds the URL from the current mPage
 * and getNoticesList parses the reply. Every outcome is posted to mHandler_Notices, which updates
 * the views on the UI thread and closes the loading dialog. The page counters (mPage, maxPage) and
 * dataArrayList are written by the worker and read by the scroll listener. refreshHandler drives a
 * second path: query parameters, then open a web page for a record id.
 */
package com.lanvadex.kefu.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import com.lanvadex.kefu.adpter.NoticesMainNewsAdapter;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.Notices;
import com.lanvadex.kefu.bean.NoticesItem;
import com.lanvadex.kefu.bean.ParamQueryItems;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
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

/**
 * @ClassName: NoticesMainNewsActivity
 * @Description: 最新消息主页面
 */
public class NoticesMainNewsActivity extends MyBaseActivity {


	private final String TAG = "NoticesMainNewActivity";
	// 消息
	private final int TYPE_NOTICES = 2014030615;

	/**
	 * Message codes for mHandler_Notices; the negative values keep them apart from the positive
	 * list message 40089004 and from PARAMQUERY.
	 */
	private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;
	private final int REQUEST_NOTDATA = -20140305;
	private final int REQUEST_NETWORKERROR = -20140313;

	private ListView notices_list;
	private LinearLayout ll_notices_list;
	private NoticesMainNewsAdapter notices_adapter;// 提醒页面的适配器

	private TextView tv_noDataSubLife;
	/**
	 * noticesLists gathers every page loaded so far and is the list the adapter shows;
	 * dataArrayList holds only the most recent page.
	 */
	private List<NoticesItem> noticesLists;// 更新页面的集合
	List<NoticesItem> dataArrayList;// 更新页面的集合

	/**
	 * The page size is used both in the request URL and in the maxPage calculation, so both must
	 * agree.
	 */
	private int amount = 6;// 分页默认6条
	private int mPage = 1;// 默认第一页
	/**
	 * maxPage stays 0 until the first reply arrives, so the scroll listener's mPage < maxPage
	 * check blocks paging before then.
	 */
	private int maxPage = 0;// 分页默认最大页为0
	private Context mContext;
	private View refreshPageSubLife;
	int getLastVisiblePosition;
	int lastVisiblePositionY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		View view = LayoutInflater.from(this).inflate(R.layout.notices_main,
				null);
		setContentView(view);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		notices_list = (ListView) findViewById(R.id.notices_list);
		ll_notices_list = (LinearLayout) findViewById(R.id.ll_notices_list);

		tv_noDataSubLife = (TextView) findViewById(R.id.tv_NoData_sub_life);

		refreshPageSubLife = findViewById(R.id.refresh_page_sub_life);
		// The retry view re-requests the current mPage and hides itself until the next failure.
		refreshPageSubLife.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshPageSubLife.setVisibility(View.GONE);
				startThread(TYPE_NOTICES);
			}
		});

		notices_list
				.setOnScrollListener(new NoticesListViewScrollListener());

		new JumpVisitorLogs(mContext, "019", "0", "0", "最新消息");
	}

	/**
	 * @Title: initData
	 * @Description: 初始化数据
	 */
	private void initData() {

		dataArrayList = new ArrayList<NoticesItem>();
		noticesLists = new ArrayList<NoticesItem>();

		tv_noDataSubLife.setText("暂无数据");
		// Must run after initView, because the handler that answers this request writes to the
		// views found there.
		startThread(TYPE_NOTICES);
	}

	/**
	 * With no network it posts REQUEST_NETWORKERROR without showing the loading dialog; otherwise
	 * it shows the dialog, which the handler closes after it handles any message.
	 */
	private void startThread(final int type) {
		if (!Tools.isNetworkAvailable(this)) {
			mHandler_Notices.sendEmptyMessage(REQUEST_NETWORKERROR);
		} else {
			PromptManager.showLoddingDialog(NoticesMainNewsActivity.this);
			new ThreadEx() {
				public void run() {
					super.run();
					switch (type) {
					case PARAMQUERY: {
						paramQueryItems = IndexDaoNew.getInstance()
								.getParamQuery(mContext);
						refreshHandler.sendEmptyMessage(PARAMQUERY);
						break;
					}
					case TYPE_NOTICES: {
						fillNoticesData();
						break;
					}
					default:
						break;
					}
				}
			}.start(type);
		}
	}

	private void fillNoticesData() {
		StringBuffer sb = new StringBuffer();
		sb.append("");

		String version = ((MyApp)mContext.getApplicationContext()).getClientVersion();
		String token= ((MyApp)mContext.getApplicationContext()).getToken();
		// mPage chooses which page the server returns and amount sets how many items it holds.
		String murl = SurfingConstant.NoticesType(
				GlobalVar.Province, amount,
				mPage,GlobalVar.userName,
				sb.toString(),
				version,
				token,
				"0");

		ULog.d("消息列表", murl);
		getNoticesList(murl);
	}

	// 最新消息
	private void getNoticesList(String _url) {
		JSONUtil<Notices> jsonUtil = null;
		try {
			String result = RequestRefreshUtil.HttpGetRequest(_url, this,
					mHandler_Notices, REQUEST_SUCESS, REQUEST_FAIL);
			// An empty reply or the literal "error" is treated as a failed request.
			if (!TextUtils.isEmpty(result) && !result.equals("error")) {
				// Strips enclosing brackets so a one-element array such as "[{...}]" parses as a
				// single Notices object "{...}".
				if (result.startsWith("[") && result.endsWith("]")) {
					result = result.substring(1,
							result.lastIndexOf("]"));
				}
				jsonUtil = new JSONUtil<Notices>();
				Notices mNotices = jsonUtil.JsonStrToObject(result,
						Notices.class);
				if (mNotices != null) {
					// Ceiling division: a total of 13 with amount 6 gives 13 % 6 = 1, so 13 / 6 +
					// 1 = 3 pages; a total of 12 gives exactly 2.
					if (mNotices.getTotalCount() % amount > 0) {
						maxPage = mNotices.getTotalCount() / amount + 1;
					} else {
						maxPage = mNotices.getTotalCount() / amount;
					}
					// If getItem returns null, size() throws; the catch below turns that into
					// REQUEST_FAIL.
					dataArrayList = mNotices.getItem();
					if (dataArrayList.size() <= 0) {
						mHandler_Notices.sendEmptyMessage(REQUEST_NOTDATA);
					} else {
						// 消息列表数据
						Message message = new Message();
						// The page is handed to the UI thread in a message, so noticesLists and
						// the adapter are changed only on the main thread.
						message.what = 40089004;
						message.obj = dataArrayList;
						mHandler_Notices.sendMessage(message);
					}
				} else {
					mHandler_Notices.sendEmptyMessage(REQUEST_NOTDATA);
				}

			} else {
                mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
            mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
		}
	}
	/**
	 * Message 1 carries a record id and starts a parameter query on a worker; the PARAMQUERY reply
	 * processes the results and then opens the page for that stored id.
	 */
	private Handler refreshHandler = new Handler()  {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// 携带记录id，先查询参数再跳转
				case 1: {
					id = (String) msg.obj;
					PromptManager.showLoddingDialog(mContext);
					startThread(PARAMQUERY);
					break;
				}
				case PARAMQUERY :{
					IndexDaoNew.getInstance().dataProcessing(paramQueryItems);
					PromptManager.closeLoddingDialog();
					// Uses the id saved by case 1, so case 1 must have run first for this record.
					jump2Activity(id);
					break;
				}
			};
		};
	};
	private Handler mHandler_Notices = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 40089004 :{
					if (msg.obj != null) {
						// Appends rather than replaces, because the adapter holds this same list;
						// the adapter is created once and only notified after that.
						noticesLists.addAll((List<NoticesItem>) msg.obj);
						if (noticesLists != null && noticesLists.size() > 0) {
							if (notices_adapter == null) {
								notices_adapter = new NoticesMainNewsAdapter(
										NoticesMainNewsActivity.this, noticesLists);
								notices_list.setAdapter(notices_adapter);
							} else {
								notices_adapter.notifyDataSetChanged();
							}
							tv_noDataSubLife.setVisibility(View.GONE);
						} else {
							tv_noDataSubLife.setVisibility(View.VISIBLE);
						}
						ll_notices_list.setVisibility(View.VISIBLE);
						notices_list.setVisibility(View.VISIBLE);
					}
					break;
				}
				// An empty later page leaves the list already shown untouched; only page 1
				// switches to the no-data text.
				case REQUEST_NOTDATA :{
					if (mPage == 1) {
						tv_noDataSubLife.setText("暂无数据");
						tv_noDataSubLife.setVisibility(View.VISIBLE);
						ll_notices_list.setVisibility(View.INVISIBLE);
					}
					break;
				}
				case REQUEST_FAIL :{
					if (mPage == 1) {
						notices_list.setVisibility(View.GONE);
						tv_noDataSubLife.setVisibility(View.VISIBLE);
						tv_noDataSubLife.setText("数据请求失败哦，请稍后再试");
					} else {
						// Undoes the increment the scroll listener made, so the next scroll
						// retries the same page.
						mPage--;
						ToolsUtil.ShowToast_short(NoticesMainNewsActivity.this,
								"数据请求失败哦，请稍后再试");
						notices_list.setVisibility(View.VISIBLE);
					}
					break;
				}
				case REQUEST_SUCESS :{
					notices_list.setVisibility(View.VISIBLE);
					refreshPageSubLife.setVisibility(View.GONE);
					break;
				}
				case REQUEST_NETWORKERROR :{
					ToolsUtil.ShowToast_short(NoticesMainNewsActivity.this,
							getResources().getString(R.string.network_isno));
					if (mPage == 1) {
						tv_noDataSubLife.setText("数据请求失败哦，请稍后再试");
						tv_noDataSubLife.setVisibility(View.VISIBLE);
						ll_notices_list.setVisibility(View.INVISIBLE);
					}
					break;
				}
				default :
					break;
			}
			PromptManager.closeLoddingDialog();
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PromptManager.closeLoddingDialog();
		// 清空缓存图片
		if (notices_adapter != null) {
			MyImageLoader myImageLoader = notices_adapter.getmImageLoader();
			if (myImageLoader != null) {
				myImageLoader.clearCache();
			}
		}
	}

	public class NoticesListViewScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// pos counts the items up to the last visible one. With a first page of 6, last
			// visible position 5 gives pos 6 >= 6, so page 2 loads if maxPage > 1. The check
			// compares against the size of the last fetched page, not the whole list.
			int pos = view.getLastVisiblePosition() + 1;
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (pos >= dataArrayList.size()) {
						if (mPage < maxPage) {
							if (Tools.isNetworkAvailable(NoticesMainNewsActivity.this)) {
								// The page number advances only when online; offline, startThread
								// posts a network error and mPage stays put.
								mPage++;
							}
							startThread(TYPE_NOTICES);
						}
					}
					break;
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}

	private String id;
	/**
	 * Shares the worker switch in startThread with TYPE_NOTICES, so the two values must differ.
	 */
	private static final int PARAMQUERY = 18;
	private List<ParamQueryItems> paramQueryItems=null;

	// 跳转到相应的Activity
	private void jump2Activity(String id) {
		try {
			String childappWapaddr = "";
			// Starts the query with "&" if the base already has one and with "?" otherwise, e.g.
			// "…/list" becomes "…/list?phone=…&accountId=…".
			if (GlobalVar.myremind_list.contains("?")) {
				childappWapaddr = GlobalVar.myremind_list + "&phone="
						+ GlobalVar.userName + "&accountId=" + id;
			} else {
				childappWapaddr = GlobalVar.myremind_list + "?phone="
						+ GlobalVar.userName + "&accountId=" + id;
			}

			ULog.d("我的提醒跳转", "跳转网页WEB应用" + childappWapaddr);
			StringBuffer jumpWebUrl = new StringBuffer();
			jumpWebUrl.append(childappWapaddr);
			Intent intent = new Intent(mContext,
					ActivityWebContentActivityMore.class);
			ULog.d("我的提醒跳转", "jumpWebUrl.toString():"
					+ jumpWebUrl.toString());
			intent.putExtra("HTMLURL", jumpWebUrl.toString());
			intent.putExtra("HEADNAME", "业务受理");
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToolsUtil.ShowToast_short(mContext, "地址异常");
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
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

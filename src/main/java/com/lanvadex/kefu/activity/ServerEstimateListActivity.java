/*
 * Lists service review comments for one commentObjId and loads more pages as the user scrolls.
 * onCreate takes the first page and paging state from the Intent and posts message 1 to show them
 * at once. When scrolling stops at the bottom and pageIndex is below maxPage, pageIndex advances
 * and startThread(1) reaches initComment. initComment fetches that page on a worker thread,
 * recomputes maxPage and posts the items to mHandler, which appends them and closes the loading
 * dialog.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.ServerEstimateListAdapter;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.ReviewDetail;
import com.lanvadex.kefu.bean.ReviewDetail_item;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 功能: 服务评价列表界面
 * 
 */
public class ServerEstimateListActivity extends Activity {
	private final String TAG = "ServerEstimateListActivity";
	/**
	 * 适配器
	 */
	private ServerEstimateListAdapter adapter;
	private Context mContext;
	/** 当前页 **/
	private int pageIndex;
	/** 每页显示的条数 **/
	private int pageSize;
	/**
	 * 咨询内容ID
	 */
	private String commentObjId;
	/** 第一级评论列表listview **/
	private ListView reviw_lv;
	/** 二级评论列表 **/
	private List<ReviewDetail_item> items = new ArrayList<ReviewDetail_item>();
	/** 总页数 **/
	private int maxPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.review, null);
		setContentView(v);
		CommonView.headView(this, v, "评论");
		mContext = this;

		Intent intent = getIntent();
		if (intent != null) {
			// Defaults used when an extra is absent: 8 per page, page 1 and maxPage 0, so
			// scrolling loads nothing until a fetch sets maxPage.
			pageSize = intent.getIntExtra("pageSize", 8);
			pageIndex = intent.getIntExtra("pageIndex", 1);
			maxPage = intent.getIntExtra("maxPage", 0);
			commentObjId = intent.getStringExtra("commentObjId");
			// Replaces the empty initial list with the list the caller passed.
			items = (List<ReviewDetail_item>) intent
					.getSerializableExtra("items");
		}
		initView();
		// Message 1 with no obj just shows the items taken from the Intent.
		mHandler.sendEmptyMessage(1);
	}

	private void initView() {
		reviw_lv = (ListView) findViewById(R.id.reviw_lv);
		reviw_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Number of rows through the last visible one; with 8 items and last visible index
				// 7 this gives 8 >= 8, so the list counts as scrolled to the bottom.
				int position = view.getLastVisiblePosition() + 1;
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
					if (position >= items.size()) {// 滚动到底
						ULog.w(TAG, "lv到头了当前页是：" + pageIndex + "，总页数是：" + maxPage);
						// For example, pageIndex 1 and maxPage 3 load page 2, then page 3, then
						// stop.
						if (pageIndex < maxPage) {// 当前页小于总页数，自动加载
							pageIndex++;
							startThread(1);
						}
					}
					break;
				}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * 开启线程 1 加载更多回复
	 */
	private void startThread(int type) {
		// Offline, only message 0 is posted for a toast, and no request is made.
		if (!Tools.isNetworkAvailable(this)) {
			mHandler.sendEmptyMessage(0);
		} else {
			// mHandler closes this dialog once the page result arrives.
			if (!isFinishing()) {
				PromptManager.showLoddingDialog(this);
			}
			new ThreadEx() {
				@Override
				public void run() {
					super.run();
					switch (type) {
					case 1:
						initComment();
						break;
					}

				}

			}.start(type);
		}
	}

	/**
	 * 初始评论列表
	 */
	private void initComment() {
		// The request runs on this inner thread; any exception posts message 1 without obj, which
		// closes the dialog and leaves the list unchanged.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 提交参数
					Map<String, Object> map = new HashMap<String, Object>();
					String token = ((MyApp) mContext.getApplicationContext())
							.getToken();
					// 设置url
					String url = SurfingConstant.clientuniUrl(token, pageSize,
							pageIndex, commentObjId);
					List<ReviewDetail_item> items_temp = new ArrayList<ReviewDetail_item>();
					// 参数
					map.put("token", token);
					map.put("pageSize", pageSize);
					map.put("pageIndex", pageIndex);
					map.put("commentObjId", commentObjId);
					String result = GetPostRequestAutoRefreshUtil
							.HttpGetRequest(url, map, mContext);

					if (!TextUtils.isEmpty(result)) {
						// Strips an outer JSON array so the single object inside parses as
						// ReviewDetail, e.g. "[{...}]" becomes "{...}".
						if (result.startsWith("[") && result.endsWith("]")) {
							result = result.substring(1,
									result.lastIndexOf("]"));
						}
						ULog.i(TAG, result);
						ULog.i(TAG, url);
						ReviewDetail mReviewDetail = new JSONUtil<ReviewDetail>()
								.JsonStrToObject(result, ReviewDetail.class);
						if (mReviewDetail != null) {
							// Ceiling division: totalCount 17 with pageSize 8 gives 3 pages and 16
							// gives 2; a pageSize of 0 throws ArithmeticException, which the catch
							// below handles.
							if ((mReviewDetail.getTotalCount() % pageSize) > 0) {
								maxPage = mReviewDetail.getTotalCount()
										/ pageSize + 1;
							} else {
								maxPage = mReviewDetail.getTotalCount()
										/ pageSize;
							}
							items_temp = mReviewDetail.getItems();
						}
					}
					// items_temp stays an empty list when the body is empty or parsing returns
					// null, so nothing is appended.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = items_temp;
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(1);
				}

			}
		}).start();
	}

	/**
	 * Message 0 shows a network toast; message 1 appends any items, creating the adapter on the
	 * first non-empty list and refreshing it afterwards.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToolsUtil.ShowToast_short(ServerEstimateListActivity.this,
						getResources().getString(R.string.network_isno));
				break;
			case 1:// 加载更多
				if (msg.obj != null) {
					items.addAll((List<ReviewDetail_item>) msg.obj);
				}
				if (items != null && items.size() > 0) {
					if (adapter == null) {
						adapter = new ServerEstimateListAdapter(
								ServerEstimateListActivity.this, items);
						reviw_lv.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
			// Runs for every message so the loading dialog closes after both success and failure,
			// unless the activity is finishing.
			if (!ServerEstimateListActivity.this.isFinishing()) {
				PromptManager.closeLoddingDialog();
			}
		}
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

/*
 * Shows a paged list of promotions for the NetId read from the NETID extra, six items per page.
 * onCreate wires the views, reads the id and starts page 1. Later pages load when a scroll stops
 * at the bottom and mPage is below maxPage. startThread shows a loading dialog and fetches on a
 * ThreadEx, and getNoticesList parses the reply and sets maxPage. Results and status codes come
 * back through mHandler_Notices, which appends rows, toggles the empty, retry and list views,
 * rolls mPage back on failure and closes the dialog.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.NetNoticesAdapter;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.NetNotice;
import com.lanvadex.kefu.bean.NetNotices;
import com.lanvadex.kefu.constant.SurfingConstant;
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

/*
 * 描述：网点活动列表
 */
public class SalesPromotionActivity extends Activity {
	private final String TAG ="SalesPromotionActivity";
	/**
	 * Task code passed to startThread; the worker switch has work only for this type.
	 */
	private final int TYPE_NOTICES = 2014030615;
	
	/**
	 * Status codes handled by mHandler_Notices; their values only need to differ from each other
	 * and from the list message 40089004.
	 */
	private final int REQUEST_SUCESS =-20140311;
	private final int REQUEST_FAIL =-20140310;
	private final int REQUEST_NOTDATA =-20140305;
	private final int REQUEST_NETWORKERROR =-20140313; 
	
	private Context mContext;
	private ListView notices_list;

	private NetNoticesAdapter notices_adapter;
	
	int getLastVisiblePosition;
	int lastVisiblePositionY;
	
	private int amount = 6;	// 每页显示多少条
	private int mPage = 1;	// 当前第几页
	/**
	 * Stays 0 until a reply is parsed, so no further page is requested before then.
	 */
	private int maxPage = 0;// 总共有多少页
	
	private LinearLayout ll_notices_list;
	private TextView tv_noDataSubLife;
	private View refreshPageSubLife;

	private String NetId;
	/**
	 * Every loaded page is appended here, and the adapter is built on this same list.
	 */
	private List<NetNotice> noticesLists = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ULog.i(TAG, "SalesPromotionActivity   onCreate");
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		View view = LayoutInflater.from(this).inflate(R.layout.notices, null);
		setContentView(view);
		CommonView.headView(this, view, "促销活动列表");
		mContext = this;
		initView();
		initData();
		initListener();
	}

	private void initView() {
		notices_list = (ListView) findViewById(R.id.notices_list);
		ll_notices_list = (LinearLayout) findViewById(R.id.ll_notices_list);
		tv_noDataSubLife = (TextView) findViewById(R.id.tv_NoData_sub_life);
		refreshPageSubLife = ((View) findViewById(R.id.refresh_page_sub_life));
		refreshPageSubLife.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the retry view and reloads the current page; this view is shown only after
				// a page-1 failure, so mPage is 1 here.
				refreshPageSubLife.setVisibility(View.GONE);
				startThread(TYPE_NOTICES);
			}
		});
	}

	private void initData() {
		noticesLists = new ArrayList<NetNotice>();
		Intent	intent = getIntent();
		NetId = intent.getStringExtra("NETID");
		
	}

	private void initListener() {
		notices_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// One past the last visible position counts the rows up to the bottom edge.
				// Example: with six rows and position 5 visible this gives 6, which reaches the
				// list size and loads page 2 when maxPage is 2 or more.
				int lastItem = view.getLastVisiblePosition() + 1;
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					if (lastItem >= noticesLists.size()) { // 判断到达底部
						ULog.w(TAG, "lv到头了当前页是：" + mPage + "，总页数是："
								+ maxPage);
						// mPage is raised before the request so fillNoticesData builds the next
						// page's URL; the fail and network-error cases lower it again.
						if (mPage < maxPage) {
							mPage++;
							startThread(TYPE_NOTICES);
						}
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
		// Loads page 1 once the scroll listener is set.
		startThread(TYPE_NOTICES);
	}

	private void startThread(int type) {
		// With no network the error code is posted without showing a dialog; the handler's final
		// close still runs.
		if (!Tools.isNetworkAvailable(this)) {
			mHandler_Notices.sendEmptyMessage(REQUEST_NETWORKERROR);
		} else {
			PromptManager.showLoddingDialog(this);
			new ThreadEx() {
				@Override
				public void run() {
					super.run();
					switch (type) {
					case TYPE_NOTICES:
						fillNoticesData();
						break;
					default:
						break;
					}
				}
			}.start(type);
		}
	}

	private void fillNoticesData() {
		String Province = GlobalVar.Province;
		String url = SurfingConstant.SALESPROMOTION_LISTUrl(NetId, amount, mPage);
		ULog.i(TAG, url);
		List<NetNotice> dataArrayList = new ArrayList<NetNotice>();
		dataArrayList.addAll(getNoticesList(url));
		Message message = new Message();
		message.obj = dataArrayList;
		// The handler appends this page; an empty list adds nothing.
		message.what = 40089004;
		mHandler_Notices.sendMessage(message);
	}

	private List<NetNotice> getNoticesList(String _url) {
		List<NetNotice> dataArrayList = new ArrayList<NetNotice>();
		try {
			// The handler and the success and failure codes are passed to the request helper;
			// mHandler_Notices has a case for each of them.
			String result = RequestRefreshUtil.HttpGetRequest(_url, this, mHandler_Notices, REQUEST_SUCESS, REQUEST_FAIL);
			ULog.d(TAG, "网点活动列表result:" + result);
			if (!TextUtils.isEmpty(result)) {
				// Strips one outer bracket pair so the reply parses as a single NetNotices object.
				if(result.startsWith("[")&&result.endsWith("]")){
					result	= result.substring(1, result.lastIndexOf("]"));
				}
				JSONUtil<NetNotices> jsonUtil = new JSONUtil<NetNotices>();
				NetNotices mNotices = jsonUtil.JsonStrToObject(result, NetNotices.class);
				if (mNotices != null) {
					// Ceiling division into pages: 13 items with amount 6 give 13/6+1 = 3 pages,
					// while 12 items give exactly 2.
					if(mNotices.getTotalCount()%amount > 0){
						maxPage = mNotices.getTotalCount()/amount +1;
					}else{
						maxPage = mNotices.getTotalCount()/amount;
					}
					dataArrayList = mNotices.getItem();
					// An empty page posts REQUEST_NOTDATA, which shows the no-data text only on
					// page 1.
					if(dataArrayList.size()<=0){
						mHandler_Notices.sendEmptyMessage(REQUEST_NOTDATA);
					}
				} else {
					mHandler_Notices.sendEmptyMessage(REQUEST_NOTDATA);
				}
			}
		} catch (Exception e) {
			// Errors are only logged; the method then returns whatever dataArrayList holds.
			e.printStackTrace();
		}
		return dataArrayList;
	}

	private Handler mHandler_Notices = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 40089004:
				// Appends instead of replacing, so pages accumulate; the adapter is created on the
				// first non-empty page and only notified after that.
				noticesLists.addAll((List<NetNotice>) msg.obj);
				if (noticesLists != null && noticesLists.size() > 0) {
					if (notices_adapter == null) {
						notices_adapter = new NetNoticesAdapter(SalesPromotionActivity.this, noticesLists);
						notices_list.setAdapter(notices_adapter);
					} else {
						notices_adapter.notifyDataSetChanged();
					}
				}
				break;

			case REQUEST_FAIL:
				if(mPage == 1){
					notices_list.setVisibility(View.GONE);
					refreshPageSubLife.setVisibility(View.VISIBLE);
				}else{
					// Undoes the increment from the scroll listener, so the next bottom scroll
					// asks for the same page again.
					mPage--;
					ToolsUtil.ShowToast_short(SalesPromotionActivity.this, "加载失败，请稍后再试");
					notices_list.setVisibility(View.VISIBLE);
				}
				tv_noDataSubLife.setVisibility(View.GONE);
				break;
				
			case REQUEST_SUCESS:
				notices_list.setVisibility(View.VISIBLE);
				refreshPageSubLife.setVisibility(View.GONE);
				break;
			case REQUEST_NETWORKERROR:
				ToolsUtil.ShowToast_short(SalesPromotionActivity.this, getResources().getString(R.string.network_isno));
				if(mPage == 1){
					tv_noDataSubLife.setVisibility(View.VISIBLE);
					ll_notices_list.setVisibility(View.INVISIBLE);
				}else{
					// Rolls the page back as REQUEST_FAIL does; on page 1 the whole list area is
					// hidden instead.
					mPage--;
				}
				break;
			case REQUEST_NOTDATA:
				if(mPage == 1){
					tv_noDataSubLife.setVisibility(View.VISIBLE);
					ll_notices_list.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
			}
			// Runs after every message, including the no-network case, where no dialog was shown.
			PromptManager.closeLoddingDialog();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PromptManager.closeLoddingDialog();
		// Clears the image cache held by the adapter's loader when the screen is destroyed.
		if(notices_adapter != null){
			MyImageLoader adapterMyImageLoader = notices_adapter.getmImageLoader();
			if(adapterMyImageLoader != null){
				adapterMyImageLoader.clearCache();
			}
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

/*
 * Shows a paged list of notices of one type, fetching six at a time on a worker thread and
 * appending each page as the user scrolls to the bottom. onCreate reads the type, name and logo
 * from the launching intent, and initListener starts the first fetch. startThread checks the
 * network, shows a loading dialog and runs fillNoticesData off the UI thread. The items and the
 * status codes go back through mHandler_Notices, which grows noticesLists, builds or refreshes the
 * adapter, toggles the empty and retry views, steps mPage back on failure and closes the dialog. A
 * second handler goes to the adapter for token and redirect messages.
 */
package com.lanvadex.kefu.activity;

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
import com.lanvadex.kefu.adpter.NoticesAdapter;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.Notices;
import com.lanvadex.kefu.bean.NoticesItem;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.frame.FrameLayoutAppManager;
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

public class NoticesActivity extends MyBaseActivity {
	
	private final String TAG = "NoticesActivity";

	private NoticesAdapter notices_adapter;
	private TextView tv_noDataSubLife;
	private LinearLayout ll_notices_list;
	private ListView notices_list;//消息提醒列表
	private View refreshPageSubLife; // 刷新界面
	/**
	 * Thread type that startThread's worker acts on; it is the only case that leads to a fetch.
	 */
	private final int TYPE_NOTICES = 2014030615;
	/**
	 * Status codes handled by mHandler_Notices; the success and fail codes are also passed to the
	 * HTTP helper in getNoticesList.
	 */
	private final int REQUEST_SUCESS = -20140311;// 数据请求成功
	private final int REQUEST_FAIL = -20140310;// 数据请求其他错误
	private final int REQUEST_NOTDATA = -20140305;// 查询无数据
	private final int REQUEST_NETWORKERROR = -20140313;// 网络未打开
	private Context mContext;
	private String ntype = "";
	private String typeName = "";
	private String typeLogo = "";
	/**
	 * Page size sent with every request and the divisor used to derive maxPage.
	 */
	private int amount = 6;//默认每页6条
	/**
	 * 1-based page to request next; it is raised before a fetch and stepped back when a later page
	 * fails.
	 */
	private int mPage = 1;//默认第一页
	/**
	 * Stays 0 until the first response is parsed, so the scroll check mPage < maxPage cannot start
	 * paging before then.
	 */
	private int maxPage = 0;//最大页数
	/**sub_life系统公告的集合**/
	private List<NoticesItem> noticesLists = new ArrayList<NoticesItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		View view = LayoutInflater.from(this).inflate(R.layout.notices, null);
		this.setContentView(view);
		mContext = NoticesActivity.this;
		initView();
		initData();
		initListener();
		// initData has already run, so typeName holds the intent extra; a missing or empty extra
		// falls back to the default title.
		if(!TextUtils.isEmpty(typeName)){
			CommonView.headView(NoticesActivity.this,view,typeName);
		}else{
			CommonView.headView(NoticesActivity.this,view,"消息提醒");	
		}
	}
	private void initView(){
		notices_list = (ListView) findViewById(R.id.notices_list);
		ll_notices_list = (LinearLayout) findViewById(R.id.ll_notices_list);
		tv_noDataSubLife = (TextView) findViewById(R.id.tv_NoData_sub_life);
		refreshPageSubLife = findViewById(R.id.refresh_page_sub_life);
		refreshPageSubLife.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The retry view appears only after a failed first page; hiding it and refetching
				// reuses the current mPage.
				refreshPageSubLife.setVisibility(View.GONE);
				startThread(TYPE_NOTICES);
			}
		});
	}
	private void initData(){
		// getStringExtra gives null for absent extras, so ntype, typeName and typeLogo may be null
		// after this.
		noticesLists = new ArrayList<NoticesItem>();
		Intent it = getIntent();
		ntype = it.getStringExtra("ntype");
		typeName = it.getStringExtra("typeName");
		typeLogo = it.getStringExtra("typeLogo");
	}
	private void initListener(){
		// 公告列表添加滑动的监听事件
		notices_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 判断是否滚动到底部
				int pos = view.getLastVisiblePosition() + 1;

				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// More pages load only when the list is idle and pages remain; with maxPage 3,
					// loading stops after page 3.
					if (pos >= noticesLists.size() && mPage < maxPage) {// 滚动到了最底部
						mPage++;
						startThread(TYPE_NOTICES);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 开始滚动
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 正在滚动

					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// The first page loads here, after the scroll listener is attached.
		startThread(TYPE_NOTICES);
	}
	/**启动线程**/
	private void startThread(int type){
		//无网络
		if (!Tools.isNetworkAvailable(this)) {
			// No dialog is shown on this path; the handler reports the error and steps mPage back
			// for later pages.
			mHandler_Notices.sendEmptyMessage(REQUEST_NETWORKERROR);
		// 有网络	
		}else{
			PromptManager.showLoddingDialog(NoticesActivity.this);
			ThreadEx thread = new ThreadEx() {
				@Override
				public void run() {
					super.run();
					// The work is picked by ThreadEx's type field; only TYPE_NOTICES leads to a
					// fetch.
					switch (this.type) {
					case TYPE_NOTICES:
						fillNoticesData();
						break;

					default:
						break;
					}
				}
			};
			thread.start(type);
		}
	}
	/**填充数据**/
	private void fillNoticesData() {
		// Runs on the worker thread; the URL carries province, user name, page size, current page
		// and ntype.
		String province = GlobalVar.Province;
		String murl = SurfingConstant.IntrSystemNewsListUrl(province,((MyApp) getApplicationContext()).getUserName(),amount,mPage,ntype);
		List<NoticesItem> items = new ArrayList<NoticesItem>();
		items.addAll(getNoticesList(murl));
		// The list is posted even when empty, and the handler appends it on the UI thread, so
		// noticesLists is changed only there.
		Message message = new Message();
		message.obj = items;
		message.what = 40089004;
		mHandler_Notices.sendMessage(message);
	}
	/**公告列表**/
	private List<NoticesItem> getNoticesList(String _url) {
		List<NoticesItem> dataArrayList = new ArrayList<NoticesItem>();
		try {
			// The helper also gets the handler and the success and fail codes, which
			// mHandler_Notices uses to show the list or the retry view.
			String result = RequestRefreshUtil.HttpGetRequest(_url, NoticesActivity.this, mHandler_Notices, REQUEST_SUCESS, REQUEST_FAIL);
			ULog.d("devtag", "系统公告请求url："+_url);
			ULog.d("devtag", "系统公告请求结果："+result);
			if (!TextUtils.isEmpty(result)) {
				//json格式处理
				if(result.startsWith("[") && result.endsWith("]")){
					result = result.substring(1, result.lastIndexOf("]"));
				}
				JSONUtil<Notices> mJSONUtil = new JSONUtil<Notices>();
				Notices mNotices = mJSONUtil.JsonStrToObject(result, Notices.class);
			   if(mNotices != null){
					// maxPage is totalCount divided by amount, rounded up: 13 items give 13/6 + 1
					// = 3 pages, 12 give exactly 2, and 0 gives 0.
					if(mNotices.getTotalCount()%amount>0){
						maxPage = mNotices.getTotalCount()/amount + 1;
					}else{
						maxPage = mNotices.getTotalCount()/amount;
					}
					if(mNotices.getItem() != null){
						dataArrayList = mNotices.getItem();
					}
					// An empty page posts REQUEST_NOTDATA here and still returns its empty list,
					// so the handler gets both messages.
					if(dataArrayList.size()<=0){
						mHandler_Notices.sendEmptyMessage(REQUEST_NOTDATA);
					}
				}else{//查询无数据
					mHandler_Notices.sendEmptyMessage(REQUEST_NOTDATA);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataArrayList;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog can still be up if the screen closes during a fetch.
		PromptManager.closeLoddingDialog();
		if (notices_adapter != null) {
			// If an adapter was built, its image loader's cache is cleared when the screen goes.
			MyImageLoader loader = notices_adapter.getmImageLoader();
			if (loader != null) {
				loader.clearCache();
			}
		}
	}
	/**
	 * Given to NoticesAdapter and to TokenDao. Code 40089000 requests a token when none is stored;
	 * otherwise, when GlobalVar.isNetworkAppInstalledActivityDestory is set, it opens
	 * FrameLayoutAppManager.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 40089000:
				PromptManager.closeLoddingDialog();
				if (TextUtils
						.isEmpty(((MyApp) mContext.getApplicationContext())
								.getToken())) {
					// 如果token无效，去请求token
					TokenDao.getTokenParameter(mContext, handler);
					ToolsUtil.ShowToast_short(mContext, "数据异常，请稍后再试！");
				} else {
					//判断是否为例外，1：其他APPActivity正在运行,0：其他APPActivity已被销毁
					if(GlobalVar.isNetworkAppInstalledActivityDestory){
						PromptManager.closeLoddingDialog();
						Intent intent = new Intent();
						intent.setClass(mContext, FrameLayoutAppManager.class);
						// CLEAR_TOP removes the activities above an existing FrameLayoutAppManager
						// in the task rather than stacking another on top.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
					}
				}
				break;
			}
		}
	};
	private Handler mHandler_Notices = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 40089004:
				if (msg.obj != null) {
					// Each page is appended; the adapter is built once, on the first non-empty
					// page, and is only notified after that.
					noticesLists.addAll((List<NoticesItem>) msg.obj);
				}
				if (noticesLists != null && noticesLists.size() > 0) {
					if(noticesLists != null && noticesLists.size() > 0){
						if (notices_adapter == null) {
							notices_adapter = new NoticesAdapter(mContext,noticesLists, typeName, handler);
							notices_adapter.setNtype(ntype);
							notices_list.setAdapter(notices_adapter);
						} else {
							notices_adapter.notifyDataSetChanged();
						}
					}
				} 
				break;
			case REQUEST_NOTDATA:// 无数据显示
				// Only an empty first page swaps the list for the no-data text; an empty later
				// page leaves the loaded items shown.
				if (mPage == 1) {
					tv_noDataSubLife.setVisibility(View.VISIBLE);
					ll_notices_list.setVisibility(View.INVISIBLE);
				}
				break;
			case REQUEST_NETWORKERROR:// 网络未打开
				ToolsUtil.ShowToast_short(NoticesActivity.this,getResources().getString(R.string.network_isno));
				if (mPage == 1) {
					tv_noDataSubLife.setVisibility(View.VISIBLE);
					ll_notices_list.setVisibility(View.INVISIBLE);
				} else {
					// Stepping mPage back from 2 to 1 makes the next scroll to the bottom raise it
					// to 2 and ask for that page again.
					mPage = mPage - 1;
				}
				break;
			// 数据请求成功
			case REQUEST_SUCESS:
				notices_list.setVisibility(ListView.VISIBLE);
				refreshPageSubLife.setVisibility(View.GONE);
				break;
			case REQUEST_FAIL:// 服务器未能响应,刷新界面
				// A failed first page hides the list and shows the retry view; a failed later page
				// keeps the list and steps mPage back.
				if (mPage == 1) {
					notices_list.setVisibility(ListView.GONE);
					refreshPageSubLife.setVisibility(View.VISIBLE);
				} else {
					mPage = mPage - 1;
					ToolsUtil.ShowToast_short(NoticesActivity.this,"加载失败，请稍后再试");
					notices_list.setVisibility(ListView.VISIBLE);
				}
				tv_noDataSubLife.setVisibility(View.GONE);
				break;
			}
			// Runs for every message, closing the dialog that startThread opened.
			PromptManager.closeLoddingDialog();
		}

	};
	
}

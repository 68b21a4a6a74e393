/*
 * Shows a paged list of notices fetched from a server and loads further pages as the user scrolls.
 * onActivityCreated finds the views and starts the first request through startThread, which runs
 * fillNoticesData and then getNoticesList on a background ThreadEx. The response is kept in the
 * shared field result and read by mHandler_Notices, whose message codes drive parsing, error
 * dialogs, the empty-state text and appending rows. The fields mPage, maxPage, dataArrayList and
 * noticesLists are shared between the scroll listener, the worker and the handler.
 */
package com.lanvadex.kefu.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.NoticesMainNewsAdapter;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.Notices;
import com.lanvadex.kefu.bean.NoticesCommitInfo;
import com.lanvadex.kefu.bean.NoticesItem;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.NoticesDao;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.MonitoringUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.ErrorDialog;
import com.lanvadex.kefu.view.OnMyDialogCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentNews extends FragmentBase {
	View view;
	private final String TAG = "FragmentNews";
	/**
	 * TYPE_NOTICES is the only type the worker in startThread handles. The REQUEST_* values are
	 * handler message codes, used alongside the literal codes -200 and 40089004.
	 */
	private final int TYPE_NOTICES = 2014030615;// 消息提醒
	private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;
	private final int REQUEST_NOTDATA = -20140305;
	private final int REQUEST_NETWORKERROR = -20140313;
	private Context mContext;
	private ListView notices_list;
	private LinearLayout ll_notices_list;
	private TextView tv_noDataSubLife;
	int lastVisiblePositionY = 0;
	int getLastVisiblePosition;
	/**
	 * dataArrayList holds only the most recently received page, while noticesLists collects every
	 * page and backs the adapter.
	 */
	List<NoticesItem> dataArrayList;
	private List<NoticesItem> noticesLists;
	private NoticesMainNewsAdapter notices_adapter;
	/**
	 * amount is the page size sent with each request and the divisor used to work out maxPage.
	 */
	private int amount = 6;
	/**
	 * Pages count from 1. maxPage stays 0 until the first parsed response, so scrolling cannot
	 * request more pages before then.
	 */
	private int mPage = 1;
	private int maxPage = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ULog.d("tracer", "----FragmentNews  onCreateView----");
		View view = inflater.inflate(R.layout.notices_main, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		ULog.d("tracer", "----FragmentNews  onActivityCreated----");
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		view = getView();
		initView();
		initData();
	}

	// 滚动到底部时加载下一页
	public class NoticesListViewScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// pos is the one-based count of rows up to the last visible one. For example, with 6
			// items and last visible index 5, pos is 6, which is at least the size, so the next
			// page is requested if mPage < maxPage.
			int pos = view.getLastVisiblePosition() + 1;
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (pos >= dataArrayList.size()) {
					if (mPage < maxPage) {
						// mPage is raised before the request is sent. The handler lowers it again
						// only when there is no network.
						mPage++;
						// 请求下一页数据
						startThread(TYPE_NOTICES);
					}
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

	}

	private void initView() {
		notices_list = (ListView) view.findViewById(R.id.notices_list);
		ll_notices_list = (LinearLayout) view
				.findViewById(R.id.ll_notices_list);
		tv_noDataSubLife = (TextView) view
				.findViewById(R.id.tv_NoData_sub_life);
		notices_list.setOnScrollListener(new NoticesListViewScrollListener());
		// Created only for its constructor's effect; no reference is kept.
		new JumpVisitorLogs(mContext, "019", "0", "0", "最新消息");
	}

	private void initData() {
		dataArrayList = new ArrayList<NoticesItem>();
		noticesLists = new ArrayList<NoticesItem>();
		tv_noDataSubLife.setText("暂无数据");
		startThread(TYPE_NOTICES);
	}

	/**
	 * 开启线程
	 * 
	 * @param type
	 */
	private void startThread(int type) {
		// The network is checked before the loading dialog is shown, so the offline path posts
		// REQUEST_NETWORKERROR without ever opening a dialog.
		if (!Tools.isNetworkAvailable(mContext)) {
			mHandler_Notices.sendEmptyMessage(REQUEST_NETWORKERROR);
			return;
		}
		PromptManager.showLoddingDialog(mContext);
		// The type passed to start is read back as this.type inside run.
		new ThreadEx() {
			@Override
			public void run() {
				super.run();
				switch (this.type) {
				case TYPE_NOTICES:
					fillNoticesData();
					break;
				default:
					break;
				}
			}
		}.start(type);
	}

	/**
	 * 异步刷新组装消息查询请求url
	 */
	private void fillNoticesData() {
		// sb stays empty when there are no stored logs, so the request carries an empty string.
		// Otherwise it becomes {"clientDate":[a,b]}, with commas between entries but none after
		// the last.
		StringBuffer sb = new StringBuffer();
		sb.append("");

		try {
			// 从数据库获取消息日志信息
			NoticesDao dao = new NoticesDao(mContext);
			ArrayList<NoticesCommitInfo> arr = dao.queryAll();
			int size = arr.size();
			if (size > 0) {
				sb.append("{\"clientDate\":[");
				for (int i = 0; i < size; i++) {
					String temp = SurfingConstant.getclientDate(arr.get(i)
							.getNtype(), arr.get(i).getDate());
					sb.append(temp);
					if (i != arr.size() - 1) {
						sb.append(",");
					}
				}
				sb.append("]}");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String version = Tools.getClientVersionName(mContext);
		String token = GlobalVar.Token;
		String murl = SurfingConstant.NoticesType(GlobalVar.Province, amount,
				mPage, GlobalVar.userName, sb.toString(), version, token, "0");
		ULog.d("消息列表", "page " + mPage);
		getNoticesList(murl);
	}

	/**
	 * Written by the worker thread in getNoticesList and read by the REQUEST_SUCESS branch of the
	 * handler.
	 */
	String result = "";

	/**
	 * 获取消息列表http请求
	 * 
	 * @param _url
	 */
	private void getNoticesList(String _url) {
		try {
			result = RequestRefreshUtil.HttpGetRequest(_url, mContext,
					mHandler_Notices, REQUEST_SUCESS, REQUEST_FAIL);
			// An empty response or the literal "error" counts as a failure.
			if (TextUtils.isEmpty(result) || result.equals("error")) {
				mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
		}
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the fragment, so this
	 * handler is where the views get touched.
	 */
	private Handler mHandler_Notices = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_NETWORKERROR:
				ToolsUtil.ShowToast_short(mContext, getResources().getString(
						R.string.network_isno));
				// Undoes the increment from the scroll listener so the same page can be asked for
				// again.
				if (mPage > 1) {
					mPage--;
				}
				break;
			case REQUEST_SUCESS: {
				ULog.d(TAG, "消息提醒数据返回：" + result);
				PromptManager.closeLoddingDialog();
				if (TextUtils.isEmpty(result) || result.equals("error")) {
					mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
				} else {
					// 处理逻辑，提取数据展现在列表中
					try {
						JSONArray jsonArray = new JSONArray(result);
						// The first array element must carry resCode 200, or the -200 retry dialog
						// is shown. An empty array posts no message at all.
						if (jsonArray != null && jsonArray.length() > 0) {
							JSONObject jsonObj = new JSONObject(
									jsonArray.get(0).toString());
							if (jsonObj.get("resCode") != null
									&& jsonObj.getInt("resCode") == 200) {
								// The outer brackets are stripped so JSONUtil parses a single
								// object; for example "[{...}]" becomes "{...}".
								if (result.startsWith("[")
										&& result.endsWith("]")) {
									result = result.substring(1,
											result.lastIndexOf("]"));
								}
								Notices mNotices = new JSONUtil<Notices>()
										.JsonStrToObject(result, Notices.class);
								if (mNotices != null) {
									// This is a ceiling division: a totalCount of 13 with amount 6
									// leaves remainder 1, giving 2+1=3 pages, while 12 gives
									// exactly 2.
									if (mNotices.getTotalCount() % amount > 0) {
										maxPage = (mNotices.getTotalCount() / amount) + 1;
									} else
										maxPage = mNotices.getTotalCount()
												/ amount;
									// 添加信息提醒项到列表
									dataArrayList = mNotices.getItem();
									if (dataArrayList.size() > 0) {
										// The new page is posted under code 40089004 with the list
										// as msg.obj, and the list is appended in that branch.
										Message msg1 = new Message();
										msg1.what = 40089004;
										msg1.obj = dataArrayList;
										mHandler_Notices.sendMessage(msg1);
									} else {
										mHandler_Notices
												.sendEmptyMessage(REQUEST_NOTDATA);
									}
								} else {
									mHandler_Notices
											.sendEmptyMessage(REQUEST_NOTDATA);
								}
							} else {
								mHandler_Notices
										.sendEmptyMessage(-200);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
					}
				}
				break;
			}
			case -200:
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorD = new ErrorDialog(mContext);
				errorD.setMessage(getResources().getString(R.string.NOT200));
				errorD.setHavaButton(true);
				errorD.setOnConfirmButtonCallback(new OnMyDialogCallback() {
					@Override
					public void onCallback() {
						// Confirm retries with the current mPage left unchanged.
						startThread(TYPE_NOTICES);
					}
				});
				errorD.setOnCloseButtonCallback(new OnMyDialogCallback() {
					@Override
					public void onCallback() {
						errorD.dismiss();
					}
				});
				errorD.show();
				break;
			case REQUEST_FAIL: {
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorDi = new ErrorDialog(mContext);
				errorDi.setMessage(getResources()
						.getString(R.string.REQUEST_FAIL));
				errorDi.setHavaButton(false);
				errorDi.setOnCloseButtonCallback(new OnMyDialogCallback() {
					@Override
					public void onCallback() {
						errorDi.dismiss();
					}
				});
				errorDi.show();
				break;
			}

			case REQUEST_NOTDATA:
				// The empty state is shown only for the first page; an empty later page leaves the
				// rows already loaded as they are.
				if (mPage == 1) {
					tv_noDataSubLife.setText("暂无数据");
					tv_noDataSubLife.setVisibility(View.VISIBLE);
					ll_notices_list.setVisibility(View.INVISIBLE);
				}
				break;

			case 40089004:
				MonitoringUtil.addLog((Activity) mContext, getClass().getName(),
						"1", null);
				if (msg.obj != null) {
					// Each page is appended to noticesLists. The adapter is built once over that
					// list, and later pages only trigger notifyDataSetChanged.
					noticesLists.addAll((List<NoticesItem>) msg.obj);
					if (noticesLists != null && noticesLists.size() > 0) {
						if (notices_adapter == null) {
							notices_adapter = new NoticesMainNewsAdapter(
									mContext, noticesLists, mPluginPackageName);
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

			default:
				break;
			}
			// Runs after every message, so the loading dialog is closed even by branches that do
			// not close it themselves.
			PromptManager.closeLoddingDialog();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes any open loading dialog and clears the adapter's image loader cache, if both
		// exist.
		PromptManager.closeLoddingDialog();
		if (notices_adapter != null) {
			MyImageLoader myImageLoader = notices_adapter.getmImageLoader();
			if (myImageLoader != null)
				myImageLoader.clearCache();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// mContext is set in onActivityCreated, which runs before onStart, so the cast here sees
		// the hosting activity.
		MonitoringUtil.firstPoint((Activity) mContext, getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}

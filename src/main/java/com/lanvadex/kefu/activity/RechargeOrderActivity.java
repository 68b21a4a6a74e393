/*
 * Shows the signed-in user's recharge order list, choosing between a network fetch and a locally
 * saved copy. Each onResume starts a background CacheCheck that sets isRefresh, then posts message
 * 18 so the handler calls fillDate on the main thread. fillDate shows a loading dialog and runs
 * getOrderList on another thread. getOrderList either downloads, parses and saves the list with a
 * timestamp, or reads the saved list. Every path ends by posting message 151, whose handler fills
 * the ListView or shows the no-data text, then closes the dialog.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.MyOrderAdapter;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyOrderItem;
import com.lanvadex.kefu.bean.MyOrderList;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.util.DataUtil;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充花费
 * 
 */
public class RechargeOrderActivity extends Activity {
	private ListView lv_myorder_recharge;
	private Context mContext;
	private TextView tv_NoData_left;
	private MyOrderAdapter adapter = null;
	/**
	 * Rows shown in the list; the handler refills this same instance on each 151 message and hands
	 * it to a new adapter.
	 */
	private List<MyOrderItem> myOrderItemList = new ArrayList<MyOrderItem>();
	/**
	 * Last list fetched or read from storage; CacheCheck and getOrderList both assign it on worker
	 * threads.
	 */
	private List<MyOrderItem> Orderlist = null;
	/**
	 * Set by CacheCheck before getOrderList reads it: true fetches from the server, false reads
	 * the saved list.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.recharge_order);
		initviews();

	}

	@SuppressWarnings("deprecation")
	public void initviews() {
		lv_myorder_recharge = (ListView) findViewById(R.id.lv_myorder_recharge);
		tv_NoData_left = (TextView) findViewById(R.id.tv_NoData_recharge);
	}

	/**
	 * Called on the main thread from message 18. Without a network it posts 151 with no list, so
	 * the handler keeps whatever rows are already shown.
	 */
	private void fillDate() {
		if (Tools.isNetworkAvailable(mContext)) {
			if (!isFinishing()) {
				PromptManager.showLoddingDialog(mContext);
			}
			new Thread() {
				@Override
				public void run() {
					getOrderList();
				}
			}.start();

		} else {
			mHandler.sendEmptyMessage(151);
			ToolsUtil.ShowToast_short(mContext,
					getResources().getString(R.string.showToast_error));

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen rechecks the cache and reloads the
		// list.
		CacheCheck4Thread();

	}

	private void CacheCheck4Thread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Message 18 is sent only after CacheCheck returns, so isRefresh is already
				// decided when fillDate starts the load.
				CacheCheck();
				Message msg = new Message();
				msg.what = 18;
				mHandler.sendMessage(msg);
			}

		}).start();
	}

	/**
	 * Runs on a worker thread, so it reaches the views only by posting to mHandler.
	 */
	private void getOrderList() {
		if (isRefresh) {
			ULog.i("yyf", "正常请求接口");
			Orderlist = new ArrayList<MyOrderItem>();
			String token = ((MyApp) getApplicationContext()).getToken();
			String url = SurfingConstant
					.getOrderListUrl(token, "1", "", "1");
			ULog.i("yyf", "url--->" + url);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("token", token);
			String json = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, map,
					mContext);
			try {
				if (!TextUtils.isEmpty(json)) {
					// Unwraps a one-element array: "[{...}]" becomes "{...}", the text between the
					// first character and the last ']', so it parses as one MyOrderList.
					if(json.startsWith("[")&&json.endsWith("]")){
						json= json.substring(1, json.lastIndexOf("]"));
					}
					JSONUtil<MyOrderList> jsonUtil = new JSONUtil<MyOrderList>();
					MyOrderList myOrderList = jsonUtil.JsonStrToObject(json,
							MyOrderList.class);
					if (myOrderList != null) {

						Orderlist = myOrderList.getItems();
						// Only a non-empty result is saved; an empty list is still posted but
						// leaves the old saved copy and its timestamp in place.
						if (Orderlist != null && Orderlist.size() > 0) {
							DataUtil data = new DataUtil();
							data.saveListInfo(Orderlist, "RechargeOrder"
									+ ((MyApp) getApplicationContext())
											.getUserName(), mContext);

							ULog.i("yyf", "我的订单保存成功" + Orderlist.size());
							SharedPreferences Order_cacheTime = mContext
									.getSharedPreferences("RechargeOrder",
											Context.MODE_PRIVATE);
							// This per-user timestamp is what CacheCheck later sends to the server
							// to ask whether the saved list is stale.
							String cacheTime = DateUtil
									.getCurrentDate("yyyyMMddHHmmss");
							ULog.i("yyf", "cacheTime--->" + cacheTime);
							SharedPreferences.Editor edit = Order_cacheTime
									.edit()
									.putString(
											"Order_cacheTime"
													+ ((MyApp) getApplicationContext())
															.getUserName(),
											cacheTime);
							edit.commit();
						}
						Message message = mHandler.obtainMessage();
						message.what = 151;
						message.obj = Orderlist;
						mHandler.sendMessage(message);

					} else {
						mHandler.sendEmptyMessage(151); // 服务器错误
					}
				} else {
					mHandler.sendEmptyMessage(151); // 服务器错误

				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(151); // 服务器错误
			}
		} else {
			// Cache path: CacheCheck found a stored timestamp, a server answer other than empty or
			// "1", and a non-empty saved list.
			ULog.i("yyf", "读取本地数据");
			DataUtil data = new DataUtil();
			Orderlist = (List<MyOrderItem>) data.getListInfo("RechargeOrder"
					+ ((MyApp) getApplicationContext()).getUserName(), mContext);
			Message message = mHandler.obtainMessage();
			message.what = 151;
			message.obj = Orderlist;
			mHandler.sendMessage(message);
		}
	}

	private Handler mHandler = new Handler() {
		// 当有消息发送出来的时候就执行Handler的这个方法
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 151:
				// A null obj (no network, an empty reply or a failed parse) keeps the previous
				// rows instead of clearing them.
				if (msg.obj != null) {
					myOrderItemList.clear();
					myOrderItemList.addAll((List<MyOrderItem>) msg.obj);
				}
				if (myOrderItemList != null && myOrderItemList.size() > 0) {
					// A new adapter is built on every update rather than notifying the existing
					// one.
					adapter = new MyOrderAdapter(mContext, myOrderItemList);
					lv_myorder_recharge.setAdapter(adapter);
					ULog.i("yyf", "myOrderItemList != null");
				} else {
					// The no-data text is made visible here and is not hidden again by this class.
					tv_NoData_left.setVisibility(View.VISIBLE);
				}
				if (!RechargeOrderActivity.this.isFinishing()) {
					PromptManager.closeLoddingDialog();
				}
				break;
			case 18:
				fillDate();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Decides isRefresh from the saved timestamp, the server's answer and the saved list. Example:
	 * a stored timestamp, a result of "0" and a saved list of three orders set it false. A missing
	 * timestamp, an empty result, "1" or an empty saved list each set it true.
	 */
	public void CacheCheck() {
		SharedPreferences Order_time = mContext.getSharedPreferences(
				"RechargeOrder", Context.MODE_PRIVATE);
		String lastCacheTime = Order_time.getString("Order_cacheTime"
				+ ((MyApp) getApplicationContext()).getUserName(), null);
		DataUtil data = new DataUtil();
		Orderlist = (List<MyOrderItem>) data.getListInfo("RechargeOrder"
				+ ((MyApp) getApplicationContext()).getUserName(), mContext);
		if (lastCacheTime == null || "".equals(lastCacheTime)) {
			isRefresh = true;
		} else {
			String c_Url = SurfingConstant.getCacheCheck(
					((MyApp) mContext.getApplicationContext()).getToken(),
					lastCacheTime, "1",
					"03901");
			// A blocking network call, which is why CacheCheck runs on its own thread.
			String result = IndexDaoNew.getCacheResult(c_Url, mContext);
			ULog.i("yyf", "Order--result--->" + result);
			if (result == null || "".equals(result)) {
				isRefresh = true;
			} else if ("1".equals(result)) {
				isRefresh = true;
			} else if (Orderlist == null || Orderlist.size() <= 0) {
				isRefresh = true;
			} else {
				isRefresh = false;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the loading dialog in case the screen goes away while a load is running.
		PromptManager.closeLoddingDialog();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}

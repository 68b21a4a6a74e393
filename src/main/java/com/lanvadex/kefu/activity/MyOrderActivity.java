/*
 * Lists the user's recharge orders, refetching them each time the activity resumes. onResume shows
 * the loading dialog and starts a plain thread running getOrderList. getOrderList builds the URL
 * from the app's token, performs a GET with the token also in a map, strips enclosing brackets and
 * parses the response into MyOrderList. It then posts code 151 with the items, or code 17 when the
 * response is empty or an exception is thrown. mHandler runs on the main thread, fills the list
 * view or shows the no-data text, and closes the dialog for both codes.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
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
import com.lanvadex.kefu.util.DialogUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 话费充值订单详情
 */
public class MyOrderActivity extends Activity {
	private MyOrderAdapter adapter = null;
	/**
	 * Backing list owned by the adapter; it is cleared and refilled only when a 151 message
	 * carries a list.
	 */
	private List<MyOrderItem> myOrderItemList = new ArrayList<MyOrderItem>();
	/**
	 * Assigned on the worker thread and handed to the handler as the message object.
	 */
	private List<MyOrderItem> Orderlist = null;
	private Context mContext;
	private TextView tv_NoData_left;
	private DialogUtil dialogUtil;
	private ListView lv_myorder_recharge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		dialogUtil=new DialogUtil(mContext);
		setContentView(R.layout.recharge_order);
		initviews();
	}

	public void initviews() {
		lv_myorder_recharge = (ListView) findViewById(R.id.lv_myorder_recharge);
		tv_NoData_left = (TextView) findViewById(R.id.tv_NoData_recharge);

	}

	private boolean isRefresh = true;

	@Override
	protected void onResume() {
		super.onResume();
		dialogUtil.showDialog();
			// Runs on every resume, so returning to the screen always fetches the orders again.
			CacheCheck4Thread();
	}

	private void CacheCheck4Thread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getOrderList();
			}
		}).start();
	}
	private void getOrderList() {
		// 正常请求接口
		ULog.i("devtag", "正常请求接口");
		Orderlist = new ArrayList<MyOrderItem>();
		String token = ((MyApp) getApplicationContext()).getToken();
		String url = SurfingConstant.getOrderListUrl(token, "1", "", "1");
		ULog.i("devtag", "url--->" + url);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		// The token is sent both inside the URL and in the request map.
		String json = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, map, mContext);
		try {
			if (!TextUtils.isEmpty(json)) {
				if (json.startsWith("[") && json.endsWith("]")) {
					json = json.substring(1, json.lastIndexOf("]"));
				}
				JSONUtil<MyOrderList> js = new JSONUtil<MyOrderList>();
				MyOrderList myOrderList = js.JsonStrToObject(json, MyOrderList.class);
				if (myOrderList != null) {
					Orderlist = myOrderList.getItems();

					// obtainMessage takes a pooled Message bound to mHandler.
					Message message = mHandler.obtainMessage();
					message.what = 151;
					message.obj = Orderlist;
					mHandler.sendMessage(message);
				} else {
					// A null parse result posts 151 with no object, so the handler keeps whatever
					// list it already shows.
					mHandler.sendEmptyMessage(151);
				}
			} else {
				// Code 17 covers both an empty response and any exception thrown while parsing.
				mHandler.sendEmptyMessage(17);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(17);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 17:
				// 网络问题处理
				tv_NoData_left.setText("数据请求失败哦，请稍后再试");
				tv_NoData_left.setVisibility(View.VISIBLE);
				dialogUtil.closeLoddingDialog();
				break;
			case 151:
				// A null object, whether from a failed parse or from getItems returning null,
				// leaves the previous contents in place.
				if (msg.obj != null) {
					myOrderItemList.clear();
					myOrderItemList.addAll((List<MyOrderItem>) msg.obj);
				}
				if (myOrderItemList != null && myOrderItemList.size() > 0) {
					// A new adapter is created on every delivery rather than notifying the old
					// one.
					adapter = new MyOrderAdapter(mContext, myOrderItemList);
					lv_myorder_recharge.setAdapter(adapter);
					ULog.i("devtag", "myOrderItemList != null");
				} else {
					tv_NoData_left.setVisibility(View.VISIBLE);
				}
				dialogUtil.closeLoddingDialog();
				break;

			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the dialog in case the worker's message never arrives before the activity is
		// destroyed.
		dialogUtil.closeLoddingDialog();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}

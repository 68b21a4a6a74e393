/*
 * Binds order records to list rows, showing number, phone, time, amount, an optional flow size and
 * payment method, and chooses per row between a pay button and a delete link from the order
 * status. The pay button copies the row into a RechargeOrder, opens GetOrderActivity with it and
 * finishes the hosting activity. The delete link shows a loading dialog and calls deleteOrder on a
 * new thread. That method does the HTTP request and posts what 200 to mHandler, which removes the
 * row from the shared list when a position comes with the message and closes the dialog either
 * way.
 */
package com.lanvadex.kefu.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.GetOrderActivity;
import com.lanvadex.kefu.bean.DeleteOrder;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyOrderItem;
import com.lanvadex.kefu.bean.RechargeOrder;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.DialogUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.List;

// 我的订单ListView Adapter
public class MyOrderAdapter extends BaseAdapter {
	private static final String TAG = "MyOrderAdapter";

	private List<MyOrderItem> mList;

	private LayoutInflater mInflater = null;
	private Context mContext;
	private DialogUtil dialogUtil;
	/**
	 * Built with the no-arg constructor, so it runs messages on the looper of the thread that
	 * creates the adapter, and the list change and dialog close happen there rather than on the
	 * delete worker thread. Every path of deleteOrder sends what 200: with an Integer obj the row
	 * at that position is removed and the list refreshed, and with no obj only the dialog is
	 * closed.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				if (msg.obj!=null) {
					final int position =(Integer) msg.obj;
					ULog.i(TAG, "postion  "+msg.obj);
					mList.remove(position);
					MyOrderAdapter.this.notifyDataSetChanged();
				}
				if (dialogUtil!=null) {
					dialogUtil.closeLoddingDialog();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param mList
	 *            集合
	 */
	public MyOrderAdapter(Context context, List<MyOrderItem> mList) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mList = mList;
		dialogUtil = new DialogUtil(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public MyOrderItem getItem(int position) {
		// Returns null for a null or empty list; for a non-empty list an out-of-range position
		// still throws from List.get.
		return (mList == null || mList.size() == 0) ? null : mList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up and cached in a ViewHolder only for a newly inflated row; a recycled
		// row reuses the holder from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.myorder_lv_item, null);
			holder = new ViewHolder();
			holder.tv_orderSeq = (TextView) convertView
					.findViewById(R.id.tv_order_Num);
			holder.tv_orderStatus = (TextView) convertView
					.findViewById(R.id.tv_order_State);
			holder.tv_rechargeNbr = (TextView) convertView
					.findViewById(R.id.tv_order_Phone);
			holder.tv_orderAmount = (TextView) convertView
					.findViewById(R.id.tv_order_Value);
			holder.tv_rechargeTime = (TextView) convertView
					.findViewById(R.id.tv_order_Time);
			holder.tv_order_Flow = (TextView) convertView
					.findViewById(R.id.tv_order_Flow);
			holder.ll_order_Flow = (LinearLayout) convertView
					.findViewById(R.id.ll_order_Flow);
			holder.btn_pay = (Button) convertView
					.findViewById(R.id.btn_pay);
			holder.myorder_zhifu_tv = (TextView) convertView
					.findViewById(R.id.myorder_zhifu_tv);
			holder.text_deleteOrder = (TextView) convertView
					.findViewById(R.id.text_deleteOrder);
			holder.myorder_zhifu = (LinearLayout) convertView
					.findViewById(R.id.myorder_zhifu);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String bankId;
		String orderSeq;
		String orderStatus="";
		String rechargeNbr;
		String rechargeTime;
		String orderAmount;
		String orderFlow;
		String accountTime = "";

		// The RechargeOrder is filled from the item and handed to GetOrderActivity by the pay
		// button; accountTime stays empty because nothing here sets it.
		MyOrderItem myOrderItem = getItem(position);
		RechargeOrder rechargeOrder = new RechargeOrder();
		if (myOrderItem != null) {
			bankId = myOrderItem.getBankId();
			orderSeq = myOrderItem.getOrderId();
			orderStatus = myOrderItem.getOrderStatus();
			rechargeNbr = myOrderItem.getRechargeNbr();
			rechargeTime = myOrderItem.getOrderCreateTime();
			orderAmount = myOrderItem.getOrderAmount();
			orderFlow = myOrderItem.getFlow();
			holder.tv_orderSeq.setText(orderSeq);
			holder.tv_rechargeNbr.setText(rechargeNbr);
			
			holder.tv_rechargeTime.setText(rechargeTime);
			// The payment-method line is shown only when bankId is non-empty.
			if (!TextUtils.isEmpty(bankId)) {
				holder.myorder_zhifu.setVisibility(View.VISIBLE);
				holder.myorder_zhifu_tv.setText(bankId);
			} else {
				holder.myorder_zhifu.setVisibility(View.GONE);
			}
			
			rechargeOrder.setOrderSeq(orderSeq);// 订单流水号
			rechargeOrder.setOrderStatus(orderStatus);// 订单状态
			rechargeOrder.setRechargeNbr(rechargeNbr);// 充值号码
			rechargeOrder.setRechargeTime(rechargeTime);// 充值时间
			rechargeOrder.setAccountTime(accountTime);// 入账时间
			// For a flow order the flow value goes into orderAmount and the shown amount into
			// discountAmount. For example, flow "100" with amount "30" shows "100 M" and gives
			// orderAmount "100" and discountAmount "30". An empty flow or "0" hides the flow line,
			// keeps the amount as orderAmount and leaves the discount empty.
			if (!TextUtils.isEmpty(orderFlow)&&!orderFlow.equals("0")) {
				holder.ll_order_Flow.setVisibility(View.VISIBLE);
				holder.tv_order_Flow.setText(TextUtil.StrFormatSize(orderFlow+" M", "#f69230",0.9f));
				rechargeOrder.setDiscountAmount(orderAmount);// 优惠金额
				rechargeOrder.setOrderAmount(orderFlow);// 订单金额
			}else {
				holder.ll_order_Flow.setVisibility(View.GONE);
				rechargeOrder.setDiscountAmount("");// 优惠金额
				rechargeOrder.setOrderAmount(orderAmount);// 订单金额
			}
			
			holder.tv_orderAmount.setText(TextUtil.StrFormatSize(orderAmount+" 元", "#f69230",0.9f));
		}
		
		// These five statuses get the active pay button and orange status text. Any other
		// non-empty status gets the delete link and a hidden, inactive button labelled with the
		// status. An empty status, as when the item is null, matches neither branch, so these
		// views keep whatever they last showed.
		if (orderStatus.equals("待支付")||orderStatus.equals("支付中")||orderStatus.equals("支付成功")||orderStatus.equals("充值中")||orderStatus.equals("支付失败")) {
			holder.text_deleteOrder.setVisibility(View.GONE);
			holder.btn_pay.setVisibility(View.VISIBLE);
			holder.btn_pay.setClickable(true);
			holder.btn_pay.setTextColor(Color.parseColor("#FFFFFFFF"));
			holder.btn_pay.setText(mContext.getResources().getString(R.string.orderPay));
			holder.btn_pay.setBackgroundResource(R.drawable.button_bg_blue2green);
			holder.tv_orderStatus.setText(orderStatus);
			holder.tv_orderStatus.setTextColor(Color.parseColor("#f69230"));

			// "支付中" gets trailing dots; the other four statuses are shown as they are.
			if (orderStatus.equals("支付中")) {
				holder.tv_orderStatus.setText(orderStatus + "···");
			} else {
				holder.tv_orderStatus.setText(orderStatus);
			}
			
			holder.btn_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, GetOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("rechargeOrder", rechargeOrder);
					bundle.putBoolean("rechargeFlow", true);
					intent.putExtras(bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The context must be an Activity, because it is cast and finished right after
					// GetOrderActivity is started with CLEAR_TOP.
					mContext.startActivity(intent);
					((Activity) mContext).finish();
					
					
				}
			});
		}else if (!TextUtils.isEmpty(orderStatus)){
			holder.text_deleteOrder.setVisibility(View.VISIBLE);
			holder.btn_pay.setVisibility(View.GONE);
			holder.btn_pay.setClickable(false);
			holder.btn_pay.setTextColor(Color.parseColor("#3BC6FF"));
			holder.btn_pay.setText(orderStatus);
			holder.btn_pay.setBackgroundResource(R.drawable.paid_order);
			holder.tv_orderStatus.setText(orderStatus);
			holder.tv_orderStatus.setTextColor( mContext.getResources().getColor(R.color.addfeetext));
			
			holder.text_deleteOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is opened before the request thread starts, and the handler
					// closes it when deleteOrder reports back.
					if (dialogUtil!=null) {
						dialogUtil.showLoddingDialog();
					}
					// 删除订单
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// The order id is read on the worker thread at click time, using the
							// position captured when the row was bound, and that same position is
							// later removed by the handler.
							deleteOrder(mList.get(position).getOrderId(),position);
						}
					}).start();
				}
			});
		}

		return convertView;
	}

	/**
	 * 删除订单
	 */
	private void deleteOrder(String orderId,int position){
		// The token comes from MyApp, and a signing string built from the token, the order id and
		// a fixed key is passed with them to the URL builder. The GET result is used directly, so
		// this method runs on the thread started from the delete click.
		String token = ((MyApp) mContext.getApplicationContext())
				.getToken();
		String md5 = "token=" + token + "&orderId=" + orderId
				+ "&key=YOUR_SIGN_KEY";
		String url = SurfingConstant.getDeleteOrderUrl(token, orderId, md5);
		String result = GetPostRequestAutoRefreshUtil
				.HttpGetRequest(url, mContext);
		ULog.i(TAG, "result--->"+result);
		DeleteOrder deleteOrder = null;
		try {
			if (!TextUtils.isEmpty(result)) {
				// 如果JSON结果以[开始以]结尾,则去掉这两个字符
				if (result.startsWith("[") && result.endsWith("]")) {
					// A response wrapped in one array, such as [{...}], becomes {...} so it parses
					// as a single DeleteOrder object.
					result = result.substring(1, result.lastIndexOf("]"));
				}
				JSONUtil<DeleteOrder> getOrderJSON = new JSONUtil<DeleteOrder>();
				deleteOrder = getOrderJSON.JsonStrToObject(result,
						DeleteOrder.class);
				Message msg = new Message();
				if (deleteOrder!=null) {
					// Only resCode "200" sends the position. Every other outcome, including an
					// empty result, a null parse or an exception, sends an empty 200 that only
					// closes the dialog.
					String resCode = deleteOrder.getResCode();
					// 删除订单成功
					if ("200".equals(resCode)) {
						msg.what = 200;
						msg.obj = position;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(200);
						
					}
				}else {
					mHandler.sendEmptyMessage(200);
					
				}
			} else {
				mHandler.sendEmptyMessage(200);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(200);
		}
	}
	/**
	 * Holds a row's views, found once per inflated row and kept as that view's tag.
	 */
	private static class ViewHolder {
		TextView tv_orderSeq;
		TextView tv_orderStatus;
		TextView tv_rechargeNbr;
		TextView tv_rechargeTime;
		TextView tv_orderAmount;
		TextView tv_order_Flow;
		LinearLayout ll_order_Flow;
		Button btn_pay;
		TextView text_deleteOrder;
		TextView myorder_zhifu_tv;
		LinearLayout myorder_zhifu;
	}
}

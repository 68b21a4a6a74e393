/*
 * Shows the bank list in the recharge pop-up and handles picking a bank. Each row gets its own
 * click listener. A click marks that bank as the only chosen one in the shared list and sends
 * MSG_REFRASHUI with the bank to the page's Handler. The adapter never redraws itself, so the tick
 * marks change on screen only when the list is redrawn.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.BankInfoItem;

import java.util.List;

/**
 * 充值页银行卡弹出框：银行图标、名称和选中标记；点选后通知页面刷新（消息1004，obj为所选银行）
 */
public class BankPopWindowAdapter extends BaseAdapter {

	/** 页面的 REFRASHUI */
	private static final int MSG_REFRASHUI = 1004;

	private LayoutInflater mInflater;
	private List<BankInfoItem> mList;
	private Handler mHandler;
	private MyImageLoader mImageLoader;

	public BankPopWindowAdapter(Context context, List<BankInfoItem> list, Handler handler) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
		this.mHandler = handler;
		// One loader serves all rows of this adapter.
		mImageLoader = new MyImageLoader(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bank_pop_item, null);
			holder = new ViewHolder();
			holder.iv_bank_logo = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
			holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.iv_bank_choose = (ImageView) convertView.findViewById(R.id.iv_bank_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BankInfoItem item = mList.get(position);
		holder.tv_bank_name.setText(item.getBankName());
		// The placeholder logo is set first so that a recycled row does not keep another bank's
		// logo while the new one loads or when there is no URL.
		holder.iv_bank_logo.setImageResource(R.drawable.ic_uppay_plugin);
		if (!TextUtils.isEmpty(item.getBankImg())) {
			mImageLoader.DisplayImage(item.getBankImg(), holder.iv_bank_logo, false, false);
		}
		// The tick is taken from the item on every bind, so it follows the item and not the
		// recycled row.
		holder.iv_bank_choose.setImageResource(item.isChoose() ? R.drawable.choose : R.drawable.unchoose);
		// A new listener is set on every bind because it captures position, so a recycled row
		// reports the position it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exactly one item ends up chosen. For example, with three banks and a click on
				// position 1, the flags become false, true, false.
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setChoose(i == position);
				}
				Message msg = mHandler.obtainMessage(MSG_REFRASHUI);
				// The message carries the chosen BankInfoItem itself, which is the same object
				// held in mList.
				msg.obj = mList.get(position);
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_bank_logo;
		TextView tv_bank_name;
		ImageView iv_bank_choose;
	}
}

/*
 * Long-pressing any tile puts the grid adapter into shake and delete mode and refreshes it; while
 * it is already shaking, a long press changes nothing. init must supply the adapter first.
 */
package com.lanvadex.kefu.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.lanvadex.kefu.adpter.MainPageGridViewAdapter;

public class IndexAppOnLongClickListener implements AdapterView.OnItemLongClickListener {

	@SuppressWarnings("unused")
	private static String TAG = "IndexAppOnLondClickListener";

	private Context context;
	private MainPageGridViewAdapter mainPageGridViewAdapter;
	private Intent intent;
	private Handler handler;

	public void init(Context context,
			MainPageGridViewAdapter mainPageGridViewAdapter, Handler handler) {
		this.context = context;
		this.mainPageGridViewAdapter = mainPageGridViewAdapter;
		this.intent = new Intent();
		this.handler = handler;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			if (!mainPageGridViewAdapter.isShake()) {
				mainPageGridViewAdapter.setShake(true);
				mainPageGridViewAdapter.setDeleteMode(true);

				mainPageGridViewAdapter.notifyDataSetChanged();

			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		// Returning true consumes the long press, so the same gesture does not also reach the item
		// click listener.
		return true;
	}
}

/*
 * Fills a data area's placeholder layout: it picks a hint for the type, greys the retry button
 * with a 3-second countdown label, and one second later posts message 1289 so the handler's owner
 * can continue the countdown.
 */
package com.lanvadex.kefu.util;

import android.graphics.Color;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;

/**
 * 数据区的缺省/刷新页：按类型显示提示语，“再试”按钮先倒计时（发 1289，页面接着 2289、34570 使按钮可点）
 * 刷新页 refresh_page_sub_life 内含提示 tv_refresh_hint 与按钮 refreshButton
 */
public class RefreshViewUtil {

	/** 数据为空 */
	public static final int TYPE_EMPTY = 34567;
	/** 数据请求失败 */
	public static final int TYPE_FAIL = 34568;
	/** 无网络 */
	public static final int TYPE_NO_NETWORK = 34569;

	public static void init(int type, LinearLayout refreshLayout, Handler handler) {
		String hint;
		if (type == TYPE_EMPTY) {
			hint = "暂无数据";
		} else if (type == TYPE_NO_NETWORK) {
			hint = "网络不给力，请检查网络后再试";
		} else {
			hint = "数据请求失败哦，请稍后再试";
		}
		TextView hintView = (TextView) refreshLayout.findViewById(R.id.tv_refresh_hint);
		if (hintView != null) {
			hintView.setText(hint);
		}
		Button refreshButton = (Button) refreshLayout.findViewById(R.id.refreshButton);
		if (refreshButton != null) {
			refreshButton.setBackgroundColor(Color.LTGRAY);// 倒计时中不可点
			refreshButton.setText("3秒后重试");
		}
		// Sent even when the hint or button view is missing from the layout.
		handler.sendEmptyMessageDelayed(1289, 1000);
	}
}

/*
 * Passes the operator names to AnnouncementListAdapter unchanged and adds no behavior of its own.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;

/**
 * 运营商信息：每行一个提供资费的运营商（与公告列表同为一行一条文字）
 */
public class ZiFei4OperatorAdapter extends AnnouncementListAdapter {

	public ZiFei4OperatorAdapter(Context context, String[] operators) {
		super(context, operators);
	}
}

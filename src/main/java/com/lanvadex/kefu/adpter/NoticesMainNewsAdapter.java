/*
 * Reuses NoticesAdapter with no shared header title and no handler. A type-2 notice opened without
 * a token therefore only shows the toast.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;

import com.lanvadex.kefu.bean.NoticesItem;

import java.util.List;

/**
 * 最新消息列表：与消息列表相同的行和点击跳转；作为插件页时按宿主中的插件包名启动详情页
 */
public class NoticesMainNewsAdapter extends NoticesAdapter {

	public NoticesMainNewsAdapter(Context context, List<NoticesItem> list) {
		super(context, list, null, null);
	}

	public NoticesMainNewsAdapter(Context context, List<NoticesItem> list, String pluginPackageName) {
		super(context, list, null, null);
		// Assigned after super, before any row is shown, so setTarget names classes inside this
		// package.
		this.pluginPackageName = pluginPackageName;
	}
}

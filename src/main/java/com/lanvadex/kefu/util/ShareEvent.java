/*
 * Builds a plain-text ACTION_SEND intent whose text is the given name followed by a fixed suffix.
 * It opens the system chooser titled with the calling Activity's title. share simply starts the
 * chooser, while shareForResult starts it for a result under requestCode.
 */
package com.lanvadex.kefu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ShareEvent {

	/**
	 * mContext must be an Activity, because its title is read through a cast.
	 */
	public void share(Context mContext, String mName) {
		Intent intent = new Intent(Intent.ACTION_SEND); // 启动分享发送的属性
		intent.setType("text/plain"); // 分享发送的数据类型
		intent.putExtra(Intent.EXTRA_TITLE, "天翼客服");
		String Name = mName + "  欢迎下载";
		intent.putExtra(Intent.EXTRA_TEXT, Name); // 分享的内容
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(Intent.createChooser(intent, ((Activity) mContext).getTitle()));
	}

	public static final int requestCode = 2014030416;

	public void shareForResult(Context mContext,
			String mName) {
		Intent intent = new Intent(Intent.ACTION_SEND); // 启动分享发送的属性
		intent.setType("text/plain"); // 分享发送的数据类型
		intent.putExtra(Intent.EXTRA_TITLE, "天翼客服");
		String Name = mName + "  欢迎下载";
		intent.putExtra(Intent.EXTRA_TEXT, Name); // 分享的内容
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		((Activity) mContext).startActivityForResult(Intent.createChooser(intent, ((Activity) mContext).getTitle()),
				requestCode);
	}

}

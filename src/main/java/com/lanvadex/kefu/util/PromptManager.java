/*
 * Shows and hides one app-wide loading dialog, and builds a login prompt dialog. The loading
 * dialog and the context that owns it live in static fields, so only one loading dialog is tracked
 * at a time. Every context passed in is cast to Activity, so callers must pass an Activity. On
 * confirm, the login prompt opens LoginActivity and passes the name of the screen to return to.
 */
package com.lanvadex.kefu.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.view.SimpleBlueDialog;

public class PromptManager {

	public static Dialog loaddialog;

	public static Context mContext;
	public static ProgressDialog dialog;
	public static View loadMoreView;

	public static void showLoddingDialog(Context activity) {

		// When called from a different activity, the old dialog is dismissed only if its activity
		// is still alive. Both statics are then cleared so the new dialog is not tied to the old
		// screen.
		if (mContext != activity) {
			if (mContext != null && loaddialog != null
					&& !((Activity) mContext).isFinishing()) {
				loaddialog.dismiss();
			}
			loaddialog = null;
			mContext = null;
		}

		if (activity != null && !((Activity) activity).isFinishing()) {
			mContext = activity;
			if (loaddialog != null)
				loaddialog.dismiss();
			// A throwaway instance is created only to call showDialog, which stores the new dialog
			// in the static loaddialog field.
			PromptManager o = new PromptManager();
			o.showDialog(activity);
		}
	}

	public void showDialog(Context activity) {
		View view = null;
		if (activity == null || ((Activity) activity).isFinishing()) {
			return;
		}
		view = LayoutInflater.from(activity).inflate(R.layout.myload, null);// 加载中的布局
		loaddialog = new Dialog(activity, R.style.loading_dialog);
		if (view != null && loaddialog != null
				&& !((Activity) activity).isFinishing())

		{

			loaddialog.dismiss();
			loaddialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			loaddialog.show();
		}
	}

	/**
	 * Dismisses only a showing dialog whose activity is not finishing, but always clears mContext.
	 * Because mContext is then null, the next showLoddingDialog call takes the branch that resets
	 * loaddialog.
	 */
	public static void closeLoddingDialog() {
		if (loaddialog != null && loaddialog.isShowing() && mContext != null
				&& !((Activity) mContext).isFinishing()) {
			loaddialog.dismiss();
		}
		mContext = null;
	}

	/**
	 * 显示需要用户登录的Dialog，登录后回到当前页面
	 */
	public static void showLoginDialog(Context context, String msg) {
		// Passes the caller's own class name, so after login the user returns to the calling
		// screen.
		showLoginDialog(context, msg, context.getClass().getName());
	}

	/**
	 * 此方法用来显示需要用户登录的Dialog
	 * 
	 * @param context
	 * @param msg
	 *            提示内容
	 * @param className
	 *            目标Class的类名，会传给登录界面
	 */

	public static void showLoginDialog(final Context context, String msg,
			final String className) {

		new SimpleBlueDialog.Builder(context).setTitle("温馨提示！").setMessage(msg)

		.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent it = new Intent(context, LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("sourceActivity", className);
				it.putExtras(bundle);
				// CLEAR_TOP brings back an existing LoginActivity in the task and finishes the
				// activities above it.
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				context.startActivity(it);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

}

/*
 * Shows and hides a full-screen loading dialog inflated from the myload layout. Every method casts
 * the stored context to Activity and does nothing once it is finishing, so the context must be an
 * Activity. The latest dialog is kept in a field so it can be dismissed later.
 */
package com.lanvadex.kefu.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvadex.kefu.R;

/**
 * 加载中的dialog
 */
public class DialogUtil {

	private Context mContext;
	private Dialog loaddialog;

	public DialogUtil(Context context) {
		mContext = context;
	}

	// 显示加载中的dialog
	public void showLoddingDialog() {
		if (mContext == null || ((Activity) mContext).isFinishing()) {
			return;
		}
		// The old dialog is dismissed first because showDialog replaces the field, which would
		// leave no handle to close it.
		if (loaddialog != null) {
			loaddialog.dismiss();
		}
		showDialog();
	}

	public void showDialog() {
		if (mContext == null || ((Activity) mContext).isFinishing()) {
			return;
		}
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.myload, null);
		loaddialog = new Dialog(mContext, R.style.loading_dialog);
		if (view == null || loaddialog == null
				|| ((Activity) mContext).isFinishing()) {
			return;
		}
		loaddialog.dismiss();
		loaddialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		loaddialog.show();
	}

	// 关闭加载中的dialog
	public void closeLoddingDialog() {
		// Does nothing when no dialog was created or none is showing.
		if (loaddialog != null && loaddialog.isShowing()
				&& mContext != null && !((Activity) mContext).isFinishing()) {
			loaddialog.dismiss();
		}
	}
}

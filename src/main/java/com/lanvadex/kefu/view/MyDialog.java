/*
 * A Dialog in the given theme whose content view is the supplied layout.
 */
package com.lanvadex.kefu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 以给定布局为内容的对话框
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme, View layout) {
		super(context, theme);
		setContentView(layout);
	}
}

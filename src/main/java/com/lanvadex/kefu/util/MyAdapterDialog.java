/*
 * Dialog that displays a view supplied by the caller, uses a caller-chosen theme, and cannot be
 * closed by touching outside it.
 */
package com.lanvadex.kefu.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class MyAdapterDialog extends Dialog {

	public Context context = null;
	View layout = null;
	private double height = 0;
	private double width = 0;

	/**
	 * 实例化一个弹出框
	 * 
	 * @param context
	 *            Activity本身
	 */
	public MyAdapterDialog(Context context) {
		super(context);
		this.context = context;

	}

	/**
	 * 实例化一个将要弹出的弹出框
	 * 
	 * @param context
	 *            Activity本身
	 * @param theme
	 *            要设置的style
	 * @param view
	 *            要显示的View
	 * @param height
	 *            y坐标系缩放比例
	 * @param width
	 *            x坐标系缩放比例
	 */
	public MyAdapterDialog(Context context, int theme, View view,
			double height, double width) {
		super(context, theme);
		this.context = context;
		if (layout != null) {
			layout = null;
		}

		layout = view;
		this.height = height;
		this.width = width;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			// With the one-argument constructor, layout stays null, so no content view is set here
			// and the caller must supply content.
			setCanceledOnTouchOutside(false);
			if (layout != null) {
				setContentView(layout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

/*
 * A focusable popup that shows a GridView at full width and wrap-content height. It has a
 * transparent background and accepts outside touches, so touching outside can close it.
 */
package com.lanvadex.kefu.view;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

/**
 * 以GridView为内容的弹出窗口：点击窗口外部或返回键关闭
 */
public class PopupWindowGridViewHandler extends PopupWindow {

	public PopupWindowGridViewHandler(GridView gridView) {
		super(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}
}

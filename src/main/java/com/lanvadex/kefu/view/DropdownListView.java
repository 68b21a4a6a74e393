/*
 * A ListView subclass whose three constructors only forward to ListView; it adds no behaviour of
 * its own.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 短信营业厅的聊天记录列表
 */
public class DropdownListView extends ListView {

	public DropdownListView(Context context) {
		super(context);
	}

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DropdownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

/*
 * Adds nothing to ChildModuleItemAdapter. The list and default bitmap are passed straight through,
 * so the grid behaves exactly like the parent's.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanvadex.kefu.bean.IconsListItem;

import java.util.List;

/**
 * 玩机分组内的应用网格：与二级模块的应用网格相同（图标和名称，“空白”项为空格子）
 */
public class PlayPhoneGridViewAdapter extends ChildModuleItemAdapter {

	public PlayPhoneGridViewAdapter(Context context, List<IconsListItem> list, Bitmap bitmapDefault) {
		super(context, list, bitmapDefault);
	}
}

/*
 * Converts between dp and px using the display density, rounding by adding 0.5 before truncation;
 * for example, 10 dp at density 1.5 gives 15 px.
 */
package com.lanvadex.kefu.util;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class DensitydiUtil {

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** px 转 dp */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/** 屏幕宽度（像素） */
	public static int returnDspW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}

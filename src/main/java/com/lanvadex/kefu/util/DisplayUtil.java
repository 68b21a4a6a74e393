/*
 * Returns the screen width from DensitydiUtil and the height from the display metrics, width
 * first.
 */
package com.lanvadex.kefu.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DisplayUtil {

	/** 屏幕宽高（像素）：[宽, 高] */
	public static int[] getScreenSize(Context context) {
		return new int[] { DensitydiUtil.returnDspW(context),
				context.getResources().getDisplayMetrics().heightPixels };
	}
}

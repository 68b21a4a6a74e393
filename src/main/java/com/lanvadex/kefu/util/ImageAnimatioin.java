/*
 * Slides a view by pixel offsets over 300 ms with fill-after, so it stays drawn at the end point
 * although its layout position is unchanged. A null view is ignored.
 */
package com.lanvadex.kefu.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 选项卡下方指示条的滑动动画
 */
public class ImageAnimatioin {

	/**
	 * 把 v 从 (fromX, fromY) 平移到 (toX, toY)（像素），动画结束后停在终点
	 */
	public static void SetImageSlide(View v, int fromX, int toX, int fromY, int toY) {
		if (v == null) {
			return;
		}
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(300);
		animation.setFillAfter(true);
		v.startAnimation(animation);
	}
}

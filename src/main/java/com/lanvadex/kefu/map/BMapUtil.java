/*
 * Renders a view that is not attached to any window into a bitmap. It measures the view at its
 * natural size, lays it out there, then draws it onto a canvas backed by the new bitmap.
 */
package com.lanvadex.kefu.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 地图工具：把视图画成位图（用作地图弹出框）
 */
public class BMapUtil {

	public static Bitmap getBitmapFromView(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// Math.max(1, …) stops a view that measures 0 wide or 0 high from making createBitmap fail
		// on a zero size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}

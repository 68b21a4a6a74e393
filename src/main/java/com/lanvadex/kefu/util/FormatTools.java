/*
 * Rounds half-up from a double's decimal string, so 2.675 at scale 2 gives 2.68. NaN and
 * infinities print as zero.
 */
package com.lanvadex.kefu.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.math.BigDecimal;

/**
 * 数字与图片格式转换
 */
public class FormatTools {

	/** 四舍五入保留 scale 位小数 */
	public static String numberFormat(double number, int scale) {
		if (Double.isNaN(number) || Double.isInfinite(number)) {
			number = 0;
		}
		return new BigDecimal(Double.toString(number)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public Drawable bitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}
}

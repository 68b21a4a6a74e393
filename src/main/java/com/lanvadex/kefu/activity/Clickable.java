/*
 * ClickableSpan that forwards clicks to an optional listener and draws its text underlined.
 */
package com.lanvadex.kefu.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 文字中可点击的一段，点击交给传入的 OnClickListener；颜色由调用处另加的 ForegroundColorSpan 决定
 */
public class Clickable extends ClickableSpan {

	private final View.OnClickListener mListener;

	public Clickable(View.OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View widget) {
		if (mListener != null) {
			mListener.onClick(widget);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super is not called, so the default link color is not applied and only the underline is
		// set.
		ds.setUnderlineText(true);
	}
}

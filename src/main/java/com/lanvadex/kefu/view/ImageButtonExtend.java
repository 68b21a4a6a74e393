/*
 * An ImageButton that dims to 60% opacity while pressed and returns to full opacity on release, by
 * overriding setPressed.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 分享弹出菜单里的图片按钮：按下时变暗
 */
public class ImageButtonExtend extends ImageButton {

	public ImageButtonExtend(Context context) {
		super(context);
	}

	public ImageButtonExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageButtonExtend(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// The framework calls setPressed on each change of press state, so the alpha follows
		// touches without any listener.
		setAlpha(pressed ? 0.6f : 1.0f);
	}
}

/*
 * A single-line TextView whose marquee repeats forever. It always reports itself as focused and
 * passes only focus gains on to TextView, so losing view or window focus does not stop the
 * scrolling.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 滚动公告栏：单行跑马灯，一直滚动，焦点变化不会让它停下
 */
public class ScrollingTextView extends TextView {

	public ScrollingTextView(Context context) {
		super(context);
		init();
	}

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1); // 无限循环
		setHorizontallyScrolling(true);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		if (focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean focused) {
		if (focused) {
			super.onWindowFocusChanged(focused);
		}
	}

	@Override
	public boolean isFocused() {
		// TextView runs its marquee for focused views, so always answering true keeps the text
		// moving without real focus.
		return true;
	}
}

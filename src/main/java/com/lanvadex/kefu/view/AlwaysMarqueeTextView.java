/*
 * A TextView that reports itself as always focused, because marquee scrolling runs only on a
 * focused view; the three constructors pass straight through to TextView.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终处于跑马灯状态的TextView：不需要获得焦点也能滚动（布局中设置 ellipsize="marquee"、singleLine）
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		// Answering true whatever the real focus keeps the marquee running while another view
		// holds focus.
		return true;
	}
}

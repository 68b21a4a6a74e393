/*
 * Shares vertical drags between this ScrollView and an outer one given through
 * setParentScrollView. On every event it tells the parent whether to stay out of interception,
 * then passes the event to normal ScrollView handling.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 嵌在外层ScrollView中的ScrollView：自己还能滚动时不让外层拦截手势，滚到顶部/底部后再交给外层
 */
public class MyScrollView extends ScrollView {

	/** 外层ScrollView */
	public ScrollView parentScrollView;

	private float mStartMotionY;
	private int mTouchSlop;

	public MyScrollView(Context context) {
		super(context);
		init();
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// By default the parent is kept from intercepting, so touch-down and small moves stay with
		// this view.
		boolean disallow = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves up: down at 200 and now at 150 gives 50, a scroll
			// toward the bottom.
			float slop = mStartMotionY - ev.getY();
			if (Math.abs(slop) > mTouchSlop) {
				// 手指向下滑且已在顶部，或手指向上滑且已在底部：交给外层
				if ((slop < 0 && !canScrollVertically(-1)) || (slop > 0 && !canScrollVertically(1))) {
					disallow = false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Released at the end of the gesture so the parent handles the next gesture normally.
			disallow = false;
			break;
		}
		if (parentScrollView != null) {
			parentScrollView.requestDisallowInterceptTouchEvent(disallow);
		}
		return super.dispatchTouchEvent(ev);
	}
}

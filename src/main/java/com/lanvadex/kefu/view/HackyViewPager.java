/*
 * A ViewPager whose two touch entry points catch IllegalArgumentException, log it, and report the
 * event as not handled, so a failed touch pass does not crash.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanvadex.kefu.util.ULog;

/**
 * 图片浏览用的ViewPager：多点缩放图片时ViewPager会抛出 IllegalArgumentException（pointerIndex out of range），这里吞掉
 */
public class HackyViewPager extends ViewPager {

	private static final String TAG = "HackyViewPager";

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			ULog.e(TAG, "onInterceptTouchEvent: " + e.getMessage());
			// Returning false from intercept leaves the gesture with the child view instead of the
			// pager.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			ULog.e(TAG, "onTouchEvent: " + e.getMessage());
			return false;
		}
	}
}

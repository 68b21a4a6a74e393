/*
 * A ListView placed inside a scrolling parent, which decides on each touch event whether the
 * parent may intercept the gesture. By default it asks the parent not to intercept. It lets the
 * parent take over once a drag passes the touch slop while the list is at its top and being pulled
 * down, or at its bottom and being pushed up. Without setParentScrollView, no request is sent to
 * any parent.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

public class ParentScrollListView extends ListView {

	static final String TAG = "ParentScrollListView";

	private float mStartMotionY = 0;
	private float mLastMotionY;
	private int mTouchSlop;
	private boolean mDragging = false;
	ViewGroup mParentScrollView;
	boolean mDisallow;

	public ParentScrollListView(Context context) {
		super(context);
		init(context);
	}

	public ParentScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ParentScrollListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setParentScrollView(ViewGroup parentScrollView) {
		this.mParentScrollView = parentScrollView;
	}

	private void init(Context c) {
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The check uses positions recorded by earlier events, because the switch below updates
		// mLastMotionY only after it.
		mDisallow = true;
		if (mDragging) {
			// A positive value means the finger moved up from the down point and a negative value
			// means it moved down; for example, start 300 and last 250 give 50.
			float slop = mStartMotionY - mLastMotionY;
			if (Math.abs(slop) > mTouchSlop) {
				if (slop < 0 && getFirstVisiblePosition() == 0) {
					// 手指向下滑动且列表已在顶部
					View firstView = this.getChildAt(0);
					if (firstView != null && firstView.getTop() == 0) {
						mDisallow = false;
					}
				}
				if (slop > 0) {
					// 手指向上滑动且列表已在底部
					int last = getLastVisiblePosition();
					if (this.getAdapter()!=null && this.getAdapter().getCount() > 0
							&& last == this.getAdapter().getCount() - 1) {
						View lastView = getChildAt(getChildCount()-1);
						// The last row counts as at the bottom when its bottom edge is at or above
						// the list's height.
						if (lastView != null && (lastView.getBottom() == this.getHeight() || lastView.getBottom() < this.getHeight())) {
							mDisallow = false;
						}
					}
				}
			}
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			mLastMotionY = ev.getY();
			mStartMotionY = ev.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final float y = ev.getY();
			mLastMotionY = y;
			if (!mDragging) {
				mDragging = true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			mDragging = false;
		}
		}
		if (null != mParentScrollView) {
			mParentScrollView.requestDisallowInterceptTouchEvent(mDisallow);
		}
		return super.dispatchTouchEvent(ev);
	}
}

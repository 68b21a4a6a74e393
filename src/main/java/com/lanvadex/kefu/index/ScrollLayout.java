/*
 * Lays its children side by side, each as wide as the container, and pages between them
 * horizontally. onInterceptTouchEvent decides when a horizontal drag should be taken away from the
 * children. onTouchEvent then moves the scroll position with the finger and, on release, picks a
 * page from the fling velocity or from the nearest position. snapToScreen animates through the
 * Scroller, which computeScroll advances frame by frame, and reports the chosen page to the
 * listener. mCurScreen is the page index shared by measuring, touch handling and the public getter
 * and setter.
 */
package com.lanvadex.kefu.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.lanvadex.kefu.listener.OnViewChangeListener;

/**
 * 首页左右翻页的容器：子view横向排成一屏一页，手指左右滑动翻页，翻到某页后回调 OnViewChangeListener
 */
public class ScrollLayout extends ViewGroup {

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Fling speed in pixels per second, because velocity is computed over 1000 ms. Above this
	 * speed a release turns the page no matter how far the finger moved.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen = 0;
	private int mTouchState = TOUCH_STATE_REST;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mLastMotionY;
	private OnViewChangeListener mOnViewChangeListener;

	public ScrollLayout(Context context) {
		super(context);
		init(context);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	public int getmCurScreen() {
		return mCurScreen;
	}

	/** 直接跳到第 screen 页（不带动画） */
	public void setmCurScreen(int screen) {
		// Clamped to the valid page range; with no children getChildCount()-1 is -1, and max turns
		// the index into 0.
		mCurScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		// A running snap animation is aborted first, so computeScroll cannot pull the view away
		// from the page jumped to.
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		scrollTo(mCurScreen * getWidth(), 0);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child is forced to exactly the container width, so one child fills one page;
			// all page arithmetic (page index times width) relies on this.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
		// Re-aligns to the current page after a size change, but not during an animation, where it
		// would cut the snap short.
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take no slot, so the children after them shift one page to the left.
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	/** 松手后停在离当前位置最近的一页 */
	private void snapToDestination() {
		int screenWidth = getWidth();
		// Before the first layout the width is 0, and dividing by it would fail.
		if (screenWidth == 0) {
			return;
		}
		// Rounds to the nearest page: with width 1000 and scrollX 1499 the result is
		// (1499+500)/1000 = 1; at 1500 it becomes 2.
		snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// The animation lasts twice the distance in milliseconds, so a 400 px move takes 800
			// ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			invalidate();
		}
		// The listener is called even when delta is 0, for example when the view snaps back onto
		// the page it already showed.
		mCurScreen = whichScreen;
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Keeps requesting redraws while the Scroller still has offsets, which makes
			// computeScroll run again on the next frame.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Once a drag has started, later moves are taken without re-checking the slop.
		if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
			return true;
		}
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			// A touch that lands while a snap is still animating is treated as scrolling at once,
			// so the user can catch the moving page.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) Math.abs(mLastMotionX - x);
			int dy = (int) Math.abs(mLastMotionY - y);
			// The horizontal distance must pass the touch slop and exceed the vertical distance,
			// so vertical gestures still reach the children.
			if (dx > mTouchSlop && dx > dy) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (mLastMotionX - x);
			// Limits scrolling to the range from the first page to the last; with width 1000 and 3
			// children the maximum is 2000.
			int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
			int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
			mLastMotionX = x;
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, towards the previous page; index 0
			// has no previous page.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1); // 向右快速滑动：上一页
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1); // 向左快速滑动：下一页
			} else {
				snapToDestination();
			}
			// The tracker is recycled after each gesture, and the next ACTION_DOWN obtains a new
			// one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return true;
	}
}

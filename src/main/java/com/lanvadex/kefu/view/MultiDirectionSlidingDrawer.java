/*
 * A drawer that opens downward. The handle child sits at mHandleTop, and the content child is laid
 * out directly above it, so raising mHandleTop from 0 to the content's measured height slides the
 * content into view. Handle clicks and drags that start on the handle both move it through
 * moveHandle, either by following the finger or through the Scroller-driven mAnimator. Each move
 * lays out both children again. When motion settles, setExpanded records the open state, fires a
 * listener on a real change and requests layout so that onLayout pins the resting position.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.lanvadex.kefu.R;

/**
 * 从上往下拉开的抽屉（首页公告）：两个直接子view，把手（id 为 handle）和内容。
 * 关闭时只露出顶部的把手；点击或向下拖动把手打开，内容在把手上方展开；close() 立即关闭。
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

	private static final int ANIMATION_DURATION = 300;

	private View mHandle;
	private View mContent;
	private boolean mExpanded = false;
	/** 把手顶部相对抽屉顶部的位置：0 为关闭，内容高度为打开 */
	private int mHandleTop = 0;
	private boolean mTracking = false;
	private float mDownY;
	private int mDownHandleTop;
	private int mTouchSlop;
	private final Scroller mScroller;
	private OnDrawerOpenListener mOnDrawerOpenListener;
	private OnDrawerCloseListener mOnDrawerCloseListener;

	/**
	 * Moves the handle one step per animation frame. When the Scroller finishes, it lands on the
	 * final position and derives the open state from it, so any resting position above 0 counts as
	 * open.
	 */
	private final Runnable mAnimator = new Runnable() {
		public void run() {
			if (mScroller.computeScrollOffset()) {
				moveHandle(mScroller.getCurrY());
				postOnAnimation(this);
			} else {
				moveHandle(mScroller.getFinalY());
				setExpanded(mHandleTop > 0);
			}
		}
	};

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandle = findViewById(R.id.handle);
		// Falls back to the first child when no handle id is found or the match is a nested view
		// rather than a direct child. The content is then the first other child, and any further
		// children are ignored.
		if (mHandle == null || mHandle.getParent() != this) {
			mHandle = getChildAt(0);
		}
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != mHandle) {
				mContent = getChildAt(i);
				break;
			}
		}
		if (mHandle == null || mContent == null) {
			throw new IllegalArgumentException("MultiDirectionSlidingDrawer needs a handle and a content child");
		}
		mHandle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mExpanded) {
					animateClose();
				} else {
					animateOpen();
				}
			}
		});
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		mOnDrawerOpenListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		mOnDrawerCloseListener = listener;
	}

	public boolean isOpened() {
		return mExpanded;
	}

	/** 立即关闭抽屉 */
	public void close() {
		// Cancels a running animation first; otherwise its next frame would pull the handle away
		// from 0 again.
		removeCallbacks(mAnimator);
		mScroller.forceFinished(true);
		moveHandle(0);
		setExpanded(false);
	}

	private void animateOpen() {
		animateTo(mContent.getMeasuredHeight());
	}

	private void animateClose() {
		animateTo(0);
	}

	private void animateTo(int target) {
		removeCallbacks(mAnimator);
		// Starts from the current position, so a half-dragged handle covers the remaining distance
		// in the same fixed duration.
		mScroller.startScroll(0, mHandleTop, 0, target - mHandleTop, ANIMATION_DURATION);
		postOnAnimation(mAnimator);
	}

	private void setExpanded(boolean expanded) {
		if (mExpanded == expanded) {
			return;
		}
		mExpanded = expanded;
		if (expanded) {
			if (mOnDrawerOpenListener != null) {
				mOnDrawerOpenListener.onDrawerOpened();
			}
		} else if (mOnDrawerCloseListener != null) {
			mOnDrawerCloseListener.onDrawerClosed();
		}
		// The layout pass that follows makes onLayout set mHandleTop to exactly 0 or the full
		// content height.
		requestLayout();
	}

	private void moveHandle(int top) {
		// Clamps into 0..content height; with content 400, a drag to 500 stops at 400 and a drag
		// to -30 stops at 0.
		mHandleTop = Math.max(0, Math.min(top, mContent.getMeasuredHeight()));
		layoutChildren();
		invalidate();
	}

	private void layoutChildren() {
		int width = getWidth();
		int contentHeight = mContent.getMeasuredHeight();
		// The content's bottom edge meets the handle's top, so at mHandleTop 0 the content lies
		// entirely above the drawer's top edge.
		mContent.layout(0, mHandleTop - contentHeight, width, mHandleTop);
		mHandle.layout(0, mHandleTop, width, mHandleTop + mHandle.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		measureChild(mHandle, widthMeasureSpec, heightMeasureSpec);
		// The content gets the full height less the handle, so when fully open the handle ends at
		// the drawer's bottom edge.
		int contentHeight = Math.max(0, height - mHandle.getMeasuredHeight());
		mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Pins the handle only when idle, so a layout pass during a drag or animation does not
		// make it jump.
		if (!mTracking && mScroller.isFinished()) {
			mHandleTop = mExpanded ? mContent.getMeasuredHeight() : 0;
		}
		layoutChildren();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDownHandleTop = mHandleTop;
			mTracking = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 只拖动把手
			if (!mTracking && inHandle(mDownY) && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				// Takes over only a drag that began within the handle and moved past the touch
				// slop. It also stops any animation, and from here the gesture goes to
				// onTouchEvent.
				mTracking = true;
				removeCallbacks(mAnimator);
				mScroller.forceFinished(true);
			}
			break;
		}
		return mTracking;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 把手以下（抽屉没有盖住的区域）不处理，让下层view收到事件
			return ev.getY() <= mHandle.getBottom();
		case MotionEvent.ACTION_MOVE:
			if (mTracking) {
				// Follows the finger relative to the ACTION_DOWN state: handle at 100 and finger
				// moved 50 down gives 150 before clamping.
				moveHandle(mDownHandleTop + (int) (ev.getY() - mDownY));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mTracking) {
				mTracking = false;
				// Settles by position: with content 400, a handle released past 200 opens,
				// otherwise it closes.
				if (mHandleTop > mContent.getMeasuredHeight() / 2) {
					animateOpen();
				} else {
					animateClose();
				}
			}
			return true;
		}
		return false;
	}

	private boolean inHandle(float y) {
		return y >= mHandle.getTop() && y <= mHandle.getBottom();
	}

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}
}

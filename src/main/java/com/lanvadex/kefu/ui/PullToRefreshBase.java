/*
 * A vertical LinearLayout that places a view built by the subclass between a header TextView and a
 * footer TextView, both starting at zero height. onInterceptTouchEvent takes over a gesture once
 * the finger passes the touch slop while the subclass reports its view at the top (pull down) or
 * bottom (pull up). onTouchEvent then grows the matching tip to half the drag. On release past the
 * trigger distance it calls the listener and collapses the tips after RESET_DELAY. The two touch
 * methods share mDownY and mPullMode.
 */
package com.lanvadex.kefu.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉/上拉刷新容器：中间是可刷新的view（由子类创建），顶部和底部各有一个提示条。
 * 可刷新view在顶部时向下拉、在底部时向上拉，拉过一定距离松手即回调 OnRefreshListener。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Milliseconds the refreshing tip stays visible after a triggered release before both tips
	 * collapse.
	 */
	private static final int RESET_DELAY = 600;

	private T mRefreshableView;
	private TextView mHeader;
	private TextView mFooter;
	private OnRefreshListener<T> mOnRefreshListener;
	private CharSequence mLastUpdatedLabel;
	private int mTouchSlop;
	/**
	 * Tip height in pixels that a drag must reach to trigger, set to 60 dp (120 px at density
	 * 2.0). The tip grows by half the drag, so the finger must travel twice this, 240 px.
	 */
	private int mTriggerDistance;
	/**
	 * Y position of the ACTION_DOWN that began the gesture. Every later distance is measured from
	 * it.
	 */
	private float mDownY;
	/** 0 未拖动，1 下拉，-1 上拉 */
	private int mPullMode = 0;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTriggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = createTip(context);
		mFooter = createTip(context);
		// This runs inside the superclass constructor, so a subclass override executes before the
		// subclass's own field initializers.
		mRefreshableView = createRefreshableView(context, attrs);
		// The tips get zero height and no weight, so they stay hidden until setTipHeight changes
		// them. The middle view has weight 1 and fills the remaining space.
		addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	private TextView createTip(Context context) {
		TextView tip = new TextView(context);
		tip.setGravity(Gravity.CENTER);
		tip.setTextColor(Color.GRAY);
		return tip;
	}

	/** 创建中间可刷新的view */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新view是否已滚到顶部 */
	protected abstract boolean isReadyForPullDown();

	/** 可刷新view是否已滚到底部 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** 设置提示条中“最后更新”的时间文字 */
	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdatedLabel = label;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPullMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			// Pull down is checked first. Once a mode is set, later moves in the same gesture
			// never clear it; only ACTION_DOWN resets it.
			if (dy > mTouchSlop && isReadyForPullDown()) {
				mPullMode = 1;
			} else if (dy < -mTouchSlop && isReadyForPullUp()) {
				mPullMode = -1;
			}
			break;
		}
		// Returning true takes the gesture from the child, and the rest of its events arrive in
		// onTouchEvent.
		return mPullMode != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no active pull, events get the default LinearLayout handling.
		if (mPullMode == 0) {
			return super.onTouchEvent(ev);
		}
		// Half the finger travel in the pull direction, clamped at zero. For example, dragging
		// down 150 px gives 75, and moving back above the start gives 0, not a negative height.
		int distance = (int) (Math.max(0, (ev.getY() - mDownY) * mPullMode) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			showTip(mPullMode > 0 ? mHeader : mFooter, distance, distance >= mTriggerDistance ? "松开刷新" : (mPullMode > 0 ? "下拉刷新" : "上拉加载"));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The direction is kept in a local copy before the reset, so the tip and callback
			// below still know it while the next gesture starts from 0.
			final int mode = mPullMode;
			mPullMode = 0;
			// ACTION_CANCEL never triggers, even past the trigger distance; it only hides the
			// tips.
			if (distance >= mTriggerDistance && ev.getAction() == MotionEvent.ACTION_UP) {
				showTip(mode > 0 ? mHeader : mFooter, mTriggerDistance, mode > 0 ? "正在刷新..." : "正在加载...");
				if (mOnRefreshListener != null) {
					if (mode > 0) {
						mOnRefreshListener.onPullDownToRefresh(this);
					} else {
						mOnRefreshListener.onPullUpToRefresh(this);
					}
				}
				// The tips collapse after the delay whatever the listener is still doing; nothing
				// here waits for it.
				postDelayed(new Runnable() {
					public void run() {
						hideTips();
					}
				}, RESET_DELAY);
			} else {
				hideTips();
			}
			return true;
		}
		// Other actions during an active pull, such as extra pointers, are consumed without
		// effect.
		return true;
	}

	private void showTip(TextView tip, int height, String state) {
		String text = state;
		// The last-updated line is added only for a non-empty label, on a second line under the
		// state text.
		if (mLastUpdatedLabel != null && mLastUpdatedLabel.length() > 0) {
			text += "\n最后更新：" + mLastUpdatedLabel;
		}
		tip.setText(text);
		setTipHeight(tip, height);
	}

	private void hideTips() {
		setTipHeight(mHeader, 0);
		setTipHeight(mFooter, 0);
	}

	/**
	 * Changes the height in the existing LinearLayout params and sets them again, which requests a
	 * new layout.
	 */
	private void setTipHeight(TextView tip, int height) {
		ViewGroup.LayoutParams lp = tip.getLayoutParams();
		lp.height = height;
		tip.setLayoutParams(lp);
	}

	/**
	 * Called from onTouchEvent on the UI thread, after the tip already shows the refreshing text.
	 */
	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉加载 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}

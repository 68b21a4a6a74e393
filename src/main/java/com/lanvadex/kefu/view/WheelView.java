/*
 * A vertical picker that draws adapter items around a centre row. Its position is held as
 * currentItem plus a pixel scrollingOffset. Drags feed doScroll directly, while flings and the
 * final snap run through a Scroller whose per-frame change the animator passes to doScroll.
 * doScroll shifts currentItem each time the offset passes a whole row and keeps the remainder, and
 * justify eases that leftover back to zero. Scroll listeners hear "started" once per gesture and
 * "finished" when justify finds nothing left to move.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.lanvadex.kefu.adpter.WheelAdapter;
import com.lanvadex.kefu.aidi.OnWheelChangedListener;
import com.lanvadex.kefu.aidi.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列适配器中的条目，中间一行为当前项；上下拖动或甩动滚动，停下时对齐到最近的一项。
 * 当前项改变时回调 OnWheelChangedListener，开始/结束滚动时回调 OnWheelScrollListener。
 */
public class WheelView extends View {

	private static final int SCROLL_DURATION = 400;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;
	/** 当前项相对中心的位移（像素），正数表示条目整体下移 */
	private int scrollingOffset = 0;
	private boolean scrollingPerformed = false;
	/**
	 * The last Scroller position the animator saw. It is reset to 0 before each new scroll so that
	 * only increments are applied.
	 */
	private int lastScrollY;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private float density;
	private Scroller scroller;
	private GestureDetector gestureDetector;

	/**
	 * Turns absolute Scroller positions into increments: positions 30 then 45 give doScroll(15).
	 * When the Scroller stops it calls justify, which may start a snap scroll that comes back
	 * here.
	 */
	private final Runnable animator = new Runnable() {
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				int delta = y - lastScrollY;
				lastScrollY = y;
				if (delta != 0) {
					doScroll(delta);
				}
				postOnAnimation(this);
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		density = getResources().getDisplayMetrics().density;
		itemPaint.setTextSize(18 * density);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setColor(Color.parseColor("#999999"));
		centerPaint.setTextSize(20 * density);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(Color.parseColor("#222222"));
		linePaint.setColor(Color.parseColor("#3bcaff"));
		linePaint.setStrokeWidth(density);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch during an animation stops it, so the new drag begins where the wheel is.
				if (scrollingPerformed) {
					scroller.forceFinished(true);
					removeCallbacks(animator);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the previous position minus the current one, so it is negated:
				// moving the finger down gives a positive delta and the items move down.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// Fling travel is limited to one full list height in either direction.
				int range = getItemHeight() * (adapter == null ? 0 : adapter.getItemsCount());
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -range, range);
				removeCallbacks(animator);
				postOnAnimation(animator);
				return true;
			}
		});
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		int old = currentItem;
		// Keeps currentItem in range for the new adapter; an empty adapter leaves it at 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		// 新的条目：当前项随之改变，通知 OnWheelChangedListener
		if (count > 0) {
			// Listeners may receive an old index equal to the new one here.
			notifyChanged(old);
		}
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设置当前项（循环模式下越界的下标会绕回），改变时通知 OnWheelChangedListener */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Negative indices wrap too: count 10 and index -3 give ((-3 % 10) + 10) % 10 = 7.
			index = ((index % count) + count) % count;
		}
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChanged(old);
		}
		invalidate();
	}

	private void notifyChanged(int old) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemHeight() {
		// Row height is twice the centre text size: density 2 gives 40 px text and 80 px rows.
		return (int) (centerPaint.getTextSize() * 2);
	}

	private void startScrolling() {
		if (!scrollingPerformed) {
			scrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** 滚动 delta 像素，跨过整项时切换当前项 */
	private void doScroll(int delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		int itemsCount = adapter.getItemsCount();
		scrollingOffset += delta;
		// Counts whole rows crossed. Integer division truncates toward zero, so -90 with 80 px
		// rows gives -1, which leaves a remainder of -10.
		int count = scrollingOffset / itemHeight;
		// A positive offset moves items down and shows earlier ones, so the index drops.
		int pos = currentItem - count;
		if (cyclic) {
			pos = ((pos % itemsCount) + itemsCount) % itemsCount;
		} else if (pos < 0) {
			// Clamps at the first item and uses only the steps still available.
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			// Clamps at the last item; count becomes the negative step that lands there.
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		int offset = scrollingOffset - count * itemHeight;
		// setCurrentItem resets scrollingOffset to 0, so the remainder computed beforehand is
		// restored right after.
		setCurrentItem(pos);
		scrollingOffset = offset;
		// 非循环时不能越过首尾
		if (!cyclic) {
			if (currentItem == 0 && scrollingOffset > 0) {
				scrollingOffset = 0;
			} else if (currentItem == itemsCount - 1 && scrollingOffset < 0) {
				scrollingOffset = 0;
			}
		}
		invalidate();
	}

	/** 停止后对齐到最近的一项，对齐完成时通知滚动结束 */
	private void justify() {
		int itemHeight = getItemHeight();
		int target;
		// Rounds to the nearest row: with 80 px rows, an offset of 50 snaps to 80, which doScroll
		// turns into one item earlier, while 30 snaps back to 0.
		if (scrollingOffset > itemHeight / 2) {
			target = itemHeight;
		} else if (scrollingOffset < -itemHeight / 2) {
			target = -itemHeight;
		} else {
			target = 0;
		}
		int distance = target - scrollingOffset;
		// A non-zero distance starts another animated scroll. Listeners hear that scrolling
		// finished only on a later pass, once the offset is already aligned.
		if (distance != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
			removeCallbacks(animator);
			postOnAnimation(animator);
			return;
		}
		if (scrollingPerformed) {
			scrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Keeps parents such as a ScrollView from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Snaps on release when the detector leaves the up event unconsumed and no Scroller motion
		// is running; after a fling, the animator calls justify itself.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP
				&& scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the longest item's character count times the centre text size, with a minimum
		// of two characters. getMaximumLength is used when positive; otherwise every item is
		// scanned.
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		if (maxLength <= 0 && adapter != null) {
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				String item = adapter.getItem(i);
				maxLength = Math.max(maxLength, item == null ? 0 : item.length());
			}
		}
		int width = (int) (Math.max(maxLength, 2) * centerPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		// 中间选中区的上下两条线
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int itemsCount = adapter.getItemsCount();
		// One extra row beyond each half is drawn so that items sliding in at the edges show
		// partway: 5 visible items draw rows -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % itemsCount) + itemsCount) % itemsCount;
			} else if (index < 0 || index >= itemsCount) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			// The row within half an item of the centre uses the larger, darker paint.
			boolean center = Math.abs(y - centerY) < itemHeight / 2f;
			Paint paint = center ? centerPaint : itemPaint;
			// 离中心越远越淡
			int alpha = (int) (255 * Math.max(0.2f, 1f - Math.abs(y - centerY) / (getHeight() / 2f + itemHeight)));
			// Alpha falls linearly with distance but stays at least 20%: with height 400 and 80 px
			// rows, a row 140 px away gets 255 * (1 - 140/280) = 127.
			paint.setAlpha(alpha);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Shifting by the average of ascent and descent centres the glyphs vertically on y.
			canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2f, paint);
		}
	}
}

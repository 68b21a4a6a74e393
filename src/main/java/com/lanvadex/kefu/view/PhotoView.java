/*
 * An ImageView that toggles between normal size and ZOOM_SCALE on double tap by scaling the view
 * itself. When zooming in, the pivot is placed at the tap point. Touches go to a GestureDetector
 * first and fall back to ImageView handling.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可缩放的图片：双击在原大小和2倍之间切换（以点击处为中心）
 */
public class PhotoView extends ImageView {

	private static final float ZOOM_SCALE = 2.0f;
	private GestureDetector mGestureDetector;

	public PhotoView(Context context) {
		super(context);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.FIT_CENTER);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector receive the rest of the gesture, which
				// double-tap detection needs.
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getScaleX() > 1.0f) {
					setScaleX(1.0f);
					setScaleY(1.0f);
				} else {
					setPivotX(e.getX());
					setPivotY(e.getY());
					setScaleX(ZOOM_SCALE);
					setScaleY(ZOOM_SCALE);
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}

/*
 * An image view that drags its own window: ACTION_DOWN records the start, each ACTION_MOVE shifts
 * the application-level WindowManager.LayoutParams by the finger's movement and reapplies them,
 * and ACTION_UP treats a nearly stationary touch as a click.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;

/**
 * 悬浮按钮：可拖动，点击时回调
 */
public class FloatView extends ImageView {

	private float startX, startY, touchX, touchY;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;

	public FloatView(Context context) {
		super(context);
		setImageResource(R.drawable.float_view);
		// The application context must be a MyApp, and this view must already be added to the
		// window manager with these same params before updateViewLayout can move it.
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		windowParams = ((MyApp) context.getApplicationContext())
				.getWindowParams();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = touchX = event.getRawX();
			startY = touchY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates are used because the view moves with the finger and
			// view-relative ones would shift under it; each move applies only the change since the
			// last event.
			windowParams.x += (int) (event.getRawX() - touchX);
			windowParams.y += (int) (event.getRawY() - touchY);
			touchX = event.getRawX();
			touchY = event.getRawY();
			windowManager.updateViewLayout(this, windowParams);
			break;
		case MotionEvent.ACTION_UP:
			// Less than 10 px of total travel on both axes counts as a tap, so a 4 px jitter still
			// clicks while a 30 px drag does not.
			if (Math.abs(event.getRawX() - startX) < 10
					&& Math.abs(event.getRawY() - startY) < 10) {
				performClick();
			}
			break;
		}
		// Consuming every event keeps the MOVE and UP events coming to this view.
		return true;
	}
}

/*
 * Small helpers that post a runnable after one frame's delay and pull the pointer index out of a
 * touch action code.
 */
package com.lanvadex.kefu.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 动画投递与触点索引的兼容工具类
 */
public class Compat {

	/**
	 * Integer division gives 16 ms, not 16.67.
	 */
	private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
	}

	public static int getPointerIndex(int action) {
		return getPointerIndexEclair(action);
	}

	@SuppressWarnings("deprecation")
	private static int getPointerIndexEclair(int action) {
		// Uses the older pointer-ID mask and shift constants.
		return (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	}

	private static int getPointerIndexHoneyComb(int action) {
		return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}

}

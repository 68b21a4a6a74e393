/*
 * Animates each child of a view group through the ZoomAnimation base: every child gets its own
 * instance holding a translate and an alpha animation, and the children start 40 ms apart.
 */
package com.lanvadex.kefu.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 分享菜单中按钮的进出动画：展开时从上方依次落下并淡入，收起时依次上移并淡出
 */
public class InOutAnimation extends ZoomAnimation {

	/** 单个按钮的动画时长，收起动画要在 ViewPopupWindow 关闭前（400ms）播放完 */
	public static final long DURATION = 250;
	/** 相邻按钮之间的错开时间 */
	private static final long STAGGER = 40;
	/** 位移距离，由 startAnimations 按屏幕高度设定（父类构造时就会用到，只能放在静态字段里） */
	private static int sDistance = 200;

	public InOutAnimation(Direction direction, long duration, View view) {
		super(direction, duration, new View[] { view });
	}

	@Override
	protected void addInAnimation(View[] views) {
		// Moves up by sDistance from its place while fading from opaque to clear.
		addAnimation(new TranslateAnimation(0, 0, 0, -sDistance));
		addAnimation(new AlphaAnimation(1.0f, 0.0f));
	}

	@Override
	protected void addOutAnimation(View[] views) {
		// The reverse: starts sDistance above its place and fades in while settling into position.
		addAnimation(new TranslateAnimation(0, 0, -sDistance, 0));
		addAnimation(new AlphaAnimation(0.0f, 1.0f));
	}

	/**
	 * 对 viewgroup 的每个子view播放动画
	 * @param screenSize 屏幕宽高 {宽, 高}
	 */
	public static void startAnimations(ViewGroup viewgroup, Direction direction, int[] screenSize) {
		if (screenSize != null && screenSize.length > 1 && screenSize[1] > 0) {
			// A quarter of the screen height, e.g. 320 px on a 1280 px screen; without valid sizes
			// the previous value, at first 200, is reused.
			sDistance = screenSize[1] / 4;
		}
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View child = viewgroup.getChildAt(i);
			InOutAnimation anim = new InOutAnimation(direction, DURATION, child);
			// Child i starts at i*40 ms, so with 4 children the last finishes at 120 + 250 = 370
			// ms.
			anim.setStartOffset(i * STAGGER);
			// Only HIDE keeps the end state, so hidden children stay moved and transparent, while
			// other directions snap back to their layout position afterwards.
			anim.setFillAfter(direction == Direction.HIDE);
			child.startAnimation(anim);
		}
	}
}

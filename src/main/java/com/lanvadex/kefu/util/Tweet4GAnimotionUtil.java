/*
 * Slides three buttons of a RelativeLayout out to spread positions and back again with 300 ms
 * translate animations. init builds six animations once, with offsets scaled to the screen. A
 * TranslateAnimation only moves the drawing, not the layout, so each end listener commits the
 * final spot as bottom-right margins and then clears the animation. outAnimotion starts the three
 * outward moves and inAnimotion the three return moves. The return deltas are measured from the
 * spread margins, so inAnimotion assumes outAnimotion has finished first.
 */
package com.lanvadex.kefu.util;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lanvadex.kefu.R;

import java.util.List;

public class Tweet4GAnimotionUtil {
	/**
	 * Outward moves for buttons 0, 1 and 2: each goes to a negative X offset, the first two to a
	 * negative Y offset (up) and the third to a positive one (down).
	 */
	private TranslateAnimation translateAnimation_up;
	private TranslateAnimation translateAnimation_stamp;
	private TranslateAnimation translateAnimation_edit;

	/**
	 * Return moves, each the opposite delta of its outward partner, ending with the button at
	 * right margin 0 and bottom margin marginBottom.
	 */
	private TranslateAnimation translateAnimation_up_in;
	private TranslateAnimation translateAnimation_stamp_in;
	private TranslateAnimation translateAnimation_edit_in;

	private Context mContext;
	private List<Button> buttons;
	/**
	 * Side length in pixels of each square button; marginBottom is the bottom margin of the
	 * resting position.
	 */
	int width;
	int marginBottom;

	/**
	 * Only button 0's out and in animations set and clear this, which covers all three because the
	 * six animations share one duration.
	 */
	public boolean isOnAnimotion = false;
	int druationTime = 300;

	public Tweet4GAnimotionUtil(Context context, List<Button> buttons) {
		this.mContext = context;
		this.buttons = buttons;
		// With a null list or fewer than three buttons init is skipped and the animation fields
		// stay null; init and the start methods use indexes 0 to 2.
		if (this.buttons == null || this.buttons.size() <= 2) {
			return;
		}
		init();
	}

	private void init() {

		// The context must be an Activity, since the display comes from its window manager.
		Display display = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		int widthSys = display.getWidth();
		int heightSys = display.getHeight();
		// 以 720 x 1028 为基准缩放位移
		double widScale = widthSys / 720d;
		double heiScale = heightSys / 1028d;
		// Example: a 1080 x 1920 screen gives widScale 1.5 and heiScale about 1.868, so upXMove =
		// 75 and upYMove = (int) 242.8 = 242 pixels; the casts truncate.
		final int upXMove = (int) (50 * widScale);
		final int upYMove = (int) (130 * heiScale);
		final int stampXMove = (int) (120 * widScale);
		final int stampYMove = (int) (50 * heiScale);
		final int editXMove = (int) (100 * widScale);
		final int editYMove = (int) (50 * heiScale);
		width = mContext.getResources().getDimensionPixelSize(
				R.dimen.width_12_80);
		marginBottom = mContext.getResources().getDimensionPixelSize(
				R.dimen.height_14_80);

		translateAnimation_up = new TranslateAnimation(0, 0 - upXMove, 0,
				0 - upYMove);
		translateAnimation_stamp = new TranslateAnimation(0, 0 - stampXMove, 0,
				0 - stampYMove);
		translateAnimation_edit = new TranslateAnimation(0, 0 - editXMove, 0,
				editYMove);

		translateAnimation_up.setDuration(druationTime);
		translateAnimation_stamp.setDuration(druationTime);
		translateAnimation_edit.setDuration(druationTime);

		translateAnimation_up.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isOnAnimotion = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isOnAnimotion = false;
				RelativeLayout.LayoutParams btnparams = new RelativeLayout.LayoutParams(
						width, width);
				btnparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				btnparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// The margins grow by the amounts the animation moved: right margin upXMove shifts
				// the button left and the larger bottom margin lifts it, matching the negative
				// deltas.
				btnparams.setMargins(0, 0, upXMove, marginBottom + upYMove);
				buttons.get(0).setLayoutParams(btnparams);
				// Clearing after the new params are set keeps the view from being drawn with both
				// the margin and the animation offset.
				buttons.get(0).clearAnimation();
			}
		});

		translateAnimation_stamp.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				RelativeLayout.LayoutParams btnparams = new RelativeLayout.LayoutParams(
						width, width);
				btnparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				btnparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				btnparams.setMargins(0, 0, stampXMove, marginBottom
						+ stampYMove);
				buttons.get(1).setLayoutParams(btnparams);
				buttons.get(1).clearAnimation();
			}
		});

		translateAnimation_edit.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				RelativeLayout.LayoutParams btnparams = new RelativeLayout.LayoutParams(
						width, width);
				btnparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				btnparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// The bottom margin shrinks here because this button moved down.
				btnparams.setMargins(0, 0, editXMove, marginBottom
						- editYMove);
				buttons.get(2).setLayoutParams(btnparams);
				buttons.get(2).clearAnimation();

			}
		});

		// From the spread spot, moving right and down by the same amounts returns the first two
		// buttons to rest; the third moves up instead.
		translateAnimation_up_in = new TranslateAnimation(0, upXMove, 0, upYMove);
		translateAnimation_stamp_in = new TranslateAnimation(0, stampXMove, 0,
				stampYMove);
		translateAnimation_edit_in = new TranslateAnimation(0, editXMove, 0, 0
				- editYMove);

		translateAnimation_up_in.setDuration(druationTime);
		translateAnimation_stamp_in.setDuration(druationTime);
		translateAnimation_edit_in.setDuration(druationTime);

		translateAnimation_up_in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isOnAnimotion = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isOnAnimotion = false;
				RelativeLayout.LayoutParams btnparams = new RelativeLayout.LayoutParams(
						width, width);
				btnparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				btnparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// Resting position: flush with the right edge, marginBottom above the bottom.
				btnparams.setMargins(0, 0, 0, marginBottom);
				buttons.get(0).setLayoutParams(btnparams);
				buttons.get(0).clearAnimation();
			}
		});

		translateAnimation_stamp_in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				RelativeLayout.LayoutParams btnparams = new RelativeLayout.LayoutParams(
						width, width);
				btnparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				btnparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				btnparams.setMargins(0, 0, 0, marginBottom);
				buttons.get(1).setLayoutParams(btnparams);
				buttons.get(1).clearAnimation();
			}
		});

		translateAnimation_edit_in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				RelativeLayout.LayoutParams btnparams = new RelativeLayout.LayoutParams(
						width, width);
				btnparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				btnparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				btnparams.setMargins(0, 0, 0, marginBottom);
				buttons.get(2).setLayoutParams(btnparams);
				buttons.get(2).clearAnimation();

			}
		});

	}

	public void outAnimotion() {
		buttons.get(0).startAnimation(translateAnimation_up);
		buttons.get(1).startAnimation(translateAnimation_stamp);
		buttons.get(2).startAnimation(translateAnimation_edit);

	}

	/**
	 * The deltas are relative, so the buttons reach rest only when started from the spread
	 * position.
	 */
	public void inAnimotion() {
		buttons.get(0).startAnimation(translateAnimation_up_in);
		buttons.get(1).startAnimation(translateAnimation_stamp_in);
		buttons.get(2).startAnimation(translateAnimation_edit_in);
	}
}

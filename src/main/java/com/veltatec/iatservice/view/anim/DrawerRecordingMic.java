/*
 * Draws a microphone outline with a coloured fill whose height follows the volume. setDrawables
 * takes the outline and the fill from the first two array entries, centres both on the origin and
 * sets volume 0. setVolume turns a volume into the fill's top edge mFloat, and draw clips the fill
 * to the region below that edge.
 */
package com.veltatec.iatservice.view.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 作用：用于显示麦克风
 */

public class DrawerRecordingMic extends View {
	private Drawable mMicDrawable;
	private Drawable mMicColor;
	private Rect mCurrentWaveRect;

	private float mFloat;

	public DrawerRecordingMic(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawables(Drawable mic[]) {
		if (mic == null || mic == null || mic.length < 1) {
			throw new IllegalArgumentException("Arguments must be not null");
		}
		this.mMicDrawable = mic[0];
		this.mMicColor = mic[1];

		// 重新设置坐标和长宽属性
		this.mMicDrawable.setBounds(new Rect(-this.mMicDrawable.getIntrinsicWidth() / 2, -this.mMicDrawable.getIntrinsicHeight() / 2, this.mMicDrawable.getIntrinsicWidth() / 2, this.mMicDrawable.getIntrinsicHeight() / 2));
		this.mMicColor.setBounds(new Rect(-this.mMicColor.getIntrinsicWidth() / 2, -this.mMicColor.getIntrinsicHeight() / 2, this.mMicColor.getIntrinsicWidth() / 2, this.mMicColor.getIntrinsicHeight() / 2));
		this.mCurrentWaveRect = new Rect(-this.mMicDrawable.getIntrinsicWidth() / 2, -this.mMicDrawable.getIntrinsicHeight() / 2, this.mMicDrawable.getIntrinsicWidth() / 2, this.mMicDrawable.getIntrinsicHeight() / 2);
		// Runs after mMicDrawable is assigned, because setVolume reads its height.
		setVolume(0);
	}

	public void setVolume(int volume) {
		// Volume runs from 0 to 10, and anything above 9 becomes 10. mFloat is computed in integer
		// steps, so for an outline 100 high, volume 0 gives 50 (bottom edge, no fill), 4 gives 10,
		// and 10 gives -50 (top edge, full fill).
		if (volume < 0) {
			volume = 0;
		} else if (volume > 9) {
			volume = 10;
		}
		// 音量越大，彩色部分的上边界越高
		this.mFloat = (-this.mMicDrawable.getIntrinsicHeight() / 2) + ((this.mMicDrawable.getIntrinsicHeight() * (10 - volume)) / 10);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.mCurrentWaveRect = new Rect(-w / 2, -h / 2, w / 2, h / 2);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// Moves the origin to the view centre, where the centred bounds of both drawables place
		// them.
		canvas.translate(this.mCurrentWaveRect.width() / 2, this.mCurrentWaveRect.height() / 2);
		this.mMicDrawable.draw(canvas);
		canvas.clipRect(-this.mMicDrawable.getIntrinsicWidth() / 2, this.mFloat, this.mMicDrawable.getIntrinsicWidth(), this.mMicDrawable.getIntrinsicHeight() / 2);
		this.mMicColor.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void finalize() throws Throwable {
		this.mMicDrawable = null;
		this.mMicColor = null;
		super.finalize();
	}
}

/*
 * Draws one of a set of volume frames centred in the view. setDrawables must run before drawing or
 * setVolume, because both read the frame array. setVolume picks the frame and sets its bounds
 * centred on the origin, and onDraw moves the origin to the view's centre before drawing it.
 */
package com.veltatec.iatservice.view.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 作用：用于显示 音量
 */

public class DrawerRecordingFrame extends View {

	private Drawable mCurrentWaveDrawable;

	private Drawable mFrameDrawable[];

	private Rect mCurrentWaveRect;

	private int mLastVolume = 0;

	public DrawerRecordingFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawables(Drawable drawables[]) {
		if (drawables == null || drawables.length < 1) {
			throw new IllegalArgumentException("Arguments must be not null");
		}
		this.mFrameDrawable = drawables;
		this.mCurrentWaveDrawable = this.mFrameDrawable[0];
		this.mCurrentWaveRect = new Rect(-this.mCurrentWaveDrawable.getIntrinsicWidth() / 2, -this.mCurrentWaveDrawable.getIntrinsicHeight() / 2,
				this.mCurrentWaveDrawable.getIntrinsicWidth() / 2, this.mCurrentWaveDrawable.getIntrinsicHeight() / 2);
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		// Rebuilt from the current size on each draw, so half its width and height give the view's
		// centre.
		this.mCurrentWaveRect = new Rect(-this.getWidth() / 2, -this.getHeight() / 2, this.getWidth() / 2, this.getHeight() / 2);
		canvas.translate(this.mCurrentWaveRect.width() / 2, this.mCurrentWaveRect.height() / 2);
		this.mCurrentWaveDrawable.draw(canvas);
		canvas.restore();

	}

	public void refresh() {
	}

	/**
	 * 按音量选择对应帧；音量下降时逐级回落
	 */
	public synchronized void setVolume(int volume) {
		// Clamps at 0 from below, takes one less than the new value when the volume falls, and
		// clamps at the last frame from above. With last volume 5, an input of 3 stores 2; with
		// last volume 3, an input of 0 gives -1, which the check below lifts back to 0.
		if (volume < 0) {
			volume = 0;
		} else if (volume < this.mLastVolume) {
			volume--;
		} else if (volume > this.mFrameDrawable.length - 1) {
			volume = this.mFrameDrawable.length - 1;
		}
		this.mLastVolume = volume;

		if (this.mLastVolume < 0)
			this.mLastVolume = 0;

		this.mCurrentWaveDrawable = this.mFrameDrawable[this.mLastVolume];
		this.mCurrentWaveDrawable.setBounds(-this.mCurrentWaveDrawable.getIntrinsicWidth() / 2, -this.mCurrentWaveDrawable.getIntrinsicHeight() / 2,
				this.mCurrentWaveDrawable.getIntrinsicWidth() / 2, this.mCurrentWaveDrawable.getIntrinsicHeight() / 2);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		this.mFrameDrawable = null;
		this.mCurrentWaveDrawable = null;
		this.mCurrentWaveRect = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		Drawable bg = this.getBackground();
		// A background, when present, sets the wanted size from its minimum size; otherwise the
		// size from the parent's spec is used, and resolveSize then fits either one to the spec's
		// mode.
		if (null != bg) {
			width = bg.getMinimumWidth();
			height = bg.getMinimumHeight();
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

}

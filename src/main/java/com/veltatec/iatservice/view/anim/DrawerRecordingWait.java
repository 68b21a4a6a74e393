/*
 * Draws one frame of a waiting animation centred in the view, with the frame chosen by setVolume.
 * setDrawables stores the frames and shows the first one. onSizeChanged keeps mCurrentWaveRect
 * equal to the view size, and onDraw shifts the origin by half of it so the origin-centred frame
 * lands in the middle.
 */
package com.veltatec.iatservice.view.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 作用：用于等待说话的动画
 */

public class DrawerRecordingWait extends View {

    private Drawable mCurrentWaveDrawable;

    private Drawable mFrameDrawable[];

    private Rect mCurrentWaveRect;

    private int mLastVolume = 0;

    public DrawerRecordingWait(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(Drawable drawables[]) {
        if (drawables == null || drawables.length < 1) {
            throw new IllegalArgumentException("Arguments must be not null");
        }
        this.mFrameDrawable = drawables;
        this.mCurrentWaveDrawable = this.mFrameDrawable[0];
        // Built from the measured size, which stays 0 until the view has been measured;
        // onSizeChanged replaces it once layout gives the real size.
        this.mCurrentWaveRect = new Rect(-this.getMeasuredWidth() / 2, -this.getMeasuredHeight() / 2, this.getMeasuredWidth() / 2,
                this.getMeasuredHeight() / 2);
        setVolume(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.mCurrentWaveRect = new Rect(-w / 2, -h / 2, w / 2, h / 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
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
        // Same rule as DrawerRecordingFrame.setVolume: a falling value is taken one lower. With
        // last volume 4, an input of 2 shows frame 1, and an input of 0 after any higher value
        // gives -1, which is lifted to 0 below. Values above the last index show the last frame.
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
        this.mCurrentWaveDrawable.setBounds(new Rect(-this.mCurrentWaveDrawable.getIntrinsicWidth() / 2, -this.mCurrentWaveDrawable.getIntrinsicHeight() / 2,
                this.mCurrentWaveDrawable.getIntrinsicWidth() / 2, this.mCurrentWaveDrawable.getIntrinsicHeight() / 2));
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
        // The background's minimum size wins over the spec size, and resolveSize then applies the
        // spec's limits.
        if (null != bg) {
            width = bg.getMinimumWidth();
            height = bg.getMinimumHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

}

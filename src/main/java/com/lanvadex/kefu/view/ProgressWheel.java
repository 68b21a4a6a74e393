/*
 * Draws a grey ring with a blue arc over it whose sweep, in degrees, equals progress, starting at
 * the top and running clockwise. incrementProgress and resetCount change the count and then call
 * postInvalidate, so the redraw is scheduled on the UI thread.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 流量仪表盘：灰色圆环上画出已用进度（单位为度，0~360）的弧
 */
public class ProgressWheel extends View {

	private int progress = 0;
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circleBounds = new RectF();
	private float barWidth;

	public ProgressWheel(Context context) {
		super(context);
		init();
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// A 10 dp stroke, converted to pixels.
		barWidth = 10 * getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(barWidth);
		rimPaint.setColor(Color.parseColor("#e5e5e5"));
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		barPaint.setStrokeCap(Paint.Cap.ROUND);
		barPaint.setColor(Color.parseColor("#3bcaff"));
	}

	/** 进度归零 */
	public void resetCount() {
		progress = 0;
		postInvalidate();
	}

	/** 进度加一度（可在子线程中调用） */
	public void incrementProgress() {
		// Capped at 360 so the arc never exceeds a full circle.
		if (progress < 360) {
			progress++;
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// Nothing is drawn when the padded square is no wider than the stroke, since the radius
		// would be zero or negative.
		if (size <= barWidth) {
			return;
		}
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The radius gives up half a stroke on each side so the stroke fits inside: size 200 with
		// a 20 px stroke gives r 90.
		float r = (size - barWidth) / 2f;
		circleBounds.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
		// A start angle of -90 puts the arc's beginning at twelve o'clock.
		canvas.drawArc(circleBounds, -90, progress, false, barPaint);
	}
}

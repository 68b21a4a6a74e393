/*
 * A CheckBox redrawn as a switch. Its default button and background are removed, and onDraw paints
 * a rounded track and a round knob from the checked and enabled state. Clicks toggle the state
 * through CheckBox, and setChecked forces a redraw.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮：圆角滑轨加圆形滑块，选中时滑块在右、滑轨为蓝色；点击切换选中状态
 */
public class SwitchButton extends CheckBox {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private float density;

	public SwitchButton(Context context) {
		super(context);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		density = getResources().getDisplayMetrics().density;
		setButtonDrawable(null);
		setBackgroundDrawable(null);
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred size is 52 by 30 dp, adjusted by the parent's measure specs.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2f;
		track.set(0, 0, w, h);
		paint.setColor(isChecked() ? Color.parseColor("#3bcaff") : Color.parseColor("#d6d6d6"));
		canvas.drawRoundRect(track, r, r, paint);
		float inset = 2 * density;
		// The knob's centre sits one radius from the track's end, and its radius is reduced by 2
		// dp to leave a visible rim.
		float cx = isChecked() ? w - r : r;
		paint.setColor(isEnabled() ? Color.WHITE : Color.parseColor("#eeeeee"));
		canvas.drawCircle(cx, r, r - inset, paint);
	}
}

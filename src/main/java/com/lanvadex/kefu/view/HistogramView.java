/*
 * Draws a bar chart from a map of string keys to Float values. setFlowsMap and setUnit replace
 * state and invalidate; onDraw orders keys with sortedKeys, scales every bar against the largest
 * value, and lays keys out in equal-width slots with labels under the axis and values above the
 * bars. The height defaults to 180dp unless the parent fixes or caps it.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 柱状图：每个键（日/月）一根柱子，高度按最大值等比；值为null的键表示没有数据，只画“--”
 */
public class HistogramView extends View {

	/**
	 * The map passed to setFlowsMap is kept as given, so later changes to it show on the next
	 * draw.
	 */
	private HashMap<String, Float> flowsMap = new HashMap<String, Float>();
	private String unit = "";
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DecimalFormat valueFormat = new DecimalFormat("##0.##");
	/**
	 * Pixels per dp, scaling the text size, axis stroke and default height.
	 */
	private float density;

	public HistogramView(Context context) {
		super(context);
		init();
	}

	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		density = getResources().getDisplayMetrics().density;
		barPaint.setColor(Color.parseColor("#3bcaff"));
		axisPaint.setColor(Color.parseColor("#cccccc"));
		axisPaint.setStrokeWidth(density);
		textPaint.setColor(Color.parseColor("#666666"));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** 设置数据：键为日期（如 "5"），值为数值，null 表示该日期无数据 */
	public void setFlowsMap(HashMap<String, Float> flows) {
		flowsMap = flows == null ? new HashMap<String, Float>() : flows;
		invalidate();
	}

	/** 设置单位，如 " 元"、" MB" */
	public void setUnit(String unit) {
		this.unit = unit == null ? "" : unit.trim();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// The default is 180dp, e.g. 360 px at density 2; EXACTLY replaces it, AT_MOST can only
		// lower it, and UNSPECIFIED keeps it.
		int height = (int) (180 * density);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	/** 键按数字排序；若中间断开（如 11,12,1,2 跨年），从断开处之后开始 */
	private List<String> sortedKeys() {
		List<String> keys = new ArrayList<String>(flowsMap.keySet());
		Collections.sort(keys, new Comparator<String>() {
			public int compare(String a, String b) {
				try {
					// Numeric keys compare as integers, so "10" comes after "9" instead of between
					// "1" and "2".
					return Integer.valueOf(a.trim()).compareTo(Integer.valueOf(b.trim()));
				} catch (NumberFormatException e) {
					return a.compareTo(b);
				}
			}
		});
		try {
			// With maxGap starting at 1, a run of consecutive keys is never rotated; only a larger
			// jump marks a wrap point.
			int maxGap = 1;
			int start = 0;
			for (int i = 0; i + 1 < keys.size(); i++) {
				int gap = Integer.parseInt(keys.get(i + 1).trim()) - Integer.parseInt(keys.get(i).trim());
				if (gap > maxGap) {
					maxGap = gap;
					start = i + 1;
				}
			}
			// Example: keys 1,2,11,12 sort that way with gaps 1,9,1; the gap of 9 sets start=2,
			// and rotating by -2 gives 11,12,1,2. On equal gaps the first one wins.
			Collections.rotate(keys, -start);
		} catch (NumberFormatException e) {
			// 非数字的键保持字典序
		}
		return keys;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		List<String> keys = sortedKeys();
		// Nothing is drawn for an empty map, or before layout has given the view a width.
		if (keys.isEmpty() || getWidth() == 0) {
			return;
		}
		float max = 0;
		for (String key : keys) {
			Float v = flowsMap.get(key);
			// Null entries are skipped, so max is the largest real value; it stays 0 when none is
			// positive.
			if (v != null && v > max) {
				max = v;
			}
		}
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		// Each key gets an equal slot; e.g. 300 px across 5 keys gives 60 px slots and 30 px bars.
		float slot = (right - left) / keys.size();
		// Text is 12dp but shrinks to fit its slot; at density 2 with 60 px slots, min(24, 24)
		// gives 24 px.
		float textSize = Math.min(12 * density, slot / 2.5f);
		textPaint.setTextSize(textSize);
		// The band above top holds the unit line and value labels, and the band below bottom holds
		// the key labels.
		float top = getPaddingTop() + textSize * 2.5f;
		float bottom = getHeight() - getPaddingBottom() - textSize * 1.8f;

		// 单位写在左上角
		if (unit.length() > 0) {
			textPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("单位：" + unit, left, getPaddingTop() + textSize, textPaint);
			// Alignment goes back to CENTER because the key and value labels depend on it.
			textPaint.setTextAlign(Paint.Align.CENTER);
		}
		canvas.drawLine(left, bottom, right, bottom, axisPaint);

		float barWidth = slot * 0.5f;
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			Float v = flowsMap.get(key);
			float cx = left + slot * (i + 0.5f);
			canvas.drawText(key, cx, bottom + textSize * 1.4f, textPaint);
			if (v == null) {
				canvas.drawText("--", cx, bottom - textSize * 0.5f, textPaint);
				continue;
			}
			// A value equal to max fills the whole height from bottom to top; max 0 flattens every
			// bar instead of dividing by zero.
			float h = max > 0 ? (bottom - top) * v / max : 0;
			canvas.drawRect(cx - barWidth / 2, bottom - h, cx + barWidth / 2, bottom, barPaint);
			canvas.drawText(valueFormat.format(v), cx, bottom - h - textSize * 0.5f, textPaint);
		}
	}
}

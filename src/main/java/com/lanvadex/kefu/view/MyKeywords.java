/*
 * Scatters a list of keywords as TextViews over a FrameLayout and animates each in with a combined
 * translate, scale and fade. feedKeyword collects up to MAX unique trimmed strings, and go2Show
 * builds the views from them. If the layout has no size yet, the request is kept in
 * pendingAnimType and replayed from onSizeChanged. Every show first removes the previous views, so
 * the list can be cleared, refilled and shown again.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 热门搜索词飞入效果：feedKeyword 填入关键词，go2Show 把它们随机摆放并从中心飞出；点击关键词回调 OnClickListener（参数为该 TextView）
 */
public class MyKeywords extends FrameLayout {

	public static final int ANIMATION_IN = 1;
	public static final int ANIMATION_OUT = 2;
	/** 最多同时显示的关键词数 */
	public static final int MAX = 15;
	/**
	 * Each keyword's colour is picked at random from these.
	 */
	private static final int[] COLORS = { Color.parseColor("#3bcaff"), Color.parseColor("#13709c"),
			Color.parseColor("#ff8a00"), Color.parseColor("#5bb75b"), Color.parseColor("#e0505b") };

	private final List<String> keywords = new ArrayList<String>();
	private final Random random = new Random();
	private long duration = 800;
	private OnClickListener itemClickListener;
	/** 尚未布局（没有宽高）时记下的待显示动画类型 */
	private int pendingAnimType = 0;

	public MyKeywords(Context context) {
		super(context);
	}

	public MyKeywords(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOnItemClickListener(OnClickListener listener) {
		itemClickListener = listener;
	}

	/** 加入一个关键词（重复的和超过 MAX 个的忽略） */
	public void feedKeyword(String keyword) {
		// Duplicates are checked after trimming, so " a " and "a" count as the same keyword.
		if (keyword == null || keyword.trim().length() == 0 || keywords.contains(keyword.trim())
				|| keywords.size() >= MAX) {
			return;
		}
		keywords.add(keyword.trim());
	}

	/** 清空待显示的关键词 */
	public void rubKeywords() {
		keywords.clear();
	}

	/** 显示已填入的关键词，animType 为 ANIMATION_IN（从中心飞出）或 ANIMATION_OUT（从外飞入中心附近） */
	public void go2Show(int animType) {
		if (getWidth() == 0 || getHeight() == 0) {
			pendingAnimType = animType;
			return;
		}
		show(animType);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (pendingAnimType != 0 && w > 0 && h > 0) {
			final int type = pendingAnimType;
			pendingAnimType = 0;
			// Posted so that the views are added after the size-change callback returns rather
			// than inside it.
			post(new Runnable() {
				public void run() {
					show(type);
				}
			});
		}
	}

	private void show(int animType) {
		removeAllViews();
		int count = keywords.size();
		if (count == 0) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		// Each keyword gets its own horizontal band: height 300 with 5 keywords gives tops at 0,
		// 60, 120, 180 and 240.
		float rowHeight = (float) height / count;
		for (int i = 0; i < count; i++) {
			TextView tv = new TextView(getContext());
			tv.setText(keywords.get(i));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(8));
			tv.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setOnClickListener(itemClickListener);
			int textWidth = (int) tv.getPaint().measureText(keywords.get(i)) + tv.getPaddingLeft() + tv.getPaddingRight();
			// A random left edge that keeps the text inside the width; text wider than the view
			// starts at 0.
			int x = textWidth < width ? random.nextInt(width - textWidth + 1) : 0;
			int y = (int) (rowHeight * i);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.leftMargin = x;
			lp.topMargin = y;
			addView(tv, lp);
			// dx runs from the text's horizontal centre to the view's centre, and dy runs from its
			// top to the view's middle.
			tv.startAnimation(createAnimation(animType, width / 2 - x - textWidth / 2, height / 2 - y));
		}
	}

	/** dx, dy 为关键词到中心的位移 */
	private AnimationSet createAnimation(int animType, int dx, int dy) {
		AnimationSet set = new AnimationSet(true);
		if (animType == ANIMATION_OUT) {
			// OUT starts at double size, mirrored to the far side of the slot, and moves back into
			// the slot.
			set.addAnimation(new TranslateAnimation(-dx, 0, -dy, 0));
			set.addAnimation(new ScaleAnimation(2f, 1f, 2f, 1f));
		} else {
			set.addAnimation(new TranslateAnimation(dx, 0, dy, 0));
			// IN starts each word at the view's centre with zero size; scaling pivots at the
			// word's top-left by default.
			set.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f));
		}
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.setDuration(duration);
		return set;
	}
}

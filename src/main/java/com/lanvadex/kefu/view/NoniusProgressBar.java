/*
 * Draws a horizontal progress bar with a sliding cursor image and a percentage label, each placed
 * by absolute coordinates inside an inflated AbsoluteLayout. Sizes are scaled from a 480×800
 * reference screen at construction. A pre-draw listener captures the view's own width and height,
 * and the first onDraw then applies the stored progress. setProgress sizes the front bar, then
 * positions the cursor and the label from that width through getNoniusX and getTextX, re-adding
 * each child with new layout params.
 */
package com.lanvadex.kefu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.ULog;

public class NoniusProgressBar extends LinearLayout {
	private static final String TAG = "NoniusProgressBar";
	private static final int PROGRESS_BAR_HEIGHT_480_800 = 12; // 480*800 进度条高度
	private static final int PADDING_TEXT_480_800 = 10; // 480*800进度条文字内边距
	private static final int PADDING_RIGHT_480_800 = 11; // 480*800进度条右边缩进
	private static final int PADDING_BOTTOM = 3; // 游标距离底部的边距
	private static final int PROGRESS_MIN_WIDTH_480_800 = 20; // 480*800进度条前景最小宽度


	private int progressHeight; // 进度条的高度
	/**
	 * Inputs above this value take the overflow branch of setProgress, which fills the whole bar
	 * and shows this value as the label.
	 */
	private int maxProgress = 1000; // 进度条最大进度
	private int paddingText = PADDING_TEXT_480_800; // 文字内边距
	private int paddingRight = PADDING_RIGHT_480_800; // 进度条右边缩进
	private int mProgress = 0; // 进度条当前进度
	private int progressMinWidth = PROGRESS_MIN_WIDTH_480_800;
	private int width; // 控件宽度
	private int height; // 控件高度
	private int textWidth; // 文字宽度
	private int noniusWidth = 0; // 游标宽度
	private int noniusHeight = 0;
	/**
	 * Pixels per unit of progress, computed as (width - paddingRight) / 100; for example, width
	 * 600 and paddingRight 33 give 5.67.
	 */
	private float percent; // 每%的进度长度
	/**
	 * isInit makes onDraw apply the stored progress once, and isInit_ makes the pre-draw listener
	 * measure once; isInit_ is cleared again while the view still has no size.
	 */
	private boolean isInit = false; // 第一次初始化
	private boolean isInit_ = false;
	private int unitId;
	private int paddingBottom;

	private LayoutInflater inflater;
	private AbsoluteLayout mAbLayout;
	private ImageView backBg;
	private ImageView frontBg;
	private ImageView noniusBg;
	private TextView percentText;

	/** 在Java代码中new的时候会用到这个方法 **/
	public NoniusProgressBar(Context context) {
		super(context);
	}

	/**
	 * 这个方法是从配置文件中加载布局的时候用到的
	 */
	@Deprecated
	public NoniusProgressBar(Context context, AttributeSet attrs) {
		// The context must be an Activity, since both getSizes and the density lookup cast it to
		// read the display metrics.
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.packageflow_progressbar, this,true);

		backBg = (ImageView) findViewById(R.id.imageBack);
		frontBg = (ImageView) findViewById(R.id.imageFront);
		noniusBg = (ImageView) findViewById(R.id.imageNonius);
		mAbLayout = (AbsoluteLayout) findViewById(R.id.absoluteLayout);
		percentText = (TextView) findViewById(R.id.progressText);

		unitId = R.drawable.progress_back;
		getSizes(context);
		BitmapFactory.Options mopt = new BitmapFactory.Options();
		mopt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), unitId, mopt);

		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		

		// Gap between the cursor and the bottom edge, which is 3 dp converted to pixels, for
		// example 6 at density 2.
		paddingBottom = (int) (PADDING_BOTTOM * metric.density);
		noniusBg.setImageResource(R.drawable.packageflow_nonius);
		// The cursor stays hidden until setProgress positions it.
		noniusBg.setVisibility(View.INVISIBLE);
		mAbLayout.invalidate();

		ViewTreeObserver observer = this.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {

				if (!isInit_) {
					isInit_ = true;
					TextPaint tPaint = percentText.getPaint();
					textWidth = (int) tPaint.measureText("100%");
					width = getWidth();
					height = getHeight();
					percent = (width - paddingRight) / 100.0f;
					// A zero size means layout has not happened yet, so the flag is cleared and
					// measuring repeats on the next pre-draw; returning true lets drawing go on in
					// either case.
					if (width == 0 || height == 0) {
						isInit_ = false;
					}
					noniusHeight = noniusBg.getHeight();
					noniusWidth = noniusBg.getWidth();

					backBg.setImageResource(R.drawable.progress_back);
					// The back bar spans the full width and sits at y = height - progressHeight -
					// paddingBottom; with height 60, bar height 19 and padding 6, that gives y =
					// 35.
					AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.FILL_PARENT,
							progressHeight, 0, height - progressHeight
									- paddingBottom);
					// A child already inside the AbsoluteLayout is removed and re-added so that it
					// takes the new params.
					if (mAbLayout.equals(backBg.getParent())) {
						mAbLayout.removeView(backBg);
						mAbLayout.addView(backBg, params);
					} else {
						mAbLayout.addView(backBg, params);
					}

				}
				return true;
			}
		});
		setWillNotDraw(false);

	}

	/**
	 * 获取进度的长度
	 * 
	 * @param context
	 */
	private void getSizes(Context context) {
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		// Sizes are scaled by screen width over 480 or height over 800. On a 720×1280 screen at
		// density 2, paddingText goes from 10 to 15, progressHeight from 12 to 19 and
		// progressMinWidth from 20 to 30, while paddingRight becomes 11 dp = 22 px, then ×1.5 =
		// 33.
		paddingText = (int) (PADDING_TEXT_480_800 * (metric.widthPixels / 480.0f));
		progressHeight = (int) (PROGRESS_BAR_HEIGHT_480_800 * (metric.heightPixels / 800.0f));
		paddingRight = (int) (PADDING_RIGHT_480_800 * metric.density + 0.5f);
		paddingRight = (int) (paddingRight * (metric.widthPixels / 480.0f));
		progressMinWidth = (int) (PROGRESS_MIN_WIDTH_480_800 * (metric.widthPixels / 480.0f));
		ULog.d(TAG, "progressHeight = " + progressHeight);
	}

	/**
	 * Centres the cursor on x and clamps its left edge to the range 0 to width - noniusWidth -
	 * paddingRight. With width 600, cursor width 20 and padding 33, x = 5 gives 0 and x = 590
	 * gives 547.
	 */
	private int getNoniusX(int x) {
		int xx = x - noniusWidth / 2;
		if (xx <= 0) {
			xx = 0;
		} else if (xx >= width - noniusWidth - paddingRight) {
			xx = width - noniusWidth - paddingRight;
		}
		ULog.d(TAG, "width = " + width + "nonius = " + noniusWidth + "xx = "
				+ xx);
		return xx;
	}

	/**
	 * Places the label just right of the cursor, or just left of it when paddingText + cursor x +
	 * textWidth + noniusWidth would reach the view width; textWidth is the measured width of
	 * "100%".
	 */
	private int getTextX(int x) {
		int xx;
		int noniusX = getNoniusX(x);
		if (paddingText + noniusX + textWidth + noniusWidth >= width) {
			xx = noniusX - textWidth - paddingText;
		} else {
			xx = noniusX + noniusWidth + paddingText;
		}
		return xx;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Pre-draw listeners run before drawing, so by this first call the listener has had a
		// chance to read the size used to place the overlays.
		if (!isInit) {
			isInit = true;
			setProgress(mProgress);
		}
		super.onDraw(canvas);
	}

	/**
	 * 设置控件当前进度
	 * 
	 * @param progress
	 */
	@Deprecated
	public void setProgress(int progress) {
		int temp_width;
		// Negative input is stored as 0, and the zero branch below then gives an empty front bar
		// with the cursor clamped to x = 0.
		if (progress <= 0) {
			mProgress = 0;
		} else {
			mProgress = progress;
		}

		if (progress <= maxProgress) {
			AbsoluteLayout.LayoutParams params;
			AbsoluteLayout.LayoutParams params_nonius;
			AbsoluteLayout.LayoutParams params_text;

			if (mProgress != 0) {
				// The bar width is percent × progress, raised to progressMinWidth if smaller. With
				// percent 5.67, progress 50 gives 283, and progress 2 gives 11, which is raised to
				// 30.
				temp_width = (int) (percent * progress);
				ULog.d("JWJ", "temp_width = " +temp_width);
				if (temp_width <= progressMinWidth) {
					temp_width = progressMinWidth;
				}
				params = new AbsoluteLayout.LayoutParams(temp_width,
						progressHeight, 0, height - progressHeight - paddingBottom);
			} else {
				temp_width = 0;
				params = new AbsoluteLayout.LayoutParams(temp_width,
						progressHeight, 0, height - progressHeight - paddingBottom);
			}

			params_nonius = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					getNoniusX(temp_width), height - noniusHeight - paddingBottom);
			params_text = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					getTextX(temp_width), 0);

			// A different front drawable is used once progress reaches 100.
			if(mProgress<100){
				frontBg.setImageResource(R.drawable.progress_front);
			}else if(mProgress >=100){
				frontBg.setImageResource(R.drawable.progress_front_2);
			}
			noniusBg.setImageResource(R.drawable.packageflow_nonius);
			percentText.setText(progress + "%");

			if (mAbLayout.equals(frontBg.getParent())) {
				mAbLayout.removeView(frontBg);
				mAbLayout.addView(frontBg, params);
			} else {
				mAbLayout.addView(frontBg, params);
			}
			if (mAbLayout.equals(noniusBg.getParent())) {
				mAbLayout.removeView(noniusBg);
				mAbLayout.addView(noniusBg, params_nonius);
			} else {
				mAbLayout.addView(noniusBg, params_nonius);
			}
			if (mAbLayout.equals(percentText.getParent())) {
				mAbLayout.removeView(percentText);
				mAbLayout.addView(percentText, params_text);
			} else {
				mAbLayout.addView(percentText, params_text);
			}
		} else {
			AbsoluteLayout.LayoutParams params;
			AbsoluteLayout.LayoutParams params_nonius;
			AbsoluteLayout.LayoutParams params_text;

			// Above the maximum, progress is stored as maxProgress, the front bar fills the width,
			// and the cursor and label are placed as if x were the full width.
			mProgress = maxProgress;
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.FILL_PARENT, progressHeight,
					0, height - progressHeight - paddingBottom);
			params_nonius = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					getNoniusX(width), height - noniusHeight - paddingBottom);
			params_text = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					getTextX(width), 0);
			
			frontBg.setImageResource(R.drawable.progress_front);
			noniusBg.setImageResource(R.drawable.packageflow_nonius);
			percentText.setText(maxProgress + "%");

			if (mAbLayout.equals(frontBg.getParent())) {
				mAbLayout.removeView(frontBg);
				mAbLayout.addView(frontBg, params);
			} else {
				mAbLayout.addView(frontBg, params);
			}
			if (mAbLayout.equals(noniusBg.getParent())) {
				mAbLayout.removeView(noniusBg);
				mAbLayout.addView(noniusBg, params_nonius);
			} else {
				mAbLayout.addView(noniusBg, params_nonius);
			}
			if (mAbLayout.equals(percentText.getParent())) {
				mAbLayout.removeView(percentText);
				mAbLayout.addView(percentText, params_text);
			} else {
				mAbLayout.addView(percentText, params_text);
			}
		}
		frontBg.setVisibility(View.VISIBLE);
		noniusBg.setVisibility(View.VISIBLE);
		percentText.setVisibility(View.VISIBLE);
		noniusBg.invalidate();
		percentText.invalidate();
		frontBg.invalidate();
	}
}

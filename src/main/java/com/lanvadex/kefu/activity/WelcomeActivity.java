/*
 * Shows a swipeable series of full-screen guide images and, on the last page, a button that
 * records the app version as seen and opens the home screen. All guide pages are decoded up front
 * into one list of ImageViews, which the pager adapter adds and removes. The page listener shows
 * the start button only on the final page. The two static bitmap helpers can be called without an
 * instance.
 */
package com.lanvadex.kefu.activity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.util.Tools;

/**
 * 首次使用或新版本的引导页，最后一页进入首页
 */
public class WelcomeActivity extends Activity {

	private static final int[] GUIDES = { R.drawable.guide_1,
			R.drawable.guide_2, R.drawable.guide_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		// Pages are created once and reused, so instantiateItem and destroyItem only attach and
		// detach the same views.
		final List<View> pages = new ArrayList<View>();
		for (int i = 0; i < GUIDES.length; i++) {
			ImageView page = new ImageView(this);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setImageBitmap(readBitMap(this, GUIDES[i]));
			pages.add(page);
		}
		final View btnStart = findViewById(R.id.btn_welcome_start);
		ViewPager pager = (ViewPager) findViewById(R.id.welcome_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three guides the button shows only at position 2. Before any page change,
				// its visibility is whatever the layout sets.
				btnStart.setVisibility(position == GUIDES.length - 1 ? View.VISIBLE
						: View.GONE);
			}
		});
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterIndex();
			}
		});
	}

	/** 记下已看过本版本的引导，进入首页 */
	private void enterIndex() {
		SharedPreferences.Editor editor = getSharedPreferences("welcomeview", 0).edit();
		// The current client version is stored under showWelcome in the welcomeview preferences.
		editor.putString("showWelcome", Tools.getClientVersion(this));
		editor.commit();
		Intent intent = new Intent(this, NewIndexActivity.class);
		// A ReqParam extra given to the guide is passed on to the home screen unchanged.
		if (getIntent().getStringExtra("ReqParam") != null) {
			intent.putExtra("ReqParam", getIntent().getStringExtra("ReqParam"));
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * 解码时的缩放比例：使边长不小于 minSideLength（-1 不限）且像素数不超过 maxNumOfPixels（-1 不限）
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lower is the smallest whole shrink factor that keeps the pixel count within the limit.
		// For example, 1000x800 with a limit of 100000 gives ceil(sqrt(8)) = 3.
		int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h
				/ maxNumOfPixels));
		// upper is the largest factor that keeps both sides at least minSideLength; 128 is used
		// when there is no side limit.
		int upper = minSideLength == -1 ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// With both limits off the factor is 1, and with only the pixel limit it is lower.
		// Otherwise it is upper, unless upper is below lower, in which case lower is used.
		int size = upper < lower ? lower : (minSideLength == -1
				&& maxNumOfPixels == -1 ? 1 : (minSideLength == -1 ? lower : upper));
		int sample = 1;
		// The factor is rounded up to a power of two, so 3 becomes 4 and 2 stays 2.
		while (sample < size) {
			sample <<= 1;
		}
		return sample;
	}

	/** 以省内存的方式读取本地图片 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha, which
		// halves the memory for each guide image.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}

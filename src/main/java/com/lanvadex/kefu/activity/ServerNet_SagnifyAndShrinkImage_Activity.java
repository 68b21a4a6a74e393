/*
 * Shows the picture from the imageUrl extra and lets the user pinch to zoom it. A
 * ScaleGestureDetector receives every touch on the image and multiplies the running scale field by
 * each gesture step, clamped to the range 1–4.
 */
package com.lanvadex.kefu.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.util.CommonView;

/**
 * 查看大图：显示 imageUrl 的图片，双指缩放（1-4倍）
 */
public class ServerNet_SagnifyAndShrinkImage_Activity extends MyBaseActivity {

	private float scale = 1f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.servernet_sagnifyandshrinkimage, null);
		setContentView(view);
		CommonView.headView(this, view, "查看图片");
		final ImageView iv = (ImageView) findViewById(R.id.iv_sagnify_image);
		new MyImageLoader(this).DisplayImage(getIntent().getStringExtra("imageUrl"), iv, false, false);
		final ScaleGestureDetector detector = new ScaleGestureDetector(this,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector d) {
						// Clamping keeps the view between its original size and four times that
						// size. For example, scale 3 with a factor of 1.5 gives 4.5, which is
						// stored as 4. Scaling the view itself zooms about its pivot, which by
						// default is its centre.
						scale = Math.max(1f, Math.min(scale * d.getScaleFactor(), 4f));
						iv.setScaleX(scale);
						iv.setScaleY(scale);
						return true;
					}
				});
		iv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch goes to the detector, and its result decides whether the event
				// counts as handled.
				return detector.onTouchEvent(event);
			}
		});
	}
}

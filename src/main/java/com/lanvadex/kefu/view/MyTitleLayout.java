/*
 * Builds a title bar from an inflated layout that holds a logo image, a title text and an
 * underline view. The constructor reads the title, logo, title colour and line colour from XML
 * attributes and passes each one through the public setters that callers use later. The logo comes
 * either from a bitmap drawable or from a URL given to the image loader.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;

public class MyTitleLayout extends RelativeLayout {
	/**
	 * logo
	 */
	private ImageView myLogo;
	/**
	 * 标题
	 */
	private TextView myTitle;
	/**
	 * 下划线
	 */
	private View myLine;

	private MyImageLoader mImageLoader;

	/**
	 * Inflation must come before the findViewById calls and the attribute reads, because every
	 * setter works on the inflated child views.
	 */
	public MyTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImageLoader = new MyImageLoader(context);
		LayoutInflater lyl = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lyl.inflate(R.layout.mytitlelayout_item, this);
		myLogo = (ImageView) this.findViewById(R.id.myLogo);
		myTitle = (TextView) this.findViewById(R.id.myTitle);
		myLine = this.findViewById(R.id.myLine);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.MyTitleLayout);
		// 设置标题
		String s = array.getString(0);
		if (s != null) {
			setTextTitle(s);
		}
		// 设置图片
		Drawable dl = null;
		dl = array.getDrawable(1);
		if (dl != null) {
			setDrawableLogo(dl);
		}

		// When a colour attribute is absent, the app colour resource is used instead: index 3 sets
		// the title text colour and index 2 sets the underline colour.
		int color = array.getColor(
				3,
				context.getResources().getColor(R.color.interroam_ico_textColor));
		setTitleColor(color);
		
		int color2 = array.getColor(
				2,
				context.getResources().getColor(R.color.interroam_pic_lineColor));
		setLineColor(color2);
				
		array.recycle();
		setClickable(true);
	}

	public void setTitleColor(int color) {
		myTitle.setTextColor(color);
	}

	public void setTextTitle(String s) {
		if (s != null) {
			myTitle.setText(s);
		}
	}

	public String getTextTitle() {
		String s = myTitle.getText().toString();
		if (s == null) {
			s = "";
		}
		return s;
	}

	/**
	 * The drawable must be a BitmapDrawable, because any other kind makes the cast throw
	 * ClassCastException. A null drawable is ignored.
	 */
	public void setDrawableLogo(Drawable d) {
		if (d != null) {
			BitmapDrawable bd = (BitmapDrawable) d;
			Bitmap bm=bd.getBitmap();
			myLogo.setImageBitmap(bm);
		}
	}
	
	/**
	 * A null or empty URL is ignored, so the current logo stays in place.
	 */
	public void setDrawableLogo(String imgUrl) {
		if (!TextUtils.isEmpty(imgUrl)) {
			mImageLoader.DisplayImage(imgUrl, myLogo, false,false);
		}
	}
	
	public void setLineColor(int colorStr) {
		myLine.setBackgroundColor(colorStr);
	}
	
	
	
}

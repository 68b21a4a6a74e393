/*
 * A payment option row that acts as a Checkable, holding a logo, a name, an id text, a radio
 * button and an optional secondary item with its own logo and label. Its own checked flag changes
 * through clicks, toggle and setChecked, and each change notifies one listener. The inner
 * RadioButton's look is set separately, by the constructor attribute and by setChangeImg. The
 * setItem methods show, fill and make clickable the secondary item.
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
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;

public class PayRadioPurified extends RelativeLayout implements Checkable {

	private MyImageLoader mImageLoader;

	private TextView payTitle;
	private TextView payId;
	private ImageView payLogo;
	private RadioButton payChecked;
	private ImageView yhk_payLogo;
	private TextView yhk_payTitle;
	private LinearLayout ll_pay_yhk;
	private int id;

	public PayRadioPurified(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImageLoader = new MyImageLoader(context);
		LayoutInflater lyl = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lyl.inflate(R.layout.payment_list_item, this);
		payLogo = (ImageView) this.findViewById(R.id.pay_icon);
		payTitle = (TextView) this.findViewById(R.id.pay_name);
		payId = (TextView) this.findViewById(R.id.pay_id);
		yhk_payLogo = (ImageView) this.findViewById(R.id.yhk_pay_icon);
		yhk_payTitle = (TextView) this.findViewById(R.id.ykh_pay_name);
		payChecked = (RadioButton) this.findViewById(R.id.pay_check);
		ll_pay_yhk = (LinearLayout) this.findViewById(R.id.ll_pay_yhk);

		// Attribute indices are 0 for the title, 1 for the logo and 3 for the inner RadioButton's
		// starting check state.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.PayRidioButton);
		// 自定义背景
		Drawable d = array.getDrawable(4);
		// The drawable at index 4 is only tested for presence; when it exists, the button drawable
		// becomes R.drawable.payradio.
		if (d != null) {
			Drawable drawableLogo = getResources().getDrawable(
					R.drawable.payradio);
			payChecked.setButtonDrawable(drawableLogo);
		}
		// 设置文字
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
		boolean checked = array.getBoolean(3,
				false);
		payChecked.setChecked(checked);
		array.recycle();
		
		setClickable(true);
		
		// The id is read once here, so setChangeImg compares against this copy and does not see a
		// later setId.
		id= getId();
	}

	/**
	 * mChecked is separate from the inner RadioButton's checked state, which only the constructor
	 * and setChangeImg change.
	 */
	private boolean mChecked;
	private boolean mBroadcasting;
	private OnCheckedChangeListener mOnCheckedChangeWidgetListener;

	public boolean isChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		if (mChecked != checked) {
			mChecked = checked;
			payChecked.refreshDrawableState();

			// If the listener calls setChecked again, the nested call updates the state but sends
			// no second notification.
			if (mBroadcasting) {
				return;
			}

			mBroadcasting = true;
			if (mOnCheckedChangeWidgetListener != null) {
				mOnCheckedChangeWidgetListener.onCheckedChanged(this, mChecked);
			}
			mBroadcasting = false;
		}
	}

	public void toggle() {
		// Toggling only ever checks, so clicking a row that is already checked leaves it checked.
		if (!isChecked()) {
			setChecked(!mChecked);
		}
	}

	@Override
	public boolean performClick() {
		// Toggling happens before super.performClick, so click listeners already see the new
		// checked state.
		toggle();
		return super.performClick();
	}

	/**
	 * Only code in this package can set the single listener, and each call replaces the previous
	 * one.
	 */
	void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeWidgetListener = listener;
	}

	public void setTextTitle(String s) {
		if (s != null) {
			payTitle.setText(s);
		}
	}

	public String getTextTitle() {
		String s = payTitle.getText().toString();
		if (s == null) {
			s = "";
		}
		return s;
	}
	public void setTextId(String s) {
		if (s != null) {
			payId.setText(s);
		}
	}
	public String getTextId() {
		String s = payId.getText().toString();
		if (s == null) {
			s = "";
		}
		return s;
	}

	/**
	 * The drawable must be a BitmapDrawable, or the cast throws; a null drawable is ignored.
	 */
	public void setDrawableLogo(Drawable d) {
		if (d != null) {
			BitmapDrawable bd = (BitmapDrawable) d;
			Bitmap bm = bd.getBitmap();
			payLogo.setImageBitmap(bm);
		}
	}

	public void setDrawableLogo(String imgUrl) {
		if (!TextUtils.isEmpty(imgUrl)) {
			mImageLoader.DisplayImage(imgUrl, payLogo, false, false);
		}
	}

	public void setDrawablePayRadio(Drawable d) {
		if (d != null) {
			// The bounds are set to the drawable's minimum size because setCompoundDrawables uses
			// the bounds as given.
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			payChecked.setCompoundDrawables(d, null, null, null);
		}
	}

	public void setItemLayoutView(boolean b) {
		if (b) {
			ll_pay_yhk.setVisibility(View.VISIBLE);
			yhk_payLogo.setVisibility(View.VISIBLE);
			yhk_payTitle.setVisibility(View.VISIBLE);
		} else {
			// The container is made INVISIBLE, so it keeps its space in the row, while its logo
			// and label are made GONE.
			ll_pay_yhk.setVisibility(View.INVISIBLE);
			yhk_payLogo.setVisibility(View.GONE);
			yhk_payTitle.setVisibility(View.GONE);
		}
	}

	public void setItemOnClick(OnClickListener onClick) {
		if (onClick != null) {
			yhk_payTitle.setOnClickListener(onClick);
			yhk_payLogo.setOnClickListener(onClick);
		}

	}

	public void setItemLogo(Drawable d) {
		if (d != null) {
			yhk_payLogo.setImageDrawable(d);
		}
	}

	public void setItemLogo(Context content, String imgUrl) {
		// The placeholder is set in both cases; with a non-empty URL, the image loader is then
		// also asked to fill the view.
		Drawable drawable = content.getResources().getDrawable(R.drawable.ic_uppay_plugin);
		if (!TextUtils.isEmpty(imgUrl)) {
			yhk_payLogo.setImageDrawable(drawable);
			mImageLoader.DisplayImage(imgUrl, yhk_payLogo, false, false);
		} else {
			yhk_payLogo.setImageDrawable(drawable);
		}
	}

	public void setItemStr(String str) {
		if (!TextUtils.isEmpty(str)) {
			yhk_payTitle.setText(str);
		}
	}
	
	public void setChangeImg(int checkedId){
		// Checks the inner RadioButton only when checkedId equals this row's stored id, so calling
		// this on each row with one id marks only the matching rows.
		if(checkedId == id){
			payChecked.setChecked(true);
		}else{
			payChecked.setChecked(false);
		}
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(PayRadioPurified view, boolean isChecked);
	}

}

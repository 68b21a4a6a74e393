/*
 * Builds a four-tab bar from the business_bar layout, where each tab is a text label with an
 * indicator image beneath it. The constructor inflates the layout, looks up all eight views and
 * adds the inflated tree as this layout's child, so setListener and setCurPage can be used any
 * time after construction. setCurPage marks one tab by giving it the #0278bd text color and the
 * line_a image, and resets the other three to black and line_w.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;

public class BusinessHallTabBar extends LinearLayout {
	/**
	 * Tab indices accepted by setCurPage.
	 */
	public static final int POINT = 0;
	public static final int BILL = 1;
	public static final int FEE = 2;
	public static final int PACKAGE = 3;
	private View mBar;
	private TextView mPoint;
	private TextView mBill;
	private TextView mFee;
	private TextView mPackage;
	private ImageView mPackageIv;
	private ImageView mFeeIv;
	private ImageView mBillIv;
	private ImageView mPointIv;

	public BusinessHallTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with a null parent, so layout parameters declared on the root element of
		// business_bar are not applied when it is added.
		mBar = LayoutInflater.from(context).inflate(R.layout.business_bar, null);
		// Fills the eight view fields that setListener and setCurPage use; they are null until
		// this runs.
		initViews();
		addView(mBar);
	}

	private void initViews() {
		mPackage = (TextView) mBar.findViewById(R.id.bar_package);
		mFee = (TextView) mBar.findViewById(R.id.bar_fee);
		mBill = (TextView) mBar.findViewById(R.id.bar_bill);
		mPoint = (TextView) mBar.findViewById(R.id.bar_point);
		mPackageIv = (ImageView) mBar.findViewById(R.id.bar_package_iv);
		mFeeIv = (ImageView) mBar.findViewById(R.id.bar_fee_iv);
		mBillIv = (ImageView) mBar.findViewById(R.id.bar_bill_iv);
		mPointIv = (ImageView) mBar.findViewById(R.id.bar_point_iv);
	}

	/**
	 * The same listener is set on all four labels, so it has to tell the tabs apart by the clicked
	 * view; the indicator images get no listener.
	 */
	public void setListener(OnClickListener listener) {
		mPackage.setOnClickListener(listener);
		mFee.setOnClickListener(listener);
		mBill.setOnClickListener(listener);
		mPoint.setOnClickListener(listener);
	}

	public void setCurPage(int curpage) {
		// A value other than the four constants matches no case and leaves the bar unchanged.
		switch (curpage) {
		case POINT:
			mPackage.setTextColor(Color.parseColor("#000000"));
			mFee.setTextColor(Color.parseColor("#000000"));
			mBill.setTextColor(Color.parseColor("#000000"));
			mPoint.setTextColor(Color.parseColor("#0278bd"));
			mPackageIv.setImageResource(R.drawable.line_w);
			mFeeIv.setImageResource(R.drawable.line_w);
			mBillIv.setImageResource(R.drawable.line_w);
			mPointIv.setImageResource(R.drawable.line_a);
			break;
		case BILL:
			mPackage.setTextColor(Color.parseColor("#000000"));
			mFee.setTextColor(Color.parseColor("#000000"));
			mBill.setTextColor(Color.parseColor("#0278bd"));
			mPoint.setTextColor(Color.parseColor("#000000"));
			mPackageIv.setImageResource(R.drawable.line_w);
			mFeeIv.setImageResource(R.drawable.line_w);
			mBillIv.setImageResource(R.drawable.line_a);
			mPointIv.setImageResource(R.drawable.line_w);
			break;
		case FEE:
			mPackage.setTextColor(Color.parseColor("#000000"));
			mFee.setTextColor(Color.parseColor("#0278bd"));
			mBill.setTextColor(Color.parseColor("#000000"));
			mPoint.setTextColor(Color.parseColor("#000000"));
			mPackageIv.setImageResource(R.drawable.line_w);
			mFeeIv.setImageResource(R.drawable.line_a);
			mBillIv.setImageResource(R.drawable.line_w);
			mPointIv.setImageResource(R.drawable.line_w);
			break;
		case PACKAGE:
			mPackage.setTextColor(Color.parseColor("#0278bd"));
			mFee.setTextColor(Color.parseColor("#000000"));
			mBill.setTextColor(Color.parseColor("#000000"));
			mPoint.setTextColor(Color.parseColor("#000000"));
			mPackageIv.setImageResource(R.drawable.line_a);
			mFeeIv.setImageResource(R.drawable.line_w);
			mBillIv.setImageResource(R.drawable.line_w);
			mPointIv.setImageResource(R.drawable.line_w);
			break;
		}
	}
}

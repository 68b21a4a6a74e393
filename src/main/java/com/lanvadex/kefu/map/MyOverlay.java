/*
 * Map overlay holding one point, with two builders that inflate the same popup layout and fill it
 * with a place's name, address and phone; getPopupView also shows a distance line. An empty name
 * or address is replaced by placeholder text, and a phone icon dials the number when one is given.
 * A separate icon toggles a detail layout. The toggle state nFlag is a single field per overlay,
 * so every popup built by the same overlay reads and flips that one flag. draw and onTap defer to
 * the base Overlay.
 */
package com.lanvadex.kefu.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mapabc.mapapi.core.GeoPoint;
import com.mapabc.mapapi.map.MapView;
import com.mapabc.mapapi.map.Overlay;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.ToolsUtil;

public class MyOverlay extends Overlay {
	public GeoPoint point;
	public Context c;
	/**
	 * False means the detail layout counts as hidden, so the next icon tap shows it.
	 */
	public boolean nFlag = false;
	private LayoutInflater mInflater;

	public MyOverlay(GeoPoint point, Context context) {
		this.point = point;
		this.c = context;
		// The inflater is made once from the constructor's context and reused by both popup
		// builders.
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		Point screenPts = new Point();
		mapView.getProjection().toPixels(point, screenPts);
	}

	/**
	 * Builds the search-result popup without a distance line; the caller adds the returned view to
	 * the map.
	 */
	public View getPopupViewSearch(GeoPoint point, String name, String address,
			String phone) {
		View view = mInflater.inflate(R.layout.mapsearchpopup, null);
		TextView nameTextView = (TextView) view.findViewById(R.id.name);
		TextView addressTextView = (TextView) view.findViewById(R.id.address);
		TextView phTextView = (TextView) view.findViewById(R.id.phone);
		ImageView mView = (ImageView) view.findViewById(R.id.onclick);
		ImageView mCallPhone = (ImageView) view.findViewById(R.id.callphone);
		final LinearLayout mLayout = (LinearLayout) view
				.findViewById(R.id.linearLayoutPoi);
		String mName = name;
		// A null or empty name shows placeholder text instead.
		if (name == null || name.equals("") || name.length() == 0) {
			mName = "暂无信息";
		}
		nameTextView.setText(mName);

		String mAddress = address;
		if (address == null || address.equals("") || address.length() == 0) {
			mAddress = "暂无信息";
		}
		addressTextView.setText(mAddress);

		final String mPhone = phone;
		// The call listener is attached only for a non-null, non-empty phone; otherwise tapping
		// the phone icon does nothing. The text below is still set, and a null phone shows as
		// empty.
		if (phone != null && phone.length() != 0 && (phone != null
				|| !mPhone.equals("暂无数据"))) {
			mCallPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The "暂无数据" text that MySearchActivity puts in place of a missing phone is
					// never dialled.
					if (!mPhone.equals("暂无数据")) {
						ToolsUtil.CallPhoneCALL(c, mPhone);
					}
				}
			});
		}
		phTextView.setText(mPhone);
		// Tapping the detail layout hides it but leaves nFlag unchanged. If nFlag is true, the
		// next icon tap therefore takes the hide branch, and a second tap is needed to show it.
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLayout.setVisibility(View.INVISIBLE);
			}
		});

		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: the first tap sees false, shows the layout and sets true; the second
				// sees true, hides it and sets false.
				if (nFlag == false) {
					mLayout.setVisibility(View.VISIBLE);
					nFlag = true;
				} else {
					mLayout.setVisibility(View.INVISIBLE);
					nFlag = false;
				}
			}
		});
		return view;
	}

	/**
	 * Same as getPopupViewSearch, but it also fills and shows the distance view, and here any
	 * non-empty phone is dialled without the placeholder check.
	 */
	public View getPopupView(GeoPoint point, String name, String address,
			String phone, String distance) {
		View view = mInflater.inflate(R.layout.mapsearchpopup, null);
		TextView nameTextView = (TextView) view.findViewById(R.id.name);
		TextView addressTextView = (TextView) view.findViewById(R.id.address);
		TextView phTextView = (TextView) view.findViewById(R.id.phone);
		ImageView mView = (ImageView) view.findViewById(R.id.onclick);
		TextView mDistance = (TextView) view.findViewById(R.id.distance);
		mDistance.setVisibility(View.VISIBLE);
		ImageView mCallPhone = (ImageView) view.findViewById(R.id.callphone);
		final LinearLayout mLayout = (LinearLayout) view
				.findViewById(R.id.linearLayoutPoi);
		String mName = name;
		if (name == null || name.equals("") || name.length() == 0) {
			mName = "暂无信息";
		}
		nameTextView.setText(mName);

		String mdistance = distance;
		if (distance != null && distance.length() == 0) {
		}
		// The distance is inserted unchanged, so "350" yields 距离您的位置350米, and a null distance is
		// printed as "null".
		mDistance.setText("距离您的位置" + mdistance + "米");
		String mAddress = address;
		if (address == null || address.equals("") || address.length() == 0) {
			mAddress = "暂无信息";
		}
		addressTextView.setText(mAddress);

		final String mPhone = phone;
		if (phone != null && phone.length() != 0 && phone != null) {
			mCallPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToolsUtil.CallPhoneCALL(c, mPhone);
				}
			});
		}
		phTextView.setText(mPhone);
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// GONE, unlike INVISIBLE in the search popup, also frees the layout's space when
				// it is tapped away.
				mLayout.setVisibility(View.GONE);
			}
		});

		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nFlag == false) {
					mLayout.setVisibility(View.VISIBLE);
					nFlag = true;
				} else {
					mLayout.setVisibility(View.INVISIBLE);
					nFlag = false;
				}
			}
		});
		return view;
	}

	@Override
	public boolean onTap(GeoPoint arg0, MapView arg1) {
		return super.onTap(arg0, arg1);
	}
}

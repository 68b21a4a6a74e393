/*
 * Map screen that geocodes an address passed in the launching intent and marks it with a popup.
 * When the network is available, onCreate sets up the map, starts a background lookup and shows a
 * loading dialog. The worker thread writes the first match's coordinates into mCen and mCeny and
 * posts a message to the main-thread handler. The handler either places a MyOverlay popup at that
 * point and centres the map, or shows the network-check toast. The back button finishes the
 * activity.
 */
package com.lanvadex.kefu.map;

import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mapabc.mapapi.core.GeoPoint;
import com.mapabc.mapapi.geocoder.Geocoder;
import com.mapabc.mapapi.map.MapActivity;
import com.mapabc.mapapi.map.MapController;
import com.mapabc.mapapi.map.MapView;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.Tools;

import java.util.List;

public class MySearchActivity extends MapActivity implements View.OnClickListener {
	private MapView mMapView;
	private ImageView mImgback;
	private GeoPoint mPoint;
	private MapController mMapController;
	private Geocoder coder;
	private List<Address> address;
	double mCen;
	double mCeny;
	private String  mAddress,mName, mPhone;
	private ViewGroup mViewGroup;
	private DialogLoading loadingDialog;
	private LinearLayout layout_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setCachInInstalledPackage(true);
		super.onCreate(savedInstanceState);
		LayoutInflater mInflater = getLayoutInflater();
		mViewGroup = (ViewGroup) mInflater.inflate(R.layout.mapview, null);
		setContentView(mViewGroup);
		mImgback = (ImageView) mViewGroup.findViewById(R.id.button_fh);
		layout_list = (LinearLayout) findViewById(R.id.layout_list);
		layout_list.setVisibility(View.INVISIBLE);
		mImgback.setOnClickListener(this);
		// Only the address is geocoded; name and telephone just fill the popup, and any of the
		// three may be null.
		mAddress = getIntent().getStringExtra("address");
		mName = getIntent().getStringExtra("name");
		mPhone = getIntent().getStringExtra("telephone");
		mMapView = (MapView) findViewById(R.id.searchmapView);
		coder = new Geocoder(this,getResources().getString(R.string.maps_api_key));
		// GeoPoint takes integer microdegrees, so degrees are multiplied by 1,000,000: 39.909230
		// becomes 39909230. The point is replaced once geocoding succeeds.
		mPoint = new GeoPoint((int) (39.909230 * 1000000),(int) (116.397428 * 1000000));
		mMapView.setBuiltInZoomControls(true);
		mMapView.setMapGestureRotate(false);
		mMapController = mMapView.getController();
		mMapController.setZoom(15);
		// With no network, no lookup starts and no dialog appears, so no marker is ever added.
		if (!Tools.isNetworkAvailable(MySearchActivity.this)) {
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.cheak), Toast.LENGTH_SHORT).show();
		} else {
			getLatlon(mAddress);
			// The dialog is created after the thread starts, but the handler only runs on the main
			// thread once onCreate returns, so loadingDialog is set before any dismiss.
			if (loadingDialog == null) {
				loadingDialog = new DialogLoading(MySearchActivity.this,getResources().getString(R.string.loaded));
				loadingDialog.setCanceledOnTouchOutside(false);
			}
			loadingDialog.show();
		}
	}

	/**
	 * Up to 3 matches are requested but only the first is used. A null or empty result, or any
	 * exception, sends 1001 instead of 3000. The coordinate fields are written before the message
	 * is sent, so the handler reads them afterwards.
	 */
	public void getLatlon(final String name) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					address = coder.getFromLocationName(name, 3);
					if (address != null && address.size() > 0) {
						Address addres = address.get(0);
						mCen = addres.getLatitude();
						mCeny = addres.getLongitude();
						handler.sendMessage(Message.obtain(handler, 3000));
					} else {
						handler.sendMessage(Message.obtain(handler, 1001));
					}
				} catch (Exception e) {
					handler.sendMessage(Message.obtain(handler, 1001));
				}
			}
		});
		t.start();
	}

	/**
	 * Handler() with no arguments binds to the creating thread's looper, here the main thread, so
	 * the map and the dialog are touched only there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3000:
				loadingDialog.dismiss();
				// Converts back to microdegrees, for example latitude 31.23 to 31230000.
				mPoint = new GeoPoint((int) (mCen * 1000000),(int) (mCeny * 1000000));
				MyOverlay myOverlay = new MyOverlay(mPoint, MySearchActivity.this);
				// A null phone, or one only a single character long, becomes "暂无数据", which
				// MyOverlay's call listener refuses to dial.
				if (mPhone == null || mPhone.length() == 1) {
					mPhone = "暂无数据";
				}
				View view = myOverlay.getPopupViewSearch(mPoint, mName,mAddress, mPhone);
				mMapView.addView(view);
				mMapView.updateViewLayout(view, new MapView.LayoutParams(-2, -2, mPoint, 81));
				myOverlay.onTap(mPoint, mMapView);
				mMapView.getOverlays().add(myOverlay);
				mMapView.invalidate();
				// The map is centred on the point first and then animated to it.
				mMapController.setCenter(mPoint);
				mMapController.animateTo(mPoint);
				break;
			case 1001:
				loadingDialog.dismiss();
				// A failed lookup shows the same string resource as the no-network case in
				// onCreate.
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.cheak), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_fh:
			finish();
			break;
		default:
			break;
		}
	}
}

/*
 * Stand-in for the Baidu Map SDK's PopupOverlay: the bubble shown over a point of the map.
 * It holds the bubble's bitmaps and point while shown and sits in the map's overlays.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {

	private final MapView mapView;
	private final PopupClickListener listener;
	private Bitmap[] bitmaps;
	private GeoPoint point;
	private int yOffset;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(Bitmap[] bitmaps, GeoPoint point, int yOffset) {
		this.bitmaps = bitmaps;
		this.point = point;
		this.yOffset = yOffset;
		if (!mapView.getOverlays().contains(this)) {
			mapView.getOverlays().add(this);
		}
		mapView.refresh();
	}

	public void hidePop() {
		bitmaps = null;
		point = null;
		mapView.getOverlays().remove(this);
		mapView.refresh();
	}
}

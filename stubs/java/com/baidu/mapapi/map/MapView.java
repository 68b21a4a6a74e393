/*
 * Stand-in for the Baidu Map SDK's MapView: an inflatable ViewGroup that holds the overlays
 * it is given and the camera (centre, zoom) its controller sets. It draws no map tiles.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private boolean paused;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** 覆盖物或视野变化后重绘 */
	public void refresh() {
		if (!paused) {
			invalidate();
		}
	}

	public float getZoomLevel() {
		return controller.getZoom();
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
		refresh();
	}

	public void destroy() {
		overlays.clear();
		paused = true;
	}

	public void onSaveInstanceState(Bundle outState) {
		GeoPoint c = controller.getCenter();
		if (c != null) {
			outState.putInt("mapview.lat", c.getLatitudeE6());
			outState.putInt("mapview.lng", c.getLongitudeE6());
		}
		outState.putFloat("mapview.zoom", controller.getZoom());
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state == null || !state.containsKey("mapview.zoom")) {
			return;
		}
		GeoPoint c = state.containsKey("mapview.lat")
				? new GeoPoint(state.getInt("mapview.lat"), state.getInt("mapview.lng")) : null;
		controller.restore(c, state.getFloat("mapview.zoom"));
		refresh();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Every child is placed at the view's top-left corner at its measured size; this stub has no
	 * geographic placement, unlike the SDK's MapView, which positions child views at map points.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, getChildAt(i).getMeasuredWidth(), getChildAt(i).getMeasuredHeight());
		}
	}

	/** 地图上子View的布局参数 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}

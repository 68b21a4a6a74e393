/*
 * Stand-in for MapABC's MapView: an inflatable ViewGroup that holds the overlays it is given
 * (letting each draw itself) and places child views at their geographic point. It draws no
 * map tiles.
 */
package com.mapabc.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.mapabc.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private boolean zoomControls;
	private boolean gestureRotate = true;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This stub only stores the flag and shows no zoom buttons, unlike MapABC's MapView, which
	 * adds them when enabled.
	 */
	public void setBuiltInZoomControls(boolean on) {
		zoomControls = on;
	}

	/**
	 * The flag is only stored here, since this stub has no gestures that rotate the map.
	 */
	public void setMapGestureRotate(boolean on) {
		gestureRotate = on;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	/** 带地理坐标的子View按对齐方式放在该坐标处，其余铺满 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp instanceof LayoutParams && ((LayoutParams) lp).point != null) {
				Point p = projection.toPixels(((LayoutParams) lp).point, null);
				int align = ((LayoutParams) lp).alignment;
				int hg = align & Gravity.HORIZONTAL_GRAVITY_MASK, vg = align & Gravity.VERTICAL_GRAVITY_MASK;
				int x = hg == Gravity.CENTER_HORIZONTAL ? p.x - w / 2 : hg == Gravity.RIGHT ? p.x - w : p.x;
				int y = vg == Gravity.CENTER_VERTICAL ? p.y - h / 2 : vg == Gravity.BOTTOM ? p.y - h : p.y;
				child.layout(x, y, x + w, y + h);
			} else {
				child.layout(0, 0, w, h);
			}
		}
	}

	/** 地图上子View的布局参数：所在坐标与对齐方式(Gravity值，如81=底部居中) */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		GeoPoint point;
		int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}

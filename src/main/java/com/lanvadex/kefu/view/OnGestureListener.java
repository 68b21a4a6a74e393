/*
 * Receives drag deltas, a fling's start point and velocity, and a scale factor with its pivot.
 */
package com.lanvadex.kefu.view;

public interface OnGestureListener {
	public void onDrag(float dx, float dy);
	public void onFling(float startX, float startY, float velocityX, float velocityY);
	public void onScale(float scaleFactor, float px, float py);
}

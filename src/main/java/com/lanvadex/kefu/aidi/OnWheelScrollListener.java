/*
 * Callbacks for a WheelView when scrolling starts and when it finishes.
 */
package com.lanvadex.kefu.aidi;

import com.lanvadex.kefu.view.WheelView;

public interface OnWheelScrollListener {

	public void onScrollingStarted(WheelView wheel);

	public void onScrollingFinished(WheelView wheel);
}

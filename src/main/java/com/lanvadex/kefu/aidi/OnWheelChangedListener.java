/*
 * Callback given the WheelView and its old and new int values.
 */
package com.lanvadex.kefu.aidi;

import com.lanvadex.kefu.view.WheelView;

public interface OnWheelChangedListener {

	public void onChanged(WheelView wheel, int oldValue, int newValue);
}

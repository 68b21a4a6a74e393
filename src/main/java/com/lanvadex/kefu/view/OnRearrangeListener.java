/*
 * Reports that an item moved from oldIndex to newIndex.
 */
package com.lanvadex.kefu.view;

public interface OnRearrangeListener {
	public void onRearrange(int oldIndex, int newIndex);
}

/*
 * Callback that reports a change to the view identified by an int.
 */
package com.lanvadex.kefu.listener;

public interface OnViewChangeListener {
		
    public void OnViewChange(int view);
}

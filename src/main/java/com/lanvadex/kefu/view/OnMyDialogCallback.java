/*
 * Parameterless callback that ErrorDialog runs when its close or confirm control is tapped.
 */
package com.lanvadex.kefu.view;

public interface OnMyDialogCallback {
	public void onCallback();
}

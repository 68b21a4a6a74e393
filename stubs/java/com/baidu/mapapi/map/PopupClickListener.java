/*
 * Stand-in for the Baidu Map SDK's PopupClickListener: told which part of a popup was clicked.
 */
package com.baidu.mapapi.map;

public interface PopupClickListener {

	void onClickedPopup(int index);
}

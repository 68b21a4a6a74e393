/*
 * Stand-in for the Baidu Map SDK's MKGeneralListener, the engine's status listener handed to
 * BMapManager.init (implemented by the app's MyApp.MyGeneralListener).
 */
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}

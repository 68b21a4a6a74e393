/*
 * Wraps the system WifiManager to switch Wi-Fi on, build a network configuration from a name, a
 * password and a security type, and join that network. The configuration returned by
 * CreateWifiInfo is what addNetwork takes.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.lanvadex.kefu.util.ULog;

/**
 * WLAN 管理：打开 WLAN、生成热点配置并连接
 */
public class WifiAdmin {

	private static final String TAG = "WifiAdmin";
	private WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		// The application context is used so that the manager does not keep an activity alive.
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** 打开 WLAN，已打开或打开成功返回 true */
	public boolean openWifi() {
		if (mWifiManager.isWifiEnabled()) {
			return true;
		}
		// Returns the result of the enable request, which can be false.
		return mWifiManager.setWifiEnabled(true);
	}

	/** 添加热点配置并连接 */
	public void addNetwork(WifiConfiguration config) {
		int netId = mWifiManager.addNetwork(config);
		// addNetwork returns -1 on failure, and the short-circuit then skips enableNetwork.
		// Passing true asks the system to disable the other saved networks.
		boolean connected = netId != -1 && mWifiManager.enableNetwork(netId, true);
		// The outcome is only logged; callers get no result.
		ULog.d(TAG, "连接 " + config.SSID + "：" + connected);
	}

	/**
	 * 生成热点配置
	 * 
	 * @param type
	 *            1 无密码，2 WEP，3 WPA
	 */
	public WifiConfiguration CreateWifiInfo(String SSID, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		// The quotes mark the SSID, and likewise the keys below, as plain text rather than hex.
		config.SSID = "\"" + SSID + "\"";
		if (type == 1) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 2) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		} else if (type == 3) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		// A type other than 1 to 3 leaves key management unset.
		return config;
	}
}

/*
 * Stand-in for the HG dynamic-load plug-in framework's base page (com.hg.activity.HGBasePluginActivity).
 * Here the 17 plug-in pages are ordinary activities of this app, so the host is the page itself:
 * `that` is the page, and startPluginActivity starts the page named by the HGIntent.
 */
package com.hg.activity;

import android.app.Activity;
import android.os.Bundle;

import com.hg.dynamicload.internal.HGIntent;

public class HGBasePluginActivity extends Activity {

	/** 插件页所在的Activity：本工程中就是页面自己 */
	protected Activity that;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		that = this;
		super.onCreate(savedInstanceState);
	}

	/** 启动插件页：HGIntent已指明本应用中的页面类 */
	public void startPluginActivity(HGIntent intent) {
		startActivity(intent);
	}
}

/*
 * Stand-in for the HG plug-in framework's intent (com.hg.dynamicload.internal.HGIntent).
 * The plug-in pages live in this app, so the intent names the page class in the app's own package
 * and resolves through a plain Context.startActivity as well.
 */
package com.hg.dynamicload.internal;

import android.content.Intent;

public class HGIntent extends Intent {

	/** 插件即本应用 */
	private static final String APP_PACKAGE = "com.lanvadex.kefu";

	public HGIntent() {
		super();
	}

	/** pluginPackage：插件包名，本工程中插件就是应用自身 */
	public HGIntent(String pluginPackage, Class<?> activityClass) {
		super();
		setClassName(APP_PACKAGE, activityClass.getName());
	}
}

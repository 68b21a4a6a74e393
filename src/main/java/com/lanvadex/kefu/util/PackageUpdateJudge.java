/*
 * Reports whether a package with the given name is installed by asking PackageManager for its
 * info.
 */
package com.lanvadex.kefu.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 旧版包检查
 */
public class PackageUpdateJudge {

	/** 手机上是否装有该包名的（旧版）应用 */
	public static boolean packageNameIsOld(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

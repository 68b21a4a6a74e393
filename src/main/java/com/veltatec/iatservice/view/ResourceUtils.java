/*
 * Holds the dialog's label strings and looks up resources by name at runtime. getResId resolves a
 * name and type inside a given package's resources and returns 0 when the package is not found or
 * getIdentifier knows no such name. getDrawablesArray turns a list of ids into drawables in the
 * same order.
 */
package com.veltatec.iatservice.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class ResourceUtils {
	
	public final static String KEY_CANCEL = "取消";

	public final static String KEY_DONE = "说完了";

	public final static String KEY_KNOWN = "知道了";

	public final static String KEY_RECORDING = "说出内容";

	public final static String KEY_WAITING = "获取结果中";

	public final static String KEY_ERROR = "出错";

	public final static String KEY_ERR_NETWORK = "没有检查到网络";

	public final static String KEY_HELP = "使用帮助";
	
	public static Drawable[] getDrawablesArray(Context context, final int[] reIds) {
		// A null or empty id array yields null, not an empty array.
		if (reIds == null || reIds.length < 1)
			return null;
		Drawable[] mFrameDrawables = new Drawable[reIds.length];
		for (int i = 0; i < reIds.length; i++)
			mFrameDrawables[i] = context.getResources().getDrawable(reIds[i]);
		return mFrameDrawables;
	}

	public static int getResId(Context context, String resName, String resType,
			String initPackage) {
		final PackageManager pm = context.getPackageManager();
		int id = 0;
		try {
			// Resources come from the named package rather than the context itself; callers pass
			// their own package name.
			android.content.res.Resources resources = pm
					.getResourcesForApplication(initPackage);
			id = resources.getIdentifier(resName, resType, initPackage);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}
}

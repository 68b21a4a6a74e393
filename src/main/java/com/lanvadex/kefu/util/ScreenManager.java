/*
 * Holds one process-wide stack of activities behind a lazily created singleton; pushActivity
 * appends, and getActivityStack hands out the live stack itself for callers to inspect or pop.
 */
package com.lanvadex.kefu.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈管理
 */
public class ScreenManager {

	private static ScreenManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private ScreenManager() {
	}

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	public Stack<Activity> getActivityStack() {
		return activityStack;
	}

	/** 界面入栈 */
	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}
}

/*
 * Stand-in for support-v4's ContextCompat: 19.1.0 lacks checkSelfPermission, which the
 * app's start (Mains) calls. It hands on to the framework; startActivities stays for
 * support-v4's own TaskStackBuilder.
 */
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ContextCompat {

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}

	public static boolean startActivities(Context context, Intent[] intents) {
		return startActivities(context, intents, null);
	}

	public static boolean startActivities(Context context, Intent[] intents, Bundle options) {
		context.startActivities(intents, options);
		return true;
	}
}

/*
 * Stand-in for support-v4's ActivityCompat: 19.1.0 lacks requestPermissions, which the
 * app's start (Mains) calls. It hands on to the framework.
 */
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}

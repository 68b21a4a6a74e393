package com.lanvadex.kefu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;

import stubserver.KefuServer;

/** Runs the app as Android would: starts activities the app asks for, lets its threads and timers run. */
public final class AppDriver {

	/** The started activities' lifecycles, for screens that come back to the front. */
	private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

	private AppDriver() {
	}

	/** The device is on its operator's mobile data network (ctnet) or on none; its WiFi is off. */
	public static void network(boolean connected) {
		// an ActivityGroup starts its tabs through ActivityThread, whose SDK-sandbox check needs a
		// system context that Robolectric lacks: that check's flag is off on this device
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = null;
		for (NetworkInfo each : cm.getAllNetworkInfo()) {
			boolean isMobile = each.getType() == ConnectivityManager.TYPE_MOBILE;
			boolean up = isMobile && connected;
			ReflectionHelpers.setField(each, "mTypeName", isMobile ? "MOBILE" : "WIFI");
			ReflectionHelpers.setField(each, "mState", up ? NetworkInfo.State.CONNECTED
					: NetworkInfo.State.DISCONNECTED);
			ReflectionHelpers.setField(each, "mDetailedState", up ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED);
			ReflectionHelpers.setField(each, "mIsAvailable", up);
			if (isMobile) {
				shadowOf(each).setExtraInfo("ctnet");
				mobile = each;
			}
		}
		shadowOf(cm).setActiveNetworkInfo(connected ? mobile : null);
	}

	/** The launcher activity, started from the manifest's MAIN/LAUNCHER intent, with the server stand-in up. */
	public static Activity launch() {
		KefuServer.start();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0);
		intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		return start(intent);
	}

	/** Gets the app an anonymous token from the stand-in, which places the client, as the splash does (TokenDao's request). */
	public static void token() {
		KefuServer.start();
		String info = SurfingConstant.logininfo_params(SurfingConstant.logininfo_params2("", "ctnet",
				Build.BRAND, Build.MODEL, "android", DateUtil.FormatDate("yyyyMMddHHmmssSSS"), "1.0", "",
				"S008", ""));
		GetPostRequestAutoRefreshUtil.getToken(RuntimeEnvironment.getApplication(), 1, "",
				"http://app.service.example:8004/clientuni/services/user/oauth2", info);
	}

	/** Logs the subscriber in through LoginActivity, as a user types and taps; returns the screen after it. */
	public static Activity login(String number, String password, String sourceActivity) {
		network(true);
		token();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		if (sourceActivity != null) {
			intent.putExtra("sourceActivity", sourceActivity);
		}
		return login(start(intent), number, password);
	}

	/** Types the number and password into the login screen and taps; returns the screen after it (the login itself when it only closes). */
	private static Activity login(Activity login, String number, String password) {
		((EditText) login.findViewById(R.id.et_login_phone)).setText(number);
		((EditText) login.findViewById(R.id.et_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		long end = System.currentTimeMillis() + 10000;
		while (!login.isFinishing() && System.currentTimeMillis() < end) {
			run(50);
		}
		Intent next = shadowOf(login).getNextStartedActivity();
		return next != null && next.getComponent() != null ? start(next) : login;
	}

	/** Activity a opens the login screen with a tap on view opener; logs in there and brings a back, as the login's closing does. */
	public static void loginFrom(Activity a, int opener, String number, String password) {
		a.findViewById(opener).performClick();
		Activity login = start(shadowOf(a).getNextStartedActivity());
		CONTROLLERS.get(a).pause().stop();
		login(login, number, password);
		CONTROLLERS.get(a).restart().start().resume();
	}

	/** The user leaves activity a for another app and comes back to it. */
	public static void leaveAndReturn(Activity a) {
		CONTROLLERS.get(a).pause().stop().restart().start().resume();
	}

	/** Starts the activity the intent names. */
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			CONTROLLERS.put(c.setup().get(), c);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the main looper and the app's own threads run for about millis, its clock moving on with them. */
	public static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			// the app's clock moves on as the real one does, so its delayed messages come due
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the app until done holds; fails after 15 s. */
	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			run(50);
		}
	}

	/** Runs the app until activity a asks for another; null if it has not within millis. */
	public static Intent next(Activity a, long millis) {
		long end = System.currentTimeMillis() + millis;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < end) {
			run(50);
			next = shadowOf(a).getNextStartedActivity();
		}
		return next;
	}

	/** Follows the app from activity a: runs it, and starts each activity it asks for, until one of the targets is on top. */
	@SafeVarargs
	public static Activity follow(Activity a, long millis, Class<? extends Activity>... targets) {
		long end = System.currentTimeMillis() + millis;
		while (!isOneOf(a, targets) && System.currentTimeMillis() < end) {
			run(50);
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				a = start(next);
			} else if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
				grant(a);
			}
		}
		return a;
	}

	/** Follows the app from activity a until an activity of class target is on top. */
	public static Activity follow(Activity a, Class<? extends Activity> target, long millis) {
		return follow(a, millis, target);
	}

	private static boolean isOneOf(Activity a, Class<? extends Activity>[] targets) {
		for (Class<? extends Activity> t : targets) {
			if (t.isInstance(a)) {
				return true;
			}
		}
		return false;
	}

	/** Answers the app's last permission request as a user who allows it. */
	public static void grant(Activity a) {
		ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
		shadowOf(a.getApplication()).grantPermissions(request.requestedPermissions);
		int[] results = new int[request.requestedPermissions.length];
		a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
	}

	/** Says the words into the voice hub's (ChannelsActivity's) recogniser. */
	public static void say(Activity hub, String words) {
		System.setProperty("stub.speech.text", words);
		hub.findViewById(R.id.tv_channel_voice).performClick();
		dialog().findViewById(R.id.start).performClick();
	}

	/**
	 * A finger on the lowest row shown drags the list up to its top and lets go; at the list's end the app asks
	 * for its next page.
	 */
	public static void scroll(ListView list) {
		int from = Math.min(list.getHeight(), list.getChildAt(list.getChildCount() - 1).getBottom()) - 2;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 2, 0));
		run(1000);
	}

	/** A finger taps the middle of view v, the touch going through the views around it as on a screen. */
	public static void tap(View v) {
		ViewGroup parent = (ViewGroup) v.getParent();
		float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		run(100);
	}

	/** The dialog the app shows last, or null. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The bars of the histogram view activity a shows under id: month number -> value (null = no record). */
	public static Map<String, Float> bars(Activity a, int id) {
		return ReflectionHelpers.getField(a.findViewById(id), "flowsMap");
	}

	/** The texts on the view tree, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}

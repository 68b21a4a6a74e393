package com.lanvadex.kefu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lanvadex.kefu.activity.WelcomeActivity;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.Tools;

import stubserver.KefuServer;

/** The launcher behind the licence dialog, the first-run guide, a later run, and the splash's branches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Context app;

	@Before
	public void device() {
		app = RuntimeEnvironment.getApplication();
		// start_params is static, so it is emptied before each launch rather than left over from
		// an earlier test.
		GlobalVar.start_params = "";
		KefuServer.start();
		KefuServer.clearRequests();
	}

	private Activity launchAndAgree() {
		Activity mains = AppDriver.launch();
		// Gives the launcher 200 ms to show the licence dialog; dialog() returns null when none is
		// showing, so the tap fails if the dialog has not appeared.
		AppDriver.run(200);
		AppDriver.dialog().findViewById(R.id.btnAgree).performClick();
		return mains;
	}

	@Test
	public void firstRunGoesThroughTheGuideToTheHome() {
		AppDriver.network(true);
		// Stops at whichever of the two screens the app reaches first, so the assertion below can
		// tell the guide from a direct jump to the home.
		Activity a = AppDriver.follow(launchAndAgree(), 20000, WelcomeActivity.class, NewIndexActivity.class);
		assertTrue(a instanceof WelcomeActivity);
		ViewPager pager = (ViewPager) a.findViewById(R.id.welcome_pager);
		// Moves the pager to its last page before the start button is tapped, as a user who swiped
		// through the guide would.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		AppDriver.run(50);
		a.findViewById(R.id.btn_welcome_start).performClick();
		a = AppDriver.follow(a, NewIndexActivity.class, 5000);
		assertTrue(a instanceof NewIndexActivity);
		// The guide records the client version under showWelcome; the later-run tests preset
		// exactly this value to skip the guide.
		assertEquals(Tools.getClientVersion(app),
				app.getSharedPreferences("welcomeview", 0).getString("showWelcome", ""));
		// The anonymous token request must have gone out during the launch.
		assertTrue(KefuServer.requests().stream()
				.anyMatch(r -> r.path.endsWith("/user/oauth2")));
	}

	@Test
	public void laterRunGoesStraightToTheHome() {
		AppDriver.network(true);
		// Marks the guide as already seen for this client version.
		app.getSharedPreferences("welcomeview", 0).edit()
				.putString("showWelcome", Tools.getClientVersion(app)).commit();
		Activity mains = launchAndAgree();
		mains.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)); // only back leaves
		Activity a = AppDriver.follow(mains, 20000, WelcomeActivity.class, NewIndexActivity.class);
		// The class name is the failure message, so a wrong landing screen is named in the report.
		assertTrue(a.getClass().getName(), a instanceof NewIndexActivity);
	}

	@Test
	public void aSecondLaunchInTheSameProcessReachesTheHomeToo() {
		AppDriver.network(true);
		app.getSharedPreferences("welcomeview", 0).edit()
				.putString("showWelcome", Tools.getClientVersion(app)).commit();
		assertTrue(AppDriver.follow(launchAndAgree(), 20000, NewIndexActivity.class) instanceof NewIndexActivity);
		// the splash ad is now cached in memory, and the statement kept
		assertTrue(AppDriver.follow(AppDriver.launch(), 20000, NewIndexActivity.class) instanceof NewIndexActivity);
	}

	@Test
	public void theStatementIsAskedAgainOnlyWhenTheBoxSaysSo() {
		AppDriver.network(true);
		Activity mains = AppDriver.launch();
		AppDriver.run(200);
		((CheckBox) AppDriver.dialog().findViewById(R.id.ckShow)).setChecked(true); // 下次启动时仍提示
		AppDriver.dialog().findViewById(R.id.btnAgree).performClick();
		// launchAndAgree taps the dialog, so it only gets through when the statement is asked
		// again; this time ckShow is left unchecked.
		assertNotNull(launchAndAgree()); // asked again: this time the box left as it is
		AppDriver.launch();
		// After an agree with the box unchecked, the third launch must show no dialog.
		AppDriver.run(200);
		assertNull(AppDriver.dialog());
	}

	@Test
	public void refusingTheLicenceEndsTheApp() {
		AppDriver.network(true);
		Activity mains = AppDriver.launch();
		AppDriver.run(200);
		// Refusing the licence must finish the launcher without opening any other screen of the
		// app.
		AppDriver.dialog().findViewById(R.id.btnUnagree).performClick();
		AppDriver.run(500);
		assertTrue(mains.isFinishing());
		// Drains every started intent; each may only be one without a component, so no app
		// activity was started.
		for (Intent next; (next = shadowOf(mains).getNextStartedActivity()) != null;) {
			assertNull(next.getComponent());
		}
	}

	@Test
	public void withoutNetworkTheHomeOpensWithoutServerData() {
		// With no active network, the home must still open.
		AppDriver.network(false);
		app.getSharedPreferences("welcomeview", 0).edit()
				.putString("showWelcome", Tools.getClientVersion(app)).commit();
		Activity a = AppDriver.follow(AppDriver.launch(), 10000, NewIndexActivity.class);
		assertTrue(a instanceof NewIndexActivity);
		assertTrue(KefuServer.requests().stream().noneMatch(r -> r.path.endsWith("/user/oauth2")
				|| r.path.endsWith("/GetClientImg") || r.path.endsWith("/user/imsi2")));
	}
}

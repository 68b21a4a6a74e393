package com.lanvadex.kefu.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lanvadex.kefu.AppDriver;
import com.lanvadex.kefu.util.ActToolsUtil;

import stubserver.KefuServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@org.junit.Before
	public void setUp() {
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
				new com.android.sdksandbox.flags.FeatureFlagsImpl());
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
	}

	@Test
	public void explore() {
		Activity login = AppDriver.login("18912345678", "123456", null);
		ActToolsUtil.QueryFee(login, true);
		Intent next = shadowOf(login).getNextStartedActivity();
		Activity frame = AppDriver.start(next);
		AppDriver.run(4000);
		Activity child = ((ActivityGroup) frame).getLocalActivityManager().getActivity("ZtFeeActivity");
		System.out.println("CHILD " + child);
		System.out.println("TEXTS " + AppDriver.texts(frame.getWindow().getDecorView()));
		for (KefuServer.Req r : KefuServer.requests()) System.out.println("REQ " + r);
	}
}

package com.lanvadex.kefu.servicenet;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lanvadex.kefu.AppDriver;
import com.lanvadex.kefu.activity.Server_Net;

import stubserver.KefuServer;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
	@Test
	public void probe() {
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
				new com.android.sdksandbox.flags.FeatureFlagsImpl());
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
		AppDriver.network(true);
		AppDriver.token();
		Activity a = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Server_Net.class));
		AppDriver.run(3000);
		System.out.println("== " + AppDriver.texts(a.getWindow().getDecorView()));
		for (KefuServer.Req r : KefuServer.requests()) System.out.println("REQ " + r);
	}
}

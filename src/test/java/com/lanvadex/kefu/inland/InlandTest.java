package com.lanvadex.kefu.inland;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lanvadex.kefu.AppDriver;

import stubserver.KefuServer;

@RunWith(RobolectricTestRunner.class)
public class InlandTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppDriver.network(true);
		AppDriver.token();
		KefuServer.clearRequests();
	}

	private void device(String imsi, int sid) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId(imsi);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		CdmaCellLocation cell = new CdmaCellLocation();
		cell.setCellLocationData(1, 0, 0, sid, 1);
		shadowOf(tm).setCellLocation(cell);
	}

	@Test
	public void probe() {
		device("460031234567801", 14176);
		app.getSharedPreferences("more_time", 0).edit().putInt("startHour", 0).putInt("endHour", 23).commit();
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		AppDriver.run(3000);
		for (KefuServer.Req r : KefuServer.requests()) System.out.println("REQ " + r);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("NOTI " + n + " " + shadowOf(n.contentIntent).getSavedIntent().getExtras());
			android.app.Activity a = AppDriver.start(shadowOf(n.contentIntent).getSavedIntent());
			AppDriver.run(3000);
			System.out.println("TEXTS " + AppDriver.texts(a.getWindow().getDecorView()));
			for (KefuServer.Req r : KefuServer.requests()) System.out.println("REQ2 " + r);
			android.widget.GridView g = (android.widget.GridView) a.findViewById(com.lanvadex.kefu.R.id.hotCityGridView);
			g.performItemClick(g.getChildAt(0), 0, 0);
			Intent next = shadowOf(a).getNextStartedActivity();
			System.out.println("NEXT " + next + " " + next.getExtras());
			org.robolectric.shadows.ShadowEnvironment.setExternalStorageState("mounted");
			KefuServer.clearRequests();
			android.app.Activity c = AppDriver.start(next);
			AppDriver.run(4000);
			System.out.println("TEXTS " + AppDriver.texts(c.getWindow().getDecorView()));
			for (KefuServer.Req r : KefuServer.requests()) System.out.println("REQ3 " + r);
			Intent n3; while ((n3 = shadowOf(c).getNextStartedActivity()) != null) System.out.println("NEXT3 " + n3 + " " + n3.getExtras());
		}
	}
}

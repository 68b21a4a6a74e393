/*
 * Checks that opening MainActivity turns airplane mode on and announces it. Airplane mode is set
 * off first, then the activity is started through AppDriver. The test reads the setting back and
 * checks that the last broadcast is ACTION_AIRPLANE_MODE_CHANGED with state true.
 */
package com.sc.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lanvadex.kefu.AppDriver;

/** The cleaner screen: it switches the phone into flight mode as it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void openingTheScreenTurnsFlightModeOn() throws Exception {
		// Starting from 0 makes the later 1 show a change caused by the screen.
		Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
		Activity a = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		assertFalse(a.isFinishing());
		assertEquals(1, Settings.Global.getInt(a.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the most recent broadcast is checked, so any earlier broadcasts do not matter.
		Intent last = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, last.getAction());
		assertTrue(last.getBooleanExtra("state", false));
	}
}

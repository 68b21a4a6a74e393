/*
 * Robolectric tests for the out-of-province welcome. Broadcasts of an incoming SMS, boot completed
 * and user present make the app read the SIM's IMSI and the CDMA system id from the shadow
 * TelephonyManager. It maps the SID to a province and city, posts a welcome push to the KefuServer
 * stub, and shows a notification that opens a province card or a city card. setUp fixes a device
 * camped on the Guangzhou SID, an all-day push window and an empty request log. Tests then change
 * the device, the window or the cooldown preference to check which broadcasts lead to a push. The
 * city card's chooser is driven by reading its for-result intent and handing the chooser's result
 * back by hand.
 */
package com.lanvadex.kefu.inland;

import static com.lanvadex.kefu.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import com.lanvadex.kefu.AppDriver;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.InlandRoamingMoreInfoItem;
import com.lanvadex.kefu.inland_roaming.InlandMessagePushConfigActivity;
import com.lanvadex.kefu.inland_roaming.InlandRoamingActivity;
import com.lanvadex.kefu.inland_roaming.InlandRoamingCityDetailActivity;
import com.lanvadex.kefu.inland_roaming.InlandRoamingCityDetailChangeActivity;
import com.lanvadex.kefu.inland_roaming.SIDHelper;

import stubserver.KefuServer;

/** The welcome notification on entering another province; the province and city cards. */
@RunWith(RobolectricTestRunner.class)
public class InlandTest {

	/**
	 * Path of the welcome push request; pushes() counts requests by matching it exactly.
	 */
	private static final String PUSH = "/public/sjkf/pbusinesscard/messagePush";
	/**
	 * Raw action of the incoming-SMS broadcast that the app's receiver reacts to.
	 */
	private static final String SMS = "android.provider.Telephony.SMS_RECEIVED";
	/** 张伟, a Shanghai subscriber's SIM; the SIDs the shipped SID table gives these cities. */
	private static final String IMSI = "460031234567801";
	private static final int GUANGZHOU = 14176, SHENZHEN = 14178, BEIJING = 13568, SHANGHAI = 13632, HANGZHOU = 13920;

	/**
	 * Set in setUp and used to send broadcasts and to reach system services and preferences.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppDriver.network(true);
		AppDriver.token();
		// External storage is reported as mounted in every test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		device(IMSI, GUANGZHOU);
		window(0, 23); // the user's push hours (SetActivity): all day
		KefuServer.clearRequests();
	}

	@Test
	public void anSmsInAnotherProvincePostsItsWelcomeAndTheNotificationOpensItsCard() {
		app.sendBroadcast(new Intent(SMS));
		// It waits for the first push request, then lets the app handle the stub's answer and post
		// its notification.
		pushed(1);
		KefuServer.Req push = received(PUSH);
		assertEquals("广东", push.param("provinceName"));
		assertEquals("广州", push.param("City"));
		assertEquals("18912345678", push.param("telePhone"));
		// 333 is the id the welcome notification is read back under.
		Notification n = notifications().getNotification(333);
		assertNotNull(n);

		// The intent saved inside the notification's PendingIntent is what a tap would start.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(InlandRoamingActivity.class.getName(), tap.getComponent().getClassName());
		Activity card = AppDriver.start(tap);
		// The card fills in after loading, so the test waits for the province name first.
		until(() -> text(card, R.id.province_name_text).equals("广东"));
		assertEquals("广东，简称粤，岭南文化的中心，美食之乡。", text(card, R.id.provinceIntroductionText));
		List<String> texts = AppDriver.texts(card.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("广州塔", "白云山", "世界之窗", "广式月饼", "广州酒家")));
		AdapterView<?> cities = (AdapterView<?>) card.findViewById(R.id.hotCityGridView);
		assertEquals(List.of("广州", "深圳", "更多"), AppDriver.texts(cities));
		assertNull(notifications().getNotification(333)); // opening the card clears it

		// Position 1 of the hot-city grid is 深圳.
		cities.performItemClick(cities.getChildAt(1), 1, 1);
		Intent city = shadowOf(card).getNextStartedActivity();
		assertEquals(InlandRoamingCityDetailActivity.class.getName(), city.getComponent().getClassName());
		assertEquals("深圳", city.getStringExtra("toName"));
		cities.performItemClick(cities.getChildAt(2), 2, 2); // 更多: all the province's cities
		Activity more = AppDriver.start(shadowOf(card).getNextStartedActivity());
		AdapterView<?> all = (AdapterView<?>) more.findViewById(R.id.cityListView);
		// It waits until the full city list has laid out both rows.
		until(() -> all.getAdapter() != null && all.getChildCount() == 2);
		assertEquals(List.of("广州", "深圳"), AppDriver.texts(all));
		all.performItemClick(all.getChildAt(0), 0, 0);
		// The city picked from the full list is passed on under cityInfo.
		assertEquals("广州", shadowOf(more).getNextStartedActivity().getStringExtra("cityInfo"));
	}

	@Test
	public void aBootInAMunicipalityPostsItsWelcomeAndTheNotificationOpensTheCityCard() {
		device(IMSI, BEIJING);
		// Boot completed triggers the same welcome as an SMS.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		pushed(1);
		assertEquals("北京", received(PUSH).param("provinceName"));
		Intent tap = shadowOf(notifications().getNotification(333).contentIntent).getSavedIntent();
		// For a municipality the notification opens the city card, not the province card.
		assertEquals(InlandRoamingCityDetailActivity.class.getName(), tap.getComponent().getClassName());

		Activity card = AppDriver.start(tap);
		assertCityCard(card, "北京", "6℃~18℃", List.of("故宫"), List.of("北京饭店"));
	}

	@Test
	public void theCityCardFromTheHomeAsksForACityShowsItsWeatherSightsAndHotelsAndChangesCity() {
		Intent home = new Intent(app, InlandRoamingCityDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Activity card = AppDriver.start(home); // the home's "城市名片" (appId 025)
		// no city chosen yet: it asks for one, offering the province the SID is in
		Activity change = chooser(card);
		// With no city chosen yet, the chooser shows the province the current SID maps to.
		assertEquals("广东", text(change, R.id.currentCityNameText));
		// Tapping the current province lists its cities.
		change.findViewById(R.id.currentCityNameTextParent).performClick();
		AdapterView<?> list = (AdapterView<?>) change.findViewById(R.id.cityListView);
		until(() -> AppDriver.texts(list).equals(List.of("广州", "深圳")));
		assertEquals(List.of("广州", "深圳"), AppDriver.texts(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The card only learns the chosen city when the chooser's result is handed back.
		answer(card, change);
		assertCityCard(card, "广州", "22℃~30℃", List.of("广州塔", "白云山"), List.of("白天鹅宾馆", "花园酒店"));
		AdapterView<?> sights = (AdapterView<?>) card.findViewById(R.id.spotGrid);
		// The click is made with a null view; only the position picks the sight.
		sights.performItemClick(null, 0, 0); // a sight opens its number-100 page
		String page = shadowOf(card).getNextStartedActivity().getStringExtra("inlandMoreUrl");
		assertTrue(page, page.startsWith("http://www.citypages.example:8080/mCityCard/Card.php?mobile="));
		assertTrue(page, page.contains("&cardId=T4401001&sign="));

		// Cleared so received() below finds the info request made for the new city.
		KefuServer.clearRequests();
		card.findViewById(R.id.changeCityLayout).performClick();
		change = chooser(card);
		AdapterView<?> provinces = (AdapterView<?>) change.findViewById(R.id.cityListView);
		// The chooser now lists provinces, with 北京 as row 0.
		assertEquals("北京", AppDriver.texts(provinces).get(0));
		provinces.performItemClick(provinces.getChildAt(0), 0, 0); // a municipality is a city itself
		answer(card, change);
		assertCityCard(card, "北京", "6℃~18℃", List.of("故宫"), List.of("北京饭店"));
		assertEquals("北京", received("/public/sjkf/cbusinesscard/cityBusinessCardInfo").param("cityName"));
	}

	@Test
	public void withThePushSwitchOffNothingIsPostedAndOnAgainItIs() {
		Activity config = AppDriver.start(new Intent(app, InlandMessagePushConfigActivity.class));
		// The first click turns the push switch off.
		config.findViewById(R.id.inlandPushSwitcher).performClick();
		for (String action : new String[] {SMS, Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_USER_PRESENT}) {
			app.sendBroadcast(new Intent(action));
		}
		// There is no request to wait for, so the test gives the app a fixed time to act before
		// checking that nothing happened.
		run(1500);
		assertEquals(0, notifications().size());
		assertTrue(KefuServer.requests().isEmpty());

		// A second click turns the switch back on.
		config.findViewById(R.id.inlandPushSwitcher).performClick();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		pushed(1);
		assertEquals("广东", received(PUSH).param("provinceName"));
		assertEquals(1, notifications().size());
	}

	@Test
	public void onlyInsideThePushHoursAnSmsOrUnlockPostsEvenWhenTheyRunPastMidnight() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// A window starting two hours ahead and ending one hour later excludes the current hour.
		// For example, at hour 10 it runs from 12 to 13.
		window((hour + 2) % 24, (hour + 3) % 24);
		app.sendBroadcast(new Intent(SMS));
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		run(1500);
		assertEquals(0, notifications().size());
		assertTrue(KefuServer.requests().isEmpty());

		// For example, at hour 10 the window runs from 11 through the night to 10, so start > end
		// and hour 10 falls inside it.
		window((hour + 1) % 24, hour); // all but the next hour: past midnight, this hour comes before the start
		app.sendBroadcast(new Intent(SMS));
		pushed(1);
		assertEquals(1, notifications().size());
	}

	@Test
	public void aRepeatWithinFiveMinutesAndTheSameProvinceWithinADayArePostedOnlyAsTheRulesAllow() {
		app.sendBroadcast(new Intent(SMS));
		pushed(1);
		// Moved to Hangzhou, but within 5 minutes of the last push.
		device(IMSI, HANGZHOU);
		app.sendBroadcast(new Intent(SMS)); // within 5 minutes: ignored
		run(1000);
		assertEquals(1, pushes().size());

		// Pushes the stored cooldown stamp back so that the next broadcast falls outside it.
		later();
		device(IMSI, SHANGHAI); // home again: no push
		app.sendBroadcast(new Intent(SMS));
		run(1000);
		later();
		device(IMSI, SHENZHEN); // back in 广东 the same day: already welcomed
		app.sendBroadcast(new Intent(SMS));
		run(1000);
		assertEquals(1, pushes().size());

		later();
		device(IMSI, HANGZHOU);
		app.sendBroadcast(new Intent(SMS));
		pushed(2);
		later();
		device(IMSI, SHENZHEN); // 广东's welcome was left unopened when the subscriber moved on: posted again
		app.sendBroadcast(new Intent(SMS));
		pushed(3);
		assertEquals(List.of("广东", "浙江", "广东"), provinces(pushes()));
	}

	@Test
	public void onlyATelecomSimOf46003IsWelcomedAndTheSidTableMapsSidsToProvincesAndCities() {
		// An IMSI that does not start with 46003 gets no push and no notification from any
		// broadcast.
		device("460011234567890", GUANGZHOU);
		app.sendBroadcast(new Intent(SMS));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		run(1500);
		assertEquals(0, notifications().size());
		assertTrue(KefuServer.requests().isEmpty());

		// SIDHelper still maps the SID even though that SIM gets no welcome.
		assertEquals("广东", SIDHelper.getProvinceNameBySid(app));
		assertEquals("广州", SIDHelper.getCityNameBySid(app));
		device(IMSI, SHENZHEN);
		assertEquals("深圳", SIDHelper.getCityNameBySid(app));
		assertTrue(SIDHelper.isSidOnly(app));
		device(IMSI, BEIJING);
		assertEquals("北京", SIDHelper.getProvinceNameBySid(app));
		assertEquals("北京", SIDHelper.getCityNameBySid(app));
		// A SID the table does not map gives empty province and city names.
		device(IMSI, 99);
		assertEquals("", SIDHelper.getProvinceNameBySid(app));
		assertEquals("", SIDHelper.getCityNameBySid(app));
		assertEquals("浙江", SIDHelper.getProvinceNameByCityName(app, "杭州"));
		// A city name outside the table also gives an empty province.
		assertEquals("", SIDHelper.getProvinceNameByCityName(app, "东京"));
	}

	// ---------------------------------------------------------------- helpers

	/** The device: its SIM (IMSI, ready) and the CDMA system (SID) it is camped on. */
	private void device(String imsi, int sid) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId(imsi);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		CdmaCellLocation cell = new CdmaCellLocation();
		// Arguments are base station id, latitude, longitude, system id and network id, so sid
		// becomes the system id the app reads.
		cell.setCellLocationData(1, 0, 0, sid, 1);
		shadowOf(tm).setCellLocation(cell);
	}

	/** The push hours the user set (SetActivity keeps them in more_time). */
	private void window(int startHour, int endHour) {
		// commit writes synchronously, so a broadcast sent right after sees the new hours.
		app.getSharedPreferences("more_time", Context.MODE_PRIVATE).edit().putInt("startHour", startHour)
				.putInt("endHour", endHour).commit();
	}

	/** Six minutes pass for the receivers' 5-minute cooldown, which they time by the wall clock from the last reminder. */
	private void later() {
		SharedPreferences shared = app.getSharedPreferences("prefer_floating", Context.MODE_PRIVATE);
		// It subtracts 6 minutes from the stored stamp, or from 0 if none is stored. A stamp T
		// becomes T − 360000 ms, more than the 300000 ms of five minutes.
		shared.edit().putLong("inland_cooldown", shared.getLong("inland_cooldown", 0) - 6 * 60 * 1000).commit();
	}

	/**
	 * Lets the main looper and the app's threads run for about millis. Unlike AppDriver.run it keeps the app's
	 * clock still: the cards' picture galleries rotate by a fling that only ends as the clock moves while it runs.
	 */
	private static void run(long millis) {
		// It idles the main looper every 20 ms of real time, which lets background threads
		// progress while the app's clock stays still, then idles once more at the end.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the app until the condition holds (10 s at most). */

	/** Runs the app until it has asked for its n-th welcome push, and lets it handle the answer. */
	private static void pushed(int n) {
		// >= rather than ==, so the wait ends even if more pushes have already arrived.
		until(() -> pushes().size() >= n);
		// This gives the app time to handle the stub's answer and post the notification.
		run(300);
	}

	private org.robolectric.shadows.ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Every welcome push request, in the order the stub received them.
	 */
	private static List<KefuServer.Req> pushes() {
		List<KefuServer.Req> out = new ArrayList<>();
		for (KefuServer.Req r : KefuServer.requests()) {
			if (r.path.equals(PUSH)) {
				out.add(r);
			}
		}
		return out;
	}

	private static List<String> provinces(List<KefuServer.Req> pushes) {
		List<String> out = new ArrayList<>();
		for (KefuServer.Req r : pushes) {
			out.add(r.param("provinceName"));
		}
		return out;
	}

	/**
	 * Unlike the wait-based lookup in the hotline tests, this one does not wait: callers ensure
	 * the request arrived (for example with pushed).
	 */
	private static KefuServer.Req received(String path) {
		KefuServer.Req last = null;
		for (KefuServer.Req r : KefuServer.requests()) {
			if (r.path.equals(path)) {
				last = r;
			}
		}
		assertNotNull("no request to " + path, last);
		return last;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The city chooser the card opened for a result. */
	private Activity chooser(Activity card) {
		IntentForResult asked;
		// It pops for-result intents until it finds the chooser; any other intent popped on the
		// way is dropped.
		while ((asked = shadowOf(card).getNextStartedActivityForResult()) != null) {
			if (asked.intent.getComponent() != null && asked.intent.getComponent().getClassName()
					.equals(InlandRoamingCityDetailChangeActivity.class.getName())) {
				return AppDriver.start(asked.intent);
			}
		}
		throw new AssertionError("the card opened no city chooser");
	}

	/** Hands the chooser's result back to the card, as the system does when the chooser finishes. */
	private static void answer(Activity card, Activity change) {
		// The chooser must have finished, so its result code and intent are final.
		assertTrue(change.isFinishing());
		// The chooser's result code and intent are passed to the card's onActivityResult along
		// with the request code 35679.
		shadowOf(card).callOnActivityResult(35679, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
	}

	private static void assertCityCard(Activity card, String city, String temperature, List<String> sights,
			List<String> hotels) {
		// It waits until all four parts show together, since they load separately, then asserts
		// each one for a clear failure message.
		until(() -> text(card, R.id.tempText).equals(temperature) && text(card, R.id.cityNameText).equals(city)
				&& names(card, R.id.spotGrid).equals(sights) && names(card, R.id.hotelGrid).equals(hotels));
		assertEquals(city, text(card, R.id.cityNameText));
		assertEquals(temperature, text(card, R.id.tempText));
		assertEquals(sights, names(card, R.id.spotGrid));
		assertEquals(hotels, names(card, R.id.hotelGrid));
	}

	private static List<String> names(Activity a, int grid) {
		AdapterView<?> g = (AdapterView<?>) a.findViewById(grid);
		List<String> out = new ArrayList<>();
		// Names come from the adapter's items, not from laid-out views; a grid without an adapter
		// gives an empty list.
		for (int i = 0; g.getAdapter() != null && i < g.getAdapter().getCount(); i++) {
			out.add(((InlandRoamingMoreInfoItem) g.getAdapter().getItem(i)).getName());
		}
		return out;
	}

}

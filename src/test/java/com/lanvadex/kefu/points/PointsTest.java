/*
 * Drives the app's points screens under Robolectric against the KefuServer test server.
 * Subscribers log in through AppDriver, and until waits for asynchronous loads before any view is
 * read. setUp starts the server and calls loggedOut, which resets the static points state in
 * GlobalVar, SurfingConstant and UserPointDao; those statics outlive each page and each login.
 * Several tests reach the points page through pointsTab, which captures the intent
 * ActToolsUtil.QueryPoint would start and then launches it. Server-side effects are checked
 * through request, which searches the requests KefuServer recorded.
 */
package com.lanvadex.kefu.points;

import static com.lanvadex.kefu.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.lanvadex.kefu.AppDriver;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ActivityWebContentActivity;
import com.lanvadex.kefu.activity.ActivityWebContentTYJLBActivity;
import com.lanvadex.kefu.activity.IntegralClubActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.NowPagePoint;
import com.lanvadex.kefu.activity.PointNotesActivity;
import com.lanvadex.kefu.activity.UserPointActivity;
import com.lanvadex.kefu.activity.UserPointAddUpActivity;
import com.lanvadex.kefu.activity.UserPointNewlyActivity;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.UserPointDao;
import com.lanvadex.kefu.frame.FrameLayoutZt;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.CryptUtils;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.view.HistogramView;

import stubserver.KefuServer;

/** Points, redemption records, redeeming points and the points club, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	/** The key and vector the client and the points app share for start_params (ActToolsUtil). */
	private static final String SKEY = "SKEY_PLACEHOLDER";
	/**
	 * Passed with SKEY to CryptUtils so the tests can encrypt and decrypt start_params exactly as
	 * the app does.
	 */
	private static final String IVSTR = "IV16_PLACEHOLDER";
	/**
	 * Package of the external points app; installPointsApp registers it and its launcher activity
	 * with the shadow package manager.
	 */
	private static final String POINTS_APP = "com.lanvadex.jf10000";

	@Before
	public void setUp() {
		// Started first so that every page a test opens has a server to talk to.
		KefuServer.start();
		// Resets the points statics left by an earlier test, so each page fetches its data instead
		// of showing values held in memory.
		loggedOut();
	}

	// ------------------------------------------------------------------ points

	@Test
	public void pointsTabShowsEachSubscribersOwnPoints() {
		// pointsTab returns only after the data list is loaded and both the description and the
		// vouchers views have text.
		List<String> texts = texts(pointsTab("18912345678", "123456"));
		assertTrue(texts.toString(), texts.containsAll(List.of("您的可用积分为2350分，快去兑换哦", "2350分", "300分",
				"15", "消费积分 : 120 分", "在网积分 : 50 分", "奖励积分 : 30 分", "200")));

		// Clears the first subscriber's cached points so that the second login's page is filled
		// from its own requests.
		loggedOut();
		texts = texts(pointsTab("13301010101", "654321"));
		assertTrue(texts.toString(), texts.containsAll(List.of("您的可用积分为860分", "860分", "0分", "5",
				"消费积分 : 40 分", "在网积分 : 20 分", "60")));
		// Confirms that none of the first subscriber's balance or reward line carried over into
		// the second subscriber's view.
		assertTrue(texts.toString(), !texts.contains("2350分") && !texts.contains("奖励积分 : 30 分"));
	}

	@Test
	public void nowPagePointFromPushShowsBalanceExpiringAndVouchers() {
		AppDriver.login("18912345678", "123456", null);
		Intent push = new Intent(RuntimeEnvironment.getApplication(), NewIndexActivity.class);
		// A ReqParam naming appId 021 makes the home screen go on to NowPagePoint, as a push
		// notification would.
		push.putExtra("ReqParam", "{\"appId\":\"021\"}");
		Activity home = AppDriver.start(push);
		// Polls for up to 3000 ms of wall time; intents of other classes that the home starts in
		// the meantime are drained and ignored.
		Intent next = started(home, NowPagePoint.class, 3000);
		// The page is started only once the home's summary request has stored the balance in
		// SurfingConstant, the static the page displays.
		until(() -> "2350".equals(SurfingConstant.userExpenses_currentPoint)); // the home's summary
		Activity page = AppDriver.start(next);
		TextView vouchers = (TextView) page.findViewById(R.id.now_qianfei);
		until(() -> vouchers.getText().length() > 0);
		// The vouchers view is the last one the test waits for; this run lets the sibling fields
		// settle before they are read.
		AppDriver.run(300);
		assertEquals("2350分", text(page, R.id.now_huafei));
		assertEquals("300分", text(page, R.id.now_zhanghu));
		assertEquals("15分", vouchers.getText().toString());
		assertEquals("积分可在天翼积分商城兑换话费、流量和礼品。", text(page, R.id.now_tips));
	}

	@Test
	public void newlyEarnedPageShowsThisMonthsItems() {
		AppDriver.login("18912345678", "123456", null);
		Activity page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserPointNewlyActivity.class));
		// The current-points view stays empty until the page's request returns, so its first text
		// marks the end of the load.
		until(() -> text(page, R.id.tv_currentPoint).length() > 0);
		AppDriver.run(300);
		assertEquals("200", text(page, R.id.tv_currentPoint));
		assertEquals("18912345678", text(page, R.id.tv_pointnewly_username));
		List<String> texts = texts(page);
		assertTrue(texts.toString(), texts.containsAll(List.of("消费积分 : 120 分", "在网积分 : 50 分",
				"奖励积分 : 30 分", "当月新增积分次月初到账。")));
	}

	@Test
	public void cumulativePageShowsTheStandInsSixMonths() {
		AppDriver.login("13301010101", "654321", null);
		Activity page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserPointAddUpActivity.class));
		HistogramView histogram = (HistogramView) page.findViewById(R.id.histogramView1);
		// The histogram becomes visible only after its data arrive, so visibility is the load
		// signal.
		until(() -> histogram.getVisibility() == View.VISIBLE);
		Map<String, Float> expected = new HashMap<String, Float>();
		float[] values = {0, 35, 0, 55, 60, 60}; // 5..1 months ago from points_period, then this month's items
		for (int i = 0; i < 6; i++) {
			// Keys are bare month numbers with no year. With i=0 the key is the month five back;
			// with i=5 it is the current month, which gets values[5]=60.
			expected.put(String.valueOf(YearMonth.now().minusMonths(5 - i).getMonthValue()), values[i]);
		}
		// flowsMap is a private field of HistogramView and is read by reflection; HashMap equality
		// ignores insertion order.
		assertEquals(expected, ReflectionHelpers.getField(histogram, "flowsMap"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_point_exchange).getVisibility());
	}

	// ------------------------------------------------------------------ redemption records

	@Test
	public void redemptionRecordsListTheLastSixMonths() {
		AppDriver.login("18912345678", "123456", null);
		KefuServer.busy = true; // the records fail to load ...
		Activity page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PointNotesActivity.class));
		// refresh_page_sub_life is the error panel holding the refresh button; it appears when the
		// busy server fails the first load.
		until(() -> page.findViewById(R.id.refresh_page_sub_life).getVisibility() == View.VISIBLE);
		KefuServer.busy = false;
		AppDriver.tap(page.findViewById(R.id.refreshButton)); // ... and 刷新 fetches them again
		ListView list = (ListView) page.findViewById(R.id.lv_pointnotes);
		until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount()); // the one of 400 days ago is older than the window
		View first = list.getAdapter().getView(0, null, list);
		// The expected day is computed from today in the row's yyyy.MM.dd form, matching a record
		// dated three days back, so the test does not depend on the run date.
		String day = LocalDate.now().minusDays(3).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
		assertEquals(day, ((TextView) first.findViewById(R.id.tv_day)).getText().toString());
		assertEquals("14:30:25", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("500分", ((TextView) first.findViewById(R.id.tv_point)).getText().toString());
		assertEquals("1000分", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.tv_point)).getText().toString());
		assertEquals("18912345678", text(page, R.id.point_phonenum));
	}

	@Test
	public void subscriberWithoutPointsSeesTheEmptyMessages() {
		List<String> texts = texts(pointsTab("18900000003", "111111"));
		// This subscriber has no points, so the tab shows the no-points sentence instead of a
		// balance.
		assertTrue(texts.toString(), texts.contains("您当前尚无可用积分"));

		// Reuses the login made inside pointsTab; the notes page and newly-earned page then show
		// their no-data views.
		Activity notes = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PointNotesActivity.class));
		until(() -> notes.findViewById(R.id.tv_NoData).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, notes.findViewById(R.id.lv_pointnotes).getVisibility());

		Activity newly = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserPointNewlyActivity.class));
		until(() -> newly.findViewById(R.id.tv_NoData).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, newly.findViewById(R.id.pieLayout).getVisibility());
	}

	// ------------------------------------------------------------------ redeem points, the points club

	@Test
	public void homesPointsButtonStartsThePointsAppWithTheSubscribersNumber() throws Exception {
		// Registers the points app's package and launcher so that the home's points button finds
		// an installed app to start.
		installPointsApp();
		AppDriver.login("13301010101", "654321", null);
		Activity home = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), NewIndexActivity.class));
		AppDriver.run(500);
		// Discards intents started while the home was loading, so that the next intent read is the
		// one the click sent.
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.z_integral_layout).performClick();
		Intent sent = shadowOf(home).getNextStartedActivity();
		assertEquals(new ComponentName(POINTS_APP, "com.zewei.tyjf.activity.LoadingActivity"), sent.getComponent());
		String params = sent.getStringExtra("start_params");
		assertTrue(params, !params.contains("13301010101")); // encrypted
		// Decrypting with the shared key and vector must yield JSON carrying the mobile number,
		// the login flag and appId tykf.
		JSONObject start = new JSONObject(CryptUtils.Decrypt(SKEY, IVSTR, params));
		assertEquals("13301010101", start.getString("mobile"));
		assertEquals("0", start.getString("isLogin"));
		assertEquals("tykf", start.getString("appId"));
	}

	@Test
	public void redeemButtonsOpenWhatTheServerNamesFor204() {
		// UserPointActivity runs inside the frame's LocalActivityManager under the id
		// ZtPointActivity, so it is fetched from there rather than started directly.
		UserPointActivity points = (UserPointActivity) ((ActivityGroup) pointsTab("18912345678", "123456"))
				.getLocalActivityManager().getActivity("ZtPointActivity");
		points.findViewById(R.id.chargePointButton).performClick();
		Intent web = AppDriver.next(points, 3000);
		assertEquals(ActivityWebContentActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("兑积分", web.getStringExtra("HEADNAME"));
		assertTrue(web.getStringExtra("HTMLURL").contains("?ReqParam={\"mobile\":\"18912345678\""));
		// The web page opened by the button is chosen from a getAppInfo request for appId 204; its
		// presence in the log proves that lookup was made.
		assertNotNull(request("/clientuni/services/appIndex/getAppInfo", "appId", "204"));

		Activity notes = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PointNotesActivity.class));
		notes.findViewById(R.id.point_exchange).performClick(); // android:onClick of its layout
		assertEquals("兑积分", AppDriver.next(notes, 3000).getStringExtra("HEADNAME"));
	}

	@Test
	public void pointsClubShowsTheShopAndTheClubTabs() {
		AppDriver.login("18912345678", "123456", null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralClubActivity.class);
		intent.putExtra("id", "438"); // as ChildAppOnClickListener starts the "积分俱乐部" item of 更多
		intent.putExtra("appid", "203");
		intent.putExtra("title", "积分俱乐部");
		intent.putExtra("type", "5");
		intent.putExtra("isJumpVisitorLog", false);
		ActivityGroup club = (ActivityGroup) AppDriver.start(intent);
		// The club is an ActivityGroup, and its first tab activity is created after start, so the
		// test waits for a current child.
		until(() -> club.getLocalActivityManager().getCurrentActivity() != null);
		Activity shop = club.getLocalActivityManager().getCurrentActivity();
		assertTrue(shop instanceof ActivityWebContentTYJLBActivity);
		assertTrue(shop.getIntent().getStringExtra("HTMLURL"),
				shop.getIntent().getStringExtra("HTMLURL").startsWith(
						"http://points.service.example/shop/index.html?ReqParam={\"mobile\":\"18912345678\""));
		assertEquals("积分商城", text(club, R.id.tv_tab_left));

		// Tapping the right tab swaps the group's current child from the shop page to the club
		// page.
		club.findViewById(R.id.tv_tab_right).performClick();
		AppDriver.run(300);
		Activity tab = club.getLocalActivityManager().getCurrentActivity();
		assertTrue(tab instanceof ActivityWebContentActivity);
		assertTrue(tab.getIntent().getStringExtra("HTMLURL").startsWith(
				"http://points.service.example/club/index.html?ReqParam="));
		assertEquals("积分俱乐部", tab.getIntent().getStringExtra("HEADNAME"));
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void cryptUtilsRoundTripAndItsKeyRule() throws Exception {
		String params = "{\"mobile\":\"18912345678\",\"appId\":\"tykf\",\"name\":\"张伟\"}";
		String sealed = CryptUtils.Encrypt(SKEY, IVSTR, params);
		// The sealed text consists only of the letters a to p, so it travels as a plain string
		// extra.
		assertTrue(sealed, sealed.matches("[a-p]+"));
		assertEquals(params, CryptUtils.Decrypt(SKEY, IVSTR, sealed));
		// Decrypt returns null rather than throwing when the key does not match.
		assertNull(CryptUtils.Decrypt("ANOTHER_KEY_16__", IVSTR, sealed)); // wrong key: no clear text
		// Encrypt returns null for a key that is not 16 characters long.
		assertNull(CryptUtils.Encrypt("SHORT", IVSTR, params)); // a key must have 16 characters
	}

	@Test
	public void daosAskForThisMonthAndTheSixMonthsBefore() {
		AppDriver.login("18912345678", "123456", null);
		AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserPointAddUpActivity.class));
		// The periodPoint request must carry the current month formatted as yyyyMM, four digits of
		// year followed by two of month.
		until(() -> request("/clientuni/services/fee/periodPoint", "date",
				YearMonth.now().format(DateTimeFormatter.ofPattern("yyyyMM"))) != null);
		AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PointNotesActivity.class));
		// The start of the window is the first day of the month six months back, in yyyyMMdd form.
		String from = YearMonth.now().minusMonths(6).atDay(1).format(DateTimeFormatter.BASIC_ISO_DATE);
		until(() -> request("/clientuni/services/fee/historyConsumption", "fromDate", from) != null);
		// The same history request also carries type=2.
		assertEquals("2", request("/clientuni/services/fee/historyConsumption", "fromDate", from).param("type"));
	}

	@Test
	public void loggedOutPointsTabGoesToLoginAndBackToTab2() {
		AppDriver.network(true);
		AppDriver.token();
		// A bare Robolectric activity acts as the caller, since this test never logs in.
		Activity frame = AppDriver.start(queryPoint(Robolectric.buildActivity(Activity.class).setup().get()));
		// While logged out, the frame forwards to LoginActivity, passing FrameLayoutZt as the
		// source and tab index 2 so that login can return to the points tab.
		Intent login = shadowOf(frame).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(FrameLayoutZt.class.getName(), login.getStringExtra("sourceActivity"));
		assertEquals(2, login.getIntExtra(FrameLayoutZt.CURRINDEX, 0));
	}

	@Test
	public void reopeningWithinAMinuteShowsThePointsWithoutAskingAgain() {
		Activity frame = pointsTab("18912345678", "123456");
		// Empties the request log so that the null check below sees only what the reopened page
		// sends.
		KefuServer.clearRequests();
		frame = AppDriver.start(queryPoint(frame));
		// Advances the main looper by 600 ms so that the page's delayed redraw from the cached
		// data runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the page's delayed redraw from the cache
		AppDriver.run(500);
		List<String> texts = texts(frame);
		assertTrue(texts.toString(), texts.containsAll(List.of("消费积分 : 120 分", "2350分")));
		// An empty value matches any userPoint request, so null here means the page sent no
		// request on that path at all.
		assertNull(request("/clientuni/services/fee/userPoint", "token", ""));

		// Moves the last visit time back by 61 s, so the next open falls outside the one-minute
		// reuse window.
		GlobalVar.pointActivityTime -= 61000; // a minute later: asks the server again
		AppDriver.start(queryPoint(frame));
		until(() -> request("/clientuni/services/fee/userPoint", "token", "") != null);
	}

	// ------------------------------------------------------------------ helpers

	/** What the app's logout (PersonalCenterActivity.clearAllLoginData) clears of the points. */
	private static void loggedOut() {
		// Puts isLogin back to the value these tests use for logged out and empties the user name.
		GlobalVar.userName = "";
		SurfingConstant.isLogin = "1";
		SurfingConstant.userExpenses_currentPoint = "";
		SurfingConstant.userExpenses_expirePoint = "";
		SurfingConstant.userExpenses_currentPoint_two = "";
		SurfingConstant.userExpenses_expirePoint_two = "";
		// With mapList null again, pointsTab's wait can only end once the page has loaded a fresh
		// list.
		UserPointDao.mapList = null;
		UserPointDao.pointNewHistoryList = null;
		UserPointDao.pointCosumeList = null;
		// A zero visit time makes the points pages treat the next open as a first visit and ask
		// the server.
		GlobalVar.pointActivityTime = 0;
		GlobalVar.pointAddActivityTime = 0;
	}

	/** Logs in and opens tab 2 of FrameLayoutZt as ActToolsUtil.QueryPoint does; waits for the points. */
	private static Activity pointsTab(String number, String password) {
		Activity login = AppDriver.login(number, password, null);
		Activity frame = AppDriver.start(queryPoint(login));
		Activity points = ((ActivityGroup) frame).getLocalActivityManager().getActivity("ZtPointActivity");
		// Waits for all three conditions: the DAO list is loaded, and both the description and the
		// vouchers views have text.
		until(() -> UserPointDao.mapList != null && text(points, R.id.tv_point_desc).length() > 0
				&& text(points, R.id.CurrentVouchers).length() > 0);
		// Extra run for views that are filled in the same pass as the last awaited one.
		AppDriver.run(300);
		return frame;
	}

	/** The intent ActToolsUtil.QueryPoint sends from a screen. */
	private static Intent queryPoint(Activity from) {
		ActToolsUtil.QueryPoint(from, true);
		// The shadow records the start instead of launching it, so the returned intent can be
		// started through AppDriver.
		return shadowOf(from).getNextStartedActivity();
	}

	/** The first activity of class target that a asks for within millis. */
	private static Intent started(Activity a, Class<? extends Activity> target, long millis) {
		// The deadline uses wall-clock time. Each pass runs the looper for 50 ms and then drains
		// every intent the activity started, dropping those of other classes.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			AppDriver.run(50);
			for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
				if (i.getComponent() != null && target.getName().equals(i.getComponent().getClassName())) {
					return i;
				}
			}
		}
		// Reached only when no matching intent appeared before the deadline.
		throw new AssertionError("not started: " + target.getName());
	}

	/** The points app is installed: its launcher activity. */
	private static void installPointsApp() {
		PackageInfo info = new PackageInfo();
		info.packageName = POINTS_APP;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = POINTS_APP;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		// The activity class name must match the component the home's points button targets.
		ComponentName launcher = new ComponentName(POINTS_APP, "com.zewei.tyjf.activity.LoadingActivity");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			// Registers MAIN and LAUNCHER for the activity so that launcher queries for the
			// package can resolve it.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, main);
		} catch (Exception e) {
			// Any exception from registering the filter is rethrown unchecked, so callers need no
			// throws clause.
			throw new IllegalStateException(e);
		}
	}

	private static KefuServer.Req request(String path, String key, String value) {
		for (KefuServer.Req r : KefuServer.requests()) {
			// Returns the first recorded request on exactly this path whose parameter key equals
			// value; an empty value skips the parameter check entirely, and null means no match.
			if (r.path.equals(path) && (value.isEmpty() || value.equals(r.param(key)))) {
				return r;
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> texts(Activity a) {
		// Gathers every text under the activity's decor view, including the child activity windows
		// of a group.
		return AppDriver.texts(a.getWindow().getDecorView());
	}
}

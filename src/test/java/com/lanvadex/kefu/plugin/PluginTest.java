/*
 * Opens the plug-in's pages the way the host app does, with a JUMPPARAMETER JSON from jump()
 * holding the AppID, the subscriber number and a token that hostToken() fetches from the stub
 * backend. Each test then checks the figures the page shows. hostStarts gives each test a started
 * stub server, the network on and no user name, so every page must take its user from
 * JUMPPARAMETER. Pages load asynchronously: until() polls the window's texts, and tapQuery() waits
 * for a result list or a toast. Links back to the host are checked as recorded Intents, and
 * hostFillsIn() plays the host by filling the user and token into such an Intent.
 */
package com.lanvadex.kefu.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lanvadex.kefu.AppDriver;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.AddedServiceActivity;
import com.lanvadex.kefu.activity.BookedBusinessActivity;
import com.lanvadex.kefu.activity.BroadbandBalanceActivity;
import com.lanvadex.kefu.activity.LoginActivityJumpTest;
import com.lanvadex.kefu.activity.NowPageCall14Activity;
import com.lanvadex.kefu.activity.NowPageCallActivity;
import com.lanvadex.kefu.activity.NowPageFee14ProvinceActivity;
import com.lanvadex.kefu.activity.NowPageFlow14Activity;
import com.lanvadex.kefu.activity.NowPageSms14Activity;
import com.lanvadex.kefu.activity.NowPageSmsActivity;
import com.lanvadex.kefu.activity.PackageDetailInfo_14Activity;
import com.lanvadex.kefu.activity.PackageFlowDetailInfo_14Activity;
import com.lanvadex.kefu.activity.UserBillDetailActivity;
import com.lanvadex.kefu.activity.UserFeeHistoryActivity;
import com.lanvadex.kefu.activity.UserListQueryActivity;
import com.lanvadex.kefu.activity.UserListQuerySelectActivity;
import com.lanvadex.kefu.activity.UserPointNotesActivity;
import com.lanvadex.kefu.activity.ZiFeiActivity;
import com.lanvadex.kefu.fragment.FragmentBusiness;
import com.lanvadex.kefu.fragment.FragmentNews;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONForObjectUtil;
import com.lanvadex.kefu.util.PromptManager;

import stubserver.KefuServer;

/**
 * The plug-in pages as the host app com.ct.client opens them: an Intent for the page class with
 * JUMPPARAMETER naming the host's user (PerParameter) and its token (TransferCode).
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

	/**
	 * Three subscriber numbers known to the stub server; WANG is used where no broadband account
	 * should be found.
	 */
	private static final String ZHANG = "18912345678", LI = "13301010101", WANG = "18900000003";

	@Before
	public void hostStarts() {
		AppDriver.network(true);
		KefuServer.start();
		GlobalVar.userName = ""; // a fresh plug-in process: the host's JUMPPARAMETER names the user
		// The bill page's static month_type is set to 6 before each test so every bill page starts
		// from the same setting.
		UserBillDetailActivity.month_type = 6;
	}

	// ------------------------------------------------------------------ this month's figures

	@Test
	public void voiceAndSmsOfThisMonth() {
		// open() fetches a fresh token for the number before each page, as the host would.
		Activity call = open(NowPageCall14Activity.class, "044", ZHANG);
		until(call, "国内语音（主叫）");
		assertShows(call, "查询号码：" + ZHANG, "186", "500", "分钟", "套餐内语音按分钟计，超出部分按标准资费收取。");
		Activity sms = open(NowPageSms14Activity.class, "046", LI);
		until(sms, "国内短信");
		assertShows(sms, "查询号码：" + LI, "87", "200", "条");
		// The older pages show each figure and its unit as one text, so the whole string is
		// matched, unlike the separate number and unit of the 14 pages.
		Activity call2 = open(NowPageCallActivity.class, "044", LI);
		until(call2, "722分钟");
		assertShows(call2, "1000分钟", "278分钟");
		Activity sms2 = open(NowPageSmsActivity.class, "046", ZHANG);
		until(sms2, "23条");
		assertShows(sms2, "100条", "77条");
	}

	@Test
	public void linksGoBackIntoTheHost() {
		Activity call = open(NowPageCall14Activity.class, "044", ZHANG);
		until(call, "国内语音（主叫）");
		call.findViewById(R.id.now_history).performClick();
		// The history link goes through the host's auth activity, naming the plug-in page to open
		// and AppID 052.
		Intent history = shadowOf(call).getNextStartedActivity();
		assertEquals("com.ct.client.KFAuthActivity", history.getComponent().getClassName());
		assertEquals(UserListQueryActivity.class.getName(), history.getStringExtra("destinationpage"));
		assertTrue(history.getStringExtra("JUMPPARAMETER").contains("\"AppID\":\"052\""));
		call.findViewById(R.id.now_chongzhi).performClick();
		Intent recharge = shadowOf(call).getNextStartedActivity();
		assertEquals("com.ct.client.recharge.ReChargeMainActivity", recharge.getComponent().getClassName());
		// The recharge link opens the host's recharge screen on page 0; -1 only stands in if the
		// extra is missing.
		assertEquals(0, recharge.getIntExtra("page", -1));
		// the host signs its user in and opens the destination page with the JUMPPARAMETER filled in
		Activity list = AppDriver.start(hostFillsIn(history, ZHANG));
		assertShows(list, "语音详单");
		// The user name now comes from the JUMPPARAMETER the host filled in, not from the original
		// page.
		assertEquals(ZHANG, GlobalVar.userName);
		// the plug-in's test screen opens the host's login
		Activity test = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivityJumpTest.class));
		test.findViewById(R.id.btn_jumphuango).performClick();
		// The test screen's button targets the host's login activity by class name.
		assertEquals("com.lanvadex.kefu.mainhost.LoginActivity",
				shadowOf(test).getNextStartedActivity().getComponent().getClassName());
	}

	// ------------------------------------------------------------------ detailed records and bills

	@Test
	public void recordsOfTwoSubscribersForAChosenMonth() {
		// AppID 052 calls, 054 SMS, 053 data; last month's records of each subscriber
		String[][] cases = {{"052", ZHANG, "2", "13900139000"}, {"052", LI, "1", "18912345678"},
				{"054", ZHANG, "2", "10001"}, {"054", LI, "3", "10000"},
				{"053", ZHANG, "2", "20480KB", "05分00秒"}, {"053", LI, "1", "51200KB"}};
		// Each case holds AppID, number, expected row count, then texts that must be shown; the
		// rows check fails with the case's AppID and number.
		for (String[] c : cases) {
			// Cleared for each case so the next page must take its user from its own
			// JUMPPARAMETER.
			GlobalVar.userName = "";
			Activity a = open(UserListQueryActivity.class, c[0], c[1]);
			query(a, 1);
			ViewGroup rows = (ViewGroup) a.findViewById(R.id.ll_feedetail);
			assertEquals(c[0] + " " + c[1], Integer.parseInt(c[2]), rows.getChildCount());
			// Index 3 onward are the texts to find, which is one text for most cases and two for
			// the first data case.
			assertShows(a, Arrays.copyOfRange(c, 3, c.length));
		}
	}

	@Test
	public void selectPageOpensTheListAndAMonthWithNoneSaysSo() {
		Activity select = open(UserListQuerySelectActivity.class, "052", ZHANG);
		AppDriver.run(300);
		select.findViewById(R.id.ll_sms).performClick();
		Activity a = AppDriver.start(shadowOf(select).getNextStartedActivity());
		assertShows(a, "短信详单");
		// Three months ago has no SMS records, so the query ends in a toast and an empty list.
		query(a, 3); // no SMS three months ago
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ViewGroup) a.findViewById(R.id.ll_feedetail)).getChildCount());
		Intent bad = new Intent(RuntimeEnvironment.getApplication(), UserListQuerySelectActivity.class);
		// The truncated JSON must end in an error toast with the loading dialog dismissed, not a
		// page that waits forever.
		bad.putExtra("JUMPPARAMETER", "{\"AppID\":\"052\",\"PerParameter\":"); // malformed: no endless wait
		AppDriver.start(bad);
		AppDriver.run(500);
		assertEquals("数据初始化失败", ShadowToast.getTextOfLatestToast());
		assertFalse(PromptManager.loaddialog.isShowing());
	}

	@Test
	public void monthlyBill() {
		Activity bill = open(UserBillDetailActivity.class, "055", ZHANG);
		// The page opens on last month; the three fields below are its figures.
		until(bill, "套餐及固定费"); // last month
		assertEquals("109.00", text(bill, R.id.tv_1));
		assertEquals("129.00", text(bill, R.id.tv_2));
		assertEquals("20.00", text(bill, R.id.tv_3));
		assertShows(bill, "天翼乐享4G套餐129元", "129.00元");
		// Each tap on tv_before moves the bill one month further back.
		bill.findViewById(R.id.tv_before).performClick(); // two months ago
		until(bill, "增值业务费");
		assertEquals("155.50", text(bill, R.id.tv_2));
		assertShows(bill, "语音通信费", "爱音乐彩铃", "9.00元");
		bill.findViewById(R.id.tv_before).performClick(); // three months ago: no bill
		until(bill, "暂无数据");
		// With no bill the list container is hidden, not shown empty.
		assertEquals(View.GONE, bill.findViewById(R.id.ll_listContainer).getVisibility());
	}

	@Test
	public void theHostsUserIsALoggedInSubscriberOfHisOwnProvince() {
		// LI's fee page loads first, setting him as the plug-in's user.
		Activity fee = open(NowPageFee14ProvinceActivity.class, "020", LI);
		until(fee, "129.00元");
		fee.findViewById(R.id.now_history).performClick(); // the shared screen, for the host's user
		Activity history = AppDriver.start(shadowOf(fee).getNextStartedActivity());
		assertTrue(history instanceof UserFeeHistoryActivity);
		// The shared history screen stays open, so it accepts the host's user as logged in.
		assertFalse(history.isFinishing());
		// The bill for LI shows his own province's billing notice.
		until(open(UserBillDetailActivity.class, "055", LI), "北京用户账单于每月3日出账。");
	}

	@Test
	public void aChangeOfTheHostsUserShowsTheNewUsersPackageAndFeeHistory() {
		// minutes used, this month's fee, last month's
		String[][] users = {{LI, "722", "129.00元", "129.0"}, {ZHANG, "186", "58.30元", "88.5"}};
		for (String[] u : users) {
			Activity call = open(NowPageCallActivity.class, "044", u[0]);
			until(call, u[1] + "分钟");
			call.findViewById(R.id.now_xiangqing).performClick();
			// The package page opened from the call page must show the same minutes for the same
			// user.
			until(AppDriver.start(shadowOf(call).getNextStartedActivity()), u[1]); // the package page
			Activity fee = open(NowPageFee14ProvinceActivity.class, "020", u[0]);
			until(fee, u[2]);
			fee.findViewById(R.id.now_history).performClick();
			Activity history = AppDriver.start(shadowOf(fee).getNextStartedActivity());
			AppDriver.until(() -> !AppDriver.bars(history, R.id.histogramView1).isEmpty());
			// Bars are keyed by month number as text; if last month is December, Calendar.MONTH is
			// 11 and the key is "12".
			assertEquals(Float.valueOf(u[3]), AppDriver.bars(history, R.id.histogramView1)
					.get(String.valueOf(monthsAgo(1).get(Calendar.MONTH) + 1)));
		}
	}

	@Test
	public void aHostCallWithoutATokenLoadsTheBill() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UserBillDetailActivity.class);
		// An empty TransferCode must still load the bill for the number given.
		i.putExtra("JUMPPARAMETER", jump("055", LI, ""));
		until(AppDriver.start(i), "天翼飞Young套餐59元");
	}

	// ------------------------------------------------------------------ added services and booked business

	@Test
	public void addedServicesAndBookedBusiness() {
		Activity added = open(AddedServiceActivity.class, "049", ZHANG);
		until(added, "爱音乐彩铃");
		// Three added services are laid out as three child rows.
		assertEquals(3, ((ViewGroup) added.findViewById(R.id.addedListView)).getChildCount());
		assertShows(added, "来电显示", "天翼云盘", "增值业务可发短信0000退订。");
		Activity booked = open(BookedBusinessActivity.class, "048", LI);
		until(booked, "天翼飞Young套餐59元");
		assertEquals(1, ((ViewGroup) booked.findViewById(R.id.basicListLayout)).getChildCount());
		// LI has one basic package and no added services.
		assertEquals(0, ((ViewGroup) booked.findViewById(R.id.addedListLayout)).getChildCount());
		assertShows(booked, "国内长途", "查询号码：" + LI);
	}

	// ------------------------------------------------------------------ the twins

	@Test
	public void twinsFeeFlowPackageBroadbandAndPointNotes() {
		Activity fee = open(NowPageFee14ProvinceActivity.class, "020", LI);
		until(fee, "129.00元");
		assertShows(fee, "0.00元", "当前话费：");
		Activity flow = open(NowPageFlow14Activity.class, "045", ZHANG);
		until(flow, "闲时流量");
		assertShows(flow, "国内流量", "2048", "612.0", "MB");
		// the voice page's detail link opens the package page inside the plug-in, without JUMPPARAMETER
		Activity call = open(NowPageCall14Activity.class, "044", ZHANG);
		until(call, "国内语音（主叫）");
		call.findViewById(R.id.now_xiangqing).performClick();
		// The package page is started from the Intent the call page recorded, which carries no
		// JUMPPARAMETER, so it relies on the user already set.
		Activity pkg = AppDriver.start(shadowOf(call).getNextStartedActivity());
		assertTrue(pkg instanceof PackageDetailInfo_14Activity);
		until(pkg, "闲时流量包");
		assertShows(pkg, "天翼乐享4G套餐129元", "国内短信", "23", "100", "条");
		Activity inPlan = open(PackageFlowDetailInfo_14Activity.class, "043", LI);
		until(inPlan, "国内流量");
		assertShows(inPlan, "980.0", "1024");
		Activity broadband = open(BroadbandBalanceActivity.class, "041", ZHANG);
		until(broadband, "ad021888802");
		assertShows(broadband, "120.50元", "35.00元");
		Activity none = open(BroadbandBalanceActivity.class, "041", WANG);
		// WANG has no broadband account, so the page shows the no-data text.
		until(none, "暂无数据");
		Activity notes = open(UserPointNotesActivity.class, "02102", ZHANG);
		until(notes, "积分兑换记录");
		// Waits a fixed time for the list, then checks it is visible and holds at least one row.
		AppDriver.run(1500);
		assertEquals(View.VISIBLE, notes.findViewById(R.id.lv_pointnotes).getVisibility());
		assertTrue(((ListView) notes.findViewById(R.id.lv_pointnotes)).getAdapter().getCount() > 0);
	}

	@Test
	public void twinsRoamingTariffAndTheHostsNoticeFragments() {
		// the host's roaming tariff page of a country
		KefuServer.clearRequests();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ZiFeiActivity.class)
				.putExtra("ID", "81").putExtra("NAME", "日本").putExtra("countryUrl", "/img/country/81.png");
		// The tariff page is opened with the country's extras alone, without any JUMPPARAMETER.
		Activity tariff = AppDriver.start(i);
		AppDriver.run(1500);
		assertShows(tariff, "日本");
		// The country id passed in the Intent is the one the page asks the server for.
		assertEquals("81", lastRequest("/public/sjkf/roamingDestination/CountryInfoNew").param("countryId"));
		// the host shows the plug-in's reminders and news after the plug-in was initialised for its user
		open(NowPageFee14ProvinceActivity.class, "020", ZHANG);
		// Opening a page for ZHANG first sets the user the host's fragments below read.
		AppDriver.run(300);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentBusiness reminders = new FragmentBusiness();
		reminders.setPluginPackageName(host.getPackageName());
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, reminders).commit();
		// Runs the commit now so the fragment's view, and its web view, exist before the wait.
		host.getSupportFragmentManager().executePendingTransactions();
		// FragmentBusiness.web is read as a static field, and its last loaded URL carries the
		// user's number.
		AppDriver.until(() -> shadowOf(FragmentBusiness.web).getLastLoadedUrl() != null);
		assertEquals("http://kefu.example/remind/sh.html?phone=" + ZHANG, shadowOf(FragmentBusiness.web).getLastLoadedUrl());
		FragmentNews news = new FragmentNews();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		AppDriver.run(1500);
		KefuServer.Req asked = lastRequest("/public/sjkf/systemnotice/noticesType");
		assertEquals(ZHANG, asked.param("Mobile"));
		// The news fragment sends the plug-in's current user and the token taken from that user's
		// JUMPPARAMETER.
		assertEquals(GlobalVar.Token, asked.param("token"));
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void initUtilsTakesTheHostsUserTokenAndFeature() {
		String token = hostToken(LI);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UserListQueryActivity.class);
		i.putExtra("JUMPPARAMETER", jump("053", LI, token));
		Activity a = AppDriver.start(i);
		// Starting the page alone copies the number and token from JUMPPARAMETER into GlobalVar.
		assertEquals(LI, GlobalVar.userName);
		assertEquals(token, GlobalVar.Token);
		assertShows(a, "流量详单");
		// another user within the minute the pages keep their figures: the new user's own figures
		until(open(NowPageSmsActivity.class, "046", ZHANG), "23条");
		until(open(NowPageSmsActivity.class, "046", LI), "87条");
		// a malformed JUMPPARAMETER: the page's own error, nothing asked of the server
		KefuServer.clearRequests();
		Intent bad = new Intent(RuntimeEnvironment.getApplication(), NowPageCallActivity.class);
		bad.putExtra("JUMPPARAMETER", "{\"AppID\":\"044\",\"PerParameter\":");
		AppDriver.start(bad);
		AppDriver.run(500);
		assertEquals("数据初始化失败，请重试", ShadowToast.getTextOfLatestToast());
		// No expenses request may follow a malformed JUMPPARAMETER.
		for (KefuServer.Req r : KefuServer.requests()) {
			assertTrue(r.path, !r.path.contains("userExpenses"));
		}
		// no user at all (the host's user not signed in): the same error path
		GlobalVar.userName = "";
		Intent anonymous = new Intent(RuntimeEnvironment.getApplication(), NowPageCallActivity.class);
		// An empty number and token lead to the same error toast as the malformed JSON.
		anonymous.putExtra("JUMPPARAMETER", jump("044", "", ""));
		AppDriver.start(anonymous);
		AppDriver.run(300);
		assertEquals("数据初始化失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailedListAsksForTheChosenTypeMonthAndDay() {
		Activity a = open(UserListQueryActivity.class, "054", LI);
		// Cleared after the page opens so the lastRequest below finds the query's request.
		KefuServer.clearRequests();
		query(a, 1);
		Calendar last = monthsAgo(1);
		KefuServer.Req asked = lastRequest("/clientuni/services/fee/detailedList");
		// The SMS list, AppID 054, asks with qryType 2.
		assertEquals("2", asked.param("qryType"));
		// Without a start day chosen, the date is the month's first: year, two-digit month and 01.
		assertEquals(String.format(Locale.ROOT, "%tY%<tm01", last), asked.param("qryDate"));
		assertShows(a, "您正在查询" + String.format(Locale.ROOT, "%tY年%<tm月01日", last) + "的短信详单:");
		// back to the choice, a later start day of the same month: only the records from that day on
		a.findViewById(R.id.tv_back).performClick();
		a.findViewById(R.id.bt_selectday).performClick();
		((ListView) a.findViewById(R.id.lv_selectday)).performItemClick(null, 9, 9); // the 10th
		AppDriver.run(100);
		tapQuery(a);
		assertEquals(String.format(Locale.ROOT, "%tY%<tm10", last), lastRequest("/clientuni/services/fee/detailedList").param("qryDate"));
		// From the 10th on, only one of LI's SMS records remains.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.ll_feedetail)).getChildCount());
	}

	// ------------------------------------------------------------------ helpers

	/** The host's token for its signed-in user (the host and the plug-in share the backend). */
	private static String hostToken(String number) {
		// Builds the host's login parameters for the number and posts them to the stub's oauth2
		// endpoint, then reads the token field from the JSON reply.
		String info = SurfingConstant.logininfo_params(SurfingConstant.logininfo_params2(number, "ctnet",
				Build.BRAND, Build.MODEL, "android", DateUtil.FormatDate("yyyyMMddHHmmssSSS"), "1.0", "", "S008", ""));
		return JSONForObjectUtil.JsonStr2String(GetPostRequestAutoRefreshUtil.HttpPostRequest(
				"http://app.service.example:8004/clientuni/services/user/oauth2", info,
				RuntimeEnvironment.getApplication()), "token");
	}

	private static String jump(String appId, String number, String token) {
		// ObjID, Webcontent and ThirdParameter stay empty; only AppID, token and number vary.
		return "{\"AppID\":\"" + appId + "\",\"ObjID\":\"\",\"Webcontent\":\"\",\"TransferCode\":\"" + token
				+ "\",\"PerParameter\":\"" + number + "\",\"ThirdParameter\":\"\"}";
	}

	/** Opens a page as the host does. */
	private static Activity open(Class<? extends Activity> page, String appId, String number) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), page);
		i.putExtra("JUMPPARAMETER", jump(appId, number, hostToken(number)));
		return AppDriver.start(i);
	}

	/** The host's KFAuthActivity: opens the destination page with its user and token filled in. */
	private static Intent hostFillsIn(Intent toHost, String number) {
		// Each replace matches only an empty field, so the number and token are filled in only
		// where the plug-in left them blank.
		String jump = toHost.getStringExtra("JUMPPARAMETER")
				.replace("\"TransferCode\":\"\"", "\"TransferCode\":\"" + hostToken(number) + "\"")
				.replace("\"PerParameter\":\"\"", "\"PerParameter\":\"" + number + "\"");
		// The page to open is the destinationpage the plug-in named, resolved in the test
		// application.
		return new Intent().setClassName(RuntimeEnvironment.getApplication(), toHost.getStringExtra("destinationpage"))
				.putExtra("JUMPPARAMETER", jump);
	}

	private static Calendar monthsAgo(int k) {
		Calendar c = Calendar.getInstance();
		// Only the year and month of the result are read by callers; day 1 keeps them on the first
		// of that month.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -k);
		return c;
	}

	/** On the detail list page: picks the month k months ago (its year first when needed) and taps 查询. */
	private static void query(Activity a, int k) {
		Calendar m = monthsAgo(k);
		// When k months back falls in the previous year, the year is chosen first, taking position
		// 0 of the year list.
		if (m.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {
			a.findViewById(R.id.bt_selectyear).performClick();
			((ListView) a.findViewById(R.id.lv_selectyear)).performItemClick(null, 0, 0);
			AppDriver.run(100);
		}
		a.findViewById(R.id.bt_selectmonth).performClick();
		ListView months = (ListView) a.findViewById(R.id.lv_selectmonth);
		ListAdapter adapter = months.getAdapter();
		// The month label is two digits and 月; for March, MONTH is 2 and the label is 03月.
		String label = String.format(Locale.ROOT, "%02d月", m.get(Calendar.MONTH) + 1);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Labels are matched against the adapter's items; if no item matches, no month is
			// picked.
			if (label.equals(adapter.getItem(i))) {
				months.performItemClick(null, i, i);
			}
		}
		AppDriver.run(100);
		tapQuery(a);
	}

	private static void tapQuery(Activity a) {
		// Resetting the toast keeps a toast from an earlier query from ending the wait below.
		ShadowToast.reset();
		a.findViewById(R.id.ll_query).performClick();
		// Either the result view, marked by a visible back button, or a toast ends the query.
		AppDriver.until(() -> a.findViewById(R.id.tv_back).getVisibility() == View.VISIBLE
				|| ShadowToast.getTextOfLatestToast() != null);
	}

	private static KefuServer.Req lastRequest(String path) {
		KefuServer.Req found = null;
		for (KefuServer.Req r : KefuServer.requests()) {
			// Keeps the latest match; unlike received() in the hotline tests it does not wait, and
			// returns null when none is found.
			if (r.path.equals(path)) {
				found = r;
			}
		}
		return found;
	}

	private static void until(Activity a, String text) {
		AppDriver.until(() -> texts(a).contains(text));
	}

	private static List<String> texts(Activity a) {
		return AppDriver.texts(a.getWindow().getDecorView());
	}

	private static void assertShows(Activity a, String... wanted) {
		// The texts are read once, so each wanted string is checked against the same snapshot and
		// the failure message lists them.
		List<String> shown = texts(a);
		for (String w : wanted) {
			assertTrue(w + " not in " + shown, shown.contains(w));
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}

package com.lanvadex.kefu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.lanvadex.kefu.AppDriver;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ActivitySaveFlow;
import com.lanvadex.kefu.activity.ActivityWebContentActivity;
import com.lanvadex.kefu.activity.ActivityWebContentActivityMore;
import com.lanvadex.kefu.activity.BroadbandObstacleActivity;
import com.lanvadex.kefu.activity.FeeNotesActivity;
import com.lanvadex.kefu.activity.FlowManageActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.MyHonourEnjoyActivity;
import com.lanvadex.kefu.activity.NowPageFee;
import com.lanvadex.kefu.activity.NowPageFlow;
import com.lanvadex.kefu.activity.PersonalCenterActivity;
import com.lanvadex.kefu.activity.Server_Net;
import com.lanvadex.kefu.activity.UserFeeActivity;
import com.lanvadex.kefu.activity.UserFeeDetailActivity;
import com.lanvadex.kefu.activity.UserFeeHistoryActivity;
import com.lanvadex.kefu.activity.UserFlowDetailActivity;
import com.lanvadex.kefu.activity.UserFlowHistoryActivity;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.UserFeeDao;
import com.lanvadex.kefu.dao.UserPackageDao;
import com.lanvadex.kefu.frame.FrameLayoutRecharge;
import com.lanvadex.kefu.frame.FrameLayoutZt;
import com.lanvadex.kefu.index.IndexJumpUtils;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.FormatTools;
import com.lanvadex.kefu.util.GlobalVar;

import stubserver.KefuServer;

/** Account queries against the server stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private static final String ZHANG = "18912345678", LI = "13301010101", WANG = "18900000003";

	@Before
	public void setUp() {
		AppDriver.network(true);
		KefuServer.start();
		// Clears what an earlier test left in the app's static state.
		loggedOut();
	}

	// ------------------------------------------------------------------ this month's fee

	@Test
	public void feeTabShowsFeeBalancePackageHistoryAndPayments() {
		Activity fee = feeTab(AppDriver.login(ZHANG, "123456", null));
		List<String> texts = texts(fee);
		// The fee screen's first view shows the three figures; the texts in the failure message
		// show what was on screen instead.
		assertTrue(texts.toString(), texts.containsAll(List.of("58.30元", "41.70元", "0元")));

		// Opening the package detail lists each voice, SMS and fee-credit item as used / total.
		fee.findViewById(R.id.tv_packageDetail).performClick();
		texts = texts(fee);
		assertTrue(texts.toString(), texts.containsAll(List.of("天翼乐享4G套餐129元", "国内语音（主叫）",
				"186 分钟 / 500 分钟", "23 条 / 100 条", "12.00 元 / 30.00 元")));
		assertFalse(texts.contains("国内流量")); // data items belong to the data tab
		assertEquals(37, (int) ReflectionHelpers.getField(fee.findViewById(R.id.noniusProgressBar), "mProgress"));

		fee.findViewById(R.id.titleText).performClick(); // 历史话费使用记录
		// The total is the sum of the six monthly bars below, 85 + 79 + 80.3 + 92 + 76.2 + 88.5 =
		// 501.00, and the average is 501 / 6 = 83.50.
		assertEquals("501.00", text(fee, R.id.textTotal));
		assertEquals("83.50", text(fee, R.id.textAverage));
		// Bars are keyed by month number; months(6, ...) maps the six months before this one,
		// oldest first, to these values.
		assertEquals(months(6, 85f, 79f, 80.3f, 92f, 76.2f, 88.5f), AppDriver.bars(fee, R.id.histogramView1));

		fee.findViewById(R.id.rl_payment_records).performClick(); // 缴费记录: the six months before this one
		AppDriver.run(1500);
		texts = texts(fee);
		// The header's position is found first, so the check does not depend on what sits above
		// the records; the two records follow oldest first.
		int at = texts.indexOf("缴费日期");
		assertEquals(List.of("缴费日期", "缴费金额（元）", day(3, 12) + " 20:10:00", "50.00", day(1, 5) + " 09:30:15",
				"100.00"), texts.subList(at, at + 6));
		assertFalse(texts.contains("30.00"));
	}

	@Test
	public void nowPageFeeShowsTheSecondSubscribersArrearsAndBalance() {
		Activity page = jump(home(LI, "654321"), "020", NowPageFee.class);
		AppDriver.run(1500);
		assertEquals("129.00元", text(page, R.id.now_huafei));
		assertEquals("0.00元", text(page, R.id.now_zhanghu));
		assertEquals("1元", text(page, R.id.now_qianfei));
		assertEquals("话费数据有延迟，以月底账单为准。", text(page, R.id.now_tips)); // 北京 has no own tip
		page = menu(page, UserFeeActivity.class, NowPageFee.class); // a menu naming the fee tab opens this page
		assertEquals("1元", text(page, R.id.now_qianfei));
	}

	@Test
	public void loggedOutFeeTapGoesToLoginAndBack() {
		// The frame is started directly, not through login, so the anonymous token is fetched
		// first as the splash would.
		AppDriver.token();
		Application app = RuntimeEnvironment.getApplication();
		// No one is logged in, so the fee frame must hand over to LoginActivity and name itself as
		// the screen to come back to.
		AppDriver.start(new Intent(app, FrameLayoutZt.class).putExtra(FrameLayoutZt.CURRINDEX, 1)); // as QueryFee
		Intent toLogin = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals(FrameLayoutZt.class.getName(), toLogin.getStringExtra("sourceActivity"));
		Activity login = AppDriver.start(toLogin);
		((TextView) login.findViewById(R.id.et_login_phone)).setText(LI);
		((TextView) login.findViewById(R.id.et_login_password)).setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		// Logging in must bring the app back to the fee frame, whose figures for LI then load
		// within the 2.5 s run.
		Activity back = AppDriver.follow(login, FrameLayoutZt.class, 10000);
		AppDriver.run(2500);
		assertTrue(texts(back).toString(), texts(back).containsAll(List.of("话费查询", "129.00元", "0.00元", "1元")));
	}

	// ------------------------------------------------------------------ package use in detail

	@Test
	public void packageDetailShowsEachItemsUseAndTotal() {
		Activity home = home(ZHANG, "123456");
		Activity fee = jump(home, "020", NowPageFee.class);
		fee.findViewById(R.id.now_xiangqing).performClick();
		Activity detail = next(fee, UserFeeDetailActivity.class);
		AppDriver.run(1500);
		// Each item renders as name, used figure with unit and total with unit; data amounts are
		// MB with one decimal, e.g. 612.0, the same rounding figuresRoundHalfUp checks.
		assertEquals(List.of("国内语音(主叫)", "已用", "186", "分钟", " / 总量", "500", "分钟", "国内短信", "已用", "23", "条",
				" / 总量", "100", "条", "国内流量", "已用", "612.0", "MB", " / 总量", "2048.0", "MB", "通话费抵扣", "已用", "12.0",
				"元", " / 总量", "30.0", "元", "闲时流量", "已用", "0.0", "MB", " / 总量", "1024.0", "MB"),
				texts(detail.findViewById(R.id.ll_feedetail)));
		assertEquals("套餐使用量每日更新。", text(detail, R.id.tv_feedetail_prompt));

		Activity flow = jump(home, "022", NowPageFlow.class);
		flow.findViewById(R.id.now_xiangqing).performClick();
		// The data page's details link opens the data-only detail, which lists just the two data
		// items of the list above.
		detail = next(flow, UserFlowDetailActivity.class);
		AppDriver.run(1000);
		assertEquals(List.of("国内流量", "已用", "612.0", "MB", " / 总量", "2048.0", "MB", "闲时流量", "已用", "0.0", "MB",
				" / 总量", "1024.0", "MB"), texts(detail.findViewById(R.id.ll_feedetail)));
	}

	// ------------------------------------------------------------------ monthly histories

	@Test
	public void historiesShowTheStandInsMonths() {
		AppDriver.login(LI, "654321", null);
		Activity fees = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserFeeHistoryActivity.class));
		AppDriver.run(2000);
		assertEquals(months(6, null, 128.5f, null, 135.5f, 131f, 129f), AppDriver.bars(fees, R.id.histogramView1));
		assertEquals(View.VISIBLE, fees.findViewById(R.id.tv_fee_recharge).getVisibility());

		// The data history is opened from the fee history as a menu item; LI's data months differ
		// from the fee months.
		Activity flows = menu(fees, UserFlowHistoryActivity.class);
		AppDriver.run(2000);
		assertEquals(months(6, null, null, 1020f, 950f, null, 1000f), AppDriver.bars(flows, R.id.histogramView1));
	}

	// ------------------------------------------------------------------ payment records

	@Test
	public void paymentRecordsListTheSubscribersPaymentsOrTheEmptyMessage() {
		Activity notes = menu(AppDriver.login(ZHANG, "123456", null), FeeNotesActivity.class);
		AppDriver.run(2000);
		// Rows come from the adapter, so they are checked without needing to scroll the list.
		Adapter list = ((ListView) notes.findViewById(R.id.lv_pointnotes)).getAdapter();
		assertEquals(2, list.getCount());
		// Row 1 is the later of ZHANG's two payments, split into date, time and an amount ending
		// in 元.
		assertTrue(texts(list.getView(1, null, null)).containsAll(List.of(day(1, 5), "09:30:15", "100.00元")));
		assertEquals("缴费记录显示近六个月。", text(notes, R.id.point_tip));
		// Drained so the recharge start below is the first one waiting.
		drain();
		notes.findViewById(R.id.point_exchange).performClick();
		assertEquals(FrameLayoutRecharge.class.getName(), nextIntent(1000).getComponent().getClassName());

		// Switching to WANG needs the static state cleared, as after a real logout.
		loggedOut();
		notes = menu(AppDriver.login(WANG, "111111", null), FeeNotesActivity.class);
		AppDriver.run(2000);
		// WANG has no payments, so the empty message shows.
		assertEquals(View.VISIBLE, notes.findViewById(R.id.tv_NoData).getVisibility());
		assertEquals("暂无数据", text(notes, R.id.tv_NoData));
	}

	// ------------------------------------------------------------------ this month's data use

	@Test
	public void dataTabShowsTotalUsedRankAndDataItems() {
		Activity home = home(ZHANG, "123456");
		Activity page = jump(home, "022", NowPageFlow.class);
		AppDriver.run(1000);
		// Total, used and left: 2048 - 612 = 1436 MB.
		assertEquals(List.of("2048MB", "612MB", "1436MB"),
				List.of(text(page, R.id.now_huafei), text(page, R.id.now_zhanghu), text(page, R.id.now_qianfei)));

		Activity flow = dataTab(home);
		assertEquals("2048", text(flow, R.id.textTotalFlow));
		assertEquals("612", text(flow, R.id.textUsedlFlow));
		// 612 of 2048 MB is 29.9 %, shown as 30.
		assertEquals("30", text(flow, R.id.tv_flow_percentage_num));
		assertEquals("流量充足，请放心使用", text(flow, R.id.tv_flow_desc));
		assertEquals("您本月的流量使用超过了33%的用户", text(flow, R.id.tv_flow_percentage_desc));
		// The rating is compared within 0.01.
		assertEquals(3.5f, ((RatingBar) flow.findViewById(R.id.rb_mypb)).getRating(), 0.01f);
		flow.findViewById(R.id.textView_flowuseDetail).performClick();
		// In this tab an unused item reads 0 KB, while the detail screen shows 0.0 MB for the same
		// item.
		assertTrue(texts(flow).containsAll(List.of("国内流量", "612.0 MB / 2048.0 MB", "闲时流量", "0 KB / 1024.0 MB")));
	}

	// ------------------------------------------------------------------ where the data went, saving data

	@Test
	public void whereTheDataCanGoCountsFromWhatIsLeft() {
		Activity flow = dataTab(home(ZHANG, "123456"));
		flow.findViewById(R.id.tv_whereflowtogo).performClick();
		Activity manage = next(flow, FlowManageActivity.class);
		// The left-over data handed to the next screen is 2048 - 612 = 1436 MB.
		assertEquals(1436.0, manage.getIntent().getDoubleExtra("surplusflow", 0), 0.001);
		Adapter skills = ((ListView) manage.findViewById(R.id.appinfo_list)).getAdapter();
		List<String> counts = new ArrayList<String>();
		for (int i = 0; i < skills.getCount() - 1; i++) { // the last row is the footer
			// Index 1 of each row's texts is the count line.
			counts.add(texts(skills.getView(i, null, null)).get(1));
		}
		// Each figure is 1436 times a fixed ratio with any fraction dropped, e.g. 1436 / 5 = 287.2
		// shown as 287, 1436 / 2.5 = 574.4 shown as 574, and 1436 × 200 = 287200.
		assertEquals(List.of("预计可听287首", "预计可看1436本", "预计可浏览4786分钟", "预计可看574分钟", "预计可玩287小时",
				"预计可玩718小时", "预计可发287200条"), counts);
		ListView list = (ListView) manage.findViewById(R.id.appinfo_list);
		list.getAdapter().getView(skills.getCount() - 1, null, list).performClick(); // GetAppInfo 103: an app to get
		AppDriver.run(1500);
		// dialog() returns null unless a dialog is showing, so the check fails at once without
		// one.
		assertTrue(texts(AppDriver.dialog().getWindow().getDecorView()).contains("您的手机尚未安装此应用"));
	}

	@Test
	@Config(shadows = AppTraffic.class)
	public void whereTheDataWentListsAppsByTraffic() {
		// Three installed packages with set uids; the third gets no traffic entry, so both its
		// counters read 0.
		install("com.example.music", "爱音乐", 10101);
		install("com.example.news", "新闻", 10102);
		install("com.example.quiet", "没联网", 10103);
		// Per uid {received, sent}: music uses 3 + 1 = 4 MiB, news 8 + 2 = 10 MiB.
		AppTraffic.bytes.put(10101, new long[] {3 * 1048576L, 1048576L});
		AppTraffic.bytes.put(10102, new long[] {8 * 1048576L, 2 * 1048576L});
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowManageActivity.class);
		intent.putExtra("flowStatistics", true); // as UserPackageFlowActivity's 流量去哪儿了 and appId 028 send it
		Activity manage = AppDriver.start(intent);
		Adapter apps = ((ListView) manage.findViewById(R.id.appinfo_list)).getAdapter();
		// Only the two apps with traffic are listed; the quiet one with 0 bytes is left out.
		assertEquals(2, apps.getCount());
		List<String> first = texts(apps.getView(0, null, null));
		// Sorted by traffic, most first: news with 10 MiB ahead of music with 4 MiB.
		assertEquals("新闻", first.get(0));
		// Formatter.formatFileSize builds the expected text, so it matches the device's own size
		// format.
		assertTrue(first.contains(Formatter.formatFileSize(manage, 10 * 1048576L)));
		assertEquals("爱音乐", texts(apps.getView(1, null, null)).get(0));
	}

	@Test
	public void saveDataTabsShowTipsWifiAndDataCards() {
		Activity flow = dataTab(home(ZHANG, "123456"));
		flow.findViewById(R.id.ll_saveflow).performClick();
		Activity save = next(flow, ActivitySaveFlow.class);
		// ActivitySaveFlow is an ActivityGroup; its open tab is fetched by the id SaveFlowOpen
		// from the local activity manager.
		Activity open = ((ActivityGroup) save).getLocalActivityManager().getActivity("SaveFlowOpen");
		open.findViewById(R.id.tv_wifi).performClick();
		// The start is read from the application's shadow rather than the tab's; the wifi entry
		// must ask for server-net type 3.
		Intent wifi = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Server_Net.class.getName(), wifi.getComponent().getClassName());
		assertEquals("3", wifi.getStringExtra("serverNet_type"));
		open.findViewById(R.id.tv_flowcard).performClick(); // GetAppInfo 035: the server names the data top-up
		assertEquals(FrameLayoutRecharge.class.getName(), nextIntent(2000).getComponent().getClassName());

		// rllayout2 switches the group to its second tab, whose tip text is then on screen.
		save.findViewById(R.id.rllayout2).performClick();
		assertTrue(texts(save).toString(), texts(save).contains("安卓手机默认连网即查询系统更新解决方案：在“设置”中关闭自动更新。"));
	}

	// ------------------------------------------------------------------ broadband

	@Test
	public void broadbandListsProvincesAndOpensTheOwnProvincesService() {
		// appId 033 opens broadband troubleshooting; ZHANG's province 上海 is preselected.
		Activity broadband = jump(AppDriver.login(ZHANG, "123456", null), "033", BroadbandObstacleActivity.class);
		AppDriver.run(2000);
		assertEquals("上海", text(broadband, R.id.tv_province));
		GridView grid = (GridView) broadband.findViewById(R.id.gv_city);
		List<String> provinces = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			provinces.add(texts(grid.getAdapter().getView(i, null, grid)).get(0));
		}
		assertEquals(List.of("上海", "北京", "广东"), provinces);

		broadband.findViewById(R.id.tv_goin).performClick();
		Intent web = shadowOf(broadband).getNextStartedActivity();
		assertEquals(ActivityWebContentActivity.class.getName(), web.getComponent().getClassName());
		// The entry URL carries a ReqParam JSON with the subscriber's number and the app's current
		// token.
		assertTrue(web.getStringExtra("HTMLURL"),
				web.getStringExtra("HTMLURL").startsWith("http://kefu.example/broadband/sh.html?ReqParam={\"mobile\":\"" + ZHANG));
		assertTrue(web.getStringExtra("HTMLURL").contains("\"token\":\"" + ((MyApp) broadband.getApplication()).getToken() + "\""));

		// A click on position 1, 北京, only toasts because that province has no page yet.
		grid.performItemClick(null, 1, 1); // 北京: open, but no page yet
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ VIP privileges and manager

	@Test
	public void vipPrivilegesOfTheProvince() {
		Activity vip = menu(AppDriver.login(ZHANG, "123456", null), MyHonourEnjoyActivity.class);
		AppDriver.run(2000);
		Adapter list = ((ListView) vip.findViewById(R.id.myhonourenjoy_list)).getAdapter();
		assertEquals(5, list.getCount()); // the header and 上海's four privileges
		// Row 4 is the last privilege; its texts are the name followed by one mark per column.
		assertEquals(List.of("浦东机场免费停车", "√", "-", "-"), texts(list.getView(4, null, null)));
	}

	@Test
	public void personalCentreCallsTheVipManagerOrTheProvincesPage() {
		Activity me = personalCentre(ZHANG, "123456");
		assertEquals(View.VISIBLE, me.findViewById(R.id.personal_kefu).getVisibility());
		// ZHANG has a manager, so the call button shows with working hours.
		assertEquals("(09:00—18:00)", text(me, R.id.tv_person_worktime));
		me.findViewById(R.id.personal_kefu).performClick();
		Intent call = shadowOf(me).getNextStartedActivity();
		// Tapping dials the manager's number directly.
		assertEquals("tel:02155550101", call.getDataString());

		loggedOut();
		me = personalCentre(LI, "654321"); // 北京 has a one-tap call page
		me.findViewById(R.id.personal_kefu).performClick();
		Intent web = shadowOf(me).getNextStartedActivity();
		assertEquals(ActivityWebContentActivityMore.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("HTMLURL").startsWith("http://kefu.example/vip/call_bj.html?ReqParam="));

		loggedOut();
		me = personalCentre(WANG, "111111"); // no manager, no page
		// WANG has neither a manager nor a page, so the button is hidden.
		assertEquals(View.GONE, me.findViewById(R.id.personal_kefu).getVisibility());
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void aStaleTokenShowsTheRetryPage() {
		Activity login = AppDriver.login(ZHANG, "123456", null);
		KefuServer.expireTokens();
		Activity detail = AppDriver.start(new Intent(login, UserFeeDetailActivity.class));
		AppDriver.run(1500);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.refresh_page_sub_life).getVisibility());
		assertEquals("数据请求失败哦，请稍后再试", text(detail, R.id.tv_refresh_hint));
		Activity flows = menu(detail, UserFlowHistoryActivity.class); // the data history: not "no data"
		AppDriver.run(1500);
		assertEquals(View.VISIBLE, flows.findViewById(R.id.refresh_page_sub_life).getVisibility());
	}

	@Test
	public void packageDetailRefetchesOnlyAfterAMinute() {
		Activity login = AppDriver.login(LI, "654321", null);
		AppDriver.start(new Intent(login, UserFeeDetailActivity.class));
		AppDriver.run(1000);
		Activity again = AppDriver.start(new Intent(login, UserFeeDetailActivity.class));
		AppDriver.run(1000);
		// Two openings within a minute make one request: the second screen reuses the cached
		// package and still shows 722.
		assertEquals(1, count("/fee/userPackage"));
		assertTrue(texts(again).contains("722"));

		// Moving the stored fetch time back 61 s makes the cache older than a minute, so the third
		// opening asks again.
		GlobalVar.userPackageTime -= 61000;
		AppDriver.start(new Intent(login, UserFeeDetailActivity.class));
		AppDriver.run(1000);
		assertEquals(2, count("/fee/userPackage"));
	}

	@Test
	public void figuresRoundHalfUp() {
		// 1.25 is exact in binary, so this shows half-up rounding: half-even would give 1.2.
		assertEquals("1.3", FormatTools.numberFormat(1.25, 1));
		// 626688 / 1024 is exactly 612, printed with one decimal.
		assertEquals("612.0", FormatTools.numberFormat(626688 / 1024.0, 1));
		// NaN (0.0 / 0.0) is printed as 0.0, not as NaN.
		assertEquals("0.0", FormatTools.numberFormat(0.0 / 0.0, 1));
	}

	// ------------------------------------------------------------------ helpers

	/** What the app clears when the subscriber logs out (MoreActivity.clearAllLoginData), and the dao caches. */
	private static void loggedOut() {
		// Resets the login fields as the logout does; isLogin takes the value the app sets on
		// logout.
		GlobalVar.userName = "";
		SurfingConstant.isLogin = "1";
		GlobalVar.Province = "";
		// Cached query results of the daos and of SurfingConstant are dropped, so screens fetch
		// afresh for the next subscriber.
		UserFeeDao.mapList = null;
		UserFeeDao.chargingList = null;
		UserPackageDao.mapList = null;
		UserPackageDao.historyList = null;
		SurfingConstant.packageList = null;
		SurfingConstant.flowItems = null;
		SurfingConstant.flowItems2 = null;
		SurfingConstant.fp = null;
		// Each figure has a second variant with the suffix _two, and both are emptied, e.g.
		// userExpenses_fee and userExpenses_fee_two; home() waits for userExpenses_fee to fill
		// again.
		for (String f : new String[] {"fee", "balance", "arrearage", "totalFlow", "usedFlow"}) {
			ReflectionHelpers.setStaticField(SurfingConstant.class, "userExpenses_" + f, "");
			ReflectionHelpers.setStaticField(SurfingConstant.class, "userExpenses_" + f + "_two", "");
		}
		// The last-fetch times go to 0, so no cached data counts as recent;
		// packageDetailRefetchesOnlyAfterAMinute works on the same userPackageTime.
		for (String f : new String[] {"feeActivityTime", "flowActivityTime", "userPackageTime", "userFeeHistoryTime",
				"userFlowHistoryTime"}) {
			ReflectionHelpers.setStaticField(GlobalVar.class, f, 0L);
		}
		// Both in-progress flags are set false so no fetch is marked as running at the start.
		for (String f : new String[] {"isGettingHistory", "isGettingCharging"}) {
			ReflectionHelpers.setStaticField(UserFeeDao.class, f, false);
		}
		// count() then sees only requests made after this point.
		KefuServer.clearRequests();
	}

	/** Logs in and lands on the home, which loads the subscriber's summary. */
	private static Activity home(String number, String password) {
		Activity home = AppDriver.login(number, password, NewIndexActivity.class.getName());
		// Waits up to 50 × 100 ms, about 5 s, for the summary to fill userExpenses_fee; it returns
		// the home even if it never does.
		for (int i = 0; i < 50 && SurfingConstant.userExpenses_fee.isEmpty(); i++) {
			AppDriver.run(100);
		}
		return home;
	}

	/** The push/menu jump by appId (IndexJumpUtils.JumpMethod), and the screen it starts. */
	private static Activity jump(Activity from, String appId, Class<? extends Activity> target) {
		// Drained so next() picks up the jump's own start and not one left from earlier.
		drain();
		// Only the appId and the source activity vary here; the other arguments stay empty, false
		// or null.
		IndexJumpUtils.getInstance().JumpMethod(appId, "", "", false, from, null);
		return next(from, target);
	}

	/** A server menu item naming the screen (childappType 5), tapped: IndexJumpUtils.JumpTo starts it. */
	private static Activity menu(Activity from, Class<? extends Activity> screen) {
		return menu(from, screen, screen);
	}

	/**
	 * named and target differ when the app sends a named screen elsewhere, as a menu naming
	 * UserFeeActivity opens NowPageFee.
	 */
	private static Activity menu(Activity from, Class<? extends Activity> named, Class<? extends Activity> target) {
		MyAppInfo item = new MyAppInfo();
		item.setChildappType("5");
		item.setAppClassName(named.getName());
		drain();
		IndexJumpUtils.getInstance().JumpTo(from, null, new ArrayList<MyAppInfo>(List.of(item)));
		return next(from, target);
	}

	/** The fee tab (ActToolsUtil.QueryFee) with its data loaded: the tab's activity. */
	private static Activity feeTab(Activity from) {
		drain();
		ActToolsUtil.QueryFee(from, true);
		// The fee frame is started, then given time to load its tab.
		return tab(next(from, FrameLayoutZt.class));
	}

	/** The data tab (ActToolsUtil.QueryFlow) with its data loaded: the tab's activity. */
	private static Activity dataTab(Activity from) {
		drain();
		ActToolsUtil.QueryFlow(from, true);
		return tab(next(from, FrameLayoutZt.class));
	}

	private static Activity tab(Activity group) {
		// 2.5 s lets the tab load its data before the group's current child activity is returned.
		AppDriver.run(2500);
		return ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
	}

	private static Activity personalCentre(String number, String password) {
		Activity login = AppDriver.login(number, password, null);
		// PersonalCenterActivity is started from the screen after login and given 2.5 s for its
		// data.
		Activity me = AppDriver.start(new Intent(login, PersonalCenterActivity.class));
		AppDriver.run(2500);
		return me;
	}

	/** Starts the activity the app asked for last, which must be of class target. */
	private static Activity next(Activity from, Class<? extends Activity> target) {
		// Waits up to 2 s for the app to start something.
		Intent intent = nextIntent(2000);
		assertEquals(target.getName(), intent.getComponent().getClassName());
		return AppDriver.start(intent);
	}

	/** Forgets the activities started so far. */
	private static void drain() {
		// Runs the looper briefly first so pending starts are recorded; the loop body is empty
		// because each call already removes one intent.
		AppDriver.run(50);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	private static Intent nextIntent(long millis) {
		Intent intent = null;
		// Polls every 50 ms until a start is recorded or the time runs out, then returns null.
		for (long end = System.currentTimeMillis() + millis; intent == null && System.currentTimeMillis() < end;) {
			AppDriver.run(50);
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return intent;
	}

	private static void install(String packageName, String label, int uid) {
		// Registers a package whose uid keys the AppTraffic counters and whose label is the name
		// the list shows.
		PackageInfo p = new PackageInfo();
		p.packageName = packageName;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = packageName;
		p.applicationInfo.uid = uid;
		p.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	private static int count(String path) {
		int n = 0;
		for (KefuServer.Req r : KefuServer.requests()) {
			// Matches by path ending, so the host and any prefix do not matter.
			n += r.path.endsWith(path) ? 1 : 0;
		}
		return n;
	}

	/** The bars of the n months before this one, oldest first. */
	private static Map<String, Float> months(int n, Float... values) {
		// Keys are month numbers without the year: if this is month 3 and n = 6, i = 0 gives "9"
		// and i = 5 gives "2". values needs at least n entries.
		Map<String, Float> m = new HashMap<String, Float>();
		for (int i = 0; i < n; i++) {
			m.put(String.valueOf(YearMonth.now().minusMonths(n - i).getMonthValue()), values[i]);
		}
		return m;
	}

	/** yyyy.MM.dd of day d, monthsAgo months back. */
	private static String day(int monthsAgo, int d) {
		// With monthsAgo = 1 and d = 5, this is the fifth day of last month, in year.month.day
		// form with dots.
		return YearMonth.now().minusMonths(monthsAgo).atDay(d).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
	}

	private static String text(Activity a, int id) {
		// Casts to TextView, so id must name one.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> texts(Activity a) {
		return AppDriver.texts(a.getWindow().getDecorView());
	}

	private static List<String> texts(View v) {
		return AppDriver.texts(v);
	}

	/** The device's per-app traffic (TrafficStats), as a test sets it: uid -> {received, sent}. */
	@Implements(TrafficStats.class)
	public static class AppTraffic {
		/**
		 * Per uid, index 0 holds received and index 1 sent bytes; a uid not in the map reads 0
		 * both ways. The map is static and stays filled after the test that sets it.
		 */
		static final Map<Integer, long[]> bytes = new HashMap<Integer, long[]>();

		@Implementation
		protected static long getUidRxBytes(int uid) {
			return bytes.containsKey(uid) ? bytes.get(uid)[0] : 0;
		}

		@Implementation
		protected static long getUidTxBytes(int uid) {
			return bytes.containsKey(uid) ? bytes.get(uid)[1] : 0;
		}
	}
}

/*
 * Robolectric tests that start the home and launcher screens with intents, tap their views, and
 * check three things: which screen the app starts next, what the screens show for different
 * logged-in numbers, and which log requests KefuServer records. setUp starts KefuServer, fetches
 * an anonymous token and clears the cached subscriber summary, so each test begins logged out.
 * Robolectric keeps one started-activity queue for the whole application. The helpers therefore
 * call drain before an action and AppDriver.next after it, so they read only the intent that
 * action produced. waitForText and the polling loops run the app in 100 ms steps up to a
 * wall-clock limit.
 */
package com.lanvadex.kefu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lanvadex.kefu.AppDriver;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.AboutActivity;
import com.lanvadex.kefu.activity.ActivityAreaActivity;
import com.lanvadex.kefu.activity.ActivityWebContentActivity;
import com.lanvadex.kefu.activity.ChannelsActivity;
import com.lanvadex.kefu.activity.ChildAppActivity;
import com.lanvadex.kefu.activity.ChildModuleActivity;
import com.lanvadex.kefu.activity.HotlineMainActivity;
import com.lanvadex.kefu.activity.InterRoamMainActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.Mains;
import com.lanvadex.kefu.activity.MoreActivity;
import com.lanvadex.kefu.activity.NoticesMainActivity;
import com.lanvadex.kefu.activity.PersonalCenterActivity;
import com.lanvadex.kefu.activity.SMSServiceActivity;
import com.lanvadex.kefu.activity.Server_Net;
import com.lanvadex.kefu.activity.SysNoticeDetail;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.frame.FrameLayoutAppManager;
import com.lanvadex.kefu.frame.FrameLayoutQueryBusiness;
import com.lanvadex.kefu.frame.FrameLayoutRecharge;
import com.lanvadex.kefu.frame.FrameLayoutServiceNet;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.util.GlobalVar;

import stubserver.KefuServer;

/** The home, its menus and jumps and the visit logs it posts, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		AppDriver.network(true);
		// The server must be running before the token request below is made.
		KefuServer.start();
		GlobalVar.userName = "";
		SurfingConstant.isLogin = "1";
		AppDriver.token(); // the splash's anonymous token, whose answer places the client ([defaults] of the stand-in)
		// Clears the cached figures so the amounts asserted later can only come from a login made
		// in the test.
		loggedOut();
	}

	// ------------------------------------------------------------------ the home

	@Test
	public void homeShowsTheLoggedInSubscribersFiguresAndNotices() {
		PackageInfo shlife = new PackageInfo();
		shlife.packageName = "com.example.shlife"; // the app the server lists for 上海
		// The server-listed app appears in the grid only once its package is installed, as the
		// next test's expected names also show.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(shlife);
		Activity home = AppDriver.login("18912345678", "123456", NewIndexActivity.class.getName());
		// Waits for the balance, which arrives after login, before checking the other figures.
		List<String> texts = waitForText(home, "58.30元");
		assertTrue(texts.toString(), texts.containsAll(List.of("58.30元", "2350分", "300分", "612.0MB", "2.0GB")));
		GridView icons = (GridView) home.findViewById(R.id.gv_main);
		// The installed server app is added to the grid asynchronously.
		AppDriver.until(() -> names(icons).contains("上海生活"));
		notices(home, "上海部分地区网络升级");
		assertEquals(4, ((ListView) home.findViewById(R.id.lv_sysnotice)).getAdapter().getCount()); // 上海's and every province's

		// the greeting opens the login; 李娜 logs in and the home comes back as hers, placed in 北京
		AppDriver.loginFrom(home, R.id.layout_list, "13301010101", "654321");
		// The second login replaces every figure with that subscriber's.
		texts = waitForText(home, "129.00元");
		assertTrue(texts.toString(), texts.containsAll(List.of("129.00元", "860分", "0分", "980.0MB", "1.0GB")));
		Activity li = home;
		// Once the subscriber is placed in another province, the grid drops the province-specific
		// app.
		AppDriver.until(() -> !names(icons).contains("上海生活"));
		AppDriver.until(() -> ((TextView) li.findViewById(R.id.show_username)).getText().toString().contains("李娜"));
		texts = notices(home, "北京营业厅搬迁通知");
		// The notices now hold the new province's entry and not the old one.
		assertTrue(texts.toString(), texts.contains("北京营业厅搬迁通知") && !texts.contains("上海部分地区网络升级"));
		// a login over hers: 王芳's own figures
		AppDriver.loginFrom(home, R.id.layout_list, "18900000003", "111111");
		// A third login replaces the figures again; the previous balance is gone.
		texts = waitForText(home, "19.90元");
		assertTrue(texts.toString(), texts.contains("500.0MB") && !texts.contains("129.00元"));
	}

	@Test
	public void iconGridShowsLocalAndInstalledServerAppsAndOpensTheirScreens() {
		PackageInfo shlife = new PackageInfo();
		shlife.packageName = "com.example.shlife";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(shlife);
		AppDriver.token();
		// Started without logging in, so the gated icons send to login.
		Activity home = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), NewIndexActivity.class));
		waitForText(home, "上海生活");
		GridView grid = (GridView) home.findViewById(R.id.gv_main);
		// the five local icons, the installed app the server lists for 上海, and the plus icon
		assertEquals(List.of("国际漫游", "服务网点", "服务热线", "短信客服", "活动专区", "上海生活", ""), names(grid));

		// click returns the intent the tap queued; index 0 is the first local icon.
		assertEquals(InterRoamMainActivity.class.getName(), click(home, grid, 0).getComponent().getClassName());
		assertEquals(FrameLayoutServiceNet.class.getName(), click(home, grid, 1).getComponent().getClassName());
		assertEquals(HotlineMainActivity.class.getName(), click(home, grid, 2).getComponent().getClassName());
		Intent sms = click(home, grid, 3); // logged out: to login first
		assertEquals(LoginActivity.class.getName(), sms.getComponent().getClassName());
		// sourceActivity carries the screen to open once login succeeds.
		assertEquals(SMSServiceActivity.class.getName(), sms.getStringExtra("sourceActivity"));
		Intent area = click(home, grid, 4);
		assertEquals(LoginActivity.class.getName(), area.getComponent().getClassName());
		assertEquals(ActivityAreaActivity.class.getName(), area.getStringExtra("sourceActivity"));
		// Index 6 is the trailing plus icon; index 5, the server app, is not tapped.
		assertEquals(FrameLayoutAppManager.class.getName(), click(home, grid, 6).getComponent().getClassName());
	}

	@Test
	public void footerTabsOpenTheirScreens() {
		Activity about = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
		int[] tabs = {R.id.iv_footer_home, R.id.iv_footer_notices, R.id.iv_footer_ctbeauty, R.id.iv_footer_user,
				R.id.iv_footer_near, R.id.iv_footer_more};
		Class<?>[] screens = {NewIndexActivity.class, NoticesMainActivity.class, ChannelsActivity.class,
				PersonalCenterActivity.class, Server_Net.class, MoreActivity.class};
		for (int i = 0; i < tabs.length; i++) {
			// Each tap queues one intent, and getNextStartedActivity takes it before the next tap.
			about.findViewById(tabs[i]).performClick();
			Intent next = shadowOf(about).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
		// the home's own bottom bar: 语音 opens the voice service, 更多 the More screen
		AppDriver.token();
		Activity home = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), NewIndexActivity.class));
		home.findViewById(R.id.lay_bottom_voice_control).performClick();
		assertEquals(ChannelsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.bottom_more).performClick();
		assertEquals(MoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	// ------------------------------------------------------------------ deep links

	@Test
	public void deepLinksThroughMainsLandOnTheirScreen() {
		// mains follows the started screens until the target class appears.
		assertTrue(mains("{\"typeCode\":\"personalCenter\"}", PersonalCenterActivity.class) instanceof PersonalCenterActivity);
		assertTrue(mains("{\"typeCode\":\"notices\"}", NoticesMainActivity.class) instanceof NoticesMainActivity);
		// an unknown typeCode stays on the home
		assertNull(AppDriver.next(mains("{\"typeCode\":\"weather\"}", NewIndexActivity.class), 1000));
		assertEquals("", GlobalVar.start_params); // done once
		// feedback logged out asks to log in first
		mains("{\"typeCode\":\"feedBack\"}", NewIndexActivity.class);
		// Logged out, a feedback link shows a login prompt dialog instead of starting a screen.
		assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).toString().contains("请登录后进行反馈"));
	}

	// ------------------------------------------------------------------ push jumps

	@Test
	public void pushJumpHandedToTheHomeRoutesByAppId() {
		// appId 005 routes to the hotline screen.
		assertEquals(HotlineMainActivity.class.getName(), push("{\"appId\":\"005\"}").getComponent().getClassName());
		// appId 0 opens a notice detail, and objId is passed on as the ID extra.
		Intent notice = push("{\"appId\":\"0\",\"objId\":\"9002\"}");
		assertEquals(SysNoticeDetail.class.getName(), notice.getComponent().getClassName());
		assertEquals("9002", notice.getStringExtra("ID"));
		// an appId the table does not know: back to the start
		assertEquals(Mains.class.getName(), push("{\"appId\":\"999\"}").getComponent().getClassName());
		// a gated item logged out: to login, then to that item
		Intent gated = push("{\"appId\":\"026\"}");
		assertEquals(LoginActivity.class.getName(), gated.getComponent().getClassName());
		assertEquals(ActivityAreaActivity.class.getName(), gated.getStringExtra("sourceActivity"));
	}

	// ------------------------------------------------------------------ the server-configured launcher

	@Test
	public void moreListsTheServersItemsAndStartsThem() {
		// Logged in with no destination, so the returned login screen serves below as the context
		// for GetAppInfo calls.
		Activity login = AppDriver.login("18912345678", "123456", null);
		Activity more = AppDriver.start(moreIntent());
		waitForText(more, "服务热线");
		GridView grid = (GridView) more.findViewById(R.id.gv_childapp);
		assertEquals(List.of("查询办理", "积分俱乐部", "服务热线", "搜搜问问"), names(grid));
		// Index 2 starts the hotline screen, with the item's name passed as title.
		Intent hotline = click(more, grid, 2);
		assertEquals(HotlineMainActivity.class.getName(), hotline.getComponent().getClassName());
		assertEquals("服务热线", hotline.getStringExtra("title"));
		// Index 3 opens a web page whose HTMLURL carries ReqParam JSON starting with the logged-in
		// number.
		Intent web = click(more, grid, 3);
		assertEquals(ActivityWebContentActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("HTMLURL").startsWith("http://m.knowledge.example/v3/xiaozhi/?ReqParam={\"mobile\":\"18912345678\""));

		// GetAppInfo: what an appId opens, by its kind
		assertEquals(FrameLayoutRecharge.class.getName(), appInfo(login, "023").getComponent().getClassName());
		assertEquals(ActivityAreaActivity.class.getName(), appInfo(login, "026").getComponent().getClassName());
		Intent points = appInfo(login, "204");
		assertEquals(ActivityWebContentActivity.class.getName(), points.getComponent().getClassName());
		assertEquals("兑积分", points.getStringExtra("HEADNAME"));
		assertNull(appInfo(login, "777")); // unknown appId: no jump
	}

	@Test
	public void moreLoggedOutGoesToLogin() {
		// Logged out, the launcher starts login at once, naming the home as where to return.
		Activity more = AppDriver.start(moreIntent());
		Intent next = shadowOf(more).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(NewIndexActivity.class.getName(), next.getStringExtra("sourceActivity"));
	}

	// ------------------------------------------------------------------ 查询办理

	@Test
	public void queryHubShowsItsTabs() {
		AppDriver.login("18912345678", "123456", null);
		Activity more = AppDriver.start(moreIntent());
		waitForText(more, "查询办理");
		// Index 0, "查询办理", starts the query hub.
		Intent hubIntent = click(more, (GridView) more.findViewById(R.id.gv_childapp), 0);
		assertEquals(FrameLayoutQueryBusiness.class.getName(), hubIntent.getComponent().getClassName());
		Activity hub = AppDriver.start(hubIntent);
		List<String> texts = waitForText(hub, "话费查询");
		// the tabs 查询 · 缴费 · 办理; 查询 shows the server's sections and their items
		assertTrue(texts.toString(), texts.containsAll(List.of("查询办理", "查询", "缴费", "办理", "账户查询", "话费查询", "积分查询")));
		// The right tab swaps in another child activity, given 500 ms to load its sections.
		hub.findViewById(R.id.tv_tab_right).performClick();
		AppDriver.run(500);
		texts = AppDriver.texts(hub.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("业务办理", "充话费", "密码重置", "套餐变更")));
		// The hub is an ActivityGroup; its current child shows the right tab's items.
		assertTrue(((ActivityGroup) hub).getLocalActivityManager().getCurrentActivity() instanceof ChildModuleActivity);
	}

	// ------------------------------------------------------------------ web pages

	@Test
	public void webPageShowsTheSuspendedMessage() {
		AppDriver.login("18912345678", "123456", null);
		Activity more = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
		more.findViewById(R.id.user_manual).performClick(); // 使用指南: appId 205 from the server
		// Waits up to 3 s, because the guide's URL comes from a server reply.
		Intent web = AppDriver.next(more, 3000);
		assertTrue(web.getStringExtra("HTMLURL").startsWith("http://kefu.example/guide/index.html?ReqParam="));
		AppDriver.start(web);
		// The web screen itself only reports that it is suspended.
		assertEquals("功能暂停使用，请使用最新的欢Go客户端", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ visit logs

	@Test
	public void visitLogsReachTheServer() {
		AppDriver.login("18912345678", "123456", null);
		// The token from this login; logs sent under any other token are not counted.
		String token = ((MyApp) RuntimeEnvironment.getApplication()).getToken();
		Activity home = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), NewIndexActivity.class));
		// Opening the notices drawer is one of the actions whose PostJump logs are checked below.
		home.findViewById(R.id.handle).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((MyApp) home.getApplicationContext()).setApplyid("1308046");
		home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.lanvadex.jf10000")));
		// Polls up to 15 s of wall-clock time for the install log, the last one expected.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
				&& logged("/clientuni/services/AppManage/PostAppInstall", token, "apply_id", "1308046") == null;) {
			AppDriver.run(100);
		}
		assertNotNull(logged("/clientuni/services/ClientAction/PostJump", token, "jumpDest", "应用大厅"));
		assertNotNull(logged("/clientuni/services/ClientAction/PostJump", token, "jumpDest", "消息提醒"));
		assertNotNull(logged("/clientuni/services/AppManage/PostAppInstall", token, "apply_id", "1308046"));
	}

	// ------------------------------------------------------------------ helpers

	/** What the app's logout (PersonalCenterActivity) clears: the subscriber's cached summary. */
	private static void loggedOut() {
		GlobalVar.userName = "";
		SurfingConstant.isLogin = "1";
		// Figures a previous login cached; left set, they could show before this test's own login
		// answers.
		SurfingConstant.userExpenses_fee = "";
		SurfingConstant.userExpenses_balance = "";
		SurfingConstant.userExpenses_totalFlow = "";
		SurfingConstant.userExpenses_usedFlow = "";
		SurfingConstant.userExpenses_currentPoint = "";
		SurfingConstant.userExpenses_expirePoint = "";
	}

	/** Opens the home's notices drawer until the notice shows (or 15 s), then closes it; the texts shown. */
	private static List<String> notices(Activity home, String notice) {
		// The handle opens the drawer; idling a second runs what the main looper had scheduled
		// within that time.
		home.findViewById(R.id.handle).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		List<String> texts = waitForText(home, notice);
		// Closed again so the drawer does not stay open over later steps.
		home.findViewById(R.id.closeBtn).performClick();
		return texts;
	}

	/** An outside app starts Mains with start_params; follows the app until target (or 20 s). */
	private static Activity mains(String startParams, Class<? extends Activity> target) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Mains.class);
		intent.putExtra("start_params", startParams);
		// Clears earlier intents so follow only sees what Mains starts.
		drain();
		// Gives up after 20 s of following.
		return AppDriver.follow(AppDriver.start(intent), target, 20000);
	}

	/** Mains hands a push's ReqParam on to the home; the screen the home then starts. */
	private static Intent push(String reqParam) {
		// A fresh token and an empty queue before the home starts with the push's ReqParam.
		AppDriver.token();
		drain();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewIndexActivity.class);
		intent.putExtra("ReqParam", reqParam);
		// Waits up to 1 s for the screen the home starts.
		return AppDriver.next(AppDriver.start(intent), 1000);
	}

	/** IndexJumpUtils' "更多" (appId 014). */
	private static Intent moreIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildAppActivity.class);
		intent.putExtra("id", "474");
		intent.putExtra("title", "更多");
		intent.putExtra("type", "5");
		intent.putExtra("isJumpVisitorLog", false);
		return intent;
	}

	/** GetAppInfo as IndexJumpUtils calls it (the home's handler jumps); the screen started, or null. */
	private static Intent appInfo(Activity from, String appId) {
		// This static on NewIndexActivity is reset so each call starts from the same state.
		NewIndexActivity.clickView = null;
		drain();
		// The jump itself is made by the home's static handler once the GetAppInfo reply arrives.
		NewIndexActivity.GetAppInfo(from, NewIndexActivity.Newhandler, appId);
		// null if no screen starts within 1.5 s.
		return AppDriver.next(from, 1500);
	}

	/** Runs the app until the screen shows the text (or 15 s); the screen's texts. */
	private static List<String> waitForText(Activity a, String text) {
		long end = System.currentTimeMillis() + 15000;
		List<String> texts = AppDriver.texts(a.getWindow().getDecorView());
		// On timeout the last texts are returned anyway, so callers assert on them rather than
		// relying on this loop.
		while (!texts.contains(text) && System.currentTimeMillis() < end) {
			AppDriver.run(100);
			texts = AppDriver.texts(a.getWindow().getDecorView());
		}
		return texts;
	}

	/** Forgets the screens started so far (Robolectric keeps one queue for the whole app). */
	private static void drain() {
		// Each call removes one queued intent; the empty loop body stops at the first null.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each item is built fresh with a null convertView, so items not laid out on screen
			// are named too.
			View item = grid.getAdapter().getView(i, null, grid);
			// The home grid's items use tv_iconName and the launcher grid's use tv_appName, so
			// whichever is present is read.
			TextView name = (TextView) item.findViewById(item.findViewById(R.id.tv_iconName) != null
					? R.id.tv_iconName : R.id.tv_appName);
			names.add(name.getText().toString());
		}
		return names;
	}

	/** Taps item i of the grid; the screen the app then starts. */
	private static Intent click(Activity a, GridView grid, int i) {
		drain();
		View item = grid.getAdapter().getView(i, null, grid);
		// The listener is called directly with the built item, using the position as the id.
		grid.getOnItemClickListener().onItemClick((AdapterView<?>) grid, item, i, i);
		return AppDriver.next(a, 1000);
	}

	/** The log request with this token and field value, or null. */
	private static KefuServer.Req logged(String path, String token, String key, String value) {
		// Searches oldest first and needs the token to match, so logs sent under the anonymous
		// token are not counted.
		for (KefuServer.Req r : KefuServer.requests()) {
			if (r.path.equals(path) && token.equals(r.param("token")) && value.equals(r.param(key))) {
				return r;
			}
		}
		return null;
	}
}

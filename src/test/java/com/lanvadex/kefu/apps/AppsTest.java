/*
 * Robolectric tests that drive the app's companion-app features against the stub KefuServer: the
 * app manager's installed and installable tabs, resumable APK downloads, starting or offering
 * companion apps from the home screen, app detail pages and the play-your-phone screen. Each test
 * installs packages through the shadow package manager and opens screens with AppDriver. It then
 * checks the intents the app asked to start and the requests the stub server recorded. setUp
 * resets the static globals the app keeps between screens, so each test begins like a fresh
 * launch. The helpers next() and drain() both consume the application's queue of started
 * activities, so drain() must run before a step whose next() should see only new screens.
 */
package com.lanvadex.kefu.apps;

import static com.lanvadex.kefu.AppDriver.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.lanvadex.kefu.AppDriver;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.AboutActivity;
import com.lanvadex.kefu.activity.ActivityWebContentActivity;
import com.lanvadex.kefu.activity.AppDetailActivity;
import com.lanvadex.kefu.activity.AppDetail_DcActivity;
import com.lanvadex.kefu.activity.AppInstallableActivity;
import com.lanvadex.kefu.activity.ChannelsActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.NetworkAppInstalledActivity;
import com.lanvadex.kefu.activity.PlayPhoneActivity;
import com.lanvadex.kefu.activity.ServiceEstimate;
import com.lanvadex.kefu.bean.DownloadTask;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.frame.FrameLayoutAppManager;
import com.lanvadex.kefu.index.IndexJumpUtils;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.network.download.APKManager;
import com.lanvadex.kefu.network.download.AppManagerCacheData;
import com.lanvadex.kefu.network.download.DownloadProgressListener;
import com.lanvadex.kefu.network.download.DownloadTaskManager;
import com.lanvadex.kefu.network.download.FileDownloader;
import com.lanvadex.kefu.network.download.FileService;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.CryptUtils;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.view.ChildModuleListItem;

import stubserver.Apps;
import stubserver.KefuServer;

/** Companion apps, app management and its downloads, app detail, "play your phone". */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {

	/**
	 * Prefix of the service paths the stub server records, joined with an AppManage path when a
	 * test checks which report the app sent.
	 */
	private static final String API = "/clientuni/services";
	/**
	 * Package names of two catalogue apps that the tests install, start or download.
	 */
	private static final String JF = "com.lanvadex.jf10000";
	private static final String KNOW = "com.cndatacom.know10000.view";
	/**
	 * Download URL of the first app's APK, used both as the downloader's source and as the key
	 * under which FileService records how many bytes have arrived.
	 */
	private static final String JF_APK = "http://downloads.example:8004/apk/jf10000.apk";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Captured when the class is set up so tearDown can put back the brand that the
	 * play-your-phone tests overwrite through reflection.
	 */
	private final String brand = Build.BRAND;

	@Before
	public void setUp() {
		// The network is switched on before anything else so the screens opened later make their
		// requests to the stub server.
		AppDriver.network(true);
		KefuServer.start();
		GlobalVar.userName = "";
		SurfingConstant.isLogin = "1";
		// what a new start of the app holds: no app lists, no update found yet, downloads into its own folder
		APKManager.clearn();
		AppManagerCacheData.clearn();
		// With these flags reset, the manager screens register their install and uninstall
		// receivers again and reload their lists instead of reusing those of an earlier test.
		AppManagerCacheData.broastIsExist_installAndUnstall = false;
		GlobalVar.isNetworkAppInstalledActivityDestory = true;
		// The home's version checks fill these update fields, and tests wait on them, so they
		// start empty to keep the wait from passing early.
		AppUpdateType.jf10000HasUpdate = false;
		AppUpdateType.jf10000_downurl = "";
		AppUpdateType.appClass_downurl = "";
		GlobalVar.countflow = "";
		// Points the app's storage at its download folder so APKs land under the application's
		// files directory, where the download test also looks.
		Tools.initPath(app, "SurfingMSC", "SurfingDowns");
		// The three counts are total, free and available blocks, so 50000 available blocks at
		// Robolectric's block size are enough for the 3 MB downloads.
		ShadowStatFs.registerStats(app.getFilesDir(), 100000, 50000, 50000); // 200 MB free
		// A negative limit means the stub download server sends the whole file without dropping
		// the connection.
		Apps.breakAfter = -1;
		// Empties the queue of started activities and the server's request log, so next() and
		// received() only see what the test itself causes.
		drain();
		KefuServer.clearRequests();
	}

	@After
	public void tearDown() {
		// Stops the download pool so a download started in one test cannot keep running into the
		// next.
		DownloadTaskManager.closeTaskPool(); // the installed tab's download thread
		ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
	}

	// ---------------------------------------------------------------- app management

	@Test
	public void managerSplitsTheCatalogueAndDownloadsAnAppThatInstallingMovesToInstalled() throws Exception {
		install(JF, "2.0.0", null);
		AppDriver.token();
		Activity from = AppDriver.start(new Intent(app, AboutActivity.class));
		// Jumps by catalogue code from an unrelated screen, as a home tile would; the jump only
		// queues the manager's intent, which next() then picks up.
		IndexJumpUtils.getInstance().JumpMethod("016", "", "", false, from, new Handler()); // 软件推荐
		Activity manager = AppDriver.start(next());
		// Only the first app is installed, so the installed tab holds one row; its size line shows
		// 3145728 bytes as 3.00M.
		ListView installed = tab(manager, NetworkAppInstalledActivity.class, 1);
		assertEquals(List.of("天翼积分", "大小：3.00M"), AppDriver.texts(installed));
		assertEquals(View.VISIBLE, installed.getChildAt(0).findViewById(R.id.img_download).getVisibility()); // 2.1.0 is out

		// The right-hand header switches the group to the installable tab, which lists the
		// catalogue apps not found on the phone.
		manager.findViewById(R.id.rllayout_right).performClick();
		ListView installable = tab(manager, AppInstallableActivity.class, 2);
		assertEquals(List.of("10000知道", "大小：2.00M", "上海生活", "大小：1.00M"), AppDriver.texts(installable));
		installable.getChildAt(0).findViewById(R.id.img_download).performClick();
		List<String> progress = new ArrayList<String>();
		Intent setup = null;
		// Polls in 50 ms steps for up to 15 seconds, recording the row's progress text at each
		// step, until the app asks for the install screen.
		for (long end = System.currentTimeMillis() + 15000; setup == null && System.currentTimeMillis() < end;) {
			AppDriver.run(50);
			progress.add(text(installable.getChildAt(0), R.id.progressText));
			setup = shadowOf(app).getNextStartedActivity();
		}
		// The pattern accepts 1% to 99%, so the test passes only if an intermediate figure was
		// seen and not just 0% or 100%.
		assertTrue(progress.toString(), progress.stream().anyMatch(p -> p.matches("[1-9]\\d?%")));
		assertApk(setup, "/apk/know10000.apk");
		assertEquals(View.VISIBLE, installable.getChildAt(0).findViewById(R.id.img_install).getVisibility());
		assertEquals("1308049", received(API + "/AppManage/PostAppDownload").param("apply_id"));

		// The package is added before the broadcast because the receivers read the package manager
		// when they rebuild the lists.
		install(KNOW, "1.6.2", null); // the system installs it
		manager.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + KNOW)));
		// Waits until the receiver has removed the newly installed app, leaving one row in the
		// installable tab.
		until(() -> installable.getAdapter().getCount() == 1);
		assertEquals(List.of("上海生活", "大小：1.00M"), AppDriver.texts(installable));
		assertEquals("1308049", received(API + "/AppManage/PostAppInstall").param("apply_id"));
		manager.findViewById(R.id.rllayout_left).performClick();
		// Switching back shows the installed tab, whose list now holds both apps in install order.
		assertEquals(List.of("天翼积分", "10000知道"), names(installed));
	}

	@Test
	public void installedTabOffersUpdateOrUninstallAndASystemAppStaysInstallable() {
		install(JF, "2.0.0", null);
		install(KNOW, "1.6.2", null);
		// Built by hand instead of with install() so that its flags can mark it as a system app.
		PackageInfo shlife = new PackageInfo();
		shlife.packageName = "com.example.shlife";
		shlife.versionName = "1.0.3";
		shlife.applicationInfo = new ApplicationInfo();
		shlife.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM; // came with the phone
		shadowOf(app.getPackageManager()).installPackage(shlife);
		AppDriver.token();
		Activity manager = AppDriver.start(new Intent(app, FrameLayoutAppManager.class)); // the home's "+" icon
		// Two of the installed apps are catalogue apps, so the tab waits for two rows; the system
		// app is left out.
		ListView installed = tab(manager, NetworkAppInstalledActivity.class, 2);
		assertEquals(List.of("天翼积分", "10000知道"), names(installed));
		// The first app is older than the catalogue version, so its row offers a download instead
		// of uninstalling.
		assertEquals(View.VISIBLE, installed.getChildAt(0).findViewById(R.id.img_download).getVisibility());
		View know = installed.getChildAt(1);
		assertEquals(View.VISIBLE, know.findViewById(R.id.img_uninstall).getVisibility()); // already the latest
		assertEquals(View.GONE, know.findViewById(R.id.img_download).getVisibility());

		know.findViewById(R.id.img_uninstall).performClick();
		// The tab only asks the system to delete the package; the test then removes it itself and
		// sends the broadcast the system would send.
		Intent delete = next();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:" + KNOW, delete.getDataString());
		shadowOf(app.getPackageManager()).removePackage(KNOW); // the system uninstalls it
		manager.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + KNOW)));
		until(() -> installed.getAdapter().getCount() == 1);
		assertEquals("1308049", received(API + "/AppManage/PostAppUninstall").param("apply_id"));

		manager.findViewById(R.id.rllayout_right).performClick();
		// The uninstalled app returns to the installable list, and the system app stays there even
		// though it is on the phone.
		assertEquals(List.of("10000知道", "大小：2.00M", "上海生活", "大小：1.00M"),
				AppDriver.texts(tab(manager, AppInstallableActivity.class, 2)));
	}

	@Test
	public void anInterruptedDownloadResumesWithARangeAndReportsItsProgress() throws Exception {
		File dir = new File(app.getFilesDir(), "surfingdowns");
		// The stub server drops the connection once 1000000 of the file's 3145728 bytes have been
		// sent.
		Apps.breakAfter = 1000000; // the connection drops after 1 MB
		try {
			// Passing null means no progress listener; the download is expected to throw when the
			// connection drops, and what was written so far stays recorded.
			new FileDownloader(app, JF_APK, dir, 1).download(null);
		} catch (Exception e) {
			// 下载中断: what came is recorded
		}
		// FileService keeps the byte count per URL, which is what lets the second downloader
		// resume.
		assertEquals(1000000, FileService.getInstance(app).getComplex(JF_APK));

		Apps.breakAfter = -1;
		FileDownloader loader = new FileDownloader(app, JF_APK, dir, 1);
		List<Integer> sizes = new ArrayList<Integer>();
		List<String> files = new ArrayList<String>();
		// The listener collects every reported size and path so the test can check the first and
		// last reports.
		assertEquals(3145728, loader.download(new DownloadProgressListener() {
			public void onDownloadSize(int size, String path) {
				sizes.add(size);
				files.add(path);
			}
		}));
		// The resumed request starts at the recorded 1000000 and ends at byte index 3145727, the
		// last byte of the 3145728-byte file.
		assertEquals("bytes=1000000-3145727", received("/apk/jf10000.apk").headers.get("range"));
		assertTrue(sizes.toString(), sizes.get(0) > 1000000); // counted on from what was there
		assertEquals(3145728, (int) sizes.get(sizes.size() - 1));
		assertEquals(new File(dir, "jf10000.apk").getPath(), files.get(0));
		assertEquals(3145728, FileService.getInstance(app).getComplex(JF_APK));
		// The bytes of both parts, joined on disk, must equal the whole file the server serves.
		assertArrayEquals(served("/apk/jf10000.apk"), Files.readAllBytes(new File(dir, "jf10000.apk").toPath()));
	}

	// ---------------------------------------------------------------- companion apps

	@Test
	public void aCompanionAppIsStartedWhenInstalledAndOfferedForDownloadWhenNot() throws Exception {
		install("com.example.shlife", "1.0.3", "com.example.shlife.MainActivity");
		Activity home = home();
		// Waits for the grid to hold 7 entries, then clicks position 5, which the test expects to
		// be the app installed with a launcher.
		GridView grid = (GridView) home.findViewById(R.id.gv_main); // the catalogue's apps installed here
		until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7);
		grid.getOnItemClickListener().onItemClick(grid, grid.getAdapter().getView(5, null, grid), 5, 5);
		assertEquals(new ComponentName("com.example.shlife", "com.example.shlife.MainActivity"), next().getComponent());

		home.findViewById(R.id.z_integral_layout).performClick(); // 天翼积分, not installed
		// The app is missing, so the app shows a dialog offering the download instead of starting
		// anything.
		List<String> offer = AppDriver.texts(AppDriver.dialog().getWindow().getDecorView());
		assertTrue(offer.toString(), offer.containsAll(List.of("您的手机尚未安装此应用", "您可下载安装？")));
		AppDriver.dialog().findViewById(R.id.positiveButton).performClick();
		Intent manager = next();
		assertEquals(FrameLayoutAppManager.class.getName(), manager.getComponent().getClassName());
		// Index 1 opens the manager on its installable tab, and the URL extra tells it which APK
		// to download.
		assertEquals(1, manager.getIntExtra("appManagerActivityIndex", 0));
		assertEquals(JF_APK, manager.getStringExtra("appManagerActivityUrl"));

		// Version 2.1.0 is treated as current, so the next click starts the app directly with no
		// update offer.
		install(JF, "2.1.0", "com.zewei.tyjf.activity.LoadingActivity");
		home.findViewById(R.id.z_integral_layout).performClick();
		Intent started = next();
		assertEquals(new ComponentName(JF, "com.zewei.tyjf.activity.LoadingActivity"), started.getComponent());
		// The start parameters reach the other app encrypted; decrypting them with CryptUtils and
		// the same key and IV shows the JSON holds the session token and the app's own id.
		String params = CryptUtils.Decrypt("SKEY_PLACEHOLDER", "IV16_PLACEHOLDER", started.getStringExtra("start_params"));
		assertTrue(params, params.contains("\"token\":\"" + ((MyApp) app).getToken() + "\""));
		assertTrue(params, params.contains("\"appId\":\"tykf\""));
	}

	@Test
	public void anOldCompanionAppIsOfferedTheUpdateThatTheInstalledTabDownloads() throws Exception {
		install(JF, "2.0.0", "com.zewei.tyjf.activity.LoadingActivity");
		Activity home = home();
		// The home's background version check sets this flag once it has compared the installed
		// 2.0.0 with the catalogue.
		until(() -> AppUpdateType.jf10000HasUpdate); // the home's version check found 2.1.0
		home.findViewById(R.id.z_integral_layout).performClick();
		List<String> offer = AppDriver.texts(AppDriver.dialog().getWindow().getDecorView());
		assertTrue(offer.toString(), offer.containsAll(List.of("检测到“天翼积分”有更新版本!", "您需要下载更新吗")));
		AppDriver.dialog().findViewById(R.id.positiveButton).performClick();
		Intent toManager = next();
		// Index 0 opens the manager on its installed tab, which starts the update download for
		// that row on its own.
		assertEquals(0, toManager.getIntExtra("appManagerActivityIndex", 1));
		Activity manager = AppDriver.start(toManager);
		ListView installed = tab(manager, NetworkAppInstalledActivity.class, 1);
		List<String> progress = new ArrayList<String>();
		Intent setup = null;
		// The loop has the same polling shape as in the first test, but it watches the installed
		// row because an update is downloaded from that tab.
		for (long end = System.currentTimeMillis() + 15000; setup == null && System.currentTimeMillis() < end;) {
			AppDriver.run(50);
			progress.add(text(installed.getChildAt(0), R.id.progressText));
			setup = shadowOf(app).getNextStartedActivity();
		}
		assertTrue(progress.toString(), progress.stream().anyMatch(p -> p.matches("[1-9]\\d?%")));
		assertApk(setup, "/apk/jf10000.apk");
		assertEquals("天翼积分 更新成功", ShadowToast.getTextOfLatestToast());
		// An update is reported under the first app's apply_id, while a fresh download is reported
		// under the second app's.
		assertEquals("1308046", received(API + "/AppManage/PostAppUpdate").param("apply_id"));
	}

	@Test
	public void theClassroomAskedForByVoiceIsOfferedForDownloadWhenMissing() {
		home();
		// The voice route to 应用教室 needs the URL that the home's check fills in, so the test waits
		// for it before speaking.
		until(() -> !AppUpdateType.appClass_downurl.isEmpty()); // the home's check of 应用教室 is back
		Activity hub = AppDriver.start(new Intent(app, ChannelsActivity.class) // as the footer opens it
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		AppDriver.say(hub, "应用教室");
		until(() -> AppDriver.dialog() != null
				&& AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("您的手机尚未安装此应用"));
		AppDriver.dialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(FrameLayoutAppManager.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void myPhonesDataManagerNeedsLoginAndGetsTheSubscribersFlow() {
		install("com.lanvadex.myphone", "3.2.0", null);
		home().findViewById(R.id.k_flow_button).performClick();
		// Without a login the flow button only opens the login screen, naming the home as the
		// screen to return to.
		assertEquals(NewIndexActivity.class.getName(), next().getStringExtra("sourceActivity")); // to LoginActivity

		Activity home = AppDriver.login("18912345678", "123456", NewIndexActivity.class.getName());
		// countflow is filled from the logged-in subscriber's data; until then the flow manager
		// has no figures to pass on.
		until(() -> GlobalVar.countflow.length() > 0); // the home has the subscriber's figures
		home.findViewById(R.id.k_flow_button).performClick();
		Intent flow = next();
		assertEquals("com.tydic.action.flowmanager", flow.getAction());
		assertEquals(new ComponentName("com.lanvadex.myphone", "com.lanvadex.myphone.FlowManagerActivity"), flow.getComponent());
		String params = flow.getStringExtra("start_params");
		// The figures are in KB: 626688 / 1024 = 612 and 2097152 / 1024 = 2048.
		assertTrue(params, params.contains("\"curflow\":\"626688.00\",\"countflow\":\"2097152.00\"")); // 612 of 2048 MB
		assertTrue(params, params.contains("\"token\":\"" + ((MyApp) app).getToken() + "\""));
	}

	// ---------------------------------------------------------------- app detail

	@Test
	public void theDetailOfAnAppFromDianDianShowsItAndItsDownloadGoesToTheManager() throws Exception {
		AppDriver.token();
		Intent intent = new Intent(app, NewIndexActivity.class);
		// An external launch passes the app's details as JSON in start_params, and the home
		// forwards them to the detail page instead of showing itself.
		intent.putExtra("start_params", "{\"imgUrl\":\"http://img.service.example:8005/img/app/know10000.png\","
				+ "\"apply_id\":\"1308049\",\"appSize\":\"2097152\",\"appName\":\"10000知道\",\"point\":\"4.2\"}");
		AppDriver.start(intent);
		Intent toDetail = next();
		assertEquals(AppDetail_DcActivity.class.getName(), toDetail.getComponent().getClassName());
		Activity detail = AppDriver.start(toDetail);
		// The description only shows once GetAppDetail has answered, so its text is what the test
		// waits for.
		until(() -> text(detail.getWindow().getDecorView(), R.id.alwaysmarqueedesc).length() > 0);
		assertEquals("10000知道  1.6.2", text(detail.getWindow().getDecorView(), R.id.app_namexq));
		// The appSize extra of 2097152 bytes is shown as 2.00M.
		assertEquals("大小： 2.00M", text(detail.getWindow().getDecorView(), R.id.app_sizexq));
		assertEquals("电信业务知识问答，专家随时解答您的疑问。", text(detail.getWindow().getDecorView(), R.id.alwaysmarqueedesc));
		assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.layout_ImageDetail)).getChildCount());
		// The detail request names its parameter applyId, while the manager's reports use
		// apply_id.
		assertEquals("1308049", received(API + "/AppManage/GetAppDetail").param("applyId"));

		detail.findViewById(R.id.img_download).performClick();
		assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("您确认要下载“10000知道”吗"));
		AppDriver.dialog().findViewById(R.id.positiveButton).performClick();
		Intent toManager = next();
		assertEquals(1, toManager.getIntExtra("appManagerActivityIndex", 0));
		Activity manager = AppDriver.start(toManager);
		// The tab is expected to hold three rows once the requested download has been added;
		// opening the tab is what starts that download.
		tab(manager, AppInstallableActivity.class, 3); // which starts that download
		assertApk(next(), "/apk/know10000.apk");
		assertEquals("1308049", received(API + "/AppManage/PostAppDownload").param("apply_id"));
	}

	@Test
	public void ratingAnAppAsksALoggedOutUserToLogInFirst() {
		AppDriver.token();
		// With only an anonymous token, the rating button asks for a login instead of opening the
		// rating screen.
		detail().findViewById(R.id.img_estimate).performClick();
		assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("您好，请登录后进行点评？"));
		((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent login = next();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is told to return to the rating screen once the user has logged in.
		assertEquals(ServiceEstimate.class.getName(), login.getStringExtra("sourceActivity"));

		AppDriver.login("18912345678", "123456", null);
		// Clears the screens queued by the login so next() sees the rating screen and not a
		// leftover intent.
		drain();
		detail().findViewById(R.id.img_estimate).performClick();
		Intent rating = next();
		assertEquals(ServiceEstimate.class.getName(), rating.getComponent().getClassName());
		// The rating screen gets the app's id and name from the detail page's extras.
		assertEquals("1308049", rating.getStringExtra("commentObjId"));
		assertEquals("10000知道", rating.getStringExtra("commentObjName"));
	}

	// ---------------------------------------------------------------- play your phone

	@Test
	public void playYourPhoneShowsATipItsSectionsAndTheMakersHotline() {
		// A brand the hotline service knows, so the hotline row is shown with a number.
		ReflectionHelpers.setStaticField(Build.class, "BRAND", "HUAWEI");
		AppDriver.login("18912345678", "123456", null);
		Activity play = AppDriver.start(playIntent());
		ListView tips = (ListView) play.findViewById(R.id.lv_strategyList);
		ListView sections = (ListView) play.findViewById(R.id.lv_playphoneFirst);
		// Waits for the single tip row, both sections and the hotline text together, because each
		// comes from its own request.
		until(() -> tips.getChildCount() == 1 && sections.getChildCount() > 0 && sections.getAdapter().getCount() == 2
				&& text(play.getWindow().getDecorView(), R.id.tv_HotlineNum).length() > 0);
		assertEquals(List.of("省电小妙招", "关闭后台应用、调低亮度，续航多两小时。"), AppDriver.texts(tips)); // the top tip only
		assertEquals("您的手机厂商热线: 4008308300", text(play.getWindow().getDecorView(), R.id.tv_HotlineNum));
		assertEquals("玩机工具", ((ChildModuleListItem) sections.getAdapter().getItem(0)).title);
		assertEquals("玩机课堂", ((ChildModuleListItem) sections.getAdapter().getItem(1)).title);

		tips.getChildAt(0).performClick();
		Intent guide = next();
		assertEquals(ActivityWebContentActivity.class.getName(), guide.getComponent().getClassName());
		// The guide URL carries the logged-in number in its request parameters and the tip's
		// raidersId at the end.
		assertTrue(guide.getStringExtra("HTMLURL").startsWith("http://kefu.example/playphone/raiders.html?ReqParam={\"mobile\":\"18912345678\""));
		assertTrue(guide.getStringExtra("HTMLURL").endsWith("&raidersId=7001"));
		play.findViewById(R.id.rl_callHotlineNum).performClick();
		assertEquals("tel:4008308300", next().getDataString());
		GridView tools = (GridView) sections.getChildAt(0).findViewById(R.id.gv_playphone_lv);
		// The first entry of the tools section's grid leads to the app manager.
		tools.performItemClick(tools.getChildAt(0), 0, 0);
		assertEquals(FrameLayoutAppManager.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void playYourPhoneNeedsLoginAndHidesTheHotlineOfAnUnknownMaker() {
		AppDriver.token();
		// With only an anonymous token, opening the screen redirects to login, naming the home as
		// the return screen.
		AppDriver.start(playIntent());
		Intent login = next();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(NewIndexActivity.class.getName(), login.getStringExtra("sourceActivity"));

		// A brand the hotline service has no number for.
		ReflectionHelpers.setStaticField(Build.class, "BRAND", "Nokia");
		AppDriver.login("18912345678", "123456", null);
		Activity play = AppDriver.start(playIntent());
		ListView tips = (ListView) play.findViewById(R.id.lv_strategyList);
		until(() -> tips.getChildCount() == 1);
		// Gives the hotline request time to answer after the tips have loaded, so the check below
		// sees the final visibility.
		AppDriver.run(500);
		assertEquals(View.GONE, play.findViewById(R.id.rl_playphone_hotlineNum).getVisibility());
		// The screen sends the phone's brand to the hotline service, so the value set through
		// reflection is what went out.
		assertEquals("Nokia", received("/public/sjkf/zhongduan/hotlineService").param("brand"));
	}

	// ---------------------------------------------------------------- helpers

	/** Installs a package as the system would, with its launcher activity if named. */
	private void install(String pkg, String version, String launcher) {
		// The application info carries the package name too, so code that reads the package
		// through it finds a match.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		if (launcher != null) {
			ComponentName cn = new ComponentName(pkg, launcher);
			// A launcher is added only when named, so apps installed without one cannot be started
			// and are offered for download instead.
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
			try {
				// Any checked exception from adding the filter is rethrown unchecked so callers
				// need no throws clause.
				shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, new IntentFilter(Intent.ACTION_MAIN));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The home as the launcher leaves it (anonymous token). */
	private Activity home() {
		AppDriver.token();
		Activity home = AppDriver.start(new Intent(app, NewIndexActivity.class));
		// Both version checks answer before this field is filled, so waiting on it keeps the
		// update flags from changing during the test.
		until(() -> !AppUpdateType.jf10000_downurl.isEmpty()); // its version checks are back
		// Removes whatever the home queued while starting so the caller's next() sees only its own
		// screens.
		drain();
		return home;
	}

	/** The older detail page, as the app list opens it. */
	private Activity detail() {
		// All the extras are strings, including the size in bytes and the version.
		Intent intent = new Intent(app, AppDetailActivity.class);
		intent.putExtra("apply_id", "1308049");
		intent.putExtra("appName", "10000知道");
		intent.putExtra("appSize", "2097152");
		intent.putExtra("point", "4.2");
		intent.putExtra("versionCode", "1.6.2");
		return AppDriver.start(intent);
	}

	/** PlayPhoneActivity as IndexJumpUtils starts it (appId 505). */
	private Intent playIntent() {
		Intent intent = new Intent(app, PlayPhoneActivity.class);
		intent.putExtra("id", "404");
		intent.putExtra("appid", "505");
		intent.putExtra("title", "玩转手机");
		intent.putExtra("type", "5");
		return intent;
	}

	/** The manager's tab on show, once it is of the class and its list shows count rows. */
	private ListView tab(Activity manager, Class<? extends Activity> cls, int count) {
		// The manager is an ActivityGroup, so the tab on show is its local activity manager's
		// current activity.
		Activity tab = ((ActivityGroup) manager).getLocalActivityManager().getCurrentActivity();
		assertTrue(String.valueOf(tab), cls.isInstance(tab));
		ListView lv = (ListView) tab.findViewById(R.id.apphasinstall_listview);
		// Counting the child views as well as the adapter rows makes sure the rows have been laid
		// out, so getChildAt works for the caller.
		until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count && lv.getChildCount() == count);
		return lv;
	}

	/** The apps the installed tab's list holds. */
	private static List<String> names(ListView installed) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < installed.getAdapter().getCount(); i++) {
			// Reads the names from the adapter's DownloadTask items instead of the row views, so
			// rows outside the layout are counted too.
			out.add(((DownloadTask) installed.getAdapter().getItem(i)).getAPKDetail().getName());
		}
		return out;
	}

	/** The install screen was asked for the file downloaded from path, which holds what the server serves. */
	private void assertApk(Intent setup, String path) throws Exception {
		assertNotNull("no install offered", setup);
		assertEquals(Intent.ACTION_VIEW, setup.getAction());
		assertEquals("application/vnd.android.package-archive", setup.getType());
		// The data must end with the APK's file name: "/apk/know10000.apk" gives "/know10000.apk".
		assertTrue(setup.getDataString(), setup.getDataString().endsWith(path.substring(path.lastIndexOf('/'))));
		// The file the install screen points at must hold exactly the bytes the server serves.
		assertArrayEquals(served(path), Files.readAllBytes(new File(setup.getData().getPath()).toPath()));
	}

	private static byte[] served(String path) throws Exception {
		// Downloads the file again from the stub server so the comparison uses what the server
		// serves.
		try (InputStream in = new URL("http://downloads.example:8004" + path).openStream()) {
			return in.readAllBytes();
		}
	}

	private static String text(View v, int id) {
		TextView t = (TextView) v.findViewById(id);
		// A missing or hidden view gives "", so conditions on its length wait until the text is
		// actually shown.
		return t == null || t.getVisibility() != View.VISIBLE ? "" : t.getText().toString();
	}

	/** The next screen the app asks for, waiting for it. */
	private Intent next() {
		// A one-element array lets the lambda store the intent, since a lambda can only use
		// effectively final locals.
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	private void drain() {
		// Each call removes one intent from the queue, so the loop stops once the queue is empty.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	/** The last request the server received on the path, waiting for it. */
	private static KefuServer.Req received(String path) {
		// Waits for a first match, then walks the whole log so it returns the last request on the
		// path, not the first.
		until(() -> KefuServer.requests().stream().anyMatch(r -> r.path.equals(path)));
		KefuServer.Req last = null;
		for (KefuServer.Req r : KefuServer.requests()) {
			if (r.path.equals(path)) {
				last = r;
			}
		}
		return last;
	}
}

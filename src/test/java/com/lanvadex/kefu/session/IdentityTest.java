/*
 * Drives the app under Robolectric against the local KefuServer to check how the subscriber's
 * identity is set and cleared. At launch it comes from the SIM's IMSI; when a gated screen demands
 * it, it comes through the login screen; and logging out from two different screens clears it.
 * Before each test, loggedOutDevice writes a logged-out state into the static fields of GlobalVar
 * and SurfingConstant and into MyApp, so nothing left by an earlier test leaks in. startOnSim and
 * type wrap the launch and login gestures that several tests repeat, and last reads back the
 * requests the app sent.
 */
package com.lanvadex.kefu.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lanvadex.kefu.AppDriver;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.MoreActivity;
import com.lanvadex.kefu.activity.PersonalCenterActivity;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.frame.FrameLayoutZt;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.Tools;

import stubserver.KefuServer;

/** Who the subscriber is (the SIM's IMSI at the start, or a login from a gated item), and logging out. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

	/**
	 * The application object, cast to MyApp so tests can reset and read the stored user name,
	 * profile and token.
	 */
	private MyApp app;

	/**
	 * Clears the server's request log so last and noneMatch see only this test's requests, turns
	 * networking on, and blanks every identity field; isLogin "1" is the logged-out value that
	 * assertLoggedOut also expects.
	 */
	@Before
	public void loggedOutDevice() {
		app = (MyApp) RuntimeEnvironment.getApplication();
		KefuServer.start();
		KefuServer.clearRequests();
		AppDriver.network(true);
		GlobalVar.start_params = "";
		GlobalVar.userName = "";
		GlobalVar.isUserNameFromNet = false;
		SurfingConstant.isLogin = "1";
		app.setUserName("");
		app.setUser("");
		// Stores the current client version under showWelcome in the welcomeview preferences
		// before any launch happens.
		app.getSharedPreferences("welcomeview", 0).edit()
				.putString("showWelcome", Tools.getClientVersion(app)).commit();
	}

	@Test
	public void aKnownSimStartsLoggedInAsItsNumberWithItsProfile() {
		// The server maps this IMSI to 18912345678, so the app sends that number as mobile to
		// oauth2 and marks itself logged in with isLogin "0".
		Activity home = startOnSim("460031234567801");
		assertEquals("18912345678", GlobalVar.userName);
		assertEquals("0", SurfingConstant.isLogin);
		assertEquals("18912345678", last("/user/oauth2").param("mobile"));
		TextView name = (TextView) home.findViewById(R.id.show_username);
		// The profile arrives on another thread, so the loop advances the looper 100 ms at a time,
		// at most 100 rounds (about 10 s), until the greeting holds the name.
		for (int i = 0; i < 100 && !name.getText().toString().contains("张伟"); i++) {
			AppDriver.run(100); // the profile comes in on its own thread
		}
		assertEquals("尊贵的张伟\uFFFC钻卡用户，欢迎使用天翼客服", name.getText().toString());
		// The profile name is also persisted under _user in spf_userInfos, the same entry
		// assertLoggedOut requires to be emptied.
		assertEquals("张伟", app.getSharedPreferences("spf_userInfos", 0).getString("_user", ""));
	}

	@Test
	public void aSimTheServerDoesNotKnowStartsAnonymous() {
		// The IMSI lookup is still sent for an unknown SIM, but the token is then requested with
		// an empty mobile and the app stays logged out.
		Activity home = startOnSim("460039999999999");
		assertEquals("460039999999999", last("/user/imsi2").param("imsi"));
		assertEquals("", GlobalVar.userName);
		assertEquals("1", SurfingConstant.isLogin);
		assertEquals("", last("/user/oauth2").param("mobile"));
		assertEquals("", app.getUser_2());
		String greeting = ((TextView) home.findViewById(R.id.show_username)).getText().toString();
		// Passing greeting as the message shows the actual text on failure; it must name none of
		// the server's subscribers and mention no card level.
		assertFalse(greeting, greeting.matches(".*(张伟|李娜|王芳|卡).*"));
	}

	@Test
	public void theFeeQueryAsksForALoginAndComesBackWithTheSubscribersFee() {
		AppDriver.token();
		// Tab index 1 with isJumpVisitorLog makes the frame forward a logged-out user to
		// LoginActivity, which keeps the frame as sourceActivity so it can return there after
		// login.
		Intent fee = new Intent(app, FrameLayoutZt.class); // as ActToolsUtil.QueryFee sends it
		fee.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fee.putExtra(FrameLayoutZt.CURRINDEX, 1);
		fee.putExtra("isJumpVisitorLog", true);
		Activity a = AppDriver.follow(AppDriver.start(fee), LoginActivity.class, 5000);
		assertEquals(FrameLayoutZt.class.getName(), a.getIntent().getStringExtra("sourceActivity"));
		a = AppDriver.follow(type(a, "13301010101", "654321"), FrameLayoutZt.class, 10000);
		AppDriver.run(2000);
		assertEquals("13301010101", GlobalVar.userName);
		assertEquals("李娜", app.getUser_2());
		List<String> texts = AppDriver.texts(a.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("话费查询") && texts.contains("129.00元"));
		// The fee request must carry the token the app holds after the login, not an earlier one.
		assertEquals(app.getToken(), last("/fee/userExpenses").param("token"));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndStays() {
		AppDriver.token();
		// The server's refusal text is shown verbatim as a toast; the screen stays open and no
		// user name is set.
		Activity login = type(AppDriver.start(new Intent(app, LoginActivity.class)), "13301010101", "111111");
		AppDriver.run(1500);
		assertEquals("手机号码或服务密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertEquals("", GlobalVar.userName);
	}

	@Test
	public void anEmptyNumberOrPasswordIsRefusedBeforeAnyRequest() {
		// Each blank field is rejected on click with its own toast, and after 300 ms of looper
		// time the log still has no /user/login request.
		Activity login = type(AppDriver.start(new Intent(app, LoginActivity.class)), "", "654321");
		assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
		type(login, "13301010101", "");
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		AppDriver.run(300);
		assertTrue(KefuServer.requests().stream().noneMatch(r -> r.path.endsWith("/user/login")));
		assertFalse(login.isFinishing());
	}

	@Test
	public void loggingOutInMoreClearsTheNameAndTheFiguresAndGetsAnAnonymousToken() {
		// The home caches the subscriber's fee in SurfingConstant after login; logging out must
		// clear it along with the name.
		Activity home = AppDriver.login("18912345678", "123456", NewIndexActivity.class.getName());
		AppDriver.run(2000);
		assertEquals("58.30", SurfingConstant.userExpenses_fee); // the home's cached figures
		Activity more = AppDriver.start(new Intent(home, MoreActivity.class));
		TextView button = (TextView) more.findViewById(R.id.login_out_btn);
		assertEquals("退出当前账户", button.getText().toString());
		button.performClick();
		AppDriver.dialog().findViewById(R.id.positiveButton).performClick();
		assertLoggedOut();
		// Clearing the log here makes last("/user/oauth2") return the anonymous token request sent
		// after logout, with its empty mobile.
		KefuServer.clearRequests();
		AppDriver.follow(more, NewIndexActivity.class, 5000);
		AppDriver.run(1500);
		assertEquals(32, app.getToken().length());
		assertEquals("", last("/user/oauth2").param("mobile"));
		more = AppDriver.start(new Intent(home, MoreActivity.class));
		// The same button now reads as a login button instead of a logout one.
		assertEquals("登       录", ((TextView) more.findViewById(R.id.login_out_btn)).getText().toString());
	}

	@Test
	public void loggingOutInThePersonalCentreClearsTheNameAndTheFigures() {
		AppDriver.token();
		// The personal centre sends a logged-out user to the login screen first; after logging out
		// from it, the home is the next activity started.
		Activity a = AppDriver.follow(AppDriver.start(new Intent(app, PersonalCenterActivity.class)),
				LoginActivity.class, 3000);
		a = AppDriver.follow(type(a, "18912345678", "123456"), NewIndexActivity.class, 10000);
		AppDriver.run(2000);
		Activity me = AppDriver.start(new Intent(a, PersonalCenterActivity.class));
		assertEquals("张伟", ((TextView) me.findViewById(R.id.tv_personal_username)).getText().toString());
		assertEquals("18912345678", ((TextView) me.findViewById(R.id.tv_personal_phone)).getText().toString());
		assertEquals("58.30", SurfingConstant.userExpenses_fee);
		me.findViewById(R.id.btn_logout).performClick();
		AppDriver.dialog().findViewById(R.id.positiveButton).performClick();
		assertLoggedOut();
		assertEquals(NewIndexActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The "?" default means the check fails if _user was removed rather than stored as an empty
	 * string.
	 */
	private void assertLoggedOut() {
		assertEquals("", GlobalVar.userName);
		assertEquals("", app.getUserName());
		assertEquals("", app.getUser_2());
		assertEquals("", app.getToken());
		assertEquals("1", SurfingConstant.isLogin);
		assertEquals("", SurfingConstant.userExpenses_fee);
		assertEquals("", SurfingConstant.userExpenses_balance);
		assertEquals("", app.getSharedPreferences("spf_userInfos", 0).getString("_user", "?"));
	}

	/** The launcher on a device whose SIM has this IMSI, behind the licence, up to the home. */
	private Activity startOnSim(String imsi) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Robolectric's TelephonyManager shadow reports this IMSI as the subscriber ID the
		// launcher reads.
		shadowOf(tm).setSubscriberId(imsi);
		Activity a = AppDriver.launch();
		AppDriver.run(200);
		// The licence dialog holds the launch until its agree button is pressed; then follow waits
		// up to 20 s for the home, and 2.5 s more lets start-up requests finish.
		AppDriver.dialog().findViewById(R.id.btnAgree).performClick();
		a = AppDriver.follow(a, NewIndexActivity.class, 20000);
		AppDriver.run(2500);
		return a;
	}

	/** Types the number and password into the login screen and taps 登录. */
	private static Activity type(Activity login, String number, String password) {
		((EditText) login.findViewById(R.id.et_login_phone)).setText(number);
		((EditText) login.findViewById(R.id.et_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/**
	 * Returns the latest request whose path ends with the suffix and fails with a named message
	 * when none was sent, so tests read the most recent call's parameters.
	 */
	private static KefuServer.Req last(String path) {
		List<KefuServer.Req> sent = KefuServer.requests().stream().filter(r -> r.path.endsWith(path))
				.collect(Collectors.toList());
		assertFalse("no request to " + path, sent.isEmpty());
		return sent.get(sent.size() - 1);
	}
}

/*
 * Checks how the app gets and replaces its access token against the local KefuServer. It covers
 * the anonymous token fetched during the splash, the silent resend of a login whose token the
 * server calls expired, and the fresh token fetched after the token-invalid broadcast. It also
 * covers the hand-off to RefreshActivity when the server is busy. freshDevice resets the shared
 * static state before each test, and serverUp clears KefuServer.busy afterwards, so a failed
 * assertion cannot leave the server busy for later tests. sent collects logged requests by path
 * suffix.
 */
package com.lanvadex.kefu.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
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
import com.lanvadex.kefu.activity.RefreshActivity;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.Request;
import com.lanvadex.kefu.broadcast.ActivityFinishBroadcast;
import com.lanvadex.kefu.broadcast.BroadcastType;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GetPostRequestHandRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONForObjectUtil;
import com.lanvadex.kefu.util.RequestStackManager;
import com.lanvadex.kefu.util.ScreenManager;
import com.lanvadex.kefu.util.Tools;

import stubserver.KefuServer;

/** The anonymous token from the splash, and how a token the server refuses (9988 unknown, 9987 expired) is replaced. */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {

	private MyApp app;

	@Before
	public void freshDevice() {
		app = (MyApp) RuntimeEnvironment.getApplication();
		KefuServer.start();
		KefuServer.clearRequests();
		AppDriver.network(true);
		GlobalVar.start_params = "";
		GlobalVar.userName = "";
		// Cleared so a token re-fetch flag set by an earlier test cannot carry over.
		GlobalVar.reGetToken = false;
		SurfingConstant.isLogin = "1";
		app.getSharedPreferences("welcomeview", 0).edit()
				.putString("showWelcome", Tools.getClientVersion(app)).commit();
	}

	@After
	public void serverUp() {
		KefuServer.busy = false;
	}

	@Test
	public void theSplashGetsAnAnonymousTokenThatTheAppsRequestsCarry() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460001234567890"); // another operator's SIM: no IMSI look-up
		Activity a = AppDriver.launch();
		AppDriver.run(200);
		AppDriver.dialog().findViewById(R.id.btnAgree).performClick();
		a = AppDriver.follow(a, NewIndexActivity.class, 20000);
		AppDriver.run(2000);
		assertTrue(a instanceof NewIndexActivity);
		assertTrue(sent("/user/imsi2").isEmpty());
		// The start-up token request goes out with an empty mobile, so the 32-character token is
		// an anonymous one.
		assertEquals("", sent("/user/oauth2").get(0).param("mobile"));
		String token = app.getToken();
		assertEquals(32, token.length());
		assertEquals("上海", GlobalVar.Province);
		// Every logged request with a token parameter (at least three during start-up) must carry
		// exactly the token the app stores, so none went out with a stale one.
		List<KefuServer.Req> carrying = KefuServer.requests().stream()
				.filter(r -> r.params.containsKey("token")).collect(Collectors.toList());
		assertTrue(carrying.size() >= 3);
		for (KefuServer.Req r : carrying) {
			assertEquals(r.toString(), token, r.param("token"));
		}
	}

	@Test
	public void anExpiredToken9987IsReplacedBeforeTheLoginWithoutAnError() {
		AppDriver.token();
		String expired = app.getToken();
		// From here the server answers the current token with 9987, so the first login must fail
		// silently and be resent once a new token is fetched.
		KefuServer.outdateTokens();
		Activity login = AppDriver.start(new Intent(app, LoginActivity.class));
		((EditText) login.findViewById(R.id.et_login_phone)).setText("18900000003");
		((EditText) login.findViewById(R.id.et_login_password)).setText("111111");
		login.findViewById(R.id.btn_login).performClick();
		// Polls in 50 ms steps, up to about 5 s, until the login screen finishes after the resent
		// login succeeds.
		for (int i = 0; i < 100 && !login.isFinishing(); i++) {
			AppDriver.run(50);
		}
		assertTrue(login.isFinishing());
		assertEquals("18900000003", GlobalVar.userName);
		assertEquals(0, ShadowToast.shownToastCount());
		List<KefuServer.Req> logins = sent("/user/login");
		// Exactly two logins are expected: the first with the expired token, the second with the
		// replacement now stored in the app.
		assertEquals(2, logins.size());
		assertEquals(expired, logins.get(0).param("token"));
		assertEquals(app.getToken(), logins.get(1).param("token"));
		assertNotEquals(expired, app.getToken());
	}

	@Test
	public void anUnknownToken9988IsReplacedWhenTheAppBroadcastsThatItIsInvalid() {
		AppDriver.login("18912345678", "123456", null);
		String unknown = app.getToken();
		// The server now treats existing tokens as unknown (9988); clearing the log makes the
		// first oauth2 request in the log the one triggered by the broadcast.
		KefuServer.expireTokens();
		KefuServer.clearRequests();
		app.sendBroadcast(new Intent(BroadcastType.TYPE_TOKEN_INVALID)); // TokenGetBroadcast (manifest)
		for (int i = 0; i < 100 && unknown.equals(app.getToken()); i++) {
			AppDriver.run(50);
		}
		assertNotEquals(unknown, app.getToken());
		assertEquals("18912345678", sent("/user/oauth2").get(0).param("mobile"));
		assertNull(AppDriver.dialog());
		// A direct request with the new token must get resCode 200, showing the server accepts the
		// replacement.
		String probe = GetPostRequestAutoRefreshUtil.HttpGetRequest(
				SurfingConstant.getURL_GetEstimateList(app.getToken(), "1", "1"), app);
		assertEquals("200", JSONForObjectUtil.JsonStr2String(probe, "resCode"));
	}

	@Test
	public void aBusyServerHandsTheScreenToRefreshWhichStartsItAgainAndResendsItsRequests() {
		AppDriver.token();
		Activity screen = AppDriver.start(new Intent(app, MoreActivity.class));
		// The screen gets a finish receiver and is marked as the running, non-stopping screen, so
		// the request utility has a live screen to hand over to RefreshActivity.
		screen.registerReceiver(new ActivityFinishBroadcast(screen),
				new IntentFilter(BroadcastType.TYPE_ACTIVITY_FINISH));
		GlobalVar.runningClassName = MoreActivity.class.getName();
		GlobalVar.stopping = false;
		Request rq = new Request();
		rq.setType("estimate");
		rq.setUrl("http://app.service.example:8004/clientuni/services/Comment/GetEstimateList");
		rq.setJsonParams("{\"token\":\"" + app.getToken() + "\",\"pageIndex\":\"1\",\"pageSize\":\"1\"}");
		rq.setClassName(MoreActivity.class.getName());
		rq.setContext(screen);
		RequestStackManager stack = RequestStackManager.getRequestStackManager();
		// The request is pushed onto the singleton RequestStackManager stack, which
		// HttpPostRequest sends from, tagged with the screen and the key "estimate".
		stack.pushStack(rq);
		try {
			// With busy set, the request yields no "estimate" answer and RefreshActivity is
			// started naming MoreActivity as its source; busy is reset right away so the later
			// resend can succeed.
			KefuServer.busy = true;
			Map<String, Object> answers = GetPostRequestHandRefreshUtil.HttpPostRequest();
			KefuServer.busy = false;
			assertFalse(answers.containsKey("estimate"));
			Intent toRefresh = shadowOf(screen).getNextStartedActivity();
			assertEquals(RefreshActivity.class.getName(), toRefresh.getComponent().getClassName());
			assertEquals(MoreActivity.class.getName(), toRefresh.getStringExtra("sourceActivity"));

			Activity refresh = AppDriver.start(toRefresh);
			// The refresh button finishes RefreshActivity and starts the source screen again,
			// which stays on ScreenManager's stack.
			refresh.findViewById(R.id.refresh_btn).performClick();
			AppDriver.run(200);
			assertTrue(refresh.isFinishing());
			assertEquals(MoreActivity.class.getName(),
					shadowOf(refresh).getNextStartedActivity().getComponent().getClassName());
			assertTrue(ScreenManager.getScreenManager().getActivityStack().contains(screen));

			// The request is still on the stack, so a second call resends it and now gets resCode
			// 200.
			answers = GetPostRequestHandRefreshUtil.HttpPostRequest();
			assertEquals("200", JSONForObjectUtil.JsonStr2String((String) answers.get("estimate"), "resCode"));
		} finally {
			// Popping in finally keeps this request off the shared stack for other tests, even
			// when an assertion fails.
			stack.popStack(rq);
		}
	}

	/**
	 * Every logged request whose path ends with the suffix, in the order sent; an empty list when
	 * there are none.
	 */
	private static List<KefuServer.Req> sent(String path) {
		return KefuServer.requests().stream().filter(r -> r.path.endsWith(path)).collect(Collectors.toList());
	}
}

/*
 * Checks that an answer of 9988 makes the app replace its token. KefuServer is started once for
 * the class. The first request, made with the token "stale", must return a body containing 9988.
 * The test then polls for the token to change, because the refresh finishes after that call
 * returns. The new token, the province set by the refresh, and a request answered with resCode 200
 * confirm it.
 */
package com.lanvadex.kefu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;

import stubserver.KefuServer;

/** A request answered 9988 (stale token) makes the app fetch a new token. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

	@BeforeClass
	public static void server() {
		KefuServer.start();
	}

	@Test
	public void staleTokenIsReplacedByOneTheServerIssued() throws Exception {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		app.setToken("stale");
		GlobalVar.userName = "18912345678";
		String url = SurfingConstant.getURL_GetEstimateList("stale", "1", "1");

		String first = GetPostRequestAutoRefreshUtil.HttpGetRequestAlways(url, null, app);
		assertTrue(first, first.contains("9988"));

		// Polls every 50 ms for up to 10 s. If the token has not changed by then, the
		// assertNotEquals below fails.
		long end = System.currentTimeMillis() + 10000;
		while ("stale".equals(app.getToken()) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		String token = app.getToken();
		assertNotEquals("stale", token);
		// The refresh also sets GlobalVar.Province, to "上海" here.
		assertEquals("上海", GlobalVar.Province);
		String probe = GetPostRequestAutoRefreshUtil.HttpGetRequest(
				SurfingConstant.getURL_GetEstimateList(token, "1", "1"), app);
		assertEquals("200", JSONForObjectUtil.JsonStr2String(probe, "resCode"));
	}
}

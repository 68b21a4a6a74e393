/*
 * Drives the hotline screens under Robolectric against the KefuServer stub. setUp gives each test
 * the same baseline: online, a token, area code 021 and an empty request log. Tests start
 * activities through AppDriver, then follow each screen by reading its next started Intent and
 * starting it by hand. Server effects are checked by scanning KefuServer.requests() for a path.
 * Calls are simulated by setting the call state on the shadow TelephonyManager of the context that
 * listens. Helpers poll with until() for lists, dialogs and requests that arrive asynchronously,
 * so assertions follow loading instead of fixed delays.
 */
package com.lanvadex.kefu.hotline;

import static com.lanvadex.kefu.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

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
import com.lanvadex.kefu.activity.HotlineDetail;
import com.lanvadex.kefu.activity.HotlineLifeSubActivity;
import com.lanvadex.kefu.activity.HotlineMainActivity;
import com.lanvadex.kefu.activity.HotlineMainCtActivity;
import com.lanvadex.kefu.activity.HotlineMainLifeActivity;
import com.lanvadex.kefu.activity.HotlineMainManufacturerActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.ServiceEstimate;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.GlobalVar;

import stubserver.KefuServer;

/** The hotline directory and calling a hotline; rating a hotline after use. */
@RunWith(RobolectricTestRunner.class)
public class HotlineTest {

	/**
	 * Base path of the stub server's service endpoints; every request path checked below is built
	 * from it.
	 */
	private static final String API = "/clientuni/services";

	@Before
	public void setUp() {
		AppDriver.network(true);
		AppDriver.token();
		// An empty user name with isLogin "1" is the shared baseline; tests that need a named
		// subscriber call AppDriver.login themselves.
		GlobalVar.userName = "";
		SurfingConstant.isLogin = "1";
		// The calling test expects this area code to be prefixed to the 10000 line, giving
		// tel:02110000.
		GlobalVar.AreaCode = "021";
		// Without this, received() and calls() could match requests left over from an earlier
		// test.
		KefuServer.clearRequests();
	}

	@Test
	public void directoryListsEachTabAndOpensALifeCategoryAndADetail() {
		// The carrier tab is the one on show when the home opens, so it is checked before any tab
		// button is clicked.
		HotlineMainActivity main = home();
		assertEquals(List.of("中国电信客服热线", "天翼充值热线", "号码百事通"), names(tab(main, HotlineMainCtActivity.class, 3)));

		main.findViewById(R.id.iv_layout_manufacturer).performClick();
		assertEquals(List.of("华为服务热线", "小米服务热线"), names(tab(main, HotlineMainManufacturerActivity.class, 2)));

		main.findViewById(R.id.iv_layout_life).performClick();
		ListView life = tab(main, HotlineMainLifeActivity.class, 5); // a page of five
		assertEquals(List.of("银行", "航空", "快递", "保险", "电力"), names(life));
		AppDriver.scroll(life); // at the list's end: the next page, and only it
		// Waiting for six rows, running 500 ms more and then asserting six again shows that the
		// scroll loaded exactly one further page, not a second.
		until(() -> life.getAdapter().getCount() == 6);
		AppDriver.run(500);
		// The sixth row is built straight from the adapter because it may not be laid out as a
		// child of the ListView yet.
		assertEquals(List.of("燃气"), AppDriver.texts(life.getAdapter().getView(5, null, life)));
		assertEquals(6, life.getAdapter().getCount());
		life.getChildAt(0).performClick();
		// next() only returns the Intent the click recorded; the sub-list screen is started on the
		// following lines.
		Intent next = next(main);
		assertEquals(HotlineLifeSubActivity.class.getName(), next.getComponent().getClassName());
		Activity sub = AppDriver.start(next);
		// The bank category gives two entries, each a name and a number, which is why four texts
		// are expected.
		ListView lines = list(sub, R.id.listview_sub_life, 2);
		assertEquals(List.of("工商银行", "95588", "招商银行", "95555"), AppDriver.texts(lines));
		assertTrue(AppDriver.texts(sub.getWindow().getDecorView()).contains("银行"));

		main.findViewById(R.id.iv_layout_ct).performClick();
		// The second row of the carrier tab opens its detail page.
		tab(main, HotlineMainCtActivity.class, 3).getChildAt(1).performClick();
		Activity detail = AppDriver.start(next(main));
		assertTrue(detail instanceof HotlineDetail);
		TextView charge = (TextView) detail.findViewById(R.id.callCharge);
		// The charge text is filled in after the other fields, so waiting on it means the
		// remaining asserts read a loaded detail.
		until(() -> charge.getText().length() > 0);
		assertEquals("天翼充值热线", text(detail, R.id.hotline_name));
		assertEquals("11888", text(detail, R.id.hotline_detail_num));
		assertEquals("充值卡充值与余额查询。", text(detail, R.id.introduce));
		assertEquals("+（免费）86 11888。", charge.getText().toString());
	}

	@Test
	public void callingAHotlineDialsItAndTheCallsEndOpensTheRatingAndRecordsTheCall() {
		HotlineMainActivity main = home();
		// The tab activity is captured here because it registers the phone-state listener, and
		// hangUpAfterTalking needs that context's TelephonyManager.
		Activity ct = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		tab(main, HotlineMainCtActivity.class, 3).getChildAt(0).findViewById(R.id.hotline_phone).performClick();
		Intent call = next(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02110000", call.getDataString()); // 10000 is dialled with the area code

		// Ending the call must both open the rating screen and post a call record; the next lines
		// check the two.
		hangUpAfterTalking(ct);
		Intent rating = next(main);
		assertEquals(ServiceEstimate.class.getName(), rating.getComponent().getClassName());
		assertEquals("101", rating.getStringExtra("commentObjId"));
		KefuServer.Req record = received(API + "/ClientAction/PostHotlineService");
		assertEquals("02110000", record.param("hotlineNbr"));
		assertEquals(((MyApp) main.getApplication()).getToken(), record.param("token"));
		// The times are compared as strings, so this holds only when both use the same fixed-width
		// format.
		assertTrue(record.param("endTime").compareTo(record.param("startTime")) >= 0);

		Activity estimate = AppDriver.start(rating);
		assertEquals("中国电信客服热线", text(estimate, R.id.service_name));
		assertEquals("02110000", text(estimate, R.id.service_num));
	}

	@Test
	public void aRatingWithStarsAndTextReachesTheServer() {
		AppDriver.login("18912345678", "123456", null);
		// fromDetail clears the request log, so received() below can only find the comment this
		// test posts.
		Activity estimate = fromDetail();
		((RatingBar) estimate.findViewById(R.id.rating)).setRating(4);
		((EditText) estimate.findViewById(R.id.et_content)).setText("接通很快，解答清楚");
		estimate.findViewById(R.id.img_commit).performClick();

		assertEquals("感谢您的建议,我们会继续努力!", resultOf());
		KefuServer.Req posted = received(API + "/Comment/PostComment");
		assertEquals("T05", posted.param("templateId"));
		assertEquals("101", posted.param("commentObjId"));
		assertEquals("中国电信客服热线", posted.param("commentObjName"));
		// The rating of 4 stars reaches the server as the text 4.0.
		assertEquals("4.0", posted.param("point"));
		// Only containment is checked: the typed text must be somewhere inside the content
		// parameter.
		assertTrue(posted.param("content").contains("接通很快，解答清楚"));
		assertEquals(((MyApp) estimate.getApplication()).getToken(), posted.param("token"));
	}

	@Test
	public void aRatingNeedsTextAndStars() {
		AppDriver.login("18912345678", "123456", null);
		Activity estimate = fromDetail();
		// With no text, the commit is refused on the device: a toast, and no request under
		// /Comment/.
		estimate.findViewById(R.id.img_commit).performClick();
		AppDriver.run(300);
		assertEquals("点评內容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(KefuServer.requests().stream().noneMatch(r -> r.path.startsWith(API + "/Comment/")));

		((EditText) estimate.findViewById(R.id.et_content)).setText("没有打星");
		estimate.findViewById(R.id.img_commit).performClick();
		assertEquals("系统异常", resultOf()); // the template asks for stars: the server refuses
		// Unset stars are sent as 0.0, so the refusal comes from the server and not from a local
		// check.
		assertEquals("0.0", received(API + "/Comment/PostComment").param("point"));

		AppDriver.dialog().cancel(); // a tap beside the result closes it; with stars it is sent again
		((RatingBar) estimate.findViewById(R.id.rating)).setRating(3);
		estimate.findViewById(R.id.img_commit).performClick();
		// After cancelling the dialog, the same screen resends with 3 stars and gets the success
		// text.
		assertEquals("感谢您的建议,我们会继续努力!", resultOf());
	}

	@Test
	public void ratingWhileLoggedOutAsksToLogInThenOpensTheRating() {
		AppDriver.network(true);
		Activity detail = AppDriver.start(detailIntent());
		// With the login state left by setUp, the rating button asks the user to log in instead of
		// opening the rating.
		detail.findViewById(R.id.ser_img_estimate).performClick();
		Dialog ask = AppDriver.dialog();
		assertTrue(AppDriver.texts(ask.getWindow().getDecorView()).contains("您好，请登录后进行点评？"));
		ask.findViewById(R.id.positiveButton).performClick();
		Activity login = AppDriver.start(next(detail));
		assertTrue(login instanceof LoginActivity);
		((EditText) login.findViewById(R.id.et_login_phone)).setText("18912345678");
		((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// Login finishes itself and then starts the rating; waiting for isFinishing keeps
		// next(login) from reading before that Intent is recorded.
		until(login::isFinishing);
		Intent rating = next(login);
		assertEquals(ServiceEstimate.class.getName(), rating.getComponent().getClassName());
		assertEquals("101", rating.getStringExtra("commentObjId"));
		// The rating opened after login carries type "5" alongside the hotline id from
		// detailIntent.
		assertEquals("5", rating.getStringExtra("type"));
	}

	@Test
	public void phoneStateSequenceOnlyAnEndedCallCountsAndOnlyTelecomLinesAreRated() {
		HotlineMainActivity main = home();
		tab(main, HotlineMainCtActivity.class, 3);
		main.findViewById(R.id.iv_layout_manufacturer).performClick();
		// The maker tab's activity is the context whose listener receives the call states below.
		Activity makers = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		tab(main, HotlineMainManufacturerActivity.class, 2).getChildAt(0).findViewById(R.id.hotline_phone).performClick();
		Intent dial = next(main);
		// A maker's line opens the dialler with ACTION_DIAL rather than calling directly as the
		// carrier line does.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The 400 number is dialled as listed, with no area code in front.
		assertEquals("tel:4008308300", dial.getDataString());

		TelephonyManager tm = (TelephonyManager) makers.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null); // no call was taken: nothing
		AppDriver.run(500);
		// An idle state with no off-hook before it records no call.
		assertTrue(calls().isEmpty());

		hangUpAfterTalking(makers);
		assertEquals("4008308300", received(API + "/ClientAction/PostHotlineService").param("hotlineNbr"));
		assertNull(next(main)); // a maker's line is not rated
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null); // already counted
		AppDriver.run(500);
		// Exactly one record after a second idle shows an ended call is counted only once.
		assertEquals(1, calls().size());

		hangUpAfterTalking(makers); // a later call of the user's own is no hotline call
		AppDriver.run(500);
		assertEquals(1, calls().size());
	}

	@Test
	public void offlineALifeCategoryShowsItsSavedListOrTheBuiltInOne() {
		// The online visit fetches the airline list; the offline visit to the same category below
		// must show it again.
		Activity online = AppDriver.start(lifeIntent("2", "航空"));
		assertEquals(List.of("中国国航", "95583"), AppDriver.texts(list(online, R.id.listview_sub_life, 1)));

		AppDriver.network(false);
		Activity saved = AppDriver.start(lifeIntent("2", "航空"));
		assertEquals(List.of("中国国航", "95583"), AppDriver.texts(list(saved, R.id.listview_sub_life, 1)));
		// Offline, the screen also shows the no-network toast.
		assertEquals(saved.getString(R.string.network_isno), ShadowToast.getTextOfLatestToast());
		// Category 3 is never fetched online in this test, so offline it can only show the list
		// built into the app.
		Activity builtIn = AppDriver.start(lifeIntent("3", "快递"));
		assertEquals(List.of("客服热线", "10000", "自助服务热线", "10001"),
				AppDriver.texts(list(builtIn, R.id.listview_sub_life, 2)));
	}

	// ---------------------------------------------------------------- helpers

	/** The hotline home as IndexJumpUtils starts it (appId 005). */
	private HotlineMainActivity home() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotlineMainActivity.class);
		// CLEAR_TOP matches how the home is started from the app's index.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return (HotlineMainActivity) AppDriver.start(intent);
	}

	/** The tab on show, once it is of the class and its list holds count rows. */
	private ListView tab(HotlineMainActivity main, Class<? extends Activity> cls, int count) {
		Activity tab = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		// Fails at once if another tab is on show, rather than waiting on the wrong list.
		assertTrue(cls.isInstance(tab));
		return list(tab, R.id.listview_ct, count);
	}

	private ListView list(Activity a, int id, int count) {
		ListView lv = (ListView) a.findViewById(id);
		// Both counts are awaited because the adapter can hold rows before the ListView lays them
		// out, and names() reads laid-out children.
		until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count && lv.getChildCount() == count);
		return lv;
	}

	private List<String> names(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			View name = lv.getChildAt(i).findViewById(R.id.hotline_name);
			// The carrier and maker rows name a hotline_name view and the life categories a
			// list_item_name, so this fallback lets one helper read all three tabs.
			out.add(((TextView) (name != null ? name : lv.getChildAt(i).findViewById(R.id.list_item_name))).getText()
					.toString());
		}
		return out;
	}

	/** HotlineDetail as HotLineCtAdapter starts it for the 10000 line. */
	private Intent detailIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotlineDetail.class);
		// Id 101 is the value the rating tests later expect as commentObjId.
		intent.putExtra("hotlineId", "101");
		intent.putExtra("hotlineName", "中国电信客服热线");
		intent.putExtra("hotlineNum", "10000");
		intent.putExtra("hotlineTime", "7×24小时");
		return intent;
	}

	/** The rating screen that HotlineDetail's 点评 opens for a logged-in subscriber. */
	private Activity fromDetail() {
		Activity detail = AppDriver.start(detailIntent());
		detail.findViewById(R.id.ser_img_estimate).performClick();
		Activity estimate = AppDriver.start(next(detail));
		assertTrue(estimate instanceof ServiceEstimate);
		// Clearing after the detail has loaded leaves only requests made by the rating screen.
		KefuServer.clearRequests();
		return estimate;
	}

	private Intent lifeIntent(String type, String name) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), HotlineLifeSubActivity.class);
		it.putExtra("type", type);
		it.putExtra("name", name);
		return it;
	}

	/** The text of the rating's result dialog, once shown. */
	private String resultOf() {
		// The dialog, its result view and a non-empty text are all awaited, because the result
		// text is set after the dialog appears.
		until(() -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.commit_result) != null
				&& ((TextView) AppDriver.dialog().findViewById(R.id.commit_result)).getText().length() > 0);
		return ((TextView) AppDriver.dialog().findViewById(R.id.commit_result)).getText().toString();
	}

	/** The call is taken, then ended, on the telephony of the context that registered the listener. */
	private void hangUpAfterTalking(Context registered) {
		TelephonyManager tm = (TelephonyManager) registered.getSystemService(Context.TELEPHONY_SERVICE);
		// Off-hook before idle is what counts as a taken call; an idle state on its own records
		// nothing.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		// Lets the listener's follow-up work, the record post and the rating start, run before the
		// caller checks.
		AppDriver.run(100);
	}

	private Intent next(Activity a) {
		// Runs pending work first so a start triggered by the last click is recorded before it is
		// read.
		AppDriver.run(100);
		// Robolectric removes the Intent it returns, and returns null when none is left; the maker
		// test relies on that null.
		return shadowOf(a).getNextStartedActivity();
	}

	private List<KefuServer.Req> calls() {
		List<KefuServer.Req> out = new ArrayList<KefuServer.Req>();
		for (KefuServer.Req r : KefuServer.requests()) {
			// Only exact path matches are counted, one per recorded call.
			if (r.path.equals(API + "/ClientAction/PostHotlineService")) {
				out.add(r);
			}
		}
		return out;
	}

	/** The last request the server received on the path, waiting for it. */
	private KefuServer.Req received(String path) {
		// Waits for at least one match, then the loop keeps the latest, so a resent comment is the
		// one checked.
		until(() -> KefuServer.requests().stream().anyMatch(r -> r.path.equals(path)));
		KefuServer.Req last = null;
		for (KefuServer.Req r : KefuServer.requests()) {
			if (r.path.equals(path)) {
				last = r;
			}
		}
		assertNotNull(last);
		return last;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}

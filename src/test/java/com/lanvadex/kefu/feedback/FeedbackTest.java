/*
 * Robolectric tests that click through the feedback screens, the network complaint page, keyword
 * and voice search and the Q&A web page, then check what the screens show and which requests
 * KefuServer recorded. setUp resets the static state a test JVM carries between tests: GlobalVar,
 * SurfingConstant, the recorded request list and Tools' private click timestamp. The helpers
 * history, results and awaitDialog poll with AppDriver.until until asynchronous work has filled a
 * view. find returns the newest recorded request under the API prefix, and received waits until
 * find has one.
 */
package com.lanvadex.kefu.feedback;

import static com.lanvadex.kefu.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.InputFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lanvadex.kefu.AppDriver;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ChannelsActivity;
import com.lanvadex.kefu.activity.FeedBackActivity;
import com.lanvadex.kefu.activity.Kown10000Feedback;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.MoreActivity;
import com.lanvadex.kefu.activity.MySearchPage;
import com.lanvadex.kefu.activity.NowPageFlow;
import com.lanvadex.kefu.activity.SearchAndQuestionActivity;
import com.lanvadex.kefu.activity.SearchResultActivity;
import com.lanvadex.kefu.activity.Tweet4GActivity;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.ui.PullToRefreshWebView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.MyInputFilter;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;

import stubserver.KefuServer;

/** Feedback and its history (and the 10000知道 answer feedback), the network-quality complaint, search and Q&A. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	/**
	 * Prefix of every recorded request path: find compares r.path with API plus the short path a
	 * test passes, so "/Comment/PostComment" matches "/clientuni/services/Comment/PostComment".
	 */
	private static final String API = "/clientuni/services";
	/**
	 * Cast to MyApp so tests can read the current token and compare it with the token parameter a
	 * request carried.
	 */
	private MyApp app;

	@Before
	public void setUp() {
		app = (MyApp) RuntimeEnvironment.getApplication();
		// Network is reported up, and a token is obtained before any screen starts; the posted
		// feedback is later checked to carry app.getToken().
		AppDriver.network(true);
		AppDriver.token();
		// These are statics, so values set by an earlier test in the same JVM would otherwise leak
		// into this one.
		GlobalVar.userName = "";
		GlobalVar.isUserNameFromNet = false;
		GlobalVar.voiceMatch = false;
		SurfingConstant.isLogin = "1";
		// Emptied so find and received can never return a request made by an earlier test.
		KefuServer.clearRequests();
		try { // each test's clock starts again where a real process's goes on: forget the last test's click
			// The field is private and static, so it is reached by reflection and written with a
			// null target.
			Field last = Tools.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			// Rethrown unchecked so a renamed or missing field fails setup instead of leaving the
			// old timestamp in place.
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ feedback

	@Test
	public void feedbackWithTheTemplateAndTextIsPostedAndShownFirstInTheHistory() {
		Activity more = AppDriver.start(new Intent(app, MoreActivity.class));
		more.findViewById(R.id.more_content_us).performClick(); // 联系我们, logged out: log in first
		// MoreActivity queued the login intent; its sourceActivity extra names the screen to reach
		// once logged in.
		Intent toLogin = shadowOf(more).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// Passing that sourceActivity on makes the login land where the app would send it, and the
		// screen reached is returned.
		Activity feedback = AppDriver.login("13301010101", "654321", toLogin.getStringExtra("sourceActivity"));
		assertTrue(feedback instanceof FeedBackActivity);
		ListView history = history(feedback, 1);
		// One history row reads: comment text, comment date, reply date, reply.
		assertEquals(List.of("营业厅排队时间太长", "2016-12-02 14:05:00", "2016-12-03 09:20:00", "已转北京分公司处理。"),
				AppDriver.texts(history.getChildAt(0)));

		((EditText) feedback.findViewById(R.id.et_content)).setText("网速太慢了，希望改进");
		feedback.findViewById(R.id.img_commit).performClick();
		Dialog done = awaitDialog();
		assertEquals(List.of("感谢您的建议,我们会继续努力!"), AppDriver.texts(done.getWindow().getDecorView()));
		// The template is fetched with businessType 0 before posting, and its id T00 is sent back
		// as templateId in PostComment.
		assertEquals("0", received("/Comment/GetCommentTemplate").param("businessType"));
		KefuServer.Req posted = received("/Comment/PostComment");
		assertEquals("网速太慢了，希望改进", posted.param("content"));
		assertEquals("T00", posted.param("templateId"));
		assertEquals("0", posted.param("type"));
		assertEquals(app.getToken(), posted.param("token"));
		// Closing the result dialog finishes the feedback screen.
		done.findViewById(R.id.imgbtn_close).performClick();
		assertTrue(feedback.isFinishing());

		// Now logged in, "联系我们" starts feedback directly, so its intent is started without going
		// through login.
		more = AppDriver.start(new Intent(app, MoreActivity.class));
		more.findViewById(R.id.more_content_us).performClick();
		feedback = AppDriver.start(shadowOf(more).getNextStartedActivity());
		// At least two rows are awaited: the new comment and the older one.
		history = history(feedback, 2);
		List<String> newest = AppDriver.texts(history.getChildAt(0));
		assertEquals("网速太慢了，希望改进", newest.get(0));
		assertEquals("内容暂缺", newest.get(3)); // no reply yet
		assertEquals(newest.get(1), newest.get(2)); // no reply date: the comment's date
		// The earlier comment has moved down to the second row.
		assertEquals("营业厅排队时间太长", AppDriver.texts(history.getChildAt(1)).get(0));
	}

	@Test
	public void aTemplateTheServerRefusesEndsInTheErrorNotAnEndlessWait() {
		Activity feedback = AppDriver.login("18912345678", "123456", FeedBackActivity.class.getName());
		KefuServer.expireTokens(); // the server no longer knows the token
		((EditText) feedback.findViewById(R.id.et_content)).setText("网速太慢了");
		feedback.findViewById(R.id.img_commit).performClick();
		// The template request fails, so the error dialog is shown instead of the loading wait
		// going on.
		assertTrue(AppDriver.texts(awaitDialog().getWindow().getDecorView()).contains("数据异常，请稍候再试"));
		// Because the template step failed, no PostComment follows.
		assertNull(find("/Comment/PostComment"));
	}

	@Test
	public void emptyFeedbackIsRefusedBeforeAnyRequestAndOverlongTextIsNotPosted() throws InterruptedException {
		Activity feedback = AppDriver.login("18912345678", "123456", FeedBackActivity.class.getName());
		EditText content = (EditText) feedback.findViewById(R.id.et_content);
		// Text that is only spaces and newlines counts as empty.
		content.setText("  \n ");
		feedback.findViewById(R.id.img_commit).performClick();
		assertEquals("点评內容不能为空", ShadowToast.getTextOfLatestToast());
		// Running 300 ms lets any late request be recorded before asserting that none was made.
		AppDriver.run(300);
		assertNull(find("/Comment/GetCommentTemplate"));

		// 201 characters, one more than the 200 allowed.
		content.setText(String.join("", Collections.nCopies(201, "慢")));
		feedback.findViewById(R.id.img_commit).performClick();
		until(() -> "点评內容不能超过200字".equals(ShadowToast.getTextOfLatestToast()));
		AppDriver.run(300);
		// Unlike the empty case, the length check comes after the template fetch:
		// GetCommentTemplate is recorded but PostComment is not.
		assertNotNull(find("/Comment/GetCommentTemplate"));
		assertNull(find("/Comment/PostComment"));
		content.setText("网速太慢了"); // shortened, a second later, it is sent
		// Thread.sleep lets wall-clock time pass, which running the main looper does not, so the
		// next click comes a real second after the last.
		Thread.sleep(1000);
		feedback.findViewById(R.id.img_commit).performClick();
		assertTrue(AppDriver.texts(awaitDialog().getWindow().getDecorView()).contains("感谢您的建议,我们会继续努力!"));
	}

	@Test
	public void myInputFilterRefusesWhateverWouldMakeTheTextWiderThanTheBox() {
		Activity feedback = AppDriver.login("18912345678", "123456", FeedBackActivity.class.getName());
		// A standalone box, not the feedback layout's, so only this filter limits it.
		EditText box = new EditText(feedback);
		// a box 210 wide (10 of it padding); Robolectric's Paint measures each character as 1
		box.setFilters(new InputFilter[] {new MyInputFilter(feedback, new Paint(), 210)});
		// Each append passes through the filter one character at a time.
		for (int i = 0; i < 205; i++) {
			box.append("字");
		}
		// Worked: width 210 less 10 padding leaves 200, at 1 per character that is 200 characters,
		// so the last 5 of 205 are refused.
		assertEquals(200, box.length()); // typing stops at the width
		assertEquals("点评內容不能超过200字", ShadowToast.getTextOfLatestToast());
		box.setText("");
		box.setText(String.join("", Collections.nCopies(190, "字")));
		// 190 + 16 = 206 > 200, so the whole paste is refused and the length stays 190.
		box.append("这一段粘贴的文字超过了剩下的宽度"); // 16 more: refused whole, not cut to fit
		assertEquals(190, box.length());
		// 190 + 10 = 200, exactly the room left, so it is accepted.
		box.append("十个字也还能放得下来"); // exactly fills the box
		assertEquals(200, box.length());
	}

	@Test
	public void the10000ZhidaoAnswerFeedbackIsPostedWithItsOwnTemplate() {
		// A null source leaves login without opening a screen; the token is what this test needs.
		AppDriver.login("18912345678", "123456", null);
		Activity page = AppDriver.start(new Intent(app, Kown10000Feedback.class)); // started by the 10000知道 app
		EditText content = (EditText) page.findViewById(R.id.et_content);
		content.setText(String.join("", Collections.nCopies(201, "慢")));
		page.findViewById(R.id.img_commit).performClick();
		until(() -> "点评內容不能超过200字".equals(ShadowToast.getTextOfLatestToast()));
		AppDriver.run(300);
		// loaddialog is a static on PromptManager, so it can be checked without a reference to the
		// page.
		assertFalse(PromptManager.loaddialog.isShowing()); // not posted, and the wait ends
		content.setText("答案没有解决我的问题");
		page.findViewById(R.id.img_commit).performClick();
		Dialog done = awaitDialog();
		assertEquals(List.of("感谢您的建议,我们会继续努力!"), AppDriver.texts(done.getWindow().getDecorView()));
		// This page uses businessType 10, template T10 and a fixed commentObjName, unlike the main
		// feedback's 0 and T00.
		assertEquals("10", received("/Comment/GetCommentTemplate").param("businessType"));
		KefuServer.Req posted = received("/Comment/PostComment");
		assertEquals("T10", posted.param("templateId"));
		assertEquals("10000知道", posted.param("commentObjName"));
		assertEquals("答案没有解决我的问题", posted.param("content"));
		done.findViewById(R.id.imgbtn_close).performClick();
		assertTrue(page.isFinishing());
	}

	// ------------------------------------------------------------------ network-quality complaint

	@Test
	public void theComplaintPageListsItsTypesAndPlacesAndItsSubmitIsSuspended() {
		AppDriver.login("18912345678", "123456", null);
		Activity page = AppDriver.start(new Intent(app, Tweet4GActivity.class));
		TextView type = (TextView) page.findViewById(R.id.tv_tweet_type);
		// The complaint types load asynchronously, so the label stays empty until they arrive.
		until(() -> type.getText().length() > 0);
		assertEquals("信号弱", type.getText().toString());
		LinearLayout places = (LinearLayout) page.findViewById(R.id.ll_addrcheckbox);
		assertEquals(List.of("家里", "公司", "商场", "地铁", "户外"), AppDriver.texts(places));
		// Five places in rows of three give two row children: 3 and 2.
		assertEquals(2, places.getChildCount()); // three a line

		page.findViewById(R.id.rl_tweet_type).performClick();
		AppDriver.run(100);
		ListView types = (ListView) page.findViewById(R.id.lv_tweetType);
		assertEquals(List.of("信号弱", "网速慢", "经常掉线", "无法上网"), AppDriver.texts(types));
		// Position 2 is the third type, "经常掉线".
		types.performItemClick(types.getChildAt(2), 2, 2);
		// The choice only reaches the label once the choose button is pressed, which also hides
		// the type panel.
		page.findViewById(R.id.tv_tweettype_choose).performClick();
		assertEquals("经常掉线", type.getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.ll_tweet_type).getVisibility());

		page.findViewById(R.id.btn_tweetcommit).performClick();
		assertEquals("功能暂停使用！", ShadowToast.getTextOfLatestToast());
		// Given 300 ms, the suspended submit still sends no complaint request.
		AppDriver.run(300);
		assertNull(find("/Comment/postClientAccused"));
	}

	// ------------------------------------------------------------------ search and Q&A

	@Test
	public void aSearchForAKeywordListsTheMatchingEntriesWhichOpenTheirFunction() {
		Activity page = AppDriver.start(new Intent(app, MySearchPage.class));
		((EditText) page.findViewById(R.id.edit_search_key)).setText("流量");
		page.findViewById(R.id.search_go).performClick();
		// The result screen is started from the intent the search page queued.
		Activity result = AppDriver.start(shadowOf(page).getNextStartedActivity());
		assertTrue(result instanceof SearchResultActivity);
		ListView list = results(result);
		assertEquals(List.of("查询流量", "流量管理", "流量充值"), AppDriver.texts(list));
		// The keyword typed is sent unchanged as the search parameter.
		assertEquals("流量", received("/Search/SearchResult").param("keyword"));

		// The first result opens NowPageFlow.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(NowPageFlow.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aVoiceRequestNoFunctionMatchesIsSearchedAndNoMatchShowsTheCodesMessage() {
		Activity channels = AppDriver.start(new Intent(app, ChannelsActivity.class));
		// The markup around the recognised words is what VoiceJump2Activity receives; "宽带" matches
		// no function, so it falls through to a search.
		ToolsUtil.getInstance().VoiceJump2Activity(channels, "<rawtext>宽带</rawtext>"); // as its voice handler does
		Intent next = shadowOf(channels).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
		Activity result = AppDriver.start(next);
		ListView list = results(result);
		assertEquals(List.of("对不起，没有搜到宽带相匹配的结果！"), AppDriver.texts(list));
		// With nothing found, the only row is a message and the list is disabled, so it cannot be
		// tapped.
		assertFalse(list.isEnabled());
		assertTrue(AppDriver.texts(result.getWindow().getDecorView()).contains("语音搜索"));
		// The voice path marks its request with searchType "语音搜索", and the screen shows the same
		// label.
		assertEquals("语音搜索", received("/Search/SearchResult").param("searchType"));
	}

	@Test
	public void resultNamesLongerThan17AreCutTo15AndThoseOf16Or17KeptWhole() {
		// search_key is static, so the result screen can be started directly without going through
		// the search page.
		GlobalVar.search_key = "漫游";
		Activity result = AppDriver.start(new Intent(app, SearchResultActivity.class));
		// Worked: the second name has 17 characters and stays whole; the third is longer, so its
		// first 15 ("出国前必看：国际漫游开通、资费") are kept and "..." is appended.
		assertEquals(List.of("国际漫游开通与取消", "港澳台及国际漫游数据包资费标准说明", "出国前必看：国际漫游开通、资费..."),
				AppDriver.texts(results(result)));
	}

	@Test
	public void searchAndQuestionOpensTheKnowledgePageWithTheSubscribersParameters() {
		AppDriver.login("18912345678", "123456", null);
		Activity page = AppDriver.start(new Intent(app, SearchAndQuestionActivity.class));
		AppDriver.run(200);
		// Opening the page first asks GetAppInfo for appId 202.
		assertEquals("202", received("/appIndex/getAppInfo").param("appId"));
		WebView web = ((PullToRefreshWebView) page.findViewById(R.id.pull_webview)).getRefreshableView();
		// The page's URL is the last one its WebView loaded.
		String url = shadowOf(web).getLastLoadedUrl();
		// ReqParam is a JSON object opening with the logged-in number and the current token.
		assertTrue(url, url.startsWith("http://m.zhidao.189.cn/v3/xiaozhi/?ReqParam={\"mobile\":\"18912345678\",\"token\":\""
				+ app.getToken() + "\""));
		// It also carries isLogin "0" and ends with appId "tykf".
		assertTrue(url, url.contains("\"isLogin\":\"0\"") && url.endsWith("\"appId\":\"tykf\"}"));
		assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("搜搜问问"));
	}

	// ------------------------------------------------------------------ helpers

	private static ListView history(Activity feedback, int atLeast) {
		ListView lv = (ListView) feedback.findViewById(R.id.lv_feedback);
		// getChildCount counts only laid-out rows, so this waits for the rows themselves, not just
		// for an adapter to be set.
		until(() -> lv.getAdapter() != null && lv.getChildCount() >= atLeast);
		return lv;
	}

	private static ListView results(Activity result) {
		ListView lv = (ListView) result.findViewById(R.id.lv_search_result);
		// Same wait as history, for at least one row.
		until(() -> lv.getAdapter() != null && lv.getChildCount() > 0);
		return lv;
	}

	private static Dialog awaitDialog() {
		// A commit_result view tells the feedback result dialog apart from any other dialog, such
		// as the loading one.
		until(() -> AppDriver.dialog() != null
				&& AppDriver.dialog().findViewById(R.id.commit_result) != null);
		return AppDriver.dialog();
	}

	private static KefuServer.Req find(String path) {
		// Copied before reversing so the server's own list is left in order, and reversed so the
		// newest match wins.
		List<KefuServer.Req> all = new ArrayList<>(KefuServer.requests());
		Collections.reverse(all);
		for (KefuServer.Req r : all) {
			if (r.path.equals(API + path)) {
				return r;
			}
		}
		// null when no request with that path was recorded.
		return null;
	}

	/**
	 * Waits until one arrives, then looks again, which gives the same request or a newer one.
	 */
	private static KefuServer.Req received(String path) {
		until(() -> find(path) != null);
		return find(path);
	}
}

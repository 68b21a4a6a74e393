/*
 * Robolectric tests of the contact hub and the service channels it opens: voice commands, online
 * chat and its IM library, the SMS service, e-mail and Weibo. Voice and Weibo sign-in are driven
 * through the system properties stub.speech.text and stub.weibo.account, which tearDown clears.
 * Each test checks the screens started, the toasts shown and the requests recorded by the stub
 * KefuServer. The SMS tests register SmsStore as the phone's SMS store, so a row a test inserts
 * there reaches the chat through the content observer the SMS screen registers. setUp resets the
 * login and location globals and the SMS listeners' static flags before each test.
 */
package com.lanvadex.kefu.channels;

import static com.lanvadex.kefu.AppDriver.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.api.commond.ImCommand;
import com.api.utils.BlowFish;
import com.api.view.ImapiDatas;
import com.lanvadex.kefu.AppDriver;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.AboutActivity;
import com.lanvadex.kefu.activity.ChannelsActivity;
import com.lanvadex.kefu.activity.HotlineMainActivity;
import com.lanvadex.kefu.activity.InterRoamMainActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.OnlineServiceActivity;
import com.lanvadex.kefu.activity.SMSServiceActivity;
import com.lanvadex.kefu.activity.SearchResultActivity;
import com.lanvadex.kefu.bean.OnlineServiceChatInfo;
import com.lanvadex.kefu.bean.SMSChatInfo;
import com.lanvadex.kefu.broadcast.SMSDatabaseMonitor;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.frame.FrameLayoutAppManager;
import com.lanvadex.kefu.frame.FrameLayoutServiceNet;
import com.lanvadex.kefu.frame.FrameLayoutZt;
import com.lanvadex.kefu.parse.XmlPullParserUtil;
import com.lanvadex.kefu.sinaclient.SinaWebClientActivity;
import com.lanvadex.kefu.sinaclient.TransmitAndCommentActivity;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ActivityTransferStation;
import com.lanvadex.kefu.util.SMSStack;
import com.lanvadex.kefu.util.ToolsUtil;

import stubserver.KefuServer;

/** The contact hub and voice service, online chat, SMS service, e-mail service, Weibo service. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

	/**
	 * The login used throughout; the stub server accepts it, while a number it does not know is
	 * refused.
	 */
	private static final String NUMBER = "18912345678", PASSWORD = "123456";

	@Before
	public void setUp() {
		AppDriver.network(true);
		AppDriver.token();
		GlobalVar.userName = "";
		GlobalVar.isUserNameFromNet = false;
		SurfingConstant.isLogin = "1";
		// where the token placed the phone: 上海, district 浦东
		GlobalVar.Province = "上海";
		GlobalVar.City = "上海";
		GlobalVar.Area = "浦东";
		GlobalVar.AreaCode = "021";
		// the SMS service's listeners are registered once per run of the app
		GlobalVar.sms_global_broadcast_isEixst = false;
		GlobalVar.sms_refresh_broadcast_isEixst = false;
		// Clearing the observer makes the SMS screen register a new one for each test, tied to the
		// provider that test set up.
		ReflectionHelpers.setStaticField(SMSDatabaseMonitor.class, "smsContentObserver", null);
		// The stack of commands waiting for a send report is shared across screens, so leftovers
		// would shift the resend order.
		SMSStack.getIntance().clear();
		KefuServer.clearRequests();
	}

	@After
	public void tearDown() {
		// Without these properties the stub recogniser recognises nothing and no Weibo account is
		// signed in, which the failure checks rely on.
		System.clearProperty("stub.speech.text");
		System.clearProperty("stub.weibo.account");
	}

	// ------------------------------------------------------------------ contact hub and voice service

	@Test
	public void hubListsItsChannelsAndSpeakingOpensTheFeePageOrTheRoamingHub() {
		Activity hub = hub();
		List<String> texts = AppDriver.texts(hub.getWindow().getDecorView());
		assertTrue(texts.containsAll(List.of("联系我们", "语音客服", "在线客服", "微博客服", "邮件客服", "易信客服", "微信客服")));
		// Opening the hub reports a jump under its own app id.
		assertEquals("030", received("/clientuni/services/ClientAction/PostJump").param("appId"));

		Intent fee = speak(hub, "话费");
		assertEquals(FrameLayoutZt.class.getName(), fee.getComponent().getClassName());
		// Index 1 opens the account frame on its fee page.
		assertEquals(1, fee.getIntExtra(FrameLayoutZt.CURRINDEX, -1));
		// The recognised words are also written into the hub's voice box.
		assertEquals("话费", ((EditText) hub.findViewById(R.id.et_channel_voice)).getText().toString());

		Intent roaming = speak(hub, "国际漫游");
		assertEquals(InterRoamMainActivity.class.getName(), roaming.getComponent().getClassName());
		assertEquals("国际漫游", ((EditText) hub.findViewById(R.id.et_channel_voice)).getText().toString());
		assertEquals(SearchResultActivity.class.getName(), speak(hub, "查询余额").getComponent().getClassName());
		// The search key holds the phrase without the full stop the recogniser adds at the end.
		assertEquals("查询余额", GlobalVar.search_key); // the recogniser's closing "。" is not part of the command

		hub.findViewById(R.id.tv_channel_yixin).performClick(); // the Yixin app's own customer service
		// The component is checked in its flattened package/class form.
		assertEquals("im.yixin/im.yixin.activity.WelcomeActivity", nextStarted(hub).getComponent().flattenToString());
		hub.findViewById(R.id.tv_channel_wechat).performClick();
		assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voiceKeywordsRouteToTheirScreensAndTheRestToSearch() {
		Activity hub = hub();
		// Pairs of spoken keyword and the class the hub must start; anything without a keyword
		// falls through to search.
		String[][] routes = {{"套餐", FrameLayoutZt.class.getName()}, {"积分查询", FrameLayoutZt.class.getName()},
				{"热线", HotlineMainActivity.class.getName()}, {"附近网点", FrameLayoutServiceNet.class.getName()},
				{"关于", AboutActivity.class.getName()}, {"在线客服", LoginActivity.class.getName()},
				{"天气怎么样", SearchResultActivity.class.getName()}};
		for (String[] r : routes) {
			// VoiceJump2Activity takes the recogniser's XML; wrapping each keyword in rawtext
			// mimics a plain recognition.
			ToolsUtil.getInstance().VoiceJump2Activity(hub, "<rawtext>" + r[0] + "</rawtext>");
			Intent next = shadowOf(hub).getNextStartedActivity();
			// The keyword is the assertion message, so a failure names the route that went wrong.
			assertEquals(r[0], r[1], next.getComponent().getClassName());
		}
		assertEquals("天气怎么样", GlobalVar.search_key);
		// online chat asks an unknown user to log in first, and comes back to the chat
		ToolsUtil.getInstance().VoiceJump2Activity(hub, "<rawtext>在线客服</rawtext>");
		assertEquals(OnlineServiceActivity.class.getName(),
				shadowOf(hub).getNextStartedActivity().getStringExtra("sourceActivity"));
		// the recogniser's category wins over the raw text, except "应用教室" said of "应用管理"
		ToolsUtil.getInstance().VoiceJump2Activity(hub, "<r><category>应用教室</category><rawtext>应用管理</rawtext></r>");
		// The category 应用教室 with the raw text 应用管理 opens the app manager.
		assertEquals(FrameLayoutAppManager.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		// the account pages need the network
		AppDriver.network(false);
		ToolsUtil.getInstance().VoiceJump2Activity(hub, "<rawtext>话费</rawtext>");
		// Offline, the fee command starts nothing and only shows an error toast.
		assertNull(shadowOf(hub).getNextStartedActivity());
		assertEquals("请求出错，请稍后再试", ShadowToast.getTextOfLatestToast());
		// no recognition engine: the dialog closes and the hub says so
		AppDriver.network(true);
		hub.findViewById(R.id.tv_channel_voice).performClick();
		// No speech text is set, so pressing start in the voice dialog ends in the
		// recognition-failure toast.
		AppDriver.dialog().findViewById(R.id.start).performClick();
		until(() -> "语音识别失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(hub).getNextStartedActivity());
	}

	// ------------------------------------------------------------------ online chat

	@Test
	public void onlineChatMessageGetsTheAgentsReply() {
		// Logging in with the hub as the return screen hands back the hub already logged in.
		Activity hub = AppDriver.login(NUMBER, PASSWORD, ChannelsActivity.class.getName());
		hub.findViewById(R.id.tv_channel_online).performClick();
		Intent intent = shadowOf(hub).getNextStartedActivity();
		assertEquals(OnlineServiceActivity.class.getName(), intent.getComponent().getClassName());
		// Built through a controller and not AppDriver so the test can later drive pause, stop and
		// destroy itself.
		ActivityController<OnlineServiceActivity> c = Robolectric.buildActivity(OnlineServiceActivity.class, intent).setup();
		OnlineServiceActivity chat = c.get();
		ListView lines = (ListView) chat.findViewById(R.id.lv_online_chat);
		// The agent's greeting arrives by a later pull, so the test waits for it; the system line
		// comes first.
		until(() -> chatLines(lines).contains("客服：张伟您好，客服工号1001为您服务。"));
		assertEquals("系统：已为您接入人工客服，请输入您要咨询的问题", chatLines(lines).get(0));

		((EditText) chat.findViewById(R.id.et_online_msg)).setText("我的话费怎么查");
		chat.findViewById(R.id.btn_online_send).performClick();
		// Sending adds the user's line and then the agent's reply, taking the chat from two lines
		// to four.
		until(() -> chatLines(lines).size() == 4);
		assertEquals(List.of("我：我的话费怎么查", "客服：张伟您好，您的话费可在“查询办理-话费查询”中查看，如有疑问请告诉我具体月份。"),
				chatLines(lines).subList(2, 4));

		c.pause().stop().destroy(); // leaving ends the conversation
		until(() -> !requests("/webimclient/imserver", "opt", "exit").isEmpty());
	}

	@Test
	public void imLibraryRoundTripsMessagesThroughXmlAndEncryptedJson() {
		ImCommand im = new ImCommand();
		// an unknown number is refused, and nothing can be sent without a session
		String refused = im.init("<imapp><command><openid>13900000000</openid><cityid>021</cityid></command></imapp>", im.readConf(9));
		assertEquals("1", XmlPullParserUtil.parse2Str(refused, "code"));
		assertEquals("号码未认证，请登录后再试", XmlPullParserUtil.parse2Str(refused, "reason"));
		// With an empty client id there is no session, so send is refused.
		assertEquals("客户端已关闭服务器端链接请重新登录系统",
				XmlPullParserUtil.parse2Str(im.send("<imapp><clientid></clientid><message>x</message></imapp>", im.readConf(9)), "reason"));

		String ok = im.init("<imapp><command><openid>" + NUMBER + "</openid><cityid>021</cityid><content>流量查询</content></command></imapp>",
				im.readConf(9));
		assertEquals("0", XmlPullParserUtil.parse2Str(ok, "code"));
		String clientId = XmlPullParserUtil.parse2Str(ok, "clientid");
		// After a successful init the stored configuration holds the session key and the URL that
		// messages are pulled from.
		ImapiDatas datas = im.readConf(9);
		String key = datas.getServer().getKey();
		// The session key is 16 characters long and also encrypts the pushed messages.
		assertEquals(16, key.length());
		assertEquals("http://im-gateway.example/webimclient/pullmsg", datas.getConfig().getMsgurl());

		String sent = im.send("<imapp><clientid>" + clientId + "</clientid><message>流量还剩多少</message></imapp>", datas);
		assertEquals("0", XmlPullParserUtil.parse2Str(sent, "code"));
		// The pushed message travels as a pushmsg request carrying the caller's number and the
		// encrypted text.
		KefuServer.Req push = requests("/webimclient/imserver", "opt", "pushmsg").get(0);
		assertEquals(NUMBER, push.param("openid"));
		// Decrypting with the session key gives back the plain text that was sent.
		assertEquals("流量还剩多少", BlowFish.decrypt(push.param("msg"), key)); // on the line only under the session key

		// The pull request carries the session key, the client id, a start time and a page size of
		// 10; the time is left as %s.
		String pull = "<imapp><uak>" + key + "</uak><clientid>" + clientId + "</clientid><stime>%s</stime><pnum>10</pnum></imapp>";
		// Resets the parser's remembered state, including TIME, so this pull starts from nothing.
		XmlPullParserUtil.init();
		List<OnlineServiceChatInfo> got = XmlPullParserUtil.parseMsg(im.pullmsg(String.format(pull, ""), datas));
		assertEquals(List.of("张伟您好，客服工号1001为您服务，看到您在“流量查询”页面，请问有什么可以帮您？",
				"张伟您好，本月流量使用情况可在“流量查询”中查看，需要为您办理流量包吗？"), msgs(got));
		// sFlag 1 marks the agent's messages.
		assertEquals(1, got.get(0).getsFlag());
		// the next pull starts after the last message seen
		assertEquals(List.of(), msgs(XmlPullParserUtil.parseMsg(im.pullmsg(String.format(pull, XmlPullParserUtil.TIME), datas))));

		im.close("<imapp><clientid>" + clientId + "</clientid></imapp>", datas);
		// Closing clears the stored server id, so the configuration read afterwards has no
		// session.
		assertNull(im.readConf(9).getServer().getId());
	}

	// ------------------------------------------------------------------ SMS service

	@Test
	public void smsServiceListsTheProvincesCommandsSendsOneTo10001AndShowsTheReply() {
		Robolectric.setupContentProvider(SmsStore.class, "sms");
		Activity hub = hub();
		// smsService is what the home's SMS tile calls; an unknown user is sent to log in first.
		new ActivityTransferStation(hub).smsService(); // the home's 短信客服: an unknown user logs in first
		assertEquals(SMSServiceActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getStringExtra("sourceActivity"));
		// Logging in with the SMS screen as the return screen hands back that screen.
		SMSServiceActivity sms = (SMSServiceActivity) AppDriver.login(NUMBER, PASSWORD, SMSServiceActivity.class.getName());
		ViewGroup tabs = (ViewGroup) sms.findViewById(R.id.menubar);
		// The province's command groups arrive from the server; three tabs mean they have loaded.
		until(() -> tabs.getChildCount() == 3);
		assertEquals(List.of("话费查询", "积分查询", "客户信息"), AppDriver.texts(tabs));

		// The first command of the fee tab sends 101 to 10001 and writes the command with its
		// meaning into the chat.
		command(sms, "话费查询", 0);
		assertEquals("10001", sent().getDestinationAddress());
		assertEquals("101", sent().getText());
		until(() -> chat(sms).contains("101(实时话费)"));

		// the network's reply lands in the phone's inbox, and the chat shows it
		ContentValues reply = new ContentValues();
		reply.put("address", "10001");
		reply.put("body", "尊敬的客户，您的实时话费为35.20元。");
		// Inserting into the inbox fires SmsStore's change notice, which makes the screen re-read
		// the inbox and show the reply.
		sms.getContentResolver().insert(Uri.parse("content://sms/inbox"), reply);
		until(() -> chat(sms).contains("尊敬的客户，您的实时话费为35.20元。"));
		// The sent command is reported as a jump with the command as thirdId.
		assertEquals("101", received("/clientuni/services/ClientAction/PostJump", "thirdId"));

		System.setProperty("stub.speech.text", "102"); // a command spoken into the box, then sent
		sms.findViewById(R.id.iv_speak).performClick();
		AppDriver.dialog().findViewById(R.id.start).performClick();
		EditText box = (EditText) sms.findViewById(R.id.chat_editmessage);
		// The stub recogniser fills the message box; the user still has to press send.
		until(() -> "102".equals(box.getText().toString()));
		sms.findViewById(R.id.chat_sendmsg_btn).performClick();
		assertEquals("102", sent().getText());
	}

	@Test
	public void monthCommandAsksForTheMonthAndFailedSmsAreResentOldestFirst() {
		Robolectric.setupContentProvider(SmsStore.class, "sms");
		SMSServiceActivity sms = (SMSServiceActivity) AppDriver.login(NUMBER, PASSWORD, SMSServiceActivity.class.getName());
		ViewGroup tabs = (ViewGroup) sms.findViewById(R.id.menubar);
		until(() -> tabs.getChildCount() == 3);
		// Index 1 of the fee tab asks for a month before sending anything.
		command(sms, "话费查询", 1); // 历史账单: which month?
		Dialog months = AppDriver.dialog();
		months.findViewById(R.id.date_sure).performClick();
		// Confirming without changes picks the previous month, so a January run expects December
		// of the year before.
		String last = YearMonth.now().minusMonths(1).format(DateTimeFormatter.ofPattern("yyyyMM"));
		assertEquals("104#" + last, sent().getText());

		command(sms, "积分查询", 0);
		assertEquals("113", sent().getText());
		// Both commands wait on the stack, oldest first, until the radio reports their result.
		assertEquals(List.of("104#" + last, "113"), SMSStack.getIntance());
		// the radio reports a failed send: the oldest waiting command goes out again
		failSend(sms);
		assertEquals("104#" + last, sent().getText());
		assertEquals(List.of("113"), SMSStack.getIntance());
		failSend(sms);
		assertEquals("113", sent().getText());
		assertEquals(List.of(), SMSStack.getIntance());
	}

	// ------------------------------------------------------------------ e-mail service

	@Test
	public void emailServiceWritesToTheProvincesServiceMailboxes() {
		Activity hub = hub();
		hub.findViewById(R.id.tv_channel_email).performClick();
		// The mail app is offered through a chooser, whose EXTRA_INTENT holds the actual send
		// intent.
		Intent chooser = nextStarted(hub);
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The hub placed the phone in 上海, so both of that province's service mailboxes are
		// addressed.
		assertArrayEquals(new String[] {"sh10000@189.cn", "shtousu@189.cn"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The mailbox request's Province parameter carries the district value set in setUp.
		assertEquals("浦东", received("/public/sjkf/line/ServiceAcount", "Province"));
	}

	@Test
	public void emailListOfAnUnplacedProvinceLetsTheUserChooseTheMailboxes() {
		Activity hub = hub();
		// With no province the app cannot pick the mailboxes itself, so it fetches a list for the
		// area and lets the user choose.
		GlobalVar.Province = "";
		GlobalVar.Area = "朝阳";
		LinearLayout layout = (LinearLayout) hub.getLayoutInflater().inflate(R.layout.emailsendlist, null);
		// The layout's first child is the list that Call189Email fills and shows in a dialog.
		ToolsUtil.Call189Email(hub, layout); // as a pushed "emailService" jump does
		until(() -> AppDriver.dialog() != null && ((ListView) layout.getChildAt(0)).getCount() == 1);
		ListView list = (ListView) layout.getChildAt(0);
		// Builds the row view from the adapter so its texts can be read and it can be passed to
		// the item click.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(List.of("北京电信客服邮箱", "bj10000@189.cn"), AppDriver.texts(row));
		// Selecting the row and confirming sends to that single mailbox.
		list.performItemClick(row, 0, 0);
		((android.app.AlertDialog) AppDriver.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Intent mail = nextStarted(hub).getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"bj10000@189.cn"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	// ------------------------------------------------------------------ Weibo service

	@Test
	public void weiboSignsInShowsTheServiceTimelineAndACommentReachesIt() {
		Activity hub = hub();
		// With no stub account the sign-in fails with a toast and opens nothing.
		hub.findViewById(R.id.tv_channel_weibo).performClick(); // no Weibo account signed in on the phone
		until(() -> "微博授权失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(hub).getNextStartedActivity());

		// The property holds an account name and id joined by a colon.
		System.setProperty("stub.weibo.account", "小明爱电信:weibo123");
		hub.findViewById(R.id.tv_channel_weibo).performClick();
		Activity timeline = AppDriver.start(nextStarted(hub));
		assertTrue(timeline instanceof SinaWebClientActivity);
		ListView posts = (ListView) timeline.findViewById(R.id.lv_sinaweb);
		// The service timeline has two posts; the first already has one comment.
		until(() -> posts.getChildCount() == 2);
		List<String> first = AppDriver.texts(posts.getChildAt(0));
		assertTrue(first.toString(), first.containsAll(List.of("中国电信客服", "【国际漫游】出国前请开通国际漫游，资费详询10000。", "评论(1)")));
		assertTrue(AppDriver.texts(posts.getChildAt(1)).contains("【话费查询】发送短信101到10001即可查询实时话费。"));

		// The first post's comment link opens the comment screen for that post.
		posts.getChildAt(0).findViewById(R.id.txt_weibo_Assist).performClick();
		Activity comment = AppDriver.start(shadowOf(timeline).getNextStartedActivity());
		assertTrue(comment instanceof TransmitAndCommentActivity);
		((EditText) comment.findViewById(R.id.edtSendContent)).setText("  "); // blank: the API refuses it
		comment.findViewById(R.id.btnSendWbMsg).performClick();
		until(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) comment.findViewById(R.id.edtSendContent)).setText("漫游怎么收费？");
		comment.findViewById(R.id.btnSendWbMsg).performClick();
		until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// Takes the last comment request, reducing the stream to its final element.
		KefuServer.Req sent = KefuServer.requests().stream().filter(r -> r.path.equals("/2/comments/create.json")).reduce((a, b) -> b).get();
		// The id is that of the first post, the one whose comment link was clicked.
		assertEquals("3600000000000002", sent.param("id"));
		assertEquals("漫游怎么收费？", sent.param("comment"));

		Activity again = AppDriver.start(new Intent(hub, SinaWebClientActivity.class));
		ListView updated = (ListView) again.findViewById(R.id.lv_sinaweb);
		// Opening the timeline again fetches it fresh, so the first post now counts two comments.
		until(() -> updated.getChildCount() == 2);
		assertTrue(AppDriver.texts(updated.getChildAt(0)).contains("评论(2)"));
	}

	// ------------------------------------------------------------------ helpers

	/** The hub as the footer's 客服 opens it. */
	private static Activity hub() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelsActivity.class);
		// CLEAR_TOP matches how the footer opens the hub.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return AppDriver.start(intent);
	}

	/** Says the words into the hub's voice service; returns the screen it opens. */
	private static Intent speak(Activity hub, String words) {
		// AppDriver.say feeds the words through the voice service as if spoken.
		AppDriver.say(hub, words);
		return nextStarted(hub);
	}

	private static Intent nextStarted(Activity a) {
		// Waits for the activity's next started intent with a limit of 10000 and fails the test if
		// none came.
		Intent next = AppDriver.next(a, 10000);
		assertTrue("nothing started", next != null);
		return next;
	}

	private static List<String> chatLines(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// The online-chat adapter's items give their display line, such as "我：…", through
			// toString.
			out.add(lv.getAdapter().getItem(i).toString());
		}
		return out;
	}

	private static List<String> msgs(List<OnlineServiceChatInfo> infos) {
		List<String> out = new ArrayList<String>();
		for (OnlineServiceChatInfo i : infos) {
			out.add(i.getsMsg());
		}
		return out;
	}

	/** Taps the tab, then the index-th command of the list it pops up. */
	private static void command(Activity sms, String tab, int index) {
		ViewGroup tabs = (ViewGroup) sms.findViewById(R.id.menubar);
		// Clicks every tab whose text matches; the tab names are distinct, so only one is clicked.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (((TextView) tabs.getChildAt(i)).getText().toString().equals(tab)) {
				tabs.getChildAt(i).performClick();
			}
		}
		// The tab shows its commands in a popup window whose content is a ListView; the latest
		// popup is the one just opened.
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// A row built by getView is clicked directly, which fires the row's own click listener,
		// not the list's item listener.
		items.getAdapter().getView(index, null, items).performClick();
		// Gives the screen time to send the SMS and update its chat before the caller checks.
		AppDriver.run(100);
	}

	private static ShadowSmsManager.TextSmsParams sent() {
		// The shadow SmsManager keeps only the last text sent, so each check must follow its own
		// send.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	private static List<String> chat(Activity sms) {
		ListView lv = (ListView) sms.findViewById(R.id.chatforsend);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// The SMS chat's adapter holds SMSChatInfo items, and the text is read from their
			// message field.
			out.add(((SMSChatInfo) lv.getAdapter().getItem(i)).getsMsg());
		}
		return out;
	}

	/** The radio reports that the last SMS could not be sent. */
	private static void failSend(Activity a) {
		// Sends the send-report action with RESULT_ERROR_GENERIC_FAILURE as the initial result
		// code, so the app's receiver reads it as a failed send.
		a.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
		AppDriver.run(100);
	}

	/**
	 * Collects every request on the path whose parameter equals the value, such as all pushmsg
	 * calls to the IM server.
	 */
	private static List<KefuServer.Req> requests(String path, String key, String value) {
		List<KefuServer.Req> out = new ArrayList<KefuServer.Req>();
		for (KefuServer.Req r : KefuServer.requests()) {
			if (r.path.equals(path) && r.param(key).equals(value)) {
				out.add(r);
			}
		}
		return out;
	}

	/**
	 * Unlike the version in AppsTest, this one returns the first matching request, not the last.
	 */
	private static KefuServer.Req received(String path) {
		until(() -> KefuServer.requests().stream().anyMatch(r -> r.path.equals(path)));
		return KefuServer.requests().stream().filter(r -> r.path.equals(path)).findFirst().get();
	}

	/**
	 * Skips requests on the path whose parameter is empty and returns the first value that is set,
	 * waiting until one arrives.
	 */
	private static String received(String path, String key) {
		until(() -> KefuServer.requests().stream().anyMatch(r -> r.path.equals(path) && !r.param(key).isEmpty()));
		return KefuServer.requests().stream().filter(r -> r.path.equals(path) && !r.param(key).isEmpty()).findFirst().get().param(key);
	}

	/** The phone's SMS store (content://sms), which the system keeps: its inbox, oldest first. */
	public static class SmsStore extends ContentProvider {
		/**
		 * Each entry is an address and a body, appended in arrival order.
		 */
		private final List<String[]> inbox = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only a body column is returned, whatever the projection asks for.
			MatrixCursor c = new MatrixCursor(new String[] {"body"});
			for (String[] m : inbox) {
				// With selection arguments, the first one is compared with the message address, so
				// the screen can read only the replies from 10001; with none, every message is
				// returned.
				if (args == null || m[0].equals(args[0])) {
					c.addRow(new Object[] {m[1]});
				}
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			inbox.add(new String[] {values.getAsString("address"), values.getAsString("body")});
			// The change notice is what tells the SMS screen's observer that a reply has arrived.
			getContext().getContentResolver().notifyChange(uri, null);
			// The new row's id is the inbox size after the insert, starting at 1.
			return Uri.withAppendedPath(uri, String.valueOf(inbox.size()));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Deleting and updating change nothing and report zero rows.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}
}

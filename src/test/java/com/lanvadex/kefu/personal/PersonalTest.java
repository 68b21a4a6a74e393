/*
 * Robolectric tests that drive the app's message, personal-centre, favourites and footprints,
 * More, settings, password-reset and update screens against the stub server. Each test starts
 * activities from intents and waits for asynchronous replies with until or AppDriver.run. It then
 * checks views, toasts, dialogs, the next started intent and the requests KefuServer recorded.
 * Static login state in GlobalVar, SurfingConstant and MyApp is blanked before every test, and
 * stub-server passwords are restored after every test. The private helpers find the child activity
 * inside an ActivityGroup, wait for a list to reach a row count, read one text column across all
 * rows, and fill dialogs such as the hour wheels and the reset form.
 */
package com.lanvadex.kefu.personal;

import static com.lanvadex.kefu.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanvadex.kefu.AppDriver;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.AboutActivity;
import com.lanvadex.kefu.activity.ActivityWebContentActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.MoreActivity;
import com.lanvadex.kefu.activity.NoticesActivity;
import com.lanvadex.kefu.activity.NoticesMainActivity;
import com.lanvadex.kefu.activity.NoticesMainBusinessActivity;
import com.lanvadex.kefu.activity.NoticesMainNewsActivity;
import com.lanvadex.kefu.activity.PasswordResetActivity;
import com.lanvadex.kefu.activity.PersonalCenterActivity;
import com.lanvadex.kefu.activity.Personal_Center;
import com.lanvadex.kefu.activity.SetActivity;
import com.lanvadex.kefu.activity.SysNoticeDetail;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.frame.FrameLayoutMyFav;
import com.lanvadex.kefu.frame.FrameLayoutMyRcd;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.inland_roaming.InlandMessagePushConfigActivity;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.view.MyCustomDialog;
import com.lanvadex.kefu.view.SwitchButton;
import com.lanvadex.kefu.view.WheelView;

import stubserver.KefuServer;
import stubserver.Personal;

/** Messages, the personal centre, favourites and footprints, "More", settings, password reset, about and update. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

	/**
	 * Subscriber numbers used as logins: ZHANG and LI log in with fixed passwords, and WANG's
	 * password is changed by the reset test and refused by the wrong-code test.
	 */
	private static final String ZHANG = "18912345678", LI = "13301010101", WANG = "18900000003";

	/**
	 * Re-read from Robolectric in every setup; the tests use it for its token, its preferences,
	 * its package manager and as the context of new intents.
	 */
	private MyApp app;

	/**
	 * Statics outlive a single test in the same JVM, so every field a login writes is set back to
	 * empty here.
	 */
	@Before
	public void loggedOutInShanghai() {
		app = (MyApp) RuntimeEnvironment.getApplication();
		AppDriver.network(true);
		// Called before any screen starts; refusedLogin calls it again before opening its own
		// login screen.
		AppDriver.token();
		// Without this, received() could be satisfied by a request left over from an earlier test.
		KefuServer.clearRequests();
		// A chained assignment, so all four globals become the empty string.
		GlobalVar.userName = GlobalVar.user = GlobalVar.userLevel = GlobalVar.custLevel = "";
		GlobalVar.isUserNameFromNet = false;
		GlobalVar.start_params = GlobalVar.myremind_base = GlobalVar.myremind_switch = "";
		SurfingConstant.isLogin = "1";
		app.setUserName("");
		app.setUser("");
		// Cleared so that a newer version seen by an earlier test is not carried into the update
		// checks.
		AppUpdateType.ClientNewVersion = "";
	}

	@After
	public void restorePasswords() {
		// Runs after every test, including the reset test that gives WANG a new password.
		Personal.restorePasswords();
	}

	// ---------------------------------------------------------------- messages

	@Test
	public void theNewsTabListsTheProvincesNoticesAndANoticeOpensItsDetail() {
		// Logged out, the message group hides its personal tab, and the news tab is the current
		// child.
		Activity main = AppDriver.start(footer(NoticesMainActivity.class));
		assertEquals(View.GONE, main.findViewById(R.id.tab_item).getVisibility()); // logged out: no personal tab
		// tab() fails unless the group's current child is the news activity; list() then waits for
		// exactly four rows.
		ListView list = list(tab(main, NoticesMainNewsActivity.class), R.id.notices_list, 4);
		assertEquals(List.of("客户端维护通知", "上海宽带免费提速", "上海流量节", "积分兑换专区上新"), column(list, R.id.msg_item_name));
		// received() returns the latest request for the path, so the province, type "0" and token
		// checked are those of the list load.
		KefuServer.Req asked = received("/systemnotice/noticesType");
		assertEquals("上海", asked.param("Province"));
		assertEquals("0", asked.param("type"));
		assertEquals(app.getToken(), asked.param("token"));

		// The row comes fresh from the adapter and is not attached to the list, so this click
		// works only through a listener set on the row view itself.
		row(list, 1).performClick();
		// The row's ID extra is what the detail screen sends on to
		// /systemnotice/intr_systemnotice_info, as the last assert of this test checks.
		Intent open = next(main);
		assertEquals("7002", open.getStringExtra("ID"));
		Activity detail = AppDriver.start(open);
		TextView content = (TextView) detail.findViewById(R.id.tv_detail_context);
		// The detail body arrives asynchronously and is rendered as a Spanned containing exactly
		// one image span, so the wait needs both the type and the text.
		until(() -> content.getText() instanceof Spanned && content.getText().toString().contains("详情见营业厅"));
		assertEquals("上海宽带免费提速", text(detail, R.id.tv_detail_title));
		assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length);
		assertEquals("7002", received("/systemnotice/intr_systemnotice_info").param("ID"));
	}

	@Test
	public void whatANoticeOpensFollowsItsKind() {
		Activity main = AppDriver.start(footer(NoticesMainActivity.class));
		ListView list = list(tab(main, NoticesMainNewsActivity.class), R.id.notices_list, 4);
		// Row 0 has ntype -2: its detail is filled from the intent alone.
		row(list, 0).performClick(); // a system notice (ntype -2): shown from the list, no request
		Intent system = next(main);
		assertEquals("-2", system.getStringExtra("ntype"));
		// Cleared so that the noneMatch check below sees only what the detail screen sends.
		KefuServer.clearRequests();
		Activity detail = AppDriver.start(system);
		// There is nothing to wait for here, so a fixed 500 ms runs before the absence of a detail
		// request is asserted.
		AppDriver.run(500);
		assertEquals("客户端维护通知", text(detail, R.id.tv_detail_title));
		assertEquals("1月22日凌晨2:00至4:00客户端维护，期间暂停查询。", text(detail, R.id.tv_detail_context));
		assertTrue(KefuServer.requests().stream().noneMatch(r -> r.path.endsWith("/intr_systemnotice_info")));

		// A TYPE 1 row opens the web-content screen with its URL and the header name as extras.
		row(list, 2).performClick(); // TYPE 1: its web page
		Intent web = next(main);
		assertEquals(ActivityWebContentActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://kefu.example/act/sh_flow.html", web.getStringExtra("HTMLURL"));
		assertEquals("优惠活动", web.getStringExtra("HEADNAME"));
		row(list, 3).performClick(); // TYPE 2: its web page with the token
		// A TYPE 2 row gets the app's current token appended as a query parameter.
		assertEquals("http://kefu.example/act/points.html?token=" + app.getToken(), next(main).getStringExtra("HTMLURL"));

		// one kind of notice (IndexJumpUtils 019 with objId): only that kind
		Activity kind = AppDriver.start(new Intent(app, NoticesActivity.class).putExtra("ntype", "2"));
		// Started with ntype "2", the single-kind screen lists one notice and passes the same
		// value as the request's type.
		assertEquals(List.of("积分兑换活动"), column(list(kind, R.id.notices_list, 1), R.id.msg_item_name));
		assertEquals("2", received("/systemnotice/intr_systemnotice_list").param("type"));
	}

	@Test
	public void aPushedNoticeOpensTheHomesNoticeAndThePersonalTabKeepsItsMessage() {
		// a push's system notice opens the home with its ReqParam (appId 0)
		Activity home = AppDriver.start(new Intent(app, NewIndexActivity.class)
				.putExtra("ReqParam", "{\"appId\":\"0\",\"objId\":\"9002\"}"));
		// The home may start other activities first, so the loop pops started intents until it
		// finds SysNoticeDetail.
		Intent push = next(home);
		while (!SysNoticeDetail.class.getName().equals(push.getComponent().getClassName())) {
			push = shadowOf(home).getNextStartedActivity();
		}
		Activity detail = AppDriver.start(push);
		TextView content = (TextView) detail.findViewById(R.id.tv_detail_context);
		until(() -> content.getText().toString().contains("数据业务短暂中断"));
		assertEquals("上海部分地区网络升级", text(detail, R.id.tv_detail_title));

		AppDriver.login(ZHANG, "123456", null);
		// After a login the personal tab shows. With NTYPE -3 the group opens on the business tab,
		// which only toasts; tapping the news tab brings the four-row list back.
		Activity main = AppDriver.start(new Intent(app, NoticesMainActivity.class).putExtra("NTYPE", "-3")); // 038
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab_item).getVisibility());
		tab(main, NoticesMainBusinessActivity.class);
		assertEquals("功能暂停使用，请使用最新的欢Go客户端", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.tab_notices_new).performClick();
		list(tab(main, NoticesMainNewsActivity.class), R.id.notices_list, 4);
	}

	// ---------------------------------------------------------------- personal centre

	@Test
	public void thePersonalCentreShowsTheSubscribersNameLevelAndCoins() {
		// personalCentre() logs in first, so the coin request carries the logged-in token checked
		// below.
		Activity me = personalCentre(LI, "654321");
		TextView coins = (TextView) me.findViewById(R.id.tv_coin);
		// The coin text is set only after /fee/getUserCoin answers, so the wait is on its length
		// rather than a fixed delay.
		until(() -> coins.length() > 0);
		assertEquals("860牛币", coins.getText().toString());
		assertEquals("李娜", text(me, R.id.tv_personal_username));
		assertEquals(LI, text(me, R.id.tv_personal_phone));
		// getCreatedFromResId tells which drawable each background came from: the gold card badge
		// and the first 尊享 image for custLevel 2.
		assertEquals(R.drawable.goldcard, shadowOf(me.findViewById(R.id.personal_vip).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.personal_zunxiang01, // 4G尊享 of her VIP level (custLevel 2)
				shadowOf(me.findViewById(R.id.tv_personal_zunxiang).getBackground()).getCreatedFromResId());
		assertEquals(app.getToken(), received("/fee/getUserCoin").param("token"));
		// Tapping the user row shows a dialog whose texts include the level heading and the
		// gold-card line.
		me.findViewById(R.id.personal_yonghu).performClick();
		assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).containsAll(List.of("用户等级", "您是金卡用户")));
	}

	@Test
	public void theOlderCentreDrawsTheLevelIconByItsNumericIdAndTenThousandCoinsShowAsWan() {
		// Logs in with the number whose older centre shows the diamond icon.
		AppDriver.login(ZHANG, "123456", null);
		Activity old = AppDriver.start(footer(Personal_Center.class)); // as the home's DcToActivity opens it
		AppDriver.run(500);
		TextView name = (TextView) old.findViewById(R.id.tv_username);
		assertTrue(name.getText().toString().startsWith("张伟"));
		// The name is followed by an ImageSpan whose source is the icon's numeric resource id
		// written as a string.
		ImageSpan[] icon = ((Spanned) name.getText()).getSpans(0, name.length(), ImageSpan.class);
		assertEquals("2130838101", icon[0].getSource()); // 钻卡
		assertNotNull(icon[0].getDrawable());
		// These lookups pin which drawable each numeric id names, so the span source above is
		// checked against a known resource.
		assertEquals("level_diamond", old.getResources().getResourceEntryName(2130838101));
		assertEquals("level_gold", old.getResources().getResourceEntryName(2130838085));
		assertEquals("level_silver", old.getResources().getResourceEntryName(2130838098));

		Activity me = AppDriver.start(footer(PersonalCenterActivity.class));
		TextView coins = (TextView) me.findViewById(R.id.tv_coin);
		until(() -> coins.length() > 0);
		// 12800 coins are shown as 12800 / 10000 = 1.28 followed by 万, then the unit.
		assertEquals("1.28万牛币", coins.getText().toString()); // 12800
	}

	// ---------------------------------------------------------------- favourites and footprints

	@Test
	public void favouritesAndFootprintsListTheSubscribersItems() {
		Activity me = personalCentre(ZHANG, "123456");
		me.findViewById(R.id.rl_personal_mycollection).performClick();
		// The favourites screen is an ActivityGroup; current() reaches the child that holds the
		// list.
		Activity fav = AppDriver.start(next(me));
		assertTrue(fav instanceof FrameLayoutMyFav);
		// shown() waits until the list is laid out with one child per adapter row, not only until
		// the adapter has two rows.
		ListView lessons = shown(list(current(fav), R.id.lv_myfav1, 2));
		assertEquals(List.of("如何备份通讯录", "省流量的五个小技巧"), column(lessons, R.id.fav_item_name));
		assertEquals("收藏时间：2017-01-10 10:20:30", column(lessons, R.id.favoriteDate).get(0));
		// rllayout2 switches to the second kind of item, which has one favourite.
		fav.findViewById(R.id.rllayout2).performClick();
		assertEquals(List.of("新手攻略：三国志手游"), column(list(current(fav), R.id.lv_myfav1, 1), R.id.fav_item_name));

		me.findViewById(R.id.rl_personal_mylooking).performClick();
		Activity seen = AppDriver.start(next(me));
		assertTrue(seen instanceof FrameLayoutMyRcd);
		// Footprints list the first kind in the order the stub returns them, then switch to the
		// second kind in the same way.
		assertEquals(List.of("进阶攻略：阵容搭配", "新手攻略：三国志手游"),
				column(shown(list(current(seen), R.id.lv_myrecord1, 2)), R.id.learnObjName));
		seen.findViewById(R.id.rllayout2).performClick();
		assertEquals(List.of("如何备份通讯录"), column(list(current(seen), R.id.lv_myrecord1, 1), R.id.learnObjName));
		assertEquals(app.getToken(), received("/APPTutorials/GetLearn").param("token"));
	}

	@Test
	public void aKindWithoutFavouritesSaysSo() {
		Activity me = personalCentre(LI, "654321");
		me.findViewById(R.id.rl_personal_mycollection).performClick();
		Activity fav = AppDriver.start(next(me));
		// This subscriber has nothing of the second kind, so the child shows its reminder text
		// instead of rows.
		fav.findViewById(R.id.rllayout2).performClick(); // 李娜 has no 玩家攻略
		TextView reminder = (TextView) current(fav).findViewById(R.id.tv_reminder);
		until(() -> reminder.getVisibility() == View.VISIBLE);
		assertEquals(fav.getString(R.string.not_data), reminder.getText().toString());
	}

	// ---------------------------------------------------------------- "More"

	@Test
	public void moreOpensEachOfItsItems() {
		Activity more = AppDriver.start(footer(MoreActivity.class));
		// Logged out, the bottom button is the login button, with its spaces as laid out.
		assertEquals("登       录", text(more, R.id.login_out_btn));
		assertEquals(AboutActivity.class.getName(), opened(more, R.id.more_about_us));
		assertEquals(PasswordResetActivity.class.getName(), opened(more, R.id.more_reset_password));
		assertEquals(InlandMessagePushConfigActivity.class.getName(), opened(more, R.id.inland_pushConfig_item));
		assertEquals(LoginActivity.class.getName(), opened(more, R.id.login_out_btn));
		// The service-clause item opens the web screen with a fixed URL.
		more.findViewById(R.id.more_server_item).performClick();
		assertEquals("http://content.service.example:8005/serviceClause.htm", next(more).getStringExtra("HTMLURL"));
		more.findViewById(R.id.more_share).performClick();
		assertEquals("分享功能暂时无法使用", ShadowToast.getTextOfLatestToast());
		// Sharing only toasts, so no activity is started.
		assertNull(next(more));
		more.findViewById(R.id.more_Set).performClick(); // settings need a login
		Intent login = next(more);
		// Logged out, settings route to the login screen, which is told to return to More.
		assertEquals(MoreActivity.class.getName(), login.getStringExtra("sourceActivity"));
		// The version check runs on its own while More is shown, with appId "0" and the channel
		// value asserted.
		KefuServer.Req check = received("/AppManage/GetAppVersion");
		assertEquals("0", check.param("appId"));
		assertEquals("S008", check.param("channel"));
	}

	// ---------------------------------------------------------------- settings

	@Test
	public void settingsKeepTheSwitchTheTimeWindowAndTheDaysAcrossARestart() {
		// With a class name, AppDriver.login returns that screen after the login, so More opens
		// logged in.
		Activity more = AppDriver.login(ZHANG, "123456", MoreActivity.class.getName());
		more.findViewById(R.id.more_Set).performClick();
		Activity set = AppDriver.start(next(more));
		SwitchButton on = (SwitchButton) set.findViewById(R.id.setting_switchbutton);
		assertTrue(on.isChecked());
		assertEquals("00:00-23:59", text(set, R.id.setting_list_item_arrow01));
		// Wheels 8 and 22 confirmed give "08:00-22:59": the start hour gets :00 and the end hour
		// gets :59, each in two digits.
		assertEquals("08:00-22:59", pickWindow(set, 8, 22, R.id.negativeButton)); // 确认
		// Switching off hides the time row; the spinner is then set to position 3 and 200 ms let
		// its listener store it.
		on.performClick();
		assertEquals(View.GONE, set.findViewById(R.id.more_time).getVisibility());
		((Spinner) set.findViewById(R.id.sp_dayset)).setSelection(3);
		AppDriver.run(200);

		// Restarting from the same intent shows that the switch, the hidden row and the spinner
		// position were saved.
		Activity again = AppDriver.start(set.getIntent());
		SwitchButton off = (SwitchButton) again.findViewById(R.id.setting_switchbutton);
		assertFalse(off.isChecked());
		assertEquals(View.GONE, again.findViewById(R.id.more_time).getVisibility());
		assertEquals(3, ((Spinner) again.findViewById(R.id.sp_dayset)).getSelectedItemPosition());
		off.performClick();
		assertEquals(View.VISIBLE, again.findViewById(R.id.more_time).getVisibility());
		// Turning the switch back on shows the window chosen before it was turned off.
		assertEquals("08:00-22:59", text(again, R.id.setting_list_item_arrow01));

		again.findViewById(R.id.ll_myRemindSet).performClick(); // the reminders' web page
		// The reminders page gets the logged-in number as its phone parameter.
		assertEquals("http://kefu.example/remind/set.html?phone=" + ZHANG, next(again).getStringExtra("HTMLURL"));
	}

	@Test
	public void aTimeWindowIsWrittenWithTwoDigitsAndTheInlandOneMustEndAfterItStarts() {
		AppDriver.login(ZHANG, "123456", null);
		Activity set = AppDriver.start(new Intent(app, SetActivity.class).putExtra("title", "提醒设置"));
		// An hour below ten is padded: 9 gives "09".
		assertEquals("09:00-23:59", pickWindow(set, 9, 23, R.id.negativeButton));
		// Cancelling leaves the earlier window as it was.
		assertEquals("09:00-23:59", pickWindow(set, 14, 7, R.id.positiveButton)); // 取消
		// Here a window whose end comes before its start is accepted and written as 14:00-07:59.
		assertEquals("14:00-07:59", pickWindow(set, 14, 7, R.id.negativeButton));

		Activity inland = AppDriver.start(new Intent(app, InlandMessagePushConfigActivity.class));
		// The inland screen refuses 21 to 7 with a toast and stays open.
		hours(inland, 21, 7);
		inland.findViewById(R.id.confirmButton).performClick();
		assertEquals("时间设置错误，结束时间早于开始时间", ShadowToast.getTextOfLatestToast());
		assertFalse(inland.isFinishing());
		hours(inland, 7, 21);
		// Switching off hides the time layout, and confirm then closes the screen.
		inland.findViewById(R.id.inlandPushSwitcher).performClick(); // off
		assertEquals(View.GONE, inland.findViewById(R.id.timeConfigLayout).getVisibility());
		inland.findViewById(R.id.confirmButton).performClick();
		assertTrue(inland.isFinishing());
		Activity again = AppDriver.start(new Intent(app, InlandMessagePushConfigActivity.class));
		assertEquals(View.GONE, again.findViewById(R.id.timeConfigLayout).getVisibility());
		// The hours 7 and 21 are kept even though the switch was off when confirmed.
		assertEquals(7, (int) ((TimePicker) again.findViewById(R.id.timePickerStart)).getCurrentHour());
		assertEquals(21, (int) ((TimePicker) again.findViewById(R.id.timePickerEnd)).getCurrentHour());
	}

	// ---------------------------------------------------------------- password reset

	@Test
	public void aResetWithTheRightCodeLetsTheNewPasswordLogIn() {
		Activity more = AppDriver.start(footer(MoreActivity.class));
		more.findViewById(R.id.more_reset_password).performClick();
		Activity reset = AppDriver.start(next(more));
		// askCode returns the code the stub server issued for WANG.
		String code = askCode(reset, WANG);
		fill(reset, code, "258369", "258369");
		Dialog done = resultDialog("密码重置成功");
		assertTrue(AppDriver.texts(done.getWindow().getDecorView()).contains("您的服务密码已重置，请使用新密码登录"));
		KefuServer.Req sent = received("/user/resetPwd2");
		assertEquals(code, sent.param("key"));
		// Neither the number nor the new password appears in plain text in the request body; only
		// the code is sent readable as "key".
		assertFalse(sent.body.contains(WANG) || sent.body.contains("258369")); // number and password go encrypted
		// The neutral button closes the result dialog and finishes the reset screen.
		done.findViewById(R.id.neutralButton).performClick();
		assertTrue(reset.isFinishing());

		// The old password is now refused and the new one logs in.
		assertEquals("手机号码或服务密码错误", refusedLogin(WANG, "111111"));
		AppDriver.login(WANG, "258369", null);
		assertEquals(WANG, GlobalVar.userName);
	}

	@Test
	public void aWrongCodeOrAnUnknownNumberIsRefusedAndThePasswordStays() {
		Activity reset = AppDriver.start(new Intent(app, PasswordResetActivity.class));
		String code = askCode(reset, WANG);
		// Picks a code that cannot match: if the issued code is "000000" it sends "000001",
		// otherwise "000000".
		fill(reset, code.equals("000000") ? "000001" : "000000", "258369", "258369");
		Dialog refused = resultDialog("密码重置失败");
		assertTrue(AppDriver.texts(refused.getWindow().getDecorView()).contains("验证码错误或已失效，请重新获取"));
		// The confirm button clears the code field so it can be typed again.
		refused.findViewById(R.id.positiveButton).performClick(); // 确认: type again
		assertEquals("", text(reset, R.id.et_authcode));
		// The failed reset left the password unchanged, so the new one is refused.
		assertEquals("手机号码或服务密码错误", refusedLogin(WANG, "258369"));

		Activity other = AppDriver.start(new Intent(app, PasswordResetActivity.class));
		((EditText) other.findViewById(R.id.et_phonenumber)).setText("13900000000");
		other.findViewById(R.id.btn_authcode).performClick();
		until(() -> "验证码获取失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		// An unknown number gets a failure toast, and the button goes back to its first label
		// instead of counting down.
		assertEquals("获取验证码", text(other, R.id.btn_authcode));
	}

	@Test
	public void weakOrMismatchedPasswordsAreRefusedBeforeAnyRequest() {
		Activity reset = AppDriver.start(new Intent(app, PasswordResetActivity.class));
		((EditText) reset.findViewById(R.id.et_phonenumber)).setText(WANG);
		// Each case is code, password, repeat and expected toast, in the order the screen checks
		// them: empty code, five digits, a letter, ascending, descending, repeated digits, then a
		// mismatch.
		String[][] cases = {{"", "258369", "258369", "验证码不能为空！"}, {"123456", "25836", "25836", "密码不足6位！"},
				{"123456", "25836a", "25836a", "密码只能为6位纯数字！"}, {"123456", "123456", "123456", "密码过于简单！"},
				{"123456", "654321", "654321", "密码过于简单！"}, {"123456", "888888", "888888", "密码过于简单！"},
				{"123456", "258369", "258360", "两次输入的密码不一致，请重新输入！"}};
		for (String[] c : cases) {
			fill(reset, c[0], c[1], c[2]);
			// The password is the assertion message, so a failure names its case.
			assertEquals(c[1], c[3], ShadowToast.getTextOfLatestToast());
		}
		AppDriver.run(300);
		// No case may reach the server, so after 300 ms not one reset request may exist.
		assertTrue(KefuServer.requests().stream().noneMatch(r -> r.path.endsWith("/user/resetPwd2")));
	}

	// ---------------------------------------------------------------- about and update

	@Test
	public void theUpdateCheckFindsTheNewerVersionAndAboutShowsTheInstalledOne() {
		// Installed 0.9 while the server offers 1.0, so the startup check shows the update dialog.
		Activity home = launch("0.9");
		MyCustomDialog found = updateDialog();
		assertEquals(home.getString(R.string.update), dialogText(found, R.id.dialog_title));
		assertEquals("1.0版本：新增消息中心，个人中心可查看收藏与足迹。", dialogText(found, R.id.dialog_content));
		// Later only dismisses the dialog.
		found.findViewById(R.id.button_later).performClick();
		assertFalse(found.isShowing());

		// A second of scheduled work runs before the manual check, and the same update dialog
		// comes back.
		Activity more = AppDriver.start(new Intent(home, MoreActivity.class));
		AppDriver.run(1000);
		more.findViewById(R.id.more_check_update).performClick();
		assertEquals(home.getString(R.string.update), dialogText(updateDialog(), R.id.dialog_title));
		more.findViewById(R.id.more_about_us).performClick();
		Activity about = AppDriver.start(next(more));
		// About shows the installed version name set by launch().
		assertEquals("版本号:0.9", text(about, R.id.about_version));
	}

	@Test
	public void anEqualVersionSaysThereIsNoneAndVersionsCompareNumberByNumber() {
		Activity home = launch("1.0");
		// With equal versions no dialog appears at startup, and the manual check reports the
		// version as current.
		assertNull(updateDialog());
		Activity more = AppDriver.start(new Intent(home, MoreActivity.class));
		more.findViewById(R.id.more_check_update).performClick();
		MyCustomDialog none = updateDialog();
		assertEquals(home.getString(R.string.unupdate), dialogText(none, R.id.dialog_title));
		assertEquals("        您的当前版本号是：1.0，已是最新版本，无需更新！", dialogText(none, R.id.dialog_content));

		// HasUpdate is true when the first version is newer than the second, compared number by
		// number: 10 is greater than 9, and 1.0.1 is newer than 1.0.
		assertTrue(Tools.HasUpdate("1.0", "0.9"));
		assertFalse(Tools.HasUpdate("1.0", "1.0"));
		assertTrue(Tools.HasUpdate("1.10", "1.9"));
		assertFalse(Tools.HasUpdate("2.0", "10.0"));
		assertTrue(Tools.HasUpdate("1.0.1", "1.0"));
		assertFalse(Tools.HasUpdate("1.0", "1.0.1"));
	}

	// ---------------------------------------------------------------- helpers

	private Intent footer(Class<? extends Activity> cls) {
		// The form of intent the tests use for screens reached from the footer.
		return new Intent(app, cls).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	private Activity personalCentre(String number, String password) {
		AppDriver.login(number, password, null);
		return AppDriver.start(footer(PersonalCenterActivity.class));
	}

	/** The app on a device with this version installed, behind the licence, up to the home. */
	private Activity launch(String version) {
		// The installed version name is changed through Robolectric's package manager shadow, and
		// the same string is stored under showWelcome.
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		installed.versionName = version;
		app.getSharedPreferences("welcomeview", 0).edit().putString("showWelcome", version).commit();
		Activity a = AppDriver.launch();
		AppDriver.run(200);
		// The licence dialog must be agreed to before the app goes on toward the home.
		AppDriver.dialog().findViewById(R.id.btnAgree).performClick();
		// The app is followed for up to 20 s until the home opens, then 2.5 s run so the startup
		// update check can show its dialog.
		a = AppDriver.follow(a, NewIndexActivity.class, 20000);
		AppDriver.run(2500);
		return a;
	}

	private static MyCustomDialog updateDialog() {
		// Keeps only showing MyCustomDialogs, and reduce keeps the last of them; null when there
		// is none.
		return (MyCustomDialog) ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof MyCustomDialog && d.isShowing()).reduce((a, b) -> b).orElse(null);
	}

	private static String dialogText(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static Activity current(Activity group) {
		// Throws ClassCastException if the activity is not an ActivityGroup.
		return ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
	}

	private static Activity tab(Activity group, Class<? extends Activity> cls) {
		Activity tab = current(group);
		// The message shows which child was current when the class does not match.
		assertTrue(String.valueOf(tab), cls.isInstance(tab));
		return tab;
	}

	private static ListView list(Activity a, int id, int count) {
		ListView lv = (ListView) a.findViewById(id);
		// Waits for an adapter with exactly this row count; a list that loads more or fewer rows
		// never matches.
		until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
		return lv;
	}

	/** The list as laid out on the screen: it has a height and shows its rows. */
	private static ListView shown(ListView lv) {
		// The child count equals the row count only once every row is laid out, so the list must
		// fit on screen.
		until(() -> lv.getHeight() > 0 && lv.getChildCount() == lv.getAdapter().getCount());
		return lv;
	}

	private static View row(ListView lv, int i) {
		// A null convertView makes the adapter build a new row view every call.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static List<String> column(ListView lv, int id) {
		List<String> out = new ArrayList<String>();
		Adapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row view is built anew for this read, so the texts are the adapter's current
			// data.
			out.add(((TextView) row(lv, i).findViewById(id)).getText().toString());
		}
		return out;
	}

	private static String opened(Activity a, int id) {
		a.findViewById(id).performClick();
		// Clicks, then returns the class of the activity that the click started.
		return next(a).getComponent().getClassName();
	}

	/** Opens 接收时段, turns the two hour wheels as a user does and taps the button. */
	private static String pickWindow(Activity set, int from, int to, int button) {
		// The first two WheelViews found, in layout order, set the start and end hour; a wheel's
		// item index is the hour.
		set.findViewById(R.id.more_time).performClick();
		Dialog d = AppDriver.dialog();
		List<WheelView> wheels = new ArrayList<WheelView>();
		wheels(d.getWindow().getDecorView(), wheels);
		wheels.get(0).setCurrentItem(from);
		wheels.get(1).setCurrentItem(to);
		d.findViewById(button).performClick();
		// 50 ms let the button's handler write the new window text before it is read.
		AppDriver.run(50);
		return text(set, R.id.setting_list_item_arrow01);
	}

	/**
	 * Depth-first over the view tree, so wheels are added in layout order.
	 */
	private static void wheels(View v, List<WheelView> out) {
		if (v instanceof WheelView) {
			out.add((WheelView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				wheels(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static void hours(Activity inland, int from, int to) {
		((TimePicker) inland.findViewById(R.id.timePickerStart)).setCurrentHour(from);
		((TimePicker) inland.findViewById(R.id.timePickerEnd)).setCurrentHour(to);
	}

	/** Types the number, taps 获取验证码 and returns the code the SMS brings. */
	private static String askCode(Activity reset, String number) {
		((EditText) reset.findViewById(R.id.et_phonenumber)).setText(number);
		// A successful request turns the button into a countdown starting 重新获取(, which the wait
		// below looks for.
		reset.findViewById(R.id.btn_authcode).performClick();
		until(() -> text(reset, R.id.btn_authcode).startsWith("重新获取("));
		assertEquals(number, received("/user/randCode").param("mobile"));
		// The code comes from the stub server, not from the screen.
		return Personal.smsCode(number);
	}

	private static void fill(Activity reset, String code, String password, String again) {
		((EditText) reset.findViewById(R.id.et_authcode)).setText(code);
		((EditText) reset.findViewById(R.id.et_newpassword)).setText(password);
		((EditText) reset.findViewById(R.id.et_newpassword2)).setText(again);
		// Submits the three fields; the order of the screen's checks decides which toast appears.
		reset.findViewById(R.id.btn_commit).performClick();
	}

	private static Dialog resultDialog(String title) {
		// The dialog is fetched again on every poll, since it may not exist yet or may be an
		// earlier one.
		until(() -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.title) != null
				&& title.equals(dialogText(AppDriver.dialog(), R.id.title)));
		return AppDriver.dialog();
	}

	/** Logs in with a password the server refuses; returns what the login screen says. */
	private String refusedLogin(String number, String password) {
		// Every refusedLogin call comes right after a reset attempt; the 1.5 s run lets the reply
		// come back before the screen and toast are checked.
		AppDriver.token();
		Activity login = AppDriver.start(new Intent(app, LoginActivity.class));
		((EditText) login.findViewById(R.id.et_login_phone)).setText(number);
		((EditText) login.findViewById(R.id.et_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		AppDriver.run(1500);
		// A refused login leaves the login screen open.
		assertFalse(login.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	private static Intent next(Activity a) {
		// 100 ms let a pending start complete. getNextStartedActivity removes what it returns, so
		// each call gives the next intent, or null when there is none.
		AppDriver.run(100);
		return shadowOf(a).getNextStartedActivity();
	}

	private static KefuServer.Req received(String path) {
		// Waits for any match, then scans all requests so the last one for the path is returned.
		until(() -> KefuServer.requests().stream().anyMatch(r -> r.path.endsWith(path)));
		KefuServer.Req last = null;
		for (KefuServer.Req r : KefuServer.requests()) {
			if (r.path.endsWith(path)) {
				last = r;
			}
		}
		return last;
	}

	private static String text(Activity a, int id) {
		// Throws ClassCastException if the view is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}

/*
 * Robolectric tests that drive the app's recharge, order, activity-zone, invite-code and QR-code
 * screens against a stub server, and assert on visible texts, toasts, dialogs and the requests the
 * server recorded. Each test logs in through AppDriver, taps views, reads the intent a screen
 * started and starts that next screen itself, so control passes from one activity to the next by
 * hand. Static state in ToolsUtil, FrameLayoutRecharge and GlobalVar outlives a single test, so
 * setUp clears it before each one. The private helpers find grid amounts, list rows by their text,
 * tab pages and labelled buttons.
 */
package com.lanvadex.kefu.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanvadex.kefu.AppDriver;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ActivityAreaActivity;
import com.lanvadex.kefu.activity.CaptureActivity;
import com.lanvadex.kefu.activity.CardRechargeActivity;
import com.lanvadex.kefu.activity.EWMActivity;
import com.lanvadex.kefu.activity.InviteCodeActivity;
import com.lanvadex.kefu.activity.MoreActivity;
import com.lanvadex.kefu.activity.MyOrderNewActivity;
import com.lanvadex.kefu.activity.PersonalCenterActivity;
import com.lanvadex.kefu.activity.SALENEWActivity;
import com.lanvadex.kefu.frame.FrameLayoutRecharge;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.ActivityTransferStation;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.view.PayRadioGroup;
import com.lanvadex.kefu.view.PayRadioPurified;

import stubserver.KefuServer;

/**
 * Registering ChildActivityShadow here applies its getParent to every Activity built in these
 * tests, including the pages hosted as tabs inside the recharge frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RechargeTest.ChildActivityShadow.class)
public class RechargeTest {

	/** Android's Activity.getParent(): the ActivityGroup that holds a tab (Robolectric's own shadow answers null). */
	@Implements(Activity.class)
	public static class ChildActivityShadow extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			// Reads the framework's private mParent field directly; an ActivityGroup's
			// LocalActivityManager fills it when it hosts a child, and it stays null for a
			// top-level activity.
			Activity parent = ReflectionHelpers.getField(realActivity, "mParent");
			// Falls back to the stock shadow's answer when no group hosts the activity.
			return parent != null ? parent : super.getParent();
		}
	}

	/** The phone's address book: one contact, 李娜. */
	public static class AddressBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes the caller's projection as its columns, so the three values only
			// line up when the query asks for three columns in id, name, number order; any URI,
			// selection or sort gets this same single row.
			MatrixCursor c = new MatrixCursor(projection);
			// The number is stored with a country prefix, spaces and dashes; topUpDataForAContact
			// expects the app to reduce it to the eleven bare digits 13301010101.
			c.addRow(new Object[] {1, "李娜", "+86 133-0101-0101"});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The tests only read contacts, so insert, delete and update change nothing and report
		 * nothing done.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		// Static fields survive from one test to the next in the same JVM, so the cached toast,
		// the frame's query items and discount, and the global invite code are reset before every
		// test.
		ReflectionHelpers.setStaticField(ToolsUtil.class, "toast", null);
		FrameLayoutRecharge.paramQueryItems.clear();
		FrameLayoutRecharge.discount = "";
		GlobalVar.inviteCode = "";
	}

	/**
	 * Returns the first non-null intent among the activities, in argument order; a click inside
	 * the recharge frame may start its next screen through the frame or through the tab page, so
	 * callers pass both. getNextStartedActivity removes the intent it returns, so a later call
	 * sees the next one. Throws AssertionError when none of them started anything.
	 */
	private static Intent next(Activity... from) {
		for (Activity a : from) {
			Intent i = shadowOf(a).getNextStartedActivity();
			if (i != null) {
				return i;
			}
		}
		throw new AssertionError("no activity started");
	}

	private static List<String> texts(Activity a) {
		return AppDriver.texts(a.getWindow().getDecorView());
	}

	/**
	 * Keeps overwriting found, so the result is the latest request whose path ends with the
	 * suffix, as its toString text, or null when none matched.
	 */
	private static String lastRequest(String path) {
		String found = null;
		for (KefuServer.Req r : KefuServer.requests()) {
			if (r.path.endsWith(path)) {
				found = r.toString();
			}
		}
		return found;
	}

	private static Activity tab(Activity group) {
		// The cast requires an ActivityGroup; its current child is the page shown in the active
		// tab.
		return ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
	}

	/** Picks the way to pay by its title, the amount by its grid position, and taps 充值. */
	private static void payByBank(Activity page, int amount) {
		// Clicks every payment option whose title contains 银行卡; if none matches, the group keeps
		// its default choice.
		PayRadioGroup pay = (PayRadioGroup) page.findViewById(R.id.paymentType_radio_group);
		for (int i = 0; i < pay.getChildCount(); i++) {
			if (((PayRadioPurified) pay.getChildAt(i)).getTextTitle().contains("银行卡")) {
				pay.getChildAt(i).performClick();
			}
		}
		GridView grid = (GridView) page.findViewById(R.id.gv_chargePrice);
		// A fresh row from the adapter is enough for the item listener; position and id are both
		// set to amount, so 1 picks the second tile, 50元 on the fee page.
		grid.performItemClick(grid.getAdapter().getView(amount, null, grid), amount, amount);
		page.findViewById(R.id.tv_recharge).performClick();
		AppDriver.run(2000);
	}

	private static ListView orders(Activity myOrders) {
		// Runs first so the order query has its answer before the list is read; the list lives in
		// the current tab of the order screen, not in the screen itself.
		AppDriver.run(3000);
		return (ListView) tab(myOrders).findViewById(R.id.lv_myorder_recharge);
	}

	/** The card top-up page as the home's 充话费 card entry starts it, with the password typed in. */
	private static Activity cardPage(Activity from, String password) {
		Intent intent = new Intent(from, CardRechargeActivity.class).putExtra("rechargertype", "telephoneCharge");
		// Started through AppDriver from the intent itself, so the page opens in phone-fee mode
		// without passing through the home screen.
		Activity card = AppDriver.start(intent);
		((EditText) card.findViewById(R.id.et_cardpassword)).setText(password);
		return card;
	}

	@Test
	public void topUpFeeOfFiftyByBankThenSeeTheOrder() {
		Activity login = AppDriver.login("18912345678", "123456", null);
		// AddFee starts the recharge frame from the login activity; next(login) picks up that
		// intent and the frame is then started for real.
		ActToolsUtil.AddFee(login, true);
		Activity frame = AppDriver.start(next(login));
		AppDriver.run(3000);
		Activity fee = tab(frame);
		assertTrue(texts(frame).contains("上海用户网上充值话费享9.8折优惠"));
		GridView grid = (GridView) fee.findViewById(R.id.gv_chargePrice);
		// The tile at position 1 shows two texts: its amount and the province's discount.
		assertEquals(List.of("50元", "9.8折"), AppDriver.texts(grid.getAdapter().getView(1, null, grid)));
		assertEquals(List.of("30元", "50元", "100元", "300元"), amounts(fee));
		payByBank(fee, 1);
		Activity order = AppDriver.start(next(frame, fee));
		List<String> shown = texts(order);
		// The order number is taken as the text just before the 待支付 status, so the same order can
		// be found again in the order list at the end.
		String seq = shown.get(shown.indexOf("待支付") - 1);
		// 50 元 is the face value and 49 元 the price after 9.8折: 50 × 0.98 = 49.
		assertTrue(shown.containsAll(List.of("18912345678", "50 元", "49 元")));
		// The order request carries its JSON URL-encoded, so each quote mark appears as %22 in the
		// recorded request.
		assertTrue(lastRequest("/recharge/getOrder").contains("%22orderAmount%22:%2250%22"));

		order.findViewById(R.id.btn_addFee).performClick();
		Intent web = next(order);
		assertTrue(web.getStringExtra("HTMLURL").contains("/recharge/pay?reqParam="));
		// Starting the web screen yields only the suspension toast, which is what the next line
		// checks.
		AppDriver.start(web);
		assertEquals("功能暂停使用，请使用最新的欢Go客户端", ShadowToast.getTextOfLatestToast());

		// The order inquiry link opens the order screen; the order just made is still unpaid, so
		// its row offers 去支付.
		fee.findViewById(R.id.tv_orderInquiry).performClick();
		ListView list = orders(AppDriver.start(next(frame, fee)));
		assertTrue(AppDriver.texts(item(list, seq)).contains("去支付"));
	}

	@Test
	public void topUpDataForAContact() {
		// Registers AddressBook under the contacts authority, so the contact picker reads its
		// single row.
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		Activity login = AppDriver.login("18912345678", "123456", null);
		ActToolsUtil.AddFlow(login, true);
		// Built with a controller rather than AppDriver.start so the frame can be paused and
		// resumed around the contacts screen, as it would be when another activity covers it.
		ActivityController<FrameLayoutRecharge> c = Robolectric.buildActivity(FrameLayoutRecharge.class, next(login))
				.setup();
		AppDriver.run(3000);
		Activity flow = tab(c.get());
		flow.findViewById(R.id.other_charge).performClick();
		flow.findViewById(R.id.btn_addcontacts).performClick();
		c.pause();
		Activity contacts = AppDriver.start(next(c.get(), flow));
		ListView people = (ListView) contacts.findViewById(R.id.lv_contacts);
		// Tapping the only contact finishes the picker; the id passed, 1, matches the first column
		// of the provider's row.
		people.performItemClick(people.getAdapter().getView(0, null, people), 0, 1);
		assertTrue(contacts.isFinishing());
		// Only after the frame resumes is the picked number checked in the tab's phone field, with
		// prefix, spaces and dashes gone.
		c.resume();
		assertEquals("13301010101", ((EditText) flow.findViewById(R.id.et_charge_phoneNum)).getText().toString());
		flow.findViewById(R.id.tv_confirm).performClick();
		payByBank(flow, 1);
		List<String> shown = texts(AppDriver.start(next(c.get(), flow)));
		// Position 1 of the data grid is the 100 M package at 10 元, which the order page must
		// repeat along with the contact's number.
		assertTrue(shown.toString(), shown.containsAll(List.of("13301010101", "10 元", "100 M")));
	}

	@Test
	public void cardTopsUpOnceAndASecondUseIsRefused() {
		Activity home = AppDriver.login("18912345678", "123456", null);
		// The same 18-digit password is used twice; the stub server accepts it the first time and
		// refuses it the second, and each answer appears in a dialog.
		Activity card = cardPage(home, "110123456789012345");
		card.findViewById(R.id.btn_recharger).performClick();
		AppDriver.run(2000);
		List<String> ok = AppDriver.texts(AppDriver.dialog().getWindow().getDecorView());
		assertTrue(ok.toString(), ok.containsAll(List.of("充值成功", "18912345678", "50.0元", "2027.12.31")));

		card = cardPage(home, "110123456789012345");
		card.findViewById(R.id.btn_recharger).performClick();
		AppDriver.run(2000);
		List<String> refused = AppDriver.texts(AppDriver.dialog().getWindow().getDecorView());
		assertTrue(refused.toString(), refused.containsAll(List.of("充值失败", "该充值卡已被使用，请更换充值卡")));
	}

	@Test
	public void deleteAFinishedOrderFromThePersonalCentre() {
		Activity home = AppDriver.login("18912345678", "123456", null);
		Activity pc = AppDriver.start(new Intent(home, PersonalCenterActivity.class));
		pc.findViewById(R.id.rl_personal_myorder).performClick();
		ListView list = orders(AppDriver.start(next(pc)));
		// The count taken before deletion proves that exactly one row left the adapter.
		int before = list.getAdapter().getCount();
		View done = item(list, "CZ20261102093011001");
		assertTrue(AppDriver.texts(done).contains("充值成功"));
		done.findViewById(R.id.text_deleteOrder).performClick();
		AppDriver.run(1500);
		assertEquals(before - 1, list.getAdapter().getCount());
		assertNull(item(list, "CZ20261102093011001"));
		assertTrue(lastRequest("/recharge/deleteOrder").contains("CZ20261102093011001"));
		// A newly started order screen queries the server again, so the deletion holds on the
		// server and not only in the local adapter.
		assertNull(item(orders(AppDriver.start(new Intent(home, MyOrderNewActivity.class))), "CZ20261102093011001"));
	}

	@Test
	public void claimAPrizeCardInTheActivityZoneAndTopUpWithIt() {
		Activity home = AppDriver.login("13301010101", "654321", null);
		Activity area = AppDriver.start(new Intent(home, ActivityAreaActivity.class));
		AppDriver.run(2000);
		ListView list = (ListView) area.findViewById(R.id.ll_activityareaquery);
		// The zone lists four activities; the one at position 0 opens the invite page checked
		// below.
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AppDriver.run(2000);
		Activity sale = AppDriver.start(next(area));
		assertTrue(texts(sale).contains("您已成功邀请了0位新用户"));
		// Claiming a prize card adds it to the page with its number masked.
		sale.findViewById(R.id.card_passwrod_get).performClick();
		AppDriver.run(2000);
		assertTrue(texts(sale).toString(), texts(sale).contains("20元充值卡33010000000****001 20元"));
		ViewGroup cards = (ViewGroup) sale.findViewById(R.id.card_password_group);
		((ViewGroup) cards.getChildAt(0)).getChildAt(2).performClick();
		Intent forResult = shadowOf(sale).getNextStartedActivityForResult().intent;
		Activity card = AppDriver.start(forResult);
		card.findViewById(R.id.btn_recharger).performClick();
		AppDriver.run(2000);
		// The confirm button's label has spaces inside, and click matches the text exactly.
		click(AppDriver.dialog().getWindow().getDecorView(), "确   认");
		assertTrue(card.isFinishing());
		// The card page's result is handed back to the sale page by hand, against the same request
		// intent, so its result handler runs.
		shadowOf(sale).receiveResult(forResult, Activity.RESULT_OK, shadowOf(card).getResultIntent());
		AppDriver.run(1000);
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(sale).contains("20元充值卡33010000000****001 20元(已使用)"));
		// The full card number goes to the card recharge, while the page shows only its masked
		// form.
		assertTrue(lastRequest("/marketing/cardRecharge").contains("330100000000000001"));
		assertTrue(lastRequest("/marketing/updateFlowCard").contains("13301010101"));
	}

	@Test
	public void submitAFriendsInviteCode() {
		Activity home = AppDriver.login("18900000003", "111111", null);
		Activity more = AppDriver.start(new Intent(home, MoreActivity.class));
		more.findViewById(R.id.invitation_code).performClick();
		Activity invite = AppDriver.start(next(more));
		((EditText) invite.findViewById(R.id.data_code)).setText("ZW6688");
		invite.findViewById(R.id.submit_invite).performClick();
		AppDriver.run(2000);
		// The toast comes from the server's answer to the code 18900000003 submitted.
		assertEquals("邀请码提交成功，您和好友将各得一张流量卡", ShadowToast.getTextOfLatestToast());
		assertTrue(lastRequest("/marketing/insertInviteCode").contains("ZW6688"));
	}

	@Test
	public void myQrCodeDecodesToMyUrl() throws Exception {
		Activity home = AppDriver.login("18912345678", "123456", null);
		Activity pc = AppDriver.start(new Intent(home, PersonalCenterActivity.class));
		pc.findViewById(R.id.rl_personal_ewm).performClick();
		AppDriver.run(2000);
		Activity ewm = AppDriver.follow(pc, EWMActivity.class, 5000);
		AppDriver.run(1500);
		// The QR image must be a BitmapDrawable; its pixels are copied row by row into a width ×
		// height array of ARGB ints for ZXing.
		Bitmap qr = ((BitmapDrawable) ((ImageView) ewm.findViewById(R.id.personal_ewm)).getDrawable()).getBitmap();
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// HybridBinarizer turns the luminance into black and white, and QRCodeReader decodes the
		// one code in the image.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
		// The expected text is built here with DES3 from the phone number and empty arguments, not
		// hard-coded; the page also shows the user's invite code.
		assertEquals("http://service.example/yaIv63?TEL:" + DES3.encrypt("18912345678", "", ""), text);
		assertTrue(texts(ewm).contains("ZW6688"));
	}

	@Test
	public void scanningAFriendsQrCodeNamesTheReferrer() throws Exception {
		// Another user scanning this code sees the referrer with the middle four digits masked:
		// 18912345678 becomes 189****5678.
		assertEquals("扫码成功，您的推荐人是189****5678", scan("13301010101", "654321",
				"http://service.example/yaIv63?TEL:" + DES3.encrypt("18912345678", "", "")));
		// The scan's info request sends appId 027 inside a JSON body.
		assertTrue(lastRequest("/APPTutorials/qrCodeInfo").contains("\"appId\":\"027\""));
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void theAmountsAreTheProvincesInAscendingOrderAndTheFirstIsTheDefault() {
		Activity login = AppDriver.login("13301010101", "654321", null);
		ActToolsUtil.AddFee(login, true);
		Activity frame = AppDriver.start(next(login));
		AppDriver.run(3000);
		Activity fee = tab(frame);
		// This subscriber's province offers three fee amounts, in ascending order.
		assertEquals(List.of("30元", "50元", "100元"), amounts(fee));
		PayRadioGroup pay = (PayRadioGroup) fee.findViewById(R.id.paymentType_radio_group);
		// The grid is left untouched, so the order must use the default first amount, 30 元.
		pay.getChildAt(0).performClick();
		fee.findViewById(R.id.tv_recharge).performClick();
		AppDriver.run(2000);
		Activity order = AppDriver.start(next(frame, fee));
		assertTrue(texts(order).contains("30 元"));
		// This province has no discount, so the discount row of the order page is hidden.
		assertEquals(View.GONE, order.findViewById(R.id.rl_discountAmount).getVisibility());
		// Switching the frame to its data tab refills the tab's grid with data packages.
		frame.findViewById(R.id.rl_flowRecharge).performClick();
		AppDriver.run(2000);
		assertEquals(List.of("50M/5元", "100M/10元", "500M/30元"), amounts(tab(frame)));
	}

	@Test
	public void theCardPageChecksNumberAndPasswordBeforeAsking() {
		Activity home = AppDriver.login("18912345678", "123456", null);
		// Remembers the request count so only requests made after this point are checked later.
		int before = KefuServer.requests().size();
		Activity card = cardPage(home, "12345");
		card.findViewById(R.id.btn_recharger).performClick();
		// A 5-character password fails the 18-character check before any request is sent.
		assertEquals("充值卡密不足18位！", ShadowToast.getTextOfLatestToast());
		((EditText) card.findViewById(R.id.et_cardpassword)).setText("");
		card.findViewById(R.id.btn_recharger).performClick();
		assertEquals("充值卡密不能为空！", ShadowToast.getTextOfLatestToast());
		card.findViewById(R.id.other_charge).performClick();
		// Each row is number, confirmation and expected toast: too short, a number the app rejects
		// as not telecom, and confirmations that differ.
		String[][] numbers = {{"1330101", "1330101", "手机号码不正确！"},
				{"13812345678", "13812345678", "输入的手机号码不是电信号码！"},
				{"13301010101", "13301010102", "两次输出的手机号码不一致，请重新输入！"}};
		for (String[] n : numbers) {
			((EditText) card.findViewById(R.id.et_phonenumber)).setText(n[0]);
			((EditText) card.findViewById(R.id.et_phonenumber_affirm)).setText(n[1]);
			card.findViewById(R.id.btn_recharger).performClick();
			assertEquals(n[2], ShadowToast.getTextOfLatestToast());
		}
		// No refused attempt reached the server; the suffix ardRecharge matches both card recharge
		// paths used in this class.
		assertTrue(KefuServer.requests().subList(before, KefuServer.requests().size()).stream()
				.noneMatch(r -> r.path.endsWith("ardRecharge")));
		((EditText) card.findViewById(R.id.et_phonenumber_affirm)).setText("13301010101");
		((EditText) card.findViewById(R.id.et_cardpassword)).setText("110000000000000000");
		// With matching numbers and an 18-digit password the request goes out; the stub rejects
		// this password, and the request carries the other number.
		card.findViewById(R.id.btn_recharger).performClick();
		AppDriver.run(2000);
		assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("充值卡密码错误，请核对后重新输入"));
		assertTrue(lastRequest("/recharge/cardRecharge").contains("13301010101"));
	}

	@Test
	public void anUnpaidOrderIsPaidAgainAndAFinishedOneOffersDeletion() {
		Activity home = AppDriver.login("18912345678", "123456", null);
		Activity myOrders = AppDriver.start(new Intent(home, MyOrderNewActivity.class));
		ListView list = orders(myOrders);
		// A cancelled order shows its data size and price and may be deleted; the unpaid one has
		// no delete control but a pay button.
		View cancelled = item(list, "CZ20261015184502002");
		assertTrue(AppDriver.texts(cancelled).containsAll(List.of("已取消", "100 M", "10 元")));
		assertEquals(View.VISIBLE, cancelled.findViewById(R.id.text_deleteOrder).getVisibility());
		View unpaid = item(list, "CZ20260920120000003");
		assertEquals(View.GONE, unpaid.findViewById(R.id.text_deleteOrder).getVisibility());
		unpaid.findViewById(R.id.btn_pay).performClick();
		// The pay button may start the order page through the screen or through its tab, so both
		// are tried.
		List<String> order = texts(AppDriver.start(next(myOrders, tab(myOrders))));
		assertTrue(order.containsAll(List.of("CZ20260920120000003", "13301010101", "30 元")));
	}

	@Test
	public void theZoneOpensEachKindOfActivityItsWay() {
		Activity home = AppDriver.login("13301010101", "654321", null);
		Activity area = AppDriver.start(new Intent(home, ActivityAreaActivity.class));
		AppDriver.run(2000);
		ListView list = (ListView) area.findViewById(R.id.ll_activityareaquery);
		// Position 1 is a web activity: its intent carries an HTML URL with the activity id and
		// token, and no screen is started here.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(next(area).getStringExtra("HTMLURL").contains("A1002.htm?activityId=A1002&token="));
		// Position 2 opens the new-user sale page after its details load.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		AppDriver.run(2000);
		Activity saleNew = AppDriver.start(next(area));
		assertTrue(saleNew instanceof SALENEWActivity);
		assertTrue(texts(saleNew).contains("新用户领取流量卡，充值即到账。"));
		// Position 3 has not begun, and the toast says so.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		AppDriver.run(2000);
		assertEquals("活动尚未开始", ShadowToast.getTextOfLatestToast());
		// acitvity() on an ActivityTransferStation built from home opens the invite sale page
		// straight from home.
		new ActivityTransferStation(home).acitvity();
		AppDriver.run(2000);
		Activity sale = AppDriver.start(next(home));
		assertTrue(texts(sale).contains("邀请好友下载天翼客服并填写您的邀请码，双方各得流量卡一张。"));
	}

	@Test
	public void inviteCodesOfOldUsersOrUnknownCodesAreRefused() {
		Activity home = AppDriver.login("13301010101", "654321", null);
		// Both an unknown code and this code give the same refusal for this subscriber.
		assertEquals("邀请码无效", invite(home, "XX0000"));
		assertEquals("邀请码无效", invite(home, "LN5201"));
		// The other subscriber gets a different refusal for the same code, as an old user.
		home = AppDriver.login("18912345678", "123456", null);
		assertEquals("老用户不能输入邀请码", invite(home, "LN5201"));
	}

	@Test
	public void scanningOwnCodeOrAnotherLink() throws Exception {
		assertEquals("这是您自己的二维码", scan("18912345678", "123456",
				"http://service.example/yaIv63?TEL:" + DES3.encrypt("18912345678", "", "")));
		assertEquals("扫描到一个地址：http://www.example.com/a,是否打开此链接？",
				scan("18912345678", "123456", "http://www.example.com/a"));
	}

	private static String invite(Activity from, String code) {
		// Opens the invite page directly instead of through the more page, submits the code and
		// returns the latest toast.
		Activity invite = AppDriver.start(new Intent(from, InviteCodeActivity.class));
		((EditText) invite.findViewById(R.id.data_code)).setText(code);
		invite.findViewById(R.id.submit_invite).performClick();
		AppDriver.run(1500);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps 扫一扫 on the more page and hands the scanner's result back; returns the message the page shows. */
	private static String scan(String number, String password, String scanned) {
		Activity home = AppDriver.login(number, password, null);
		Activity more = AppDriver.start(new Intent(home, MoreActivity.class));
		more.findViewById(R.id.more_scan).performClick();
		// The more page starts the capture screen for a result; the test checks its class and
		// feeds back a result extra instead of running the camera.
		Intent capture = shadowOf(more).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
		shadowOf(more).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result", scanned));
		AppDriver.run(2000);
		List<String> shown = AppDriver.texts(AppDriver.dialog().getWindow().getDecorView());
		assertTrue(shown.contains("扫描结果"));
		// The message is the text right after the 扫描结果 title in the dialog.
		return shown.get(shown.indexOf("扫描结果") + 1);
	}

	/**
	 * Collects the first text of each tile, the amount label such as 50元; later texts such as 9.8折
	 * are ignored.
	 */
	private static List<String> amounts(Activity page) {
		GridView grid = (GridView) page.findViewById(R.id.gv_chargePrice);
		List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.add(AppDriver.texts(grid.getAdapter().getView(i, null, grid)).get(0));
		}
		return out;
	}

	/**
	 * Builds each row fresh from the adapter and returns the first whose texts include the given
	 * one, or null, which the deletion test uses to prove a row is gone.
	 */
	private static View item(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (AppDriver.texts(v).contains(text)) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Walks the whole view tree and clicks every TextView whose text equals the label exactly, not
	 * only the first.
	 */
	private static void click(View root, String text) {
		if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				click(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}
}

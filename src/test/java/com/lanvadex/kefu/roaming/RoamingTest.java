/*
 * Exercises the international roaming screens under Robolectric against the KefuServer test
 * server. Covered are the hub and its entries, destination lists and following, tariff pages,
 * opening roaming, the offline guide, the self-check, self-help and the dial helper. setUp resets
 * the network, token, login and province statics, the server's request log and busy flag,
 * PromptManager's dialog fields, and ZoneCodeUtil's cached area codes, because all of them outlive
 * a single test. A test taps a view and then launches the intent the shadow captured through next.
 * Country choices go through choose, which drives the picker and feeds its result back to the
 * caller.
 */
package com.lanvadex.kefu.roaming;

import static com.lanvadex.kefu.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.lanvadex.kefu.AppDriver;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.CountryCodeActivity;
import com.lanvadex.kefu.activity.DestinationChooseActivity;
import com.lanvadex.kefu.activity.DestinationQueryActivity;
import com.lanvadex.kefu.activity.DialhelperActivity;
import com.lanvadex.kefu.activity.InterRoamCall10000Activity;
import com.lanvadex.kefu.activity.InterRoamGuideActivity;
import com.lanvadex.kefu.activity.InterRoamMainActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.MoreAcctionCountryActivity;
import com.lanvadex.kefu.activity.OnlineServiceActivity;
import com.lanvadex.kefu.activity.SelfHelpActivity;
import com.lanvadex.kefu.activity.SelfHelpObstaclesActivity;
import com.lanvadex.kefu.activity.Server_Net;
import com.lanvadex.kefu.activity.ZiFeiFourAreaActivity;
import com.lanvadex.kefu.activity.ZiFeiNewActivity;
import com.lanvadex.kefu.view.RoamingEditGridView;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ZoneCodeUtil;

import stubserver.KefuServer;

/** International roaming: the hub, destinations, tariffs, opening roaming, guides, self-check, dial helper. */
@RunWith(RobolectricTestRunner.class)
public class RoamingTest {

	@Before
	public void setUp() {
		// Network on and a token present, so pages issue their requests instead of stopping early.
		AppDriver.network(true);
		AppDriver.token();
		GlobalVar.userName = "";
		// The self-help test expects this province in the messageCenter request, and guide lists
		// are built around it.
		GlobalVar.Province = "上海";
		SurfingConstant.isLogin = "1";
		KefuServer.clearRequests();
		// A dialog left over from an earlier test's screen would otherwise keep pointing at a dead
		// context.
		PromptManager.loaddialog = null; // a loading dialog left by an earlier test's screen
		PromptManager.mContext = null;
		// One test sets busy to make the server stop answering, so it is turned off here for the
		// rest.
		KefuServer.busy = false;
		// Nulls the private cached list so that the area codes are read again, as they would be in
		// a new process.
		ReflectionHelpers.setStaticField(ZoneCodeUtil.class, "mZoneCodeDataList", null); // area codes load again, as in a new process
	}

	// the hub

	@Test
	public void hubShowsHotAndFollowedDestinationsAndOpensEachEntry() {
		Activity hub = hub();
		AdapterView<?> hot = (AdapterView<?>) hub.findViewById(R.id.tripGridView);
		// The hot destinations grid receives its adapter only after loading, so the test waits for
		// it.
		until(() -> hot.getAdapter() != null);
		assertEquals(List.of("日本", "韩国", "美国", "英国", "香港"), names(hot));
		assertEquals(List.of("更多关注"), names((AdapterView<?>) hub.findViewById(R.id.attentionGridView)));
		// Tapping the first hot destination starts a screen that receives its name in the NAME
		// extra.
		click(hot, 0);
		assertEquals("日本", next(hub).getStringExtra("NAME"));

		// entries and screens are parallel arrays, one expected start per tap. The online entry
		// goes to login first, and both call entries open the same activity.
		int[] entries = {R.id.tv_roam_destination, R.id.tv_roam_guide, R.id.tv_roam_dial, R.id.tv_roam_check,
				R.id.tv_roam_selfhelp, R.id.tv_roam_attention, R.id.tv_roam_online, R.id.tv_roam_call10000,
				R.id.tv_roam_service};
		Class<?>[] screens = {DestinationChooseActivity.class, InterRoamGuideActivity.class, DialhelperActivity.class,
				SelfHelpObstaclesActivity.class, SelfHelpActivity.class, MoreAcctionCountryActivity.class,
				LoginActivity.class, InterRoamCall10000Activity.class, InterRoamCall10000Activity.class};
		List<Intent> opened = new ArrayList<>();
		for (int i = 0; i < entries.length; i++) {
			hub.findViewById(entries[i]).performClick();
			opened.add(next(hub));
			assertEquals(screens[i].getName(), opened.get(i).getComponent().getClassName());
		}
		// Entry 6 is the online entry; LoginActivity is told to continue to OnlineServiceActivity
		// afterwards.
		assertEquals(OnlineServiceActivity.class.getName(), opened.get(6).getStringExtra("sourceActivity"));
		assertEquals(1, opened.get(7).getFlags()); // 联系10000
		assertEquals(2, opened.get(8).getFlags()); // 联系国漫客服
		AppDriver.run(500);
		List<String> logged = new ArrayList<>(); // the visit log of each entry (appId 015, type_InterRoamMain*)
		// Keeps the type parameter of every logged request with appId 015, the visit log written
		// for each hub entry.
		KefuServer.requests().stream().filter(r -> "015".equals(r.param("appId"))).forEach(r -> logged.add(r.param("type")));
		// containsAll asks only that these types appear; types for the other entries are not
		// asserted.
		assertTrue(logged.toString(), logged.containsAll(List.of("1", "2", "3", "4", "5", "8", "9")));
	}

	// destinations and following

	@Test
	public void followTwoDestinationsSeeThemListedAndUnfollowOne() {
		// next(hubClick(...)) yields the intent the hub started on the tap; list[0] is the first
		// area page.
		DestinationChooseActivity choose = (DestinationChooseActivity) AppDriver.start(next(hubClick(R.id.tv_roam_destination)));
		ListView europe = choose.list[0];
		until(() -> europe.getAdapter() != null);
		assertEquals(List.of("德国", "法国", "意大利", "英国"), names(europe, R.id.tv_country_name)); // pinyin order
		// Follows 英国 first and then 德国, so 德国 is the most recently followed destination.
		follow(europe, 3);
		follow(europe, 0);
		assertEquals("已关注", text(row(europe, 3), R.id.tv_country_attention));

		Activity hub = hub();
		AdapterView<?> followed = (AdapterView<?>) hub.findViewById(R.id.attentionGridView);
		assertEquals(List.of("德国", "英国", "更多关注"), names(followed)); // latest first
		// Position 2 is the 更多关注 cell that follows the two followed destinations.
		click(followed, 2);
		MoreAcctionCountryActivity more = (MoreAcctionCountryActivity) AppDriver.start(next(hub));
		RoamingEditGridView grid = more.roamingEditGridView;
		assertEquals(List.of("德国", "英国", "添加关注"), names(grid));
		grid.getOnItemLongClickListener().onItemLongClick(grid, row(grid, 0), 0, 0); // shake to edit
		// In edit mode a tap on a cell removes that destination, here the second one.
		click(grid, 1); // delete 英国
		assertEquals(List.of("德国", "添加关注"), names(grid));
		// After the deletion, position 1 holds the 添加关注 cell, which opens the destination chooser.
		click(grid, 1);
		assertEquals(DestinationChooseActivity.class.getName(), next(more).getComponent().getClassName());
		more.finish();
		// A fresh hub must reflect the deletion made on the follow-management screen.
		hub = hub();
		assertEquals(List.of("德国", "更多关注"), names((AdapterView<?>) hub.findViewById(R.id.attentionGridView)));
	}

	@Test
	public void areaPagesSortByPinyinIndexByLetterAndKeepHongKongMacaoTaiwanOrder() {
		DestinationChooseActivity choose = (DestinationChooseActivity) AppDriver.start(
				new Intent(RuntimeEnvironment.getApplication(), DestinationChooseActivity.class));
		until(() -> choose.list[0].getAdapter() != null);
		ListView letters = choose.listview[0];
		click(letters, 24); // Y: to 意大利 (yi), before 英国 (ying)
		// In the sorted list 德国, 法国, 意大利, 英国, the first Y entry is 意大利 at position 2.
		assertEquals(2, choose.list[0].getSelectedItemPosition());
		// The section tag drawn over the list shows the chosen letter.
		assertEquals("Y", ((TextView) ((View) choose.list[0].getParent()).findViewById(R.id.tv_tag)).getText().toString());
		((ViewPager) choose.findViewById(R.id.viewPager)).setCurrentItem(5);
		until(() -> choose.list[5].getAdapter() != null);
		// Page 5 keeps this fixed order instead of sorting by pinyin.
		assertEquals(List.of("香港", "澳门", "台湾"), names(choose.list[5], R.id.tv_country_name));
		((ViewPager) choose.findViewById(R.id.viewPager)).setCurrentItem(4); // 大洋洲: one destination only
		until(() -> choose.list[4].getAdapter() != null);
		assertEquals(0, choose.list[4].getAdapter().getCount());
		// received returns the last CountryQuery request, the one sent for page 4, named by its
		// area parameter.
		assertEquals("大洋洲", received("/CountryQuery").param("area"));
	}

	@Test
	public void searchingADestinationOpensItsTariffsAndANoMatchListsNothing() {
		DestinationChooseActivity choose = (DestinationChooseActivity) AppDriver.start(
				new Intent(RuntimeEnvironment.getApplication(), DestinationChooseActivity.class));
		choose.findViewById(R.id.btn_search).performClick();
		// An empty search is refused with a toast, and no screen starts.
		assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) choose.findViewById(R.id.edt_search_roming)).setText("日 本");
		// The query contains a space yet still matches 日本 on the results page.
		choose.findViewById(R.id.btn_search).performClick();
		Activity found = AppDriver.start(next(choose));
		ListView list = (ListView) found.findViewById(R.id.ll_countryquery);
		until(() -> list.getAdapter() != null);
		assertEquals(List.of("日本"), names(list, R.id.tv_country_name));
		click(list, 0);
		// A tap on the result row starts the tariffs screen with ID 81.
		assertEquals("81", next(found).getStringExtra("ID"));

		Activity none = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), DestinationQueryActivity.class)
				.putExtra("NAME", "火星"));
		// There is nothing to poll for with no match, so a fixed time is run before the empty list
		// is checked.
		AppDriver.run(1500);
		assertEquals("火星", text(none, R.id.tv_countryqueryInfo));
		assertEquals(0, ((ListView) none.findViewById(R.id.ll_countryquery)).getAdapter().getCount());
	}

	// tariffs, networks, notices

	@Test
	public void japansTariffsNetworksCardAndNoticesForALoggedInSubscriber() {
		// The handset model is set before the page loads, because the handset and network-band
		// answers read Build.MODEL.
		ShadowBuild.setModel("SCH-W2013");
		AppDriver.login(ZHANG, "123456", null);
		Activity z = tariffs("81", "日本");
		// Each of these four parts loads separately, so the test waits until all of them have
		// text.
		until(() -> text(z, R.id.tv_tarifflist1).length() > 0 && text(z, R.id.tv_UIMCard_state).length() > 0
				&& text(z, R.id.tv_networkfreq_state).length() > 0 && text(z, R.id.tv_hotNotice).length() > 0);
		assertEquals("国家代码：81", text(z, R.id.tv_countrycode));
		assertEquals("网络制式：WCDMA+CDMA", text(z, R.id.tv_networkmode));
		assertEquals("该资费由CDMA网络运营商提供。", text(z, R.id.tv_operatorinfo)); // KDDI, the default network
		assertEquals("0.99元/分钟", text(z, R.id.tv_tarifflist2));
		assertEquals("2.99元/分钟", text(z, R.id.tv_tarifflist3));
		// On CDMA, the customer-service number is dialled with Japan's international access code,
		// followed by 86 and the service number.
		z.findViewById(R.id.iv_supportstaff).performClick(); // on CDMA: with Japan's access code and 86
		assertEquals("当您在国外漫游出现问题时，您可以拨打0108618918910000客服电话进行咨询。",
				next(z).getStringExtra("KEFUINFO"));
		// The three roaming states are compared as one list, so a failure shows all of them
		// together.
		assertEquals(List.of("已开通", "已开通", "已开通"), List.of(text(z, R.id.tv_roam_state),
				text(z, R.id.tv_voiceRoam_state), text(z, R.id.tv_dataRoam_state)));
		assertEquals("支持", text(z, R.id.tv_UIMCard_state)); // 新天翼卡 (2) roams in Japan
		assertEquals("2", received("/UIMCardCheck").param("cardType"));
		assertEquals("公告：1、日本KDDI网络资费下调  2、日本部分地区网络维护  ", text(z, R.id.tv_hotNotice));

		z.findViewById(R.id.tv_modetag2).performClick(); // the other network: GSM (WCDMA in Japan)
		// Switching networks triggers a new tariff request; the second tariff line changing marks
		// its arrival.
		until(() -> text(z, R.id.tv_tarifflist2).startsWith("1.99"));
		assertEquals("该资费由WCDMA网络运营商提供。", text(z, R.id.tv_operatorinfo));
		// received returns the last CountryZiFei request, the one for the newly chosen network.
		assertEquals("GSM", received("/CountryZiFei").param("networkModel"));
		z.findViewById(R.id.tv_smstag).performClick();
		// The SMS tab fills lv_noteprice; its first row holds the per-message price.
		assertTrue(AppDriver.texts(row((ListView) z.findViewById(R.id.lv_noteprice), 0)).contains("0.99元/条"));

		z.findViewById(R.id.tv_hotNotice).performClick();
		Activity notices = AppDriver.start(next(z));
		ListView list = (ListView) notices.findViewById(R.id.lv_announcement);
		// The notice list is filled from the notices the tariff page already loaded, so no wait is
		// needed before counting.
		assertEquals(2, list.getAdapter().getCount());
		click(list, 1);
		Activity notice = AppDriver.start(next(notices));
		// The notice detail loads its own content, so the test waits for the title.
		until(() -> text(notice, R.id.tv_announcementtitle).length() > 0);
		assertEquals("日本部分地区网络维护", text(notice, R.id.tv_announcementtitle));
		assertTrue(text(notice, R.id.tv_announcementinfo).startsWith("12月10日凌晨"));

		z.findViewById(R.id.iv_how_callphone).performClick(); // how to call home from Japan
		Activity how = AppDriver.start(next(z));
		assertEquals("拨打固话：01086[区号][电话号码]。", text(how, R.id.tv_fixed_line2));
		// The same button on GSM gives the + form of the customer-service number instead of the
		// access-code form.
		z.findViewById(R.id.iv_supportstaff).performClick();
		assertEquals("当您在国外漫游出现问题时，您可以拨打+8618918910000客服电话进行咨询。", // on GSM
				next(z).getStringExtra("KEFUINFO"));
	}

	@Test
	public void tariffRulesFourAreaLinkUnsupportedCardAndLoggedOut() {
		Activity us = tariffs("1", "美国"); // logged out: no card check
		until(() -> text(us, R.id.tv_tarifflist3).length() > 0);
		assertEquals("该资费由GSM网络运营商提供。", text(us, R.id.tv_operatorinfo)); // AT&T, the default network
		assertEquals(View.VISIBLE, us.findViewById(R.id.tv_action).getVisibility()); // 16.19元 to other countries
		// The third tariff line links to the four-area tariff screen.
		us.findViewById(R.id.tv_tarifflist3).performClick();
		assertEquals(ZiFeiFourAreaActivity.class.getName(), next(us).getComponent().getClassName());
		assertTrue(received("/getUIMCardInfo") == null);

		// Logging in as the second subscriber, whose card is a plain card, leads to the
		// unsupported card answers below.
		AppDriver.login(LI, "654321", null);
		Activity jp = tariffs("81", "日本");
		until(() -> text(jp, R.id.tv_UIMCard_state).length() > 0);
		assertEquals("不支持", text(jp, R.id.tv_UIMCard_state)); // 普通卡 (0)
		assertTrue(text(jp, R.id.tv_UIMCard_hint).startsWith("您的UIM卡不支持在日本漫游"));
		assertEquals("您无法使用国际长途、语音漫游、数据（上网）漫游服务", text(jp, R.id.tv_roam_hint));
		assertEquals("未开通", text(jp, R.id.tv_dataRoam_state));
	}

	// opening roaming

	@Test
	public void openRoamingBySmsPhoneWebOrHall() {
		Activity z = tariffs("81", "日本");
		// Runs a fixed second so that the page's loads finish before the opening buttons are
		// tapped.
		AppDriver.run(1000);
		z.findViewById(R.id.ll_aKeyOpen).performClick();
		// Each dialog option sends its own SMS text to 10001 through SmsManager, captured by
		// ShadowSmsManager.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 开通语音和数据
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10001", sms.getDestinationAddress());
		assertEquals("KTGJMY1", sms.getText());
		z.findViewById(R.id.ll_aKeyOpen).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 仅开通语音
		assertEquals("KTGJMY2", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

		z.findViewById(R.id.ll_telephoneOpen).performClick();
		// The phone option starts a tel: intent for 10000.
		assertEquals("tel:10000", next(z).getDataString());
		z.findViewById(R.id.ll_NetHallOpen).performClick();
		assertEquals("http://www.189.cn", next(z).getDataString());
		z.findViewById(R.id.ll_business_hallOpen).performClick();
		// The business-hall option opens Server_Net inside the app.
		assertEquals(Server_Net.class.getName(), next(z).getComponent().getClassName());
	}

	// offline guide

	@Test
	public void offlineGuideOpensCodesEmbassiesWapAddressesAnswersAndService() {
		Activity guide = AppDriver.start(next(hubClick(R.id.tv_roam_guide)));
		guide.findViewById(R.id.iv_countryCode).performClick();
		// Each guide button opens a list screen that reuses lv_country_accesscode; row 2 of the
		// codes list is Japan.
		ListView list = (ListView) AppDriver.start(next(guide)).findViewById(R.id.lv_country_accesscode);
		assertEquals(List.of("日本", "81"), AppDriver.texts(row(list, 2)));
		guide.findViewById(R.id.iv_embassyPhoneNum).performClick();
		ListView phones = (ListView) AppDriver.start(next(guide)).findViewById(R.id.lv_country_accesscode);
		assertEquals(List.of("日本", "110"), AppDriver.texts(row(phones, 2)));
		guide.findViewById(R.id.btn_citywapaddress).performClick();
		ListView wap = (ListView) AppDriver.start(next(guide)).findViewById(R.id.lv_country_accesscode);
		assertEquals(List.of("上海", "http://wap.sh.kefu.example"), AppDriver.texts(row(wap, 1)));
		guide.findViewById(R.id.tv_nosign).performClick();
		Activity answer = AppDriver.start(next(guide));
		// The answer for a missing signal mentions the SMS command that opens roaming.
		assertTrue(text(answer, R.id.tv_moreinfo_content).contains("KTGJMY1"));
		guide.findViewById(R.id.iv_how_callphone).performClick();
		Activity how = AppDriver.start(next(guide));
		how.findViewById(R.id.btn_common_countrycode_call).performClick();
		// The call-home page's button leads on to the country code list.
		assertEquals(CountryCodeActivity.class.getName(), next(how).getComponent().getClassName());
		guide.findViewById(R.id.iv_contactCustomerService).performClick();
		Activity service = AppDriver.start(next(guide));
		// The service title joins Japan's name with the number dialled from there.
		assertEquals("日本0108618918910000", text(service, R.id.tv_call4JapanTitle));
	}

	// pre-departure self-check

	@Test
	public void selfCheckTellsASupportedCardAndHandsetFromUnsupportedOnes() {
		ShadowBuild.setModel("SCH-W2013");
		AppDriver.login(ZHANG, "123456", null);
		Activity check = selfCheck("亚洲", "日本");
		// Waits for the handset-check request, then runs a little longer so all answers are drawn.
		checked(check);
		assertEquals("新天翼卡", text(check, R.id.tv_name_service));
		assertEquals("*如需关闭，请联系10000。", text(check, R.id.tv_accountInfo));
		assertEquals(View.GONE, check.findViewById(R.id.tv_businessState03).getVisibility()); // card supported: a tick
		assertEquals(View.GONE, check.findViewById(R.id.tv_modelinfo01).getVisibility()); // network supported
		assertEquals(View.GONE, check.findViewById(R.id.tv_modelinfo02).getVisibility()); // bands supported

		ShadowBuild.setModel("C8650"); // CDMA only
		AppDriver.login(LI, "654321", null);
		Activity uk = selfCheck("欧洲", "英国");
		checked(uk);
		assertEquals("普通卡", text(uk, R.id.tv_name_service));
		// With a plain card the account hint tells the subscriber to open roaming rather than
		// close it.
		assertEquals("*如需开通，请联系10000。", text(uk, R.id.tv_accountInfo));
		assertEquals("不支持", text(uk, R.id.tv_businessState03));
		assertTrue(text(uk, R.id.tv_statecrad03).startsWith("您的UIM卡不支持在英国漫游"));
		assertEquals("不支持", text(uk, R.id.tv_modelinfo01));
		// A CDMA-only model fails the GSM network check for the UK.
		assertEquals("您的手机不支持英国的GSM网络", text(uk, R.id.tv_model01));
	}

	@Test
	public void selfCheckAsksForLoginAndACountryAndThePickerSaysWhenNothingMatches() {
		Activity check = AppDriver.start(next(hubClick(R.id.tv_roam_check)));
		// Logged out, the check button goes to login with this screen as sourceActivity, so login
		// returns here.
		check.findViewById(R.id.tv_check).performClick();
		Intent login = next(check);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("SelfHelpObstaclesActivity", login.getStringExtra("sourceActivity"));
		AppDriver.login(ZHANG, "123456", null);
		check.findViewById(R.id.tv_check).performClick();
		// Logged in but with no country chosen, the check is refused with a toast.
		assertEquals("请先选择国家或地区！", ShadowToast.getTextOfLatestToast());

		check.findViewById(R.id.ll_choosecountry).performClick();
		// The picker is started for a result; its captured intent is launched by hand.
		Activity picker = AppDriver.start(shadowOf(check).getNextStartedActivityForResult().intent);
		AppDriver.run(1000);
		((EditText) picker.findViewById(R.id.search_input)).setText("火星");
		// Typing filters at once; with no match the empty view shows its message.
		assertEquals(View.VISIBLE, picker.findViewById(R.id.list_empty).getVisibility());
		assertEquals("没有找到相关国家/地区", text(picker, R.id.list_empty));
		((EditText) picker.findViewById(R.id.search_input)).setText("jap");
		// Latin input jap matches 日本 in the filtered list.
		assertEquals(List.of("日本"), AppDriver.texts(row((ListView) picker.findViewById(R.id.list), 0)));
		picker.findViewById(R.id.local_country_container).performClick(); // 中国
		AppDriver.run(100);
		// Hands the picker's result back to the check screen as the framework would.
		shadowOf(check).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		check.findViewById(R.id.tv_check).performClick();
		// China is the home country, so the check asks for another country.
		assertEquals("请先选择其他国家或地区！", ShadowToast.getTextOfLatestToast());
	}

	// self-help troubleshooting

	@Test
	public void selfHelpListsArticlesPerProblemAndTheProvincesSmsCentres() {
		Activity help = AppDriver.start(next(hubClick(R.id.tv_roam_selfhelp)));
		ListView list = (ListView) help.findViewById(R.id.lv_selfhelp);
		until(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount()); // three articles and the footer
		assertEquals("检查是否开通国际漫游", text(row(list, 0), R.id.tv_title));
		help.findViewById(R.id.iv_selfhelp_msg).performClick(); // cannot send SMS
		// Waits on the rebuilt list having four rows and on the SMS-centre request having been
		// sent.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4 && received("/messageCenter") != null);
		AppDriver.run(500);
		// The province parameter comes from GlobalVar.Province, set in setUp.
		assertEquals("上海", received("/messageCenter").param("province"));
		list.invalidateViews(); // a redraw binds the rows again: the centres are listed once
		AppDriver.run(100);
		// Counting the centres line in row 2's texts proves that a rebind does not add it a second
		// time.
		assertEquals(1, Collections.frequency(AppDriver.texts(list.getChildAt(2)),
				"上海 新天翼国际卡号码：+8613800210500  原天翼国际卡号码：+8613010314500"));
		assertEquals("如仍无法发送短信，请拨打+8618918910000联系国漫客服。", text(row(list, 3), R.id.tv_content));
	}

	// dial helper

	@Test
	public void dialHelperDialsALocalNumberInTheChosenCountrysInternationalForm() {
		Activity dial = AppDriver.start(next(hubClick(R.id.tv_roam_dial)));
		// Call mode with an empty number: the dial button only shows a toast.
		dial.findViewById(R.id.call_phone).performClick();
		dial.findViewById(R.id.dial_btn).performClick();
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
		choose(dial, R.id.dest_country, "亚洲", "日本");
		// 00 plus Japan's code 81; the digits typed next are appended after it.
		assertEquals("0081", text(dial, R.id.phone_prefix));
		for (int key : new int[] {R.id.three, R.id.one, R.id.two, R.id.three, R.id.four}) {
			dial.findViewById(key).performClick();
		}
		dial.findViewById(R.id.dial_btn).performClick();
		// 0081 followed by the typed 31234 gives the dialled number 008131234.
		assertEquals("tel:008131234", next(dial).getDataString()); // ACTION_CALL
	}

	@Test
	public void dialRulesByLocationChannelNumberTypeAndAreaCode() {
		Activity dial = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), DialhelperActivity.class));
		choose(dial, R.id.local_country, "亚洲", "韩国"); // abroad on CDMA: the local access code
		assertEquals("00186", text(dial, R.id.phone_prefix));
		dial.findViewById(R.id.dail_type).performClick(); // a fixed line in China: with its area code
		dial.findViewById(R.id.areacode).performClick();
		// The area-code chooser is started for a result; its intent is launched by hand.
		Activity zones = AppDriver.start(shadowOf(dial).getNextStartedActivityForResult().intent);
		ListView cities = (ListView) zones.findViewById(R.id.city_listview);
		until(() -> cities.getAdapter() != null);
		((EditText) zones.findViewById(R.id.search_input_edittext)).setText("上海");
		// Typing 上海 leaves a single city in the list.
		assertEquals(1, cities.getAdapter().getCount());
		click(cities, 0);
		// Returns the city to the dial screen; the prefix becomes 00186 followed by 21.
		shadowOf(dial).receiveResult(zones.getIntent(), Activity.RESULT_OK, shadowOf(zones).getResultIntent());
		assertEquals("0018621", text(dial, R.id.phone_prefix)); // abroad: the area code without its 0
		choose(dial, R.id.local_country, "欧洲", "英国"); // GSM: +
		// With the caller in the UK the prefix is + then 86 then 21.
		assertEquals("+8621", text(dial, R.id.phone_prefix));
		choose(dial, R.id.dest_country, "亚洲", "日本");
		// A destination of Japan while in the UK gives +81.
		assertEquals("+81", text(dial, R.id.phone_prefix));
		choose(dial, R.id.local_country, "北美洲", "美国");
		choose(dial, R.id.dest_country, "北美洲", "加拿大"); // one numbering plan: no prefix
		assertEquals("", text(dial, R.id.phone_prefix));
		// SMS mode has its own destination field and its own prefix view.
		dial.findViewById(R.id.send_sms).performClick();
		choose(dial, R.id.dest_country2, "亚洲", "日本");
		assertEquals("0081", text(dial, R.id.phone_prefix2));
	}

	@Test
	public void offlineThePickerListsTheBundledDestinationsAndTheAreaCodeSearchFindsACity() {
		Activity dial = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), DialhelperActivity.class));
		// Nothing is answered from here on, so the picker fills its grid from bundled data.
		KefuServer.busy = true; // the server does not answer: the app's bundled data serve
		dial.findViewById(R.id.dest_country).performClick();
		Activity picker = AppDriver.start(shadowOf(dial).getNextStartedActivityForResult().intent);
		GridView grid = (GridView) picker.findViewById(R.id.flag_grid);
		// The first tab, Asia, is shown once the grid has cells.
		until(() -> grid.getAdapter().getCount() > 0);
		assertEquals(List.of("日本", "韩国", "泰国", "新加坡", "台湾", "香港", "澳门"), names(grid, R.id.title)); // 亚洲
		picker.findViewById(R.id.layout_label2).performClick(); // 欧洲, then away and back: the list is fetched again
		AppDriver.leaveAndReturn(picker);
		// The reload shows PromptManager's loading dialog, and the grid is read only after the
		// dialog closes.
		until(() -> !PromptManager.loaddialog.isShowing());
		assertEquals(List.of("英国", "法国", "德国", "意大利"), names(grid, R.id.title)); // still 欧洲
		dial.findViewById(R.id.dail_type).performClick();
		dial.findViewById(R.id.areacode).performClick();
		Activity zones = AppDriver.start(shadowOf(dial).getNextStartedActivityForResult().intent);
		ListView cities = (ListView) zones.findViewById(R.id.city_listview);
		until(() -> cities.getAdapter() != null);
		((EditText) zones.findViewById(R.id.search_input_edittext)).setText("苏州");
		// The area-code search works without the server, through ZoneCodeUtil's data.
		assertEquals(List.of("苏州", "0512"), AppDriver.texts(row(cities, 0)));
	}

	// contact 10000 from abroad

	@Test
	public void contact10000OrRoamingServiceDialsTheNumberForTheCountry() {
		Activity call = AppDriver.start(next(hubClick(R.id.tv_roam_call10000)));
		call.findViewById(R.id.tv_call4Japan).performClick();
		// From Japan the 10000 line is dialled as 010, then 86, then 10000.
		assertEquals("tel:0108610000", next(call).getDataString());
		Activity service = AppDriver.start(next(hubClick(R.id.tv_roam_service)));
		service.findViewById(R.id.tv_call4US).performClick();
		// From the US the access code is 011, followed by 86 and the roaming service number.
		assertEquals("tel:0118618918910000", next(service).getDataString());
	}

	// helpers

	private static final String ZHANG = "18912345678", LI = "13301010101";

	private static Activity hub() {
		// CLEAR_TOP with a new intent gives a hub built afresh, which rereads the followed
		// destinations.
		return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), InterRoamMainActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/** The hub after a tap on one of its entries. */
	private static Activity hubClick(int entry) {
		Activity hub = hub();
		// Returns the hub and not the started intent, so callers pass it to next to fetch what the
		// tap started.
		hub.findViewById(entry).performClick();
		return hub;
	}

	private static Activity tariffs(String id, String name) {
		// countryUrl is the flag image path, built from the same ID the tariffs are asked for.
		return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ZiFeiNewActivity.class)
				.putExtra("ID", id).putExtra("NAME", name).putExtra("countryUrl", "/img/country/" + id + ".png"));
	}

	private static Activity selfCheck(String delta, String name) {
		Activity check = AppDriver.start(next(hubClick(R.id.tv_roam_check)));
		// delta names the continent tab on which the picker finds the country.
		choose(check, R.id.ll_choosecountry, delta, name);
		check.findViewById(R.id.tv_check).performClick();
		return check;
	}

	/** Waits for the self-check's answers: card, destination, card support, handset. */
	private static void checked(Activity check) {
		// Waits only for the handset-check request, then runs 300 ms so the other answers are
		// drawn.
		until(() -> received("/MobilePhoneCheck") != null);
		AppDriver.run(300);
	}

	/** Taps the view that opens the country picker, picks the country on its continent tab, hands the result back. */
	private static void choose(Activity a, int opener, String delta, String name) {
		a.findViewById(opener).performClick();
		// The shadow records the startActivityForResult call instead of launching the activity.
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		Activity picker = AppDriver.start(asked);
		GridView grid = (GridView) picker.findViewById(R.id.flag_grid);
		until(() -> grid.getAdapter().getCount() > 0);
		// Clicks each tab whose first child's text equals delta; every other tab is left alone.
		for (int label : new int[] {R.id.layout_label1, R.id.layout_label2, R.id.layout_label3, R.id.layout_label4,
				R.id.layout_label5, R.id.layout_label6}) {
			LinearLayout l = (LinearLayout) picker.findViewById(label);
			if (delta.equals(((TextView) l.getChildAt(0)).getText().toString())) {
				l.performClick();
			}
		}
		AppDriver.run(100);
		// Builds each cell from the adapter and clicks the one titled name; an unmatched name
		// clicks nothing.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (name.equals(text(v, R.id.title))) {
				v.performClick();
			}
		}
		AppDriver.run(100);
		// The picker finishes once a country is picked, so a name missing from the tab fails here.
		assertTrue(picker.isFinishing());
		// Forwards the picker's result code and data to the caller with the original request
		// intent.
		shadowOf(a).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static void follow(ListView list, int position) {
		row(list, position).findViewById(R.id.tv_country_attention).performClick();
	}

	private static View row(AdapterView<?> list, int position) {
		// Builds a fresh row from the adapter instead of using the one on screen, so it works for
		// positions not laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static void click(AdapterView<?> list, int position) {
		// Passes the freshly built row, with the position used as both position and id.
		list.performItemClick(row(list, position), position, position);
	}

	private static List<String> names(AdapterView<?> grid) {
		// Grid cells show their names in chooseText.
		return names(grid, R.id.chooseText);
	}

	private static List<String> names(AdapterView<?> list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(text(row(list, i), id));
		}
		return out;
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a) {
		// Runs the looper for 50 ms so that delayed starts happen, then fails if nothing was
		// started.
		AppDriver.run(50);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertTrue("no activity started", next != null);
		return next;
	}

	/** The last request received on a path ending so, or null. */
	private static KefuServer.Req received(String pathEnd) {
		// Keeps overwriting as it scans, so the last matching request wins; the result is null if
		// none matched.
		KefuServer.Req found = null;
		for (KefuServer.Req r : KefuServer.requests()) {
			if (r.path.endsWith(pathEnd)) {
				found = r;
			}
		}
		return found;
	}
}

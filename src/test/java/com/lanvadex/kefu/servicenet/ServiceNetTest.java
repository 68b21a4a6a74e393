/*
 * Robolectric tests drive the service-network screens through AppDriver and check two things: what
 * the views show, and which requests KefuServer recorded. setUp resets the shared static state:
 * GlobalVar's place and user name, UserPointDao's VIP totals and the recorded requests. Tests that
 * need Shanghai go through shanghai(), which sets the place before Server_Net starts. Asynchronous
 * loads are awaited with until(), and last() returns the newest request on a path so a test can
 * read the parameters a screen sent. The picker, drag, rating and call helpers replay gestures and
 * telephony state changes in the order the screens react to them.
 */
package com.lanvadex.kefu.servicenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;

import com.lanvadex.kefu.AppDriver;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.SalesPromotionDetail;
import com.lanvadex.kefu.activity.ServerListItemDetailsActivity;
import com.lanvadex.kefu.activity.ServerNet_LocationActivity;
import com.lanvadex.kefu.activity.Server_Net;
import com.lanvadex.kefu.activity.WIFILink;
import com.lanvadex.kefu.bean.CSNetInfo;
import com.lanvadex.kefu.bean.NearList;
import com.lanvadex.kefu.bean.NetNotice;
import com.lanvadex.kefu.bean.ServiceNetInfo;
import com.lanvadex.kefu.bean.WifiPointInfo;
import com.lanvadex.kefu.dao.UserPointDao;
import com.lanvadex.kefu.map.ManageDataParse;
import com.lanvadex.kefu.map.MapListInfo;
import com.lanvadex.kefu.map.MySearchActivity;
import com.lanvadex.kefu.map.MySearchActivity_bd;
import com.lanvadex.kefu.map.PoiSearchActivity;
import com.lanvadex.kefu.util.DealWithProvinceCityAreaData;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.view.WheelView;

import stubserver.KefuServer;

/** Service network and maps, run against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceNetTest {

	@Before
	public void setUp() {
		// the ActivityGroup's tabs start through ActivityThread, whose SDK-sandbox check needs a system context
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
				new com.android.sdksandbox.flags.FeatureFlagsImpl());
		// The sandbox flag is set to false on a fake flags object built around the real
		// implementation, so every other flag keeps its real value.
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// This replaces the static FEATURE_FLAGS field, so the fake holds for every activity
		// started later in the test.
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
		AppDriver.network(true);
		AppDriver.token();
		// The empty place, user name and VIP totals stop a login or city chosen in an earlier test
		// from leaking into this one.
		GlobalVar.Province = "";
		GlobalVar.City = "";
		GlobalVar.userName = "";
		UserPointDao.setAirVipTotal("");
		UserPointDao.setTrainVipTotal("");
		// Clearing the recorded requests lets last() and openPicker's request count see only this
		// test's traffic.
		KefuServer.clearRequests();
	}

	// ------------------------------------------------------------------ halls

	@Test
	public void hallsOfTheChosenProvinceAndCity() {
		// With an empty province, the screen is expected to fall back to 北京 and its two halls.
		Activity net = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Server_Net.class));
		ListView list = (ListView) tab(net).findViewById(R.id.net_listview);
		until(list, "中国电信王府井营业厅");
		assertEquals("北京", ((TextView) net.findViewById(R.id.btnSearchprovinceList)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());

		// This is the first opening, so openPicker waits for three district-list requests: one
		// from starting the screen and two from opening the picker.
		openPicker(net, 1);
		WheelView district = (WheelView) net.findViewById(R.id.wheelArea);
		WheelView province = (WheelView) net.findViewById(R.id.wheelProvince);
		// Dragging by 2 moves the wheel from 北京 (index 0) to 上海 (index 2), which reloads the
		// district wheel with 上海's four districts.
		drag(province, 2); // 北京 天津 上海
		until(() -> district.getAdapter().getItemsCount() == 4); // the districts of 上海
		assertEquals("上海", province.getAdapter().getItem(province.getCurrentItem()));
		assertEquals("浦东新区", district.getAdapter().getItem(district.getCurrentItem()));
		// Dragging by -2 moves the district wheel from 浦东新区 (index 2) back to 黄浦区 (index 0), and
		// the list request then carries Name=黄浦区.
		drag(district, -2); // 黄浦区 静安区 浦东新区 徐汇区
		net.findViewById(R.id.btnSureProvinceArea).performClick();
		until(list, "中国电信南京东路营业厅");
		assertEquals("上海", ((TextView) net.findViewById(R.id.btnSearchprovinceList)).getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("黄浦区", last("/public/sjkf/servicenet/inter_servicenet_list").param("Name"));
	}

	@Test
	public void aProvinceChosenWithoutTouchingTheDistrictListsItsHalls() {
		// The district wheel already holds 上海's districts here because shanghai() started the
		// screen with that place.
		Activity net = shanghai();
		openPicker(net, 1);
		WheelView district = (WheelView) net.findViewById(R.id.wheelArea);
		assertEquals("浦东新区", district.getAdapter().getItem(district.getCurrentItem()));
		// Dragging by -2 moves the province from 上海 back to 北京 without touching the district
		// wheel.
		drag((WheelView) net.findViewById(R.id.wheelProvince), -2); // 北京 天津 上海
		until(() -> district.getAdapter().getItemsCount() == 2); // 东城区 西城区
		// The district wheel is not dragged, so the test expects 西城区 (the second of 北京's two
		// districts) to be sent with the province on confirm.
		assertEquals("西城区", district.getAdapter().getItem(district.getCurrentItem()));
		net.findViewById(R.id.btnSureProvinceArea).performClick();
		ListView list = (ListView) tab(net).findViewById(R.id.net_listview);
		until(list, "中国电信西单营业厅");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("西城区", last("/public/sjkf/servicenet/inter_servicenet_list").param("Name"));
	}

	@Test
	public void aCityWithoutHallsShowsTheEmptyMessage() {
		// 天津 has no halls, so the list adapter stays empty and the empty-data text appears.
		GlobalVar.Province = "天津";
		GlobalVar.City = "天津";
		Activity net = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Server_Net.class));
		TextView empty = (TextView) tab(net).findViewById(R.id.alertEmptyData);
		until(() -> "暂无数据".equals(empty.getText().toString()));
		assertEquals("暂无数据", empty.getText().toString());
		assertEquals(0, ((ListView) tab(net).findViewById(R.id.net_listview)).getAdapter().getCount());
	}

	@Test
	public void nearbyHallsFromTheLocationNearestFirst() {
		// Both the floating button, read by reflection from the application's floatView field, and
		// the nearby screen depend on the located position.
		Activity net = shanghai();
		// the floating "search nearby" button of the hall tab
		((View) ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "floatView")).performClick();
		// The nearby screen is only started once a location is known, so the test waits for the
		// started intent instead of reading it at once.
		until(() -> shadowOf(net).peekNextStartedActivity() != null); // once located
		Activity near = AppDriver.start(shadowOf(net).getNextStartedActivity());
		assertTrue(near instanceof ServerNet_LocationActivity);
		ListView list = (ListView) near.findViewById(R.id.listview_location);
		until(list, "中国电信南京东路营业厅");
		// The default radius is 3 km, which yields two halls; 5 km adds a third.
		assertEquals(2, list.getAdapter().getCount()); // 3 km around the location
		assertEquals("中国电信静安寺营业厅", name(list.getAdapter().getItem(1)));
		near.findViewById(R.id.pointchoose5).performClick(); // 5 km
		until(() -> list.getAdapter().getCount() == 3);
		assertEquals("中国电信陆家嘴营业厅", name(list.getAdapter().getItem(2)));
		double previous = 0;
		// previous starts at 0, so the loop checks that each distance is non-negative, no larger
		// than 5 km and no smaller than the one before it; for example 0.8, 1.5 and 4.0 pass.
		for (int i = 0; i < 3; i++) {
			double d = Double.parseDouble(((ServiceNetInfo) list.getAdapter().getItem(i)).getNetDistance());
			assertTrue(d >= previous && d <= 5);
			previous = d;
		}
		KefuServer.Req q = last("/public/sjkf/servicenet/Surrounding_query");
		// The radius parameter name is spelled distince, as the server reads it.
		assertEquals("5", q.param("distince"));
		assertEquals("31.230416", q.param("lat"));
	}

	// ------------------------------------------------------------------ hall detail

	@Test
	public void hallDetailWithPhotoWallReviewsAndPromotions() {
		Activity net = shanghai();
		ListView halls = (ListView) tab(net).findViewById(R.id.net_listview);
		// The first hall in the list is the one whose detail screen is started.
		halls.performItemClick(null, 0, 0);
		Activity detail = AppDriver.start(shadowOf(net).getNextStartedActivity());
		TextView photos = (TextView) detail.findViewById(R.id.tv_phoneCount);
		TextView reviews = (TextView) detail.findViewById(R.id.tv_estimateTotal);
		// The screen is ready only when all three asynchronous loads have filled in: the photo
		// count, the review total and the promotion icons.
		until(() -> photos.getText().length() > 0 && reviews.getText().length() > 0
				&& ((ViewGroup) detail.findViewById(R.id.ll_homeicon_details)).getChildCount() > 0);
		assertEquals("中国电信南京东路营业厅", text(detail, R.id.yyt_item_name));
		assertEquals("021-63510001", text(detail, R.id.yyt_item_phone));
		assertEquals("共3张", photos.getText().toString());
		assertEquals("总评（共3条）：", reviews.getText().toString());
		assertEquals("服务热情，办理很快。", text(detail, R.id.tv_commentContent));
		assertEquals(2, ((GridView) detail.findViewById(R.id.gv_business)).getAdapter().getCount());

		detail.findViewById(R.id.yyt_item_image).performClick();
		Activity wall = AppDriver.start(shadowOf(detail).getNextStartedActivity());
		assertEquals("1 of 3", text(wall, R.id.tv_title));

		detail.findViewById(R.id.ll_comment).performClick();
		Activity all = AppDriver.start(shadowOf(detail).getNextStartedActivity());
		assertEquals(3, ((ListView) all.findViewById(R.id.reviw_lv)).getAdapter().getCount());

		((ViewGroup) detail.findViewById(R.id.ll_homeicon_details)).getChildAt(0).performClick();
		// Clicking the first promotion icon starts the hall's promotion list, which fills in its
		// adapter asynchronously.
		Activity promotions = AppDriver.start(shadowOf(detail).getNextStartedActivity());
		ListView notices = (ListView) promotions.findViewById(R.id.notices_list);
		until(() -> notices.getAdapter() != null);
		assertEquals(2, notices.getAdapter().getCount());
		assertEquals("新年换机季", ((NetNotice) notices.getAdapter().getItem(0)).getTitle());
		// a promotion's page (no screen starts it): by its id
		Activity promotion = AppDriver.start(new Intent(detail, SalesPromotionDetail.class).putExtra("ID", 71));
		until(() -> "新年换机季".equals(text(promotion, R.id.tv_detail_title)));
		until(() -> text(promotion, R.id.tv_detail_context).startsWith("即日起至1月31日"));

		detail.findViewById(R.id.rl_img_phone).performClick();
		assertEquals("tel:021-63510001", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	// ------------------------------------------------------------------ VIP lounges

	@Test
	public void vipLoungesWithTheSubscribersEntitlements() {
		// Logging in first makes the VIP tab load the subscriber's entitlements, here 6 airport
		// visits in total, 4 of them left, and 3 train visits left.
		AppDriver.login("18912345678", "123456", null);
		Activity net = shanghai();
		// This switches the group to the VIP tab, so tab(net) returns the lounge activity rather
		// than the hall list.
		net.findViewById(R.id.rllayout2).performClick();
		Activity vip = tab(net);
		ListView list = (ListView) vip.findViewById(R.id.net_listview);
		// The list and the totals arrive in separate loads, so the wait covers both.
		until(() -> list.getAdapter() != null && "6".equals(text(vip, R.id.textVipAirCountTotal)));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("4", text(vip, R.id.textVipAirCountRemain));
		assertEquals("3", text(vip, R.id.textVipTrainCountRemain));
		// a call to the lounge, taken and ended: its record carries the number dialled
		list.getAdapter().getView(0, null, list).findViewById(R.id.yyt_img_phone).performClick();
		// The dial intent is read from the group activity because the tab's own starts are
		// expected to show up there.
		assertEquals("tel:021-22380001", shadowOf(net).getNextStartedActivity().getDataString());
		assertEquals("021-22380001", numberRecordedAfterTheCall(vip));
		list.performItemClick(null, 0, 0);
		Activity detail = AppDriver.start(shadowOf(net).getNextStartedActivity());
		until(() -> text(detail, R.id.vipdetail_phone_info).length() > 0);
		assertEquals("虹桥机场T2贵宾厅", text(detail, R.id.vip_detail_title));
		assertEquals("机场贵宾休息室、快速安检、专人引导登机", text(detail, R.id.vipdetail_project_info));
		assertEquals("021-22380001", text(detail, R.id.vipdetail_phone_info));
		assertEquals("感谢您的建议,我们会继续努力!", rate(detail, R.id.vip_img_estimate));
		// The rating's post names the lounge: its template id, the lounge's id 6001 and its name.
		KefuServer.Req post = last("/clientuni/services/Comment/PostComment");
		assertEquals("T09", post.param("templateId"));
		assertEquals("6001", post.param("commentObjId"));
		assertEquals("虹桥机场T2贵宾厅", post.param("commentObjName"));
	}

	// ------------------------------------------------------------------ repair points

	@Test
	public void repairPointsOfTheChosenBrandAndACallsRecordWithItsNumber() {
		Activity net = shanghai();
		// This switches to the repair tab, and the picker's second wheel then lists brands, with
		// its label changed to 品牌.
		net.findViewById(R.id.rllayout3).performClick();
		Activity repair = tab(net);
		// Counting picker openings from 1 again still matches, because the brand lists are fetched
		// without a PageSize parameter, just like the district lists.
		openPicker(net, 1);
		WheelView brand = (WheelView) net.findViewById(R.id.wheelArea);
		assertEquals("品牌", text(net, R.id.txtAreaOrBrand));
		assertEquals("华为", brand.getAdapter().getItem(brand.getCurrentItem()));
		// Confirming without dragging sends the brand the wheel shows by default.
		net.findViewById(R.id.btnSureProvinceArea).performClick(); // the brand shown
		ListView list = (ListView) repair.findViewById(R.id.net_listview);
		until(list, "华为客户服务中心(徐汇)");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("华为", last("/public/sjkf/servicenet/inter_servicenet_list").param("brandName"));
		// a call to the point, taken and ended
		list.getAdapter().getView(0, null, list).findViewById(R.id.yyt_img_phone).performClick();
		assertEquals("tel:400-8308300", shadowOf(net).getNextStartedActivity().getDataString());
		assertEquals("400-8308300", numberRecordedAfterTheCall(repair));

		// This is the second opening, so the wait is for 1 + 2 × 2 = 5 unpaged list requests.
		openPicker(net, 2);
		// Dragging by -1 moves the wheel to the brand before the default one.
		drag(brand, -1); // 三星 华为
		net.findViewById(R.id.btnSureProvinceArea).performClick();
		until(list, "三星服务中心(黄浦)");
		// The first page holds four points; the fifth arrives only after scrolling.
		assertEquals(4, list.getAdapter().getCount()); // a page of four
		assertEquals("三星", last("/public/sjkf/servicenet/inter_servicenet_list").param("brandName"));
		// Scrolling goes on, up to ten times, until the second page adds the fifth point, and that
		// page's request carries PageIndex 2.
		for (int i = 0; i < 10 && list.getAdapter().getCount() < 5; i++) {
			AppDriver.scroll(list); // to the list's end: the brand's next page
		}
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("2", last("/public/sjkf/servicenet/inter_servicenet_list").param("PageIndex"));
	}

	// ------------------------------------------------------------------ WLAN hotspots

	@Test
	public void wifiHotspotsNearTheLocation() {
		Activity net = shanghai();
		// Unlike the other footer entries, the hotspot entry starts its own activity instead of
		// switching tabs.
		net.findViewById(R.id.rllayout4).performClick();
		Activity wifi = AppDriver.start(shadowOf(net).getNextStartedActivity());
		ListView list = (ListView) wifi.findViewById(R.id.listview_location);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The default radius of 1000 m gives two hotspots; choosing 2000 m sends distance=2 and
		// gives three.
		assertEquals(2, list.getAdapter().getCount()); // 1000 m
		assertEquals("ChinaNet-人民广场", ((WifiPointInfo) list.getAdapter().getItem(0)).wifiName);
		wifi.findViewById(R.id.pointchoose5).performClick(); // 2000 m
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("ChinaNet-新天地", ((WifiPointInfo) list.getAdapter().getItem(2)).wifiName);
		assertEquals("2", last("/public/sjkf/wifi/NearbyWifi_query").param("distance"));
	}

	@Test
	public void theWlanLoginPageAfterJoiningChinaNet() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// One scanned network is reported, and WIFILink names it in its tip.
		shadowOf(wifi).setScanResults(new ArrayList<android.net.wifi.ScanResult>(
				Arrays.asList(ShadowScanResult.newInstance("ChinaNet", "02:00:00:00:00:01", "", -50, 2412))));
		Activity link = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), WIFILink.class));
		assertEquals("你附近有ChinaNet,可以连接至ChinaNet", text(link, R.id.tv_tip));
		link.findViewById(R.id.button_qd).performClick(); // 连接, but the phone joins another network: the wait ends
		// Joining a different network first makes the wait for the scanned one fail, after 20000
		// ms of run time, with the failure toast.
		WifiInfo joined = ShadowWifiInfo.newInstance();
		shadowOf(joined).setSSID("Home");
		shadowOf(wifi).setConnectionInfo(joined);
		AppDriver.run(20000);
		until(() -> "连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		link.findViewById(R.id.button_qd).performClick(); // again, and the phone joins ChinaNet
		shadowOf(joined).setSSID("ChinaNet");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The Wi-Fi NetworkInfo is marked available by reflection; together with the matching
		// SSID, this is what the second attempt waits for before it opens the login page.
		ReflectionHelpers.setField(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI), "mIsAvailable", true);
		until(() -> shadowOf(link).peekNextStartedActivity() != null);
		Intent portal = shadowOf(link).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, portal.getAction());
		assertEquals("https://wlan.ct10000.com/mobile/style/mobilev4/index.jsp", portal.getDataString());
		// WifiConfiguration stores an SSID in double quotes, which is why the saved configuration
		// compares with "\"ChinaNet\"".
		assertEquals("\"ChinaNet\"", shadowOf(wifi).getWifiConfiguration(0).SSID);
	}

	// ------------------------------------------------------------------ maps

	@Test
	public void aWalkingRouteFromTheLocationToAHallOnTheMap() {
		// The hall is built as the nearby list would pass it, with its coordinates as decimal
		// strings.
		NearList hall = new NearList();
		hall.setId("1001");
		hall.setYyt_name("中国电信南京东路营业厅");
		hall.setYyt_address("上海市黄浦区南京东路300号");
		hall.setYyt_tel("021-63510001");
		hall.setLat("31.2365");
		hall.setLng("121.4790");
		// The extra keys, including mLatotude, are spelled as the map screen reads them.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MySearchActivity_bd.class).putExtra("city", "上海")
				.putExtra("LocationInfos", new ArrayList<NearList>(Arrays.asList(hall)))
				.putExtra("mLatotude", 31.230416).putExtra("mLongitude", 121.473701);
		Activity map = AppDriver.start(i);
		AppDriver.run(300);
		List<Overlay> overlays = ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapView)).getOverlays();
		PopupOverlay bubble = null;
		int markers = 0;
		// Marker items are summed across all itemized overlays, and the last popup overlay found
		// is kept for the tap that follows.
		for (Overlay o : overlays) {
			markers += o instanceof ItemizedOverlay ? ((ItemizedOverlay<?>) o).getAllItem().size() : 0;
			bubble = o instanceof PopupOverlay ? (PopupOverlay) o : bubble;
		}
		// The two markers are the one hall and the located position.
		assertEquals(2, markers); // the hall and the location
		// the hall's bubble (shown by itself for a single hall): its route part, as the map reports a tap on it
		((PopupClickListener) ReflectionHelpers.getField(bubble, "listener")).onClickedPopup(1);
		assertEquals(View.VISIBLE, map.findViewById(R.id.route_popup_layout).getVisibility());
		assertEquals("上海市黄浦区南京东路300号", text(map, R.id.route_end_local_et));
		map.findViewById(R.id.route_local_walk_btn).performClick();
		Intent walk = shadowOf(map).getNextStartedActivity();
		// The route screen gets its coordinates as integers in millionths of a degree: 31.2365 ×
		// 1,000,000 = 31236500.
		assertEquals(31236500, walk.getIntExtra("endLat", 0));
		Activity route = AppDriver.start(walk);
		AppDriver.run(500);
		// In the route screen, the button with this id switches to the step list.
		route.findViewById(R.id.btnSearchprovinceList).performClick(); // the steps as a list
		ListView steps = (ListView) route.findViewById(R.id.route_listview);
		assertEquals(1, steps.getAdapter().getCount());
		// A single walking step is expected for this short route, 0.8 km from start to end.
		assertTrue(AppDriver.texts(steps.getAdapter().getView(0, null, steps)).toString().contains("从起点步行约0.8公里到达终点"));
	}

	@Test
	public void theMapabcMapShowsAHallByItsAddress() {
		// The map is started with the hall's address, name and phone, and it is expected to place
		// a label with the name and phone on the map view.
		Activity map = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MySearchActivity.class)
				.putExtra("address", "上海市黄浦区南京东路300号").putExtra("name", "中国电信南京东路营业厅")
				.putExtra("telephone", "021-63510001"));
		View view = map.findViewById(R.id.searchmapView);
		until(() -> AppDriver.texts(view).contains("中国电信南京东路营业厅"));
		assertTrue(AppDriver.texts(view).contains("021-63510001"));
	}

	@Test
	public void poiSearchShowsTheHallsAroundTheLocation() {
		Activity poi = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PoiSearchActivity.class));
		View map = poi.findViewById(R.id.searchmapView);
		until(() -> AppDriver.texts(map).contains("中国电信南京东路营业厅"));
		// One child on the map view means that only one hall falls within the 2000 m radius the
		// request sends.
		assertEquals(1, ((ViewGroup) map).getChildCount()); // 2 km around the location
		assertEquals("2000", last("/dataquery/query").param("range"));
	}

	// ------------------------------------------------------------------ rules and branches

	@Test
	public void locatedInAnotherCityTheHallTabOffersToSwitchToIt() {
		// Starting with no place gives the 北京 list; the located city then differs, which is what
		// makes the dialog appear.
		Activity net = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Server_Net.class));
		ListView list = (ListView) tab(net).findViewById(R.id.net_listview);
		until(list, "中国电信王府井营业厅");
		((View) ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "floatView")).performClick();
		until(() -> AppDriver.dialog() != null); // once located
		Dialog ask = AppDriver.dialog();
		assertTrue(AppDriver.texts(ask.getWindow().getDecorView()).contains("检查到您所在的城市为上海，是否切换到该城市？"));
		// Accepting the switch reloads the whole 上海 list, four halls, and also moves the picker's
		// province wheel to 上海.
		ask.findViewById(R.id.positiveButton).performClick();
		until(list, "中国电信南京东路营业厅");
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("上海", text(net, R.id.btnSearchprovinceList));
		WheelView province = (WheelView) net.findViewById(R.id.wheelProvince);
		assertEquals("上海", province.getAdapter().getItem(province.getCurrentItem()));
	}

	@Test
	public void ratingAHallAsksAnAnonymousUserToLogInFirstThenPostsItsId() {
		// the extras the hall list sends
		Activity detail = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ServerListItemDetailsActivity.class)
				.putExtra("net_id", "1002").putExtra("name", "中国电信静安寺营业厅").putExtra("telephone", "021-62480002")
				.putExtra("address", "上海市静安区南京西路1700号").putExtra("city", "上海"));
		// With no user logged in, the rating button asks the user to log in instead of opening the
		// rating screen.
		detail.findViewById(R.id.ser_img_estimate).performClick();
		Dialog ask = AppDriver.dialog();
		assertTrue(AppDriver.texts(ask.getWindow().getDecorView()).contains("您好，请登录后进行点评？"));
		ask.findViewById(R.id.positiveButton).performClick();
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent carries where to return after logging in and the id of the object being
		// rated.
		assertEquals("com.lanvadex.kefu.activity.ServiceEstimate", login.getStringExtra("sourceActivity"));
		assertEquals("1002", login.getStringExtra("commentObjId"));

		AppDriver.login("18912345678", "123456", null);
		// After logging in, the same button opens the rating screen, and the post carries the
		// hall's id from the net_id extra.
		assertEquals("感谢您的建议,我们会继续努力!", rate(detail, R.id.ser_img_estimate));
		assertEquals("1002", last("/clientuni/services/Comment/PostComment").param("commentObjId"));
	}

	@Test
	public void districtAndLoungeCityListsAsThePickerReadsThem() throws Exception {
		String base = "http://content.portal.example:8005/public/sjkf/servicenet/";
		// The districts are read the way the picker reads them: the raw answer, then a JSON array,
		// then a list of names.
		JSONArray districts = DealWithProvinceCityAreaData.getString2JSONArray(
				DealWithProvinceCityAreaData.getDataFromUrlAndServer(base + "inter_servicenet_list?fenlei=1&Province=上海&City=上海"));
		assertEquals(Arrays.asList("黄浦区", "静安区", "浦东新区", "徐汇区"), DealWithProvinceCityAreaData.getJSONArray2ListData(districts));
		// The id is looked up by name in the parsed array, here 3 for 浦东新区.
		assertEquals(3, DealWithProvinceCityAreaData.getIdFromJsonCommom(districts, "浦东新区"));
		JSONArray lounges = DealWithProvinceCityAreaData.getString2JSONArray(
				DealWithProvinceCityAreaData.getDataFromUrlAndServer(base + "vipGbtList?Province=" + URLEncoder.encode("广东", "UTF-8")));
		assertEquals(Arrays.asList("广州"), DealWithProvinceCityAreaData.getVIPCityJSONArray2List(lounges));
		// an answer that is no list gives no names
		assertNull(DealWithProvinceCityAreaData.getString2JSONArray("{\"resCode\":404}"));
		assertTrue(DealWithProvinceCityAreaData.getJSONArray2ListData(null).isEmpty());
	}

	@Test
	public void manageDataParseReadsPoisNearestFirstAndReportsAFailure() {
		List<Integer> got = new ArrayList<Integer>();
		// The handler runs on the main looper, so the what codes it records arrive as the test
		// advances that looper inside until().
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what);
			}
		};
		// The POI server's base address comes from the kefu.poi.server system property.
		String poi = System.getProperty("kefu.poi.server") + "/dataquery/query?sid=102&page=1&rows=10";
		// A successful parse sends what = 1 and leaves three POIs, sorted nearest first, with each
		// coordinate given as "lat,lng".
		ManageDataParse.setMapList(handler, poi + "&cenx=121.473701&ceny=31.230416&range=5000&city=上海市");
		until(() -> !got.isEmpty());
		assertEquals(Arrays.asList(1), got);
		List<MapListInfo> pois = ManageDataParse.getMapList();
		assertEquals(3, pois.size());
		assertEquals("中国电信南京东路营业厅", pois.get(0).getmName());
		assertEquals("31.2365,121.4790", pois.get(0).getmCoord());
		assertTrue(Integer.parseInt(pois.get(0).getmDistance()) < Integer.parseInt(pois.get(2).getmDistance()));
		// The list of codes is cleared so that the failing call's code is checked on its own.
		got.clear();
		// A path that returns no POI data is expected to send what = 2.
		ManageDataParse.setMapList(handler, System.getProperty("kefu.poi.server") + "/dataquery/none");
		until(() -> !got.isEmpty());
		assertEquals(Arrays.asList(2), got);
	}

	// ------------------------------------------------------------------ helpers

	/** The service network (footer 附近) in Shanghai, its hall list loaded. */
	private static Activity shanghai() {
		// The place is set before Server_Net starts because the screen reads it when it loads its
		// first hall list.
		GlobalVar.Province = "上海";
		GlobalVar.City = "上海";
		Activity net = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Server_Net.class));
		until((ListView) tab(net).findViewById(R.id.net_listview), "中国电信南京东路营业厅");
		return net;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The tab's activity the group shows. */
	private static Activity tab(Activity group) {
		// This cast fails if the activity is not an ActivityGroup.
		return ((android.app.ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
	}

	/** Opens the place picker (the n-th time) and waits for the lists it asks for: once on opening the screen, twice on each opening. */
	private static void openPicker(Activity net, int n) {
		net.findViewById(R.id.btnSearchprovinceList).performClick();
		// Only list requests without a PageSize parameter are counted, which leaves out paged
		// hall-list loads; for example n = 1 waits for 3 such requests and n = 2 waits for 5.
		until(() -> KefuServer.requests().stream().filter(r -> r.path.endsWith("/inter_servicenet_list")
				&& r.param("PageSize").isEmpty()).count() == 1 + 2 * n);
	}

	/** Rates through the screen's rating button (4 stars and a text); returns the result the rating screen shows. */
	private static String rate(Activity from, int button) {
		from.findViewById(button).performClick();
		// The rating screen is the next activity that the calling screen started.
		Activity rate = AppDriver.start(shadowOf(from).getNextStartedActivity());
		((RatingBar) rate.findViewById(R.id.rating)).setRating(4);
		((EditText) rate.findViewById(R.id.et_content)).setText("环境很好");
		rate.findViewById(R.id.img_commit).performClick();
		// The result dialog may appear before its text is set, so the wait checks the dialog, then
		// its view, then non-empty text.
		until(() -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.commit_result) != null
				&& ((TextView) AppDriver.dialog().findViewById(R.id.commit_result)).getText().length() > 0);
		return ((TextView) AppDriver.dialog().findViewById(R.id.commit_result)).getText().toString();
	}

	/** Drags the wheel up by whole items, as a finger does. */
	private static void drag(WheelView wheel, int items) {
		// The item height is 40 dp (20 × 2) at the display density, truncated to whole pixels; at
		// density 1, items = 2 moves the finger from y 400 to 320.
		float h = (int) (20 * wheel.getResources().getDisplayMetrics().density * 2);
		long t = SystemClock.uptimeMillis();
		// A down, move and up sequence spread over 1.5 s is read as a slow drag, and a negative
		// count drags the other way.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 400 - items * h, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 400 - items * h, 0));
	}

	/** Runs the app until the condition holds (at most 10 s). */
	private static void until(java.util.function.BooleanSupplier done) {
		AppDriver.until(done);
		// The extra 200 ms of run time lets work queued alongside the awaited change run before
		// the test reads views or requests.
		AppDriver.run(200);
	}

	/** Runs the app until the list shows the name first. */
	private static void until(ListView list, String first) {
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
				&& first.equals(name(list.getAdapter().getItem(0))));
	}

	private static String name(Object item) {
		// Repair points are CSNetInfo and halls are ServiceNetInfo; any other item, including
		// null, falls back to String.valueOf, so the comparison in until never throws.
		if (item instanceof CSNetInfo) { // a repair point
			return ((CSNetInfo) item).getNetName();
		}
		return item instanceof ServiceNetInfo ? ((ServiceNetInfo) item).getNetName() : String.valueOf(item);
	}

	/** The call taken and ended: the number the call's record gives the server. */
	private static String numberRecordedAfterTheCall(Context screen) {
		TelephonyManager tm = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
		// Going off-hook and then back to idle plays out a call that is answered and then ended,
		// after which the screen posts the call record.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		// last() returns null until the record has been posted, so the wait ends only when a
		// request on that path has been received.
		until(() -> last("/clientuni/services/ClientAction/PostHotlineService") != null);
		return last("/clientuni/services/ClientAction/PostHotlineService").param("hotlineNbr");
	}

	/** The last request the server received on the path. */
	private static KefuServer.Req last(String path) {
		// Every request is scanned and the last match wins, so the newest request on the path is
		// returned; the result is null if there is none since setUp cleared the list.
		KefuServer.Req last = null;
		for (KefuServer.Req r : KefuServer.requests()) {
			if (r.path.equals(path)) {
				last = r;
			}
		}
		return last;
	}
}

package com.evleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.lanvadex.kefu.AppDriver;

import stubserver.KefuServer;

/**
 * The POI-search library's example (README, "The POI-search library"): search by keyword in a
 * city, then around a point, against the POI engine at poi-search.example:8082/mEngineTY (the
 * server stand-in). The library answers on the handler: MSG_SUCCESS with the points as
 * "name^^x^^y^^address...^^tel...^^id^^country^^province^^city^^district[^^distance...]%%...",
 * MSG_NO_RESULT, or MSG_NET_ERR. x and y are longitude and latitude in 1/3600000 degree.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchExampleTest {

	private final List<Message> answers = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The looper recycles the message after handleMessage returns, so a copy is kept.
			answers.add(Message.obtain(msg));
		}
	};
	private Activity activity;
	private SearchApi api;

	@Before
	public void setUp() {
		KefuServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		api = new SearchApi();
	}

	/** The next answer of the library (it searches on its own thread). */
	private Message answer() {
		long end = System.currentTimeMillis() + 5000;
		while (answers.isEmpty() && System.currentTimeMillis() < end) {
			AppDriver.run(50);
		}
		// If nothing came within 5 s, the list is empty and remove(0) throws, failing the test.
		return answers.remove(0);
	}

	/** The field of each point in a MSG_SUCCESS answer. */
	private static List<String> field(Message m, int index) {
		List<String> values = new ArrayList<String>();
		for (String point : ((String) m.obj).split("%%")) {
			// Works only on MSG_SUCCESS answers; index 10, the distance, exists only for searches
			// around a point.
			values.add(point.split("\\^\\^")[index]);
		}
		return values;
	}

	@Test
	public void example() {
		// 1. by keyword in a city (citycode 21: Shanghai)
		api.StartPOISearchANet(handler, activity, "营业厅", 21);
		Message m = answer();
		assertEquals(SearchApi.MSG_SUCCESS, m.what);
		assertEquals(List.of("中国电信南京东路营业厅", "中国电信人民广场营业厅", "中国电信浦东营业厅"), field(m, 0));
		assertEquals(List.of("address南京东路300号", "address西藏中路18号", "address世纪大道88号"), field(m, 3));

		// 2. by keyword around a point (People's Square, lon 121.4737 lat 31.2304), within 2 km, nearest first
		api.StartAroundByKey(handler, activity, "营业厅", 2000, 121.4737f, 31.2304f);
		m = answer();
		assertEquals(SearchApi.MSG_SUCCESS, m.what);
		assertEquals(List.of("中国电信人民广场营业厅", "中国电信南京东路营业厅"), field(m, 0));
		// The second point's longitude is 121.48°, given in 1/3600000 degree, about 437 328 000.
		assertEquals(String.valueOf((int) (121.48 * 3600000)), field(m, 1).get(1));
		assertEquals("distance0", field(m, 10).get(0));
		// The first point is at the search point (distance0); the second lies roughly 1 km away,
		// so 900 to 1200 m is accepted.
		int metres = Integer.parseInt(field(m, 10).get(1).substring("distance".length()));
		assertTrue(metres + " m", metres > 900 && metres < 1200);
	}

	@Test
	public void aroundByTypeInAnotherCityAndNothingFound() {
		api.StartAroundByType(handler, activity, "1301", 2000, 121.4737f, 31.2304f); // type 1301: restaurants
		assertEquals(List.of("外滩茶餐厅"), field(answer(), 0));

		api.StartPOISearchANet(handler, activity, "营业厅", 10); // Beijing
		assertEquals(List.of("中国电信西单营业厅"), field(answer(), 0));

		api.StartAroundByKey(handler, activity, "营业厅", 300, 121.5000f, 31.2000f); // none within 300 m
		assertEquals(SearchApi.MSG_NO_RESULT, answer().what);
		api.StartPOISearchANet(handler, activity, "加油站", 21);
		assertEquals(SearchApi.MSG_NO_RESULT, answer().what);
	}
}

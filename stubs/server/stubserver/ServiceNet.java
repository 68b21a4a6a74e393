/*
 * Part of the backend stand-in (see KefuServer): the service network (服务网点). Halls and
 * phone repair points by province, city, district and brand; halls nearby a point, nearest
 * first; a hall's tags, photo wall, promotions and reviews; VIP lounges and the subscriber's
 * lounge entitlements; Wi-Fi hotspots near a point; and the two map servers the app calls by
 * fixed address (POI query and reverse geocoder, reached through the kefu.poi.server and
 * kefu.geo.server settings). Answers come from data/servicenet.txt.
 */
package stubserver;

import static stubserver.KefuServer.ROUTES;
import static stubserver.KefuServer.array;
import static stubserver.KefuServer.find;
import static stubserver.KefuServer.json;
import static stubserver.KefuServer.mobileOf;
import static stubserver.KefuServer.raw;
import static stubserver.KefuServer.stale;
import static stubserver.KefuServer.subscriber;
import static stubserver.KefuServer.table;

import stubserver.KefuServer.Req;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ServiceNet {

	private static final String CONTENT = "/public/sjkf";

	private ServiceNet() {
	}

	// ------------------------------------------------------------------ helpers

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static double num(String s, double dflt) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	private static int integer(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	/** Province or city names match with or without their 省/市 suffix. */
	private static boolean place(String want, String have) {
		return strip(want).equals(strip(have));
	}

	private static String strip(String s) {
		return s == null ? "" : s.trim().replaceAll("(自治区|特别行政区|省|市|盟)$", "");
	}

	/** The page (1-based) of the rows. */
	private static <T> List<T> page(List<T> rows, String size, String index, int dfltSize) {
		int n = Math.max(1, integer(size, dfltSize));
		int i = Math.max(1, integer(index, 1));
		int from = Math.min(rows.size(), (i - 1) * n);
		return rows.subList(from, Math.min(rows.size(), from + n));
	}

	private static List<Map<String, String>> rowsOf(String table, String column, String value) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> row : table(table)) {
			if (row.get(column).equals(value)) {
				out.add(row);
			}
		}
		return out;
	}

	private static String icons(String hallId) {
		List<String> out = new ArrayList<>();
		for (Map<String, String> i : rowsOf("sn_hall_icons", "hallId", hallId)) {
			out.add(json("iconame", i.get("iconame"), "title", i.get("title"), "summary", i.get("summary"),
					"contentinfo", i.get("contentinfo"), "url", i.get("url"), "isFlag", Integer.valueOf(i.get("isFlag"))));
		}
		return array(out);
	}

	/** A hall or repair point as the lists carry it; distanceKm null when not asked from a point. */
	private static String hall(Map<String, String> h, Double distanceKm) {
		String item = json("ID", h.get("id"), "YYT_NAME", h.get("name"), "YYT_TEL", h.get("tel"),
				"YYT_ADDRESS", h.get("address"), "YYT_TRADECYCLE", h.get("tradecycle"),
				"YYT_TRADETIME", h.get("tradetime"), "YYT_LOGO", "/img/hall/" + h.get("id") + ".png",
				"YYT_LATITUDE", h.get("lat"), "YYT_LONGITUDE", h.get("lng"), "YYT_LEVEL", h.get("level"),
				"YYT_TYPE", h.get("type"), "START", h.get("start"), "END", h.get("end"),
				"listHomeIco", raw(icons(h.get("id"))));
		if (distanceKm == null) {
			return item;
		}
		return item.substring(0, item.length() - 1) + ",\"DISTINCE\":\"" + String.format(Locale.ROOT, "%.3f", distanceKm) + "\"}";
	}

	private static String nearbyList(Req r, String fenlei) {
		double lat = num(r.param("lat"), Double.NaN), lng = num(r.param("lng"), Double.NaN);
		double range = num(r.param("distince"), 5);
		List<Map<String, String>> found = new ArrayList<>();
		if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
			for (Map<String, String> h : table("sn_halls")) {
				if (h.get("fenlei").equals(fenlei)
						&& km(lat, lng, num(h.get("lat"), 0), num(h.get("lng"), 0)) <= range) {
					found.add(h);
				}
			}
		}
		found.sort(Comparator.comparingDouble(h -> km(lat, lng, num(h.get("lat"), 0), num(h.get("lng"), 0))));
		List<String> items = new ArrayList<>();
		for (Map<String, String> h : page(found, r.param("PageSize"), r.param("PageIndex"), 4)) {
			items.add(hall(h, km(lat, lng, num(h.get("lat"), 0), num(h.get("lng"), 0))));
		}
		return "[" + json("totalCount", String.valueOf(found.size()), "yytList", raw(array(items))) + "]";
	}

	/** Halls (fenlei 1) or repair points (fenlei 2) of a city, with the city's districts and repair brands. */
	private static String cityList(Req r) {
		String fenlei = r.param("fenlei").isEmpty() ? "1" : r.param("fenlei");
		String province = r.param("Province"), city = r.param("City");
		String district = r.param("Name"), brand = r.param("brandName");
		List<Map<String, String>> found = new ArrayList<>();
		Set<String> districts = new LinkedHashSet<>();
		Set<String> brands = new LinkedHashSet<>();
		for (Map<String, String> h : table("sn_halls")) {
			if (!place(province, h.get("province")) || !place(city, h.get("city"))) {
				continue;
			}
			if ("1".equals(h.get("fenlei"))) {
				districts.add(h.get("district"));
			} else {
				brands.add(h.get("brand"));
			}
			if (h.get("fenlei").equals(fenlei) && (district.isEmpty() || district.equals(h.get("district")))
					&& (brand.isEmpty() || brand.equals(h.get("brand")))) {
				found.add(h);
			}
		}
		List<String> items = new ArrayList<>();
		for (Map<String, String> h : page(found, r.param("PageSize"), r.param("PageIndex"), 4)) {
			items.add(hall(h, null));
		}
		List<String> ssq = new ArrayList<>();
		int id = 1;
		for (String d : districts) {
			ssq.add(json("id", id++, "name", d));
		}
		List<String> brandList = new ArrayList<>();
		for (String b : brands) {
			brandList.add(json("brandname", b));
		}
		return "[" + json("totalCount", String.valueOf(found.size()), "yytList", raw(array(items)),
				"SSQList", raw(array(ssq)), "brandList", raw(array(brandList))) + "]";
	}

	/** The VIP lounges of a province (and city, when given), with the province's cities that have one. */
	private static String vipList(Req r) {
		String province = r.param("Province"), city = r.param("City");
		List<Map<String, String>> found = new ArrayList<>();
		Set<String> cities = new LinkedHashSet<>();
		for (Map<String, String> v : table("sn_vip")) {
			if (!place(province, v.get("province"))) {
				continue;
			}
			cities.add(v.get("city"));
			if (city.isEmpty() || place(city, v.get("city"))) {
				found.add(v);
			}
		}
		List<String> items = new ArrayList<>();
		for (Map<String, String> v : page(found, r.param("PageSize"), r.param("PageIndex"), 4)) {
			items.add(json("id", v.get("id"), "vipname", v.get("name"), "vipaddress", v.get("address"),
					"linkman", v.get("linkman"), "linknum", v.get("linknum"), "vipImg", v.get("img"),
					"VIPLEVEL", v.get("level"), "VIPTYPE", v.get("type"), "START", v.get("start"), "END", v.get("end")));
		}
		List<String> cityMap = new ArrayList<>();
		for (String c : cities) {
			cityMap.add(json("city", c));
		}
		return "[" + json("totalCount", String.valueOf(found.size()), "items", raw(array(items)),
				"cityMapList", raw(array(cityMap))) + "]";
	}

	/** A hall's details and tags (type 1) or a VIP lounge's (type 2). */
	private static String info(Req r) {
		if ("2".equals(r.param("type"))) {
			Map<String, String> v = find("sn_vip", "id", r.param("ID"));
			if (v == null) {
				return json("resCode", 1001, "resDesc", "无此贵宾厅");
			}
			return json("resCode", 200, "id", Integer.valueOf(v.get("id")), "yytName", v.get("name"),
					"yytAddress", v.get("address"), "yytTel", v.get("linknum"), "yytProvence", v.get("province"),
					"yytCity", v.get("city"), "yytLogo", v.get("img"), "serviceobj", v.get("serviceobj"),
					"servicepro", v.get("servicepro"), "listHomeIco", raw("[]"));
		}
		Map<String, String> h = find("sn_halls", "id", r.param("ID"));
		if (h == null) {
			return json("resCode", 1001, "resDesc", "无此网点");
		}
		return json("resCode", 200, "id", Integer.valueOf(h.get("id")), "yytName", h.get("name"),
				"yytAddress", h.get("address"), "yytTel", h.get("tel"), "yytProvence", h.get("province"),
				"yytCity", h.get("city"), "yytDistrict", h.get("district"),
				"yytLogo", "/img/hall/" + h.get("id") + ".png", "listHomeIco", raw(icons(h.get("id"))));
	}

	private static String reviews(Req r) {
		String mobile = mobileOf(r);
		if (mobile == null) {
			return stale();
		}
		List<Map<String, String>> all = rowsOf("sn_reviews", "hallId", r.param("commentObjId"));
		all.sort(Comparator.comparing((Map<String, String> c) -> c.get("commentDate")).reversed());
		List<String> items = new ArrayList<>();
		for (Map<String, String> c : page(all, r.param("pageSize"), r.param("pageIndex"), 8)) {
			items.add(json("clientNbr", c.get("clientNbr"), "point", c.get("point"),
					"commentDate", c.get("commentDate"), "content", c.get("content")));
		}
		return json("resCode", "200", "totalCount", all.size(), "items", raw(array(items)),
				"resTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
	}

	private static String notices(Req r) {
		List<Map<String, String>> all = rowsOf("sn_notices", "hallId", r.param("netId"));
		all.sort(Comparator.comparing((Map<String, String> n) -> n.get("createTime")).reversed());
		List<String> items = new ArrayList<>();
		for (Map<String, String> n : page(all, r.param("PageSize"), r.param("PageIndex"), 6)) {
			items.add(json("id", Integer.valueOf(n.get("id")), "title", n.get("title"), "content", n.get("content"),
					"pic", n.get("pic"), "createTime", n.get("createTime")));
		}
		return json("totalCount", all.size(), "item", raw(array(items)));
	}

	private static String wifi(Req r) {
		double lat = num(r.param("lat"), Double.NaN), lng = num(r.param("lng"), Double.NaN);
		if (Double.isNaN(lat) || Double.isNaN(lng)) {
			return json("rtCode", 1001, "msg", "缺少位置", "count", 0);
		}
		double range = num(r.param("distance"), 1);
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> w : table("sn_wifi")) {
			if (km(lat, lng, num(w.get("lat"), 0), num(w.get("lng"), 0)) <= range) {
				found.add(w);
			}
		}
		found.sort(Comparator.comparingDouble(w -> km(lat, lng, num(w.get("lat"), 0), num(w.get("lng"), 0))));
		List<String> items = new ArrayList<>();
		for (Map<String, String> w : page(found, r.param("pageSize"), r.param("pageIndex"), 10)) {
			double d = km(lat, lng, num(w.get("lat"), 0), num(w.get("lng"), 0));
			items.add(json("wifiName", w.get("name"), "wifiAddress", w.get("address"),
					"wifiDistance", String.format(Locale.ROOT, "%.3f", d), "wifiLat", w.get("lat"), "wifiLng", w.get("lng")));
		}
		return json("rtCode", 200, "msg", "成功", "count", found.size(), "list", raw(array(items)));
	}

	/** The subscriber's VIP lounge entitlements: items 5/6 airport total/left, 7/8 railway total/left. */
	private static String vipPoints(Req r) {
		String mobile = mobileOf(r);
		if (mobile == null) {
			return stale();
		}
		Map<String, String> s = subscriber(mobile);
		if (s == null) {
			return json("resCode", "1100", "resDesc", "请先登录");
		}
		Map<String, String> p = find("sn_vip_points", "number", mobile);
		List<String> items = new ArrayList<>();
		if (p != null) {
			String[] cols = {"airTotal", "airLeft", "trainTotal", "trainLeft"};
			for (int i = 0; i < cols.length; i++) {
				items.add(json("pointItemID", String.valueOf(5 + i), "pointItemValue", p.get(cols[i])));
			}
		}
		return json("resCode", "200", "resDesc", "成功", "userName", s.get("name"), "userLevel", s.get("level"),
				"resInfo", raw(array(items)));
	}

	/** The mapabc POI query: halls within range metres of (ceny, cenx) in the city, nearest first. */
	private static String poiQuery(Req r) {
		double lat = num(r.param("ceny"), Double.NaN), lng = num(r.param("cenx"), Double.NaN);
		double rangeKm = num(r.param("range"), 5000) / 1000;
		List<Map<String, String>> found = new ArrayList<>();
		if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
			for (Map<String, String> h : table("sn_halls")) {
				if ("1".equals(h.get("fenlei")) && (r.param("city").isEmpty() || place(r.param("city"), h.get("city")))
						&& km(lat, lng, num(h.get("lat"), 0), num(h.get("lng"), 0)) <= rangeKm) {
					found.add(h);
				}
			}
		}
		found.sort(Comparator.comparingDouble(h -> km(lat, lng, num(h.get("lat"), 0), num(h.get("lng"), 0))));
		List<String> items = new ArrayList<>();
		for (Map<String, String> h : page(found, r.param("rows"), r.param("page"), 20)) {
			long metres = Math.round(km(lat, lng, num(h.get("lat"), 0), num(h.get("lng"), 0)) * 1000);
			items.add(json("poiid", h.get("id"), "name", h.get("name"), "address", h.get("address"),
					"coord", h.get("lat") + "," + h.get("lng"), "distance", String.valueOf(metres)));
		}
		return json("count", found.size(), "list", raw(array(items)));
	}

	/** The reverse geocoder: the city whose centre is nearest to region "lng,lat". */
	private static String reverseGeocode(Req r) {
		String[] region = r.param("region").split(",");
		if (region.length < 2 || Double.isNaN(num(region[0], Double.NaN)) || Double.isNaN(num(region[1], Double.NaN))) {
			return json("count", 0, "list", raw("[]"));
		}
		double lng = num(region[0], 0), lat = num(region[1], 0);
		Map<String, String> best = null;
		for (Map<String, String> c : table("sn_cities")) {
			if (best == null || km(lat, lng, num(c.get("lat"), 0), num(c.get("lng"), 0))
					< km(lat, lng, num(best.get("lat"), 0), num(best.get("lng"), 0))) {
				best = c;
			}
		}
		String place = json("province", raw(json("name", best.get("province"))),
				"city", raw(json("name", best.get("city"), "citycode", best.get("citycode"))));
		return json("count", 1, "list", raw("[" + place + "]"));
	}

	// ------------------------------------------------------------------ routes

	static void register() {
		ROUTES.put(CONTENT + "/servicenet/inter_servicenet_list", ServiceNet::cityList);
		ROUTES.put(CONTENT + "/servicenet/Surrounding_query", r -> nearbyList(r, r.param("fenlei").isEmpty() ? "1" : r.param("fenlei")));
		ROUTES.put(CONTENT + "/servicenet/vipGbtList", ServiceNet::vipList);
		ROUTES.put(CONTENT + "/servicenet/inter_servicenet_info_new", ServiceNet::info);
		ROUTES.put(CONTENT + "/netpic/listNetPic", r -> {
			List<String> pics = new ArrayList<>();
			for (Map<String, String> p : rowsOf("sn_hall_pics", "hallId", r.param("netId"))) {
				pics.add(json("pic", p.get("pic"), "summary", p.get("summary")));
			}
			return json("listNetPic", raw(array(pics)));
		});
		ROUTES.put(CONTENT + "/netnotice/listNetNotice", ServiceNet::notices);
		ROUTES.put(CONTENT + "/netnotice/infoNetNotice", r -> {
			Map<String, String> n = find("sn_notices", "id", r.param("noticeId"));
			if (n == null) {
				return json("resCode", 1001, "resDesc", "无此活动");
			}
			return json("resCode", 200, "title", n.get("title"), "content", n.get("content"), "createTime", n.get("createTime"));
		});
		ROUTES.put(CONTENT + "/wifi/NearbyWifi_query", ServiceNet::wifi);
		ROUTES.put("/clientuni/services/Comment/GetComment", ServiceNet::reviews);
		// the Points area may serve the entitlements too; its route then stays
		ROUTES.putIfAbsent("/clientuni/services/fee/VipUserPoint", ServiceNet::vipPoints);
		// the map servers the app calls by address (settings kefu.poi.server and kefu.geo.server)
		ROUTES.put("/dataquery/query", ServiceNet::poiQuery);
		ROUTES.put("/rgeocode/simple", ServiceNet::reverseGeocode);
	}
}

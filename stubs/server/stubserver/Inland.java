/*
 * Part of the backend stand-in (see KefuServer): inland roaming. The welcome push for a subscriber who
 * enters another province (messagePush), the province and city business cards, a province's city list,
 * a city's sights, hotels, local products and food, the weather of a weather.com.cn city code, and the
 * number-100 city pages (mCityCard Card.php / List.php) that the cards link to.
 * Answers come from data/inland.txt.
 */
package stubserver;

import static stubserver.KefuServer.ROUTES;
import static stubserver.KefuServer.array;
import static stubserver.KefuServer.find;
import static stubserver.KefuServer.json;
import static stubserver.KefuServer.raw;
import static stubserver.KefuServer.subscriber;
import static stubserver.KefuServer.table;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Inland {

	private static final String CARD = "/public/sjkf/";

	/** The kinds of a city's items and the type numbers the app's lists use (1 food, 2 sights, 3 hotels, 4 products). */
	private static final List<String> KINDS = List.of("food", "tourist", "hotel", "product");

	private Inland() {
	}

	private static String noData(String what) {
		return json("resCode", "1002", "resDesc", "暂无" + what + "数据", "resInfo", "");
	}

	private static List<Map<String, String>> items(String city, String kind) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> i : table("inland_items")) {
			if (i.get("city").equals(city) && i.get("kind").equals(kind)) {
				out.add(i);
			}
		}
		return out;
	}

	private static List<Map<String, String>> cities(String province) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> c : table("inland_cities")) {
			if (c.get("province").equals(province)) {
				out.add(c);
			}
		}
		out.sort(Comparator.comparingInt(c -> Integer.parseInt(c.get("cityIndex"))));
		return out;
	}

	private static String type(String kind) {
		return String.valueOf(KINDS.indexOf(kind) + 1);
	}

	/** A province card's list of one kind: the items of all its cities, under the given field prefix. */
	private static String provinceList(String province, String kind, String prefix) {
		List<String> out = new ArrayList<>();
		for (Map<String, String> c : cities(province)) {
			for (Map<String, String> i : items(c.get("city"), kind)) {
				out.add(json(prefix + "Title", i.get("name"), prefix + "ImgUrl", i.get("imgUrl"),
						"cardId", i.get("cardId"), prefix + "Type", type(kind)));
			}
		}
		return array(out);
	}

	/** A city's list of one kind, with the field names each list's parser reads. */
	private static String cityList(String city, String kind) {
		List<String> out = new ArrayList<>();
		for (Map<String, String> i : items(city, kind)) {
			switch (kind) {
			case "tourist":
				out.add(json("toruistName", i.get("name"), "touristImgUrl", i.get("imgUrl"), "touristRate", i.get("rate"),
						"touristCardId", i.get("cardId"), "touristType", type(kind)));
				break;
			case "hotel":
				out.add(json("hotelName", i.get("name"), "hotelImgUrl", i.get("imgUrl"), "hotelScore", i.get("rate"),
						"hotelCardId", i.get("cardId"), "hotelRate", i.get("stars")));
				break;
			case "product":
				out.add(json("localProductName", i.get("name"), "localProductImgUrl", i.get("imgUrl"),
						"localProductScore", i.get("rate"), "localProductCardId", i.get("cardId"),
						"localProductType", type(kind)));
				break;
			default:
				out.add(json("cateingName", i.get("name"), "cateingUrl", i.get("imgUrl"), "cateingScore", i.get("rate"),
						"cateingCardId", i.get("cardId"), "cateingType", type(kind)));
			}
		}
		return json("resCode", "200", "resInfo", raw(array(out)));
	}

	private static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
				+ body + "</body></html>";
	}

	/** The number-100 pages sign the caller's number: md5(mobile + "cityCardSystem"), lower-case hex. */
	private static boolean signed(KefuServer.Req r) throws Exception {
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5")
				.digest((r.param("mobile") + "cityCardSystem").getBytes(StandardCharsets.UTF_8))) {
			md5.append(String.format("%02x", b & 0xFF));
		}
		return md5.toString().equals(r.param("sign"));
	}

	static void register() {
		// the welcome push for a subscriber entering a province (the city the SID names, the subscriber's number)
		ROUTES.put(CARD + "pbusinesscard/messagePush", r -> {
			Map<String, String> p = find("inland_provinces", "province", r.param("provinceName"));
			if (p == null) {
				return noData("推送");
			}
			Map<String, String> s = subscriber(r.param("telePhone"));
			String who = s == null ? "尊敬的用户" : "尊敬的" + s.get("name") + "先生/女士";
			String where = p.get("province") + (r.param("City").isEmpty() || r.param("City").equals(p.get("province"))
					? "" : r.param("City"));
			return json("resCode", "200", "resInfo", who + "，欢迎来到" + where + "！" + p.get("welcome"));
		});
		// a province's card: introduction, covers, sights, food, local products and its cities
		ROUTES.put(CARD + "pbusinesscard/provBusinessCardInfo", r -> {
			Map<String, String> p = find("inland_provinces", "province", r.param("provinceName"));
			if (p == null) {
				return noData("省份");
			}
			String province = p.get("province");
			List<String> covers = new ArrayList<>();
			covers.add(json("proviceImgUrl", p.get("imgUrl"), "cardId", p.get("cityCode"), "linkUrl", p.get("linkUrl")));
			List<String> cityList = new ArrayList<>();
			for (Map<String, String> c : cities(province)) {
				covers.add(json("proviceImgUrl", c.get("imgUrl"), "cardId", c.get("cityCode"), "linkUrl", ""));
				cityList.add(json("cityId", c.get("cityId"), "cityName", c.get("city")));
			}
			return json("resCode", "200", "resInfo", raw(json("provinceName", province,
					"provinceInstr", p.get("intro"), "cityCode", p.get("cityCode"), "provinceImgUrl", p.get("imgUrl"),
					"proviceImgList", raw(array(covers)),
					"touristList", raw(provinceList(province, "tourist", "tourist")),
					"cateingList", raw(provinceList(province, "food", "cateing")),
					"localProductList", raw(provinceList(province, "product", "localProduct")),
					"CityList", raw(array(cityList)))));
		});
		// a city's card: introduction, pictures, codes and the links to its more-lists
		ROUTES.put(CARD + "cbusinesscard/cityBusinessCardInfo", r -> {
			Map<String, String> c = find("inland_cities", "city", r.param("cityName"));
			if (c == null) {
				return noData("城市");
			}
			String more = "http://www.citypages.example:8080/mCityCard/List.php?cityCode=" + c.get("cityCode") + "&type=";
			return json("resCode", "200", "resInfo", raw(json("cityName", c.get("city"), "cityIntr", c.get("intro"),
					"cityCode", c.get("cityCode"), "cityImgList", raw(array(List.of(json("imgUrl", c.get("imgUrl"))))),
					"moreCateingUrl", more + type("food"), "moreTouristUrl", more + type("tourist"),
					"morehotelUrl", more + type("hotel"), "moreLocalProductUrl", more + type("product"),
					"planeTicketUrl", "http://www.citypages.example:8080/mCityCard/Plane.php",
					"trainTicketUrl", "http://www.citypages.example:8080/mCityCard/Train.php")));
		});
		// a province's cities, in their order
		ROUTES.put(CARD + "cbusinesscard/cityBusinessCardList", r -> {
			List<String> out = new ArrayList<>();
			List<Map<String, String>> all = cities(r.param("provinceName"));
			int size = r.param("PageSize").isEmpty() ? all.size() : Integer.parseInt(r.param("PageSize"));
			for (Map<String, String> c : all.subList(0, Math.min(size, all.size()))) {
				out.add(json("cityId", c.get("cityId"), "cityName", c.get("city"), "cityIndex", c.get("cityIndex")));
			}
			return json("resCode", "200", "resInfo", raw(array(out)));
		});
		// a city's sights, hotels, local products, food
		ROUTES.put(CARD + "tourist/intr_tourist_list", r -> cityList(r.param("cityName"), "tourist"));
		ROUTES.put(CARD + "hotel/intr_hotel_list", r -> cityList(r.param("cityName"), "hotel"));
		ROUTES.put(CARD + "native/nativePort", r -> cityList(r.param("cityName"), "product"));
		ROUTES.put(CARD + "food/foodGather", r -> cityList(r.param("cityName"), "food"));
		// the weather of each city code (weather.com.cn's /data/cityinfo/<code>.html); other codes answer 404
		for (Map<String, String> w : table("inland_weather")) {
			ROUTES.put("/data/cityinfo/" + w.get("code") + ".html", r -> json("weatherinfo", raw(json("city",
					w.get("city"), "cityid", w.get("code"), "temp1", w.get("temp1"), "temp2", w.get("temp2"),
					"weather", w.get("weather"), "img1", "d1.gif", "img2", "n1.gif", "ptime", "08:00"))));
		}
		// number-100's page of one card, for the signed caller
		ROUTES.put("/mCityCard/Card.php", r -> {
			if (!signed(r)) {
				return page("签名错误", "<p>请从客户端重新进入</p>");
			}
			Map<String, String> i = find("inland_items", "cardId", r.param("cardId"));
			return i == null ? page("暂无详情", "")
					: page(i.get("name"), "<p>" + i.get("city") + "</p><p>评分：" + i.get("rate") + "</p>");
		});
		// number-100's list of one kind (type 1-4) in the city of a city code, for the signed caller
		ROUTES.put("/mCityCard/List.php", r -> {
			if (!signed(r)) {
				return page("签名错误", "<p>请从客户端重新进入</p>");
			}
			Map<String, String> c = find("inland_cities", "cityCode", r.param("cityCode"));
			int kind = r.param("type").isEmpty() ? 0 : Integer.parseInt(r.param("type"));
			if (c == null || kind < 1 || kind > KINDS.size()) {
				return page("暂无资讯", "");
			}
			StringBuilder list = new StringBuilder("<ul>");
			for (Map<String, String> i : items(c.get("city"), KINDS.get(kind - 1))) {
				list.append("<li>").append(i.get("name")).append("</li>");
			}
			return page(c.get("city"), list.append("</ul>").toString());
		});
	}
}

/*
 * Part of the backend stand-in (see KefuServer): international roaming. Destinations (hot ones, by area,
 * by keyword, for the dial helper's picker), a destination's network information and operator tariffs,
 * its notices, whether the subscriber's UIM card and a handset model work there, the UIM card's roaming
 * state per subscriber, self-help articles, SMS centre numbers and city area codes.
 * Answers come from data/roaming.txt.
 */
package stubserver;

import static stubserver.KefuServer.ROUTES;
import static stubserver.KefuServer.array;
import static stubserver.KefuServer.find;
import static stubserver.KefuServer.json;
import static stubserver.KefuServer.mobileOf;
import static stubserver.KefuServer.raw;
import static stubserver.KefuServer.stale;
import static stubserver.KefuServer.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class Roaming {

	private static final String DEST = "/public/sjkf/roamingDestination/";

	private Roaming() {
	}

	private static String pic(Map<String, String> c) {
		return "/img/country/" + c.get("countryId") + ".png";
	}

	/** A destination as the lists read it (bean Country). */
	private static String country(Map<String, String> c) {
		return json("countryId", c.get("countryId"), "countryName", c.get("countryName"), "countryPic", pic(c),
				"countryNameEn", c.get("countryEnName"), "countryArea", c.get("area"));
	}

	/** A list of destinations wrapped as the app strips it: [{"resCode":"200","items":[...]}]. */
	private static String countries(List<Map<String, String>> rows) {
		List<String> items = new ArrayList<>();
		for (Map<String, String> c : rows) {
			items.add(country(c));
		}
		return "[" + json("resCode", "200", "items", raw(array(items))) + "]";
	}

	/** Whether the destination matches the keyword: its name, its pinyin or its English name. */
	private static boolean matches(Map<String, String> c, String keyword) {
		String k = keyword.trim().toLowerCase();
		return c.get("countryName").contains(k) || c.get("pinyin").startsWith(k)
				|| c.get("countryEnName").toLowerCase().contains(k);
	}

	private static String countryInfo(Map<String, String> c) {
		return json("countryId", c.get("countryId"), "countryCode", c.get("countryCode"),
				"accessCode", c.get("accessCode"), "networkModel", c.get("networkModel"),
				"networkModelDef", c.get("networkModelDef"), "frequencyRange", c.get("frequencyRange"),
				"cardType", c.get("cardType"), "embConsPhone", c.get("embConsPhone"),
				"shortMsgCode", c.get("shortMsgCode"), "isSuppoerMsg", c.get("isSuppoerMsg"),
				"isSuppoerMsgDesc", c.get("isSuppoerMsgDesc"), "isSupportGPRS", c.get("isSupportGPRS"),
				"isSupportGPRSDesc", c.get("isSupportGPRSDesc"));
	}

	private static String noCountry() {
		return json("resCode", "1001", "resDesc", "无此国家或地区");
	}

	/** The handset's check for a destination: network models and frequency bands it shares with it. */
	private static String phoneCheck(Map<String, String> c, Map<String, String> phone) {
		List<String> nets = Arrays.asList(phone.get("networkModel").split(","));
		String model = c.get("networkModel");
		boolean gsm = nets.contains("GSM") || nets.contains("WCDMA");
		boolean cdma = nets.contains("CDMA");
		boolean nwm = "G".equals(model) ? gsm : "C".equals(model) ? cdma : gsm || cdma;
		List<String> bands = Arrays.asList(phone.get("frequencyRange").split(","));
		boolean frc = false;
		for (String band : c.get("frequencyRange").split(",")) {
			frc |= bands.contains(band);
		}
		String name = c.get("countryName");
		return json("resCode", 200, "resDesc", "成功", "isSupportNWM", nwm ? "支持" : "不支持",
				"networkModelCheckInfo", nwm ? "/" : "您的手机不支持" + name + "的" + ("G".equals(model) ? "GSM" : "CDMA") + "网络",
				"isSupportFRC", frc ? "支持" : "不支持",
				"frequencyRangeCheckInfo", frc ? "/" : "您的手机不支持" + name + "的网络频段（" + c.get("frequencyRange") + "）");
	}

	static void register() {
		// hot destinations (no name) or the destinations matching a keyword
		ROUTES.put(DEST + "CountryHot", r -> {
			String name = r.param("countryName").trim();
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> c : table("roam_countries")) {
				if (name.isEmpty() ? "1".equals(c.get("isHot")) : matches(c, name)) {
					rows.add(c);
				}
			}
			return countries(rows);
		});
		// the destinations of one area (欧洲, 美洲, 非洲, 亚洲, 大洋洲, 港澳台), at most page of them
		ROUTES.put(DEST + "CountryQuery", r -> {
			List<Map<String, String>> rows = new ArrayList<>();
			int page = r.param("page").matches("\\d+") ? Integer.parseInt(r.param("page")) : Integer.MAX_VALUE;
			for (Map<String, String> c : table("roam_countries")) {
				if (c.get("area").equals(r.param("area")) && rows.size() < page) {
					rows.add(c);
				}
			}
			return countries(rows);
		});
		// a destination's network information: plain (CountryInfoNew) or wrapped in an array (CountryInfo)
		ROUTES.put(DEST + "CountryInfoNew", r -> {
			Map<String, String> c = find("roam_countries", "countryId", r.param("countryId"));
			return c == null ? noCountry() : json("resCode", "200", "countryInfo", raw(countryInfo(c)));
		});
		ROUTES.put(DEST + "CountryInfo", r -> {
			Map<String, String> c = find("roam_countries", "countryId", r.param("countryId"));
			return "[" + (c == null ? noCountry() : json("resCode", "200", "countryInfo", raw(countryInfo(c)))) + "]";
		});
		// the operators' tariffs of a destination on one network (GSM / CDMA)
		ROUTES.put(DEST + "CountryZiFei", r -> {
			if (find("roam_countries", "countryId", r.param("countryId")) == null) {
				return noCountry();
			}
			List<String> items = new ArrayList<>();
			for (Map<String, String> t : table("roam_tariffs")) {
				if (t.get("countryId").equals(r.param("countryId")) && t.get("network").equals(r.param("networkModel"))) {
					items.add(json("operatorName", t.get("operatorName"), "call", t.get("call"),
							"callBack", t.get("callBack"), "called", t.get("called"), "callOther", t.get("callOther"),
							"smsSendBack", t.get("smsSendBack"), "smsReceive", t.get("smsReceive"),
							"smsSendOther", t.get("smsSendOther"), "GPRS", t.get("GPRS"), "CDMA1X", t.get("CDMA1X"),
							"Is4area", t.get("Is4area")));
				}
			}
			return json("resCode", "200", "resInfo", raw(json("items", raw(array(items)))));
		});
		// whether a UIM card type roams in a destination
		ROUTES.put(DEST + "UIMCardCheck", r -> {
			Map<String, String> c = find("roam_countries", "countryId", r.param("countryId"));
			if (c == null) {
				return noCountry();
			}
			boolean ok = Arrays.asList(c.get("cardType").split(",")).contains(r.param("cardType"));
			return json("resCode", 200, "isSupport", ok ? "支持" : "不支持", "UIMCardCheckInfo",
					ok ? "/" : "您的UIM卡不支持在" + c.get("countryName") + "漫游，请携带证件到营业厅免费更换新天翼卡");
		});
		// whether a handset model works in a destination
		ROUTES.put(DEST + "MobilePhoneCheck", r -> {
			Map<String, String> c = find("roam_countries", "countryId", r.param("countryId"));
			Map<String, String> phone = find("roam_phones", "model", r.param("phoneModel"));
			if (c == null || phone == null) {
				return json("resCode", 1001, "resDesc", c == null ? "无此国家或地区" : "未找到该机型");
			}
			return phoneCheck(c, phone);
		});
		// a handset model's networks and bands
		ROUTES.put("/public/sjkf/zhongduan/telInfo", r -> {
			Map<String, String> phone = find("roam_phones", "model", r.param("model"));
			if (phone == null) {
				return "[" + json("resCode", "1001", "resDesc", "未找到该机型") + "]";
			}
			return "[" + json("resCode", "200", "phoneInfo", raw(json("networkModel", phone.get("networkModel"),
					"frequencyRange", phone.get("frequencyRange"), "standbyType", phone.get("standbyType")))) + "]";
		});
		// the UIM card of the token's subscriber and what is open on it
		ROUTES.put("/clientuni/services/user/getUIMCardInfo", r -> {
			String mobile = mobileOf(r);
			if (mobile == null) {
				return stale(r);
			}
			Map<String, String> card = find("roam_uim", "number", mobile);
			if (card == null) {
				return json("resCode", "1001", "resDesc", "未查询到UIM卡信息");
			}
			return json("resCode", "200", "resDesc", "SUCCESS", "roam", card.get("roam"),
					"voiceRoam", card.get("voiceRoam"), "dataRoam", card.get("dataRoam"), "cardType", card.get("cardType"));
		});
		// the notices of a destination, and one notice
		ROUTES.put("/public/sjkf/announcement/AnnouncementList", r -> {
			List<String> items = new ArrayList<>();
			for (Map<String, String> n : table("roam_notices")) {
				if (n.get("country").equals(r.param("areaOrCountry"))
						&& n.get("announcementType").equals(r.param("announcementType"))) {
					items.add(json("articleId", n.get("articleId"), "articleTitle", n.get("articleTitle")));
				}
			}
			return json("resCode", "200", "items", raw(array(items)));
		});
		ROUTES.put("/public/sjkf/announcement/AnnouncementInfo", r -> {
			Map<String, String> n = find("roam_notices", "articleId", r.param("announcementId"));
			if (n == null) {
				return json("resCode", "1001", "resDesc", "公告不存在");
			}
			return json("resCode", "200", "items", raw(json("articleId", n.get("articleId"),
					"articleTitle", n.get("articleTitle"), "articleContent", n.get("articleContent"))));
		});
		// self-help articles of a type (1 calls, 2 SMS, 3 data) and the SMS centres of a province
		ROUTES.put("/clientuni/services/selfHelp/articleList", r -> {
			Map<String, String> other = find("roam_selfhelp_other", "articleType", r.param("articleType"));
			if (other == null) {
				return json("resCode", "1001", "resDesc", "文章类型错误");
			}
			List<String> items = new ArrayList<>();
			for (Map<String, String> a : table("roam_selfhelp")) {
				if (a.get("articleType").equals(r.param("articleType"))) {
					items.add(json("articleTitle", a.get("articleTitle"), "articleContent", a.get("articleContent")));
				}
			}
			return json("resCode", "200", "otherInfo", other.get("otherInfo"), "articleList", raw(array(items)));
		});
		ROUTES.put("/clientuni/services/selfHelp/messageCenter", r -> {
			List<String> items = new ArrayList<>();
			for (Map<String, String> s : table("roam_smscenter")) {
				if (s.get("province").equals(r.param("province"))) {
					items.add(json("province", s.get("province"), "newTelphone", s.get("newTelphone"),
							"oldTelphone", s.get("oldTelphone")));
				}
			}
			return json("resCode", "200", "messageCenterList", raw(array(items)));
		});
		// the dial helper's destinations (bean CountryBean) and city area codes
		ROUTES.put(DEST + "InternationalDialCountry", r -> {
			List<String> list = new ArrayList<>();
			for (Map<String, String> c : table("roam_countries")) {
				list.add(json("countryName", c.get("countryName"), "countryEnName", c.get("countryEnName"),
						"countryId", c.get("countryId"), "img", "http://content.service.example:8005" + pic(c),
						"accessCode", c.get("accessCode"), "countryCode", c.get("countryCode"),
						"channel", c.get("channel"), "delta", c.get("delta"), "isHot", c.get("isHot"),
						"embassyNum", c.get("embConsPhone")));
			}
			return json("rtCode", "0", "msg", "成功", "list", raw(array(list)));
		});
		ROUTES.put(DEST + "QueryCityAreaCode", r -> {
			List<String> list = new ArrayList<>();
			for (Map<String, String> a : table("roam_areacodes")) {
				list.add(json("province", a.get("province"), "city", a.get("city"), "zoneCode", a.get("zoneCode")));
			}
			return json("resCode", "200", "list", raw(array(list)));
		});
	}
}

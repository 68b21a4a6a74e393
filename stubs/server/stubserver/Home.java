/*
 * Part of the backend stand-in (see KefuServer): what the home and the launcher menus show.
 * The subscriber's summary figures (fee, balance, data, points), the installable app list, the
 * version check, the app details behind an appId (getAppInfo), the server-configured icon and
 * button lists with their cache check, the notices and the banner pictures, the data-use rank,
 * and the visit logs the screens post (PostJump, PostShare, PostApp*), which are only checked:
 * KefuServer.requests() keeps them. Answers come from data/home.txt.
 *
 * Icon lists: section [icons_<id>] holds the items of list <id>; an item whose id names another
 * [icons_<id>] section gets that section as its childrenList. Button lists: section
 * [buttons_<applyTypeId>] (GET) or [buttons_<typeName>] (POST with typeName); a row with a
 * province answers only that province. Other areas add their own lists as such sections.
 */
package stubserver;

import static stubserver.KefuServer.ROUTES;
import static stubserver.KefuServer.array;
import static stubserver.KefuServer.json;
import static stubserver.KefuServer.mobileOf;
import static stubserver.KefuServer.raw;
import static stubserver.KefuServer.stale;
import static stubserver.KefuServer.subscriber;
import static stubserver.KefuServer.table;

import stubserver.KefuServer.Req;
import stubserver.KefuServer.Route;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Home {

	private static final String API = "/clientuni/services";

	private Home() {
	}

	static void register() {
		// the summary on the home: this month's fee, balance, data and points of the token's subscriber
		ROUTES.put(API + "/fee/userExpenses", r -> {
			String mobile = mobileOf(r);
			if (mobile == null) {
				return stale();
			}
			Map<String, String> e = KefuServer.find("home_expenses", "number", mobile);
			if (e == null) {
				return json("resCode", "1004", "resDesc", "无此用户的费用信息");
			}
			return row(e, "number").replaceFirst("\\{", "{\"resCode\":\"200\",");
		});
		// where the subscriber's data use ranks among all subscribers
		ROUTES.put(API + "/allLindsOf/flowPercentage", r -> {
			if (mobileOf(r) == null) {
				return stale();
			}
			double flow = number(r.param("flow"));
			List<Map<String, String>> all = table("home_expenses");
			int below = 0;
			for (Map<String, String> e : all) {
				if (number(e.get("usedFlow")) < flow) {
					below++;
				}
			}
			int num = all.isEmpty() ? 0 : Math.round(100f * below / all.size());
			return json("resCode", "200", "num", String.valueOf(num),
					"describe", "您本月的流量使用超过了" + num + "%的用户", "resTime", now());
		});
		// the apps the server offers, a page of them
		ROUTES.put(API + "/AppManage/GetAppHasInstall", r -> {
			String mobile = mobileOf(r);
			if (mobile == null) {
				return stale();
			}
			List<String> items = new ArrayList<>();
			for (Map<String, String> a : forProvince(table("home_apps"), provinceOf(mobile, ""))) {
				items.add(row(a, "province"));
			}
			return json("resCode", "200", "totalCount", items.size(),
					"items", raw(array(page(items, r.param("pageSize"), r.param("pageIndex")))));
		});
		// the latest version of an app (appId 0 = this client)
		ROUTES.put(API + "/AppManage/GetAppVersion", r -> {
			if (mobileOf(r) == null) {
				return stale();
			}
			Map<String, String> v = KefuServer.find("home_versions", "appId", r.param("appId"));
			if (v == null) {
				return json("resCode", "1004", "resDesc", "无此应用");
			}
			return row(v).replaceFirst("\\{", "{\"resCode\":\"200\",");
		});
		// the details behind an appId: how the client opens it (childappType 1-5)
		ROUTES.put(API + "/appIndex/getAppInfo", r -> {
			String mobile = mobileOf(r);
			if (mobile == null) {
				return stale();
			}
			List<String> items = new ArrayList<>();
			for (Map<String, String> a : forProvince(table("home_appinfo"), provinceOf(mobile, ""))) {
				if (a.get("appId").equals(r.param("appId"))) {
					items.add(row(a, "encryptType").replaceFirst("\\}$", ",\"initParam\":"
							+ json("encryptType", a.get("encryptType"), "ivstr", "", "skey", "",
									"subjoinParam", "")
							+ "}"));
				}
			}
			if (items.isEmpty()) {
				return json("resCode", "1004", "resDesc", "应用不存在");
			}
			return json("resCode", "200", "items", raw(array(items)));
		});
		// a server-configured icon list and its sub-lists
		ROUTES.put(API + "/appIndex/iconsList", r -> {
			if (mobileOf(r) == null) {
				return stale();
			}
			return json("resCode", "200", "items", raw(icons(r.param("id"), 0)));
		});
		// a button list, by applyTypeId (GET) or by typeName (POST), for a province
		ROUTES.put(API + "/appIndex/buttonList", r -> {
			String mobile = mobileOf(r);
			if (mobile == null) {
				return stale();
			}
			String key = r.param("typeName").isEmpty() ? r.param("applyTypeId") : r.param("typeName");
			List<String> items = new ArrayList<>();
			for (Map<String, String> b : forProvince(table("buttons_" + key),
					provinceOf(mobile, r.param("province")))) {
				items.add(row(b, "updateTime"));
			}
			return json("resCode", "200", "items", raw(array(items)));
		});
		// has a list changed since the client cached it? refresh "1" = yes
		ROUTES.put(API + "/appIndex/cacheCheck", r -> {
			if (mobileOf(r) == null) {
				return stale();
			}
			List<Map<String, String>> list = new ArrayList<>(table("icons_" + r.param("id")));
			list.addAll(table("buttons_" + r.param("id")));
			boolean changed = list.isEmpty();
			for (Map<String, String> i : list) {
				changed |= i.getOrDefault("updateTime", "").compareTo(r.param("cacheTime")) > 0;
			}
			return json("resCode", "200", "refresh", changed ? "1" : "0");
		});
		// the notices of a province (and type), a page of them
		ROUTES.put("/public/sjkf/systemnotice/intr_systemnotice_list", r -> {
			List<String> items = new ArrayList<>();
			for (Map<String, String> n : table("home_notices")) {
				boolean province = n.get("province").isEmpty() || n.get("province").equals(r.param("Province"));
				if (province && (r.param("type").isEmpty() || n.get("TYPE").equals(r.param("type")))) {
					items.add(row(n, "province"));
				}
			}
			List<String> page = page(items, r.param("PageSize"), r.param("PageIndex"));
			return "[" + json("totalCount", items.size(), "item", raw(array(page))) + "]";
		});
		// the banner pictures (of a province, when the request names one)
		ROUTES.put("/public/sjkf/systemnotice/intr_systemnoticephoto_list", r -> {
			List<String> items = new ArrayList<>();
			for (Map<String, String> p : forProvince(table("home_photos"), r.param("Province"))) {
				items.add(json("ID", Integer.parseInt(p.get("ID")), "IMGURL", p.get("IMGURL"),
						"ADDESC", p.get("ADDESC"), "ADADDR", p.get("ADADDR"),
						"type", Integer.parseInt(p.get("type"))));
			}
			return "[" + json("item", raw(array(items))) + "]";
		});
		// visit logs: what the subscriber opened, shared, installed; kept by KefuServer.requests()
		Route log = r -> {
			if (mobileOf(r) == null) {
				return stale();
			}
			if (r.param("appId").isEmpty() && r.param("apply_id").isEmpty() && r.param("objId").isEmpty()
					&& r.param("clientNbr").isEmpty()) {
				return json("resCode", "1001", "resDesc", "缺少应用标识");
			}
			return json("resCode", "200");
		};
		for (String path : new String[] {"/ClientAction/PostJump", "/ClientAction/PostShare",
				"/AppManage/PostAppInstall", "/AppManage/PostAppUninstall", "/AppManage/PostAppDownload",
				"/AppManage/PostAppUpdate"}) {
			ROUTES.put(API + path, log);
		}
	}

	/** The items of icon list id, each with its sub-list (if a section names its id). */
	private static String icons(String id, int depth) {
		List<String> items = new ArrayList<>();
		for (Map<String, String> i : table("icons_" + id)) {
			String children = depth < 3 ? icons(i.get("id"), depth + 1) : "[]";
			items.add(row(i, "updateTime").replaceFirst("\\}$", ",\"childrenList\":" + children + "}"));
		}
		return array(items);
	}

	/** The rows meant for the province: those without a province and those of that province. */
	private static List<Map<String, String>> forProvince(List<Map<String, String>> rows, String province) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> row : rows) {
			String p = row.getOrDefault("province", "");
			if (p.isEmpty() || p.equals(province)) {
				out.add(row);
			}
		}
		return out;
	}

	/** The province the request names, else the subscriber's. */
	private static String provinceOf(String mobile, String asked) {
		if (!asked.isEmpty()) {
			return asked;
		}
		Map<String, String> s = subscriber(mobile);
		if (s == null) { // an anonymous client is placed where [defaults] says
			List<Map<String, String>> d = table("defaults");
			return d.isEmpty() ? "" : d.get(0).get("province");
		}
		return s.get("province");
	}

	/** Page pageIndex (from 1) of pageSize items; all items when no size is asked. */
	private static List<String> page(List<String> items, String pageSize, String pageIndex) {
		int size = (int) number(pageSize);
		int index = Math.max(1, (int) number(pageIndex));
		if (size <= 0) {
			return items;
		}
		int from = Math.min(items.size(), (index - 1) * size);
		return items.subList(from, Math.min(items.size(), from + size));
	}

	/** A data row as a JSON object of strings, without the skipped columns. */
	private static String row(Map<String, String> row, String... skip) {
		List<Object> kv = new ArrayList<>();
		for (Map.Entry<String, String> e : row.entrySet()) {
			if (!List.of(skip).contains(e.getKey())) {
				kv.add(e.getKey());
				kv.add(e.getValue());
			}
		}
		return json(kv.toArray());
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
	}
}

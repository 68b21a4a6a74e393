/*
 * Part of the backend stand-in (see KefuServer): the subscriber's account queries. Monthly fee and
 * data-use histories and payments for the months the request asks (fromDate..toDate), the package
 * items of this month, the per-screen tips, the VIP privileges of a province and the VIP customer
 * manager of a number, and the all-provinces broadband list. Answers come from data/account.txt,
 * for the token's subscriber. (This month's summary, /fee/userExpenses, and the button lists by
 * province are stubserver.Home's.)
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

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Account {

	private static final String API = "/clientuni/services";
	private static final String CONTENT = "/public/sjkf";
	private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");

	private Account() {
	}

	/** A request's subscriber: null = stale token, "" = anonymous client. */
	private interface Answer {
		String of(String mobile, Req r);
	}

	/** Token-guarded: stale() for an unknown token, "please log in" for an anonymous one. */
	private static Route guarded(Answer a) {
		return r -> {
			String mobile = mobileOf(r);
			if (mobile == null) {
				return stale();
			}
			if (mobile.isEmpty()) {
				return json("resCode", "1100", "resDesc", "请先登录");
			}
			return a.of(mobile, r);
		};
	}

	static void register() {
		// fee per month, fromDate..toDate (yyyyMM); null for a month without a bill
		ROUTES.put(API + "/fee/periodFee", guarded((mobile, r) -> perMonth(mobile, r, "account_fee_history", "fee")));
		// data use (MB) per month, fromDate..toDate; null for a month without a record
		ROUTES.put(API + "/fee/periodFlow",
				guarded((mobile, r) -> perMonth(mobile, r, "account_flow_history", "usedFlow")));
		// payments made in fromDate..toDate, grouped by month (months without payments left out)
		ROUTES.put(API + "/fee/payment", guarded((mobile, r) -> {
			List<YearMonth> months = months(r);
			if (months == null) {
				return json("resCode", "1002", "resDesc", "参数错误");
			}
			List<String> out = new ArrayList<>();
			for (YearMonth m : months) {
				List<String> records = new ArrayList<>();
				for (Map<String, String> p : rows("account_payments", mobile)) {
					if (monthOf(p).equals(m)) {
						records.add(json("paymentAmount", p.get("amount"),
								"paidTime", m.format(MONTH) + String.format("%02d", Integer.parseInt(p.get("day")))
										+ p.get("time"),
								"paymentMethod", p.get("method")));
					}
				}
				if (!records.isEmpty()) {
					out.add(json("month", m.format(MONTH), "paymentRecordInfo", raw(array(records))));
				}
			}
			return array(out);
		}));
		// this month's package items, grouped by package
		ROUTES.put(API + "/fee/userPackage", guarded((mobile, r) -> {
			Map<String, List<String>> packages = new LinkedHashMap<>();
			for (Map<String, String> i : rows("account_package", mobile)) {
				packages.computeIfAbsent(i.get("item"), k -> new ArrayList<>()).add(json("itemName", i.get("itemName"),
						"total", i.get("total"), "balance", i.get("balance"), "unitType", i.get("unitType")));
			}
			List<String> out = new ArrayList<>();
			for (Map.Entry<String, List<String>> p : packages.entrySet()) {
				out.add(json("item", p.getKey(), "packageItem", raw(array(p.getValue()))));
			}
			return array(out);
		}));
		// the tip of a screen (pageId), the province's own tip first
		ROUTES.putIfAbsent(CONTENT + "/tips/tipsInfo", r -> {
			Map<String, String> tip = null;
			for (Map<String, String> t : table("tips_" + r.param("pageId"))) {
				if (t.get("province").equals(r.param("Province")) || (tip == null && t.get("province").isEmpty())) {
					tip = t;
				}
			}
			return tip == null ? "[]" : "[" + json("tipscontent", tip.get("tipscontent")) + "]";
		});
		// the VIP privileges of a province, a page of them
		ROUTES.put(CONTENT + "/vipenjoy/vipEnjoyList", r -> {
			List<String> items = new ArrayList<>();
			for (Map<String, String> v : table("account_vipenjoy")) {
				if (v.get("province").isEmpty() || v.get("province").equals(r.param("Province"))) {
					items.add(json("seq", Integer.parseInt(v.get("seq")), "servicePro", v.get("servicePro"),
							"isPtCard", Integer.parseInt(v.get("isPtCard")),
							"isGoldCard", Integer.parseInt(v.get("isGoldCard")),
							"isSilverCard", Integer.parseInt(v.get("isSilverCard"))));
				}
			}
			int size = number(r.param("PageSize"), items.size());
			int from = Math.min(items.size(), Math.max(0, number(r.param("PageIndex"), 1) - 1) * size);
			List<String> page = items.subList(from, Math.min(items.size(), from + size));
			return "[" + json("totleCount", items.size(), "list", raw(array(page)), "resCode", "200",
					"resDesc", "成功") + "]";
		});
		// the VIP customer manager of the number (vipUserTel)
		ROUTES.put(CONTENT + "/custmanager/getDialCustManagerTel", r -> {
			Map<String, String> m = KefuServer.find("account_custmanager", "number", r.param("vipUserTel"));
			if (m == null || subscriber(r.param("vipUserTel")) == null) {
				return json("resCode", "1004", "resDesc", "无客户经理");
			}
			return json("resCode", "200", "custTel", m.get("custTel"), "worktime", m.get("worktime"),
					"gooffworktime", m.get("gooffworktime"), "workDesc", m.get("workDesc"));
		});
		// broadband self-service: Home answers a province's button; an empty province asks for every province
		Route buttons = ROUTES.get(API + "/appIndex/buttonList");
		ROUTES.put(API + "/appIndex/buttonList", r -> {
			if (!"宽带报障".equals(r.param("typeName")) || !r.param("province").isEmpty()) {
				return buttons == null ? json("resCode", "1004", "resDesc", "无此列表") : buttons.answer(r);
			}
			if (mobileOf(r) == null) {
				return stale();
			}
			List<String> items = new ArrayList<>();
			for (Map<String, String> b : table("buttons_宽带报障")) {
				items.add(json("app_id", b.get("app_id"), "name", b.get("name"), "province", b.get("province"),
						"applyStatus", b.get("applyStatus"), "childappWapaddr", b.get("childappWapaddr")));
			}
			return json("resCode", "200", "items", raw(array(items)));
		});
	}

	/** One {date, <column>} per month asked; null where the subscriber has no row for that month. */
	private static String perMonth(String mobile, Req r, String table, String column) {
		List<YearMonth> months = months(r);
		if (months == null) {
			return json("resCode", "1002", "resDesc", "参数错误");
		}
		List<String> out = new ArrayList<>();
		for (YearMonth m : months) {
			String value = null;
			for (Map<String, String> row : rows(table, mobile)) {
				if (monthOf(row).equals(m)) {
					value = row.get(column);
				}
			}
			out.add(json("date", m.format(MONTH), column, value));
		}
		return array(out);
	}

	/** The months fromDate..toDate of the request, or null when they are not yyyyMM. */
	private static List<YearMonth> months(Req r) {
		try {
			YearMonth from = YearMonth.parse(r.param("fromDate"), MONTH);
			YearMonth to = YearMonth.parse(r.param("toDate"), MONTH);
			List<YearMonth> out = new ArrayList<>();
			for (YearMonth m = from; !m.isAfter(to) && out.size() < 24; m = m.plusMonths(1)) {
				out.add(m);
			}
			return out;
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	private static YearMonth monthOf(Map<String, String> row) {
		return YearMonth.now().minusMonths(Integer.parseInt(row.get("monthsAgo")));
	}

	private static List<Map<String, String>> rows(String table, String mobile) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> row : table(table)) {
			if (mobile.equals(row.get("number"))) {
				out.add(row);
			}
		}
		return out;
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}

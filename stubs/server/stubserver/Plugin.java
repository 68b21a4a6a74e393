/*
 * Part of the backend stand-in (see KefuServer): what the plug-in pages ask for (the pages the host
 * app com.ct.client opens with JUMPPARAMETER): package items of this month (all of them, or voice,
 * SMS or data only), broadband balances, value-added services, booked business, itemised call/SMS/data
 * records of a month from a start day, and the monthly bill. Answers come from data/plugin.txt, for
 * the token's subscriber and the month, day and kind the request asks for.
 */
package stubserver;

import static stubserver.KefuServer.ROUTES;
import static stubserver.KefuServer.array;
import static stubserver.KefuServer.json;
import static stubserver.KefuServer.mobileOf;
import static stubserver.KefuServer.raw;
import static stubserver.KefuServer.stale;
import static stubserver.KefuServer.table;

import stubserver.KefuServer.Req;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Plugin {

	private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");
	private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
	private static final String API = "/clientuni/services/";

	private Plugin() {
	}

	/** A page's query: the token's subscriber, or the refusal (stale token, anonymous client). */
	interface Query {
		String answer(Req r, String mobile) throws Exception;
	}

	private static void put(String path, Query q) {
		ROUTES.put(API + path, r -> {
			String mobile = mobileOf(r);
			if (mobile == null) {
				return stale();
			}
			if (mobile.isEmpty()) {
				return json("resCode", "1100", "resDesc", "请先登录");
			}
			return q.answer(r, mobile);
		});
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

	/** The month a row's monthsAgo names. */
	private static YearMonth monthOf(Map<String, String> row) {
		return YearMonth.now().minusMonths(Long.parseLong(row.get("monthsAgo")));
	}

	/** The date of a record row (its day, or the month's last day when the month is shorter). */
	private static LocalDate dateOf(Map<String, String> row) {
		YearMonth m = monthOf(row);
		return m.atDay(Math.min(Integer.parseInt(row.get("day")), m.lengthOfMonth()));
	}

	/** /packageInfo/packageInfo qryType -> the unitTypeIds of its items: 1 SMS, 2 voice, 3 data. */
	private static boolean ofKind(String qryType, String unitTypeId) {
		switch (qryType) {
		case "1":
			return unitTypeId.equals("2");
		case "2":
			return unitTypeId.equals("1") || unitTypeId.equals("4");
		case "3":
			return unitTypeId.equals("3");
		default:
			return false;
		}
	}

	static void register() {
		// this month's package items of one kind (the 14 provinces' current voice, SMS, data pages)
		put("packageInfo/packageInfo", (r, mobile) -> {
			String kind = r.param("qryType");
			if (!kind.matches("[123]")) {
				return json("resCode", "1003", "resDesc", "qryType错误");
			}
			List<String> items = new ArrayList<>();
			for (Map<String, String> row : rows("plugin_package", mobile)) {
				if (ofKind(kind, row.get("unitTypeId"))) {
					items.add(json("accuRscName", row.get("accuRscName"), "accAmount", row.get("accAmount"),
							"balanceAmount", row.get("balanceAmount"), "endTime", row.get("endTime")));
				}
			}
			return json("resCode", "200", "resDesc", "成功", "items", raw(array(items)));
		});
		// this month's package items, by product
		put("packageInfo/packageDetail", (r, mobile) -> {
			Map<String, List<String>> byOffer = new LinkedHashMap<>();
			for (Map<String, String> row : rows("plugin_package", mobile)) {
				byOffer.computeIfAbsent(row.get("prodOfferName"), k -> new ArrayList<>())
						.add(json("accuRscName", row.get("accuRscName"), "unitTypeId", row.get("unitTypeId"),
								"accAmount", row.get("accAmount"), "balanceAmount", row.get("balanceAmount")));
			}
			List<String> items = new ArrayList<>();
			for (Map.Entry<String, List<String>> e : byOffer.entrySet()) {
				items.add(json("prodOfferName", e.getKey(), "itemList", raw(array(e.getValue()))));
			}
			return json("resCode", "200", "resDesc", "成功", "items", raw(array(items)));
		});
		// broadband accounts and balances
		put("fee/broadbandBalance", (r, mobile) -> {
			List<String> items = new ArrayList<>();
			for (Map<String, String> row : rows("plugin_broadband", mobile)) {
				items.add(json("broadNumber", row.get("broadNumber"), "broadAmount", row.get("broadAmount"),
						"startTime", row.get("startTime"), "endTime", row.get("endTime")));
			}
			return json("resCode", "200", "resDesc", "成功", "items", raw(array(items)));
		});
		// value-added services subscribed
		put("fee/addedService", (r, mobile) -> {
			List<String> items = new ArrayList<>();
			for (Map<String, String> row : rows("plugin_added", mobile)) {
				items.add(json("name", row.get("name")));
			}
			return json("resCode", "200", "resDesc", "成功", "items", raw(array(items)));
		});
		// booked business, by kind
		put("fee/bookedBusiness", (r, mobile) -> {
			Map<String, List<String>> byKind = new LinkedHashMap<>();
			for (String kind : new String[] {"packages", "addedService", "affiliateSales", "basicService"}) {
				byKind.put(kind, new ArrayList<>());
			}
			for (Map<String, String> row : rows("plugin_booked", mobile)) {
				byKind.get(row.get("kind")).add(json("businessName", row.get("businessName")));
			}
			List<Object> kv = new ArrayList<>(List.of("resCode", "200", "resDesc", "成功"));
			for (Map.Entry<String, List<String>> e : byKind.entrySet()) {
				kv.add(e.getKey());
				kv.add(raw(array(e.getValue())));
			}
			return json(kv.toArray());
		});
		// itemised records of qryDate's month from qryDate's day on: 1 calls, 2 SMS, 3/4 data
		put("fee/detailedList", (r, mobile) -> {
			LocalDate from;
			try {
				from = LocalDate.parse(r.param("qryDate"), DAY);
			} catch (DateTimeParseException e) {
				return json("resCode", "1003", "resDesc", "qryDate格式错误");
			}
			String table;
			switch (r.param("qryType")) {
			case "1":
				table = "plugin_calls";
				break;
			case "2":
				table = "plugin_sms";
				break;
			case "3":
			case "4":
				table = "plugin_flows";
				break;
			default:
				return json("resCode", "1003", "resDesc", "qryType错误");
			}
			List<String> items = new ArrayList<>();
			for (Map<String, String> row : rows(table, mobile)) {
				LocalDate day = dateOf(row);
				if (!YearMonth.from(day).equals(YearMonth.from(from)) || day.isBefore(from)) {
					continue;
				}
				String time = day + " " + row.get("clock");
				if (table.equals("plugin_calls")) {
					items.add(json("callMobile", row.get("callMobile"), "callTime", time,
							"callTimeCost", row.get("callTimeCost"), "callType", row.get("callType")));
				} else if (table.equals("plugin_sms")) {
					items.add(json("smsMobile", row.get("smsMobile"), "smsTime", time,
							"smsCost", row.get("smsCost"), "smsType", row.get("smsType")));
				} else {
					items.add(json("netFlow", row.get("netFlow"), "netTime", time, "netFee", row.get("netFee"),
							"netType", row.get("netType"), "netTimeCost", row.get("netTimeCost")));
				}
			}
			// a month without records has no list at all
			return json("resCode", "200", "resDesc", "成功", "items", items.isEmpty() ? null : raw(array(items)));
		});
		// the bill of month startTime (yyyyMM): totals and charges by category
		put("fee/userBillDetail", (r, mobile) -> {
			YearMonth month;
			try {
				month = YearMonth.parse(r.param("startTime"), MONTH);
			} catch (DateTimeParseException e) {
				return json("resCode", "1003", "resDesc", "startTime格式错误");
			}
			String ago = String.valueOf(month.until(YearMonth.now(), ChronoUnit.MONTHS));
			Map<String, List<String>> byCategory = new LinkedHashMap<>();
			Map<String, BigDecimal> categoryFee = new LinkedHashMap<>();
			BigDecimal all = BigDecimal.ZERO;
			for (Map<String, String> row : rows("plugin_bill_items", mobile)) {
				if (ago.equals(row.get("monthsAgo"))) {
					BigDecimal fee = new BigDecimal(row.get("fee"));
					byCategory.computeIfAbsent(row.get("category"), k -> new ArrayList<>())
							.add(json("chargeDisname", row.get("name"), "chargeFee", row.get("fee")));
					categoryFee.merge(row.get("category"), fee, BigDecimal::add);
					all = all.add(fee);
				}
			}
			BigDecimal discount = BigDecimal.ZERO;
			BigDecimal paid = BigDecimal.ZERO;
			for (Map<String, String> row : rows("plugin_bills", mobile)) {
				if (ago.equals(row.get("monthsAgo"))) {
					discount = new BigDecimal(row.get("discount"));
					paid = new BigDecimal(row.get("paid"));
				}
			}
			List<String> items = new ArrayList<>();
			for (Map.Entry<String, List<String>> e : byCategory.entrySet()) {
				items.add(json("chargeDisname", e.getKey(), "chargeFee", categoryFee.get(e.getKey()).toPlainString(),
						"item", raw(array(e.getValue()))));
			}
			return json("resCode", "200", "resDesc", "成功",
					"chargeShouldpay", all.subtract(discount).setScale(2).toPlainString(),
					"chargeAll", all.setScale(2).toPlainString(),
					"chargeDiscount", discount.setScale(2).toPlainString(),
					"chargePaid", paid.setScale(2).toPlainString(),
					"item", raw(array(items)));
		});
	}
}

/*
 * Part of the backend stand-in (see KefuServer): the subscriber's points (积分): vouchers,
 * balance and this month's newly earned points by item, newly earned points per month, and
 * redemption records. Answers come from data/points.txt, for the token's subscriber and the
 * month or start date the request asks for.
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

import stubserver.KefuServer.Req;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Points {

	private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");
	private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

	private Points() {
	}

	/** The answer for a request without a subscriber: stale token, or an anonymous client. */
	private static String refused(String mobile) {
		return mobile == null ? stale() : json("resCode", "1100", "resDesc", "请先登录");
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

	/** This month's newly earned points, all items together. */
	private static int earnedThisMonth(String mobile) {
		int sum = 0;
		for (Map<String, String> item : rows("points_earned", mobile)) {
			sum += Integer.parseInt(item.get("value"));
		}
		return sum;
	}

	static void register() {
		// the points vouchers (抵用券)
		ROUTES.put("/clientuni/services/fee/getPointsInfo", r -> {
			String mobile = mobileOf(r);
			if (mobile == null || mobile.isEmpty()) {
				return refused(mobile);
			}
			Map<String, String> p = find("points", "number", mobile);
			return json("resCode", "200", "voucher", p == null ? "0" : p.get("voucher"));
		});
		// balance, expiring points and this month's newly earned points by item
		ROUTES.put("/clientuni/services/fee/userPoint", r -> {
			String mobile = mobileOf(r);
			if (mobile == null || mobile.isEmpty()) {
				return refused(mobile);
			}
			Map<String, String> p = find("points", "number", mobile);
			String month = YearMonth.now().format(MONTH);
			List<String> items = new ArrayList<>();
			for (Map<String, String> item : rows("points_earned", mobile)) {
				items.add(json("pointItemID", item.get("itemId"), "pointItemName", item.get("itemName"),
						"pointItemTime", month, "pointItemValue", item.get("value")));
			}
			return json("resCode", "200", "resDesc", "成功",
					"pointValue", p == null ? "0" : p.get("balance"),
					"pointValueEndOfYear", p == null ? "0" : p.get("expiring"),
					"pointValueSum", String.valueOf(earnedThisMonth(mobile)),
					"pointTime", month, "pointType", "1",
					"pointItems", raw(array(items)));
		});
		// newly earned points in each of the six months up to the month asked for
		ROUTES.put("/clientuni/services/fee/periodPoint", r -> {
			String mobile = mobileOf(r);
			if (mobile == null || mobile.isEmpty()) {
				return refused(mobile);
			}
			YearMonth to;
			try {
				to = YearMonth.parse(r.param("date"), MONTH);
			} catch (DateTimeParseException e) {
				return json("resCode", "1003", "resDesc", "date格式错误");
			}
			YearMonth now = YearMonth.now();
			List<String> months = new ArrayList<>();
			for (int i = 5; i >= 0; i--) {
				YearMonth m = to.minusMonths(i);
				String value = "0";
				if (m.equals(now)) {
					value = String.valueOf(earnedThisMonth(mobile));
				}
				String ago = String.valueOf(m.until(now, ChronoUnit.MONTHS));
				for (Map<String, String> row : rows("points_period", mobile)) {
					if (ago.equals(row.get("monthsAgo"))) {
						value = row.get("value");
					}
				}
				months.add(json("pointItemTime", m.format(MONTH), "pointItemValue", value));
			}
			return json("resCode", "200", "resDesc", "成功", "resInfo", raw(array(months)));
		});
		// redemption records since the day asked for, newest first
		ROUTES.put("/clientuni/services/fee/historyConsumption", r -> consumption(r));
	}

	private static String consumption(Req r) {
		String mobile = mobileOf(r);
		if (mobile == null || mobile.isEmpty()) {
			return refused(mobile);
		}
		LocalDate from;
		try {
			from = LocalDate.parse(r.param("fromDate"), DAY);
		} catch (DateTimeParseException e) {
			return json("resCode", "1003", "resDesc", "fromDate格式错误");
		}
		List<String> records = new ArrayList<>();
		for (Map<String, String> row : rows("points_redeemed", mobile)) {
			LocalDate day = LocalDate.now().minusDays(Long.parseLong(row.get("daysAgo")));
			if (day.isBefore(from)) {
				continue;
			}
			records.add(json("exchangeID", row.get("exchangeID"), "exchangeSource", row.get("exchangeSource"),
					"giftAmount", row.get("giftAmount"), "giftDes", row.get("giftDes"), "giftID", row.get("giftID"),
					"giftState", row.get("giftState"), "point", row.get("point"),
					"pointCosumeTime", day.format(DAY) + row.get("time"), "pointType", row.get("pointType")));
		}
		return json("resCode", "200", "resDesc", "成功", "resInfo", raw(array(records)));
	}
}

/*
 * Part of the backend stand-in (see KefuServer): the service-hotline directory (telecom, phone makers,
 * daily-life categories and their lines, a line's detail), the rating templates, the ratings the app
 * posts (a hall's or lounge's only with its id) and the hotline call records. Answers come from
 * data/hotline.txt; ratings and call records are kept as received (KefuServer.requests()).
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

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Hotline {

	private Hotline() {
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** One page (PageIndex from 1, PageSize) of the rows, with the total: [{"resCode","totalCount",key:[...]}]. */
	private static String page(KefuServer.Req r, List<String> items, String key) {
		int size = number(r.param("PageSize"), items.size());
		int index = number(r.param("PageIndex"), 1);
		int from = Math.max(0, (index - 1) * Math.max(size, 0));
		List<String> shown = from >= items.size() || size <= 0 ? new ArrayList<>()
				: items.subList(from, Math.min(items.size(), from + size));
		return "[" + json("resCode", "200", "totalCount", String.valueOf(items.size()),
				key, raw(array(shown))) + "]";
	}

	static void register() {
		// telecom (LineType 1) or phone-maker (2) lines; TypeId > 0 narrows to one category
		ROUTES.put("/public/sjkf/line/lineList", r -> {
			int typeId = number(r.param("TypeId"), 0);
			List<String> items = new ArrayList<>();
			for (Map<String, String> l : table("hotline_lines")) {
				if (l.get("lineType").equals(r.param("LineType"))
						&& (typeId <= 0 || String.valueOf(typeId).equals(l.get("typeId")))) {
					items.add(json("hotlineId", l.get("id"), "hotlineName", l.get("name"),
							"hotlineNum", l.get("num"), "serviceTime", l.get("serviceTime"),
							"callCharge", l.get("callCharge")));
				}
			}
			return page(r, items, "lineList");
		});
		// the daily-life categories
		ROUTES.put("/public/sjkf/line/lifeLineTypeList", r -> {
			List<String> items = new ArrayList<>();
			for (Map<String, String> t : table("hotline_life_types")) {
				items.add(json("id", t.get("id"), "typeName", t.get("typeName")));
			}
			return page(r, items, "items");
		});
		// the lines of one daily-life category
		ROUTES.put("/public/sjkf/line/lifeLineList", r -> {
			List<String> items = new ArrayList<>();
			for (Map<String, String> l : table("hotline_lines")) {
				if ("3".equals(l.get("lineType")) && l.get("typeId").equals(r.param("TypeId"))) {
					items.add(json("id", l.get("id"), "linenum", l.get("num"), "linename", l.get("name")));
				}
			}
			return page(r, items, "items");
		});
		// one line's detail
		ROUTES.put("/public/sjkf/line/lineInfo", r -> {
			Map<String, String> l = find("hotline_lines", "id", r.param("HotlineId"));
			if (l == null) {
				return "[" + json("resCode", "1001", "resDesc", "无此热线", "resInfo", "") + "]";
			}
			return "[" + json("resCode", "200", "resInfo", raw(json("hotlineId", l.get("id"),
					"hotlineName", l.get("name"), "hotlineNum", l.get("num"), "introduce", l.get("introduce"),
					"callCharge", l.get("callCharge"), "callChargeIntroduce", l.get("callChargeIntroduce"),
					"serviceTime", l.get("serviceTime"), "isNeedComment", l.get("isNeedComment"),
					"hotlineState", "1"))) + "]";
		});

		// the rating template of a business type
		ROUTES.put("/clientuni/services/Comment/GetCommentTemplate", r -> {
			if (mobileOf(r) == null) {
				return stale();
			}
			Map<String, String> t = find("comment_templates", "businessType", r.param("businessType"));
			if (t == null) {
				return json("resCode", 1001, "resDesc", "无此点评模板", "templateId", "");
			}
			return json("resCode", 200, "resDesc", "成功", "templateId", t.get("templateId"),
					"pointElement", t.get("pointElement"), "contentElement", t.get("contentElement"),
					"resTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		});
		// a rating: stars and text as its template requires
		ROUTES.put("/clientuni/services/Comment/PostComment", r -> {
			if (mobileOf(r) == null) {
				return stale();
			}
			Map<String, String> t = find("comment_templates", "templateId", r.param("templateId"));
			if (t == null) {
				return json("resCode", 1001, "resDesc", "无此点评模板");
			}
			double point;
			try {
				point = Double.parseDouble(r.param("point"));
			} catch (NumberFormatException e) {
				point = 0;
			}
			if ("1".equals(t.get("pointElement")) && point <= 0) {
				return json("resCode", 1005, "resDesc", "请评分");
			}
			if ("1".equals(t.get("contentElement")) && r.param("content").trim().isEmpty()) {
				return json("resCode", 1005, "resDesc", "请填写点评内容");
			}
			// a hall (type 6) or a VIP lounge (9) is rated by its id
			if (("6".equals(r.param("type")) || "9".equals(r.param("type"))) && r.param("commentObjId").isEmpty()) {
				return json("resCode", 1001, "resDesc", "缺少点评对象");
			}
			Feedback.store(r); // the subscriber's comment history (GetEstimateList)
			return json("resCode", 200, "resDesc", "成功");
		});
		// the record of a hotline call (number, start, end)
		ROUTES.put("/clientuni/services/ClientAction/PostHotlineService", r -> {
			if (mobileOf(r) == null) {
				return stale();
			}
			if (r.param("hotlineNbr").isEmpty()) {
				return json("resCode", "1001", "resDesc", "缺少热线号码");
			}
			return json("resCode", "200", "resDesc", "成功");
		});
	}
}

/*
 * Part of the backend stand-in (see KefuServer): the subscriber's comments (feedback history listed by
 * GetEstimateList: the ones posted in this run, newest first, then the earlier ones of data/feedback.txt),
 * the choices of the network-quality complaint and the complaints posted, and the knowledge base that
 * the search answers from (the entries whose name or keywords contain the keyword).
 * The rating templates and the posting of comments are Hotline's (/Comment/GetCommentTemplate,
 * /Comment/PostComment); an accepted comment is kept here through store().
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

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class Feedback {

	private static final String API = "/clientuni/services";

	/** Comments accepted in this run: {number, commentContent, commentDate}, newest last. */
	private static final List<String[]> POSTED = new CopyOnWriteArrayList<>();

	private Feedback() {
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static List<String> page(List<String> items, String pageSize, String pageIndex) {
		int size = number(pageSize, items.size());
		int from = (Math.max(number(pageIndex, 1), 1) - 1) * Math.max(size, 0);
		if (size <= 0 || from >= items.size()) {
			return new ArrayList<>();
		}
		return items.subList(from, Math.min(items.size(), from + size));
	}

	/** Keeps a comment that PostComment accepted, for the subscriber's history. */
	static void store(Req r) {
		String mobile = mobileOf(r);
		if (mobile != null && !mobile.isEmpty()) {
			POSTED.add(new String[] {mobile, r.param("content"), now()});
		}
	}

	/** The token's subscriber's comments, one page: {"resCode","totalCount","items":[...]}. */
	static String estimates(Req r) {
		String mobile = mobileOf(r);
		List<String> items = new ArrayList<>();
		for (int i = POSTED.size() - 1; i >= 0; i--) {
			String[] c = POSTED.get(i);
			if (c[0].equals(mobile)) {
				items.add(json("commentContent", c[1], "commentDate", c[2], "replyContent", null,
						"createDate", null));
			}
		}
		for (Map<String, String> c : table("feedback_history")) {
			if (c.get("number").equals(mobile)) {
				items.add(json("commentContent", c.get("commentContent"), "commentDate", c.get("commentDate"),
						"replyContent", c.get("replyContent").isEmpty() ? null : c.get("replyContent"),
						"createDate", c.get("createDate").isEmpty() ? null : c.get("createDate")));
			}
		}
		return json("resCode", 200, "resDesc", "成功", "totalCount", String.valueOf(items.size()),
				"pageIndex", r.param("pageIndex"), "pageSize", r.param("pageSize"),
				"items", raw(array(page(items, r.param("pageSize"), r.param("pageIndex")))));
	}

	static void register() {
		// the complaint's types (advertItems) and places (items)
		ROUTES.put(API + "/Comment/GetClientAccusedType", r -> {
			if (mobileOf(r) == null) {
				return stale(r);
			}
			List<String> adverts = new ArrayList<>();
			List<String> items = new ArrayList<>();
			for (Map<String, String> t : table("feedback_accused_types")) {
				String item = json("acctypeId", t.get("acctypeId"), "acctype", t.get("acctype"),
						"typeName", t.get("typeName"));
				("advert".equals(t.get("kind")) ? adverts : items).add(item);
			}
			return json("resCode", "200", "resTime", now(),
					"advertItems", raw(array(page(adverts, r.param("pageSize"), r.param("pageIndex")))),
					"items", raw(array(page(items, r.param("pageSize"), r.param("pageIndex")))));
		});
		// a complaint: needs its type and the place (kept as received, KefuServer.requests())
		ROUTES.put(API + "/Comment/postClientAccused", r -> {
			if (mobileOf(r) == null) {
				return stale(r);
			}
			if (r.param("accusedType").isEmpty()) {
				return json("resCode", 1001, "resDesc", "请选择吐槽类型");
			}
			return json("resCode", 200, "resDesc", "成功");
		});
		// the knowledge base: the entries whose name or keywords contain the keyword
		ROUTES.put(API + "/Search/SearchResult", r -> {
			if (mobileOf(r) == null) {
				return stale(r);
			}
			String keyword = r.param("keyword").trim();
			List<String> found = new ArrayList<>();
			for (Map<String, String> e : table("search_entries")) {
				if (!keyword.isEmpty() && (e.get("FAVORITEOBJNAME").contains(keyword)
						|| e.get("keywords").contains(keyword))) {
					found.add(json("TYPE", Integer.valueOf(e.get("TYPE")),
							"FAVORITEOBJID", Integer.valueOf(e.get("FAVORITEOBJID")),
							"FAVORITEOBJNAME", e.get("FAVORITEOBJNAME"), "APPID", e.get("APPID")));
				}
			}
			return json("resCode", "200", "resultJson", raw(array(found)));
		});
	}
}

/*
 * Part of the backend stand-in (see KefuServer): the customer-service channels.
 * - the SMS service's command menus of a province (/public/sjkf/scc/SmsCommands_query);
 * - the 189 mail channel's service mailboxes of a province (/public/sjkf/line/ServiceAcount);
 * - the online-chat IM gateway (im-gateway.example/webimclient/...): it authenticates a subscriber
 *   (getInterfaceInfo, XML), keeps one conversation per subscriber with a session key, decrypts each
 *   message the client pushes (Blowfish, the session key) and answers it with an agent's reply computed
 *   from the message, which the client pulls (pullmsg, JSON);
 * - the Sina Weibo API (api.weibo.com): sign-in tokens (oauth2/access_token), an account's timeline,
 *   and the comments and reposts users post (kept here, and counted in the timeline).
 * Data from data/channels.txt.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Channels {

	private static final String IM = "http://im-gateway.example/webimclient/";

	private Channels() {
	}

	static void register() {
		// the SMS service's menus: tabs (FatherId, Name) with their commands, of the province
		ROUTES.put("/public/sjkf/scc/SmsCommands_query", r -> {
			Map<String, List<String>> items = new LinkedHashMap<>();
			Map<String, String> names = new LinkedHashMap<>();
			for (Map<String, String> c : table("channels_sms_commands")) {
				if (c.get("prov").equals(r.param("prov"))) {
					names.put(c.get("fatherId"), c.get("menu"));
					items.computeIfAbsent(c.get("fatherId"), k -> new ArrayList<>()).add(json("id", c.get("id"),
							"InstrName", c.get("instrName"), "InstrSendType", c.get("sendType"), "SendNum", "10001"));
				}
			}
			List<String> menus = new ArrayList<>();
			for (Map.Entry<String, String> m : names.entrySet()) {
				menus.add(json("Name", m.getValue(), "FatherId", m.getKey(), "info", raw(array(items.get(m.getKey())))));
			}
			return json("resCode", menus.isEmpty() ? "201" : "200", "resInfo", raw(array(menus)));
		});
		// the service mailboxes of a channel and platform, of the province (the client sends its province
		// or its district: a district is placed in its province by the subscribers' data)
		ROUTES.put("/public/sjkf/line/ServiceAcount", r -> {
			String province = provinceOf(r.param("Province"));
			List<String> list = new ArrayList<>();
			for (Map<String, String> m : table("channels_mailboxes")) {
				if (m.get("province").equals(province) && m.get("channel").equals(r.param("CustomServiceChannel"))
						&& m.get("platform").equals(r.param("ChannelPlatform"))) {
					list.add(json("accountname", m.get("accountname"), "customernum", m.get("customernum"),
							"province", province, "customservicechannel", m.get("channel"),
							"channelplatform", m.get("platform")));
				}
			}
			return "[" + json("resCode", "200", "resList", raw(array(list))) + "]";
		});
		registerIm();
		registerWeibo();
	}

	private static String provinceOf(String name) {
		for (Map<String, String> m : table("channels_mailboxes")) {
			if (m.get("province").equals(name)) {
				return name;
			}
		}
		List<Map<String, String>> places = new ArrayList<>(table("subscribers"));
		places.addAll(table("defaults"));
		for (Map<String, String> p : places) {
			if (name.equals(p.get("area")) || name.equals(p.get("city"))) {
				return p.get("province");
			}
		}
		return name;
	}

	// ------------------------------------------------------------------ IM gateway

	/** One subscriber's conversation with the agents. */
	private static final class Conversation {
		final String openid;
		final String name;
		final String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		/** the agents' messages: {stime, text} */
		final List<String[]> agent = Collections.synchronizedList(new ArrayList<>());
		volatile boolean open = true;

		Conversation(String openid, String name) {
			this.openid = openid;
			this.name = name;
		}
	}

	private static final Map<String, Conversation> BY_OPENID = new ConcurrentHashMap<>();
	private static final Map<String, Conversation> BY_KEY = new ConcurrentHashMap<>();
	private static final AtomicLong CLOCK = new AtomicLong();

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + "(?:\\s[^>]*)?>([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1).trim() : "";
	}

	/** Numeric character references for every non-ASCII character: the answer reads the same in any charset. */
	private static String ascii(String s, boolean xml) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			b.append(c < 128 ? String.valueOf(c) : xml ? "&#" + (int) c + ";" : String.format("\\u%04x", (int) c));
		}
		return b.toString();
	}

	private static void say(Conversation c, String text) {
		long now = CLOCK.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis()));
		c.agent.add(new String[] {String.valueOf(now), text});
	}

	private static String reply(Conversation c, String msg) {
		for (Map<String, String> row : table("channels_im_replies")) {
			if (row.get("keyword").equals("*") || msg.contains(row.get("keyword"))) {
				return row.get("reply").replace("{name}", c.name).replace("{msg}", msg);
			}
		}
		return msg;
	}

	private static void registerIm() {
		// authentication: the subscriber (openid = number) gets a session key, the chat and pull addresses
		ROUTES.put("/webimclient/getInterfaceInfo", r -> {
			String openid = tag(r.body, "openid");
			Map<String, String> s = subscriber(openid);
			if (s == null) {
				return ascii("<imapp><result><openid>" + openid + "</openid><code>1</code><reason>"
						+ "号码未认证，请登录后再试</reason></result></imapp>", true);
			}
			Conversation old = BY_OPENID.get(openid);
			if (old != null) {
				BY_KEY.remove(old.key);
			}
			Conversation c = new Conversation(openid, s.get("name"));
			BY_OPENID.put(openid, c);
			BY_KEY.put(c.key, c);
			return "<imapp><result><openid>" + openid + "</openid><code>0</code><reason></reason></result>"
					+ "<response><url>" + IM + "imserver</url><key>" + c.key + "</key></response>"
					+ "<params><param id=\"10005\" tas=\"msgurl\">" + IM + "pullmsg</param></params></imapp>";
		});
		// the client's commands: route (to an agent), pushmsg (a message, encrypted), exit
		ROUTES.put("/webimclient/imserver", r -> {
			Conversation c = BY_OPENID.get(r.param("openid"));
			if (c == null || !c.open) {
				return "ERROR:no session";
			}
			switch (r.param("opt")) {
			case "route":
				String page = r.param("content");
				say(c, c.name + "您好，客服工号1001为您服务" + (page.isEmpty() ? "。" : "，看到您在“" + page + "”页面，请问有什么可以帮您？"));
				return "ok";
			case "pushmsg":
				String msg = decrypt(r.param("msg"), c.key);
				if ("<&Ai_Exit&>".equals(msg)) {
					say(c, "您已结束本次会话，感谢您的咨询。");
				} else {
					say(c, reply(c, msg));
				}
				return "ok";
			case "exit":
				c.open = false;
				BY_KEY.remove(c.key);
				return "ok";
			default:
				return "ERROR:unknown opt";
			}
		});
		// the agents' messages after stime (at most pnum), for the session key uak
		ROUTES.put("/webimclient/pullmsg", r -> {
			Conversation c = BY_KEY.get(r.param("uak"));
			if (c == null) {
				return ascii(json("oid", r.param("oid"), "state", 1, "error", "会话已结束", "time", "", "data", raw("[]")), false);
			}
			long after = r.param("stime").isEmpty() ? 0 : Long.parseLong(r.param("stime"));
			int max = r.param("pnum").isEmpty() ? 10 : Integer.parseInt(r.param("pnum"));
			List<String> data = new ArrayList<>();
			String time = r.param("stime");
			synchronized (c.agent) {
				for (String[] m : c.agent) {
					if (Long.parseLong(m[0]) > after && data.size() < max) {
						data.add(json("type", 1, "msg", m[1], "stime", m[0]));
						time = m[0];
					}
				}
			}
			return ascii(json("oid", c.openid, "state", 0, "time", time, "data", raw(array(data))), false);
		});
	}

	/** The message as the client sends it: the hex of the Blowfish (ECB, PKCS5) cipher text under the session key. */
	private static String decrypt(String hex, String key) throws Exception {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"));
		return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
	}

	// ------------------------------------------------------------------ Weibo

	/** access_token -> uid */
	private static final Map<String, String> WEIBO_TOKENS = new ConcurrentHashMap<>();
	/** status id -> comments posted: {uid, text} */
	private static final Map<String, List<String[]>> COMMENTS = new ConcurrentHashMap<>();
	/** status id -> reposts posted: {uid, text} */
	private static final Map<String, List<String[]>> REPOSTS = new ConcurrentHashMap<>();

	/** A Weibo API error: answered with status 400 and the error JSON, as the API does. */
	private static String weiboError(String error, int code, String path) throws KefuServer.Status {
		throw new KefuServer.Status(400, json("error", error, "error_code", code, "request", path));
	}

	private static String createdAt(String beijing) throws Exception {
		SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		in.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		SimpleDateFormat out = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		out.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		return out.format(in.parse(beijing));
	}

	private static int count(Map<String, List<String[]>> posted, String id, String base) {
		List<String[]> l = posted.get(id);
		return Integer.parseInt(base) + (l == null ? 0 : l.size());
	}

	private static String user(Map<String, String> u) {
		return json("id", Long.parseLong(u.get("uid")), "idstr", u.get("uid"), "screen_name", u.get("screen_name"),
				"gender", u.get("gender"), "location", u.get("location"), "description", u.get("description"),
				"profile_image_url", "http://img.service.example:8005/img/weibo/head_" + u.get("uid") + ".png");
	}

	private static String status(Map<String, String> s) throws Exception {
		String pic = s.get("pic");
		return json("id", Long.parseLong(s.get("id")), "idstr", s.get("id"), "created_at", createdAt(s.get("created")),
				"text", s.get("text"), "source", s.get("source"),
				"thumbnail_pic", pic, "original_pic", pic.replace("/img/weibo/", "/img/weibo/large/"),
				"reposts_count", count(REPOSTS, s.get("id"), s.get("reposts")),
				"comments_count", count(COMMENTS, s.get("id"), s.get("comments")),
				"attitudes_count", Integer.parseInt(s.get("attitudes")),
				"user", raw(user(find("channels_weibo_users", "uid", s.get("uid")))));
	}

	private static void registerWeibo() {
		// sign-in of a Weibo account for the app (client_id): a token for the account
		ROUTES.put("/oauth2/access_token", r -> {
			if (r.param("client_id").isEmpty()) {
				return weiboError("invalid_client", 21324, r.path);
			}
			Map<String, String> u = find("channels_weibo_users", "screen_name", r.param("username"));
			if (u == null || u.get("password").isEmpty() || !u.get("password").equals(r.param("password"))) {
				return weiboError("invalid_grant", 21325, r.path);
			}
			String token = "2.00" + UUID.randomUUID().toString().replace("-", "");
			WEIBO_TOKENS.put(token, u.get("uid"));
			return json("access_token", token, "expires_in", 157679999, "uid", u.get("uid"));
		});
		// an account's posts, newest first
		ROUTES.put("/2/statuses/user_timeline.json", r -> {
			if (!WEIBO_TOKENS.containsKey(r.param("access_token"))) {
				return weiboError("invalid_access_token", 21332, r.path);
			}
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> s : table("channels_weibo_statuses")) {
				if (s.get("uid").equals(r.param("uid"))) {
					rows.add(s);
				}
			}
			rows.sort((a, b) -> b.get("created").compareTo(a.get("created")));
			List<String> statuses = new ArrayList<>();
			for (Map<String, String> s : rows) {
				statuses.add(status(s));
			}
			return json("statuses", raw(array(statuses)), "total_number", statuses.size());
		});
		// a comment on a post (kept)
		ROUTES.put("/2/comments/create.json", r -> post(r, COMMENTS, "comment"));
		// a repost of a post (kept; with is_comment=1 also a comment)
		ROUTES.put("/2/statuses/repost.json", r -> {
			String answer = post(r, REPOSTS, "status");
			if ("1".equals(r.param("is_comment"))) {
				COMMENTS.computeIfAbsent(r.param("id"), k -> Collections.synchronizedList(new ArrayList<>()))
						.add(new String[] {WEIBO_TOKENS.get(r.param("access_token")), r.param("status")});
			}
			return answer;
		});
	}

	private static String post(KefuServer.Req r, Map<String, List<String[]>> into, String textKey) throws Exception {
		String uid = WEIBO_TOKENS.get(r.param("access_token"));
		if (uid == null) {
			return weiboError("invalid_access_token", 21332, r.path);
		}
		Map<String, String> s = find("channels_weibo_statuses", "id", r.param("id"));
		if (s == null) {
			return weiboError("target weibo does not exist!", 20101, r.path);
		}
		if ("comment".equals(textKey) && r.param("comment").trim().isEmpty()) {
			return weiboError("content is null!", 20008, r.path);
		}
		List<String[]> l = into.computeIfAbsent(s.get("id"), k -> Collections.synchronizedList(new ArrayList<>()));
		l.add(new String[] {uid, r.param(textKey)});
		String id = s.get("id") + String.format("%04d", l.size());
		return json("id", id, "idstr", id, "text", r.param(textKey),
				"user", raw(user(find("channels_weibo_users", "uid", uid))), "status", raw(status(s)));
	}
}

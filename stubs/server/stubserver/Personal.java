/*
 * Part of the backend stand-in (see KefuServer): the message centre and the personal area.
 * The notices of the message centre by province and kind (noticesType) and a notice's detail
 * (intr_systemnotice_info, also for the home's notices of stubserver.Home), the subscriber's coins,
 * favourites and learning footprints, and the service-password reset: randCode "sends" a code by SMS
 * (kept per number, smsCode() reads it as the phone would) and resetPwd2 changes the password that
 * the login route (stubserver.Session) checks, only with that code. Answers come from
 * data/personal.txt, for the token's subscriber. (The profile is Session's, the version check Home's,
 * the VIP manager Account's, the client parameters Recharge's.)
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

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Personal {

	private static final String API = "/clientuni/services";
	private static final String NOTICE = "/public/sjkf/systemnotice";
	/** util.DES3's default key and iv (used when the caller gives none). */
	private static final String DES3_KEY = "kefu@lanvadex#2014desede", DES3_IV = "01234567";

	/** mobile -> the code last sent to it by SMS (randCode), until a reset uses it. */
	private static final Map<String, String> CODES = new ConcurrentHashMap<>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private Personal() {
	}

	/** The verification code the stand-in last sent by SMS to the number (what the phone shows), or null. */
	public static String smsCode(String mobile) {
		return CODES.get(mobile);
	}

	/** Gives every subscriber back the password of the data set (forgets the resets of this run). */
	public static void restorePasswords() {
		Session.PASSWORDS.clear();
		CODES.clear();
	}

	static void register() {
		// the message centre: the notices of the province, of one kind (type "0" = all), a page of them;
		// ntypeCount = how many of that kind are newer than the client's last look (clientDate)
		ROUTES.put(NOTICE + "/noticesType", r -> {
			if (!r.param("token").isEmpty() && mobileOf(r) == null) {
				return "[" + stale(r) + "]";
			}
			Map<String, String> seen = new HashMap<>();
			Matcher each = Pattern.compile("\\{[^{}]*\\}").matcher(r.param("clientDate"));
			while (each.find()) {
				Map<String, String> one = new HashMap<>();
				KefuServer.extractJson(each.group(), one);
				seen.put(one.getOrDefault("ntype", ""), one.getOrDefault("date", ""));
			}
			String type = r.param("type");
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> n : table("personal_notices")) {
				boolean province = n.get("province").isEmpty() || n.get("province").equals(r.param("Province"));
				if (province && (type.isEmpty() || type.equals("0") || n.get("ntype").equals(type))) {
					rows.add(n);
				}
			}
			List<String> items = new ArrayList<>();
			for (Map<String, String> n : rows) {
				int count = 0;
				for (Map<String, String> m : rows) {
					if (m.get("ntype").equals(n.get("ntype"))
							&& m.get("CREATETIME").compareTo(seen.getOrDefault(n.get("ntype"), "")) > 0) {
						count++;
					}
				}
				items.add(json("ID", n.get("ID"), "TYPE", n.get("TYPE"), "ntype", n.get("ntype"),
						"typeName", n.get("typeName"), "TYPENAME", n.get("typeName"), "TITLE", n.get("TITLE"),
						"CONTENT", n.get("CONTENT"), "CREATETIME", n.get("CREATETIME"), "ADADDR", n.get("ADADDR"),
						"SMALLLOGO", n.get("SMALLLOGO"), "BIGLOGO", n.get("BIGLOGO"), "ntypeCount", String.valueOf(count)));
			}
			return "[" + json("resCode", 200, "totalCount", items.size(),
					"item", raw(array(page(items, r.param("PageSize"), r.param("PageIndex"))))) + "]";
		});
		// one notice: the message centre's, else the home's system notice of that ID
		ROUTES.put(NOTICE + "/intr_systemnotice_info", r -> {
			Map<String, String> n = find("personal_notices", "ID", r.param("ID"));
			if (n != null) {
				return "[" + json("ID", n.get("ID"), "Title", n.get("TITLE"), "Content", n.get("CONTENT"),
						"ContentInfo", n.get("ContentInfo"), "CreateTime", n.get("CREATETIME")) + "]";
			}
			Map<String, String> h = find("home_notices", "ID", r.param("ID"));
			if (h == null) {
				return "[]";
			}
			String pic = h.getOrDefault("pic", "");
			return "[" + json("ID", h.get("ID"), "Title", h.get("TITLE"), "Content", h.get("CONTENT"),
					"ContentInfo", pic.isEmpty() ? "" : "<p>" + h.get("CONTENT") + "</p><img src=\"" + pic + "\">",
					"CreateTime", h.get("CREATETIME")) + "]";
		});
		// the token's subscriber's coins
		ROUTES.put(API + "/fee/getUserCoin", r -> {
			String mobile = mobileOf(r);
			if (mobile == null || mobile.isEmpty()) {
				return mobile == null ? stale(r) : json("resCode", "1100", "resDesc", "请先登录");
			}
			Map<String, String> c = find("personal_coins", "number", mobile);
			if (c == null) {
				return json("resCode", "1004", "resDesc", "无流量币信息");
			}
			return json("resCode", "200", "coin", c.get("coin"), "level", c.get("level"), "resTime", now());
		});
		// favourites and footprints of the token's subscriber, of one type, a page of them
		ROUTES.put(API + "/Favorite/GetFavorite", r -> list(r, "personal_favorites", "favoriteDate"));
		ROUTES.put(API + "/APPTutorials/GetLearn", r -> list(r, "personal_records", "startTime"));
		// the service-password reset: a code by SMS to a subscriber's number ...
		ROUTES.put(API + "/user/randCode", r -> {
			Map<String, String> s = subscriber(r.param("mobile"));
			if (s == null) {
				return json("resCode", "1001", "reason", "非电信号码", "resTime", now());
			}
			CODES.put(s.get("number"), String.format("%06d", RANDOM.nextInt(1000000)));
			return json("resCode", "200", "reason", "success", "resTime", now());
		});
		// ... then the new password with that code (number and password DES3-encrypted by the client)
		ROUTES.put(API + "/user/resetPwd2", r -> {
			String mobile = decrypt(r.param("mobile"));
			String password = decrypt(r.param("password"));
			if (mobile == null || password == null || subscriber(mobile) == null) {
				return json("rspType", "3", "rspHints", "号码或密码有误，请重新输入");
			}
			String code = CODES.get(mobile);
			if (code == null || !code.equals(r.param("key"))) {
				return json("rspType", "2", "rspHints", "验证码错误或已失效，请重新获取");
			}
			CODES.remove(mobile);
			Session.PASSWORDS.put(mobile, password);
			return json("rspType", "1", "rspHints", "您的服务密码已重置，请使用新密码登录");
		});
	}

	/** The rows of the table for the token's subscriber and the asked type, newest first, a page of them. */
	private static String list(Req r, String table, String dateColumn) {
		String mobile = mobileOf(r);
		if (mobile == null) {
			return stale(r);
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> row : table(table)) {
			if (row.get("number").equals(mobile) && row.get("type").equals(r.param("type"))) {
				rows.add(row);
			}
		}
		if (rows.isEmpty()) {
			return json("resCode", 1004, "totalCount", 0, "items", raw("[]"), "resTime", now());
		}
		rows.sort((a, b) -> b.get(dateColumn).compareTo(a.get(dateColumn)));
		List<String> items = new ArrayList<>();
		for (Map<String, String> row : rows) {
			List<Object> kv = new ArrayList<>();
			for (Map.Entry<String, String> e : row.entrySet()) {
				if (!e.getKey().equals("number")) {
					kv.add(e.getKey());
					kv.add(e.getKey().equals("type") ? (Object) Integer.valueOf(e.getValue()) : e.getValue());
				}
			}
			items.add(json(kv.toArray()));
		}
		return json("resCode", 200, "totalCount", items.size(),
				"items", raw(array(page(items, r.param("pageSize"), r.param("pageIndex")))), "resTime", now());
	}

	/** util.DES3 undone (DESede/CBC/PKCS5Padding, Base64, the default key and iv), or null. */
	private static String decrypt(String base64) {
		try {
			Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES3_KEY.getBytes(StandardCharsets.UTF_8), "DESede"),
					new IvParameterSpec(DES3_IV.getBytes(StandardCharsets.UTF_8)));
			return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** Page pageIndex (from 1) of pageSize items; all items when no size is asked. */
	private static List<String> page(List<String> items, String pageSize, String pageIndex) {
		int size, index;
		try {
			size = Integer.parseInt(pageSize.trim());
		} catch (NumberFormatException e) {
			return items;
		}
		try {
			index = Math.max(1, Integer.parseInt(pageIndex.trim()));
		} catch (NumberFormatException e) {
			index = 1;
		}
		if (size <= 0) {
			return items;
		}
		int from = Math.min(items.size(), (index - 1) * size);
		return items.subList(from, Math.min(items.size(), from + size));
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
	}
}

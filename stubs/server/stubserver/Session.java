/*
 * Part of the backend stand-in (see KefuServer): the splash ad and who the subscriber is
 * (IMSI look-up, profile, number+password login, VIP level). Answers come from data/session.txt.
 */
package stubserver;

import static stubserver.KefuServer.ROUTES;
import static stubserver.KefuServer.TOKENS;
import static stubserver.KefuServer.find;
import static stubserver.KefuServer.json;
import static stubserver.KefuServer.mobileOf;
import static stubserver.KefuServer.stale;
import static stubserver.KefuServer.subscriber;

import stubserver.KefuServer.Route;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Session {

	/** mobile -> key issued by the IMSI look-up or the login, checked by custInfo. */
	static final Map<String, String> KEYS = new ConcurrentHashMap<>();

	/** mobile -> the service password a reset of this run set (stubserver.Personal), instead of the data set's. */
	static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();

	private Session() {
	}

	private static String keyFor(String mobile) {
		return KEYS.computeIfAbsent(mobile, m -> UUID.randomUUID().toString().substring(0, 8));
	}

	static void register() {
		// the splash ad of the client's system type
		ROUTES.put("/clientuni/services/AppClientImg/GetClientImg", r -> {
			Map<String, String> ad = find("ads", "systemType", r.param("systemType"));
			if (ad == null) {
				return json("resCode", "1001", "reason", "no ad");
			}
			return json("resCode", "200", "reason", "success", "imgUrl", ad.get("imgUrl"),
					"updateDate", ad.get("updateDate"));
		});
		// IMSI -> number (the device's SIM)
		Route imsi = r -> {
			Map<String, String> s = find("subscribers", "imsi", r.param("imsi"));
			if (s == null) {
				return json("resCode", "1001", "reason", "imsi not found");
			}
			return json("resCode", "200", "reason", "success", "mobile", s.get("number"),
					"key", keyFor(s.get("number")));
		};
		ROUTES.put("/clientuni/services/user/imsi2", imsi);
		ROUTES.put("/clientuni/services/user/imsi", imsi);
		// the subscriber's name and level, for the key the look-up or login gave
		ROUTES.put("/clientuni/services/user/custInfo", r -> {
			String mobile = r.param("mobile");
			Map<String, String> s = subscriber(mobile);
			if (s == null || !r.param("key").equals(KEYS.get(mobile))) {
				return json("resCode", "1001", "reason", "user not found");
			}
			return json("resCode", "200", "reason", "success", "userName", s.get("name"),
					"userLevel", s.get("level"));
		});
		// number + service password; binds the request's token to the number; answers where the subscriber is
		ROUTES.put("/clientuni/services/user/login", r -> {
			if (mobileOf(r) == null) {
				return stale(r);
			}
			Map<String, String> s = subscriber(r.param("mobile"));
			if (s == null || !PASSWORDS.getOrDefault(s.get("number"), s.get("password")).equals(r.param("password"))) {
				return json("resCode", "1002", "reason", "手机号码或服务密码错误");
			}
			TOKENS.put(r.param("token"), s.get("number"));
			return json("resCode", "200", "reason", "success", "name", s.get("name"),
					"level", s.get("level"), "key", keyFor(s.get("number")), "province", s.get("province"),
					"city", s.get("city"), "area", s.get("area"), "areaCode", s.get("areaCode"));
		});
		// the VIP level of the token's subscriber
		ROUTES.put("/clientuni/services/user/vipEnjoyable", r -> {
			String mobile = mobileOf(r);
			if (mobile == null) {
				return stale(r);
			}
			Map<String, String> s = subscriber(mobile);
			return json("resCode", "200", "custLevel", s == null ? "" : s.get("custLevel"));
		});
	}
}

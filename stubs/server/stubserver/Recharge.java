/*
 * Part of the backend stand-in (see KefuServer): top-up (充值) and its orders, recharge cards,
 * the promotions of the activity zone (/ClientUniActivity/services/marketing/*), invite codes,
 * the client's configuration parameters (paramQuery, whose top-up amounts the top-up pages
 * show) and the QR-code scan log. Answers come from data/recharge.txt.
 *
 * No payment service stands in: an order is made "待支付" (unpaid) and stays so. What the
 * run changes is kept here, in memory: orders made and deleted, cards used, invite codes
 * entered, scans. Numbers that the client sends DES3-encrypted (util.DES3 with its built-in
 * default key and iv) are decrypted with the same.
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
import stubserver.KefuServer.Route;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Recharge {

	private static final String API = "/clientuni/services";
	private static final String ACT = "/ClientUniActivity/services/marketing";
	/** The client's util.DES3 default key and iv (used when it is given none). */
	private static final String DES3_KEY = "kefu@lanvadex#2014desede";
	private static final String DES3_IV = "01234567";
	/** The key of the delete-order signature, as the client signs it. */
	private static final String SIGN_KEY = "YOUR_SIGN_KEY";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** Orders made in this run. */
	private static final List<Map<String, String>> ORDERS = new CopyOnWriteArrayList<>();
	/** Ids of orders deleted in this run. */
	private static final Set<String> DELETED = ConcurrentHashMap.newKeySet();
	/** Passwords of cards used in this run. */
	private static final Set<String> USED = ConcurrentHashMap.newKeySet();
	/** Subscriber -> the invite code they entered. */
	private static final Map<String, String> INVITED = new ConcurrentHashMap<>();
	private static final AtomicInteger SEQ = new AtomicInteger();

	private Recharge() {
	}

	/** The answer for a request without a subscriber: stale token, or an anonymous client. */
	private static String refused(String mobile) {
		return mobile == null ? stale() : json("resCode", "1100", "resDesc", "请先登录");
	}

	static void register() {
		// the client's configuration parameters for the subscriber's province (top-up amounts, ...)
		ROUTES.put(API + "/appIndex/paramQuery", r -> {
			String mobile = mobileOf(r);
			if (mobile == null) {
				return stale();
			}
			String province = province(mobile);
			List<String> items = new ArrayList<>();
			for (Map<String, String> p : table("paramquery")) {
				if (p.get("province").equals("*") || p.get("province").equals(province)) {
					items.add(json("paramName", p.get("paramName"), "paramDesc", p.get("paramDesc"),
							"paramUrl", p.get("paramUrl")));
				}
			}
			return json("resCode", "200", "status", "200", "items", raw(array(items)));
		});
		// the online top-up discount of the subscriber's province
		ROUTES.put(API + "/recharge/discountInfo", r -> {
			String mobile = mobileOf(r);
			if (mobile == null) {
				return stale();
			}
			Map<String, String> d = find("recharge_discount", "province", province(mobile));
			return json("resCode", "200", "resDesc", "成功", "discount", d == null ? "" : d.get("discount"),
					"disDesc", d == null ? "" : d.get("disDesc"), "activityUrl", d == null ? "" : d.get("activityUrl"));
		});
		// the ways to pay and the banks of the bank-card way
		ROUTES.put(API + "/recharge/getBankInfo", r -> {
			if (mobileOf(r) == null) {
				return stale();
			}
			List<String> banks = new ArrayList<>();
			List<String> pays = new ArrayList<>();
			for (Map<String, String> b : table("recharge_banks")) {
				(b.get("kind").equals("bank") ? banks : pays).add(json("bankId", b.get("bankId"),
						"bankName", b.get("bankName"), "bankImg", b.get("bankImg")));
			}
			return json("resCode", "200", "advertItems", raw(array(banks)), "items", raw(array(pays)));
		});
		ROUTES.put(API + "/recharge/getOrder", Recharge::getOrder);
		ROUTES.put(API + "/recharge/orderList", Recharge::orderList);
		ROUTES.put(API + "/recharge/deleteOrder", Recharge::deleteOrder);
		// a recharge card (the activity zone's prize cards go through its own path)
		ROUTES.put(API + "/recharge/cardRecharge", Recharge::cardRecharge);
		ROUTES.put(ACT + "/cardRecharge", Recharge::cardRecharge);

		ROUTES.put(ACT + "/activityList", r -> {
			String mobile = mobileOf(r);
			if (mobile == null || mobile.isEmpty()) {
				return mobile == null ? stale() : json("resCode", "202", "reason", "会话失效，请重新登录");
			}
			List<String> items = new ArrayList<>();
			for (Map<String, String> a : table("marketing_activities")) {
				boolean ended = LocalDate.parse(a.get("end")).isBefore(LocalDate.now());
				if (!ended && (r.param("type").isEmpty() || a.get("type").equals(r.param("type")))) {
					items.add(json("activityId", a.get("activityId"), "activityName", a.get("activityName"),
							"activityImgURL", a.get("topImg"), "activityTitle", a.get("activityTitle"),
							"activityDtlCtl", a.get("activityDtlCtl"), "activityDtlUrl", a.get("activityDtlUrl")));
				}
			}
			return json("resCode", "200", "activityList", raw(array(items)));
		});
		ROUTES.put(ACT + "/indexPage", Recharge::indexPage);
		ROUTES.put(ACT + "/getFlowCard", Recharge::getFlowCard);
		ROUTES.put(ACT + "/updateFlowCard", r -> {
			String mobile = mobileOf(r);
			if (mobile == null || mobile.isEmpty()) {
				return mobile == null ? stale() : json("resCode", "202", "reason", "会话失效，请重新登录");
			}
			for (Map<String, String> c : table("marketing_flowcards")) {
				if (c.get("number").equals(mobile) && c.get("cardPwd").equals(r.param("cardPwd"))) {
					return json("resCode", "200", "reason", "");
				}
			}
			return json("resCode", "201", "reason", "请求参数错误");
		});
		ROUTES.put(ACT + "/insertInviteCode", Recharge::insertInviteCode);
		// the subscriber's own invite code, to share
		ROUTES.put(ACT + "/sharePage", r -> {
			String mobile = mobileOf(r);
			if (mobile == null || mobile.isEmpty()) {
				return mobile == null ? stale() : json("resCode", "202", "reason", "会话失效，请重新登录");
			}
			Map<String, String> me = find("marketing_invite", "number", mobile);
			if (me == null) {
				return json("resCode", "201", "reason", "请求参数错误");
			}
			return json("resCode", "200", "reason", "", "inviteCode", me.get("inviteCode"));
		});
		Route shareAdd = r -> mobileOf(r) == null ? stale() : json("resCode", "200", "reason", "");
		ROUTES.put(ACT + "/shareAdd", shareAdd);
		// a scanned subscriber QR code (http://service.example/yaIv63?TEL:<DES3 of the number>)
		ROUTES.put(API + "/APPTutorials/qrCodeInfo", r -> {
			String mobile = mobileOf(r);
			if (mobile == null || mobile.isEmpty()) {
				return refused(mobile);
			}
			String owner = decrypt(r.param("clientNbr"));
			if (owner == null || subscriber(owner) == null) {
				return json("resCode", "1001", "resDesc", "无效的二维码");
			}
			if (owner.equals(mobile)) {
				return json("resCode", "1002", "resDesc", "这是您自己的二维码");
			}
			return json("resCode", "200", "resDesc", "扫码成功，您的推荐人是" + mask(owner));
		});
	}

	// ------------------------------------------------------------------ orders

	private static String getOrder(Req r) {
		String mobile = mobileOf(r);
		if (mobile == null || mobile.isEmpty()) {
			return refused(mobile);
		}
		String nbr = decrypt(r.param("rechargeNbr"));
		if (nbr == null || !nbr.matches("1\\d{10}")) {
			return json("resCode", "100001", "resDesc", "充值号码不正确");
		}
		Map<String, String> bank = find("recharge_banks", "bankId", r.param("bankId"));
		if (bank == null) {
			return json("resCode", "1001", "resDesc", "请选择支付方式");
		}
		String type = r.param("rechargeType");
		String amount = r.param("orderAmount");
		String flow = null;
		for (Map<String, String> p : table("paramquery")) {
			boolean here = p.get("province").equals("*") || p.get("province").equals(province(mobile));
			String url = p.get("paramUrl");
			if (here && type.equals("1") && p.get("paramName").equals("充话费金额") && url.equals(amount + "元")) {
				flow = "0";
			} else if (here && type.equals("2") && p.get("paramName").equals("充流量金额")
					&& url.endsWith("/" + amount + "元")) {
				flow = url.substring(0, url.indexOf('M'));
			}
		}
		if (flow == null) {
			return json("resCode", "1002", "resDesc", "充值金额不正确");
		}
		String pay = "";
		if (type.equals("1")) {
			Map<String, String> d = find("recharge_discount", "province", province(mobile));
			if (d != null) {
				pay = new BigDecimal(amount).multiply(new BigDecimal(d.get("discount")))
						.divide(BigDecimal.TEN).stripTrailingZeros().toPlainString();
			}
		} else {
			pay = amount;
		}
		LocalDateTime now = LocalDateTime.now();
		String orderId = String.format("CZ%s%03d", now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")),
				SEQ.incrementAndGet() % 1000);
		Map<String, String> o = new LinkedHashMap<>();
		o.put("number", mobile);
		o.put("orderId", orderId);
		o.put("orderType", "1");
		o.put("bankId", bank.get("bankName"));
		o.put("orderStatus", "待支付");
		o.put("rechargeNbr", nbr);
		o.put("orderCreateTime", now.format(TIME));
		o.put("orderAmount", type.equals("1") ? amount : pay);
		o.put("flow", flow);
		ORDERS.add(o);
		return json("resCode", "200", "orderSeq", orderId, "orderStatus", "待支付", "rechargeNbr", nbr,
				"rechargeTime", o.get("orderCreateTime"), "orderAmount", type.equals("1") ? amount : flow,
				"discountAmount", pay);
	}

	/** The subscriber's orders (made before, and in this run), newest first, without the deleted ones. */
	private static List<Map<String, String>> orders(String mobile) {
		List<Map<String, String>> out = new ArrayList<>();
		List<Map<String, String>> all = new ArrayList<>(table("recharge_orders"));
		all.addAll(ORDERS);
		for (Map<String, String> o : all) {
			if (o.get("number").equals(mobile) && !DELETED.contains(o.get("orderId"))) {
				out.add(o);
			}
		}
		out.sort(Comparator.comparing((Map<String, String> o) -> o.get("orderCreateTime")).reversed());
		return out;
	}

	private static String orderList(Req r) {
		String mobile = mobileOf(r);
		if (mobile == null || mobile.isEmpty()) {
			return refused(mobile);
		}
		List<String> items = new ArrayList<>();
		for (Map<String, String> o : orders(mobile)) {
			boolean type = r.param("orderType").isEmpty() || o.get("orderType").equals(r.param("orderType"));
			boolean status = r.param("orderStatus").isEmpty() || o.get("orderStatus").equals(r.param("orderStatus"));
			if (type && status) {
				items.add(json("orderId", o.get("orderId"), "bankId", o.get("bankId"), "orderStatus",
						o.get("orderStatus"), "rechargeNbr", o.get("rechargeNbr"), "orderCreateTime",
						o.get("orderCreateTime"), "orderAmount", o.get("orderAmount"), "flow", o.get("flow")));
			}
		}
		int index = Math.max(1, parseInt(r.param("pageIndex")));
		List<String> page = items.subList(Math.min(items.size(), (index - 1) * 10),
				Math.min(items.size(), index * 10));
		return json("resCode", "200", "totalCount", items.size(), "items", raw(array(page)));
	}

	private static String deleteOrder(Req r) throws Exception {
		String mobile = mobileOf(r);
		if (mobile == null || mobile.isEmpty()) {
			return refused(mobile);
		}
		String orderId = r.param("orderId");
		String sign = md5("token=" + r.param("token") + "&orderId=" + orderId + "&key=" + SIGN_KEY);
		if (!sign.equalsIgnoreCase(r.param("sign"))) {
			return json("resCode", "1003", "resDesc", "签名错误");
		}
		for (Map<String, String> o : orders(mobile)) {
			if (o.get("orderId").equals(orderId)) {
				if (List.of("待支付", "支付中", "支付成功", "充值中").contains(o.get("orderStatus"))) {
					return json("resCode", "1002", "resDesc", "订单处理中，不能删除");
				}
				DELETED.add(orderId);
				return json("resCode", "200", "resDesc", "删除成功");
			}
		}
		return json("resCode", "1001", "resDesc", "订单不存在");
	}

	// ------------------------------------------------------------------ cards

	/** Tops up clientNbr with the card cardPwd, once per card. */
	private static String cardRecharge(Req r) {
		if (mobileOf(r) == null) {
			return stale();
		}
		String nbr = r.param("clientNbr");
		Map<String, String> card = find("recharge_cards", "cardPwd", r.param("cardPwd"));
		if (subscriber(nbr) == null) {
			return cardRefused("3", "充值号码不是有效的电信号码", "1003");
		}
		if (card == null) {
			return cardRefused("3", "充值卡密码错误，请核对后重新输入", "1101");
		}
		synchronized (USED) {
			if (card.get("used").equals("1") || !USED.add(card.get("cardPwd"))) {
				return cardRefused("2", "该充值卡已被使用，请更换充值卡", "1102");
			}
		}
		boolean flow = card.get("unit").equals("2");
		return json("rspType", "0", "rspHints", "充值成功", "vCInfoRsp", raw(json("serviceResultCode", "0",
				"voucherValue", card.get("value"), "destinationBalanceUnit", card.get("unit"),
				"destinationEffectiveTime", card.get("validUntil"), "rechargeFlowAmount",
				flow ? card.get("value") : "0")));
	}

	private static String cardRefused(String rspType, String hints, String code) {
		return json("rspType", rspType, "rspHints", hints, "vCInfoRsp", raw(json("serviceResultCode", code)));
	}

	// ------------------------------------------------------------------ promotions

	private static String indexPage(Req r) {
		String mobile = mobileOf(r);
		if (mobile == null || mobile.isEmpty()) {
			return mobile == null ? stale() : json("resCode", "202", "reason", "会话失效，请重新登录");
		}
		Map<String, String> a = null;
		for (Map<String, String> each : table("marketing_activities")) {
			boolean asked = r.param("activityId").isEmpty() ? each.get("activityDtlCtl").equals("0")
					: each.get("activityId").equals(r.param("activityId"));
			if (asked && a == null) {
				a = each;
			}
		}
		if (a == null) {
			return json("resCode", "201", "reason", "请求参数错误");
		}
		LocalDate today = LocalDate.now();
		boolean started = !today.isBefore(LocalDate.parse(a.get("start")))
				&& !today.isAfter(LocalDate.parse(a.get("end")));
		Map<String, String> me = find("marketing_invite", "number", mobile);
		int invited = 0;
		for (String code : INVITED.values()) {
			if (me != null && code.equalsIgnoreCase(me.get("inviteCode"))) {
				invited++;
			}
		}
		boolean isNew = me != null && me.get("isNew").equals("1") && !INVITED.containsKey(mobile);
		return json("resCode", "200", "reason", "", "activityName", a.get("activityName"), "pageName",
				a.get("activityTitle"), "activityRule", a.get("activityRule"), "topImg", a.get("topImg"),
				"invitedNum", invited, "isNew", isNew ? "1" : "0", "isStart", started ? "1" : "2",
				"isRewardStart", a.get("isRewardStart"));
	}

	/** The prize cards the subscriber may claim (in the activity asked, if any). */
	private static String getFlowCard(Req r) {
		String mobile = mobileOf(r);
		if (mobile == null || mobile.isEmpty()) {
			return mobile == null ? stale() : json("resCode", "202", "reason", "会话失效，请重新登录");
		}
		String activity = r.param("activityId");
		Map<String, String> a = find("marketing_activities", "activityId", activity);
		if (a != null && !a.get("isRewardStart").equals("1")) {
			return json("resCode", "1001", "reason", "福袋领取尚未开始");
		}
		List<String> cards = new ArrayList<>();
		for (Map<String, String> c : table("marketing_flowcards")) {
			if (c.get("number").equals(mobile) && (activity.isEmpty() || c.get("activityId").equals(activity))) {
				Map<String, String> card = find("recharge_cards", "cardPwd", c.get("cardPwd"));
				boolean used = USED.contains(c.get("cardPwd")) || card == null || card.get("used").equals("1");
				cards.add(json("cardName", c.get("cardName"), "cardPwd", c.get("cardPwd"),
						"isUsed", used ? "1" : "0", "cardSum", c.get("cardSum")));
			}
		}
		return array(cards);
	}

	private static String insertInviteCode(Req r) {
		String mobile = mobileOf(r);
		if (mobile == null || mobile.isEmpty()) {
			return mobile == null ? stale() : json("resCode", "202", "resDesc", "会话失效，请重新登录");
		}
		String code = r.param("inviteCode").trim();
		if (code.isEmpty()) {
			return json("resCode", "201", "resDesc", "请求参数错误");
		}
		Map<String, String> owner = null;
		for (Map<String, String> i : table("marketing_invite")) {
			if (i.get("inviteCode").equalsIgnoreCase(code)) {
				owner = i;
			}
		}
		Map<String, String> me = find("marketing_invite", "number", mobile);
		if (owner == null || owner.get("number").equals(mobile)) {
			return json("resCode", "205", "resDesc", "邀请码无效");
		}
		if (me == null || !me.get("isNew").equals("1")) {
			return json("resCode", "204", "resDesc", "老用户不能输入邀请码");
		}
		if (INVITED.putIfAbsent(mobile, owner.get("inviteCode")) != null) {
			return json("resCode", "206", "resDesc", "您已经成功提交过邀请码");
		}
		return json("resCode", "200", "resDesc", "邀请码提交成功，您和好友将各得一张流量卡");
	}

	// ------------------------------------------------------------------ helpers

	/** The subscriber's province; an anonymous client's is [defaults]'. */
	private static String province(String mobile) {
		Map<String, String> s = subscriber(mobile);
		if (s != null) {
			return s.get("province");
		}
		List<Map<String, String>> d = table("defaults");
		return d.isEmpty() ? "" : d.get(0).get("province");
	}

	/** A value the client encrypted with util.DES3 (default key and iv), URL-encoded or not; null if it is not one. */
	static String decrypt(String value) {
		try {
			String v = value.contains("%") ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value;
			Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES3_KEY.getBytes(StandardCharsets.UTF_8), "DESede"),
					new IvParameterSpec(DES3_IV.getBytes(StandardCharsets.UTF_8)));
			return new String(c.doFinal(Base64.getDecoder().decode(v.replace(' ', '+'))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static String md5(String text) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			b.append(String.format("%02x", x & 0xff));
		}
		return b.toString();
	}

	private static String mask(String number) {
		return number.substring(0, 3) + "****" + number.substring(7);
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 1;
		}
	}
}

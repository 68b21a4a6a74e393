/*
 * Holds three base addresses and many public static fields that screens share as process-wide
 * state: login flags, expense figures, roaming data, phone type flags and refresh flags. It also
 * holds static builders for request text. Builders for the two service bases mostly pass key and
 * value pairs to json() and append the JSON after reqParam=. Content builders form ordinary query
 * strings and escape text values with enc(). Signatures come from md5() over UTF-8 text. Whatever
 * one screen last stored in a field is what the next builder or screen reads.
 */
package com.lanvadex.kefu.constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lanvadex.kefu.bean.FlowPercentage;
import com.lanvadex.kefu.bean.UserPackage;
import com.lanvadex.kefu.bean.UserPackageFlowItem;

/**
 * 客服常量：接口地址及请求参数
 */
public class SurfingConstant {

	/** 客服接口 */
	public static final String URL_API = "http://app.service.example:8004/clientuni/services";
	/** 内容接口 */
	public static final String URL_CONTENT = "http://content.service.example:8005/public/sjkf";
	/** 营销活动接口 */
	private static final String URL_ACTIVITY = "http://app.service.example:8004/ClientUniActivity/services";

	public static WebView commonWebView;
	/**
	 * Non-final statics like this one start with a default value and can be reassigned by any
	 * class at run time.
	 */
	public static String isLogin = "1";
	public static String Know10000_Keyword = "";
	public static String loginType = "";
	public static String appFrom = "kefu";
	/**
	 * userExpenses_fee, _balance, _totalFlow, _usedFlow, _currentPoint and _expirePoint are the
	 * six values checkExpensesStaticValues requires; it does not check the _two variants.
	 */
	public static String userExpenses_usedFlow = "";
	public static String userExpenses_totalFlow = "";
	public static String chanelID = "";
	public static String COUNTRYCODE = "";
	public static String ACCESSCODE = "";
	public static String networkModel = "";
	public static String networkModelDef = "";
	public static String frequencyRange = "";
	public static String embConsPhone = "";
	public static String cardType = "";
	public static boolean isFindPhone;
	public static boolean isNewUIMCard;
	public static boolean isLoadUIMInFo;
	public static boolean LOADUIMINFOSUCCEED;
	public static String UIMCardType = "";
	public static String Cur_className = "";
	public static boolean isShareVisitor;
	public static boolean needRefreshPoint;
	public static boolean isDownloaded;
	/**
	 * For address prefixes ending in =, the caller appends the value directly.
	 */
	public static String CountryHot_URL = "http://content.service.example:8005/public/sjkf/roamingDestination/CountryHot?countryName=";
	public static String ROAM_URL = "http://content.service.example:8005";
	public static List<UserPackage> packageList;
	public static boolean needRefreshFeeHistory;
	public static String CountryQuery_URL = "http://content.service.example:8005/public/sjkf/roamingDestination/CountryQuery?area=";
	public static String userExpenses_fee = "";
	public static String userExpenses_fee_two = "";
	public static String userExpenses_balance = "";
	public static String userExpenses_balance_two = "";
	public static String userExpenses_arrearage = "";
	public static String userExpenses_arrearage_two = "";
	public static List<UserPackageFlowItem> flowItems2;
	public static boolean needRefreshFee;
	public static String userUserBillDetailInfo = "";
	public static String COUNTRYNAME = "";
	public static String COUNTRYID = "";
	public static String CountryZiFei_URL = "http://content.service.example:8005/public/sjkf/roamingDestination/CountryZiFei?countryId=";
	public static String CountryInfo_NewURL = "http://content.service.example:8005/public/sjkf/roamingDestination/CountryInfoNew?countryId=";
	/**
	 * getURL_URL_UIM_STRING uses this prefix and reads it at call time.
	 */
	public static String UIMCardCheck_URL = "http://content.service.example:8005/public/sjkf/roamingDestination/UIMCardCheck?countryId=";
	/**
	 * getTERMINALT_STRING uses this prefix and appends the country id, then phoneModel.
	 */
	public static String MOBILEPHONECheck_URL = "http://content.service.example:8005/public/sjkf/roamingDestination/MobilePhoneCheck?countryId=";
	public static String userExpenses_currentPoint = "";
	public static String userExpenses_expirePoint = "";
	public static String userExpenses_totalFlow_two = "";
	public static String userExpenses_usedFlow_two = "";
	public static String userExpenses_currentPoint_two = "";
	public static String userExpenses_expirePoint_two = "";
	public static List<UserPackageFlowItem> flowItems;
	public static boolean needRefresh;
	public static int nMoreFlag;
	public static FlowPercentage fp;
	public static String userExpenses_totalCall = "";
	public static String userExpenses_usedCall = "";
	public static String APPID_SNET = "001";
	public static String TelINFO_URL = "http://content.service.example:8005/public/sjkf/zhongduan/telInfo?model=";
	public static boolean isGSMPhone;
	public static boolean ISWCDMAPHONE;
	public static boolean ISCDMAPHONE;
	public static boolean isThreeFrequencyC;
	public static boolean isCDMAGSM;
	public static boolean isThreeFrequencyG;
	public static String CountryInfo_URL = "http://content.service.example:8005/public/sjkf/roamingDestination/CountryInfo?countryId=";
	public static boolean netCheck;
	public static String userExpenses_totalSms = "";
	public static String userExpenses_usedSms = "";
	public static boolean needRefreshFlowHistory;
	public static String URL_DETAILEDLIST_QUERY = "http://app.service.example:8004/clientuni/services/fee/detailedList?reqParam=";
	public static String Url_Integral = "http://app.service.example:8004/clientuni/services/fee/userExpenses?reqParam=";
	public static long userExpensesTime;
	public static String APPID_MSGS = "019";
	public static boolean JpushOn;
	public static boolean isFromJpushFirst;

	/** 由键值对生成 json 参数，值为 null 时按空串（数字按数字） */
	private static String json(Object... kv) {
		// Pairs are read two at a time. The i + 1 < length test drops a trailing unpaired key, so
		// json("a", 1, "b") gives {"a":1}. A repeated key keeps its last value.
		JSONObject obj = new JSONObject();
		try {
			for (int i = 0; i + 1 < kv.length; i += 2) {
				// Keys are cast to String, so a non-String key throws ClassCastException, which
				// the catch below does not handle. Numbers and booleans keep their type, so 10 is
				// written as 10 rather than "10".
				obj.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/** 获取token的登录信息 */
	public static String logininfo_params2(String mobile, String apn,
			String brand, String model, String osType, String reqTime,
			String version, String sign, String channel, String imei) {
		// All ten fields go into one flat object; null values become empty strings, never JSON
		// null.
		return json("mobile", mobile, "apn", apn, "brand", brand, "model",
				model, "osType", osType, "reqTime", reqTime, "version",
				version, "sign", sign, "channel", channel, "imei", imei);
	}

	/** 获取token的请求体 */
	public static String logininfo_params(String infoJson) {
		// This is plain concatenation, so infoJson must already be valid JSON; for example,
		// {"mobile":"1"} yields {"loginInfo":{"mobile":"1"}}.
		return "{\"loginInfo\":" + infoJson + "}";
	}

	public static String getParam_token(String token) {
		return json("token", token);
	}

	/** 评价列表，亦用于检查token是否有效 */
	public static String getURL_GetEstimateList(String token, String pageSize,
			String pageIndex) {
		// pageSize and pageIndex arrive as strings, so the JSON holds "10" in quotes rather than
		// the number 10.
		return URL_API + "/Comment/GetEstimateList?reqParam="
				+ json("token", token, "pageSize", pageSize, "pageIndex",
						pageIndex);
	}

	/** 查询串里的值按 UTF-8 转码 */
	private static String enc(String value) {
		try {
			// Form encoding turns a space into + and { into %7B. Every Java platform must support
			// UTF-8, so the catch branch is not expected to run.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** 签名串的 MD5 摘要（32位小写十六进制） */
	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(
					(text == null ? "" : text).getBytes("UTF-8"))) {
				// b & 0xFF keeps negative bytes from sign-extending, so each byte gives exactly
				// two hex digits and the 16-byte digest gives 32 characters.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** 用户费用信息（费用、余额、流量、积分）是否都已取到 */
	public static boolean checkExpensesStaticValues() {
		String[] values = { userExpenses_fee, userExpenses_balance,
				userExpenses_totalFlow, userExpenses_usedFlow,
				userExpenses_currentPoint, userExpenses_expirePoint };
		// Returns false at the first missing value; besides null or empty, the literal text null
		// also counts as missing.
		for (String value : values) {
			if (TextUtils.isEmpty(value) || "null".equals(value)) {
				return false;
			}
		}
		return true;
	}

	// ---------------- 登录（获取token）参数 ----------------

	/** 获取token的请求体（不带imei） */
	public static String logininfo_params(String mobile, String apn,
			String brand, String model, String reqTime, String version,
			String sign, String channel) {
		// Delegates with imei set to an empty string.
		return logininfo_params(mobile, apn, brand, model, reqTime, version,
				sign, channel, "");
	}

	/** 获取token的请求体 */
	public static String logininfo_params(String mobile, String apn,
			String brand, String model, String reqTime, String version,
			String sign, String channel, String imei) {
		// osType is built from the device release, so Build.VERSION.RELEASE 4.4.2 gives
		// android4.4.2. The flat object is then wrapped by the one-argument logininfo_params.
		return logininfo_params(logininfo_params2(mobile, apn, brand, model,
				"android" + Build.VERSION.RELEASE, reqTime, version, sign,
				channel, imei));
	}

	public static String getParam_randCode(String mobile, String reqTime,
			String sign) {
		// sign is used exactly as passed; no hashing happens here.
		return json("mobile", mobile, "reqTime", reqTime, "sign", sign);
	}

	public static String getParam_resetPwd(String mobile, String key,
			String password, String reqTime, String sign) {
		// The password goes into the JSON text unchanged; any encoding or hashing is left to the
		// caller.
		return json("mobile", mobile, "key", key, "password", password,
				"reqTime", reqTime, "sign", sign);
	}

	// ---------------- 费用、积分、详单参数 ----------------

	public static String getParam_history(String token, String fromDate,
			String toDate, String reqTime, String sign) {
		// fromDate and toDate pass through as given; their format is not checked.
		return json("token", token, "fromDate", fromDate, "toDate", toDate,
				"reqTime", reqTime, "sign", sign);
	}

	public static String getParam_newPointHistory(String token, String date,
			String reqTime, String sign) {
		return json("token", token, "date", date, "reqTime", reqTime, "sign",
				sign);
	}

	public static String getParam_pointPayment(String token, String type,
			String fromDate) {
		// type and fromDate are strings here, unlike the int type in getURL_MyFav.
		return json("token", token, "type", type, "fromDate", fromDate);
	}

	public static String getParam_userPointVIP_ForceRefresh(String token) {
		// forceRefresh is always the string 1.
		return json("token", token, "forceRefresh", "1");
	}

	public static String getParam_detailedList(String token, String qryType,
			String qryDate) {
		return json("token", token, "qryType", qryType, "qryDate", qryDate);
	}

	public static String getParam_userInfo_14(String token, String qryType) {
		return json("token", token, "qryType", qryType);
	}

	// ---------------- 启动其他应用的参数 ----------------

	/** 启动10000知道的参数 */
	public static String getParam_10000zd(String mobile, String isLogin,
			String appId, String version, String token, String type,
			String keyword) {
		// These are the same seven fields as in getSign_10000zd, but here a null becomes an empty
		// string.
		return json("mobile", mobile, "isLogin", isLogin, "appId", appId,
				"version", version, "token", token, "type", type, "keyword",
				keyword);
	}

	/** 启动10000知道参数的摘要 */
	public static String getSign_10000zd(String mobile, String isLogin,
			String appId, String version, String token, String type,
			String keyword) {
		// Signs key=value pairs joined by & in a fixed order. String concatenation turns a null
		// into the text null, so a null mobile gives mobile=null&isLogin=... and a different
		// digest than the JSON's empty value. Values are not URL-encoded before hashing.
		return md5("mobile=" + mobile + "&isLogin=" + isLogin
				+ "&appId=" + appId + "&version=" + version + "&token="
				+ token + "&type=" + type + "&keyword=" + keyword);
	}

	/** 启动点点子应用（玩机攻略、应用课堂）的参数 */
	public static String getJsonParam_appforDc(String token,
			String packageName, String type, String favoriteObjId,
			String isLogin, String appFrom) {
		return json("token", token, "packageName", packageName, "type", type,
				"favoriteObjId", favoriteObjId, "isLogin", isLogin, "appFrom",
				appFrom);
	}

	/** 启动流量管家的参数，带当前使用流量与套餐总流量 */
	public static String getJsonParam_appforDcflow(String token,
			String packageName, String type, String favoriteObjId,
			String isLogin, String curflow, String countflow, String appFrom,
			String clean_up, String show_guide) {
		// Same as getJsonParam_appforDc plus curflow, countflow, clean_up and show_guide; all
		// values are strings.
		return json("token", token, "packageName", packageName, "type", type,
				"favoriteObjId", favoriteObjId, "isLogin", isLogin, "curflow",
				curflow, "countflow", countflow, "appFrom", appFrom,
				"clean_up", clean_up, "show_guide", show_guide);
	}

	/** 消息日志中的一条：消息类型与最后查看时间 */
	public static String getclientDate(String ntype, String date) {
		// Holds one entry only; NoticesType takes JSON of this kind as clientDate.
		return json("ntype", ntype, "date", date);
	}

	/** 号码百事通城市名片地址参数（接在 Card.php? 之后） */
	public static String generateNumber100UrlParams(String mobile,
			String ver, String fromSystem, String cardId, String signKey,
			String imsi) {
		// Every value passes through enc() except sign, which is the 32-character lowercase hex
		// digest of signKey and needs no escaping. Example: a mobile of 138 00 appears as
		// mobile=138+00.
		return "mobile=" + enc(mobile) + "&ver=" + enc(ver) + "&fromSystem="
				+ enc(fromSystem) + "&cardId=" + enc(cardId) + "&sign="
				+ md5(signKey) + "&imsi=" + enc(imsi);
	}

	/** 号码百事通城市名片列表地址参数（接在 List.php? 之后） */
	public static String generateNumber100UrlMoreListParams(String mobile,
			String ver, String fromSystem, String signKey, String cityCode,
			String type, String imsi) {
		// Same pattern without cardId, with cityCode and type added after sign.
		return "mobile=" + enc(mobile) + "&ver=" + enc(ver) + "&fromSystem="
				+ enc(fromSystem) + "&sign=" + md5(signKey)
				+ "&cityCode=" + enc(cityCode) + "&type=" + enc(type)
				+ "&imsi=" + enc(imsi);
	}

	// ---------------- 首页、应用 ----------------

	/** 宽带报障、一键拨打等按钮列表的 POST 参数（appIndex/buttonList） */
	public static String getURL_BROADBANDParam(String token, String province,
			String typeName) {
		return json("token", token, "province", province, "typeName",
				typeName);
	}

	/** 二级页面按钮列表，参数由调用方的 map 拼接 */
	public static String getIndexBottonList(String token, String osType,
			String applyTypeId, String queryType, String province) {
		return URL_API + "/appIndex/buttonList?reqParam=";
	}

	/** 二级页面图标列表，参数由调用方的 map 拼接 */
	public static String getIndexIconsList(String token, String osType,
			String id, String commercalSign) {
		return URL_API + "/appIndex/iconsList?reqParam=";
	}

	/** 查询本地缓存的图标等是否过期 */
	public static String getCacheCheck(String token, String cacheTime,
			String osType, String id) {
		return URL_API + "/appIndex/cacheCheck?reqParam="
				+ json("token", token, "cacheTime", cacheTime, "osType",
						osType, "id", id);
	}

	/** 应用详情（子应用地址等） */
	public static String getURL_GetAppInfo(String token, String appId) {
		return URL_API + "/appIndex/getAppInfo?reqParam="
				+ json("token", token, "appId", appId);
	}

	/** 客户端参数查询（二级业务开关、底部栏等） */
	public static String getURL_ParamQuery(String token) {
		return URL_API + "/appIndex/paramQuery?reqParam="
				+ json("token", token);
	}

	/** 版本检查，参数由调用方的 map 拼接 */
	public static String GetAppVersion(String token, String appId,
			String version) {
		return URL_API + "/AppManage/GetAppVersion?reqParam=";
	}

	/** 版本检查（带渠道），参数由调用方的 map 拼接 */
	public static String GetAppVersion(String token, String appId,
			String version, String channel) {
		return GetAppVersion(token, appId, version);
	}

	public static String getAppDetail(String applyId, String token) {
		return URL_API + "/AppManage/GetAppDetail?reqParam="
				+ json("applyId", applyId, "token", token);
	}

	/** 应用管理列表 */
	public static String getAppHasInstallUrl(int pageSize, int pageIndex,
			int sequences, String token) {
		// Numeric arguments stay numbers in the JSON, so pageSize 10 is written as 10, not "10".
		return URL_API + "/AppManage/GetAppHasInstall?reqParam="
				+ json("pageSize", pageSize, "pageIndex", pageIndex,
						"sequences", sequences, "token", token);
	}

	/** 我的收藏 */
	public static String getURL_MyFav(int type, int pageSize, int pageIndex,
			String token) {
		return URL_API + "/Favorite/GetFavorite?reqParam="
				+ json("type", type, "pageSize", pageSize, "pageIndex",
						pageIndex, "token", token);
	}

	/** 我的学习记录 */
	public static String getURL_MyRecord(int type, int pageSize,
			int pageIndex, String token) {
		// Same JSON shape as getURL_MyFav, but sent to the APPTutorials path.
		return URL_API + "/APPTutorials/GetLearn?reqParam="
				+ json("type", type, "pageSize", pageSize, "pageIndex",
						pageIndex, "token", token);
	}

	// ---------------- 点评、吐槽、分享 ----------------

	/** 营业厅等对象的点评列表，参数由调用方的 map 拼接 */
	public static String clientuniUrl(String token, int pageSize,
			int pageIndex, String commentObjId) {
		return URL_API + "/Comment/GetComment?reqParam=";
	}

	/** 吐槽类型 */
	public static String ClientAccusedType(String token, String pageSize,
			String pageIndex) {
		// pageSize and pageIndex are strings here, so the JSON holds them in quotes.
		return URL_API + "/Comment/GetClientAccusedType?reqParam="
				+ json("token", token, "pageSize", pageSize, "pageIndex",
						pageIndex);
	}

	/** 分享用的 wap 地址 */
	public static String WapShareUrl(int type, String objId) {
		// type is an int and is written as a JSON number; objId is written as a string.
		return URL_API + "/ClientAction/GetWapShareUrl?reqParam="
				+ json("type", type, "objId", objId);
	}

	// ---------------- 用户、费用、积分 ----------------

	public static String getURL_GetUIMCardInfo(String token) {
		return URL_API + "/user/getUIMCardInfo?reqParam="
				+ json("token", token);
	}

	/** 是否尊享（VIP）用户 */
	public static String getVIPEnjoyableUrl(String token) {
		return URL_API + "/user/vipEnjoyable?reqParam=" + json("token", token);
	}

	/** 账单明细，startTime 为 yyyyMM */
	public static String getUserBillDetailURL(String token, String startTime) {
		// startTime passes through without any check of its yyyyMM form.
		return URL_API + "/fee/userBillDetail?reqParam="
				+ json("token", token, "startTime", startTime);
	}

	/** 积分抵用券 */
	public static String getURL_GetPointsInfo(String token) {
		return URL_API + "/fee/getPointsInfo?reqParam=" + json("token", token);
	}

	/** 流量币 */
	public static String getGetUserCoin(String token) {
		return URL_API + "/fee/getUserCoin?reqParam=" + json("token", token);
	}

	public static String getURL_SELFHELP(String articleType) {
		// Neither this builder nor getURL_SELFHELP_MSG sends a token.
		return URL_API + "/selfHelp/articleList?reqParam="
				+ json("articleType", articleType);
	}

	public static String getURL_SELFHELP_MSG(String province) {
		return URL_API + "/selfHelp/messageCenter?reqParam="
				+ json("province", province);
	}

	// ---------------- 充值、订单 ----------------

	/** 充值卡充值，参数由调用方的 map 拼接 */
	public static String URL_GetCardRecharge(String token, String clientNbr,
			String cardPwd) {
		return URL_API + "/recharge/cardRecharge?reqParam=";
	}

	/** 活动详情进入的充值卡充值，参数由调用方的 map 拼接 */
	public static String URL_GetCardRechargeNew(String token,
			String clientNbr, String cardPwd) {
		return URL_ACTIVITY + "/marketing/cardRecharge?reqParam=";
	}

	/** 生成订单，参数由调用方的 map 拼接 */
	public static String rechargeGetOrderUrl(String rechargeNbr,
			String bankId, String rechargeType, String orderAmount,
			String token) {
		return URL_API + "/recharge/getOrder?reqParam=";
	}

	/** 银行卡信息，参数由调用方的 map 拼接 */
	public static String rechargeGetBankInfoUrl(String token) {
		return URL_API + "/recharge/getBankInfo?reqParam=";
	}

	/** 支付页面地址（orderSeq 已加密并转码） */
	public static String rechargePayUrl(String token, String orderSeq) {
		return URL_API + "/recharge/pay?reqParam="
				+ json("token", token, "orderSeq", orderSeq);
	}

	/** 充值折扣 */
	public static String rechargeDiscountInfoUrl(String token) {
		// Same endpoint as getURL_DiscountInfo, but without the channel field.
		return URL_API + "/recharge/discountInfo?reqParam="
				+ json("token", token);
	}

	/** 充值折扣（带渠道） */
	public static String getURL_DiscountInfo(String token) {
		return URL_API + "/recharge/discountInfo?reqParam="
				+ json("token", token, "channel", chanelID);
	}

	/** 订单列表，token 之外的参数写在地址里 */
	public static String getOrderListUrl(String token, String orderType,
			String orderStatus, String pageIndex) {
		// All three filters are strings, and a null filter is sent as an empty string.
		return URL_API + "/recharge/orderList?reqParam="
				+ json("token", token, "orderType", orderType, "orderStatus",
						orderStatus, "pageIndex", pageIndex);
	}

	/** 删除订单，md5 为待摘要的签名串 */
	public static String getDeleteOrderUrl(String token, String orderId,
			String md5) {
		return URL_API + "/recharge/deleteOrder?reqParam="
				+ json("token", token, "orderId", orderId, "sign",
						md5(md5));
	}

	// ---------------- 营销活动 ----------------

	/** 获取邀请码（分享页） */
	public static String getURL_invitation_code(String token) {
		return URL_ACTIVITY + "/marketing/sharePage?reqParam="
				+ json("token", token, "channel", chanelID);
	}

	/** 提交邀请码 */
	public static String getURL_invitation_code_land(String token,
			String inviteCode) {
		return URL_ACTIVITY + "/marketing/insertInviteCode?reqParam="
				+ json("token", token, "channel", chanelID, "inviteCode",
						inviteCode);
	}

	// ---------------- 内容：公告、消息、网点 ----------------

	/** 温馨提示，pageId 为所在页面 */
	public static String getURL_tips(String province, int pageId) {
		return URL_CONTENT + "/tips/tipsInfo?Province=" + enc(province)
				+ "&pageId=" + pageId;
	}

	/** 系统公告列表 */
	public static String IntrSystemNewsListUrl(String province,
			String mobile, int pageSize, int pageIndex, String type) {
		// The query names Province, Mobile, PageSize and PageIndex are capitalised, while type is
		// lower case.
		return URL_CONTENT + "/systemnotice/intr_systemnotice_list?Province="
				+ enc(province) + "&Mobile=" + enc(mobile) + "&PageSize="
				+ pageSize + "&PageIndex=" + pageIndex + "&type=" + enc(type);
	}

	/** 消息提醒列表，clientDate 为各类消息最后查看时间的 json */
	public static String NoticesType(String province, int pageSize,
			int pageIndex, String mobile, String clientDate, String version,
			String token, String type) {
		return URL_CONTENT + "/systemnotice/noticesType?Province="
				+ enc(province) + "&PageSize=" + pageSize + "&PageIndex="
				+ pageIndex + "&Mobile=" + enc(mobile) + "&clientDate="
				+ enc(clientDate) + "&version=" + enc(version) + "&token="
				+ enc(token) + "&type=" + enc(type);
	}

	/** 网点活动列表 */
	public static String SALESPROMOTION_LISTUrl(String netId, int pageSize,
			int pageIndex) {
		// netId is escaped; the paging values are appended as digits.
		return URL_CONTENT + "/netnotice/listNetNotice?netId=" + enc(netId)
				+ "&PageSize=" + pageSize + "&PageIndex=" + pageIndex;
	}

	/** 网点照片墙 */
	public static String listNetPicUrl(String netId) {
		return URL_CONTENT + "/netpic/listNetPic?netId=" + enc(netId);
	}

	/** 网点详情，type：1 营业厅小标签，2 VIP厅 */
	public static String getURL_inter_servicenet_info_new(int id, int type) {
		// Both numbers are appended as digits, so nothing needs escaping.
		return URL_CONTENT + "/servicenet/inter_servicenet_info_new?ID=" + id
				+ "&type=" + type;
	}

	/** 尊享服务列表 */
	public static String Query_VipEnjoyUrl(String province, int pageSize,
			int pageIndex) {
		return URL_CONTENT + "/vipenjoy/vipEnjoyList?Province="
				+ enc(province) + "&PageSize=" + pageSize + "&PageIndex="
				+ pageIndex;
	}

	/** 玩机攻略列表 */
	public static String getURL_RaidersList(String listId) {
		return URL_CONTENT + "/raiders/raidersList?listId=" + enc(listId);
	}

	// ---------------- 内容：热线 ----------------

	/** 热线列表，lineType：1 电信热线，2 厂商热线 */
	public static String formatHotLinesUrl(int lineType, int typeId,
			int pageSize, int pageIndex) {
		// All four values are ints, so no escaping is applied.
		return URL_CONTENT + "/line/lineList?LineType=" + lineType
				+ "&TypeId=" + typeId + "&PageSize=" + pageSize
				+ "&PageIndex=" + pageIndex;
	}

	/** 生活热线某一类的列表 */
	public static String URL_HotLinesHouseholditem(int typeId, int pageSize,
			int pageIndex) {
		// Uses lifeLineList instead of lineList and takes no line type, unlike formatHotLinesUrl.
		return URL_CONTENT + "/line/lifeLineList?TypeId=" + typeId
				+ "&PageSize=" + pageSize + "&PageIndex=" + pageIndex;
	}

	public static String getHotLinesDetailUrl(String hotlineId) {
		return URL_CONTENT + "/line/lineInfo?HotlineId=" + enc(hotlineId);
	}

	/** 手机厂商服务热线 */
	public static String getURL_getHotlineService(String brand) {
		// brand is escaped, so a brand name containing a space has + in its place.
		return URL_CONTENT + "/zhongduan/hotlineService?brand=" + enc(brand);
	}

	// ---------------- 内容：国际漫游检测 ----------------

	/** 手机终端检测，phoneModel 已由调用方转义空格 */
	public static String getTERMINALT_STRING(String countryId,
			String phoneModel) {
		// countryId is appended without enc(), like phoneModel, so it must already be safe inside
		// a URL.
		return MOBILEPHONECheck_URL + countryId + "&phoneModel=" + phoneModel;
	}

	/** UIM卡检测 */
	public static String getURL_URL_UIM_STRING(String countryId,
			String cardType) {
		// countryId goes in raw while cardType is escaped; the prefix comes from the non-final
		// UIMCardCheck_URL at call time.
		return UIMCardCheck_URL + countryId + "&cardType=" + enc(cardType);
	}
}

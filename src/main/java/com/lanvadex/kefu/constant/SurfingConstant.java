package com.lanvadex.kefu.constant;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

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

	public static WebView commonWebView;
	public static String isLogin = "1";
	public static String Know10000_Keyword = "";
	public static String loginType = "";
	public static String appFrom = "kefu";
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
	public static String UIMCardCheck_URL = "http://content.service.example:8005/public/sjkf/roamingDestination/UIMCardCheck?countryId=";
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

	/** 由键值对生成 json 参数，值为 null 时按空串 */
	private static String json(String... kv) {
		JSONObject obj = new JSONObject();
		try {
			for (int i = 0; i + 1 < kv.length; i += 2) {
				obj.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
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
		return json("mobile", mobile, "apn", apn, "brand", brand, "model",
				model, "osType", osType, "reqTime", reqTime, "version",
				version, "sign", sign, "channel", channel, "imei", imei);
	}

	/** 获取token的请求体 */
	public static String logininfo_params(String infoJson) {
		return "{\"loginInfo\":" + infoJson + "}";
	}

	public static String getParam_token(String token) {
		return json("token", token);
	}

	/** 评价列表，亦用于检查token是否有效 */
	public static String getURL_GetEstimateList(String token, String pageSize,
			String pageIndex) {
		return URL_API + "/Comment/GetEstimateList?reqParam="
				+ json("token", token, "pageSize", pageSize, "pageIndex",
						pageIndex);
	}
}

/*
 * Reads the CDMA system ID of the serving network and looks it up in a province/city/SID table
 * loaded from an asset file, to name the current province or city or to tell whether that SID
 * appears in only one table entry. Every lookup repeats the same steps: read the SID, read and
 * decode the asset, parse it into a province list, then scan cities by index. Separate helpers
 * check whether the current hour falls in a window kept in preferences and format today's weekday
 * and date. verifyIdentity resolves the phone number from the SIM's IMSI, caching it per IMSI in
 * preferences and in GlobalVar.LTEUserName, and initUserInfo relies on that value to build and
 * send its login payload.
 */
package com.lanvadex.kefu.inland_roaming;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.text.format.Time;

import com.lanvadex.kefu.bean.InlandRoamingCity;
import com.lanvadex.kefu.bean.InlandRoamingProvince;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.MD5Helper;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SIDHelper {

	private static final String TAG = "SIDHelper";

	/** 手机号码 */
	public static String number = "";

	/**
	 * Fallback window bounds, used by checkTimePeriod when the "more_time" preferences hold no
	 * stored hours.
	 */
	private static int defaultStartHour = 9;
	private static int defaultEndHour = 20;

	/**
	 * 获取SID
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static int getSid(Context context) throws Exception {

		int sid = 0;

		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int type = mTelephonyManager.getNetworkType();
		ULog.d("JWJ", "type = " + type);
		CdmaCellLocation location;
		/**
		 * 获取SID
		 * 
		 */
		location = (CdmaCellLocation) mTelephonyManager.getCellLocation();
		// If the cell location is not a CdmaCellLocation the cast above throws, and a null
		// location makes this call throw; callers catch either and return false or null.
		sid = location.getSystemId();

		return sid;
	}

	/**
	 * 获取cellID
	 */
	@SuppressWarnings("unused")
	private static int getCellId(Context context) throws Exception {
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		CdmaCellLocation location = (CdmaCellLocation) mTelephonyManager.getCellLocation();
		int cellid = location.getBaseStationId();
		// Divides the base station ID by 16 with integer division, so 4660 gives 291.
		return cellid / 16;
	}

	/**
	 * 据当前SID判断SID是否唯一 为了增加业务办理的可靠性，添加漫游省份只存在一个SID值的判断 当SID存在多处时返回false；
	 * 当SID只存在一处时返回true
	 */
	public static boolean isSidOnly(Context context) {
		int sid;
		boolean sidFlag = true;
		try {
			sid = getSid(context);
		} catch (Exception e) {
			ULog.e("JWJ", "error = " + e.toString());
			// An unreadable SID counts as not unique.
			return false;
		}

		String json = getProvinceAndCityInfo4Json(context);
		if (!TextUtil.isEmpty(json)) {
			boolean flag = false;
			List<InlandRoamingProvince> list = getProvinceList(json);
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					InlandRoamingCity city = list.get(i).getCities();
					for (int j = 0; j < city.getCities().length; j++) {
						// City and SID arrays are paired by index, so the SID at j belongs to the
						// city at j.
						if (sid == Integer.valueOf(city.getSids()[j])) {
							// A second match in any province ends the scan at once with false; a
							// single match, no match or an empty table all fall through to true.
							if (flag) {
								return false;
							}
							flag = true;
						}
					}
				}
			}
		}
		return sidFlag;
	}

	/**
	 * 据传递进来的城市名称获取省份,漫游业务当前页面专用 该函数是在getProvinceNameBySid上的修改版
	 */
	public static String getProvinceNameByCityName(Context context, String cityName) {
		String provinceName = "";
		// A null or empty name, or a null context, returns "" without reading the asset.
		if (TextUtils.isEmpty(cityName) || context == null) {
			return provinceName;
		}
		try {
			String json = getProvinceAndCityInfo4Json(context);
			if (!TextUtil.isEmpty(json)) {
				boolean flag = false;
				List<InlandRoamingProvince> list = getProvinceList(json);
				if (list != null && list.size() > 0) {

					for (int i = 0; i < list.size(); i++) {
						InlandRoamingCity city = list.get(i).getCities();
						for (int j = 0; j < city.getCities().length; j++) {
							// Matching ignores case, and the first matching city wins; both loops
							// stop through the flag.
							if (cityName.equalsIgnoreCase(city.getCities()[j])) {
								ULog.d(TAG, "您所在省为 " + list.get(i).getName());
								provinceName = list.get(i).getName();
								flag = true;
								break;
							}
						}
						if (flag) {
							break;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return provinceName;
	}

	/**
	 * 据当前SID获取省份
	 */
	public static String getProvinceNameBySid(Context context) {
		int sid;
		try {
			sid = getSid(context);
		} catch (Exception e) {
			ULog.e("JWJ", "error = " + e.toString());
			// Returns null when the SID cannot be read but "" when it is read and not found, so
			// callers can tell the two apart.
			return null;
		}
		String provinceName = "";
		String json = getProvinceAndCityInfo4Json(context);
		if (!TextUtil.isEmpty(json)) {
			boolean flag = false;
			List<InlandRoamingProvince> list = getProvinceList(json);
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					InlandRoamingCity city = list.get(i).getCities();
					for (int j = 0; j < city.getCities().length; j++) {
						if (sid == Integer.valueOf(city.getSids()[j])) {
							ULog.d(TAG, "您所在省为 " + list.get(i).getName());
							provinceName = list.get(i).getName();
							flag = true;
							break;
						}
					}
					if (flag) {
						break;
					}
				}
			}
		}
		return provinceName;
	}

	/**
	 * 据当前SID获取城市
	 */
	public static String getCityNameBySid(Context context) {
		int sid = 0;
		try {
			sid = getSid(context);
		} catch (Exception e) {
			// Same split as the province lookup: null means no SID, "" means the SID is not in the
			// table.
			return null;
		}
		String cityName = "";
		String json = getProvinceAndCityInfo4Json(context);
		if (!TextUtil.isEmpty(json)) {
			boolean flag = false;
			List<InlandRoamingProvince> list = getProvinceList(json);
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					InlandRoamingCity city = list.get(i).getCities();
					for (int j = 0; j < city.getCities().length; j++) {
						if (sid == Integer.valueOf(city.getSids()[j])) {
							ULog.d(TAG, "您所在城市为 " + city.getCities()[j]);
							cityName = city.getCities()[j];
							flag = true;
							break;
						}
					}
					if (flag) {
						break;
					}
				}
			}
		}
		return cityName;
	}

	/**
	 * Returns the whole asset decoded as GBK, or null if opening or reading fails.
	 */
	private static String getProvinceAndCityInfo4Json(Context context) {
		String fileName = "provinceandcitywithsids.txt";
		String res = null;
		try {
			InputStream in = context.getResources().getAssets().open(fileName);
			// The buffer is sized from available() and filled by a single read.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "GBK");
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Expects an object whose "province" array holds entries with "name", "cities.city" and
	 * "sids.sid"; returns null if any of these is missing or malformed.
	 */
	private static List<InlandRoamingProvince> getProvinceList(String json) {
		List<InlandRoamingProvince> list = new ArrayList<InlandRoamingProvince>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			String province = jsonObject.getString("province");
			JSONArray jsonArray = new JSONArray(province);
			for (int i = 0; i < jsonArray.length(); i++) {
				InlandRoamingProvince pro = new InlandRoamingProvince();
				InlandRoamingCity city = new InlandRoamingCity();
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				String name = jsonObject2.getString("name");
				JSONObject jsonObject3 = jsonObject2.getJSONObject("cities");
				JSONArray arr = new JSONArray(jsonObject3.getString("city"));

				JSONObject jsonObject4 = jsonObject2.getJSONObject("sids");
				JSONArray sidArr = new JSONArray(jsonObject4.getString("sid"));

				String[] cityStr = new String[arr.length()];
				String[] sidStr = new String[sidArr.length()];
				// Both arrays are filled while walking the city count, keeping each city next to
				// its SID.
				for (int j = 0; j < arr.length(); j++) {
					cityStr[j] = arr.getString(j);
					sidStr[j] = sidArr.getString(j);
				}
				city.setCities(cityStr);
				city.setSids(sidStr);
				pro.setCities(city);
				pro.setName(name);
				list.add(pro);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			ULog.d(TAG, "error = " + e.toString());
		}
		return null;
	}

	public static boolean checkTimePeriod(Context ctx) {
		boolean result = false;

		SharedPreferences more_time = ctx.getSharedPreferences("more_time", Context.MODE_PRIVATE);
		int startHour = 0;
		int endHour = 0;
		startHour = more_time.getInt("startHour", defaultStartHour);
		endHour = more_time.getInt("endHour", defaultEndHour);
		Date date = new Date();
		int date_hour = date.getHours();
		// Hours are compared as whole hours and both ends count, so the default 9 to 20 window
		// covers every minute from 9:00 to 20:59.
		if (startHour < endHour) {
			if (date_hour >= startHour && date_hour <= endHour) {
				result = true;
			} else {
				result = false;
			}
		} else if (startHour > endHour) {
			if (date_hour < startHour) {
				result = date_hour <= endHour; //已过零点，仍在结束时间前
			} else {
				// For hours at or after the start, the end is moved to the next day; start 22, end
				// 6 gives 30, a period of 8, and hour 23 gives 1 <= 8, true.
				endHour += 24; //结束时间是超过一天的，所以结束时间顺延一天
				int period = endHour - startHour;
				int result2 = date_hour - startHour;
				if (result2 <= period) {
					result = true;
				} else {
					result = false;
				}
			}
		} else {
			// Equal start and end hours are treated as an all-day window.
			result = true;
		}

		return result;
	}

	/**
	 * Builds "weekday month/day year" in GMT+8, with a space between the parts.
	 */
	public static String initTime() {
		String time = "";
		Time t = new Time("GMT+8");// 设置时区
		t.setToNow();// 取得系统时间
		int week = t.weekDay;
		switch (week) {
		case 1:
			time += "星期一";
			break;
		case 2:
			time += "星期二";
			break;
		case 3:
			time += "星期三";
			break;
		case 4:
			time += "星期四";
			break;
		case 5:
			time += "星期五";
			break;
		case 6:
			time += "星期六";
			break;
		case 0:
			time += "星期天";
			break;
		default:
			break;
		}
		time += " ";

		int day = t.monthDay;
		// Time.month is zero-based, so one is added before display.
		int month = t.month + 1;
		time += month + "/" + day + " ";

		int year = t.year;
		time += year;
		return time;
	}

	public static void initUserInfo(final Context ctx) {
		// Must run first because the signed string below reads GlobalVar.LTEUserName, which
		// verifyIdentity clears and then fills; it may still be empty when no number was resolved.
		verifyIdentity(ctx);
		String reqTime = "";

		reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");

		String apn = Tools.getApnType(ctx);
		String brand = android.os.Build.BRAND;

		String mobileType = android.os.Build.MODEL;
		String version = Tools.getClientVersion(ctx);
		String osType = "android";
		// 使用渠道号作为clientType
		String clientType = ToolsUtil.getInstance().getChannelId(ctx);
		String imei = Tools.getImei(ctx);

		// The mobile number, model, OS type, client type and key are joined into one string that
		// is passed on to the payload builder below.
		String sign = "mobile=" + GlobalVar.LTEUserName + "&mobileType=" + mobileType + "&osType=" + osType + "&clientType="
				+ GlobalVar.clientType + "&key=" + "YOUR_SIGN_KEY";
		sign = SurfingConstant.logininfo_params2(GlobalVar.LTEUserName, apn, brand, mobileType, osType, reqTime, version, sign,
				clientType, imei);
		ULog.d("tracer", "infoJson:" + sign);
		String jsonPamas = SurfingConstant.logininfo_params(sign);
		// TokenDao is only constructed when a network is available; otherwise the payload is built
		// and dropped.
		if (Tools.isNetworkAvailable(ctx)) {
			new TokenDao(ctx, jsonPamas, true);
		}
	}

	public static void verifyIdentity(final Context context) {
		// Both globals are cleared at the start, so a return before a number is resolved leaves
		// them empty.
		GlobalVar.LTEUserName = "";
		GlobalVar.LTEPassword = "";
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephonyManager.getSubscriberId() != null) {
			SharedPreferences sp = context.getSharedPreferences("prefer_floating", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed;

			/** 同一张卡已保存过手机号码时直接使用 */
			String local_imsi = sp.getString("inland_imsiTag", "");
			// A number stored for the same IMSI is reused without any network call.
			if (local_imsi.equalsIgnoreCase(mTelephonyManager.getSubscriberId())) {
				String mobile = sp.getString("inland_numberTag", "");
				if (!TextUtils.isEmpty(mobile)) {
					GlobalVar.LTEUserName = mobile;
					return;
				}
			}

			/** 仅中国电信号段 */
			// 46000 中国移动
			// 46002 中国移动
			// 46007 中国移动
			// 46001 中国联通
			// 46006 中国联通
			// 46003 中国电信
			// 46005 中国电信
			// 46011 中国电信
			if (!((mTelephonyManager.getSubscriberId().startsWith("46003")) || (mTelephonyManager.getSubscriberId().startsWith("46011")))) {
				return;
			}
			ULog.i(TAG, "imsi开始获取手机号");

			String imsi = mTelephonyManager.getSubscriberId();

			ed = sp.edit();
			// The IMSI is stored before the request, so if the lookup fails the next call finds a
			// matching IMSI with no number and requests again.
			ed.putString("inland_imsiTag", imsi);
			ed.commit();

			String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
			String _sign = "imsi=" + imsi + "&reqTime=" + reqTime + "&key=YOUR_IMSI_SIGN_KEY";
			String imsiinfo = "{\"imsi\":\"%s\",\"reqTime\":\"%s\",\"sign\":\"%s\"}";
			// The sign is the MD5 of "imsi=...&reqTime=...&key=...", sent with the IMSI and
			// request time as JSON.
			String jsonPamas = String.format(imsiinfo, imsi, reqTime, MD5Helper.MD5Encode(_sign));
			// The call returns the response body, so the calling thread waits for the request to
			// finish.
			String json = GetPostRequestAutoRefreshUtil.HttpPostRequest("http://api.example:8004/clientuni/services/user/imsi2",
					jsonPamas, context);
			if (!TextUtils.isEmpty(json)) {
				ULog.d(TAG, "json = " + json);
			} else {
				ULog.d(TAG, "json = " + "null");
			}

			JSONObject _jsonObject = null;
			String resCode = "";
			String reason = "";
			String mobile = "";
			try {
				_jsonObject = new JSONObject(json);
				// Each substring check guards the getString that follows, which would throw on a
				// missing key.
				if (json.contains("resCode")) {
					resCode = _jsonObject.getString("resCode");
				}
				if (json.contains("reason")) {
					reason = _jsonObject.getString("reason");
				}
				if (json.contains("mobile")) {
					mobile = _jsonObject.getString("mobile");
				}
				if (json.contains("key")) {
					_jsonObject.getString("key");
				}

				// Only resCode "200" together with reason "success" counts; the number is then
				// written to the application object, the global, preferences and the static number
				// field.
				if (resCode.equals("200") && reason.equals("success")) {
					// 成功
					((MyApp) context.getApplicationContext()).setUserName(mobile);
					GlobalVar.LTEUserName = mobile;
					ed = sp.edit();
					ed.putString("inland_numberTag", mobile);
					ed.commit();
					number = mobile;
					ULog.d(TAG, "vd success");
				}

			} catch (JSONException e) {
				ULog.e(TAG, "error = " + e.toString());
			}

		}
	}

}

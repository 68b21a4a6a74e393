/*
 * Static helpers that fetch JSON from HTTP endpoints through GetPostRequestAutoRefreshUtil and
 * turn it into bean lists, counts, dates or global user state. The list fetchers parse nested
 * arrays into SysNoticeImg, MyAppInfo or SysNotice objects and return whatever was collected
 * before a failure. computeTime supports getMDate by comparing timestamp strings. The two user
 * methods write to GlobalVar, the MyApp application object and MemberBaseUtil. verifyIdentity sets
 * GlobalVar.userName and GlobalVar.user_key, which are the values getUserChinessName then sends,
 * so running verifyIdentity first supplies that request.
 */
package com.lanvadex.kefu.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.MemberBaseInfo;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.bean.SysNotice;
import com.lanvadex.kefu.bean.SysNoticeImg;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.FileUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.MD5Helper;
import com.lanvadex.kefu.util.MemberBaseUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ULog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexDao {
	private static final String TAG = "IndexDao";
	/**
	 * Static, so it counts calls to getUserChinessName across the whole process; it bounds the
	 * retries on resCode 1001.
	 */
	private static int reqcount = 0;

	/**
	 * @category 获取焦点广告
	 * @param mContext
	 * @param _url
	 * @return
	 */
	public static List<SysNoticeImg> getSysNoticeImgs(Context mContext,
			String _url) {
		// Returned even when the network is down or parsing fails, so callers get an empty or
		// partial list rather than null. The response is an array of objects, and each one holds
		// its entries in an "item" string that is parsed as a second array.
		List<SysNoticeImg> mSysnoticeimgs = new ArrayList<SysNoticeImg>();
		try {
			boolean res = Tools.isNetworkAvailable(mContext);
			if (res) {
				String jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(
						_url, mContext);

				try {
					JSONArray topjsonArr = new JSONArray(jsonStr);
					for (int i = 0; i < topjsonArr.length(); i++) {
						JSONObject _jsonObject = topjsonArr.getJSONObject(i);
						// 列表的实体
						JSONArray jsonArray = new JSONArray(_jsonObject
								.getString("item"));
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject jsonObject = jsonArray.getJSONObject(j);
							SysNoticeImg mSysNoticeImg = new SysNoticeImg();
							// IMGURL is taken as a path and appended to the fixed host. A missing
							// field throws JSONException and stops the parse, keeping only the
							// entries already added.
							String url_img = "http://content.service.example:8005"
									+ (String) jsonObject.get("IMGURL");
							String titles = (String) jsonObject.get("ADDESC");
							String adaddr = (String) jsonObject.get("ADADDR");
							int type = jsonObject.getInt("type");
							int id = jsonObject.getInt("ID");

							mSysNoticeImg.setIMGURL(url_img);
							mSysNoticeImg.setTITLE(titles);
							mSysNoticeImg.setADADDR(adaddr);
							mSysNoticeImg.setTYPE(type);
							mSysNoticeImg.setID(id);

							mSysnoticeimgs.add(mSysNoticeImg);
						}
					}
					// Wraps the list with copies of its ends: [A,B,C] becomes [C,A,B,C,A], and a
					// single entry A becomes [A,A,A].
					if (mSysnoticeimgs != null && mSysnoticeimgs.size() > 0) {
						SysNoticeImg first = mSysnoticeimgs.get(0);
						SysNoticeImg last = mSysnoticeimgs.get(mSysnoticeimgs
								.size() - 1);
						mSysnoticeimgs.add(0, last);
						mSysnoticeimgs.add(first);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mSysnoticeimgs;
	}

	/**
	 * @category 获取应用信息 通过URL地址获取
	 * @param _url
	 * @param mCtx
	 * @param map
	 * @return
	 */
	public static List<MyAppInfo> getListFromUrl(String _url, Context mCtx,
			Map<String, Object> map) {
		// Returns an empty list when the request reports request_fail or comes back empty. Returns
		// a partial list if any field is missing or malformed, because every exception is caught
		// below.
		List<MyAppInfo> list = new ArrayList<MyAppInfo>();
		MyAppInfo mMyAppInfo = null;
		JSONArray jsonArr = null;
		try {
			String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url,
					map, mCtx);

			if (result.equals("request_fail") || TextUtils.isEmpty(result)) {
				return list;
			}
			// A bare object response is wrapped so both shapes go through the same array loop;
			// "{...}" becomes "[{...}]".
			if (result.startsWith("[") && result.endsWith("]")) {
				jsonArr = new JSONArray(result);
			} else {
				jsonArr = new JSONArray("[" + result + "]");
			}

			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObject = jsonArr.getJSONObject(i);
				String str_result = "";
				JSONArray arr = null;
				// The check looks at the raw response text, not at this element, so once any
				// element has the key, an element without "items" makes getString throw.
				if (result.contains("items")) {
					str_result = jsonObject.getString("items");
				}
				if (!TextUtils.isEmpty(str_result)) {
					arr = new JSONArray(str_result);
				}
				// Cleared for each outer element, so when the array holds several objects only the
				// last one's items are returned.
				list.clear();
				for (int j = 0; j < arr.length(); j++) {
					mMyAppInfo = new MyAppInfo();
					JSONObject jsonObject1 = (JSONObject) arr.get(j);
					mMyAppInfo.setApply_Id(String.valueOf(jsonObject1
							.getString("apply_id")));
					mMyAppInfo.setApp_Id(String.valueOf(jsonObject1
							.getString("app_id")));
					mMyAppInfo.setAppName(String.valueOf(jsonObject1
							.getString("name")));
					String imgUrl = String.valueOf(jsonObject1
							.getString("imgUrl"));
					mMyAppInfo.setImgUrl(imgUrl);
					mMyAppInfo.setVersionCode(String.valueOf(jsonObject1
							.getString("version")));
					mMyAppInfo.setVersionUpdateTime(String
							.valueOf(jsonObject1
									.getString("version_update_time")));

					String down_url = String.valueOf(jsonObject1
							.getString("down_url"));
					mMyAppInfo.setDownUrl(down_url);

					// size is a byte-count string parsed as a long and formatted by
					// FileUtil.FormatFileSize. A non-numeric value throws NumberFormatException,
					// which the outer handler catches.
					mMyAppInfo.setAppSize(FileUtil.FormatFileSize(Long
							.parseLong(String.valueOf(jsonObject1
									.getString("size")))));
					mMyAppInfo.setPoint(String.valueOf(jsonObject1
							.getString("point")));
					mMyAppInfo.setDownloads(String.valueOf(jsonObject1
							.getString("downloads")));
					// apkName is stored as the entry, while the JSON field named entry becomes the
					// package name.
					mMyAppInfo.setEntry(String.valueOf(jsonObject1
							.getString("apkName")));
					String entry = String.valueOf(jsonObject1
							.getString("entry"));
					mMyAppInfo.setAppPackageName(entry);
					list.add(mMyAppInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * @category 求时间差（小时）
	 * @param current_old
	 * @param old
	 * @return
	 */
	public static double computeTime(String current_old, String old) {
		// Returns current minus old in hours: negative when old is later, and 0 when a field fails
		// to parse as a number. Both strings must follow the yyyy-MM-dd HH:mm:ss positions because
		// fields are cut at fixed offsets. A string shorter than 19 characters throws
		// StringIndexOutOfBoundsException, which is not caught here.
		double h = 0;
		String old_ = old;
		String current = current_old;
		ULog.i(TAG, "current = " + current);
		try {
			// 历史
			int old_yyyy = Integer.parseInt(old_.substring(0, 4));
			int old_mm = Integer.parseInt(old_.substring(5, 7));
			int old_dd = Integer.parseInt(old_.substring(8, 10));
			int old_hh = Integer.parseInt(old_.substring(11, 13));
			int old_mi = Integer.parseInt(old_.substring(14, 16));
			int old_ss = Integer.parseInt(old_.substring(17, 19));

			// 时间
			int now_yyyy = Integer.parseInt(current.substring(0, 4));
			int now_mm = Integer.parseInt(current.substring(5, 7));
			int now_dd = Integer.parseInt(current.substring(8, 10));
			int now_hh = Integer.parseInt(current.substring(11, 13));
			int now_mi = Integer.parseInt(current.substring(14, 16));
			int now_ss = Integer.parseInt(current.substring(17, 19));

			// Both calendars take the same year offset and the month minus one, matching the
			// zero-based month field of GregorianCalendar.
			GregorianCalendar gcOld = new GregorianCalendar(
					(old_yyyy - 1900), (old_mm - 1), (old_dd), (old_hh),
					(old_mi), (old_ss));
			GregorianCalendar gcNow = new GregorianCalendar(
					(now_yyyy - 1900), (now_mm - 1), (now_dd), (now_hh),
					(now_mi), (now_ss));

			double sa = (gcNow.getTimeInMillis() - gcOld.getTimeInMillis());
			// Converts milliseconds to hours: on the same day, 10:00:00 to 13:30:00 is 12,600,000
			// ms, which gives 3.5.
			h = sa / (60 * 60 * 1000);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return h;
	}

	/**
	 * @category 获取最新日期
	 * @param maxDate
	 * @param _url
	 * @param mCtx
	 * @return
	 */
	public static String getMDate(String maxDate, String _url, Context mCtx) {
		// Starts from maxDate and returns the latest createDate later than it. maxDate comes back
		// unchanged when no item is newer, when the URL is null or when the request fails.
		String mdate = maxDate;
		try {
			if (_url != null) {
				String jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(
						_url, mCtx);
				// Wraps only when the text neither starts with [ nor ends with ], so a bare object
				// becomes a one-element array.
				if (!jsonStr.startsWith("[") && !jsonStr.endsWith("]")) {
					jsonStr = "[" + jsonStr + "]";
				}

				try {
					JSONArray jsonArr = new JSONArray(jsonStr);
					// Only the first element's items array is scanned.
					JSONObject _jsonObject = jsonArr.getJSONObject(0);
					JSONArray jsonArray = new JSONArray(
							_jsonObject.getString("items"));
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jsonObject = jsonArray.getJSONObject(j);
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String createDate = jsonObject.getString("createDate");
						// A JSON null is read back as the string "null" and skipped.
						if (!createDate.equals("null") && createDate != null) {
							Date validDate = dateFormat.parse(createDate);
							// Parsing and reformatting normalize the text to the fixed layout that
							// computeTime slices by offset.
							String _createDate = dateFormat.format(validDate);
							// computeTime(candidate, mdate) is positive when the candidate is
							// later than the current best.
							if (computeTime(_createDate, mdate) > 0) {
								mdate = _createDate;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mdate;
	}

	/**
	 * @category 获取是否有回复
	 * @param murl
	 * @return
	 */
	public static Integer getFeedBackDataFromUrl(String murl, Context mContext) {
		// Stays null when the response has no totalCount or is not a JSON object, so callers have
		// to handle a null result.
		Integer integer = null;// 总数
		String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(murl,
				mContext);
		try {
			JSONObject _jsonObject = new JSONObject(result);

			if (result.contains("totalCount")) {
				integer = Integer.parseInt(_jsonObject.getString("totalCount"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return integer;
	}

	/**
	 * @category 获取公告存储
	 * @param mContext
	 * @param dataArrayList
	 * @param _url
	 * @return
	 */
	public static int addItemToNoticeArrayList(Context mContext,
			ArrayList<SysNotice> dataArrayList, String _url) {
		String jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url,
				mContext);
		// Appends parsed notices to the caller's list and returns the page count. Returns 0 when
		// parsing fails before a totalCount is read.
		int maxPage = 0;
		try {
			int amount = 4;
			JSONArray jsonArr = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject _jsonObject = jsonArr.getJSONObject(i);
				// 最新总页数
				int totalCount = Integer.parseInt(_jsonObject
						.getString("totalCount"));
				// Ceiling division by the page size of 4: totalCount 9 gives 9/4+1 = 3 pages, and
				// 8 gives 2. With several outer elements, the last one's count wins.
				if (totalCount % amount > 0) {
					maxPage = totalCount / amount + 1;
				} else {
					maxPage = totalCount / amount;
				}
				// 列表的实体
				JSONArray jsonArray = new JSONArray(
						_jsonObject.getString("item"));
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					String rn = jsonObject.getString("ID");
					// TITLE, CREATETIME and pic are cast to String, so a non-string value throws
					// ClassCastException, which the JSONException handler does not catch.
					String title = (String) jsonObject.get("TITLE");
					String ctt = jsonObject.getString("CONTENT");
					String createtime = (String) jsonObject.get("CREATETIME");
					String pic = (String) jsonObject.get("pic");
					SysNotice mSysNotice = new SysNotice();
					mSysNotice.setTitle(title);
					mSysNotice.setRn(rn);
					mSysNotice.setCreatetime(createtime);
					mSysNotice.setCtt(ctt);
					mSysNotice.setPic(pic);

					dataArrayList.add(mSysNotice);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return maxPage;
	}

	/**
	 * @category 获取用户中文姓名，以及获取用户级别
	 * @param mContext
	 * @param mHandler
	 * @param memberservice
	 */
	public static void getUserChinessName(Context mContext, Handler mHandler,
			MemberBaseUtil memberservice) {
		// Sends the stored key and mobile number, and sets the user name and level on success. It
		// ends by posting message 40089007 to mHandler, either directly or through the retried
		// call.
		SharedPreferences spf_userInfo = mContext.getSharedPreferences(
				"spf_userInfos", Context.MODE_PRIVATE);
		TelephonyManager telManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String json = "";
		/** 获取用户中文名,参数 */
		String key = GlobalVar.user_key;
		String mobile = GlobalVar.userName;
		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		String infos = "{\"key\":\"%s\",\"mobile\":\"%s\",\"reqTime\":\"%s\",\"sign\":\"%s\","
				+ "\"apn\":\"%s\"}";
		// The sign field is sent empty and the APN type is upper-cased.
		String jsonPamas = String.format(infos, key, mobile, reqTime, "",
				Tools.getApnType(mContext).toUpperCase());
		json = GetPostRequestAutoRefreshUtil.HttpPostRequest(
				"http://app.service.example:8004/clientuni/services/user/custInfo", jsonPamas,
				mContext);
		ULog.i(TAG, "http获取用户姓名--->  " + json);

		JSONObject _jsonObject;

		String resCode = "";
		String reason = "";
		String userName = "";
		String userLevel = "";
		try {
			// Incremented before parsing, so every attempt counts toward the retry limit.
			reqcount++;
			_jsonObject = new JSONObject(json);
			// Fields are read only when their names appear in the raw text; otherwise they stay
			// empty strings, so the comparisons below never see null.
			if (json.contains("resCode")) {
				resCode = _jsonObject.getString("resCode");
			}
			if (json.contains("reason")) {
				reason = _jsonObject.getString("reason");
			}
			if (json.contains("userName")) {
				userName = _jsonObject.getString("userName");
			}
			if (json.contains("userLevel")) {
				userLevel = _jsonObject.getString("userLevel");
			}
			// Only resCode 200 with reason success updates the user; an empty userLevel keeps the
			// previous GlobalVar.userLevel.
			if (resCode.equals("200") && reason.equals("success")) {
				((MyApp) mContext.getApplicationContext()).setUser(userName);
				GlobalVar.user = userName;
				if (!TextUtils.isEmpty(userLevel)) {
					GlobalVar.userLevel = userLevel;
				}
				SharedPreferences.Editor editor = spf_userInfo.edit();
				editor.putString("_user", GlobalVar.user);
				// commit writes the preference synchronously.
				editor.commit();
				// 保存本机号码获取到的客户姓名，以及客户级别到数据库当中
				memberservice.save(new MemberBaseInfo(GlobalVar.userName,
						GlobalVar.user, GlobalVar.userLevel, ""));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 返回1001时最多重试两次
		if (resCode.equals("1001")) {
			if (reqcount <= 2) {
				ULog.i(TAG, "再次获取用户名");
				getUserChinessName(mContext, mHandler, memberservice);
			} else {
				mHandler.sendEmptyMessage(40089007);
			}
		} else {
			mHandler.sendEmptyMessage(40089007);
		}

	}

	/**
	 * @category 判断是否是电信用户
	 * @param mContext
	 * @param memberservice
	 */
	public static void verifyIdentity(Context mContext,
			MemberBaseUtil memberservice) {

		// Runs only when the subscriber ID starts with 46003 or is null; any other ID leaves all
		// state untouched.
		String json = "";
		ULog.i(TAG, "imsi开始获取手机号");
		TelephonyManager telManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		/**
		 * 1、不同家的sim运营商返回非null运营商名；中国移动~46000，中国联通~46001，中国电信~46003<br>
		 * 2、运营商编码非null&&startWith(“46003”); 或者 运营商名返回null(模拟器imsi为null)<br>
		 * 若满足条件1或2--->网络请求，失败时从数据库按imsi查找号码
		 */
		if ((telManager.getSubscriberId() != null && telManager
				.getSubscriberId().startsWith("46003"))
				|| (telManager.getSubscriberId() == null)) {
			String imsi = telManager.getSubscriberId();
			String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
			// The sign is the MD5 of the imsi= and reqTime= pairs joined with no separator. With a
			// null IMSI, the text null appears in both the sign and the JSON.
			String sign = "imsi=" + imsi + "reqTime=" + reqTime;
			String imsiinfo = "{\"imsi\":\"%s\",\"reqTime\":\"%s\",\"sign\":\"%s\"}";
			String jsonPamas = String.format(imsiinfo, imsi, reqTime,
					MD5Helper.MD5Encode(sign));
			json = GetPostRequestAutoRefreshUtil.HttpPostRequest(
					"http://app.service.example:8004/clientuni/services/user/imsi",
					jsonPamas, mContext);

			JSONObject _jsonObject;

			String resCode = "";
			String reason = "";
			String mobile = "";
			String user_key = "";

			try {
				_jsonObject = new JSONObject(json);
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
					user_key = _jsonObject.getString("key");
				}
				// On success, the returned mobile number and key become the global identity that
				// getUserChinessName sends.
				if (resCode.equals("200") && reason.equals("success")) {
					((MyApp) mContext.getApplicationContext())
							.setUserName(mobile);
					GlobalVar.userName = mobile;
					GlobalVar.user_key = user_key;
				} else {
					// On a rejected reply, the number is looked up in the local store by IMSI, but
					// only when an IMSI exists. The application object's user name is left as it
					// was.
					if ((telManager.getSubscriberId() != null && telManager
							.getSubscriberId().startsWith("46003"))) {
						GlobalVar.userName = memberservice
								.findPhoneNumByImsi(telManager
										.getSubscriberId());
					}
				}
			} catch (JSONException e) {
				// A reply that is not JSON falls back to the stored number for both GlobalVar and
				// the application object, even when the IMSI is null.
				e.printStackTrace();
				GlobalVar.userName = memberservice.findPhoneNumByImsi(telManager
						.getSubscriberId());
				((MyApp) mContext.getApplicationContext())
						.setUserName(memberservice.findPhoneNumByImsi(telManager
								.getSubscriberId()));
			}
			// The saved record uses the application object's user name, which can differ from
			// GlobalVar.userName after the rejected-reply branch.
			ULog.i(TAG, "获取到手机号-->  "
					+ ((MyApp) mContext.getApplicationContext()).getUserName());
			// 保存本机号码获取到的客户姓名，以及客户级别到数据库当中
			// 第4个参数总是""
			memberservice.save(new MemberBaseInfo(((MyApp) mContext
					.getApplicationContext()).getUserName(), GlobalVar.user,
					GlobalVar.userLevel, ""));
		}
	}
}

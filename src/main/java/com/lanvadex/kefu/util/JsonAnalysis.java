/*
 * Turns JSON response strings from the service into bean lists, single values, or flags and
 * settings stored in static fields of SurfingConstant, all through one shared instance from
 * getInstance. Most responses are expected as a JSON array, and only its first element is read.
 * Each parser catches parse errors, prints the stack trace and falls back to an empty list, null,
 * zero, an empty string or an empty bean. Some methods return nothing and only write
 * SurfingConstant fields, so callers read the result from there. parseHotlineInfoListJson reads
 * GlobalVar.hotlineIndex, so that index must be set before the call.
 */
package com.lanvadex.kefu.util;

import android.os.Build;

import com.lanvadex.kefu.bean.HotLineDetailInfo;
import com.lanvadex.kefu.bean.HotLineInfo;
import com.lanvadex.kefu.bean.HotlineLifeSubInfo;
import com.lanvadex.kefu.bean.Phone;
import com.lanvadex.kefu.bean.Tariff;
import com.lanvadex.kefu.bean.UIMCardInfo;
import com.lanvadex.kefu.constant.SurfingConstant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAnalysis {

	/**
	 * Shared instance; stays null until the first getInstance call creates it.
	 */
	private static JsonAnalysis jsonAnalysis = null;

	/**
	 * Creates the instance on the first call, and every later call returns that same object.
	 */
	public static JsonAnalysis getInstance() {

		if (jsonAnalysis == null) {
			jsonAnalysis = new JsonAnalysis();
		}
		return jsonAnalysis;
	}

	/**
	 * Returns the top-level resCode as a string. It returns "" when the input is empty, is not a
	 * JSON object, or has no resCode.
	 */
	public String getCodeString(String jsonString) {
		try {
			if (!TextUtil.isEmpty(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				return jsonObject.getString("resCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Same lookup as getCodeString but as an int; every failure path returns 0, so a failure
	 * cannot be told apart from a real code of 0.
	 */
	public int getCodeInt(String jsonString) {
		try {
			if (!TextUtil.isEmpty(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				return jsonObject.getInt("resCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 解析countryInfo方法
	 * 
	 * @param jsonData
	 */
	@SuppressWarnings("unused")
	public void parseCountryInFoJson(String jsonData) {
		try {
			if (!TextUtil.isEmpty(jsonData)) {
				JSONArray jsonArray = new JSONArray(jsonData);
				ULog.e("JsonAnalysis", "jsonArray:" + jsonArray.toString());
				// Only the first array element is used. If it or its countryInfo object is
				// missing, the next call throws a NullPointerException, which the catch-all below
				// swallows.
				JSONObject temp = jsonArray.optJSONObject(0);
				JSONObject o = temp.optJSONObject("countryInfo");

				// Every key is read before any SurfingConstant field is written, so one missing
				// key aborts the method and leaves all the globals unchanged. countryId is only
				// logged.
				String countryId = o.getString("countryId");
				String countryCode = o.getString("countryCode");

				String networkModelDef = o.getString("networkModelDef");
				String networkModel = o.getString("networkModel");
				String frequencyRange = o.getString("frequencyRange");
				String accessCode = o.getString("accessCode");
				String embConsPhone = o.getString("embConsPhone");
				String cardType = o.getString("cardType");
				ULog.e("JsonAnaly", "countryId;" + countryId + " countryCode:"
						+ countryCode + " networkModelDef:" + networkModelDef
						+ " networkModel:" + networkModel + " frequencyRange:"
						+ frequencyRange + " accessCode:" + accessCode
						+ " embConsPhone:" + embConsPhone);

				SurfingConstant.COUNTRYCODE = countryCode + "";
				SurfingConstant.ACCESSCODE = accessCode + "";
				SurfingConstant.networkModel = networkModel + "";
				SurfingConstant.networkModelDef = networkModelDef + "";
				SurfingConstant.frequencyRange = frequencyRange + "";
				SurfingConstant.embConsPhone = embConsPhone + "";

				// 解析cardType 一卡多号的判断
				if (cardType.contains(",")) {
					String t[] = cardType.split("\\,");
					cardType = t[0];
				} else if (cardType.contains("，")) {
					String t[] = cardType.split("\\，");
					cardType = t[0];
				}
				SurfingConstant.cardType = cardType + "";

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 解析cardType返回值的Json串
	 * 
	 * @param jsonData
	 * @return
	 */
	public ArrayList<Tariff> parseCardTypeJson(String jsonData) {
		// The list is created before parsing, so empty input or a failure before the loop returns
		// an empty list. If an item fails partway through, the items already added are still
		// returned.
		ArrayList<Tariff> cardTypeList = new ArrayList<Tariff>();
		try {
			if (!TextUtil.isEmpty(jsonData)) {
				JSONObject jsonObject = new JSONObject(jsonData);
				JSONObject object = jsonObject.getJSONObject("resInfo");
				JSONArray array = object.getJSONArray("items");
				for (int i = 0; i < array.length(); i++) {
					JSONObject temp = (JSONObject) array.opt(i);
					String callLocal = temp.getString("call");// 本地主叫本地通话
					String smsBack = temp.getString("smsSendBack");// 短信返回
					String smsRec = temp.getString("smsReceive");// 短信接受
					String name = temp.getString("operatorName");
					String called = temp.getString("called");// 本地被叫
					String callBack = temp.getString("callBack");// 闭合回拨
					String callOther = temp.getString("callOther");// 国际主叫
					String smsOther = temp.getString("smsSendOther");// 短信发送国际
					String cdma1x = temp.getString("CDMA1X");// 电信3G cdma2000
					String GPRS = temp.getString("GPRS");
					String Is4area = temp.getString("Is4area");
					Tariff t = new Tariff();
					t.setGPRS(GPRS);
					t.setCDMA1X(cdma1x);
					t.setOperator(name);
					t.setCallLocal(callLocal);
					t.setCallBack(callBack);
					t.setCallOther(callOther);
					t.setCalled(called);
					t.setSmsBack(smsBack);
					t.setSmsOther(smsOther);
					t.setSmsRec(smsRec);
					t.setIs4area(Is4area);
					// mifiExpenses is optional; every other key above is required and throws if
					// absent.
					if (temp.has("mifiExpenses")) {
						String mifiExpenses = temp.getString("mifiExpenses");
						t.setMIFI(mifiExpenses);
					}
					cardTypeList.add(t);
				}
				return cardTypeList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cardTypeList;

	}

	/**
	 * 解析PhoneInfo返回值的Json串
	 * 
	 * @param PhoneType
	 * @return
	 */
	public ArrayList<Phone> parsePhoneInfoJson(String PhoneType) {
		// Returns a one-element list only when the first array element has resCode "200". It
		// returns null for any other code, for empty input and for parse errors.
		ArrayList<Phone> phoneList = new ArrayList<Phone>();

		try {
			if (!TextUtil.isEmpty(PhoneType)) {
				JSONArray jsonArray = new JSONArray(PhoneType);

				ULog.e("JsonAnalysis", "jsonArray:" + jsonArray.toString());
				JSONObject jsonObject = (JSONObject) jsonArray.opt(0);
				String code = jsonObject.getString("resCode");
				if ("200".equals(code)) {
					JSONObject phoneInfo = jsonObject
							.getJSONObject("phoneInfo");

					String networkModel = phoneInfo.getString("networkModel");
					String frequencyRange = phoneInfo
							.getString("frequencyRange");
					String standbyType = phoneInfo.getString("standbyType");

					ULog.e("JsonAnalysis", "networkModel:" + networkModel
							+ " frequencyRange:" + frequencyRange);
					Phone phone = new Phone();
					phone.setFrequencyRange(frequencyRange + "");
					phone.setNetworkModel(networkModel + "");
					// The product model comes from the device itself, not from the response.
					phone.setProductModel(Build.MODEL);// 查询的即本机型号
					phone.setStandbyType(standbyType);
					phoneList.add(phone);
					SurfingConstant.isFindPhone = true;
					return phoneList;

				} else {
					// isFindPhone is only updated once resCode has been read; on a parse error it
					// keeps its previous value.
					SurfingConstant.isFindPhone = false;
					return null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 解析UIM卡信息Json串
	 * 
	 * @param UIMString
	 */
	public void parseUIMInfoJson(String UIMString) {

		try {
			// There is no empty-input check here; a JSONException leaves every flag unchanged.
			JSONObject jsonObject = new JSONObject(UIMString);
			int resCode = jsonObject.getInt("resCode");
			if (resCode == 200) {
				String attrName = jsonObject.getString("attrName");
				String attrValue = jsonObject.getString("attrValue");
				if (!TextUtil.isEmpty(attrValue)) {
					// 如果前5位是20404表示是新卡
					if (attrValue.substring(0, 5).contains("20404")) {
						SurfingConstant.isNewUIMCard = true;
					} else {
						SurfingConstant.isNewUIMCard = false;

					}
				}
				SurfingConstant.isLoadUIMInFo = true;

				SurfingConstant.LOADUIMINFOSUCCEED = true;
			} else {
				SurfingConstant.LOADUIMINFOSUCCEED = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过新UIM卡获取号码信息接口 解析返回结果
	 * 
	 * @param infoObject
	 */
	public void parseUIMInfoJsonNew(UIMCardInfo infoObject) {

		try {
			if (null != infoObject) {
				// Success is decided by resDesc being exactly "SUCCESS". Any other value, or a
				// null infoObject, clears LOADUIMINFOSUCCEED and leaves UIMCardType and
				// isNewUIMCard untouched.
				if ("SUCCESS".equals(infoObject.getResDesc())) {
					SurfingConstant.UIMCardType = infoObject.getCardType();
					// 卡类型为"2"时标记为新卡
					if ("2".equals(infoObject.getCardType())) {
						SurfingConstant.isNewUIMCard = true;
					} else {
						SurfingConstant.isNewUIMCard = false;
					}
					SurfingConstant.LOADUIMINFOSUCCEED = true;
				} else {
					SurfingConstant.LOADUIMINFOSUCCEED = false;
				}

			} else {
				SurfingConstant.LOADUIMINFOSUCCEED = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析msg.html的Json串
	 * 
	 * @param jsonData
	 * @return
	 */
	public String parseMsgHtmlJson(String jsonData) {

		// Stays null if the input fails to parse or has no content key.
		String url = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			url = jsonObject.getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;

	}

	/**
	 * 解析热门业务列表的Json串
	 * 
	 * @param jsonStr
	 * @return
	 */
	public ArrayList<HotLineInfo> parseHotlineInfoListJson(String jsonStr) {
		ArrayList<HotLineInfo> hotLineInfoList = new ArrayList<HotLineInfo>();
		try {
			JSONArray tempjsonArray = new JSONArray(jsonStr);
			JSONObject temp = tempjsonArray.getJSONObject(0);
			JSONArray jsonArray = null;
			// Indexes 0 and 1 both read "lineList" and map each item with JSONUtil. Index 2 reads
			// "items" and copies only id and typeName into a fresh bean.
			if (GlobalVar.hotlineIndex == 0) {
				jsonArray = temp.getJSONArray("lineList");
			} else if (GlobalVar.hotlineIndex == 1) {
				jsonArray = temp.getJSONArray("lineList");
			} else if (GlobalVar.hotlineIndex == 2) {
				jsonArray = temp.getJSONArray("items");
			}
			// A JSONException on any item stops the loop, and the items already parsed are
			// returned.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				HotLineInfo mHotLineInfo = new HotLineInfo();

				if (GlobalVar.hotlineIndex == 0 || GlobalVar.hotlineIndex == 1) {
					JSONUtil jsonUtil = new JSONUtil<HotLineInfo>();
					mHotLineInfo = (HotLineInfo) jsonUtil.JsonStrToObject(
							jsonObject.toString(), HotLineInfo.class);
				} else if (GlobalVar.hotlineIndex == 2) {
					mHotLineInfo.setHotlineId(jsonObject.getString("id"));
					mHotLineInfo.setHotlineName(jsonObject
							.getString("typeName"));
				}
				hotLineInfoList.add(mHotLineInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return hotLineInfoList;
	}

	/**
	 * 解析生活服务列表的Json串
	 * 
	 * @param jsonStr
	 * @return
	 */
	public ArrayList<HotlineLifeSubInfo> parseLineInfoListJson(String jsonStr) {
		ArrayList<HotlineLifeSubInfo> list = new ArrayList<HotlineLifeSubInfo>();
		try {
			JSONArray tempjsonArray = new JSONArray(jsonStr);
			JSONObject temp = tempjsonArray.getJSONObject(0);
			// items is read as text and parsed again, so an array value works here (getString
			// returns its JSON text), and so does a string that holds array JSON.
			JSONArray jsonArray = new JSONArray(temp.getString("items"));

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				HotlineLifeSubInfo mHotlineLifeSubInfo = new HotlineLifeSubInfo();
				// Each array element is turned back into JSON text and mapped onto a
				// HotlineLifeSubInfo by JSONUtil.
				JSONUtil jsonUtil = new JSONUtil<HotlineLifeSubInfo>();
				mHotlineLifeSubInfo = (HotlineLifeSubInfo) jsonUtil
						.JsonStrToObject(jsonObject.toString(),
								HotlineLifeSubInfo.class);

				list.add(mHotlineLifeSubInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * 解析总条数的Json串
	 * 
	 * @param jsonStr
	 * @return
	 */
	public int parseTotalCountJson(String jsonStr) {
		int totalCount = 0;
		try {
			JSONArray tempjsonArray = new JSONArray(jsonStr);
			JSONObject temp = tempjsonArray.getJSONObject(0);
			// totalCount is read as a string and converted; a JSON parse failure leaves the result
			// at 0.
			String total = temp.getString("totalCount");
			totalCount = Integer.parseInt(total);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return totalCount;

	}

	/**
	 * 解析热线详情的Json串
	 * 
	 * @param jsonStr
	 * @return
	 */
	public HotLineDetailInfo parseHotLineDetailInfoJson(String jsonStr) {
		// This empty bean is returned if any step below throws, because the catch here takes every
		// Exception.
		HotLineDetailInfo mHotLineDetailInfo = new HotLineDetailInfo();

		try {
			JSONArray tempjsonArray = new JSONArray(jsonStr);
			JSONObject temp = tempjsonArray.getJSONObject(0);
			// Wraps the resInfo text in brackets so it parses as a one-element array; for example
			// {"a":1} becomes [{"a":1}], and element 0 is then mapped by JSONUtil.
			String jsonArraytemp = "[" + temp.getString("resInfo") + "]";

			JSONArray JSONArraytemp = new JSONArray(jsonArraytemp);
			JSONObject jsonObject = JSONArraytemp.getJSONObject(0);

			JSONUtil jsonUtil = new JSONUtil<HotLineDetailInfo>();
			mHotLineDetailInfo = (HotLineDetailInfo) jsonUtil.JsonStrToObject(
					jsonObject.toString(), HotLineDetailInfo.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mHotLineDetailInfo;

	}

}

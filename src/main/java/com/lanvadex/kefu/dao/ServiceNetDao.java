/*
 * Fetches JSON from the customer-service backend and turns it into bean lists for VIP halls,
 * nearby and searched service halls, Wi-Fi points, regions, brands and map results, and also
 * builds the query URLs those lookups use. Request methods fetch text through the refresh
 * utilities, parse it with org.json, and report back through the caller's Handler: empty or
 * "error" replies are signalled with a message code, and most parsers post message 567 with the
 * server's total count in arg1 before returning their list. Every member used by the request
 * methods is static, including the Context set by the constructor, the last total counts and the
 * last map lists, so an instance must be built before any request runs and later calls overwrite
 * the fields earlier calls left behind. The fetches and the image download block until the reply
 * is read, so callers run them on a background thread.
 */
package com.lanvadex.kefu.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.CSNetInfo;
import com.lanvadex.kefu.bean.City;
import com.lanvadex.kefu.bean.HomeIco;
import com.lanvadex.kefu.bean.NearListDetail;
import com.lanvadex.kefu.bean.Province;
import com.lanvadex.kefu.bean.ResultWifiPoint;
import com.lanvadex.kefu.bean.ServerBranchInfo;
import com.lanvadex.kefu.bean.ServiceNetInfo;
import com.lanvadex.kefu.bean.VIPHallDataInfo;
import com.lanvadex.kefu.bean.WifiPointInfo;
import com.lanvadex.kefu.map.MapListInfo;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.ULog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceNetDao {

    /**
     * Read by every request method but assigned only in the constructor, so all static calls use
     * the context of the most recently constructed instance, and calls made before any
     * construction pass a null context.
     */
    private static Context mContext;

    static SharedPreferences sharedata = null;

    private static int maxPage = 0;
    /**
     * Total count from the last getDataCSArrayList reply; it is what that method sends in arg1 of
     * message 567.
     */
    private static int totalCountCS = 0;
    private static int amount = 4;
    /**
     * Total count from the last VIP reply. Because it is static, a call that fails before reading
     * totalCount still reports the value the previous call stored.
     */
    private static int totalCountVip = 0;
    /**
     * Shared by getDataArrayListZb and getDataArrayList, so the 567 message of one can carry the
     * count last stored by the other when its own parse stops before reaching totalCount.
     */
    private static int totalCountCT = 0;

    private int mPage = 1;
    // 北京定位后定位到的城市
    private static final String BEIJING_CITYCODE = "010";
    // 重庆定位后定位到的城市
    private static final String CHONGQING_CITYCODE = "023";
    // 上海定位后定位到的城市
    private static final String SHANGHAI_CITYCODE = "021";
    // 天津定位后定位到的城市
    private static final String TIANJIN_CITYCODE = "022";

    /**
     * Replaced with a fresh list on each cityStringData call and returned directly, so the field
     * always refers to the most recent result.
     */
    private static List<String> city_ListstrReq;
    /**
     * Replaced with a fresh list on each brandStringData call and returned directly, the same way
     * as city_ListstrReq.
     */
    private static List<String> brandListReq;

    public static final int VIPDATA_THREAD = 307;
    /**
     * Message code getImageFromUrl uses when posting a decoded bitmap.
     */
    public static final int VIPIMAGE_THREAD = 308;

    /**
     * Holds the bitmap from the latest getImageFromUrl call; each download overwrites it.
     */
    private static Bitmap mBitmap = null;

    /**
     * Reset by both map parsers; only paseMapDataFromHB adds entries to it.
     */
    private static ArrayList<MapListInfo> mapList;

    /**
     * Scratch fields that paseMapDataFromHB overwrites for each element; after a call they hold
     * the values of the last element.
     */
    private static String mName;
    private static String mAddr;
    private static String mPoiid;
    private static String mCoord;
    private static String mDistance;

    /**
     * Scratch fields that parseMapData overwrites for each branch; after a call they hold the last
     * branch's values.
     */
    private static String yyt_ID;
    private static String yyt_name;
    private static String yyt_tel;
    private static String yyt_address;
    private static String yyt_tradeTime;
    private static String yyt_tradeEcycle;
    private static String yyt_distance;
    private static String yyt_logo;

    private static String mPPName;

    /**
     * Rebuilt by each map parser and returned as is, so the list a caller receives is this field's
     * list until the next parse replaces it.
     */
    private static ArrayList<ServiceNetInfo> serviceNetLocationInfos;

    /**
     * Stores the context in the static field, so constructing any instance changes the context for
     * every later static call.
     */
    public ServiceNetDao(Context mContext) {
        ServiceNetDao.mContext = mContext;
    }

    /**
     * 线下vip
     * 
     * @param _url
     * @param mHandler
     * @param mImageQKHandler
     * @return
     */
    public static ArrayList<VIPHallDataInfo> getDataVIPArrayList(String _url, Handler mHandler, Handler mImageQKHandler) {
        // On an empty reply it sends 1, and on the literal "error" it sends 2, to mImageQKHandler,
        // then returns null; these early returns skip the 567 message. A readable reply sends 0
        // first and then fills the list item by item, so an exception partway through is caught
        // and the items parsed so far are returned.
        ArrayList<VIPHallDataInfo> list = null;
        JSONArray jsonArr = null;
        JSONObject _jsonObject;

        try {
            String resultData = RequestRefreshUtil.HttpGetRequest(_url, mContext, mImageQKHandler, 0, 1);
            ULog.d("chenggs", "vip数据请求resultData:" + resultData);

            if (!TextUtils.isEmpty(resultData) && !"error".equals(resultData)) {
                list = new ArrayList<VIPHallDataInfo>();
                jsonArr = new JSONArray(resultData);
            } else if ("error".equals(resultData)) {
                mImageQKHandler.sendEmptyMessage(2);
                return list;
            } else {
                mImageQKHandler.sendEmptyMessage(1);
                return list;
            }
            // Sent before any parsing, so the image handler sees success even if the JSON that
            // follows fails to parse.
            mImageQKHandler.sendEmptyMessage(0);

            // The reply is an array of page objects, each with totalCount and an items array. With
            // several pages totalCountVip ends up holding the last page's value, and all pages'
            // items go into one list.
            for (int i = 0; i < jsonArr.length(); i++) {
                _jsonObject = jsonArr.getJSONObject(i);
                String total = _jsonObject.getString("totalCount");
                totalCountVip = Integer.parseInt(total);

                // items is read as text and parsed again as an array, so it may arrive either as a
                // nested array or as a string containing one.
                JSONArray jsonArray = new JSONArray(_jsonObject.getString("items"));
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);

                    int netid = -1;
                    if (jsonObject.getString("id") != null) {
                        netid = Integer.parseInt(jsonObject.getString("id"));
                    }

                    String linknum = jsonObject.getString("linknum");
                    String vipaddress = jsonObject.getString("vipaddress");
                    String vipname = jsonObject.getString("vipname");
                    String linkman = jsonObject.getString("linkman");
                    String vipPicUrl = jsonObject.getString("vipImg");

                    // A missing or blank VIPLEVEL leaves -1. A non-numeric value throws
                    // NumberFormatException, which the first catch below handles, ending the whole
                    // parse with the list built so far.
                    int viplevel = -1;
                    String tag = "VIPLEVEL";
                    if (jsonObject.has(tag)) {
                        String strViplevel = jsonObject.getString(tag);
                        if (strViplevel != null && strViplevel.trim().length() > 0) {
                            viplevel = Integer.parseInt(strViplevel.trim());
                        }
                    }

                    // VIPTYPE defaults to 1 when absent or blank, and is trimmed before parsing.
                    // For example, "2 " becomes 2, which is the only value that makes the START
                    // and END fields below get read.
                    int viptype = 1;
                    tag = "VIPTYPE";
                    if (jsonObject.has(tag)) {
                        String strViptype = jsonObject.getString(tag);
                        if (strViptype != null && strViptype.trim().length() > 0) {
                            viptype = Integer.parseInt(strViptype.trim());
                        }
                    }

                    // 定时营销开始时间，仅在类型为2时读取
                    String start = "";
                    // 定时营销结束时间，仅在类型为2时读取
                    String end = "";
                    // For any type other than 2, start and end stay empty strings even if the
                    // reply carries START and END.
                    if (viptype == 2) {
                        tag = "START";
                        if (jsonObject.has(tag)) {
                            start = jsonObject.getString(tag);
                        }

                        tag = "END";
                        if (jsonObject.has(tag)) {
                            end = jsonObject.getString(tag);
                        }
                    }

                    VIPHallDataInfo vipHallInfo = new VIPHallDataInfo();
                    vipHallInfo.setVipId(netid);
                    vipHallInfo.setLinkMan(linkman);
                    vipHallInfo.setLinkNum(linknum);
                    vipHallInfo.setVipAddress(vipaddress);
                    vipHallInfo.setVipName(vipname);
                    vipHallInfo.setVipImageUrl(vipPicUrl);
                    vipHallInfo.setViplevel(viplevel);
                    vipHallInfo.setViptype(viptype);
                    vipHallInfo.setStart(start);
                    vipHallInfo.setEnd(end);
                    list.add(vipHallInfo);
                }

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on success and after any caught exception. arg1 is the static count, which may
        // still hold the previous call's value if this reply failed before its totalCount was
        // read.
        Message msg = Message.obtain(mHandler, 567, ServiceNetDao.totalCountVip, 0);
        mHandler.sendMessage(msg);

        return list;
    }

    /**
     * 周边营业厅
     * 
     * @param _url
     * @param mHandler
     * @return
     */
    public static ArrayList<ServiceNetInfo> getDataArrayListZb(String _url, Handler mHandler) {
        // Parses the same reply shape as getDataArrayList, but it also reads the DISTINCE distance
        // and sends no extra code on a JSONException. An empty reply that is not "error" leaves
        // both list and jsonArr null, so the loop is skipped, 567 is still sent and null is
        // returned. An "error" reply sends 1002 and returns null without 567.
        ArrayList<ServiceNetInfo> list = null;
        List<String> listImgUrl = new ArrayList<String>();
        JSONArray jsonArr = null;
        JSONObject _jsonObject;

        try {
            String resultData = RequestRefreshUtil.HttpGetRequest(_url, mContext, mHandler, 1000, 1001);
            ULog.d("tonglibo", "周边搜索->" + resultData);

            if (!TextUtils.isEmpty(resultData) && !"error".equals(resultData)) {
                list = new ArrayList<ServiceNetInfo>();
                jsonArr = new JSONArray(resultData);
            } else if ("error".equals(resultData)) {
                mHandler.sendEmptyMessage(1002);
                return list;
            }

            // The jsonArr null check is what lets an empty reply fall through to the 567 message
            // without a NullPointerException.
            for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
                _jsonObject = jsonArr.getJSONObject(i);
                String total = _jsonObject.getString("totalCount");
                totalCountCT = Integer.parseInt(total);
                // Each page's yytList is read as text and parsed again; the halls of all pages go
                // into one flat list.
                JSONArray jsonArray = new JSONArray(_jsonObject.getString("yytList"));
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    // 存放信息
                    List<HomeIco> listHomeico_temp = new ArrayList<HomeIco>();

                    // getJSONArray throws JSONException when listHomeIco is missing, and that
                    // abandons every hall still unparsed, so the key is required on every hall.
                    JSONArray jsonArrayHomeico = jsonObject.getJSONArray("listHomeIco");
                    if (jsonArrayHomeico != null) {
                        for (int k = 0; k < jsonArrayHomeico.length(); k++) {
                            JSONObject jsonObjectHomeico = jsonArrayHomeico.getJSONObject(k);
                            if (jsonObjectHomeico != null) {
                                HomeIco homeico = new HomeIco();
                                homeico.setIconame(jsonObjectHomeico.getString("iconame"));
                                homeico.setSummary(jsonObjectHomeico.getString("summary"));
                                homeico.setUrl(jsonObjectHomeico.getString("url"));
                                listHomeico_temp.add(homeico);
                            }
                        }
                    }

                    // A non-numeric ID throws NumberFormatException. This method catches only
                    // JSONException, so that exception reaches the caller and no 567 message is
                    // sent.
                    int netid = -1;
                    if (jsonObject.getString("ID") != null) {
                        netid = Integer.parseInt(jsonObject.getString("ID"));
                    }
                    String netNum = jsonObject.getString("YYT_TEL");
                    String netAddress = jsonObject.getString("YYT_ADDRESS");
                    String netName = jsonObject.getString("YYT_NAME");
                    String netTime = jsonObject.getString("YYT_TRADETIME");
                    String mNetCricle = jsonObject.getString("YYT_TRADECYCLE");
                    String netImageLogoUrl = jsonObject.getString("YYT_LOGO");
                    // The distance is read from the reply key DISTINCE exactly as spelled there
                    // and stored as text through setNetDistance.
                    String netDistance = jsonObject.getString("DISTINCE");
                    String yyt_latitude = jsonObject.getString("YYT_LATITUDE");
                    String yyt_longitude = jsonObject.getString("YYT_LONGITUDE");

                    // A missing or blank YYT_LEVEL leaves -1; unlike getDataArrayList, the literal
                    // text "null" here would throw NumberFormatException.
                    int yyt_level = -1;
                    String tag = "YYT_LEVEL";
                    if (jsonObject.has(tag)) {
                        String strYyt_level = jsonObject.getString(tag);
                        if (strYyt_level != null && strYyt_level.trim().length() > 0) {
                            yyt_level = Integer.parseInt(strYyt_level.trim());
                        }
                    }

                    // YYT_TYPE defaults to 1. Only type 2 makes the START and END times below get
                    // read; every other type keeps them as empty strings.
                    int yyt_type = 1;
                    tag = "YYT_TYPE";
                    if (jsonObject.has(tag)) {
                        String strYyt_type = jsonObject.getString(tag);
                        if (strYyt_type != null && strYyt_type.trim().length() > 0) {
                            yyt_type = Integer.parseInt(strYyt_type.trim());
                        }
                    }

                    // 定时营销开始时间，仅在类型为2时读取
                    String start = "";
                    // 定时营销结束时间，仅在类型为2时读取
                    String end = "";
                    if (yyt_type == 2) {
                        tag = "START";
                        if (jsonObject.has(tag)) {
                            start = jsonObject.getString(tag);
                        }

                        tag = "END";
                        if (jsonObject.has(tag)) {
                            end = jsonObject.getString(tag);
                        }
                    }

                    ServiceNetInfo mServiceNetInfoZb = new ServiceNetInfo();
                    mServiceNetInfoZb.setNetid(netid);
                    mServiceNetInfoZb.setNetName(netName);
                    mServiceNetInfoZb.setNetNum(netNum);
                    mServiceNetInfoZb.setNetAddress(netAddress);
                    mServiceNetInfoZb.setNetTime(netTime);
                    mServiceNetInfoZb.setNetCricle(mNetCricle);
                    mServiceNetInfoZb.setYyt_latitude(yyt_latitude);
                    mServiceNetInfoZb.setNetDistance(netDistance);
                    mServiceNetInfoZb.setYyt_longitude(yyt_longitude);
                    mServiceNetInfoZb.setYyt_level(yyt_level);
                    mServiceNetInfoZb.setYyt_type(yyt_type);
                    mServiceNetInfoZb.setStart(start);
                    mServiceNetInfoZb.setEnd(end);
                    mServiceNetInfoZb.setNetImageUrl(netImageLogoUrl);

                    mServiceNetInfoZb.setListHomeico(listHomeico_temp);

                    list.add(mServiceNetInfoZb);
                    listImgUrl.add(netImageLogoUrl);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The count comes from totalCountCT, which getDataArrayList also writes.
        Message msg = Message.obtain(mHandler, 567, ServiceNetDao.totalCountCT, 0);
        mHandler.sendMessage(msg);

        return list;
    }

    /**
     * 查询Wifi热点地址
     * 
     * @param _url
     * @param mHandler
     * @return
     */
    public static ResultWifiPoint getResultWifiPoint(String _url, Handler mHandler) {
        // Returns null for an empty or "error" reply, after sending 1002. For a parsed reply,
        // rtCode, msg and count are always copied, but list is built only when rtCode is 200. Any
        // other code returns the object without this method assigning its list. A JSONException is
        // caught and the object built so far, or null, is returned. No 567 message is sent here.
        ResultWifiPoint resultWifiPoint = null;
        try {
            ULog.d("TAG", "---开始搜索");
            String resultData = RequestRefreshUtil.HttpGetRequest(_url, mContext, mHandler, 1000, 1001);
            ULog.d("TAG", "周边Wifi热点搜索->" + resultData);

            if (!TextUtils.isEmpty(resultData) && !"error".equals(resultData)) {
                resultWifiPoint = new ResultWifiPoint();
                JSONObject jsonObj = new JSONObject(resultData);
                ULog.d("TAG", " **** 111");

                // getInt throws JSONException when rtCode or count is missing or is not numeric,
                // which returns the freshly created object with nothing copied into it yet.
                int rtCode = jsonObj.getInt("rtCode");
                String msg = jsonObj.getString("msg");
                int count = jsonObj.getInt("count");

                resultWifiPoint.rtCode = rtCode;
                resultWifiPoint.msg = msg;
                resultWifiPoint.count = count;

                if (rtCode == 200) {
                    ULog.d("TAG", " **** 333");
                    JSONArray jsonArray = jsonObj.getJSONArray("list");
                    resultWifiPoint.list = new ArrayList<WifiPointInfo>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        WifiPointInfo wifiPointInfo = new WifiPointInfo();
                        JSONObject jsonObjTemp = jsonArray.getJSONObject(i);

                        String wifiAddress = jsonObjTemp.getString("wifiAddress");
                        String wifiDistance = jsonObjTemp.getString("wifiDistance");
                        String wifiLat = jsonObjTemp.getString("wifiLat");
                        String wifiLng = jsonObjTemp.getString("wifiLng");
                        String wifiName = jsonObjTemp.getString("wifiName");

                        wifiPointInfo.wifiAddress = wifiAddress;
                        wifiPointInfo.wifiDistance = wifiDistance;
                        wifiPointInfo.wifiLat = wifiLat;
                        wifiPointInfo.wifiLng = wifiLng;
                        wifiPointInfo.wifiName = wifiName;

                        resultWifiPoint.list.add(wifiPointInfo);
                    }
                    // Returns the same object as the fallthrough at the end; the early return only
                    // skips the else branch and the catch.
                    return resultWifiPoint;

                }
            } else {
                ULog.d("TAG", " **** 222");
                mHandler.sendEmptyMessage(1002);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultWifiPoint;
    }

    /**
     * 营业厅
     * 
     * @param _url
     * @param mHandler
     * @return
     */
    public static ArrayList<ServiceNetInfo> getDataArrayList(String _url, Handler mHandler) {
        // Parses the same reply shape as getDataArrayListZb, but without a distance. If the
        // top-level JSONArray fails to parse, list has already been created, so the result is an
        // empty list rather than null. An empty reply that is not "error" returns null after the
        // 567 message.
        ArrayList<ServiceNetInfo> list = null;
        List<String> listImgUrl = new ArrayList<String>();
        JSONArray jsonArr = null;
        JSONObject _jsonObject;
        try {
            String resultData = RequestRefreshUtil.HttpGetRequest(_url, mContext, mHandler, 1000, 1001);
            ULog.d("tonglibo", "resultData->" + resultData);

            if (!TextUtils.isEmpty(resultData) && !"error".equals(resultData)) {
                list = new ArrayList<ServiceNetInfo>();
                jsonArr = new JSONArray(resultData);
            } else if ("error".equals(resultData)) {
                mHandler.sendEmptyMessage(1002);
                return list;
            }

            // Halls from all pages go into one list; totalCountCT keeps the last page's
            // totalCount.
            for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
                _jsonObject = jsonArr.getJSONObject(i);
                String total = _jsonObject.getString("totalCount");
                totalCountCT = Integer.parseInt(total);
                JSONArray jsonArray = new JSONArray(_jsonObject.getString("yytList"));

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    // 存放信息
                    List<HomeIco> listHomeico_temp = new ArrayList<HomeIco>();

                    // listHomeIco is required: getJSONArray throws when it is missing, and the
                    // catch below ends the parse.
                    JSONArray jsonArrayHomeico = jsonObject.getJSONArray("listHomeIco");
                    if (jsonArrayHomeico != null) {
                        for (int k = 0; k < jsonArrayHomeico.length(); k++) {
                            JSONObject jsonObjectHomeico = jsonArrayHomeico.getJSONObject(k);
                            if (jsonObjectHomeico != null) {
                                HomeIco homeico = new HomeIco();
                                homeico.setIconame(jsonObjectHomeico.getString("iconame"));
                                homeico.setSummary(jsonObjectHomeico.getString("summary"));
                                homeico.setUrl(jsonObjectHomeico.getString("url"));
                                listHomeico_temp.add(homeico);
                            }
                        }
                    }

                    // Only JSONException is caught in this method, so a non-numeric ID throws
                    // NumberFormatException to the caller, with no 8193 or 567 message.
                    int netid = -1;
                    if (jsonObject.getString("ID") != null) {
                        netid = Integer.parseInt(jsonObject.getString("ID"));
                    }
                    String netNum = jsonObject.getString("YYT_TEL");
                    String netAddress = jsonObject.getString("YYT_ADDRESS");
                    String netName = jsonObject.getString("YYT_NAME");
                    String netTime = jsonObject.getString("YYT_TRADETIME");
                    String netCricle = jsonObject.getString("YYT_TRADECYCLE");
                    String netImageLogoUrl = jsonObject.getString("YYT_LOGO");
                    String yyt_latitude = jsonObject.getString("YYT_LATITUDE");
                    String yyt_longitude = jsonObject.getString("YYT_LONGITUDE");

                    int yyt_level = -1;
                    String tag = "YYT_LEVEL";
                    if (jsonObject.has(tag)) {
                        String strYyt_level = jsonObject.getString(tag);
                        // Besides blank text, this check also rejects the literal text "null". For
                        // example, "null" leaves -1 instead of throwing, and " 3" gives 3.
                        if (strYyt_level != null && strYyt_level.trim().length() > 0
                            && strYyt_level != null && !TextUtils.isEmpty(strYyt_level) && !"null".equals(strYyt_level)) {
                            yyt_level = Integer.parseInt(strYyt_level.trim());
                        }
                    }

                    int yyt_type = 1;
                    tag = "YYT_TYPE";
                    if (jsonObject.has(tag)) {
                        String strYyt_type = jsonObject.getString(tag);
                        // A blank YYT_TYPE keeps the default 1; a non-numeric one throws
                        // NumberFormatException out of the method.
                        if (strYyt_type != null) {
                            if (strYyt_type.trim().length() > 0) {
                                yyt_type = Integer.parseInt(strYyt_type.trim());
                            }

                        }
                    }

                    // 定时营销开始时间，仅在类型为2时读取
                    String start = "";
                    // 定时营销结束时间，仅在类型为2时读取
                    String end = "";
                    if (yyt_type == 2) {
                        tag = "START";
                        if (jsonObject.has(tag)) {
                            start = jsonObject.getString(tag);
                        }

                        tag = "END";
                        if (jsonObject.has(tag)) {
                            end = jsonObject.getString(tag);
                        }
                    }

                    ServiceNetInfo mServiceNetInfo = new ServiceNetInfo();
                    mServiceNetInfo.setNetid(netid);
                    mServiceNetInfo.setNetName(netName);
                    mServiceNetInfo.setNetNum(netNum);
                    mServiceNetInfo.setNetAddress(netAddress);
                    mServiceNetInfo.setNetTime(netTime);
                    mServiceNetInfo.setNetCricle(netCricle);
                    mServiceNetInfo.setYyt_latitude(yyt_latitude);
                    mServiceNetInfo.setYyt_longitude(yyt_longitude);
                    mServiceNetInfo.setYyt_level(yyt_level);
                    mServiceNetInfo.setYyt_type(yyt_type);
                    mServiceNetInfo.setStart(start);
                    mServiceNetInfo.setEnd(end);
                    mServiceNetInfo.setNetImageUrl(netImageLogoUrl);

                    mServiceNetInfo.setListHomeico(listHomeico_temp);

                    list.add(mServiceNetInfo);
                    listImgUrl.add(netImageLogoUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // After sending 8193, control falls through to the 567 message below, so the handler
            // receives both messages, and the caller gets the halls parsed before the failure.
            mHandler.sendEmptyMessage(8193);
        }
        Message msg = Message.obtain(mHandler, 567, ServiceNetDao.totalCountCT, 0);
        mHandler.sendMessage(msg);

        return list;
    }

    /**
     * 省市区
     * 
     * @param jsonArr
     * @throws JSONException
     */
    public static List<String> cityStringData(JSONArray jsonArr) throws JSONException {
        JSONObject jsonObject;
        // Each call starts a new list. Every element's SSQList, read as text and parsed again,
        // contributes its name values in order. For example,
        // [{SSQList:[{name:A},{name:B}]},{SSQList:[{name:C}]}] gives [A, B, C]. All exceptions are
        // caught inside, so the declared JSONException is never thrown, and a failure returns the
        // names gathered up to that point.
        city_ListstrReq = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObject = jsonArr.getJSONObject(i);
                JSONArray arr = new JSONArray(jsonObject.getString("SSQList"));
                for (int j = 0; j < arr.length(); j++) {
                    String name = ((JSONObject) arr.get(j)).getString("name").toString();
                    city_ListstrReq.add(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return city_ListstrReq;
    }

    /**
     * Expects an object whose province value is an array of {name, cities:{city:[...]}} entries.
     * Each entry becomes a Province named after it, holding a City with the city strings. For
     * example, {"province":[{"name":"P","cities":{"city":["a","b"]}}]} yields one Province P with
     * ["a","b"]. Any JSONException returns null rather than a partial list.
     */
    public static List<Province> getProvinceList(String json) {
        JSONObject jsonResult;
        try {
            List<Province> list = new ArrayList<Province>();
            jsonResult = new JSONObject(json);
            String province = jsonResult.getString("province");
            JSONArray jsonArray = new JSONArray(province);
            for (int i = 0; i < jsonArray.length(); i++) {
                Province pro = new Province();
                City city = new City();
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                String name = jsonObject2.getString("name");
                JSONObject jsonObject3 = jsonObject2.getJSONObject("cities");
                JSONArray arr = new JSONArray(jsonObject3.getString("city"));
                String[] cityStr = new String[arr.length()];
                for (int j = 0; j < arr.length(); j++) {
                    String ablity = arr.getString(j);
                    cityStr[j] = ablity;
                }
                city.setCity(cityStr);
                pro.setCities(city);
                pro.setName(name);
                list.add(pro);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Flattens each element's brandList into one list of brand names, in order, the same way
     * cityStringData does. optString turns a missing brandname into an empty string instead of
     * failing, so every brand entry still adds one item.
     */
    public static List<String> brandStringData(JSONArray jsonArr) throws JSONException {
        JSONObject jsonObject;
        brandListReq = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObject = jsonArr.getJSONObject(i);
                JSONArray arr = new JSONArray(jsonObject.getString("brandList"));
                for (int j = 0; j < arr.length(); j++) {
                    String name = ((JSONObject) arr.get(j)).optString("brandname").toString();
                    brandListReq.add(name);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brandListReq;
    }

    /**
     * The mPPName parameter shadows the static field of the same name; the parameter's value is
     * stamped on every entry as the phone brand name. An empty reply returns null without a 567
     * message. Any other text goes to the JSONArray constructor, and a parse failure is caught,
     * after which 567 is sent and the entries parsed so far, possibly none, are returned. Only the
     * name, phone, address, time and cycle fields are copied to each entry.
     */
    public static ArrayList<CSNetInfo> getDataCSArrayList(String _url, Handler mHandler, String mPPName) {
        ArrayList<CSNetInfo> mCSlist = null;
        List<String> listImgUrl = new ArrayList<String>();
        JSONArray jsonArr = null;
        JSONObject _jsonObject;

        try {
            // Uses the no-refresh GET, which gets no handler, so this method sends no error code
            // of its own before parsing.
            String resultData = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(_url, mContext);
            ULog.d("chenggs", "_url -->" + _url);
            ULog.d("chenggs", "resultData -->" + resultData);

            if (!TextUtils.isEmpty(resultData)) {
                mCSlist = new ArrayList<CSNetInfo>();
                jsonArr = new JSONArray(resultData);
            } else {
                return mCSlist;
            }

            for (int i = 0; i < jsonArr.length(); i++) {
                _jsonObject = jsonArr.getJSONObject(i);
                String total = _jsonObject.getString("totalCount");
                // A non-numeric totalCount throws NumberFormatException, which this method does
                // not catch.
                totalCountCS = Integer.parseInt(total);

                ULog.d("chenggs", "totalCount->" + totalCountCS + " amount-->" + amount);

                JSONArray jsonArray = new JSONArray(_jsonObject.getString("yytList"));
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    String netNum = jsonObject.getString("YYT_TEL");
                    String netAddress = jsonObject.getString("YYT_ADDRESS");
                    String netName = jsonObject.getString("YYT_NAME");
                    String netTime = jsonObject.getString("YYT_TRADETIME");
                    String netCricle = jsonObject.getString("YYT_TRADECYCLE");
                    String netImageLogoUrl = jsonObject.getString("YYT_LOGO");
                    CSNetInfo mCSNI = new CSNetInfo();
                    mCSNI.setNetName(netName);
                    mCSNI.setNetNum(netNum);
                    mCSNI.setNetAddress(netAddress);
                    mCSNI.setNetTime(netTime);
                    mCSNI.setNetCricle(netCricle);
                    mCSNI.setPhoneBrandName(mPPName);
                    mCSlist.add(mCSNI);
                    listImgUrl.add(netImageLogoUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message msg =
            Message.obtain(mHandler, 567, ServiceNetDao.totalCountCS, 0);
        mHandler.sendMessage(msg);

        return mCSlist;
    }

    /**
     * Converts map search results into ServiceNetInfo entries and also refills mapList. Each poiid
     * must be integer text: Integer.valueOf throws NumberFormatException otherwise, leaving both
     * static lists holding only the entries added before the failure.
     */
    public static ArrayList<ServiceNetInfo> paseMapDataFromHB(ArrayList<MapListInfo> mList) {

        mapList = new ArrayList<MapListInfo>();
        MapListInfo mapInfo = new MapListInfo();

        serviceNetLocationInfos = new ArrayList<ServiceNetInfo>();

        for (int i = 0; i < mList.size(); i++) {
            mName = mList.get(i).getmName();
            mAddr = mList.get(i).getmAddr();
            mPoiid = mList.get(i).getmPoiid();
            mCoord = mList.get(i).getmCoord();
            mDistance = mList.get(i).getmDistance();

            mapInfo.setmAddr(mAddr);
            mapInfo.setmCoord(mCoord);

            mapInfo.setmDistance(mDistance);
            mapInfo.setmName(mName);
            mapInfo.setmPoiid(mPoiid);
            mapList.add(mapInfo);

            ServiceNetInfo mServiceNetInfo = new ServiceNetInfo();
            mServiceNetInfo.setNetid(Integer.valueOf(mPoiid));
            mServiceNetInfo.setNetName(mName);
            // Phone, time and cycle are set to the literal text "null", not to Java null, so
            // callers that test for missing values must compare against that string.
            mServiceNetInfo.setNetNum("null");
            mServiceNetInfo.setNetAddress(mAddr);
            mServiceNetInfo.setNetTime("null");
            mServiceNetInfo.setNetCricle("null");
            mServiceNetInfo.setNetDistance(mDistance);

            serviceNetLocationInfos.add(mServiceNetInfo);
        }
        return serviceNetLocationInfos;
    }

    /**
     * 解析地图的数据
     * 
     * @param serverList
     * @return
     */
    public static ArrayList<ServiceNetInfo> parseMapData(ArrayList<ServerBranchInfo> serverList) {

        // Builds one ServiceNetInfo per branch and copies the logo as the image URL. mapList is
        // reset here but not filled. Each branch ID must be integer text, or Integer.valueOf
        // throws NumberFormatException partway through the loop.
        mapList = new ArrayList<MapListInfo>();
        serviceNetLocationInfos = new ArrayList<ServiceNetInfo>();

        for (int i = 0; i < serverList.size(); i++) {
            yyt_ID = serverList.get(i).getID();
            yyt_address = serverList.get(i).getYYT_ADDRESS();
            yyt_distance = serverList.get(i).getYYT_DISTANCE();
            yyt_logo = serverList.get(i).getYYT_LOGO();
            yyt_name = serverList.get(i).getYYT_NAME();
            yyt_tel = serverList.get(i).getYYT_TEL();
            yyt_tradeEcycle = serverList.get(i).getYYT_TRADECYCLE();
            yyt_tradeTime = serverList.get(i).getYYT_TRADETIME();

            ServiceNetInfo mServiceNetInfo = new ServiceNetInfo();
            mServiceNetInfo.setNetid(Integer.valueOf(yyt_ID));
            mServiceNetInfo.setNetName(yyt_name);
            mServiceNetInfo.setNetNum(yyt_tel);
            mServiceNetInfo.setNetAddress(yyt_address);
            mServiceNetInfo.setNetTime(yyt_tradeTime);
            mServiceNetInfo.setNetCricle(yyt_tradeEcycle);
            mServiceNetInfo.setNetDistance(yyt_distance);
            mServiceNetInfo.setNetImageUrl(yyt_logo);

            serviceNetLocationInfos.add(mServiceNetInfo);
        }
        return serviceNetLocationInfos;
    }

    /**
     * 地图获取地址URL
     * 
     * @param geoLat
     * @param geoLng
     * @param addressName_co
     * @param page
     * @return
     */
    public static String getUrlForMap(Double geoLat, Double geoLng, String addressName_co, int page) {
        // The base comes from the kefu.poi.server system property, with the literal as its
        // default. Longitude goes into cenx and latitude into ceny, and rows and range are fixed.
        // For example, lat 39.9, lng 116.4 and page 2 give
        // "...page=2&rows=20&...&cenx=116.4&ceny=39.9&range=5000...". A null Double is
        // concatenated as the text "null".
        String mLUrl =
            System.getProperty("kefu.poi.server", "http://203.0.113.155:6060") + "/dataquery/query?sid=102&page=" + page
                + "&rows=20&featcode=16010100&geotype=0&cenx=" + geoLng + "&ceny=" + geoLat
                + "&range=5000&sort=0&key=" + "YOUR_MAP_KEY" + "&restype=json&city=" + addressName_co;

        return mLUrl;
    }

    /**
     * 逆地址解析URL
     * 
     * @param mLon
     * @param mlat
     * @return
     */
    public static String getUrlForMapLocation(Double mLon, Double mlat) {
        // The region parameter is longitude first, then latitude. For example, lon 116.4 and lat
        // 39.9 give region=116.4,39.9. The base comes from the kefu.geo.server property, with the
        // literal as its default.
        String mLUrl =
            System.getProperty("kefu.geo.server", "http://203.0.113.102:8080") + "/rgeocode/simple" + "?sid=7001&region=" + mLon + "," + mlat + "&resType=json&key="
                + "YOUR_MAP_KEY";
        return mLUrl;
    }

    /**
     * 解析当前定位地的信息
     * 
     * @param requestString
     * @param addressName_co
     * @param searchCity
     * @param mHandler
     * @throws JSONException
     */
    public static void parseLocationCityData(String requestString, String addressName_co, String searchCity,
        Handler mHandler) throws JSONException {
        // Walks list[0] of the reverse-geocode reply, whose province and city fields each hold
        // JSON text that is parsed again. The method returns without any message when the input or
        // either nested field is empty. A missing key throws JSONException to the caller, also
        // without a message.
        String citycode_String = "citycode";

        if (TextUtils.isEmpty(requestString) || requestString == null || "".equals(requestString)) {
            return;
        }
        JSONObject object = new JSONObject(requestString);
        // Only the first element of list is used; an empty list makes getString(0) throw
        // JSONException.
        String listString = object.getJSONArray("list").getString(0);

        if (TextUtils.isEmpty(listString) || listString == null || "".equals(listString)) {
            return;
        }
        JSONObject object2 = new JSONObject(listString);
        String pString = object2.getString("province");
        if (TextUtils.isEmpty(pString) || pString == null || "".equals(pString)) {
            return;
        }

        JSONObject object3 = new JSONObject(pString);
        String cityString = object2.getString("city");
        String provinceName = object3.getString("name");

        if (TextUtils.isEmpty(cityString) || cityString == null || "".equals(cityString)) {
            return;
        }

        JSONObject object4 = new JSONObject(cityString);
        String cityName = object4.getString("name");

        // A non-empty city name is used as is; only an empty one falls through to the area-code
        // lookup below.
        if (!TextUtils.isEmpty(cityName) && cityName != null && !"".equals(cityName)) {

        } else {
            // 城市名为空时按直辖市区号补全
            String cityCode = object4.getString(citycode_String);
            if (cityCode != null && !cityCode.equals("")) {
                if (cityCode.equalsIgnoreCase(SHANGHAI_CITYCODE)) {
                    cityName = "上海市";
                } else if (cityCode.equalsIgnoreCase(TIANJIN_CITYCODE)) {
                    cityName = "天津市";
                } else if (cityCode.equalsIgnoreCase(BEIJING_CITYCODE)) {
                    cityName = "北京市";
                } else if (cityCode.equalsIgnoreCase(CHONGQING_CITYCODE)) {
                    cityName = "重庆市";
                }

            }
        }
        // Guards the length calls below against a null name.
        if (cityName == null) {
            cityName = "";
        }
        // Drops the last character of the name. For example, "上海市" becomes "上海" for searchCity,
        // while addressName_co keeps the full name. An empty name stays empty.
        String s = cityName.length() > 0 ? (String) cityName.subSequence(0, cityName.length() - 1) : "";

        Bundle bd = new Bundle();
        bd.putString("addressName_co", cityName);
        bd.putString("searchCity", s);

        // Posts message 529 with the full city name under addressName_co and the shortened one
        // under searchCity.
        Message msg = Message.obtain(mHandler, 529);
        msg.setData(bd);
        mHandler.sendMessage(msg);
    }

    /**
     * 按地址查询 URL，省，市，区
     * 
     * @param mPage
     * @param amount
     * @return
     */
    public static String getPrivinceAreaUrl(String province, String city, String area, int mPage, int amount) {

        // The one-argument URLEncoder.encode uses the platform's default charset. Brand and fenlei
        // are fixed at 1. For example, province P, city C, area A, page 1 and amount 4 give
        // "...?Province=P&City=C&Name=A&Brand=1&fenlei=1&PageSize=4&PageIndex=1".
        String s =
            "?Province=" + URLEncoder.encode(province) + "&City="
                + URLEncoder.encode(city) + "&Name=" + URLEncoder.encode(area) + "&Brand=1&fenlei=1&PageSize=" + amount
                + "&PageIndex=" + mPage;
        return "http://content.kefu.example:8005/public/sjkf/servicenet/inter_servicenet_list" + s;
    }

    /**
     * 将指定json字符串转换成指定的实体对象
     * 
     * @param result
     * @return
     */
    public static NearListDetail NearListDetail(String result) {
        // Returns null for empty input or when any exception occurs during conversion. Outer
        // brackets are stripped only when the text both starts with "[" and ends with "]". For
        // example, "[{\"a\":1}]" becomes "{\"a\":1}" before JSONUtil maps it onto NearListDetail.
        NearListDetail mNearList = null;
        try {
            if (!TextUtils.isEmpty(result)) {
                String s = result;
                if (result.startsWith("[") && result.endsWith("]")) {
                    // Takes everything between the first character and the last "]", so only one
                    // pair of outer brackets is removed.
                    s = result.substring(1, result.lastIndexOf("]"));
                }
                JSONUtil<NearListDetail> jsonUtil = new JSONUtil<NearListDetail>();
                mNearList = jsonUtil.JsonStrToObject(s, NearListDetail.class);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mNearList;
    }

    /**
     * 根据url下载图片
     * 
     * @param picURL
     * @param mHandler
     *            ：对应的handler
     */
    public static void getImageFromUrl(String picURL, final Handler mHandler) {
        // Opens a blocking HTTP connection on the calling thread; Android forbids network access
        // on the main thread, so this must be called from a background thread. The decoded bitmap
        // is stored in the static mBitmap and posted to mHandler as the Parcelable "mBitmap" in a
        // VIPIMAGE_THREAD message.
        URL url = null;
        try {
            url = new URL(picURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream inputStream = conn.getInputStream();

            // decodeStream returns null for data it cannot decode, so the posted message can carry
            // a null bitmap.
            mBitmap = BitmapFactory.decodeStream(inputStream);

            Message msg = Message.obtain(mHandler, VIPIMAGE_THREAD);

            Bundle mBundle = new Bundle();
            mBundle.putParcelable("mBitmap", mBitmap);
            msg.setData(mBundle);
            mHandler.sendMessage(msg);

        } catch (MalformedURLException e1) {
            // On a bad URL or an I/O failure, the loading dialog is closed and no message is sent,
            // so the handler receives nothing for that picture.
            PromptManager.closeLoddingDialog();
            e1.printStackTrace();
        } catch (IOException e) {
            PromptManager.closeLoddingDialog();
            e.printStackTrace();
        }
    }

}

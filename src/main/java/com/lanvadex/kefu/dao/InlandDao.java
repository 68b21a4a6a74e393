/*
 * Fetches roaming content from a remote HTTP service, turns the JSON replies into bean objects or
 * a status-bar notification, and keeps small pieces of state between calls. Each request method
 * builds a GET URL from a name and gets the body back as a String from
 * GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh. It then rewrites every occurrence of the
 * text null into an empty JSON string, parses the result, and reports to a Handler through a
 * message whose what code and obj tell success from failure. Shared state lives in the
 * "prefer_floating" SharedPreferences file: saveOAuth and readOAuth store Java-serialized objects
 * there as Base64 text, and the push method reads and updates several keys in it. Separately,
 * writeFile and readFile keep text in the private file sids.txt, and a logging helper appends
 * entries to a text file on external storage.
 */
package com.lanvadex.kefu.dao;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.InlandCityItem;
import com.lanvadex.kefu.bean.InlandProvinceCardImgItem;
import com.lanvadex.kefu.bean.InlandProvincePageInfo;
import com.lanvadex.kefu.bean.InlandRoamingCityPage;
import com.lanvadex.kefu.bean.InlandRoamingMoreInfoItem;
import com.lanvadex.kefu.inland_roaming.SIDHelper;
import com.lanvadex.kefu.util.Base64;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.ULog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class without creating an instance. No method keeps
 * state in fields: anything that must outlive a call goes to preferences or files.
 */
public class InlandDao {

    /**
     * SID文件名
     */
    public static final String          SIDFILE    = "sids.txt";
    /** 日志记录 */
    private static final String         TAG        = "ScreenReceiver";

    /**
     * 概要：生成日志文本
     * 
     * @param msg
     * @return
     */
    private static String createLog(String msg) {
        // 生成日志文本--------------
        String message = "";
        // Builds one log entry: a header line with the current time in the pattern below, a line
        // with SIDHelper.number, a line with the message, and a blank line. The blank line keeps
        // entries apart when they are appended one after another.
        Date dt = new Date();
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = d.format(dt);
        // Each line ends in CR LF, so entries end with two line breaks.
        message += "-------------响应报文 ---" + nowTime + "--------------\r\n";
        message += "手机号码: " + SIDHelper.number + "\r\n";
        message += "推送消息: " + msg + "\r\n";
        message += "\r\n";
        return message;
    }

    /**
     * Appends text to a fixed file in the root of external storage, but only when storage is
     * mounted and more than 10 MB is free. Any exception is logged and swallowed, so callers never
     * learn whether the write happened.
     */
    private static void writeFileData(String message) {
        try {
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED);

            if (sdCardExist) {
                String SavePath = Environment.getExternalStorageDirectory()
                        .getPath() + "/";
                String fileName = "inlandRoamingLog.txt";
                // 判断日志文件是否存在
                String SavePathAndName;
                SavePathAndName = SavePath + fileName;
                File file = new java.io.File(SavePathAndName);
                // Creates the log file when it is missing; the stream below opens it in append
                // mode, so earlier entries are kept.
                if (!file.exists()) {
                    file.createNewFile();
                }

                // 计算空闲内存
                File path = Environment.getExternalStorageDirectory();

                // 得到一个磁盘状态对象
                StatFs stat = new StatFs(path.getPath());

                long blockSize = stat.getBlockSize(); // 得到每个区块的大小。

                // Free megabytes are available blocks times block size, divided by 1024 twice, all
                // in long arithmetic. For example, 5000 blocks of 4096 bytes give 20480000 bytes,
                // then 20000 KB, then 19 MB after truncation, which passes the check below.
                long availableBlocks = stat.getAvailableBlocks();// 获取可用区块的个数。

                // 计算SD空闲内存
                long SDFreeSize = availableBlocks * blockSize / 1024 / 1024;

                // Integer division truncates, so anything under 11 MB counts as at most 10 and
                // nothing is written. For example, 10.9 MB free is computed as 10 and the entry is
                // skipped.
                if (SDFreeSize > 10) { // 空闲内存大于10M才写日志

                    FileOutputStream fout = new FileOutputStream(file, true);
                    // getBytes with no argument uses the platform default charset for the file
                    // contents.
                    byte[] bytes = message.getBytes();

                    fout.write(bytes);

                    fout.close();
                }
            }
        }
        catch (Exception e) {
            // The exception is only logged; the early return changes nothing, because the method
            // ends here anyway.
            ULog.e(TAG, "存储日志错误" + e.toString());

            return;
        }
    }

    /**
     * 请求推送信息
     * 
     * @param provinceName
     * @param context
     */
    public static void requestInlandRoamingMessage(String provinceName, Context context) {
        // Asks the push endpoint for a message about this province. When text comes back, it logs
        // the text, shows a notification that opens a roaming screen, updates the not-clicked
        // bookkeeping, marks the push as done, and records the push time for the province. When no
        // text comes back, it stores false under inlandRoaming_failureFlag. An empty province name
        // or a null context ends the call before any request.
        ULog.d(TAG, "requestInlandRoamingMessage start");
        if (TextUtils.isEmpty(provinceName) || context == null) {
            return;
        }
        // The id is a local set to 333 on every call, and notify below uses it. A later
        // notification therefore replaces the earlier one rather than stacking beside it.
        int notificationId = 333;

        SharedPreferences preferFloating = context.getSharedPreferences("prefer_floating",
                Context.MODE_PRIVATE);
        // Reads the stored phone number. If nothing was saved, it falls back to an empty value,
        // which still goes into the query.
        String telePhoneNumber = preferFloating.getString(
                "inland_numberTag", "");
        // Query values are joined in as they are: the province name, the city name SIDHelper
        // derives from the context, and the stored phone number.
        String pushMessageRequestUrl = "http://content.service.example:8005/public/sjkf/pbusinesscard/messagePush"
                + "?provinceName=" + provinceName
                + "&City="
                + SIDHelper.getCityNameBySid(context)
                + "&telePhone=" + telePhoneNumber;
        ULog.d(TAG, "pushMessageRequestUrl = " + pushMessageRequestUrl);

        String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(pushMessageRequestUrl,
                context);
        // Every null in the text, including JSON null literals, becomes an empty string literal.
        // Because of that, getString later yields an empty value instead of the text null, and the
        // emptiness checks below can catch it.
        mResult = mResult.replaceAll("null", "\"\"");

        // An empty body means no push. This path returns without touching the failure flag, unlike
        // the branch for an empty resInfo further down.
        if (TextUtils.isEmpty(mResult)) {
            return;
        }

        ULog.d(TAG, "mResult = " + mResult);

        String resInfo = "";

        InlandProvincePageInfo ippi = new InlandProvincePageInfo();
        ULog.i(TAG, "获取推送信息--->   " + mResult);
        try {
            JSONObject jsonObject = new JSONObject(mResult);

            String resCode = "";

            // A key is read only when its name appears somewhere in the raw text. If the name
            // matches but the key is not at the top level, getString throws and the outer catch
            // ends the method.
            if (mResult.contains("resCode")) {
                resCode = jsonObject.getString("resCode");
            }

            if (mResult.contains("resInfo")) {
                resInfo = jsonObject.getString("resInfo");
            }
            // A non-empty resInfo is the message itself. It is used as the log text, the
            // notification ticker and the notification body.
            if (!TextUtils.isEmpty(resInfo)) {
                writeFileData(createLog(resInfo));
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // The constructor takes the icon, the ticker text shown when the notification
                // arrives, and the current time as the event time.
                Notification mNot = new Notification(R.drawable.icon_kf, resInfo,
                        System.currentTimeMillis());

                Intent it = new Intent();
                // inland_notClick holds the province of the last pushed notification. When a push
                // for a different province arrives, the old name is appended to the serialized
                // list under inland_notClick_map and the new province replaces it. For example,
                // with A stored and a push for B, A joins the list and B is stored. A repeat push
                // for A changes nothing.
                String beforeNotClickName = preferFloating.getString(
                        "inland_notClick", "");
                if (!TextUtils.isEmpty(beforeNotClickName)) {
                    if (!beforeNotClickName.equals(provinceName)) {
                        // readOAuth returns a plain Object and the cast is unchecked. The value
                        // must have been saved as a List of String by this same code path.
                        List<String> notClickList = (List<String>) InlandDao.readOAuth(
                                context, "inland_notClick_map");
                        // A missing list and an empty list are both replaced with a fresh
                        // ArrayList, so the add below always has a target.
                        if (notClickList == null || notClickList.size() < 1) {
                            notClickList = new ArrayList<String>();
                        }
                        notClickList.add(beforeNotClickName);
                        InlandDao.saveOAuth(notClickList, context,
                                "inland_notClick_map");
                        SharedPreferences.Editor editor = preferFloating.edit();
                        editor.putString("inland_notClick",
                                provinceName);
                        editor.commit();
                    }
                }
                else {
                    // The first push ever only records the province; there is no earlier name to
                    // move into the list.
                    SharedPreferences.Editor editor = preferFloating.edit();
                    editor.putString("inland_notClick",
                            provinceName);
                    editor.commit();
                }
                {
                    // The four listed names open the city detail screen directly and also pass
                    // noDialog and toName. Any other province opens the province roaming screen
                    // with only the id and toProvince extras.
                    if (provinceName.equals("上海") || provinceName.equals("北京")
                            || provinceName.equals("重庆") || provinceName.equals("天津")) {
                        ComponentName componetName = new ComponentName(
                                "com.lanvadex.kefu",
                                "com.lanvadex.kefu.inland_roaming.InlandRoamingCityDetailActivity");
                        it.setComponent(componetName);
                        // NEW_TASK lets the activity start from a context outside an activity
                        // task. CLEAR_TOP brings an existing instance of the target forward by
                        // finishing the activities above it.
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        it.putExtra("inland_notificationId", 333);
                        it.putExtra("toProvince", provinceName);
                        it.putExtra("noDialog", "yes");
                        it.putExtra("toName", provinceName);
                    }
                    else {
                        ComponentName componetName = new ComponentName(
                                "com.lanvadex.kefu",
                                "com.lanvadex.kefu.inland_roaming.InlandRoamingActivity");
                        it.setComponent(componetName);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        it.putExtra("inland_notificationId", 333);
                        it.putExtra("toProvince", provinceName);
                    }

                }

                // Logs the id extra just set. The fallback 250 would only show if the extra were
                // missing.
                ULog.i(TAG, "3id = " + it.getIntExtra("inland_notificationId", 250));
                // Request code 333 is used on every call with FLAG_UPDATE_CURRENT. For an intent
                // with the same target, the existing PendingIntent is kept and its extras are
                // replaced, so tapping opens the latest province.
                PendingIntent pd = PendingIntent.getActivity(context, 333, it,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mNot.contentIntent = pd;
                // The title is the province name and the body is the pushed text; the same
                // PendingIntent runs on tap.
                mNot.setLatestEventInfo(context, provinceName, resInfo, pd);
                notificationManager.notify(notificationId, mNot);
                ULog.i(TAG, "notify");
                // notificationId is 333 when notify runs, so this increment always stores 334
                // under inland_notificationId.
                notificationId++;
                ULog.i(TAG, "2id = " + notificationId);
                // Each put is committed on its own. Together they store the province under
                // inlandPushLog, set inlandRoaming_failureFlag to true, and reset
                // inlandRoaming_time_counter to 0, which marks this push as delivered.
                SharedPreferences.Editor editor = preferFloating.edit();
                editor.putInt("inland_notificationId",
                        notificationId);
                editor.commit();
                editor.putString("inlandPushLog", provinceName);
                editor.commit();
                editor.putBoolean("inlandRoaming_failureFlag", true);
                editor.commit();
                editor.putInt("inlandRoaming_time_counter", 0);
                editor.commit();
                ULog.d(TAG, "count over");

                // 记录该省份本次推送的时间
                Map<String, Date> sevenHistoryUsedMap = (Map<String, Date>) InlandDao.readOAuth(
                        context, "seven_history");

                // seven_history maps each province name to the Date of its latest push. A missing
                // or empty map starts fresh.
                if (sevenHistoryUsedMap == null || sevenHistoryUsedMap.size() == 0) {

                    sevenHistoryUsedMap = new HashMap<String, Date>();
                }

                // put overwrites any earlier date for the same province, so each province keeps
                // only its most recent push time.
                sevenHistoryUsedMap.put(provinceName, new Date());

                // The whole map is serialized again and replaces the previous Base64 text under
                // the same key.
                InlandDao.saveOAuth(sevenHistoryUsedMap, context,
                        "seven_history");

            }
            else {
                // This branch runs when resInfo is absent or empty after the null rewrite. It logs
                // a fixed line without the timestamp header that createLog adds, and stores false
                // as the failure flag.
                SharedPreferences.Editor editor = preferFloating.edit();
                writeFileData("未获取到推送消息");
                editor.putBoolean("inlandRoaming_failureFlag", false);
                editor.commit();
            }

        }
        catch (Exception e) {
            // A parse error or a missing key lands here and is only logged. Preference writes made
            // before the exception stay in place.
            ULog.e(TAG, "推送信息error = " + e.toString());
        }
    }

    /**
     * 请求城市名片页面接口
     * 
     * @param cityName
     * @param context
     * @param handler
     */
    public static void requestInlandCityPage(String cityName, Context context, Handler handler) {
        // Fetches one city's card. The handler gets what 0 with no obj on failure, what 252 when
        // resCode is 1002, and what 0 with an InlandRoamingCityPage in obj on success, so it must
        // check obj to tell the two what-0 cases apart. With a null handler, the parse still runs
        // but the result is dropped.
        if (TextUtils.isEmpty(cityName) || context == null) {
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
            return;
        }

        String requestUrl = "http://content.service.example:8005/public/sjkf/cbusinesscard/cityBusinessCardInfo"
                + "?cityName=" + cityName;

        ULog.d(TAG, "requestUrl = " + requestUrl);

        String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(requestUrl,
                context);
        // The null rewrite runs before the emptiness check. A body that held only JSON nulls still
        // reaches parsing, with empty values in their place.
        mResult = mResult.replaceAll("null", "\"\"");

        if (TextUtils.isEmpty(mResult)) {
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
            return;
        }

        ULog.d(TAG, "城市名片响应报文 = " + mResult);

        try {
            JSONObject jsonObject = new JSONObject(mResult);

            String resCode = "";

            if (mResult.contains("resCode")) {
                resCode = jsonObject.getString("resCode");
            }

            // 1002 is compared ignoring case. Any other code, including an empty one when resCode
            // is absent, goes on to parsing.
            if (resCode.equalsIgnoreCase("1002")) {
                if (handler != null) {
                    handler.sendEmptyMessage(252);
                }
            }
            else {

                // Without a resInfo key, control drops to the what-0 failure message below.
                if (mResult.contains("resInfo")) {
                    InlandRoamingCityPage ircp = new InlandRoamingCityPage();

                    String resInfo = jsonObject.getString("resInfo");
                    // An empty resInfo skips all parsing, but the empty page object is still sent
                    // as a success. The handler can get an InlandRoamingCityPage with no fields
                    // set.
                    if (!TextUtils.isEmpty(resInfo)) {
                        // resInfo comes back from getString as the nested object's JSON text, so
                        // it is parsed again here. resInfo is also kept as text for the contains
                        // checks below.
                        JSONObject resInfoObject = new JSONObject(jsonObject.getString("resInfo"));

                        // Each field is read only when its key name appears in the nested text. A
                        // field that is absent leaves the matching setter uncalled.
                        if (resInfo.contains("cityName")) {
                            String name = resInfoObject.getString("cityName");
                            ircp.setName(name);
                        }

                        if (resInfo.contains("cityIntr")) {
                            String introduction = resInfoObject.getString("cityIntr");
                            ircp.setIntroduction(introduction);
                        }

                        if (resInfo.contains("cityImgList")) {
                            String cityImgListString = resInfoObject.getString("cityImgList");

                            // cityImgList is parsed into an array of the same length. If an entry
                            // lacks imgUrl, its slot stays null. For example, three entries where
                            // the second has no imgUrl give [url0, null, url2].
                            JSONArray array = new JSONArray(cityImgListString);
                            if (array != null && array.length() > 0) {
                                String[] imgUrlArray = new String[array.length()];
                                for (int i = 0; i < array.length(); i++) {
                                    // getJSONObject sits outside the inner try. An element that is
                                    // not an object throws to the outer catch, and the whole card
                                    // fails with what 0.
                                    JSONObject object = array.getJSONObject(i);
                                    try {
                                        imgUrlArray[i] = object.getString("imgUrl");
                                    }
                                    catch (Exception e) {
                                        ULog.e(TAG, "城市名片图片数组解析错误 error = " + e.toString());
                                    }
                                }

                                ircp.setImgUrlArray(imgUrlArray);
                            }
                        }

                        if (resInfo.contains("morehotelUrl")) {
                            ircp.setMorehotelUrl(resInfoObject.getString("morehotelUrl"));
                        }
                        if (resInfo.contains("cityCode")) {
                            ircp.setCityCode(resInfoObject.getString("cityCode"));
                        }

                        if (resInfo.contains("moreTouristUrl")) {
                            ircp.setMoreTouristUrl(resInfoObject.getString("moreTouristUrl"));
                        }

                        if (resInfo.contains("moreLocalProductUrl")) {
                            ircp.setMoreLocalProductUrl(resInfoObject
                                    .getString("moreLocalProductUrl"));
                        }

                        if (resInfo.contains("moreCateingUrl")) {
                            ircp.setMoreCateingUrl(resInfoObject.getString("moreCateingUrl"));
                        }

                        if (resInfo.contains("planeTicketUrl")) {
                            ircp.setPlaneTicketUrl(resInfoObject.getString("planeTicketUrl"));
                        }

                        if (resInfo.contains("trainTicketUrl")) {
                            ircp.setTrainTicketUrl(resInfoObject.getString("trainTicketUrl"));
                        }
                    }

                    // A new Message has what 0, so success shares the failure code and differs
                    // only by a non-null obj.
                    if (handler != null) {
                        Message message = new Message();
                        message.obj = ircp;
                        handler.sendMessage(message);
                        // The return stops the failure message below from following a successful
                        // send.
                        return;
                    }
                }

                // Reached when resInfo is missing, or when it was parsed but the handler is null,
                // in which case nothing is sent.
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }

        }
        catch (Exception e) {
            // Any parse error, including a key whose name matches in the text but which getString
            // cannot find, ends in the what-0 failure reply.
            ULog.e(TAG, "城市名片json解析错误 error = " + e.toString());
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 访问省内更多热门城市列表
     * 
     * @param provinceName
     * @param context
     * @param handler
     */
    public static void requestInlandMoreHotCity(String provinceName, Context context,
            Handler handler) {
        // Fetches up to 100 cities for a province. Every reply uses what 1233: success carries a
        // List of InlandCityItem in obj, failure has no obj. Empty input fails at once without a
        // request.
        if (TextUtils.isEmpty(provinceName) || context == null) {
            if (handler != null) {
                handler.sendEmptyMessage(1233);
            }
            return;
        }

        String requestUrl = "http://content.service.example:8005/public/sjkf/cbusinesscard/cityBusinessCardList"
                + "?provinceName=" + provinceName
                + "&PageSize=100";

        String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(requestUrl,
                context);
        mResult = mResult.replaceAll("null", "\"\"");

        if (TextUtils.isEmpty(mResult)) {
            if (handler != null) {
                handler.sendEmptyMessage(1233);
            }
            return;
        }
        ULog.d(TAG, "更多城市列表响应报文 = " + mResult);

        try {
            // The body is parsed only when the key name appears. Otherwise it falls through to the
            // empty 1233 reply at the end.
            if (mResult.contains("resInfo")) {
                JSONObject jsonObject = new JSONObject(mResult);

                if (jsonObject != null) {
                    String resString = jsonObject.getString("resInfo");
                    if (!TextUtils.isEmpty(resString)) {
                        if (mResult.contains("resInfo")) {
                            // resInfo must be a JSON array. An empty array skips the list and
                            // falls through to the failure reply.
                            JSONArray array = new JSONArray(resString);
                            if (array != null && array.length() > 0) {
                                List<InlandCityItem> cities = new ArrayList<InlandCityItem>();
                                for (int i = 0; i < array.length(); i++) {
                                    // Each city is parsed in its own try, so a bad entry is logged
                                    // and left out while the rest are kept. For example, a null
                                    // cityId becomes an empty string after the rewrite,
                                    // Integer.valueOf throws, and that city is dropped.
                                    try {
                                        JSONObject obj = array.getJSONObject(i);
                                        InlandCityItem ici = new InlandCityItem();
                                        ici.setId(Integer
                                                .valueOf(obj.getString("cityId")));
                                        ici.setName(obj.getString("cityName"));
                                        ici.setIndex(Integer.valueOf(obj
                                                .getString("cityIndex")));
                                        cities.add(ici);
                                    }
                                    catch (Exception e) {
                                        // 解析出错误处理
                                        ULog.e(TAG, "解析城市数组出错 error = " + e.toString());
                                    }
                                }

                                // The list may be empty if every entry failed. It is still sent
                                // with obj set, so the handler sees an empty success rather than a
                                // failure.
                                Message message = new Message();
                                message.what = 1233;
                                message.obj = cities;

                                if (handler != null) {
                                    handler.sendMessage(message);
                                }

                                // The return keeps the fallback failure message from also being
                                // sent.
                                return;
                            }
                        }
                    }

                }
            }

            // Reached when resInfo is absent or empty, or the array has no elements.
            if (handler != null) {
                handler.sendEmptyMessage(1233);
            }
        }
        catch (Exception e) {
            ULog.e(TAG, "请求更多热门城市列表出错 error = " + e.toString());
            if (handler != null) {
                handler.sendEmptyMessage(1233);
            }
        }
    }

    /**
     * 请求城市更多资讯
     * 
     * @param requestType
     * @param cityName
     * @param context
     * @param handler
     */
    public static void requestInlandRoamingMoreInfo(int requestType, String cityName,
            Context context, Handler handler) {
        // requestType picks both the endpoint and the JSON field names, and it is the what code of
        // every reply to the handler. 989 selects the tourist list, 990 hotels, 991 local products
        // and 992 food. Success carries a List of InlandRoamingMoreInfoItem in obj.
        String requestUrl = "";
        String infoName = "";

        switch (requestType) {
            case 989:
                requestUrl = "http://content.service.example:8005/public/sjkf/tourist/intr_tourist_list"
                        + "?cityName=" + cityName;
                infoName = "景点";
                break;

            case 990:
                requestUrl = "http://content.service.example:8005/public/sjkf/hotel/intr_hotel_list"
                        + "?cityName=" + cityName;
                infoName = "酒店";
                break;

            case 991:
                requestUrl = "http://content.service.example:8005/public/sjkf/native/nativePort"
                        + "?cityName=" + cityName;
                infoName = "土特产";
                break;

            case 992:
                requestUrl = "http://content.service.example:8005/public/sjkf/food/foodGather"
                        + "?cityName=" + cityName;
                infoName = "美食";
                break;

            default:
                break;
        }

        // Any other requestType leaves the URL empty. The handler gets an empty message with that
        // same code, and no request is made.
        if (TextUtils.isEmpty(requestUrl)) {
            if (handler != null) {
                handler.sendEmptyMessage(requestType);
            }
            return;
        }

        ULog.d(TAG, infoName + "更多资讯" + " requestUrl = " + requestUrl);
        String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(requestUrl,
                context);
        // The null rewrite turns missing JSON values into empty strings before each field is read.
        mResult = mResult.replaceAll("null", "\"\"");

        if (TextUtils.isEmpty(mResult)) {
            if (handler != null) {
                handler.sendEmptyMessage(requestType);
            }
            return;
        }

        ULog.d(TAG, infoName + "更多资讯" + " result = " + mResult);
        try {
            // The whole body is parsed before the resInfo check, so malformed text goes straight
            // to the catch and the empty reply.
            JSONObject jsonObject = new JSONObject(mResult);
            if (mResult.contains("resInfo")) {
                JSONArray array = new JSONArray(jsonObject.getString("resInfo"));

                if (array != null && array.length() > 0) {
                    List<InlandRoamingMoreInfoItem> items = new ArrayList<InlandRoamingMoreInfoItem>();
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject object = array.getJSONObject(i);
                            // resString is the element's JSON text. The contains checks below test
                            // field names against it before each getString.
                            String resString = array.getString(i);
                            if (!TextUtils.isEmpty(resString)) {
                                InlandRoamingMoreInfoItem item = new InlandRoamingMoreInfoItem();
                                switch (requestType) {
                                    // Each case maps its own key names onto the common item
                                    // fields: image URL, name, rate, card id and type. The adapter
                                    // code can then treat all four kinds alike.
                                    case 989: {
                                        if (resString.contains("touristImgUrl")) {
                                            item.setImgUrl(object.getString("touristImgUrl"));
                                        }

                                        if (resString.contains("toruistName")) {
                                            item.setName(object.getString("toruistName"));
                                        }

                                        if (resString.contains("touristRate")) {
                                            item.setRate(object.getString("touristRate"));
                                        }

                                        if (resString.contains("touristCardId")) {
                                            item.setCardId(object.getString("touristCardId"));
                                        }

                                        // This log reads touristCardId without checking for it. If
                                        // the key is absent, getString throws, the per-item catch
                                        // runs, and the item is dropped even though other fields
                                        // were already set.
                                        ULog.d("CardDebug", "card = " + object.getString("touristCardId"));

                                        if (resString.contains("touristType")) {
                                            item.setType(object.getString("touristType"));
                                        }
                                    }
                                        break;

                                    case 992: {
                                        if (resString.contains("cateingUrl")) {
                                            item.setImgUrl(object.getString("cateingUrl"));
                                        }

                                        if (resString.contains("cateingName")) {
                                            item.setName(object.getString("cateingName"));
                                        }

                                        if (resString.contains("cateingScore")) {
                                            item.setRate(object.getString("cateingScore"));
                                        }

                                        if (resString.contains("cateingCardId")) {
                                            item.setCardId(object.getString("cateingCardId"));
                                        }
                                        if (resString.contains("cateingType")) {
                                            item.setType(object.getString("cateingType"));
                                        }
                                    }
                                        break;

                                    // Hotels fill rate from hotelScore and an integer score from
                                    // hotelRate, and they set no type.
                                    case 990: {
                                        if (resString.contains("hotelImgUrl")) {
                                            item.setImgUrl(object.getString("hotelImgUrl"));
                                        }

                                        if (resString.contains("hotelName")) {
                                            item.setName(object.getString("hotelName"));
                                        }

                                        if (resString.contains("hotelScore")) {
                                            item.setRate(object.getString("hotelScore"));
                                        }

                                        if (resString.contains("hotelCardId")) {
                                            item.setCardId(object.getString("hotelCardId"));
                                        }

                                        // hotelRate must be an integer string. For example, "4"
                                        // gives 4, while "4.5" or an empty value makes
                                        // Integer.valueOf throw and stores -1 instead.
                                        try {
                                            item.setScore(Integer.valueOf(object
                                                    .getString("hotelRate")));

                                        }
                                        catch (Exception e) {
                                            item.setScore(-1);
                                        }
                                    }
                                        break;

                                    case 991: {
                                        if (resString.contains("localProductName")) {
                                            String name = object.getString("localProductName");
                                            item.setName(name);
                                        }

                                        if (resString.contains("localProductImgUrl")) {
                                            item.setImgUrl(object.getString("localProductImgUrl"));
                                        }

                                        if (resString.contains("localProductScore")) {
                                            item.setRate(object.getString("localProductScore"));
                                        }

                                        if (resString.contains("localProductCardId")) {
                                            item.setCardId(object.getString("localProductCardId"));
                                        }
                                        if (resString.contains("localProductType")) {
                                            item.setType(object.getString("localProductType"));
                                        }

                                    }
                                        break;

                                    // Never reached for unknown types, because they return before
                                    // the request is made.
                                    default:
                                        break;
                                }
                                // Items are added even when none of their keys were present, so an
                                // entry can reach the list with every field unset.
                                items.add(item);
                            }
                        }
                        catch (Exception e) {
                            ULog.e(TAG, infoName + "array数组解析出错 error = "
                                    + e.toString());
                        }

                    }

                    // The list can be empty if every element failed. It is still sent with obj
                    // set, under what equal to requestType.
                    if (handler != null) {
                        Message message = new Message();
                        message.obj = items;
                        message.what = requestType;
                        handler.sendMessage(message);
                    }
                    return;
                }
            }

            // Reached when resInfo is absent or the array is empty. The handler gets the same code
            // with no obj.
            if (handler != null) {
                handler.sendEmptyMessage(requestType);
            }
        }
        catch (Exception e) {
            ULog.e(TAG, infoName + "更多资讯" + " 数据解析出错 error = " + e.toString());
            if (handler != null) {
                handler.sendEmptyMessage(requestType);
            }
        }
    }

    /**
     * 请求省内名片内容
     * 
     * @param provinceName
     * @param context
     * @param handler
     */
    public static void requestInlandRoamingProvinceInfo(String provinceName, Context context,
            Handler handler) {
        // Fetches a province card and fills an InlandProvincePageInfo with the cover picture,
        // local products, sights, food, name, introduction, city code, image items and city list.
        // On success the handler gets what 0 with the object in obj; on failure it gets what 0
        // with no obj.
        if (context == null || TextUtils.isEmpty(provinceName)) {
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
            return;
        }

        String requestUrl = "http://content.service.example:8005/public/sjkf/pbusinesscard/provBusinessCardInfo"
                + "?provinceName=" + provinceName;
        String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(requestUrl,
                context);
        mResult = mResult.replaceAll("null", "\"\"");

        if (TextUtils.isEmpty(mResult)) {
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
            return;
        }

        InlandProvincePageInfo ippi = new InlandProvincePageInfo();
        ULog.i(TAG, "获取省名片信息--->   " + mResult);
        try {
            JSONObject jsonObject = new JSONObject(mResult);

            String resCode = "";
            String resInfo = "";

            if (mResult.contains("resCode")) {
                resCode = jsonObject.getString("resCode");
            }

            JSONObject resInfoObject = null;
            // After the null rewrite, a resInfo that was null becomes an empty string. Parsing it
            // here throws, so that case ends in the catch rather than the else branch at the end.
            if (mResult.contains("resInfo")) {
                resInfo = jsonObject.getString("resInfo");
                resInfoObject = new JSONObject(resInfo);
            }

            if (!TextUtils.isEmpty(resInfo)) {

                // Each section is read only when its key name appears in the resInfo text. A
                // section that is absent leaves its setter uncalled.
                if (resInfo.contains("provinceImgUrl")) {
                    String url = resInfoObject.getString("provinceImgUrl");
                    ippi.setProvinceImgUrl(url);
                }

                if (resInfo.contains("localProductList")) {
                    JSONArray goodArray = new JSONArray(
                            resInfoObject.getString("localProductList"));
                    if (goodArray != null && goodArray.length() > 0) {
                        List<InlandRoamingMoreInfoItem> goodsList = new ArrayList<InlandRoamingMoreInfoItem>();

                        // Each product is parsed in its own try with an empty catch, so a broken
                        // entry is skipped with no log.
                        for (int i = 0; i < goodArray.length(); i++) {
                            try {
                                JSONObject goodObject = goodArray.getJSONObject(i);
                                String resString = goodArray.getString(i);

                                // An element whose text is empty is skipped before any item is
                                // built.
                                if (TextUtils.isEmpty(resString)) {
                                    continue;
                                }

                                InlandRoamingMoreInfoItem item = new InlandRoamingMoreInfoItem();

                                if (resString.contains("localProductTitle")) {
                                    item.setName(goodObject.getString("localProductTitle"));
                                }

                                if (resString.contains("localProductImgUrl")) {
                                    item.setImgUrl(goodObject.getString("localProductImgUrl"));
                                }

                                // Products, sights and food share the plain cardId key, unlike the
                                // per-kind card id keys in requestInlandRoamingMoreInfo.
                                if (resString.contains("cardId")) {
                                    item.setCardId(goodObject.getString("cardId"));
                                }
                                if (resString.contains("localProductType")) {
                                    item.setType(goodObject.getString("localProductType"));
                                }
                                goodsList.add(item);
                            }
                            catch (Exception e) {
                            }
                        }
                        ippi.setLocalGoodsItems(goodsList);
                    }
                }

                if (resInfo.contains("touristList")) {

                    // Sights follow the same per-element pattern as products: each entry is parsed
                    // on its own, and failures are skipped without a log.
                    JSONArray sportsArray = new JSONArray(resInfoObject.getString("touristList"));

                    if (sportsArray != null && sportsArray.length() > 0) {
                        List<InlandRoamingMoreInfoItem> spotList = new ArrayList<InlandRoamingMoreInfoItem>();

                        for (int i = 0; i < sportsArray.length(); i++) {
                            try {
                                JSONObject object = sportsArray.getJSONObject(i);
                                String spotString = sportsArray.getString(i);
                                if (TextUtils.isEmpty(spotString)) {
                                    continue;
                                }

                                InlandRoamingMoreInfoItem item = new InlandRoamingMoreInfoItem();

                                if (spotString.contains("touristTitle")) {
                                    item.setName(object.getString("touristTitle"));
                                }

                                if (spotString.contains("touristImgUrl")) {
                                    item.setImgUrl(object.getString("touristImgUrl"));
                                }

                                if (spotString.contains("cardId")) {
                                    item.setCardId(object.getString("cardId"));
                                }

                                if (spotString.contains("touristType")) {
                                    item.setType(object.getString("touristType"));
                                }

                                spotList.add(item);
                            }
                            catch (Exception e) {
                            }
                        }

                        // A list is set only when its array has at least one element. An empty
                        // array leaves the field untouched.
                        ippi.setSpotItems(spotList);
                    }
                }

                if (resInfo.contains("cateingList")) {
                    // Food entries are read from cateingList with the same skip-on-error rule as
                    // the two lists above.
                    JSONArray cateingArray = new JSONArray(resInfoObject.getString("cateingList"));

                    if (cateingArray != null && cateingArray.length() > 0) {
                        List<InlandRoamingMoreInfoItem> cateingList = new ArrayList<InlandRoamingMoreInfoItem>();

                        for (int i = 0; i < cateingArray.length(); i++) {
                            try {
                                JSONObject object = cateingArray.getJSONObject(i);
                                String resString = cateingArray.getString(i);

                                if (TextUtils.isEmpty(resString)) {
                                    continue;
                                }

                                InlandRoamingMoreInfoItem item = new InlandRoamingMoreInfoItem();

                                if (resString.contains("cateingTitle")) {
                                    item.setName(object.getString("cateingTitle"));
                                }

                                if (resString.contains("cateingImgUrl")) {
                                    item.setImgUrl(object.getString("cateingImgUrl"));
                                }

                                if (resString.contains("cardId")) {
                                    item.setCardId(object.getString("cardId"));
                                }

                                if (resString.contains("cateingType")) {
                                    item.setType(object.getString("cateingType"));
                                }
                                cateingList.add(item);
                            }
                            catch (Exception e) {
                            }
                        }

                        ippi.setCateingItems(cateingList);
                    }
                }

                if (resInfo.contains("provinceName")) {
                    String name = resInfoObject.getString("provinceName");
                    ippi.setName(name);
                }

                if (resInfo.contains("provinceInstr")) {
                    String introduction = resInfoObject.getString("provinceInstr");
                    ippi.setIntroduction(introduction);
                }

                if (resInfo.contains("cityCode")) {
                    String cityCode = resInfoObject.getString("cityCode");
                    ippi.setCityCode(cityCode);
                }

                // Cover images need all three keys. If any one is missing, getString throws and
                // that item is logged and left out. getJSONObject is outside the try, so a
                // non-object element aborts the whole card.
                if (resInfo.contains("proviceImgList")) {
                    JSONArray imgArray = new JSONArray(resInfoObject.getString("proviceImgList"));
                    if (imgArray != null) {
                        List<InlandProvinceCardImgItem> items = new ArrayList<InlandProvinceCardImgItem>();
                        for (int i = 0; i < imgArray.length(); i++) {
                            JSONObject object = imgArray.getJSONObject(i);
                            try {
                                InlandProvinceCardImgItem item = new InlandProvinceCardImgItem();
                                item.setUrl(object.getString("proviceImgUrl"));
                                item.setCardId(object.getString("cardId"));
                                item.setLinkUrl(object.getString("linkUrl"));
                                items.add(item);
                            }
                            catch (Exception e) {
                                ULog.e(TAG, "省名片封面图片数组解析错误");
                            }
                        }
                        // Unlike the lists above, the image list is set even when empty, as long
                        // as the key is present.
                        ippi.setImgItems(items);
                    }
                }

                // CityList has no per-item try. One city with a non-numeric cityId, or with a key
                // missing, aborts the whole parse and the handler gets the what-0 failure. Only id
                // and name are read, not the index.
                if (resInfo.contains("CityList")) {
                    JSONArray cityArray = new JSONArray(resInfoObject.getString("CityList"));
                    List<InlandCityItem> cities = new ArrayList<InlandCityItem>();
                    if (cityArray != null && cityArray.length() > 0) {
                        for (int i = 0; i < cityArray.length(); i++) {
                            JSONObject obj = cityArray.getJSONObject(i);
                            InlandCityItem ici = new InlandCityItem();
                            ici.setId(Integer.valueOf(obj.getString("cityId")));
                            ici.setName(obj.getString("cityName"));
                            cities.add(ici);
                        }
                    }
                    ippi.setCities(cities);
                }

                // Sends the filled object. Any section that was missing or empty is left at
                // whatever InlandProvincePageInfo starts with.
                if (handler != null) {
                    Message message = new Message();
                    message.obj = ippi;
                    handler.sendMessage(message);
                }
            }
            else if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
        catch (Exception e) {
            ULog.e(TAG, "省名片error = " + e.toString());
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 保存Object到SharePreference
     * 
     * @param value
     * @param context
     * @param key
     */
    public static void saveOAuth(Object value, Context context, String key) {
        // Stores any object under a key in prefer_floating: it is serialized with
        // ObjectOutputStream, Base64-encoded into text, and committed. The value and everything it
        // holds must be Serializable. Otherwise writeObject throws, the exception is swallowed,
        // nothing is stored, and the log line below still runs.
        SharedPreferences preferFloating = context.getSharedPreferences("prefer_floating",
                Context.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            // Base64 turns the binary stream into text, because SharedPreferences holds strings,
            // not byte arrays.
            String productBase64 = new String(Base64.encode(baos.toByteArray()));
            SharedPreferences.Editor editor = preferFloating.edit();
            editor.putString(key, productBase64);
            // commit writes synchronously, so a readOAuth called right after sees the new value.
            editor.commit();
        }
        catch (Exception e) {
        }
        ULog.d(TAG, "save success");
    }

    /**
     * 往sids.txt里存数据
     * 
     * @param context
     * @param message
     */
    public static void writeFile(Context context, String message) {
        try {
            // MODE_PRIVATE replaces the whole contents of sids.txt in the app's private storage on
            // each call rather than appending. The bytes come from the platform default charset.
            FileOutputStream fout = context.openFileOutput(SIDFILE, Context.MODE_PRIVATE);
            byte[] bytes = message.getBytes();
            fout.write(bytes);
            fout.close();
        }
        catch (Exception e) {
            // A failure is swallowed, and the caller gets no sign that the file was not written.
            return;
        }

    }

    /**
     * 从sids.txt里读取数据
     * 
     * @param context
     * @return
     */

    public static String readFile(Context context) {
        // Returns the whole contents of sids.txt decoded as GBK. When the file is missing or any
        // step fails, it returns the empty starting value.
        String res = "";
        try {
            FileInputStream fin = context.openFileInput(SIDFILE);
            int length = fin.available();
            // The buffer is sized from available(), and one read call is expected to fill it.
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "GBK");
            fin.close();
            return res;
        }
        catch (Exception e) {
            return res;
        }

    }

    /**
     * 从SharedPreference中读取Object
     * 
     * @param context
     * @param key
     * @return
     */
    public static Object readOAuth(Context context, String key) {
        // Reverses saveOAuth. It reads the Base64 text under the key, decodes it, and deserializes
        // one object. The caller casts the result to the type that was saved, such as a List of
        // String for inland_notClick_map or a Map of String to Date for seven_history.
        SharedPreferences preferFloating = context.getSharedPreferences("prefer_floating",
                Context.MODE_PRIVATE);
        String productBase64 = preferFloating.getString(key, "");
        Object readObject = null;
        // 读取产品对象
        byte[] base64 = Base64.decode(productBase64);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        ObjectInputStream bis;
        try {
            bis = new ObjectInputStream(bais);
            try {
                readObject = (Object) bis.readObject();
            }
            catch (ClassNotFoundException e) {
                // readObject is still null here, so a missing class returns null, just like the
                // other failures.
                return readObject;
            }
        }
        catch (Exception e) {
            // Any other failure, such as a stream that cannot be built from the decoded bytes,
            // also gives null. Callers here treat null as "nothing stored" and start with a new
            // collection.
            return null;
        }

        ULog.d(TAG, "read success");
        // On success the deserialized object is returned as is. It must be cast by a caller that
        // knows what was stored under this key.
        return readObject;
    }
}

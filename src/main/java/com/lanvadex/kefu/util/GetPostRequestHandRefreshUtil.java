/*
 * Performs HTTP GET and POST calls with Apache HttpClient or HttpURLConnection and returns the
 * response text, or marker strings, null or a map of bodies, depending on the method. Each method
 * that takes a context and class name passes a 503 status or a connect/read timeout to redirect,
 * which opens RefreshActivity for the screen that is still running. The two map-based methods also
 * read a resCode from the body and, while token_count is below token_num, call startTokenRequest
 * to obtain a new token. Timeouts and retry counters live in static fields shared by every caller.
 */
package com.lanvadex.kefu.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvadex.kefu.activity.RefreshActivity;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.Request;
import com.lanvadex.kefu.constant.SurfingConstant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GetPostRequestHandRefreshUtil {
    private static final String TAG = "GetPostRequestHandRefreshUtil";

    /**
     * Counts token refresh attempts started by the map-based requests; it is incremented before
     * each startTokenRequest and reset to 0 when the limit is reached or resCode has an unexpected
     * JSON type.
     */
    public static int token_count = 0;
    /**
     * Upper bound for token_count; while it stays at its initial 0 the check token_count <
     * token_num is false, so no refresh is started from a response.
     */
    public static int token_num = 0;
    /**
     * Written by the map-based GET with the URL and map of its latest call, before the request is
     * sent.
     */
    public static String old_URL = "";
    public static Map<String, Object> old_MAP;
    /**
     * Connect timeout in milliseconds, applied to both client kinds; 10000 means ten seconds.
     */
    public static int requestOutTime = 10000;
    /**
     * Socket read timeout in milliseconds, set only on the Apache clients; the HttpURLConnection
     * methods set just the connect timeout.
     */
    public static int redOutTime = 10000;

    /**
     * Set true on a 503 or timeout and false on success, but only by the GET that takes a bare
     * URL.
     */
    public static boolean isOuttingTime = false;

    /**
     * Returns the body on 200, "interface_fault" on other non-503 statuses, "" on 503, and
     * "outTime" for any exception, though only timeouts lead to redirect.
     */
    public static String HttpGetRequest(String url, Context context, String className) {
        String result = "";
        // Cleared first so a true left by an earlier call does not outlive this one.
        isOuttingTime = false;
        try {

            HttpGet httpget = new HttpGet(URLEscaping.paramsUrlEscaping(url));
            // Each call builds a fresh DefaultHttpClient, so these timeouts apply to this request
            // only.
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.connection.timeout", requestOutTime);
            httpClient.getParams().setParameter("http.socket.timeout", redOutTime);
            HttpResponse response = httpClient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                isOuttingTime = false;
            } else if (response.getStatusLine().getStatusCode() == 503)
            {
                isOuttingTime = true;
                redirect(context, className);
            } else {
                result = "interface_fault";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Set for every exception, including non-timeout ones such as an unknown host, so
            // callers see "outTime" either way.
            result = "outTime";
            if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                isOuttingTime = true;
                redirect(context, className);
            }
        }
        return result;
    }

    /**
     * Appends the output of URLEscaping.MapToJsonStr to url and passes the whole string through
     * paramsUrlEscaping; the request is built before the try, so failures there reach the caller.
     */
    public static String HttpGetRequest(String url, Map<String, Object> map, Context context, String className) {
        HttpGet httpget = new HttpGet(URLEscaping.paramsUrlEscaping(url + URLEscaping.MapToJsonStr(map, context)));
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter("http.connection.timeout", requestOutTime);
        httpClient.getParams().setParameter("http.socket.timeout", redOutTime);
        String result = "";
        old_URL = url;
        old_MAP = map;

        try {

            HttpResponse response = httpClient.execute(httpget);

            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                // The 200 body is returned as read; the token check runs only when it mentions
                // resCode and retries remain. If the body is not JSON or resCode is not a
                // top-level key, JSONObject throws, the catch logs it, and the body already in
                // result is still returned.
                if (result != null && result.contains("resCode")) {
                    if (token_count < token_num) {
                        JSONObject jsonobject = new JSONObject(result);
                        if (jsonobject.get("resCode") instanceof Integer) {
                            int resCode = (Integer) jsonobject.get("resCode");

                            // 200 and 1004 leave token_count untouched; any other value, for
                            // example 401, counts one attempt and calls startTokenRequest with
                            // type 4.
                            if (resCode == 200 || resCode == 1004) {
                            } else {
                                token_count++;
                                ULog.i(TAG, "token 请求--------第" + token_count + "次");
                                startTokenRequest(context, 4, className);
                            }
                        } else if (jsonobject.get("resCode") instanceof String) {
                            String resCode = (String) jsonobject.get("resCode");

                            if ("200".equals(resCode) || "1004".equals(resCode)) {
                            } else {
                                token_count++;
                                ULog.i(TAG, "token 请求--------第" + token_count + "次");
                                startTokenRequest(context, 4, className);
                            }
                        } else {
                            // A resCode of another JSON type, such as a double or nested object,
                            // resets the counter instead of retrying.
                            token_count = 0;
                        }

                    }

                }
            } else if (response.getStatusLine().getStatusCode() == 500) {
                // A 500 also spends one attempt and returns ""; with token_num 2, the first 500
                // gives count 1, the second 2, and the third resets it to 0, so a later 500 starts
                // a new series.
                if (token_count < token_num) {
                    token_count++;
                    ULog.i(TAG, "token 请求--------第" + token_count + "次");
                    startTokenRequest(context, 4, className);
                } else {
                    token_count = 0;
                }
            } else if (response.getStatusLine().getStatusCode() == 503) {
                // Returns "" after redirect and, unlike the bare-URL GET, leaves isOuttingTime
                // unchanged.
                redirect(context, className);
            } else {
                result = "interface_fault";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                redirect(context, className);
            }
        }
        return result;
    }

    /**
     * Sends params as a UTF-8 form-encoded body; returns the body on 200, "" on 503 or any
     * exception, and "interface_fault" otherwise.
     */
    public static String HttpPostRequest(String url, List<NameValuePair> params, Context context, String className) {
        HttpPost httpRequest = new HttpPost(url);
        String result = "";
        try {
            httpRequest
                    .setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.connection.timeout",
                    requestOutTime);
            httpClient.getParams().setParameter("http.socket.timeout",
                    redOutTime);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(httpResponse.getEntity(),
                        HTTP.UTF_8);
            } else if (httpResponse.getStatusLine().getStatusCode() == 503) {
                redirect(context, className);
            } else {
                result = "interface_fault";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException
                    || e instanceof ConnectTimeoutException) {
                redirect(context, className);
            }
        }
        return result;
    }

    /**
     * Same resCode and 500 handling as the map-based GET, but the map is sent as the UTF-8 body
     * and refreshes use type 5.
     */
    public static String HttpPostRequest(String url, Map<String, Object> map,
                                         Context context, String className) {
        HttpPost httpRequest = new HttpPost(
                URLEscaping.paramsUrlEscaping(url));
        // Computed outside the try, so an exception from MapToJsonStr reaches the caller.
        String jsonString = URLEscaping.MapToJsonStr(map, context);
        String result = "";

        try {
            httpRequest.setEntity(new StringEntity(jsonString, HTTP.UTF_8));
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.connection.timeout",
                    requestOutTime);
            httpClient.getParams().setParameter("http.socket.timeout",
                    redOutTime);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
                if (result != null && result.contains("resCode")) {
                    if (token_count < token_num) {
                        JSONObject jsonobject = new JSONObject(result);
                        if (jsonobject.get("resCode") instanceof Integer) {
                            int resCode = (Integer) jsonobject.get("resCode");

                            if (resCode == 200 || resCode == 1004) {
                            } else {
                                token_count++;
                                ULog.i(TAG, "token 请求--------第" + token_count + "次");
                                startTokenRequest(context, 5, className);
                            }
                        } else if (jsonobject.get("resCode") instanceof String) {
                            String resCode = (String) jsonobject.get("resCode");

                            if ("200".equals(resCode) || "1004".equals(resCode)) {
                            } else {
                                token_count++;
                                ULog.i(TAG, "token 请求--------第" + token_count + "次");
                                startTokenRequest(context, 5, className);
                            }
                        } else {
                            token_count = 0;
                        }
                    }
                }
            } else if (httpResponse.getStatusLine().getStatusCode() == 500) {
                if (token_count < token_num) {
                    token_count++;
                    ULog.i(TAG, "token 请求--------第" + token_count + "次");
                    startTokenRequest(context, 5, className);
                } else {
                    token_count = 0;
                }
            } else if (httpResponse.getStatusLine().getStatusCode() == 503) {
                redirect(context, className);
            } else {
                result = "interface_fault";
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (e instanceof SocketTimeoutException
                    || e instanceof ConnectTimeoutException) {
                redirect(context, className);
            }
        }
        return result;
    }

    /**
     * Posts a ready JSON string to url as given; a timeout sets GlobalVar.isException and returns
     * null, while other failures return "" or "interface_fault".
     */
    public static String HttpPostRequest(String url, String jsonString,
                                         Context context, String className) {
        HttpPost httpRequest = new HttpPost(url);
        String result = "";
        try {

            httpRequest.setEntity(new StringEntity(jsonString, HTTP.UTF_8));

            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.connection.timeout",
                    requestOutTime);
            httpClient.getParams().setParameter("http.socket.timeout",
                    redOutTime);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(httpResponse.getEntity(),
                        HTTP.UTF_8);
            } else if (httpResponse.getStatusLine().getStatusCode() == 503) {
                redirect(context, className);
            } else {
                result = "interface_fault";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException
                    || e instanceof ConnectTimeoutException) {
                GlobalVar.isException = true;
                redirect(context, className);
                // null lets callers tell a timeout apart from the empty string left by other
                // exceptions.
                result = null;
            }
        }
        return result;
    }

    /**
     * Sends every Request held by RequestStackManager and collects the response bodies keyed by
     * Request.getType().
     */
    public static Map<String, Object> HttpPostRequest() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        RequestStackManager mRequestStackManager = RequestStackManager
                .getRequestStackManager();
        Stack<Request> stack = mRequestStackManager.initStatck();
        ULog.i(TAG, "stack = " + stack.size());
        // Stack.get(0) is the bottom of the stack, so the earliest-pushed request is sent first;
        // each request uses its own context and class name for redirect.
        for (int i = 0; i < stack.size(); i++) {
            Request rq = stack.get(i);
            String key = rq.getType();
            String url = rq.getUrl();
            String jsonString = rq.getJsonParams();
            String className = rq.getClassName();
            Context context = rq.getContext();

            HttpPost httpRequest = new HttpPost(url);
            try {
                httpRequest.setEntity(new StringEntity(jsonString, HTTP.UTF_8));
                HttpClient httpClient = new DefaultHttpClient();
                httpClient.getParams().setParameter("http.connection.timeout",
                        requestOutTime);
                httpClient.getParams().setParameter("http.socket.timeout",
                        redOutTime);
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    String result = EntityUtils.toString(httpResponse.getEntity(),
                            HTTP.UTF_8);
                    // LinkedHashMap keeps send order; two requests with the same type leave only
                    // the later body, and non-200 statuses add no entry.
                    map.put(key, result);
                } else if (httpResponse.getStatusLine().getStatusCode() == 503) {
                    redirect(context, className);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof SocketTimeoutException
                        || e instanceof ConnectTimeoutException) {
                    GlobalVar.isException = true;
                    redirect(context, className);
                    // A timeout discards the results gathered so far and stops the loop, so the
                    // caller gets null rather than a partial map; other exceptions skip only that
                    // request.
                    map = null;
                    break;
                }
            }
        }


        return map;
    }

    /**
     * Returns the body on 200 and otherwise the status code as text, e.g. "404"; on any exception
     * it returns "".
     */
    public static String HttpURLConnectionPostRequest(String destUrl,
                                                      String jsonString, Context context, String className) {
        String result = "";
        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(destUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(requestOutTime);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            // getBytes() here and outStream.toString() below use the platform default charset, so
            // the server's encoding must match it.
            os.write(jsonString.getBytes());
            os.flush();
            os.close();

            int status = conn.getResponseCode();
            int size = 1024;

            // 503 calls redirect but does not return, so the else branch below still yields "503".
            if (status == 503) {
                redirect(context, className);
            }

            if (status == 200) {
                InputStream inStream = conn.getInputStream();
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[size];
                int len = 0;
                // Reads in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }

                result = outStream.toString();
            } else {
                result = String.valueOf(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException
                    || e instanceof ConnectTimeoutException) {
                redirect(context, className);
            }
        } finally {
            // Runs on success and failure alike, releasing the connection opened above.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }


    /**
     * GET counterpart of HttpURLConnectionPostRequest with the same result rules; no request body
     * is written.
     */
    public static String HttpURLConnectionGetRequest(String destUrl, Context context, String className) {
        String result = "";
        URL url;
        HttpURLConnection conn = null;
        try {
            url = new URL(destUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(requestOutTime);
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            int status = conn.getResponseCode();
            int size = 1024;

            if (status == 503) {
                redirect(context, className);
            }

            if (status == 200) {
                InputStream inStream = conn.getInputStream();
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[size];
                int len = 0;
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }

                result = outStream.toString();
            } else {
                result = String.valueOf(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException
                    || e instanceof ConnectTimeoutException) {
                redirect(context, className);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Opens RefreshActivity only when GlobalVar.stopping is false and className equals
     * GlobalVar.runningClassName, so a response for a screen that is no longer current is ignored;
     * className must be non-null.
     */
    public static void redirect(Context context, String className) {
        if (GlobalVar.stopping || !className.equals(GlobalVar.runningClassName)) {
            return;
        }

        // The match above compares the full name; only afterwards is any "@" suffix dropped, e.g.
        // "com.app.MainActivity@4f2a" becomes "com.app.MainActivity" before it goes into the
        // sourceActivity extra.
        if (className.contains("@")) {
            className = className.substring(0, className.indexOf("@"));
        }

        Intent intent = new Intent();
        intent.setClass(context, RefreshActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sourceActivity", className);
        intent.putExtras(bundle);
        // The loading dialog is closed before the refresh screen is started.
        PromptManager.closeLoddingDialog();
        context.startActivity(intent);
    }

    /**
     * Requires an application context that is a MyApp, or the casts throw ClassCastException. With
     * no stored token it requests one at once; with a stored token it first runs a probe request
     * and requests a new one only if the probe's resCode is 9988 or 9987.
     */
    private static void startTokenRequest(Context context, int type, String className) {
        String version_app;
        // The client version is read from MyApp and, when empty, computed once via Tools and
        // cached there for later calls.
        if (!TextUtil.isEmpty(((MyApp) context.getApplicationContext()).getClientVersion())) {
            version_app = ((MyApp) context.getApplicationContext()).getClientVersion();
        } else {
            version_app = Tools.getClientVersion(context);
            ((MyApp) context.getApplicationContext()).setClientVersion(version_app);
        }

        String currentDate = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
        // remark joins user and device fields as key=value pairs ending with a key entry; it goes
        // with the other device values into logininfo_params2, whose output logininfo_params
        // wraps.
        String remark = "mobile=" + GlobalVar.userName + "&mobileType="
                + GlobalVar.model + "&osType=" + GlobalVar.osType
                + "&clientType=" + GlobalVar.clientType + "&key="
                + "SIGN_KEY_PLACEHOLDER";
        String tmpjsonparams = SurfingConstant.logininfo_params2(
                GlobalVar.userName, GlobalVar.apn, GlobalVar.brand,
                GlobalVar.model, GlobalVar.osType,
                DateUtil.FormatDate("yyyyMMddHHmmssSSS"), version_app, remark,
                "S001", Tools.getImei(context));
        String jsonParams = SurfingConstant.logininfo_params(tmpjsonparams);

        // type is forwarded unchanged to GetTokenThread, so it carries 4 or 5 from the calling
        // request method.
        if (TextUtils.isEmpty(((MyApp) context.getApplicationContext()).getToken())) {
            GetPostRequestAutoRefreshUtil.GetTokenThread(context, type, "",
                    "http://app.kefu.example:8004/clientuni/services/user/oauth2", jsonParams);
        } else {
            String murl = SurfingConstant.getURL_GetEstimateList(((MyApp) context.getApplicationContext()).getToken(),
                    "1", "1");
            // The probe is built from the stored token; only its resCode is read.
            String requestData = GetPostRequestAutoRefreshUtil.HttpGetRequest(
                    murl, context);
            String resCode = JSONForObjectUtil.JsonStr2String(requestData,
                    "resCode");
            if (resCode.equals("9988") || resCode.equals("9987")) {

                GetPostRequestAutoRefreshUtil.GetTokenThread(context, type, "",
                        "http://app.kefu.example:8004/clientuni/services/user/oauth2", jsonParams);
            }

        }
    }

}

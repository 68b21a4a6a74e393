/*
 * Wraps HTTP GET and POST calls to a JSON service and returns the response body as a string,
 * "interface_fault" for an unexpected status, or an empty string after a failure. Timeout
 * exceptions can lead to bounded, recursive re-sends, counted in the shared static refresh_count.
 * For the map-based GET and POST, a reply whose resCode signals a problem can start a token
 * refresh. That refresh runs through startTokenRequest, then GetTokenThread on a background
 * thread, then getToken, which posts to the oauth2 endpoint, stores any new token in MyApp and
 * replays the request last recorded in old_URL and old_MAP. Because the counters and the recorded
 * request are static, all callers in the process share them; a separate multipart upload reports
 * its outcome through a Handler message.
 */
package com.lanvadex.kefu.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.UploadImage;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.view.SimpleBlueDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 自动刷新
 */
public class GetPostRequestAutoRefreshUtil {
    private static final String TAG = "GetPostRequestAutoRefreshUtil";

    /**
     * Upper bound on timeout re-sends in every method except HttpGetRequestAlways, each testing
     * refresh_count < refresh_num. With the default 0 the test 0 < 0 fails, so a timeout goes
     * straight to resetting refresh_count and returning an empty string.
     */
    public static int refresh_num = 0; // 一般请求刷新次数

    /**
     * Number of timeout re-sends made so far, shared by every method. Success paths and give-up
     * branches set it back to 0, and HttpGetToken zeroes it at its end.
     */
    public static int refresh_count = 0;

    /**
     * Parameter map of the last map-based GET or POST. getToken resends old_URL with this map
     * after a token refresh, so whichever call stored it most recently is the one replayed.
     */
    public static Map<String, Object> old_MAP;
    /**
     * Limit on token refreshes started by HttpGetRequest(url, map, context) and
     * HttpPostRequest(url, map, context). With the default 0, token_count < token_num is false, so
     * a 200 reply takes the branch that resets both counters and a 500 starts nothing.
     */
    public static int token_num = 0; // tokenGet请求自动刷新次数

    /**
     * Token refresh limit used only by HttpGetRequestAlways. With 2, the first two 9988/9987
     * replies start refreshes (token_count 0→1, then 1→2); a third finds 2 < 2 false, resets both
     * counters and just returns the body.
     */
    public static int token_num10 = 2;

    /**
     * Timeout re-send limit used only by HttpGetRequestAlways. With 2, three timeouts in a row
     * move refresh_count 0→1→2, and the third level then resets it and returns an empty string up
     * the chain.
     */
    public static int refresh_num10 = 2; // 网络访问失败时的刷新次数

    /**
     * Token refreshes started since the last reset, shared by the map-based GET, the map-based
     * POST and HttpGetRequestAlways. It returns to 0 only when a 200 reply lacks resCode, has a
     * resCode of another type, or arrives after the limit is reached.
     */
    public static int token_count = 0;

    /**
     * Connect timeout in milliseconds (15 s), used by the HttpClient-based methods and by the
     * upload.
     */
    public static int requestOutTime = 15 * 1000; // 默认15秒请求超时

    /**
     * Socket read timeout in milliseconds for the HttpClient-based requests. The upload sets it
     * too but then replaces it with 5 s.
     */
    public static int redOutTime = 15 * 1000;

    /**
     * URL of the last map-based GET or POST, replayed by getToken together with old_MAP.
     */
    public static String old_URL = "";

    /**
     * Plain GET with no re-send and no token handling. The URL goes through
     * URLEscaping.paramsUrlEscaping; status 200 returns the body decoded as UTF-8, any other
     * status returns "interface_fault", and any exception leaves the empty string.
     */
    public static String HttpGetRequestNoRefresh(String url, Context context) {
        String result = "";
        try {
            HttpGet httpget = new HttpGet(URLEscaping.paramsUrlEscaping(url));
            ULog.d("请求url", URLEscaping.paramsUrlEscaping(url));
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, requestOutTime);
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, redOutTime);
            final HttpResponse response = httpClient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) { // 200说明都是访问成功，当然区分失败或成功，需要根据业务来制定
                result = EntityUtils.toString(response.getEntity(), "UTF-8");
                refresh_count = 0;
            } else {
                result = "interface_fault";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A timeout here also clears refresh_count, so the next retrying method starts its
            // count from zero.
            if (e instanceof SocketTimeoutException
                    || e instanceof ConnectTimeoutException) {
                refresh_count = 0;
                result = "";
            }
        }
        return result;
    }

    // get自动刷新1次请求
    public static String HttpGetRequest(String url, Context context) {
        // Same request as HttpGetRequestNoRefresh, except that a timeout may re-send. A new
        // DefaultHttpClient is built per call, so each re-send uses a fresh client.
        String result = "";
        try {

            HttpGet httpget = new HttpGet(URLEscaping.paramsUrlEscaping(url));
            ULog.d("请求url", URLEscaping.paramsUrlEscaping(url));
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, requestOutTime);
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, redOutTime);
            final HttpResponse response = httpClient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) { // 200说明都是访问成功，当然区分失败或成功，需要根据业务来制定
                result = EntityUtils.toString(response.getEntity(), "UTF-8");
                refresh_count = 0;
            } else {
                result = "interface_fault";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException
                    || e instanceof ConnectTimeoutException) {
                // The re-send is recursive and bounded by refresh_num. Each level adds 1 to
                // refresh_count before calling again, so at most refresh_num extra attempts happen
                // before the count is reset.
                if (refresh_count < refresh_num) {
                    refresh_count++;
                    HttpGetRequest(url, context);
                } else {
                    refresh_count = 0;
                    result = "";
                }
            }
        }
        return result;
    }

    // get自动刷新1次请求
    public static String HttpGetRequest(String url, Map<String, Object> map,
                                        Context context) {
        // Records this call for getToken to replay after a token refresh. It is stored before
        // sending, so even a call that later fails becomes the one replayed.
        old_MAP = map;
        old_URL = url;
        String result = "";

        // The map is rendered by URLEscaping.MapToJsonStr and appended directly to url; no
        // separator is added here.
        String urmap = URLEscaping.MapToJsonStr(map, context);

        // A url that already contains the text "token":" is sent without the map's text appended.
        if (url.contains("\"token\":\"")) {
            urmap = "";
        }

        String httpurl = URLEscaping
                .paramsUrlEscaping(url + urmap);
        ULog.d("chenggs", "请求url:" + httpurl);
        HttpGet httpget = new HttpGet(httpurl);
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, requestOutTime);
        httpClient.getParams().setParameter(
                CoreConnectionPNames.SO_TIMEOUT, redOutTime);
        try {
            final HttpResponse response = httpClient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity(), "UTF-8");

                // The resCode check runs only while token_count is below token_num. A body that
                // merely contains the text resCode but is not a JSON object with that key makes
                // JSONObject throw; the catch below then only prints it, and result keeps the
                // body.
                if (result != null && result.contains("resCode")
                        && token_count < token_num) {
                    JSONObject obj = new JSONObject(result);
                    // resCode may arrive as a number or a string, so both forms are checked, and
                    // any code other than 200 or 1004 starts a refresh. For example, 9988 raises
                    // token_count by 1 and requests type 2, which later replays this GET on the
                    // token thread while the current body is still returned.
                    if (obj.get("resCode") instanceof Integer) {
                        int code = (Integer) obj.get("resCode");
                        if (code != 200 && code != 1004) {
                            token_count++;
                            ULog.i("HttpGetRequest", "token 请求--------第"
                                    + token_count + "次");
                            startTokenRequest(context, 2);
                        }
                    } else if (obj.get("resCode") instanceof String) {
                        // 获取响应
                        String code = (String) obj.get("resCode");
                        if (!"200".equals(code) && !"1004".equals(code)) {
                            token_count++;
                            ULog.i("HttpGetRequest", "token 请求--------第"
                                    + token_count + "次");
                            ULog.i("HttpGetRequest", url);
                            startTokenRequest(context, 2);
                        }
                    } else {
                        token_count = 0;
                        refresh_count = 0;
                    }
                } else {
                    token_count = 0;
                    refresh_count = 0;
                }
            } else if (response.getStatusLine().getStatusCode() == 500) {
                if (token_count < token_num) {
                    token_count++;
                    ULog.i("HttpGetRequest", "token 请求--------第"
                            + token_count + "次");
                    startTokenRequest(context, 2);
                }
            } else {
                result = "interface_fault";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Timeout re-sends repeat the same url and map, which re-records them in old_URL and
            // old_MAP.
            if (e instanceof SocketTimeoutException
                    || e instanceof ConnectTimeoutException) {
                if (refresh_count < refresh_num) {
                    refresh_count++;
                    HttpGetRequest(url, map, context);
                } else {
                    refresh_count = 0;
                    result = "";
                }
            }
        }
        return result;
    }

    // get请求在 token过期 报错出现后 重新请求token成功情况在刷新1次
    public static String HttpGetRequestAlways(String url,
                                              Map<String, Object> map, Context context) {
        // Recorded the same way as in the map-based GET, so a refresh can replay this request.
        old_MAP = map;
        old_URL = url;
        String result = "";

        String urmap = URLEscaping.MapToJsonStr(map, context);
        if (url.contains("\"token\":\"")) {
            urmap = "";
        }

        String httpurl = URLEscaping
                .paramsUrlEscaping(url + urmap);
        ULog.d("请求url", httpurl);
        HttpGet httpget = new HttpGet(httpurl);
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, requestOutTime);
        httpClient.getParams().setParameter(
                CoreConnectionPNames.SO_TIMEOUT, redOutTime);
        try {
            final HttpResponse response = httpClient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity(), "UTF-8");

                // Uses token_num10 (2) in place of token_num, so refreshes can start here with the
                // default settings.
                if (result != null && result.contains("resCode")
                        && token_count < token_num10) {
                    JSONObject obj = new JSONObject(result);
                    if (obj.get("resCode") instanceof Integer) {
                        int code = (Integer) obj.get("resCode");
                        // Only codes 9988 and 9987 start a refresh here. It is requested with type
                        // 2, so getToken replays the recorded request through HttpGetRequest(url,
                        // map, context) rather than through this method.
                        if (code == 9988 || code == 9987) {
                            token_count++;
                            ULog.i("HttpGetRequestAlways", "token 请求--------第"
                                    + token_count + "次");
                            startTokenRequest(context, 2);
                        }
                    } else if (obj.get("resCode") instanceof String) {
                        // 获取响应
                        String code = (String) obj.get("resCode");
                        // The string form is matched the same way, so "9988" and the number 9988
                        // take the same path.
                        if (code.equals("9988") || code.equals("9987")) {
                            token_count++;
                            ULog.i("HttpGetRequestAlways", "token 请求--------第"
                                    + token_count + "次");
                            startTokenRequest(context, 2);
                        }
                    } else {
                        token_count = 0;
                        refresh_count = 0;
                    }
                } else {
                    token_count = 0;
                    refresh_count = 0;
                }
            } else {
                result = "interface_fault";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException
                    || e instanceof ConnectTimeoutException) {
                // Bounded by refresh_num10 (2). The nested call's result is assigned to result, so
                // a success on a re-send is what this call returns.
                if (refresh_count < refresh_num10) {
                    refresh_count++;
                    result = HttpGetRequestAlways(url, map, context);
                } else {
                    refresh_count = 0;
                    result = "";
                }
            }
        }
        return result;
    }

    // =====================================================================================
    // post自动刷新1次请求 可以携带token
    public static String HttpPostRequest(String url,
                                         List<NameValuePair> params, Context context) {
        // Form POST: params are sent URL-encoded in UTF-8, and no timeouts are set on this client,
        // so requestOutTime and redOutTime do not apply. The reply is handled as in
        // HttpGetRequest(url, context), with no resCode inspection.
        final HttpPost httpRequest = new HttpPost(url);
        String result = "";
        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpClient httpClient = new DefaultHttpClient();
            final HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == 200) { // 200说明都是访问成功，当然区分失败或成功，需要根据业务来制定
                result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                refresh_count = 0;
            } else {
                result = "interface_fault";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Re-sends reuse the same params list and URL.
            if (e instanceof SocketTimeoutException
                    || e instanceof ConnectTimeoutException) {
                if (refresh_count < refresh_num) {
                    refresh_count++;
                    HttpPostRequest(url, params, context);
                } else {
                    refresh_count = 0;
                    result = "";
                }
            }
        }
        return result;
    }

    // post自动刷新1次请求
    public static String HttpPostRequest(String url,
                                         Map<String, Object> map, Context context) {
        // Recorded so that getToken can replay this call with type 3 or type 5.
        old_MAP = map;
        old_URL = url;
        final HttpPost httpRequest = new HttpPost(URLEscaping.paramsUrlEscaping(url));
        // The body is the map rendered as JSON by URLEscaping.MapToJsonStr and sent as a UTF-8
        // string entity. Unlike the GET variant, nothing is appended to the URL.
        String jsonParams = URLEscaping.MapToJsonStr(map, context);
        ULog.e("yyf", "adasdasdjsonParams--->" + jsonParams);
        String result = "";
        try {
            httpRequest.setEntity(new StringEntity(jsonParams, HTTP.UTF_8));
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, requestOutTime);
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, redOutTime);
            final HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == 200) { // 200说明都是访问成功，当然区分失败或成功，需要根据业务来制定
                result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

                if (result != null && result.contains("resCode")
                        && token_count < token_num) {
                    JSONObject obj = new JSONObject(result);
                    if (obj.get("resCode") instanceof Integer) {
                        int code = (Integer) obj.get("resCode");
                        // Same resCode rule as the map-based GET: anything but 200 or 1004,
                        // numeric or string, requests type 3. That type replays old_URL and
                        // old_MAP through this method.
                        if (code != 200 && code != 1004) {
                            token_count++;
                            ULog.i("HttpPostRequest", "token 请求--------第"
                                    + token_count + "次");
                            startTokenRequest(context, 3);
                        }
                    } else if (obj.get("resCode") instanceof String) {
                        String code = (String) obj.get("resCode");
                        if (!"200".equals(code) && !"1004".equals(code)) {
                            token_count++;
                            ULog.i("HttpPostRequest", "token 请求--------第"
                                    + token_count + "次");
                            startTokenRequest(context, 3);
                        }
                    } else {
                        token_count = 0;
                        refresh_count = 0;
                    }
                } else {
                    token_count = 0;
                    refresh_count = 0;
                }
            } else if (httpResponse.getStatusLine().getStatusCode() == 500) {

                // As in the GET variant, a 500 may start a refresh and leaves result empty.
                if (token_count < token_num) {
                    token_count++;
                    ULog.i("HttpPostRequest", "token 请求--------第"
                            + token_count + "次");
                    startTokenRequest(context, 3);
                }
            } else {
                result = "interface_fault";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException
                    || e instanceof ConnectTimeoutException) {
                // Recursive re-send with the same url and map, bounded by refresh_num.
                if (refresh_count < refresh_num) {
                    refresh_count++;
                    HttpPostRequest(url, map, context);
                } else {
                    refresh_count = 0;
                    result = "";
                }
            }
        }
        return result;
    }

    // post自动刷新1次请求
    public static String HttpPostRequest(String url,
                                         String jsonParams, Context context) {
        // JSON-string POST with no token handling. getToken uses it to call the oauth2 endpoint,
        // and nothing in this method starts another refresh.
        ULog.d("yyf", "url--->" + url);
        ULog.d("yyf", "jsonParams--->" + jsonParams);
        final HttpPost httpRequest = new HttpPost(url);
        String result = "";
        try {
            httpRequest.setEntity(new StringEntity(jsonParams, HTTP.UTF_8));
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, requestOutTime);
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, redOutTime);
            final HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == 200) { // 200说明都是访问成功，当然区分失败或成功，需要根据业务来制定
                result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                refresh_count = 0;
            } else {
                result = "interface_fault";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException
                    || e instanceof ConnectTimeoutException) {
                // Recursive re-send with the same body, bounded by refresh_num.
                if (refresh_count < refresh_num) {
                    refresh_count++;
                    HttpPostRequest(url, jsonParams, context);
                } else {
                    refresh_count = 0;
                    result = "";
                }
            }
        }
        return result;
    }

    /**
     * Raw-connection POST with a 5 s connect timeout and no read timeout set here. The body is
     * jsonParams.getBytes() in the platform default charset. It returns the body on HTTP 200, the
     * status as text otherwise (a 404 gives "404"), and an empty string on any exception, with no
     * re-send.
     */
    public static String HttpURLConnectionPostRequest(String destUrl,
                                                      String jsonParams, Context context) {
        try {
            URL url = new URL(destUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            os.write(jsonParams.getBytes());
            os.flush();
            os.close();

            int status = conn.getResponseCode();
            ULog.e("GETPOST", "status:" + status);
            String result;
            // The body is read into memory in 1 KB chunks until end of stream, then decoded by
            // ByteArrayOutputStream.toString with the default charset.
            if (status == HttpURLConnection.HTTP_OK) {
                InputStream inStream = conn.getInputStream();
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                return result = outStream.toString();
            } else {
                return result = String.valueOf(status);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * GET counterpart of HttpURLConnectionPostRequest, with the same 5 s connect timeout and the
     * same return rules; no body is written.
     */
    public static String HttpURLConnectionGetRequest(String destUrl,
                                                     Context context) {
        try {
            URL url = new URL(destUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setDoOutput(true);

            int status = conn.getResponseCode();
            String result;
            if (status == HttpURLConnection.HTTP_OK) {
                InputStream inStream = conn.getInputStream();
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                return result = outStream.toString();
            } else {
                return result = String.valueOf(status);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * Builds the login info from GlobalVar user and device fields and requests a token in the
     * background with type 1, which getToken maps to no replay.
     */
    public static void HttpGetToken(final Context _context) {
        try {
            // Request time as 17 digits, from the four-digit year down to milliseconds.
            String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
            String version_app = "";
            // The client version is read from MyApp first. Only when that is empty is it computed
            // by Tools and cached back into MyApp for later calls.
            if (!TextUtil.isEmpty(((MyApp) _context.getApplicationContext())
                    .getClientVersion())) {
                version_app = ((MyApp) _context.getApplicationContext())
                        .getClientVersion();
            } else {
                version_app = Tools.getClientVersion(_context);
                ((MyApp) _context.getApplicationContext())
                        .setClientVersion(version_app);
            }
            // The sign text joins mobile, mobileType, osType and clientType in this fixed order,
            // followed by a key parameter, and is passed to SurfingConstant.logininfo_params2 with
            // the other fields.
            String sign = "mobile=" + GlobalVar.userName + "&mobileType="
                    + GlobalVar.model + "&osType=" + GlobalVar.osType
                    + "&clientType=" + GlobalVar.clientType + "&key=YOUR_SIGN_KEY";
            String infoJson = SurfingConstant.logininfo_params2(
                    GlobalVar.userName,
                    GlobalVar.apn,
                    GlobalVar.brand,
                    GlobalVar.model,
                    GlobalVar.osType,
                    reqTime,
                    version_app,
                    sign,
                    "S001", //TODO 渠道id???
                    Tools.getImei(_context));
            ULog.d("chenggs", "infoJson:" + infoJson);
            String jsonParams = SurfingConstant.logininfo_params(infoJson);

            // GetTokenThread starts its own thread, so this call returns at once and the token
            // arrives later. Exceptions thrown on that thread do not reach the catch below.
            GetTokenThread(_context, 1, "", "http://app.service.example:8004/clientuni/services/user/oauth2", jsonParams);

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException
                    || e instanceof ConnectTimeoutException) {
                if (refresh_count < refresh_num) {
                    refresh_count++;
                    HttpGetToken(_context);
                } else {
                    refresh_count = 0;
                }
            }
        }
        // refresh_count is zeroed on normal exit and after the catch alike.
        refresh_count = 0;
    }

    /**
     * 获取Token请求，token为空时弹出提示界面
     *
     * @param context
     * @param type    自动刷新before请求的类型：HttpGet实例，GET; HttpPost实例，POST;
     *                GET手动刷新，needLoading(className);POST手动刷新，needLoading(className).
     */
    private static void startTokenRequest(final Context context, int type) {
        // Either warns the user or starts a token fetch. type is passed through to getToken, where
        // it chooses which stored request is replayed.
        ULog.i("startTokenRequest", "startTokenRequest()...");
        // The dialog appears only when both the stored token and GlobalVar.imageAppPath are empty.
        // Confirming casts the context to Activity and finishes it, so the context must be an
        // Activity; cancelling only dismisses the dialog.
        if (TextUtils.isEmpty(((MyApp) context.getApplicationContext()).getToken())
                && TextUtils.isEmpty(GlobalVar.imageAppPath)) {
            new SimpleBlueDialog.Builder(context)
                    .setMessage("token异常，请重新登录。")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    ((Activity) context).finish();
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
        } else {
            // The version is taken from MyApp as is, without the Tools fallback that HttpGetToken
            // uses.
            String ClientVersion = ((MyApp) context.getApplicationContext())
                    .getClientVersion();

            String sign = "mobile=" + GlobalVar.userName + "&mobileType="
                    + GlobalVar.model + "&osType=" + GlobalVar.osType
                    + "&clientType=" + GlobalVar.clientType + "&key=YOUR_SIGN_KEY";
            String infoJson = SurfingConstant.logininfo_params2(
                    GlobalVar.userName,
                    GlobalVar.apn,
                    GlobalVar.brand,
                    GlobalVar.model,
                    GlobalVar.osType,
                    DateUtil.FormatDate("yyyyMMddHHmmssSSS"),
                    ClientVersion,
                    sign,
                    "S001", //TODO 渠道id???
                    Tools.getImei(context));
            ULog.d("chenggs", "infoJson:" + infoJson);
            String jsonParams = SurfingConstant.logininfo_params(infoJson);

            // No token is requested when userName is empty, although the sign and info above are
            // still built.
            if (!GlobalVar.userName.equals("")) {
                GetTokenThread(context, type, "",
                        "http://app.service.example:8004/clientuni/services/user/oauth2", jsonParams);
            }
        }
    }

    /**
     * GET with fixed 10 s connect, read and connection-manager timeouts in place of the shared
     * settings; the reply is handled as in HttpGetRequest(url, context).
     */
    public static String HttpGetRequestForGuoMan(String url, Context context) {
        String result = "";
        try {

            HttpGet httpget = new HttpGet(URLEscaping.paramsUrlEscaping(url));
            ULog.d("请求url", URLEscaping.paramsUrlEscaping(url));
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 1000 * 10);
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 1000 * 10);
            // ConnManagerParams.setTimeout limits how long the client waits to obtain a connection
            // from its manager.
            ConnManagerParams.setTimeout(httpClient.getParams(), 1000 * 10);
            final HttpResponse response = httpClient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) { // 200说明都是访问成功，当然区分失败或成功，需要根据业务来制定
                result = EntityUtils.toString(response.getEntity(), "UTF-8");
                ULog.e("HttpGetRequestForGuoMan", "result:" + result);
                refresh_count = 0;
            } else {
                result = "interface_fault";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException
                    || e instanceof ConnectTimeoutException) {
                // A timeout re-sends through HttpGetRequest(url, context), so that re-send uses
                // the shared requestOutTime and redOutTime, not the 10 s values set here.
                if (refresh_count < refresh_num) {
                    refresh_count++;
                    HttpGetRequest(url, context);
                } else {
                    refresh_count = 0;
                    result = "";
                }
            }
        }
        return result;
    }

    // Toke过期后重新获取获取多次刷新
    // 线程请求
    public static void GetTokenThread(final Context context, final int _type,
                                      final String className, final String url, final String params) {
        // The work runs on a ThreadEx background thread, so getToken and any replay happen off the
        // caller's thread.
        new ThreadEx() {
            @Override
            public void run() {
                super.run();
                // With no stored token, a fetch starts at once; otherwise the current token is
                // tested first.
                if (TextUtils.isEmpty(((MyApp) context
                        .getApplicationContext()).getToken())) {
                    getToken(context, _type, className, url, params);
                } else {
                    // 如token一样的话，重新在取一次判断
                    String murl = SurfingConstant.getURL_GetEstimateList(
                            ((MyApp) context.getApplicationContext())
                                    .getToken(), "1", "1");
                    // The test calls the estimate-list URL built from the stored token through the
                    // plain HttpGetRequest(url, context), which has no resCode handling, so the
                    // probe itself starts no refresh. Only 9988 or 9987 lead to a fetch; any other
                    // code keeps the stored token and replays nothing.
                    String resCode = JSONForObjectUtil.JsonStr2String(
                            HttpGetRequest(murl, context), "resCode");

                    if (resCode.equals("9988") || resCode.equals("9987")) {
                        getToken(context, _type, className, url, params);
                    }
                }
            }

        }.start();

    }

    /**
     * Fetches a new token, then replays the request chosen by type. Types 2 and 10 replay GETs,
     * type 3 a POST, and types 4 and 5 go to GetPostRequestHandRefreshUtil; type 1 or any other
     * value replays nothing.
     */
    public static void getToken(Context context, int type, String className,
                                String url, String params) {
        try {
            String token = "";
            // Only the oauth2 path is handled. For any other url no request is made and token
            // stays empty, yet the replay below still runs.
            if (url.endsWith("/clientuni/services/user/oauth2")) {
                String jsonStr = HttpPostRequest(url, params, context);
                // The stored token is replaced only when the reply carries a non-empty token, so a
                // failed fetch keeps the old one.
                if (!TextUtils.isEmpty(JSONForObjectUtil.JsonStr2String(jsonStr,
                        "token"))) {
                    ((MyApp) context.getApplicationContext())
                            .setToken(JSONForObjectUtil.JsonStr2String(jsonStr,
                                    "token"));
                }
                token = ((MyApp) context.getApplicationContext()).getToken();
                // Province, City, Area and AreaCode are overwritten from the same reply, even when
                // it held no token.
                GlobalVar.Province = JSONForObjectUtil.JsonStr2String(jsonStr,
                        "province");
                GlobalVar.City = JSONForObjectUtil.JsonStr2String(jsonStr,
                        "city");
                GlobalVar.Area = JSONForObjectUtil.JsonStr2String(jsonStr,
                        "area");
                GlobalVar.AreaCode = JSONForObjectUtil.JsonStr2String(jsonStr,
                        "areaCode");

            }
            ULog.i(TAG, "新 token 请求成功  " + token);

            // Replays read old_URL and old_MAP as they are at this moment, not as they were when
            // the refresh began. The replayed call's return value is not used here.
            if (type == 2) { // HttpGet实例，GET请求
                GetPostRequestAutoRefreshUtil.HttpGetRequest(old_URL, old_MAP,
                        context);
            } else if (type == 3) {// post 报错token失效刷新1次请求
                GetPostRequestAutoRefreshUtil.HttpPostRequest(old_URL, old_MAP,
                        context);
            } else if (type == 4) { // 手动刷新1次GET请求
                // Type 4 replays the URL and map stored in GetPostRequestHandRefreshUtil and
                // passes className along.
                GetPostRequestHandRefreshUtil.HttpGetRequest(
                        GetPostRequestHandRefreshUtil.old_URL,
                        GetPostRequestHandRefreshUtil.old_MAP, context,
                        className);
            } else if (type == 5) {// 手动刷新1次POST请求
                GetPostRequestHandRefreshUtil.HttpPostRequest(old_URL, old_MAP,
                        context, className);
            } else if (type == 10) { // 重新发起HttpGetRequestAlways请求
                GetPostRequestAutoRefreshUtil.HttpGetRequestAlways(old_URL,
                        old_MAP, context);
            }

        } catch (Exception e) {
            // Exceptions are printed and dropped, so the caller's thread gets no signal that a
            // refresh failed.
            e.printStackTrace();
        }
    }

    /**
     * 上传图 文件
     *
     * @param actionUrl
     * @param params
     * @param files
     * @param handler
     */
    public static void post(String actionUrl, Map<String, String> params,
                            Map<String, File> files, Handler handler) throws IOException {
        // A fresh random UUID per call marks the part edges. It is also written into the
        // Content-Type header so the receiver can split the body.
        final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        final String PREFIX = "--";
        final String LINEND = "\r\n";
        final String MULTIPART_FROM_DATA = "multipart/form-data";
        final String CHARSET = "UTF-8";

        URL uri = new URL(actionUrl);
        HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
        conn.setConnectTimeout(requestOutTime); // 连接超时
        conn.setReadTimeout(redOutTime); // 读取超时
        // This second setReadTimeout replaces redOutTime, so reads wait at most 5 s.
        conn.setReadTimeout(5 * 1000); // 读取超时改为5秒
        conn.setDoInput(true); // 允许输入
        conn.setDoOutput(true); // 允许输出
        conn.setUseCaches(false); // 不允许使用缓存
        conn.setRequestMethod("POST");
        // 连接
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", CHARSET);
        conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
                + ";boundary=" + BOUNDARY);

        DataOutputStream outStream = new DataOutputStream(
                conn.getOutputStream());
        // 发送文本字段
        Iterator<String> iter = params.keySet().iterator();
        // Each text field becomes its own part: boundary line, Content-Disposition with the key as
        // name, a blank line, the value, then CRLF. DataOutputStream.writeBytes keeps only the low
        // 8 bits of each char.
        while (iter.hasNext()) {
            String key = iter.next();
            String value = params.get(key);
            outStream.writeBytes(PREFIX + BOUNDARY + LINEND);
            outStream
                    .writeBytes("Content-Disposition: form-data; name=\"" + key
                            + "\"" + LINEND);
            outStream.writeBytes(LINEND);
            outStream.writeBytes(value);
            outStream.writeBytes(LINEND);
        }
        // 发送文件数据
        if (files != null) {
            // Every file part has the field name "image" and uses the map key as its filename. The
            // file content is streamed in 1 KB chunks and followed by CRLF.
            for (Map.Entry<String, File> file : files.entrySet()) {
                StringBuilder sb1 = new StringBuilder();
                sb1.append(PREFIX);
                sb1.append(BOUNDARY);
                sb1.append(LINEND);
                sb1.append("Content-Disposition: form-data; name=\"image\"; filename=\""
                        + file.getKey() + "\"" + LINEND);
                sb1.append("Content-Type: application/octet-stream; charset="
                        + CHARSET + LINEND);
                sb1.append(LINEND);
                outStream.write(sb1.toString().getBytes());

                InputStream is = new FileInputStream(file.getValue());
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }

                is.close();
                outStream.write(LINEND.getBytes());
            }

            // 请求结束标志
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
            outStream.write(end_data);
            outStream.flush();

            final Message msg = new Message();

            // 得到响应码
            int res = conn.getResponseCode();
            // On 200 the body is read as UTF-8 text and, if non-empty, parsed into UploadImage.
            if (res == 200) {
                InputStream in = conn.getInputStream();
                StringBuilder sb2 = new StringBuilder();
                final int BUFF_LEN = 1024;
                InputStreamReader reader = new InputStreamReader(in, CHARSET);
                char[] buff = new char[BUFF_LEN];
                int len = 0;
                while ((len = reader.read(buff)) > 0) {
                    sb2.append(buff, 0, len);
                }
                if (!TextUtils.isEmpty(sb2.toString())) {
                    JSONUtil<UploadImage> jsonUtil = new JSONUtil<UploadImage>();
                    UploadImage uploadImage = jsonUtil.JsonStrToObject(sb2.toString(), UploadImage.class);
                    if (uploadImage != null) {
                        String resCode = uploadImage.getResCode();
                        String reason = uploadImage.getReason();
                        String imgUrl = uploadImage.getImgUrl();
                        // A resCode of "200" sends what 200 with the image URL in obj. Any other
                        // resCode sends what 0 with the server's reason, and an empty body or a
                        // null result from JsonStrToObject sends what 0 with no obj.
                        if (resCode.equals("200")) {
                            msg.what = 200;
                            msg.obj = imgUrl;
                            handler.sendMessage(msg);
                        } else {
                            msg.what = 0;
                            msg.obj = reason;
                            handler.sendMessage(msg);
                        }
                    } else {
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                } else {
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                ULog.i("upload", sb2.toString());
            } else {
                // A non-200 status sends what 0 with the status as text in obj, e.g. "500".
                msg.what = 0;
                msg.obj = res + "";
                handler.sendMessage(msg);
            }
            // The stream is closed and the connection dropped only after the response has been
            // handled and the message sent.
            outStream.close();
            conn.disconnect();
        }
    }
}

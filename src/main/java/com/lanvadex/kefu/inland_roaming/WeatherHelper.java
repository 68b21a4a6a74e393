/*
 * Fetches weather data and resolves a location to a city code, each on a background thread that
 * reports to the caller's Handler with a Message. loadWeatherInfo downloads the page for a code
 * and, on HTTP 200, sends the body. show_sub_location makes sure a city database exists on
 * external storage by copying it from assets, points WeatherDatabaseUtil at it, and queries
 * sub-locations. It then sends either the first code or an error text. Neither method does
 * anything when the handler is null.
 */
package com.lanvadex.kefu.inland_roaming;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ULog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class WeatherHelper {
    private static final String TAG = "WeatherHelper";

    /**
     * These are the what codes the caller's handler can switch on: 256 carries the first matching
     * code, 255 an error string, and 257 the raw weather response body.
     */
    final private static int MSG_SUCCESS = 256;

    final private static int MSG_ERROR = 255;
    private final static int MSG_WEATHER_INFO_LOADED = 257;

    //天气预报网址
    private final static String weather_real_time_url = "http://www.weather.com.cn/data/cityinfo/";


    /**
     * 获取天气 JSON串
     *
     * @param code
     * @param weatherHandler
     */
    public static void loadWeatherInfo(final Context mContext, final String code, final Handler weatherHandler) {

        // With no network, no thread is started and no message is sent, so the caller gets no
        // callback at all.
        if (!Tools.isNetworkAvailable(mContext)) {

            return;
        }
        if (weatherHandler != null) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // The URL is the base, then the code, then ".html", with the code appended
                        // exactly as given.
                        HttpGet http_get = new HttpGet(weather_real_time_url + code + ".html");

                        HttpClient client = new DefaultHttpClient();
                        // Connect and read timeouts are both 5000 ms. A stalled server makes
                        // execute throw, and the failure is only logged.
                        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
                        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
                        HttpResponse http_response = client.execute(http_get);

                        int response_code = http_response.getStatusLine().getStatusCode();

                        // Only status 200 produces a message. Any other status, and any exception,
                        // is logged and leaves the handler without a reply.
                        if (response_code == 200) {
                            Message msg = new Message();
                            msg.what = MSG_WEATHER_INFO_LOADED;
                            msg.obj = EntityUtils.toString(http_response.getEntity());
                            weatherHandler.sendMessage(msg);
                        } else {

                            ULog.e(TAG, "获取天气失败Code -->" + response_code);
                        }


                    } catch (Exception e) {
                        ULog.e(TAG, "获取天气失败 -->" + e.toString());
                    }

                }
            }).start();
        }

    }


    /**
     * @param context
     * @param location       用户定位省或者市
     * @param weatherHandler
     */
    public static void show_sub_location(final Context context, final String location, final Handler weatherHandler) {

        // Without a handler nothing runs, not even the database copy.
        if (weatherHandler != null)
            new Thread(new Runnable() {
                public void run() {

                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String path = Environment.getExternalStorageDirectory() + "/LocateCity/weather_city.db";

                        File f = new File(path);
                        // The asset is copied only when the file is absent. An existing file is
                        // reused as it is, even if it is partial or outdated.
                        if (!f.exists()) {
                            File f1 = new File(Environment.getExternalStorageDirectory() + "/LocateCity");
                            if (!f1.exists())
                                f1.mkdirs();
                            AssetManager asset_manager = context.getAssets();


                            try {
                                InputStream input_stream = asset_manager.open("weather_city.db");

                                FileOutputStream output_stream = new FileOutputStream(path);

                                byte[] buffer = new byte[512];

                                // The copy works in 512-byte chunks until read returns -1 at end
                                // of stream.
                                int readout_size = input_stream.read(buffer);

                                while (readout_size > 0) {
                                    output_stream.write(buffer, 0, readout_size);
                                    readout_size = input_stream.read(buffer);
                                }

                                input_stream.close();
                                output_stream.close();

                                // The database path is set only after a complete copy, so queries
                                // never open a half-written file.
                                WeatherDatabaseUtil.setDatabasePath(path);

                            } catch (Exception e) {
                                // On any copy error the partial file is deleted so the next call
                                // copies again. This call returns without notifying the handler.
                                ULog.e(TAG, "数据库存储出错");
                                f.delete();
                                return;
                            }
                        } else
                            WeatherDatabaseUtil.setDatabasePath(path);

                        WeatherDatabaseUtil database = new WeatherDatabaseUtil(context);
                        Bundle bundle = database.getSubLocations(location);
                        String err_str = bundle.getString("error");

                        // Any error value other than "success" is passed to the handler as the
                        // MSG_ERROR text.
                        if (err_str.equals("success")) {
                            String temp = "";

                            ArrayList<String> codes_list = bundle.getStringArrayList("codes_list");
                            for (int i = 0; codes_list != null && i < codes_list.size(); i++) {
                            }

                            ArrayList<String> values_list = bundle.getStringArrayList("values_list");
                            for (int i = 0; values_list != null && i < values_list.size(); i++) {
                            }

                            if (codes_list != null && values_list != null) {
                                for (int i = 0, size = codes_list.size(); i < size; i++) {
                                    temp += codes_list.get(i) + "\t\t\t\t" + values_list.get(i) + "\n";
                                }

                                Message msg = new Message();

                                // An empty code list returns without any message.
                                if (codes_list.size() < 1) {
                                    return;
                                }

                                msg = new Message();
                                msg.what = MSG_SUCCESS;
                                // Only the first code is delivered. Example: codes ["A","B"] gives
                                // obj "A".
                                msg.obj = codes_list.get(0);

                                weatherHandler.sendMessage(msg);
                            } else {
                                // Reached when either list is missing from the bundle.
                                Message msg = new Message();
                                msg.what = MSG_ERROR;
                                msg.obj = "查询结果为空";

                                ULog.e(TAG, "城市天气查询结果为空");

                                weatherHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_ERROR;
                            msg.obj = err_str;

                            ULog.e(TAG, "查询1出错" + err_str);

                            weatherHandler.sendMessage(msg);
                        }
                    } else {
                        // No mounted external storage means no database can be used, so the
                        // handler gets MSG_ERROR with "No sdcard".
                        Message msg = new Message();
                        msg.what = MSG_ERROR;
                        msg.obj = "No sdcard";
                        ULog.e(TAG, "no sdcard");
                        weatherHandler.sendMessage(msg);
                    }

                }
            }).start();
    }
}

/*
 * Keeps map-screen data in static fields shared by the whole app: a list of nearby places with its
 * size, a branch list and a phone-info list. setMapList(handler, url) fetches JSON on a background
 * thread, parses it into a fresh list, publishes the list, size and finish flag, and only then
 * messages the handler. Callers should read getMapList only after message 1 arrives or
 * isFinishAddData returns true. isNetworkAvailable checks whether any network reports a
 * connection.
 */
package com.lanvadex.kefu.map;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.lanvadex.kefu.bean.ServerBranchInfo;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageDataParse
{
    /**
     * Each successful query replaces this list instead of appending to it; setMapList(list) swaps
     * in the caller's list directly.
     */
    private static ArrayList<MapListInfo> mapList = new ArrayList<MapListInfo>(); //本地地点列表
    /**
     * Reset to false when a query starts and set true only after the new list and size are
     * published, so it stays false after a JSON failure.
     */
    private static boolean isFinishAddData = false; //是否完成数据添加 默认false，完成true

    private static ArrayList<ServerBranchInfo> SBList = new ArrayList<ServerBranchInfo>(); // 网点列表
    /**
     * Kept equal to the list size only by the query thread; setMapList(list) does not update it,
     * so callers that swap lists must set it themselves.
     */
    private static int mapListSize = 0;

    public static int getMapListSize()
    {
        return mapListSize;
    }

    public static void setMapListSize(int mapListSize)
    {
        ManageDataParse.mapListSize = mapListSize;
    }

    public static void setMapList(ArrayList<MapListInfo> mapList)
    {
        ManageDataParse.mapList = mapList;
    }

    /**
     * 按地址查询周边地点，解析后存入地点列表：handler收到1成功，2失败，15超时（HttpGET_Map发出）
     */
    public static void setMapList(final Handler handler, final String url)
    {
        // Runs off the caller's thread because the HTTP call blocks; results reach the caller only
        // through handler messages.
        new Thread()
        {
            public void run()
            {
                isFinishAddData = false;
                String result = HttpGET_Map.HttpGetRequest(url, handler);
                ULog.d("ManageDataParse", "周边地点->" + result);
                // Filled in a local list first, so readers never see a half-built mapList; it is
                // swapped in only after every entry parses.
                ArrayList<MapListInfo> list = new ArrayList<MapListInfo>();
                try
                {
                    // A non-JSON result or a missing "list" key throws JSONException, sends
                    // message 2 and leaves the previous mapList and size untouched.
                    JSONArray jsonArr = new JSONObject(result).getJSONArray("list");
                    for (int i = 0; i < jsonArr.length(); i++)
                    {
                        JSONObject obj = jsonArr.getJSONObject(i);
                        MapListInfo info = new MapListInfo();
                        // optString returns a default instead of throwing when a field is absent,
                        // so one incomplete entry does not fail the whole list.
                        info.setmName(obj.optString("name"));
                        info.setmAddr(obj.optString("address"));
                        info.setmPoiid(obj.optString("poiid"));
                        info.setmCoord(obj.optString("coord"));
                        info.setmDistance(obj.optString("distance"));
                        list.add(info);
                    }
                    mapList = list;
                    mapListSize = list.size();
                    isFinishAddData = true;
                    // Sent after the list, size and flag are set, so a handler reading getMapList
                    // in response sees the new data.
                    handler.sendEmptyMessage(1);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    public static void setSBList(ArrayList<ServerBranchInfo> sBList)
    {
        SBList = sBList;
    }

    public static boolean isFinishAddData()
    {
        return isFinishAddData;
    }

    public static void setFinishAddData(boolean isFinishAddData)
    {
        ManageDataParse.isFinishAddData = isFinishAddData;
    }

    private static ArrayList<PhoneInfo> pi = null; // 手机信息列表

    public static ArrayList<MapListInfo> getMapList()
    {
        return mapList;
    }

    public static ArrayList<ServerBranchInfo> getSBList()
    {
        return SBList;
    }

    public static ArrayList<PhoneInfo> getPhoneList()
    {
        return pi;
    }

    /**
     * Returns true at the first network that reports a connection, and false if the service is
     * missing, the array is null or empty, or none is connected.
     */
    public static boolean isNetworkAvailable(Activity mActivity)
    {
        Context context = mActivity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null)
        {
            return false;
        }
        else
        {
            // 获取网络连接管理的对象
            NetworkInfo [] infos = connectivity.getAllNetworkInfo();
            if (infos != null)
            {
                for (int i = 0; i < infos.length; i++)
                {
                    if (infos[i].isConnected())
                    {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}

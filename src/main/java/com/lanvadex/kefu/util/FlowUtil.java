/*
 * Reports per-app and device-wide network traffic from TrafficStats. One lazily created instance
 * keeps the context from the first getInstance call, and getAllFlow uses that context to reach the
 * PackageManager and format sizes.
 */
package com.lanvadex.kefu.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.text.format.Formatter;

import com.lanvadex.kefu.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量监控工具
 */
public class FlowUtil {

    private final Context context;

    private static FlowUtil flowUtil = null;

    public static String curflow;

    private FlowUtil(Context context) {

        this.context = context;
    }

    /**
     * Later calls return the first instance and ignore their own context argument.
     */
    public static FlowUtil getInstance(Context context) {
        if (flowUtil == null) {
            flowUtil = new FlowUtil(context);
        }
        return flowUtil;
    }

    /**
     * 获取当前有流量的所有应用的流量
     *
     * @return
     */
    public List<AppInfo> getAllFlow() {

        PackageManager pm = context.getPackageManager();
        List<AppInfo> appInfos = new ArrayList<AppInfo>();
        List<PackageInfo> packinfos = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packinfos) {

            // Traffic is counted per uid, so packages that share a uid each report the same
            // totals.
            int uid = packageInfo.applicationInfo.uid;

            // 根据uid从TrafficStats中获得指定应用的上行流量和下行流量
            long rx = TrafficStats.getUidRxBytes(uid);
            long tx = TrafficStats.getUidTxBytes(uid);

            // Skips apps with no traffic; TrafficStats returns UNSUPPORTED (-1) where per-uid
            // stats are unavailable, and this check drops those too.
            if (rx <= 0 && tx <= 0) {
                continue;
            }

            AppInfo appInfo = new AppInfo();
            appInfo.setmAppName(pm.getApplicationLabel(
                    packageInfo.applicationInfo).toString());
            appInfo.setmAppPackage(packageInfo.applicationInfo.packageName);
            appInfo.setmAppIcon(pm
                    .getApplicationIcon(packageInfo.applicationInfo));

            appInfo.setDownload(Formatter.formatFileSize(context, rx));
            appInfo.setUpload(Formatter.formatFileSize(context, tx));

            // The total is stored as readable text and as raw bytes, e.g. 1048576 received and
            // 524288 sent store 1572864.
            appInfo.setTotalload(Formatter.formatFileSize(context, rx + tx));
            appInfo.setTotal(rx + tx);

            appInfos.add(appInfo);
        }

        return appInfos;

    }

    /**
     * 从开机到现在总的移动网络流量（接收加发送）
     *
     * @return
     */
    public long getLocalFlowWithOutWifi() {
        // receive
        long rx = TrafficStats.getMobileRxBytes();
        // send
        long tx = TrafficStats.getMobileTxBytes();
        // Sent bytes are folded into rx, so the result is the mobile-only sum and excludes Wi-Fi.
        rx += tx;

        return rx;

    }

}

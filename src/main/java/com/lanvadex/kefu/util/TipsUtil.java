/*
 * Decides whether to show a usage warning. It returns true only when remain divided by total
 * exceeds 0.80 and Wi-Fi is not connected.
 */
package com.lanvadex.kefu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class TipsUtil {
	public static TipsUtil tipsUtil;
	
	private TipsUtil(){
		
	}
	
	public static TipsUtil getInstance(){
		if(tipsUtil==null){
			tipsUtil =new TipsUtil();
		}
		return tipsUtil;
	}
	
	
	/*
	 * 用于判定是否显示提示信息
	 * 判定规则：
	 * 显示提示信息的条件：
	 * 流量超过80%
	 * 使用流量/总流量
	 * 非wifi环境
	 */
	public boolean isTips(Context context, String remain,String total){
		Double remainE = 0.0;
		final boolean isExecut ;
		// If either string is null or empty, the ratio stays 0 and the result is false.
		// Non-numeric input throws NumberFormatException. For example, 850/1000 = 0.85 on mobile
		// data gives true.
		if(! (TextUtils.isEmpty(remain)||TextUtils.isEmpty(total))){
			//计算使用流量/总流量
			remainE = Double.parseDouble(remain)/Double.parseDouble(total);
		}

		if(remainE>0.80&&!isWIFIConnect(context)){
			isExecut = true;
		}else{
			isExecut = false;
		}
		return isExecut;
	}
	
	/*
	 * 用于判定是否WIFI连接
	 */
	public  boolean isWIFIConnect(Context context){
	    ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    return mWifi.isConnected();
	}
}

/*
 * Reports an install or uninstall record with a GET to a prepared URL, on a background thread that
 * the constructor starts at once without any network or id check. postVisitorLogs reads resCode
 * from the response and logs the outcome by log_type, where "1" means install and "2" means
 * uninstall. It then clears the pending version and package name held in MyApp.
 */
package com.lanvadex.kefu.thread;

import android.content.Context;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.ULog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上报安装/卸载
 */

public class AppVisitorLogsForVersion {
	
	private final static String TAG = "AppVisitorLogsForVersion";
	private Context mContext;
	private String log_type = "";
	private String url = "";
	private String result = "";
	
	public AppVisitorLogsForVersion(Context mContext, String purl, String logType )
	{
		this.mContext 	= mContext;
		log_type 		= logType;
		url 			= purl;
		startThreadLogs();
	}
	
	private void startThreadLogs(){
		new ThreadEx() {
			@Override
			public void run() {
				super.run();
					postVisitorLogs(mContext);
			}
		}.start();
	}

	private void postVisitorLogs(Context context){
		String resCode = "";
		try {
			ULog.e(TAG,"地址："+url);
			result = GetPostRequestAutoRefreshUtil.HttpGetRequest(url,mContext);
			if (!result.startsWith("[") && !result.endsWith("]")) {
				result = "[" + result + "]";
			}
			ULog.e(TAG,"result：" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONArray jsonArr = new JSONArray(result);
				// With several elements, resCode ends up as the last element's value.
				if(result.contains("resCode")){
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject _jsonObject = jsonArr.getJSONObject(i);
						resCode = _jsonObject.getString("resCode") + "";
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			ULog.e(TAG,e.getMessage());
		}
		// Only "1005" counts as success. Whatever the result, even after a caught exception, the
		// MyApp log version and package name are cleared afterwards.
		if(resCode.equals("1005")){
			if(log_type.equals("1")){
				ULog.i(TAG, log_type + " 安装记录入库成功");
			}else if (log_type.equals("2")) {
				ULog.i(TAG, log_type + " 卸载入库成功");
			}
		}else{
			ULog.e(TAG, log_type + " 记录入库失败"   + "    -->" + result);
		}
		((MyApp)mContext.getApplicationContext()).setLog_version("");
		((MyApp)mContext.getApplicationContext()).setLog_packagename("");
	}
}

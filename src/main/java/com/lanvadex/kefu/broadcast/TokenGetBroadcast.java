/*
 * On the token-invalid action, gathers the client version, a timestamp, the network type, the
 * device brand and model, the IMEI and the channel id into signed login parameters. With no stored
 * token it requests one from the oauth2 endpoint. With a token it first makes a test request for
 * the estimate list, and requests a new token only when the reply's resCode is 9988 or 9987.
 */
package com.lanvadex.kefu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONForObjectUtil;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

/**
 * token获取 广播
 *
 */
public class TokenGetBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equals(BroadcastType.TYPE_TOKEN_INVALID)){
			String version_app = null;
			// The client version is read from the MyApp instance if set; otherwise it is computed
			// and stored there for later calls. The cast needs the application class to be MyApp.
			if(!TextUtil.isEmpty(((MyApp)context.getApplicationContext()).getClientVersion())){
				version_app = ((MyApp)context.getApplicationContext()).getClientVersion();
			}else{
				version_app = Tools.getClientVersion(context);
				((MyApp)context.getApplicationContext()).setClientVersion(version_app);
			}
			
			// The pattern yields 17 digits, down to milliseconds.
			String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
			String apnType =  Tools.getApnType(context);
			String deviceType = Build.BRAND;
			String mobileType = Build.MODEL;
			String osType = "android";
			String imei = Tools.getImei(context);
			ULog.d("tonglibo", "imei=="+imei);
			String kefuGroup = ToolsUtil.getInstance().getChannelId(context);
			//初始化签名
			String sign_1 = "mobile="+GlobalVar.userName
					+"&mobileType="+ mobileType
					+ "&osType="+osType
					+ "&clientType="+GlobalVar.clientType
					+ "&key="+ "YOUR_SIGN_KEY";
			
			String logininfo = SurfingConstant.logininfo_params2(GlobalVar.userName, apnType, deviceType, mobileType, osType, reqTime, version_app,sign_1,kefuGroup,imei);
			ULog.d("chenggs", "infoJson:"+logininfo);
			String loginParams = SurfingConstant.logininfo_params(logininfo);
			ULog.d("tonglibo", "jsonPamas=="+loginParams);
			if(TextUtils.isEmpty(((MyApp)context.getApplicationContext()).getToken())){
				GetPostRequestAutoRefreshUtil.GetTokenThread(context, -1, "", "http://app.kefu.example:8004/clientuni/services/user/oauth2", loginParams);
			}else{
				String murl = SurfingConstant.getURL_GetEstimateList(((MyApp)context.getApplicationContext()).getToken(), "1", "1");
		    	String data = GetPostRequestAutoRefreshUtil.HttpGetRequest(murl,context);
		    	String resCode = JSONForObjectUtil.JsonStr2String(data, "resCode");
		    	// Any other resCode leaves the stored token as it is.
		    	if (resCode.equals("9988")||resCode.equals("9987")) {
		        	 GetPostRequestAutoRefreshUtil.GetTokenThread(context, -1, "", "http://app.kefu.example:8004/clientuni/services/user/oauth2", loginParams);
				}
			}
		}
	}

}

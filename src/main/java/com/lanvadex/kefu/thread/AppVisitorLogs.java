/*
 * Posts one visit log record for an application id to a given URL on a background thread. The
 * caller only constructs the object: the constructor starts the thread when the network is
 * available and the id is non-empty, and otherwise sends nothing. The outcome is only logged.
 */
package com.lanvadex.kefu.thread;

import android.content.Context;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ULog;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AppVisitorLogs {
	
	private final static String TAG = "AppVisitorLogs";
	private Context mContext;
	private String log_type = "";
	private String url = "";
	private String apply_id = "";
	
	public AppVisitorLogs(Context mContext,String logType, String aId, String purl )
	{
		this.mContext 	= mContext;
		log_type = logType;
		apply_id = aId;
		url = purl;
		if(Tools.isNetworkAvailable(mContext) && !TextUtils.isEmpty(apply_id)){
			startThreadLogs();
		}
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
		try {
			// Connect and read timeouts are both 8000 ms, so a stalled server ends the thread
			// through the catch after about 8 seconds in either phase.
			HttpParams parms = new BasicHttpParams();
			parms.setParameter("charset", "UTF-8");
			HttpConnectionParams.setConnectionTimeout(parms, 8000);
			HttpConnectionParams.setSoTimeout(parms, 8000);
			HttpClient httpclient = new DefaultHttpClient(parms);
			String uri = url;
			HttpPost httppost = new HttpPost(uri);
			JSONObject obj = new JSONObject();
			// The JSON body carries the request time in the 17-digit yyyyMMddHHmmssSSS pattern,
			// the apply id and the token held by MyApp. The application context must therefore be
			// MyApp, or the cast throws into the catch.
			String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
			obj.put("reqTime", reqTime);//拼接参数
			obj.put("apply_id", apply_id);
			obj.put("token",((MyApp)context.getApplicationContext()).getToken());
			StringEntity se = new StringEntity(obj.toString(),"UTF-8");
			httppost.setEntity(se);
			HttpResponse response = httpclient.execute(httppost);
			// Only an HTTP 200 body is read. resCode 200 or 1001 is logged, and any other code is
			// dropped without a log.
			if (response.getStatusLine().getStatusCode() == 200) {
				String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
				JSONObject jsonObject = new JSONObject(rev);
		    	String resCode = jsonObject.getString("resCode");
		    	if(resCode.equals("200")){//200记录入库成功
		    			ULog.i(TAG, log_type + " 记录入库成功"   + "  --> " + context);
		    	}else if(resCode.equals("1001")){//1001记录入库失败
		    			ULog.i(TAG, log_type + " 记录入库失败"   + "  --> " + context);
		    	}			
		    }
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}

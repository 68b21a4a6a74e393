/*
 * Posts one share record to a fixed HTTP endpoint as a JSON body and logs the outcome. The
 * constructor stores the fields and translates the channel name. Only when Tools reports a network
 * does it start a background ThreadEx. That thread adds a timestamp and the app token, sends the
 * request, and interprets the reply's resCode. Nothing is returned to the caller; each outcome
 * ends in a log line, a printed stack trace, or silence.
 */
package com.lanvadex.kefu.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.MyApp;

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

public class ShareRecordUtil {
	private static final String TAG = "ShareRecordUtil";
	private Context mContext;
	private String appId = "", type = "", shareObjId = "", shareObjName = "", shareChannel = "";

	public ShareRecordUtil(Context context, String appId, String type,
			String shareObjId, String shareObjName, String shareChannel) {
		mContext = context;
		this.appId = appId;
		this.type = type;
		this.shareObjId = shareObjId;
		this.shareObjName = shareObjName;
		// The channel is translated before the request is built, so the server receives the
		// display name rather than the key.
		this.shareChannel = englistToChiness(shareChannel);
		// With no network the record is dropped, not queued.
		if(Tools.isNetworkAvailable(context)){
		     startThreadLogs();	
		}
	}

	private void startThreadLogs() {
		new ThreadEx() {
			public void run() {
				super.run();
				postVisitorLogs(mContext);
			}
		}.start();
	}

	private void postVisitorLogs(Context context) {
		// The application context must be MyApp, because the token is read through that cast.
		String token = ((MyApp) context.getApplicationContext()).getToken();
		// The timestamp has millisecond precision and is 17 digits long (4+2+2+2+2+2+3).
		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
	
			try {
				HttpParams parms = new BasicHttpParams();
				parms.setParameter("charset", "UTF-8");
				// Both the connect and read timeouts are 8000 ms. A timeout surfaces as an
				// exception caught by the outer catch.
				HttpConnectionParams.setConnectionTimeout(parms, 8000);
				HttpConnectionParams.setSoTimeout(parms, 8000); 

				HttpClient httpclient = new DefaultHttpClient(parms);
				String url = "http://share.app.example:8004/clientuni/services/ClientAction/PostShare";
				HttpPost httppost = new HttpPost(url);
				JSONObject obj = new JSONObject();
				obj.put("reqTime", reqTime);
				obj.put("token", token);
				obj.put("appId", appId);
				obj.put("type", type);
				obj.put("shareObjId", shareObjId);
				obj.put("shareObjName", shareObjName);
				obj.put("shareChannel", shareChannel);
				
				StringEntity stringEntity = new StringEntity(
						obj.toString(), "UTF-8");
				// 日志中不输出token
				JSONObject logObj = new JSONObject(obj.toString());
				logObj.remove("token");
				ULog.d(TAG, "入库的请求参数：" + logObj.toString());
				
				httppost.setEntity(stringEntity);
				HttpResponse response = httpclient.execute(httppost);
				int code = response.getStatusLine().getStatusCode();
				
				// These values are re-read from obj only to label log lines; a failed read falls
				// back to "".
				String jump_name = "";
				String jump_shareChannel = "";
				if(obj != null){
					try {
						jump_name = (String)obj.get("shareObjName");
					} catch (Exception e) {
						e.printStackTrace();
						jump_name = "";
					}
				}
				if(obj != null){
					try {
						jump_shareChannel = (String)obj.get("shareChannel");
					} catch (Exception e) {
						e.printStackTrace();
						jump_shareChannel = "";
					}
				}
				// Any HTTP status other than 200 ends here with no log line.
				if (code == 200) {
					String result = EntityUtils.toString(response.getEntity(), "UTF-8");
					if (TextUtils.isEmpty(result)) {
						ULog.i(TAG, "[" + jump_shareChannel + "]分享记录入库失败,result为空");
					} else {
						ULog.i(TAG, "result--->" + result);
						JSONObject obj1 = new JSONObject(result);
						String resCode = "";
						// resCode is read only when the raw text contains that word. Otherwise it
						// stays "" and falls to the generic failure branch.
						if (result.contains("resCode")) {
							resCode = obj1.getString("resCode");
						}
						if ("200".equals(resCode)) {
							ULog.i(TAG, "[" + jump_shareChannel + "]分享记录入库成功： "+jump_name);
						} else if ("1001".equals(resCode)) {
							ULog.i(TAG, "[" + jump_shareChannel + "]分享记录入库失败,系统1001错误");
						} else {
							ULog.i(TAG, "[" + jump_shareChannel + "]分享记录入库失败,错误码： "+resCode);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}

	/**
	 * Maps a handful of English channel keys, ignoring case, to Chinese display names. Any other
	 * value, null included, is returned unchanged.
	 */
	private String englistToChiness(String string) {
		if ("SinaWeibo".equalsIgnoreCase(string)) {
			string = "新浪微博";
		} else if ("Wechat".equalsIgnoreCase(string)) {
			string = "微信";
		} else if ("WechatMoments".equalsIgnoreCase(string)) {
			string = "微信朋友圈";
		} else if ("Yixin".equalsIgnoreCase(string)) {
			string = "易信";
		} else if ("YixinMoments".equalsIgnoreCase(string)) {
			string = "易信朋友圈";
		} else if ("QQ".equalsIgnoreCase(string)) {
			string = "QQ";
		} else if ("QZone".equalsIgnoreCase(string)) {
			string = "QQ空间";
		} else if ("Renren".equalsIgnoreCase(string)) {
			string = "人人网";
		}
		return string;
	}
}

/*
 * Reports one share event to a server. The constructor stores the share details and clears the
 * global SurfingConstant.isShareVisitor flag. When Tools.isNetworkAvailable returns true, it
 * starts a background thread that posts a JSON body to the given URL. The body holds the request
 * time, the app token, the app id, the type, and the object id and name. The reply is read only on
 * HTTP 200 and its resCode is logged. Exceptions are printed and never rethrown.
 */
package com.lanvadex.kefu.thread;

import android.content.Context;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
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

/**
 * 分享入库：分享后回到详情页时上报一次
 */
public class ShareVisitorLogs {

	private static final String TAG = "ShareVisitorLogs";
	private Context mContext;
	private String url;
	private String type;// 分享类型
	private String appId;// 应用id
	private String shareObjId;// 分享对象id
	private String shareObjName;// 分享对象名称

	public ShareVisitorLogs(Context mContext, String url, String type, String appId, String shareObjId,
			String shareObjName) {
		this.mContext = mContext;
		this.url = url;
		this.type = type;
		this.appId = appId;
		this.shareObjId = shareObjId;
		this.shareObjName = shareObjName;
		// The flag is cleared before the network check, so it is reset even when the device is
		// offline and no request is sent.
		SurfingConstant.isShareVisitor = false;// 一次分享只上报一次
		if (Tools.isNetworkAvailable(mContext)) {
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
		try {
			HttpParams param = new BasicHttpParams();
			param.setParameter("charset", "UTF-8");
			// Connect and read timeouts are both 8000 ms. A stalled server therefore ends the
			// thread with an exception that the catch block prints.
			HttpConnectionParams.setConnectionTimeout(param, 8000);
			HttpConnectionParams.setSoTimeout(param, 8000);
			HttpClient client = new DefaultHttpClient(param);
			HttpPost post = new HttpPost(url);
			JSONObject jsonObject = new JSONObject();
			// Has 17 digits, from year down to milliseconds. It is taken when the thread runs, not
			// when the object is built.
			jsonObject.put("reqTime", DateUtil.FormatDate("yyyyMMddHHmmssSSS"));
			// Assumes the application object is a MyApp. Otherwise the ClassCastException is
			// caught below and nothing is sent.
			jsonObject.put("token", ((MyApp) context.getApplicationContext()).getToken());
			jsonObject.put("appId", appId);
			jsonObject.put("type", type);
			jsonObject.put("shareObjId", shareObjId);
			jsonObject.put("shareObjName", shareObjName);
			post.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
			HttpResponse response = client.execute(post);
			// Any other HTTP status is dropped without a log line.
			if (response.getStatusLine().getStatusCode() == 200) {
				String rev = EntityUtils.toString(response.getEntity(), "UTF-8");
				// An empty body gives an empty resCode, which falls to the failure log. A body
				// that is not JSON throws and is caught below.
				String resCode = TextUtils.isEmpty(rev) ? "" : new JSONObject(rev).optString("resCode");
				if ("200".equals(resCode)) {
					ULog.i(TAG, "（" + shareObjName + "）：分享入库成功");
				} else {
					ULog.i(TAG, "分享入库失败，resCode " + resCode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

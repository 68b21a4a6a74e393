/*
 * Tracks one hotline call: once the phone goes off-hook and then returns to idle, it stamps the
 * end time, may open the rating screen, posts the call record to a server on a background thread,
 * and stops listening. One shared instance holds the start time, end time and hotline details,
 * which callers set through the setters before registering it with the TelephonyManager. The
 * static context supplied to getInstance is used to launch the activity, read the token and
 * unregister. The server reply is only parsed for logging.
 */
package com.lanvadex.kefu.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvadex.kefu.activity.ServiceEstimate;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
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

public class HotlinePhoneStateListener extends PhoneStateListener {

	private final String TAG = "HotlinePhoneStateListener" ;
	private static Context mContext;
	private String startTime;// 通话开始时间 	
	/**
	 * Set on off-hook so that an idle report arriving before any off-hook is ignored; only an idle
	 * that follows off-hook counts as a finished call.
	 */
	private Boolean  callAfterOprateFlag = false;
	private String endTime = "";
	private String hotlineId = "";
	private String hotlineName = "";
	private String hotlineNum = "";
	private String resCode;

	/**
	 * Eagerly created singleton; its fields keep their values from one call to the next until they
	 * are set again.
	 */
	private static HotlinePhoneStateListener phoneStateListener = new HotlinePhoneStateListener();

	/**
	 * Each call replaces the static context for every later use, including the launch, token
	 * lookup and unregister done at hang-up.
	 */
	public static HotlinePhoneStateListener getInstance(Context context) {
		mContext = context;
		return phoneStateListener;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	public void setHotlineInfo( String hotlineId, String hotlineNum, String hotlineName){
		this.hotlineId = hotlineId;
		this.hotlineNum = hotlineNum;
		this.hotlineName = hotlineName;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_OFFHOOK: // 摘机
			callAfterOprateFlag = true;
			break;
		case TelephonyManager.CALL_STATE_IDLE: // 挂机
			if (callAfterOprateFlag) {

				// The end time is stamped at the moment idle is seen, as a second-precision string
				// in the given pattern.
				endTime = DateUtil.FormatDate("yyyy-MM-dd HH:mm:ss");
				
				setEndTime(endTime);
				
				// The rating page opens only when hotlineIndex is 0; the record is posted either
				// way.
				if(GlobalVar.hotlineIndex == 0){
				showEstimatePage() ;
				}
				
				startThread("http://app.kefu.189.cn:8004/clientuni/services/ClientAction/PostHotlineService");
				
				GlobalVar.hotlinePhoneStateListenOver = true;
				// Reset before unregistering, so a re-registered listener needs a fresh off-hook
				// before it reports again.
				callAfterOprateFlag = false;
				((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, LISTEN_NONE);
			}
			break;

		default:
			break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}
	
	private void showEstimatePage(){
		Intent intent = new Intent();
		intent.setClass(mContext, ServiceEstimate.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", "5");
		intent.putExtra("commentObjId", hotlineId);
		intent.putExtra("commentObjName", hotlineName);
		intent.putExtra("phoneNum", hotlineNum);
		intent.putExtra("commentType", "1");
		intent.putExtra("iconUrl", "");
		mContext.startActivity(intent);
		// A second launch happens only when the network is available and a user name is set; this
		// launch casts the context to Activity.
		if (Tools.isNetworkAvailable(mContext)) {
			String userName = GlobalVar.userName;
			if (!TextUtils.isEmpty(userName)) {
				((Activity) mContext).startActivity(intent);
			}
		} 
	}

	/**
	 * Network I/O runs on a new thread so the call-state callback returns without waiting for the
	 * server.
	 */
	public void startThread(final String url) {
		Thread thread = new ThreadEx() {
			@Override
			public void run() {
				super.run();
				HotlinePhoneStateListener.this.postCallData(url);
			};
		};
		thread.start();
	}

	/**
	 * 提交热线通话记录
	 * @param _url
	 */
	private void postCallData(String _url) {
		ULog.i(TAG,"执行到----postCallData");
		String url = _url;
		String token = ((MyApp) mContext.getApplicationContext()).getToken();
		String appId = "005";

		try {
			HttpParams parms = new BasicHttpParams();
			parms.setParameter("charset", "UTF-8"); /* 设置默认字符集 */
			// Connect and read each time out after 8000 ms; a timeout throws and ends up in the
			// catch below.
			HttpConnectionParams.setConnectionTimeout(parms, 8000); /* 设置连接超时 */
			HttpConnectionParams.setSoTimeout(parms, 8000); /* 设置接收超时 */
			HttpClient httpclient = new DefaultHttpClient(parms);
			HttpPost httppost = new HttpPost(url);
			JSONObject obj = new JSONObject();
			ULog.i("111111111111","通话开始时间---"+ startTime +"\n" + "通话结束时间---" +endTime );
			obj.put("appId", appId);
			obj.put("type", "5");
			obj.put("hotlineNbr", hotlineNum);
			obj.put("startTime", startTime);
			obj.put("endTime", endTime);
			obj.put("token", token);
			httppost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			testDataPostResult(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析拨打记录提交结果
	 * @param response
	 */
	private void testDataPostResult(HttpResponse response){
		try {
			JSONObject jsonRes = new JSONObject();
			// Non-200 statuses are skipped without a log entry; for a 200 response the body must
			// be JSON with a resCode string, otherwise the exception is printed.
			if (response.getStatusLine().getStatusCode() == 200) {
				// 读取返回结果
				String result = EntityUtils.toString(response.getEntity());
				jsonRes = new JSONObject(result);
				ULog.i(TAG, "返回的提交数据---" + jsonRes.toString());
				resCode = jsonRes.getString("resCode");
				if (resCode.equals("200")) {
					ULog.i(TAG, "拨打记录入库成功");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Posts a keyword record in the background. doInBackground sends paramsMap to the URL given as the
 * first execute argument through GetPostRequestAutoRefreshUtil.HttpPostRequest, then logs and
 * returns the reply, which onPostExecute leaves unused.
 */
package com.lanvadex.kefu.thread;

import android.content.Context;
import android.os.AsyncTask;

import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.HashMap;
import java.util.Map;

public class KeyRecordAsyncTask extends
		AsyncTask<String, Integer, String> {
	/**
	 * The one-argument constructor keeps this empty map, so it posts no parameters.
	 */
	private Map<String, Object> paramsMap = new HashMap<String, Object>();
	private Context context;

	public KeyRecordAsyncTask(Context context) {
		this.context = context;
	}

	public KeyRecordAsyncTask(Context context, Map<String, Object> paramsMap) {
		this.context = context;
		this.paramsMap = paramsMap;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}
	

	@Override
	protected void onPostExecute(String datas) {
	}

	@Override
	protected void onPreExecute() {
	
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String...params) {
		// execute must be given at least one argument; params[0] is the URL.
		String hello = GetPostRequestAutoRefreshUtil.HttpPostRequest(params[0], paramsMap, context);
		ULog.i("KeyRecordAsyncTask", "搜索关键字记录："+hello);
		return hello;
	}

}

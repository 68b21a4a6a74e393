/*
 * Runs a search with a modal loading dialog. onPreExecute shows a dialog whose back key sets
 * GlobalVar.stopping, cancels the task and closes the dialog. doInBackground clears the static
 * searchItems list, GETs params[0], parses a SearchResultEntity and stores its result list there.
 * onPostExecute binds searchLv to those results, or to a single no-data row showing the key, then
 * dismisses the dialog. Results travel through the static list rather than the returned map.
 */
package com.lanvadex.kefu.thread;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.SearchResultAdapter;
import com.lanvadex.kefu.bean.SearchResultEntity;
import com.lanvadex.kefu.bean.SearchResultItemEntity;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.view.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchAsyncTask extends
		AsyncTask<String, Integer, Map<String, Object>> {
	/**
	 * Static, so every instance and any other class share one list; each background run clears it
	 * first.
	 */
	public static List<SearchResultItemEntity> searchItems = new ArrayList<SearchResultItemEntity>();
	private Context context;

	private LayoutInflater inflater;

	private ListView searchLv;

	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	/**
	 * Replaced by the constructor's key and again by GlobalVar.search_key in doInBackground.
	 */
	private String key = GlobalVar.search_key;
	private String[] keys = new String[0];

	private AlertDialog dialog;

	private String className = "";

	private boolean isNodata = false;

	private AlwaysMarqueeTextView view;
	private View[] views;
	public SearchAsyncTask(Context context, ListView searchLv, String key, String className) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.searchLv = searchLv;
		this.key = key;
		this.className = className;
	}

	public SearchAsyncTask(Context context, AlwaysMarqueeTextView view, ListView searchLv,
			String key, String className) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.searchLv = searchLv;
		this.key = key;
		this.className = className;
		this.view = view;
	}

	public SearchAsyncTask(Context context,View[] views, String[]keys,ListView searchLv,
			String key, String className) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.searchLv = searchLv;
		this.key = key;
		this.views=views;
		this.keys=keys;
		this.className = className;
	}


	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Map<String, Object> datas) {

		//刷新界面
		initSearchLv();
		if (dialog != null) {
			dialog.dismiss();
		}

	}

	@Override
	protected void onPreExecute() {
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					GlobalVar.stopping = true;
					// After cancel(true), onPostExecute does not run, so the list is not rebound;
					// the dialog is closed here instead.
					SearchAsyncTask.this.cancel(true);
					dialog.dismiss();
					flag = true;
				}
				return flag;
			}
		});
		dialog.show();
		// Set after show() so the dialog's window exists; this replaces the default AlertDialog
		// content with the loading layout.
		dialog.getWindow().setContentView(R.layout.myload);
		super.onPreExecute();

	}

	@Override
	protected Map<String, Object> doInBackground(String...params) {
		// The no-data row therefore shows the global key, not the key passed to the constructor.
		key = GlobalVar.search_key;
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		try {
			// 请求服务器，获取搜索结果
			searchItems.clear();
			String data = GetPostRequestAutoRefreshUtil.HttpGetRequest(params[0], context);
			JSONUtil<SearchResultEntity> json = new JSONUtil<SearchResultEntity>();
			SearchResultEntity se = json.JsonStrToObject(data, SearchResultEntity.class);
			// If the request or parsing throws, searchItems stays empty from the clear above, and
			// the no-data view is shown.
			searchItems = se.getResultJson();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always empty; onPostExecute reads searchItems instead.
		return map;
	}

	// 用于填加search列表
	private void initSearchLv() {
		/**
		 * SearchResultAdapter搜索适配器
		 */
		if (searchItems.size() == 0) {
			// Passed to the adapter to choose its no-data form for the one-entry list holding the
			// key.
			boolean flag = true;
			// 什么都没搜到
			List<String> searchNoData = new ArrayList<String>();
			searchNoData.add(key);
			searchLv.setDivider(null);
			// Disabled so the no-data row cannot be clicked like a result.
			searchLv.setEnabled(false);
			searchLv.setBackgroundDrawable(null);
			// 设置搜索的短信结果为空的适配器
			searchLv.setAdapter(new SearchResultAdapter(context, searchNoData,flag));
		} else {
			SearchResultAdapter sa = new SearchResultAdapter(context, searchItems);
			searchLv.setAdapter(sa);
		}
	}

}

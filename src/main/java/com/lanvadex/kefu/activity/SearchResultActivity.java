/*
 * Shows search results for the keyword in GlobalVar.search_key. onCreate sets the title from the
 * search_type extra, builds a JSON request with token, keyword and search type, and starts
 * SearchAsyncTask with that URL and the list view. A tap takes the item at the same position in
 * SearchAsyncTask.searchItems and passes its app id, object id and name to IndexJumpUtils.
 */
package com.lanvadex.kefu.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.SearchResultItemEntity;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.index.IndexJumpUtils;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.SearchAsyncTask;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ULog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果：按 GlobalVar.search_key 搜索应用与活动，点击结果跳转到对应功能
 */
public class SearchResultActivity extends MyBaseActivity {

	private static final String TAG = "SearchResultActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.searchresult, null);
		setContentView(view);
		String searchType = getIntent().getStringExtra("search_type");
		CommonView.headView(this, view, TextUtils.isEmpty(searchType) ? "搜索结果" : searchType);
		ListView lv = (ListView) findViewById(R.id.lv_search_result);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// This relies on searchItems being in the same order as the rows shown.
				SearchResultItemEntity item = SearchAsyncTask.searchItems.get(position);
				IndexJumpUtils.getInstance().JumpMethod(item.getAPPID(), String.valueOf(item.getFAVORITEOBJID()),
						item.getFAVORITEOBJNAME(), false, SearchResultActivity.this, NewIndexActivity.Newhandler);
			}
		});
		JSONObject param = new JSONObject();
		try {
			param.put("token", ((MyApp) getApplicationContext()).getToken());
			param.put("keyword", GlobalVar.search_key);
			// A missing search type is sent as an empty string, because putting null into a
			// JSONObject would remove the key.
			param.put("searchType", searchType == null ? "" : searchType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Uri.encode escapes the whole JSON text, so its braces and quotes survive inside the
		// query string.
		String url = SurfingConstant.URL_API + "/Search/SearchResult?reqParam=" + Uri.encode(param.toString());
		ULog.d(TAG, "搜索：" + url);
		new SearchAsyncTask(this, lv, GlobalVar.search_key, TAG).execute(url);
	}
}

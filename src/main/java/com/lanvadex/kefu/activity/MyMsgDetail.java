/*
 * Shows the detail of one message picked elsewhere. onCreate inflates the layout, reads the "ID"
 * extra and builds a query URL from it. A background thread then calls getData, which fetches JSON
 * when the network is available and stores the first array element's Title and Content in fields.
 * Only after getData returns does the thread post those fields to the two text views.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.Tools;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMsgDetail extends MyBaseActivity {
	private Context mContext = null;
	private TextView msg_title;
	private TextView msg_ctt;
	private TextView title;
	String Title;
	String Content;
	String _ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		View mView = getLayoutInflater().inflate(R.layout.sysnotice_detail,
				null);

		setContentView(mView);
		CommonView.headView(mContext, mView,mContext.getResources().getString(R.string.act_titlename_mymsg));
		GlobalVar.footer_index = 1;
		CommonView.footView(mContext, mView);
		msg_title = (TextView) findViewById(R.id.tv_detail_title);
		msg_ctt = (TextView) findViewById(R.id.tv_detail_context);
		String _ID = getIntent().getStringExtra("ID");
		final String mUrl = getUrl(_ID);
		// The network call runs off the main thread, and the text update is posted back with
		// runOnUiThread because views may only be changed on the UI thread.
		new Thread() {
			public void run() {
				getData(mUrl);
				runOnUiThread(new Runnable() {
					public void run() {
						msg_title.setText(Title);
						msg_ctt.setText(Content);
					}
				});
			}
		}.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private String getUrl(String ID) {
		String urlPar = "ID=" + URLEncoder.encode(ID);
		String url_ = "http://service.example:8005/public/sjkf/systemnotice/intr_systemnotice_info?"
				+ urlPar;
		return url_;
	}

	private void getData(String _url) {
		String jsonStr = "";
		try {
			boolean res = Tools.isNetworkAvailable(mContext);
			if (res) {
				jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, mContext);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no network or a failed request, jsonStr stays empty, so this constructor throws.
		// The catch logs it, and Title and Content keep their earlier values, null at first.
		try {
			JSONArray _jsonArray = new JSONArray(jsonStr);
			JSONObject _jsonObject = _jsonArray.getJSONObject(0);
			Content = _jsonObject.getString("Content");
			Title = _jsonObject.getString("Title");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}

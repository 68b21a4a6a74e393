/*
 * Opens a web page for the app whose id is in GlobalVar.appId. onCreate sets up a
 * JavaScript-enabled WebView, publishes it in SurfingConstant.commonWebView and requests the app
 * info through NewIndexActivity.GetAppInfo, which replies on mHandler. load then sets the title,
 * appends the user's session data as a JSON ReqParam query parameter and loads the URL. onDestroy
 * clears the shared WebView reference.
 */
package com.lanvadex.kefu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 通用网页：按 GlobalVar.appId 查询应用的网页地址，带上用户参数 ReqParam 在页内打开
 */
public class CommonWebViewLoadActivity extends MyBaseActivity {

	private static final String TAG = "CommonWebViewLoadActivity";
	private WebView webView;

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				ArrayList<MyAppInfo> list = (ArrayList<MyAppInfo>) msg.getData().getSerializable("list");
				// Only the first entry of the returned list is used.
				load(list.get(0));
			} else if (msg.what == 404) {
				ToolsUtil.ShowToast_short(CommonWebViewLoadActivity.this, "网络异常，请稍后重试！");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.commonwebviewload, null);
		setContentView(view);
		CommonView.headView(this, view, "");
		webView = (WebView) findViewById(R.id.wv_common);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		SurfingConstant.commonWebView = webView;// 标题栏返回键先回退网页
		NewIndexActivity.GetAppInfo(this, mHandler, GlobalVar.appId);
	}

	private void load(MyAppInfo info) {
		((TextView) findViewById(R.id.tv_title)).setText(info.getName());
		String url = info.getChildappWapaddr();
		// The literal text "null" is treated as a missing address, the same as an empty one.
		if (TextUtils.isEmpty(url) || "null".equals(url)) {
			ToolsUtil.ShowToast_short(this, "地址异常");
			return;
		}
		MyApp app = (MyApp) getApplicationContext();
		JSONObject param = new JSONObject();
		try {
			param.put("mobile", app.getUserName());
			param.put("token", app.getToken());
			param.put("loginType", SurfingConstant.loginType);
			param.put("isLogin", SurfingConstant.isLogin);
			param.put("province", GlobalVar.Province);
			param.put("userName", GlobalVar.user);
			param.put("userLevel", GlobalVar.custLevel);
			param.put("userType", GlobalVar.userLevel);
			param.put("channel", ToolsUtil.getInstance().getChannelId(this));
			param.put("appId", "tykf");
			// Uses & when the URL already has a query and ? otherwise, with the JSON URL-encoded
			// as UTF-8, so ".../page?a=1" becomes ".../page?a=1&ReqParam=%7B...%7D".
			url += (url.contains("?") ? "&" : "?") + "ReqParam=" + URLEncoder.encode(param.toString(), "UTF-8");
		} catch (Exception e) {
			ULog.e(TAG, "参数异常：" + e);
		}
		ULog.d(TAG, "打开网页：" + url);
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		// Cleared before super so the shared static field no longer points at this WebView once it
		// is destroyed.
		SurfingConstant.commonWebView = null;
		super.onDestroy();
	}
}

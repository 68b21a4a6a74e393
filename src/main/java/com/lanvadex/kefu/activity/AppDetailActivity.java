/*
 * Shows one app's details. onCreate fills in the name, version, size, rating and icon from the
 * launching intent's extras, then startThread fetches the full detail on a background ThreadEx and
 * posts the response string to handler_detail. On the main thread, the handler parses that string
 * into an AppDetail, adds one ImageView per screenshot URL and sets the description. Mclick
 * handles the download, share and review buttons; reviewing needs a network and a non-empty
 * GlobalVar.userName, otherwise the user is asked to log in through showSetNetwork and
 * redirectLoginActivity. The loading dialog opened by startThread is closed by the handler or by
 * onDestroy.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.AppDetail;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.network.download.AsyncImageLoader;
import com.lanvadex.kefu.thread.ShareVisitorLogs;
import com.lanvadex.kefu.util.FileUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ShareEvent;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppDetailActivity extends Activity {

	private String token = "";
	private final String TAG = "AppDetailActivity";
	/**
	 * Serves both as the request kind passed to startThread and as the Message.what the handler
	 * switches on, so the two sides must use the same value for a response to be processed.
	 */
	private final int MSG_TYPE = 1;
	private String urlDetail = "";
	private String result_detail = "";
	private Context mContext = null;

	private TextView txtappSize = null,txtappName = null,txtDesc=null,txtIntroduce=null;
	private ImageView icon = null,img_download = null,img_favorite = null,img_share=null,img_estimate=null;
	private RatingBar ratingBar = null;
	/**
	 * Filled from the launching intent's extras in onCreate; any of them is null when the matching
	 * extra is absent.
	 */
	private String iconUrl = "",apply_id="",appSize="",appName="",point="",versionCode="";
	private AppDetail appDetail;
	private AsyncImageLoader asyncImageLoader;
	private LinearLayout layout_ImageDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = this;
		asyncImageLoader = new AsyncImageLoader();
		SurfingConstant.Cur_className = TAG;
		// Assumes the application object is a MyApp; the cast throws otherwise.
		token = ((MyApp) getApplicationContext()).getToken();
		GlobalVar.shareStatus = false;
		appDetail = new AppDetail();
		setContentView(R.layout.appdetail);
		layout_ImageDetail = (LinearLayout)findViewById(R.id.layout_ImageDetail);
		ImageView img_back = (ImageView) findViewById(R.id.button_fh);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		apply_id = intent.getStringExtra("apply_id");
		appSize = intent.getStringExtra("appSize");
		appName = intent.getStringExtra("appName");
		point = intent.getStringExtra("point");
		iconUrl = intent.getStringExtra("imgUrl");
		versionCode = intent.getStringExtra("versionCode");
		txtappSize = (TextView) findViewById(R.id.app_sizexq);
		txtappName = (TextView) findViewById(R.id.app_namexq);
		txtIntroduce = (TextView)findViewById(R.id.alwaysmarqueeintroduce);//重点介绍
		txtDesc = (TextView)findViewById(R.id.alwaysmarqueedesc);//文字描述
		icon = (ImageView) findViewById(R.id.app_iconxq);
		ratingBar = (RatingBar) findViewById(R.id.app_ratingbarxq);
		img_download = (ImageView) findViewById(R.id.img_download);
		img_share = (ImageView) findViewById(R.id.img_share);
		img_estimate = (ImageView) findViewById(R.id.img_estimate);//点评

		ratingBar.setClickable(false);
		ToolsUtil.setImageByUrl(asyncImageLoader, icon, mContext, icon, iconUrl, -1, -1, R.drawable.img_default);
	
		if (img_download != null) {
			img_download.setOnClickListener(new Mclick());
		}
		if (img_favorite != null) {
			img_favorite.setOnClickListener(new Mclick());
		}
		img_share.setOnClickListener(new Mclick());
		img_estimate.setOnClickListener(new Mclick());
		Tools.onTonchAnimasForColor(img_estimate);
		Tools.onTonchAnimasForColor(img_share);
		

		if (!TextUtils.isEmpty(appSize)) {
			// The size extra is reduced by Tools.StringFilterNum before Long.parseLong, which
			// throws NumberFormatException if the result is not a valid long; the formatted text
			// then replaces the raw appSize value.
			appSize = FileUtil.FormatFileSize(Long.parseLong(Tools.StringFilterNum(appSize)));
			txtappSize.setText("大小： " + appSize);
		}
		// Java string concatenation prints a null name or version as the text "null".
		txtappName.setText(appName + "  "+versionCode);
		if (!TextUtils.isEmpty(point)) {
			// Float.parseFloat throws NumberFormatException if point is not numeric text.
			ratingBar.setRating(Float.parseFloat(point));
		}
		
		// urlDetail must be set before startThread, because the worker thread reads it.
		urlDetail = SurfingConstant.getAppDetail(apply_id, token);
		startThread(MSG_TYPE);
	}

	/**
	 * Opens the loading dialog, then runs a GET carrying the token on a ThreadEx. Only MSG_TYPE
	 * fills msg.what and msg.obj; any other type posts an empty message with what 0, which the
	 * handler ignores apart from closing the dialog.
	 */
	private void startThread(final int type) {
		PromptManager.showLoddingDialog(mContext);
		ThreadEx thread = new ThreadEx() {
			@Override
			public void run() {
				super.run();
				Message msg = new Message();
				switch (type) {
				case MSG_TYPE: // 应用详情
					Map<String, Object> paramsMap = new HashMap<String, Object>();
					paramsMap.put("token", token);
					result_detail = GetPostRequestAutoRefreshUtil.HttpGetRequest(urlDetail, paramsMap, mContext);
					msg.what = type;
					msg.obj = result_detail;
					break;
				}
				// The result goes through the handler so that views are touched only on the thread
				// the handler belongs to.
				handler_detail.sendMessage(msg);
			}
		};
		thread.start(type);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the dialog if the activity is destroyed before the response arrives.
		PromptManager.closeLoddingDialog();
	}
	@SuppressWarnings("unchecked")
	private Handler handler_detail = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			switch (msg.what) {
			case MSG_TYPE:
			    // Only the exact text "request_fail" counts as a failed request and yields an
			    // empty AppDetail. Any other string, including an empty one, goes to JSON parsing,
			    // and a null parse result is replaced below, so appDetail is never null after this
			    // block.
			    if(!TextUtils.isEmpty(result) && result.equals("request_fail")){
			    	appDetail = new AppDetail();
			    } else {
			    	appDetail = (AppDetail)new JSONUtil().JsonStrToObject(result, AppDetail.class);
			    }
			    List<?> plist = new ArrayList<String>();
			    if (appDetail == null){
			    	appDetail = new AppDetail();
			    }
			    // Each element is cast to String and used as an image URL. Each one gets its own
			    // ImageView, loaded asynchronously with the default placeholder and padded 20 px
			    // on the sides and 10 px top and bottom.
			    plist = appDetail.getImgs();
			    if(plist != null && plist.size() > 0){
				    for(int i = 0; i < plist.size(); i++) {
				    	ImageView imagedetail = new ImageView(mContext);
				    	ToolsUtil.setImageByUrl(asyncImageLoader, imagedetail, mContext, imagedetail, (String)plist.get(i), -1, -1, R.drawable.img_default);
				    	imagedetail.setPadding(20, 10, 20, 10);
				    	layout_ImageDetail.addView(imagedetail);
			    	}
			    }
			    if(TextUtils.isEmpty(appDetail.getDesc())){
			    	// INVISIBLE keeps the label's space in the layout; txtDesc is still set below,
			    	// possibly to empty text.
			    	txtIntroduce.setVisibility(View.INVISIBLE);//设置为隐藏
			    }
			    txtDesc.setText(appDetail.getDesc());//设置应用详情介绍
				break;
			}
			// Runs for every message, whatever its what value, so the dialog does not stay open.
			PromptManager.closeLoddingDialog();
		}
	};
	/****
	 * 监听点击事件
	 * 
	 */
	class Mclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatches by view id, so one listener class serves every button.
			switch (v.getId()) {

			case R.id.img_download:

					ToolsUtil.ShowToast_short(AppDetailActivity.this,"敬请期待！");

				break;
			
			case R.id.img_share:
				// appName and versionCode are joined with no separator in the share text.
				String mName = "分享语：我在天翼客服客户端的“应用管理”中看到《"+appName +versionCode+"》，非常好用，快来下载体验一下吧，安卓手机请下载安装【天翼客服】：http://client.example/client/SurfingClient.apk";
				ShareEvent sEvent = new ShareEvent();
				sEvent.share(mContext, mName);
				break;
				
			case R.id.img_estimate:
				//点评
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("type", "1");
				bundle.putString("commentObjId", apply_id);
				bundle.putString("commentObjName",appName);
				bundle.putString("phoneNum", "");
				bundle.putString("commentType", "1");
				bundle.putString("iconUrl",iconUrl);
				intent.setClass(mContext, ServiceEstimate.class);
				// CLEAR_TOP brings an existing instance of the target forward and removes the
				// activities above it in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtras(bundle);
				boolean isNetAvailable = Tools.isNetworkAvailable(mContext);
				if (isNetAvailable) {
					final String userName = GlobalVar.userName;
					if(!TextUtils.isEmpty(userName)) {
						//自动登录完成
						startActivity(intent);
					} else {
						showSetNetwork(mContext);
					}
				} else {
					ToolsUtil.ShowToast_short(mContext,mContext.getResources().getString(R.string.showToast_error));
				}
				break;
			}
		}
	}
	/**
	 * Asks the user to log in. Confirming dismisses the dialog and calls redirectLoginActivity
	 * with ServiceEstimate's full class name; cancelling only dismisses it.
	 */
	public void showSetNetwork(final Context context) {
		new AlertDialog.Builder(context)
		.setTitle("温馨提示！")
		.setMessage("您好，请登录后进行点评？")
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				redirectLoginActivity("com.lanvadex.kefu.activity.ServiceEstimate");
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	/**
	 * Sends the same review extras as the direct review intent, plus the given class name under
	 * sourceActivity.
	 */
	public void redirectLoginActivity(String className) {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("sourceActivity", className);
		bundle.putString("type", "1");
		bundle.putString("commentObjId", apply_id);
		bundle.putString("commentObjName",appName );
		bundle.putString("phoneNum", "");
		bundle.putString("commentType", "1");
		bundle.putString("iconUrl",iconUrl);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// While the static isShareVisitor flag is set, every resume creates a ShareVisitorLogs
		// carrying this app's id and name.
		if(SurfingConstant.isShareVisitor){
			new ShareVisitorLogs(mContext, "http://app.client.example:8004/clientuni/services/ClientAction/PostShare", "1", "016", apply_id,appName);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The back key resets GlobalVar.mEstimate to -1 before the key is passed on to the
			// default handling.
			GlobalVar.mEstimate = -1;//判断点评点击时间（点击返回键时清空点评事件）
		}
		return super.onKeyDown(keyCode, event);
	}
}

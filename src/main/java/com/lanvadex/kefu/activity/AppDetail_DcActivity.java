/*
 * Shows the detail screen for one app whose id, size, rating, icon URL and name arrive as intent
 * extras. onCreate fills the header from those extras, then startThread fetches the detail JSON on
 * a ThreadEx worker and hands it to handler_detail on the main thread. The handler adds
 * screenshots, description and version, and stores down_url and apkName in fields. It tags the
 * download button "下载" or "安装" depending on whether a file named apkName exists under
 * Tools.APKdownPath. Mclick branches on that tag, so clicks do nothing until the handler has run.
 */
package com.lanvadex.kefu.activity;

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
import com.lanvadex.kefu.bean.MyAppInstallInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.frame.FrameLayoutAppManager;
import com.lanvadex.kefu.network.download.AsyncImageLoader;
import com.lanvadex.kefu.thread.ShareVisitorLogs;
import com.lanvadex.kefu.util.ApkUpdater;
import com.lanvadex.kefu.util.FileUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.view.SimpleBlueDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用详情
 */
public class AppDetail_DcActivity extends MyBaseActivity{

	/**
	 * Replaced on every detail result; the handler swaps a failed or null parse for an empty
	 * AppDetail, so it is non-null after handling.
	 */
	private AppDetail appDetail;

	private AsyncImageLoader asyncImageLoader;
	private String token = "";

	private final String TAG = AppDetail_DcActivity.class.getSimpleName();

	private final int MSG_TYPE = 1;

	private String urlDetail = "";

	private String result_detail = "";

	private Context mContext = null;

	private LinearLayout layout_ImageDetail;
	private TextView txtappSize = null;
	private TextView txtappName = null;
	private TextView txtDesc = null;
	private TextView txtIntroduce = null;
	private ImageView icon = null;
	private ImageView img_download = null;
	private ImageView img_favorite = null;

	/**
	 * The first four come from intent extras in onCreate; apkName is derived from down_url in the
	 * handler.
	 */
	private String iconUrl = "", apply_id = "", appSize = "", appName = "", apkName = "";
	private String point = "";
	private String versionCode = "";
	/**
	 * Stays empty until the detail result arrives; Mclick passes it on to FrameLayoutAppManager.
	 */
	private String down_url = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		mContext = AppDetail_DcActivity.this;

		asyncImageLoader = new AsyncImageLoader();

		// Publishes this screen's simple class name through a shared static field.
		SurfingConstant.Cur_className = TAG;

		token = ((MyApp) mContext.getApplicationContext()).getToken();

		appDetail = new AppDetail();

		setContentView(R.layout.appdetail);

		layout_ImageDetail = (LinearLayout) findViewById(R.id.layout_ImageDetail);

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
		point = intent.getStringExtra("point");
		iconUrl = intent.getStringExtra("imgUrl");
		appName = intent.getStringExtra("appName");

		txtappSize = (TextView) findViewById(R.id.app_sizexq);
		txtappName = (TextView) findViewById(R.id.app_namexq);
		txtIntroduce = (TextView) findViewById(R.id.alwaysmarqueeintroduce);
		txtDesc = (TextView) findViewById(R.id.alwaysmarqueedesc);
		icon = (ImageView) findViewById(R.id.app_iconxq);
		img_download = (ImageView) findViewById(R.id.img_download);
		img_favorite = (ImageView) findViewById(R.id.img_favorite);

		// The field is declared further down; it must be assigned here before setRating uses it.
		ratingBar = (RatingBar) findViewById(R.id.app_ratingbarxq);
		ratingBar.setClickable(false);
		img_download.setOnClickListener(new Mclick());
		img_favorite.setOnClickListener(new Mclick());
		if (!TextUtils.isEmpty(appSize)) {
			// Tools.StringFilterNum reduces the extra to a numeric string before parsing to a byte
			// count; if the result is empty or not a valid long, Long.parseLong throws
			// NumberFormatException.
			appSize = FileUtil.FormatFileSize(Long.parseLong(Tools.StringFilterNum(appSize)));
			txtappSize.setText("大小： " + appSize);
		}

		if (!TextUtils.isEmpty(point)) {
			// The rating extra must be a float string such as "3.5", or parseFloat throws.
			ratingBar.setRating(Float.parseFloat(point));
		}

		// 应用详情URL
		urlDetail = SurfingConstant.getAppDetail(apply_id, token);

		// Type 1 is the only case the worker and handler act on; the loading dialog opened there
		// is closed by the handler.
		startThread(1);
	}

	/**
	 * 控件点击事件
	 */
	class Mclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the download button has a case; the photo-favorite button falls through to
			// default.
			switch (v.getId()) {
				// 下载、更新、安装
				case R.id.img_download:
					ImageView btn_down = (ImageView) v;
					// The "下载" tag is set by the handler when no downloaded file matches apkName.
					if (btn_down.getTag() != null && btn_down.getTag().equals("下载")) {
						// Only URLs ending in ".apk" get the confirmation dialog; any other value
						// just shows a toast.
						if (down_url.endsWith(".apk")) {
							new SimpleBlueDialog.Builder(mContext).setIcon(R.drawable.alert_dialog_icon).setTitle("温馨提示").setMessage("您确认要下载“" + appName + "”吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Icon, name and apply id are written to shared state before
									// FrameLayoutAppManager starts; appIsUpdate false marks a
									// fresh download.
									MyAppInstallInfo.imgUrl = iconUrl;
									MyAppInstallInfo.appName = appName;
									((MyApp) mContext.getApplicationContext()).setApplyid(apply_id);
									MyAppInstallInfo.appIsUpdate = false;

									if (Tools.isNetworkAvailable(mContext)) {
										Intent intent = new Intent();
										intent.setClass(mContext, FrameLayoutAppManager.class);
										intent.putExtra("appManagerActivityIndex", 1);
										// FLAG_ACTIVITY_CLEAR_TOP reuses an existing
										// FrameLayoutAppManager in the task and finishes any
										// activities above it.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("appManagerActivityUrl", down_url);
										mContext.startActivity(intent);
									} else {
										ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
						} else {
							ToolsUtil.ShowToast_short(mContext, "下载地址不正确.");
						}
					} else if (btn_down.getTag() != null && btn_down.getTag().equals("更新")) {
						// Same flow as the download branch, except there is no ".apk" check and
						// appIsUpdate is set to true.
						new SimpleBlueDialog.Builder(mContext).setIcon(R.drawable.alert_dialog_icon).setTitle("温馨提示").setMessage("您确认要下载更新“" + appName + "”吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 将图标URL及应用名称写入全局变量中
								MyAppInstallInfo.imgUrl = iconUrl;
								MyAppInstallInfo.appName = appName;
								((MyApp) mContext.getApplicationContext()).setApplyid(apply_id);
								MyAppInstallInfo.appIsUpdate = true;

								if (Tools.isNetworkAvailable(mContext)) {
									Intent intent = new Intent();
									intent.setClass(mContext, FrameLayoutAppManager.class);
									intent.putExtra("appManagerActivityIndex", 1);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("appManagerActivityUrl", down_url);
									mContext.startActivity(intent);
								} else {
									ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
					} else if (btn_down.getTag() != null && btn_down.getTag().equals("安装")) {
						// Installs the already-downloaded file apkName from Tools.APKdownPath,
						// then records the same shared app info as the update branch.
						ApkUpdater.setupApk(mContext, apkName, Tools.APKdownPath);

						// 将图标URL及应用名称写入全局变量中
						MyAppInstallInfo.imgUrl = iconUrl;
						MyAppInstallInfo.appName = appName;
						((MyApp) mContext.getApplicationContext()).setApplyid(apply_id);
						MyAppInstallInfo.appIsUpdate = true;
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Shows the loading dialog, then runs the request for the given type off the main thread.
	 */
	private void startThread(int type) {
		PromptManager.showLoddingDialog(mContext);
		new ThreadEx() {
			public void run() {
				// A message is sent even for an unknown type; its what stays 0, so the handler
				// only closes the dialog.
				Message msg = new Message();
				super.run();
				switch (type) {
					// 获取应用详情
					case 1:
						Map<String, Object> paramsMap = new HashMap<String, Object>();
						paramsMap.put("token", token);
						// The JSON string, or the "request_fail" marker, is kept in result_detail
						// and carried to the handler in msg.obj.
						result_detail = GetPostRequestAutoRefreshUtil.HttpGetRequest(urlDetail, paramsMap, mContext);
						msg.what = type;
						msg.obj = result_detail;
						break;

					default:
						break;
				}

				// 通知主线程处理结果
				handler_detail.sendMessage(msg);
			};
		}.start(type);
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and can touch
	 * views.
	 */
	private Handler handler_detail = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String result = (String) msg.obj;

			switch (msg.what) {
				case 1:
					// The "request_fail" marker yields an empty AppDetail instead of a parse
					// attempt.
					if (!TextUtils.isEmpty(result) && result.equals("request_fail")) {
						appDetail = new AppDetail();
					} else {
						appDetail = new JSONUtil<AppDetail>().JsonStrToObject(result, AppDetail.class);
					}
					List<String> list = new ArrayList<String>();

					if (appDetail == null){
						appDetail = new AppDetail();
					}

					List<String> urls = appDetail.getImgs();

					down_url = appDetail.getDown_url();
					versionCode = appDetail.getVersion();

					// Takes the text after the last '/', e.g. "a/b/app.apk" gives "app.apk"; with
					// no '/' lastIndexOf is -1 and the whole string is kept.
					apkName = down_url.substring(down_url.lastIndexOf("/")+1);

					// One padded ImageView is appended per screenshot URL; views are only added,
					// never cleared.
					if (urls != null && urls.size() > 0) {
						for (int i = 0; i < urls.size(); i++) {
							ImageView imagedetail = new ImageView(mContext);
							ToolsUtil.setImageByUrl(asyncImageLoader, imagedetail, mContext, imagedetail, urls.get(i), -1, -1, R.drawable.img_default);
							imagedetail.setPadding(20, 10, 20, 10);
							layout_ImageDetail.addView(imagedetail);
						}
					}

					// INVISIBLE hides the label but keeps its space in the layout.
					if (TextUtils.isEmpty(appDetail.getDesc())) {
						txtIntroduce.setVisibility(View.INVISIBLE);
					}
					txtDesc.setText(appDetail.getDesc());
					
					// The tag starts as "下载". The first file whose trimmed name equals apkName
					// sets "安装" and stops the scan. With an empty directory the loop never runs
					// and the button keeps its layout visibility.
					List<File> apklist = ToolsUtil.getAllFiles(new File(Tools.APKdownPath));
					img_download.setTag("下载");
					for(int i = 0; i < apklist.size(); i ++){
						if (apklist.get(i).getName().toString().trim().equals(apkName) || apklist.get(i).getName().toString().trim().equals(apkName)) {
							img_download.setVisibility(View.VISIBLE);
							img_download.setTag("安装");
							break;
						} else {
							img_download.setTag("下载");
							img_download.setVisibility(View.VISIBLE);
						}
					}

					// Shows the name from the intent followed by the version from the detail
					// result.
					txtappName.setText(appName + "  " + versionCode);
					ToolsUtil.setImageByUrl(asyncImageLoader, icon, mContext, icon, iconUrl, -1, -1, R.drawable.img_default);
					break;

				default:
					break;
			}
			// Runs for every message, including unknown types, so the dialog from startThread is
			// always closed.
			PromptManager.closeLoddingDialog();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the loading dialog if the activity ends before the request returns.
		PromptManager.closeLoddingDialog();
	}

	/**
	 * Asks the user to log in to comment; confirming goes to the login screen with ServiceEstimate
	 * as the source.
	 */
	public void showSetNetwork(final Context context) {
		new SimpleBlueDialog.Builder(context).setTitle("温馨提示！").setMessage("您好，请登录后进行点评？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				redirectLoginActivity("com.lanvadex.kefu.activity.ServiceEstimate");
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	private RatingBar ratingBar;

	/**
	 * Passes this app's id, name and icon to LoginActivity as the comment target, with type and
	 * commentType both set to "1".
	 */
	public void redirectLoginActivity(String className) {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("sourceActivity", className);
		bundle.putString("type", "1");
		bundle.putString("commentObjId", apply_id);
		bundle.putString("commentObjName", appName);
		bundle.putString("phoneNum", "");
		bundle.putString("commentType", "1");
		bundle.putString("iconUrl", iconUrl);

		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the shared flag is set, a share log is posted for this app on every resume, not
		// just the first.
		if (SurfingConstant.isShareVisitor) {
			new ShareVisitorLogs(mContext, "http://api.service.example:8004/clientuni/services/ClientAction/PostShare", "1", "016", apply_id, appName);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Key code 4 is KeyEvent.KEYCODE_BACK; GlobalVar.mEstimate is reset to -1 before the
		// default back handling finishes the screen.
		if (keyCode == 4) {
			GlobalVar.mEstimate = -1;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
